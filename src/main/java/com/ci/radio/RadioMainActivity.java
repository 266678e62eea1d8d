/*
 * Streams the station at RadioListActivity.stationPosition through a MediaPlayer, and can record
 * the same URL by copying its raw bytes on a background thread. onResume calls start whenever
 * stations are loaded. start builds a new player and prepares it asynchronously, and its
 * onPrepared or onError callback swaps the spinner back for the play button. stop releases the
 * player. The static isMusicPlaying keeps the icon right across activity instances. For recording,
 * startRecording sets the volatile flag and writes temp.aac. stopRecording clears the flag and
 * asks for a name to rename it to. The seek bar and the hardware volume keys both drive
 * STREAM_MUSIC.
 */
package com.ci.radio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaro.hajiri.radio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RadioMainActivity extends Activity implements OnClickListener {

	ImageView imgPlayPause, imgStationList;
	ProgressBar progressLoading;
	TextView txtStationName;
	SeekBar seekBarVolume;
	MediaPlayer mediaPlayer;
	/**
	 * Set true only in onPrepared. Set false only in stop, when a player existed.
	 */
	static boolean isMusicPlaying = false;
	/**
	 * Tokens for setTooglePlayPause, compared with equals.
	 */
	static String PLAY = "play", STOP = "stop";
	AudioManager audioManager;
	Button record_btn, refreshStation, recordStationList, twitter_btn, facebook_btn;
	private Handler uiHandler;
	/**
	 * True means the next press of the record button starts a recording; false means it stops one.
	 */
	private Boolean recordFlag = true;
	/**
	 * RecordListActivity lists recordings from the same folder string.
	 */
	private String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Radio/RecordList/";
	String value;
	/**
	 * Written on the UI thread and read by the download thread's loop. volatile lets that thread
	 * see the clear.
	 */
	volatile boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radio_activity_main);

		imgStationList = (ImageView) findViewById(R.id.imgStationList);
		final View web_btn = findViewById(R.id.image_web);
		web_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opened in whatever app handles ACTION_VIEW for this page.
				String url = "http://www.station.example/?page_id=895";
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);

			}
		});
		imgPlayPause = (ImageView) findViewById(R.id.imgPlayPause);
		progressLoading = (ProgressBar) findViewById(R.id.progressLoading);
		txtStationName = (TextView) findViewById(R.id.txtStationName);
		seekBarVolume = (SeekBar) findViewById(R.id.seekbarVolume);
		record_btn = (Button) findViewById(R.id.recordBtn);
		refreshStation = (Button) findViewById(R.id.refreshStation);
		recordStationList = (Button) findViewById(R.id.recordStationList);
		twitter_btn = (Button) findViewById(R.id.twitter_btn);
		facebook_btn = (Button) findViewById(R.id.facebook_btn);

		imgPlayPause.setVisibility(View.VISIBLE);
		progressLoading.setVisibility(View.GONE);
		// The icon follows the static flag, because mediaPlayer is always null in a newly created
		// activity.
		if (isMusicPlaying)
			setTooglePlayPause(PLAY, imgPlayPause);
		else
			setTooglePlayPause(STOP, imgPlayPause);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The bar range equals the music stream's volume index range, so progress maps one to one
		// to a volume step. For example, a maximum of 15 gives positions 0 to 15.
		seekBarVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		seekBarVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

		imgStationList.setOnClickListener(this);
		imgPlayPause.setOnClickListener(this);
		record_btn.setOnClickListener(this);
		refreshStation.setOnClickListener(this);
		recordStationList.setOnClickListener(this);
		twitter_btn.setOnClickListener(this);
		facebook_btn.setOnClickListener(this);

		uiHandler = new Handler();

		// Stations are loaded from here too when the player is opened with an empty cache.
		if (RadioListActivity.stationList == null || RadioListActivity.stationList.size() <= 0)
			new GetStationList(this).execute();

		seekBarVolume.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Flag 0 shows no system volume panel. This also runs when onKeyDown moves the bar
				// from code, and then it sets the volume that was just reached.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				System.out.println("Volume " + progress);
			}
		});
	}

	/**
	 * The icon shows what a tap will do next: PLAY state shows the stop drawable, STOP shows play.
	 * The image is cleared first.
	 */
	public static void setTooglePlayPause(String btn, ImageView img) {
		img.setImageResource(0);
		if (btn.equals(PLAY))
			img.setImageResource(R.drawable.stop);
		else
			img.setImageResource(R.drawable.play);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgStationList:
			Intent inStationList = new Intent(this, RadioListActivity.class);
			startActivity(inStationList);
			overridePendingTransition(R.anim.back_slide_in, R.anim.back_slide_out);
			// finish leads to onDestroy, which releases the player, so going to the station list
			// stops the stream.
			finish();
			break;
		case R.id.imgPlayPause:
			// isMusicPlaying turns true only once the stream is prepared. A tap while it is still
			// preparing calls start, which drops the half-prepared player and begins again.
			if (isMusicPlaying)
				stop();
			else
				start();
			break;
		case R.id.twitter_btn:
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/"));
			startActivity(intent);
			break;
		case R.id.recordStationList:
			Intent inRecordList = new Intent(this, RecordListActivity.class);
			startActivity(inRecordList);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			// This activity is not finished, so onResume restarts the stream when the user
			// returns.
			stop();
			break;
		case R.id.recordBtn:
			// The button image, toast and flag change even when startRecording's catch starts no
			// download.
			if (recordFlag) {
				record_btn.setBackgroundResource(R.drawable.recording_stop);
				startRecording();
				Toast.makeText(getApplicationContext(), "Recording Start...", Toast.LENGTH_SHORT).show();
				recordFlag = false;
			}
			else {
				stopRecording();
				record_btn.setBackgroundResource(R.drawable.recording_start);
				recordFlag = true;
			}
			break;
		case R.id.refreshStation:
			// start rebuilds only when nothing is playing. While playing, it only refreshes the
			// station name.
			start();
			break;
		case R.id.facebook_btn:
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"));
			startActivity(i);
			break;
		}
	}

	/**
	 * A player is built only when none exists or the current one is not playing. The finally block
	 * updates the station name in every case.
	 */
	private void start() {
		try {

			if (mediaPlayer == null || (!mediaPlayer.isPlaying())) {
				// Releases any older or still-preparing player before the field is replaced.
				stop();
				mediaPlayer = new MediaPlayer();
				// getUrl returns an empty string when no stations are loaded. Any exception here
				// goes to the catch below, which only prints.
				mediaPlayer.setDataSource(getUrl());
				// prepareAsync returns at once. The spinner replaces the button until onPrepared
				// starts playback, or onError drops the player, and restores it.
				mediaPlayer.prepareAsync();

				imgPlayPause.setVisibility(View.GONE);
				progressLoading.setVisibility(View.VISIBLE);
				// The listeners are attached after prepareAsync. The player was created on the
				// main thread, so its events are delivered through that thread's looper after this
				// method returns.
				mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						System.out.println("on prepaid call");
						setTooglePlayPause(PLAY, imgPlayPause);
						imgPlayPause.setVisibility(View.VISIBLE);
						progressLoading.setVisibility(View.GONE);
						mediaPlayer.start();
						isMusicPlaying = true;
					}
				});
				mediaPlayer.setOnErrorListener(new OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// stop releases the player and resets the icon. Returning true marks the
						// error as handled, so no completion callback follows.
						stop();
						imgPlayPause.setVisibility(View.VISIBLE);
						progressLoading.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(), "Stream could not be loaded", Toast.LENGTH_SHORT).show();
						return true;
					}
				});

				System.out.println("Streaming Url=" + getUrl());
			}
		} catch (Exception e) {
			System.out.println("Streaming Url=" + getUrl());

			System.out.println(e.getMessage());
		} finally {
			try {
				// With an empty list, get throws IndexOutOfBoundsException. The general catch
				// below takes it, because it is not the array variant caught first.
				txtStationName.setText(RadioListActivity.stationList.get(RadioListActivity.stationPosition).getName());
			} catch (ArrayIndexOutOfBoundsException e) {

			} catch (Exception e) {
				System.out.println("Exception in play");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released when the activity goes away, including after the station list is
		// opened.
		stop();
	}

	/**
	 * Any player, playing or still preparing, is released and dropped. The icon is reset to play in
	 * every case.
	 */
	private void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			isMusicPlaying = false;
		}
		setTooglePlayPause(STOP, imgPlayPause);
	}

	/**
	 * Returns the selected station's URL, or an empty string when the list is null or empty. An
	 * index past the end throws.
	 */
	private String getUrl() {
		if (RadioListActivity.stationList != null && RadioListActivity.stationList.size() > 0)
			return RadioListActivity.stationList.get(RadioListActivity.stationPosition).getUrl();
		else
			return "";
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("ON RESUME");
		// Runs on every resume, such as on return from the record list. If the stream is already
		// playing, start only refreshes the name.
		if (RadioListActivity.stationList != null && RadioListActivity.stationList.size() > 0)
			start();
	}

	private void startRecording() {
		// Set before the thread starts, so its loop begins with true.
		flag = true;
		// mkdirs creates both nested folders. The later mkdir in downloadAudio can only create the
		// last one.
		new File(filepath).mkdirs();

		try {
			startDownload(RadioListActivity.stationList.get(RadioListActivity.stationPosition).getUrl());
			System.out.println("Recording url" + RadioListActivity.stationList.get(RadioListActivity.stationPosition).getUrl());
		} catch (Exception e) {
			// Also reached when no station list is loaded: nothing is recorded.
			e.printStackTrace();
		}
	}

	/**
	 * Runs downloadAudio on a new thread. Its IOExceptions are logged inside the task and do not
	 * reach the caller.
	 */
	public void startDownload(final String mediaUrl) throws IOException {
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					downloadAudio(mediaUrl);
				} catch (IOException e) {
					Log.e(getClass().getName(), "Unable to initialize the MediaPlayer for fileUrl=" + mediaUrl, e);
				}
			}
		};
		new Thread(task).start();
	}

	public void downloadAudio(String mediaUrl) throws IOException {
		// A second connection to the stream, independent of the MediaPlayer. The bytes are saved
		// raw under an .aac name whatever the stream's format.
		URLConnection cn = new URL(mediaUrl).openConnection();
		cn.connect();
		InputStream stream = cn.getInputStream();
		if (stream == null) {
			Log.e(getClass().getName(), "Unable to create InputStream for mediaUrl:" + mediaUrl);
		}

		File dir = new File(filepath);

		if (!dir.exists()) {

		}

		dir.mkdir();

		// There is one temp file at a time. Any leftover from an earlier recording is removed
		// first.
		File downloadingMediaFile = new File(filepath, "temp.aac");
		if (downloadingMediaFile.exists()) {
			downloadingMediaFile.delete();
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(downloadingMediaFile);
			byte buf[] = new byte[1024];

			System.out.println("Record Flag" + flag);
			// Copy the stream until recording is stopped or the stream ends
			while (flag) {
				int numread = stream.read(buf);

				if (numread <= 0) {
					break;
				}

				out.write(buf, 0, numread);

			}
		} finally {
			// Both streams are closed however the loop ends.
			stream.close();
			if (out != null)
				out.close();
		}
	}

	private void stopRecording() {
		// Clearing the flag lets the download loop exit after its current read.
		flag = false;

		AlertDialog.Builder alert = new AlertDialog.Builder(RadioMainActivity.this);

		alert.setMessage("Enter File Name");

		final EditText input = new EditText(RadioMainActivity.this);

		input.setHint("Enter File Name Here");

		input.setSingleLine();
		alert.setView(input);

		alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Cancel throws the recording away.
				File temp = new File(filepath + "/temp.aac");
				if (temp.exists()) {
					temp.delete();
				}
				dialog.cancel();
			}
		});

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				value = input.getEditableText().toString();
				// An empty name becomes a 14-digit timestamp: day, month, year, hour, minute and
				// second. hh is the 12-hour clock.
				if (value == null || value.equals("")) {
					SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyyhhmmss");
					Date date = new Date();
					value = formatter.format(date);
				}

				File file = new File(filepath + "/" + value + ".aac");
				File temp = new File(filepath + "/temp.aac");
				if (temp.exists()) {
					// An existing file is never overwritten. The recording is saved as REC_ plus a
					// timestamp instead, and the user is told.
					if (file.exists()) {
						SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyyhhmmss");
						Date date = new Date();
						String myfrmt = formatter.format(date);

						file = new File(filepath + "/REC_" + myfrmt + ".aac");
						Toast.makeText(getApplicationContext(), "file exists Save as REC_" + myfrmt, Toast.LENGTH_LONG).show();
					}
					// Moves temp.aac to its final name inside the same folder.
					temp.renameTo(file);
				} else
					Toast.makeText(getApplicationContext(), "Nothing was recorded", Toast.LENGTH_LONG).show();
			}
		});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys change the music stream with the system panel shown, then move the seek bar
		// to match. Back stops playback before leaving. These keys return true, so they are
		// consumed. Other keys return false.
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
			seekBarVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			seekBarVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			return true;

		case KeyEvent.KEYCODE_BACK:
			stop();
			this.onBackPressed();
			return true;

		default:
			return false;
		}

	}
}
