/*
 * Shows the stations held in the shared static stationList and highlights the one at
 * stationPosition. If the list is empty, it starts GetStationList with the list view instead.
 * Tapping a row stores its index in stationPosition and opens RadioMainActivity, which reads both
 * static fields to choose the stream. The back image opens the player without changing the choice.
 * Each of these navigations finishes this activity.
 */
package com.ci.radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalsaro.hajiri.radio.R;

import java.util.ArrayList;

public class RadioListActivity extends Activity {
	ListView lstStationList;
	ImageView imgBack;
	/**
	 * Index into stationList shared with RadioMainActivity. It is set here only by a row tap.
	 */
	static int stationPosition;
	/**
	 * Static, so stations already loaded are reused by later instances of either activity in the
	 * same process.
	 */
	static ArrayList<Station> stationList = new ArrayList<Station>();

	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radiolist_activity);

		imgBack = (ImageView) findViewById(R.id.imgBack);
		lstStationList = (ListView) findViewById(R.id.lstStationList);

		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in_play = new Intent(RadioListActivity.this, RadioMainActivity.class);
				startActivity(in_play);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				finish();
			}
		});

		// Use the cached list if present, otherwise load it
		if (stationList != null && stationList.size() > 0) {
			lstStationList.setAdapter(new StationAdapter(this));
			try {
				// Checks the last chosen row and scrolls to it. An out-of-range index is ignored
				// by the empty catches.
				lstStationList.setItemChecked(stationPosition, true);
				lstStationList.setSelection(stationPosition);
			} catch (ArrayIndexOutOfBoundsException e) {

			} catch (Exception e) {

			}
		} else {
			new GetStationList(this, lstStationList).execute();
		}

		lstStationList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adpt, View view, int position, long index) {
				// The index is stored before the player starts, so its onResume plays this
				// station.
				stationPosition = position;
				Intent in_play = new Intent(RadioListActivity.this, RadioMainActivity.class);
				startActivity(in_play);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				finish();
			}
		});

	}

}
