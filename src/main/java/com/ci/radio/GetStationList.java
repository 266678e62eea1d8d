/*
 * doInBackground downloads and parses the list off the main thread and hands the result to
 * onPostExecute, which runs on the main thread and is the only place that touches the shared list.
 * Any failure, in the download or in the parsing, comes back as null, and the cause is kept in
 * error for the toast.
 */
package com.ci.radio;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import com.jalsaro.hajiri.radio.BuildConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads the station list, a JSON array of {id, name, url}, into the static
 * RadioListActivity.stationList. Given a ListView, it shows the list there with the
 * stationPosition row checked. A failed load leaves the list empty, so the next screen tries again.
 */
public class GetStationList extends AsyncTask<Void, Void, ArrayList<Station>> {
	Context ctx;
	ListView lstStationList;
	/**
	 * This is set only on the path where doInBackground returns null, and onPostExecute reads it
	 * after that.
	 */
	Exception error;

	public GetStationList(Context ctx) {
		this(ctx, null);
	}

	public GetStationList(Context ctx, ListView lstStationList) {
		this.ctx = ctx;
		this.lstStationList = lstStationList;
	}

	@Override
	protected ArrayList<Station> doInBackground(Void... params) {
		try {
			InputStream in = new URL(BuildConfig.STATION_LIST_URL).openStream();
			ByteArrayOutputStream json = new ByteArrayOutputStream();
			byte buf[] = new byte[1024];
			// The loop reads until read returns -1 at end of stream, so the whole body is buffered
			// before any parsing starts.
			for (int numread; (numread = in.read(buf)) > 0;)
				json.write(buf, 0, numread);
			in.close();

			JSONArray array = new JSONArray(json.toString("UTF-8"));
			ArrayList<Station> stations = new ArrayList<Station>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject station = array.getJSONObject(i);
				// getString throws on a missing key, so one incomplete entry fails the whole list
				// instead of being skipped.
				stations.add(new Station(station.getString("id"), station.getString("name"), station.getString("url")));
			}
			return stations;
		} catch (Exception e) {
			error = e;
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<Station> stations) {
		if (stations == null) {
			Toast.makeText(ctx, "Station list could not be loaded: " + error, Toast.LENGTH_LONG).show();
			return;
		}
		// The list is cleared before adding, so a reload replaces the stations instead of
		// appending duplicates.
		RadioListActivity.stationList.clear();
		RadioListActivity.stationList.addAll(stations);
		if (lstStationList != null) {
			lstStationList.setAdapter(new StationAdapter(ctx));
			lstStationList.setItemChecked(RadioListActivity.stationPosition, true);
		}
	}
}
