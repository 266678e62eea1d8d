/*
 * Lists the .aac and .mp3 files in the shared recordings folder as Station entries with an empty
 * id, the file name as name and the absolute path as url. The inner RecordListAdapter shows them.
 * Tapping a row offers delete, play through a MultiPlayer, or send with a share chooser. One
 * MultiPlayer is kept at a time: start stops the previous one, and the back image, back press and
 * onDestroy all call stop. The PlayerCallback methods are empty.
 */
package com.ci.radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaro.hajiri.radio.R;
import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import java.io.File;
import java.util.ArrayList;

public class RecordListActivity extends Activity implements PlayerCallback {
	ListView lstRecordingList;
	ImageView imgBack;
	RecordListAdapter adpt;
	MultiPlayer multiPlayer;
	ArrayList<Station> recordList = new ArrayList<Station>();
	private String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Radio/RecordList/";
	/**
	 * Path of the file picked for playing. start reads it.
	 */
	String songUrl = "";

	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_list);

		imgBack = (ImageView) findViewById(R.id.imgBack);
		lstRecordingList = (ListView) findViewById(R.id.lstRecoringList);
		File folder = new File(filepath);
		if (!folder.exists()) {
			// A missing folder shows a toast and leaves the list empty.
			Toast.makeText(getApplicationContext(), "File Not Found", Toast.LENGTH_SHORT).show();
		} else {
			File[] filelist = folder.listFiles();
			// listFiles gives null when the folder cannot be read, which lists nothing.
			for (int i = 0; filelist != null && i < filelist.length; i++) {

				File cur_file = filelist[i];
				if (!cur_file.isDirectory()) {
					// Extension after the last dot
					String type = new StringBuffer(new StringBuffer(cur_file.getName()).reverse().toString().split("[.]")[0]).reverse().toString();
					if (type.equals("aac") || type.equals("mp3")) {
						// The absolute path is stored as url, so play, delete and send all find
						// the file through it.
						Station station = new Station("", cur_file.getName(), cur_file.getAbsolutePath());
						recordList.add(station);

						Log.d("test", cur_file.getAbsolutePath());
					}
				}
			}
		}
		adpt = new RecordListAdapter();
		lstRecordingList.setAdapter(adpt);

		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				stop();
				finish();
			}
		});

		lstRecordingList.setOnItemClickListener(new OnItemClickListener() {
			// position is final so the dialog buttons can use it after this method returns.
			public void onItemClick(AdapterView<?> adpt, View view, final int position, long id) {
				new AlertDialog.Builder(RecordListActivity.this).setTitle("Radio App")

				.setPositiveButton("Delete File", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						delete_file(position);
					}
				}).setNegativeButton("Play", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						songUrl = recordList.get(position).getUrl();
						// Playback starts only for a non-empty path.
						if (songUrl != null && !songUrl.equals("")) {
							start();
						} else {
							Toast.makeText(RecordListActivity.this, "File Not Found", Toast.LENGTH_LONG).show();
						}
					}
				}).setNeutralButton("Send File", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String path = recordList.get(position).getUrl();
						Intent share = new Intent(Intent.ACTION_SEND);
						share.setType("audio/*");
						// Shares the recording as a file URI built from its absolute path.
						share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + path));
						startActivity(Intent.createChooser(share, "Share Sound File"));
					}
				}).show();

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stop();
	}

	@Override
	public void onBackPressed() {
		// Playback stops before the activity leaves.
		stop();
		super.onBackPressed();
	}

	/**
	 * Confirmation is asked only if the file is still on disk. If it is gone, nothing happens. On
	 * yes, the file, its list entry and the displayed row are removed together, or none of them if
	 * the file cannot be deleted.
	 */
	public void delete_file(final int position) {
		final File file = new File(recordList.get(position).getUrl());
		if (file.exists()) {
			new AlertDialog.Builder(RecordListActivity.this)
			.setTitle("Delete File")
			.setMessage("Are you sure you want to delete this File?")
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (file.delete()) {
						recordList.remove(position);
						adpt.notifyDataSetChanged();
					} else
						Toast.makeText(RecordListActivity.this, "File could not be deleted", Toast.LENGTH_LONG).show();
				}
			})
			.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
		}
	}

	/**
	 * Any earlier player is stopped first. Its exceptions are swallowed, so a new MultiPlayer with
	 * this activity as its callback is always created and given songUrl.
	 */
	private void start() {
		try {
			stop();
		} catch (Exception e) {
		} finally {
			multiPlayer = new MultiPlayer(this);
			multiPlayer.playAsync(songUrl);
		}

	}

	private void stop() {
		if (multiPlayer != null) {
			multiPlayer.stop();
			multiPlayer = null;
		}
	}

	/**
	 * Errors, metadata and state changes from the player are ignored.
	 */
	@Override
	public void playerException(Throwable throwable) {

	}

	@Override
	public void playerMetadata(String key, String value) {

	}

	@Override
	public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs) {

	}

	@Override
	public void playerStarted() {

	}

	@Override
	public void playerStopped(int result) {

	}

	/**
	 * Reads recordList directly, so notifyDataSetChanged must follow any change to the list.
	 */
	class RecordListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return recordList.size();
		}

		@Override
		public Object getItem(int position) {
			return recordList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused. Even and odd
			// positions get alternating colours.
			View view = LayoutInflater.from(RecordListActivity.this).inflate(R.layout.station_list_item, null);
			TextView txtStationName = (TextView) view.findViewById(R.id.txtStationName);
			if (position % 2 == 0)
				view.setBackgroundColor(getResources().getColor(R.color.even_list_color));
			else
				view.setBackgroundColor(getResources().getColor(R.color.odd_list_color));

			txtStationName.setText(recordList.get(position).getName());
			return view;
		}
	}
}
