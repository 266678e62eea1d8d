/*
 * Tests recording and the recordings screen against the live stream, using real files in a folder
 * on external storage. While the stream plays, recording writes into temp.aac; on stop, a name
 * dialog renames or deletes it. The copy makes progress without runBackground or looper idling, so
 * the tests wait for it on the real clock. The recordings screen lists only .aac and .mp3 files.
 * Each row's dialog plays, deletes or shares its file, and every preview player is released when
 * the screen is left.
 */
package com.ci.radio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsaro.hajiri.radio.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordingTest extends AppTestBase {
	/**
	 * This is the folder the app writes to; the tests create, fill or replace it directly to set
	 * up each case.
	 */
	File folder = new File(Environment.getExternalStorageDirectory(), "Radio/RecordList");

	/** Records the chosen station for a moment, then answers the name dialog. */
	void record(RadioMainActivity main, String name, int button) throws Exception {
		main.findViewById(R.id.recordBtn).performClick();
		File temp = new File(folder, "temp.aac");
		// Waits up to 100 × 20 ms, that is 2 seconds, for at least 2000 bytes, so each recording
		// holds some stream data before it is stopped.
		for (int i = 0; i < 100 && temp.length() < 2000; i++)
			Thread.sleep(20);
		main.findViewById(R.id.recordBtn).performClick();
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(name);
		tap(button);
	}

	static int background(RadioMainActivity main) {
		// Returns the drawable resource id behind the record button's background, either
		// recording_start or recording_stop.
		return shadowOf(main.findViewById(R.id.recordBtn).getBackground()).getCreatedFromResId();
	}

	@Test
	public void recordCopiesTheLiveStreamIntoANamedFile() throws Exception {
		RadioMainActivity main = startApp();
		main.findViewById(R.id.recordBtn).performClick();
		assertEquals(R.drawable.recording_stop, background(main));
		File temp = new File(folder, "temp.aac");
		// Two half-second waits show temp.aac growing during recording, not merely existing.
		Thread.sleep(500);
		long early = temp.length();
		Thread.sleep(500);
		assertTrue(temp.length() > early && early > 0);

		main.findViewById(R.id.recordBtn).performClick();
		assertEquals(R.drawable.recording_start, background(main));
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("morning");
		tap(AlertDialog.BUTTON_POSITIVE);

		// The server sends sample.aac from its first byte, so the saved file must begin with the
		// sample's bytes, compared over the shorter of the two lengths.
		byte[] sample = Files.readAllBytes(Paths.get("stubs", "sample.aac"));
		byte[] recorded = Files.readAllBytes(new File(folder, "morning.aac").toPath());
		assertTrue(recorded.length >= early);
		assertArrayEquals(Arrays.copyOf(sample, Math.min(sample.length, recorded.length)), Arrays.copyOf(recorded, Math.min(sample.length, recorded.length)));
		assertFalse(temp.exists());
	}

	@Test
	public void nameDialogKeepsNamesApartAndCancelDeletes() throws Exception {
		RadioMainActivity main = startApp();
		record(main, "show", AlertDialog.BUTTON_POSITIVE);
		// An empty name is saved under a 14-digit name, as the last assertion expects.
		record(main, "", AlertDialog.BUTTON_POSITIVE);
		// Reusing a name is refused with a toast that names the REC_ file actually written; that
		// name is read back from the toast below.
		record(main, "show", AlertDialog.BUTTON_POSITIVE);
		String toast = ShadowToast.getTextOfLatestToast().toString();
		assertTrue(toast, toast.matches("file exists Save as REC_\\d{14}"));
		record(main, "dropped", AlertDialog.BUTTON_NEGATIVE);

		List<String> names = new ArrayList<String>(Arrays.asList(folder.list()));
		assertTrue(names.remove("show.aac"));
		assertTrue(names.remove(toast.substring("file exists Save as ".length()) + ".aac"));
		// Once the two named files are removed, only the empty-name recording is left; dropped.aac
		// was never kept.
		assertEquals(1, names.size());
		assertTrue(names.get(0), names.get(0).matches("\\d{14}\\.aac"));
	}

	RecordListActivity openRecordings(RadioMainActivity main) {
		return tapOpens(main, main.findViewById(R.id.recordStationList), RecordListActivity.class);
	}

	@Test
	public void recordingsButtonStopsTheStreamAndListsAacAndMp3Files() throws Exception {
		RadioMainActivity main = startApp();
		RecordListActivity recordings = openRecordings(main);
		// With no folder at all, the screen gives a toast and an empty adapter rather than a
		// crash.
		assertEquals("File Not Found", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) recordings.findViewById(R.id.lstRecoringList)).getAdapter().getCount());
		folder.getParentFile().mkdirs();
		// This makes RecordList a plain file instead of a folder, to check that this case lists
		// nothing too.
		folder.createNewFile();
		recordings = openRecordings(main);
		assertEquals(0, ((ListView) recordings.findViewById(R.id.lstRecoringList)).getAdapter().getCount());
		folder.delete();

		folder.mkdirs();
		for (String name : new String[] { "a.aac", "b.mp3", "notes.txt" })
			new File(folder, name).createNewFile();
		mediaInfo("http://localhost:18089/stream/1");
		main.findViewById(R.id.imgPlayPause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer stream = main.mediaPlayer;
		// Opening the recordings screen stops a playing stream and resets the icon to play.
		recordings = openRecordings(main);
		assertEquals(State.END, shadowOf(stream).getState());
		assertEquals(R.drawable.play, RadioMainActivityTest.icon(main));

		ListView rows = (ListView) recordings.findViewById(R.id.lstRecoringList);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++)
			names.add(((TextView) rows.getAdapter().getView(i, null, rows)).getText().toString());
		// Row order follows the directory listing, which is not fixed, so the names are sorted
		// before comparing.
		names.sort(null);
		assertEquals(Arrays.asList("a.aac", "b.mp3"), names);
	}

	@Test
	public void recordingDialogPlaysDeletesAndSends() throws Exception {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// This collects every MediaPlayer created from here on, so the latest two are the previews
		// of the two files.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		folder.mkdirs();
		File first = new File(folder, "first.aac"), second = new File(folder, "second.mp3");
		first.createNewFile();
		second.createNewFile();
		// Both paths are registered with the shadow player so the empty files can be prepared and
		// played.
		mediaInfo(first.getAbsolutePath());
		mediaInfo(second.getAbsolutePath());
		RecordListActivity recordings = openRecordings(startApp());
		ListView rows = (ListView) recordings.findViewById(R.id.lstRecoringList);
		// The first file's row is found by name, since the order is not fixed; 1 - firstRow is
		// then the other row.
		int firstRow = ((Station) rows.getAdapter().getItem(0)).getName().equals("first.aac") ? 0 : 1;

		rows.performItemClick(null, firstRow, firstRow);
		// In a file's dialog, the negative button plays it; starting the second file releases the
		// first file's player.
		tap(AlertDialog.BUTTON_NEGATIVE);
		rows.performItemClick(null, 1 - firstRow, 1 - firstRow);
		tap(AlertDialog.BUTTON_NEGATIVE);
		MediaPlayer playingFirst = players.get(players.size() - 2), playingSecond = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(first.getAbsolutePath()), shadowOf(playingFirst).getDataSource());
		assertEquals(State.END, shadowOf(playingFirst).getState());
		assertEquals(State.STARTED, shadowOf(playingSecond).getState());

		rows.performItemClick(null, firstRow, firstRow);
		// The neutral button shares the file: a chooser wrapping ACTION_SEND, with the file as
		// EXTRA_STREAM.
		tap(AlertDialog.BUTTON_NEUTRAL);
		Intent chooser = shadowOf(recordings).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(first.getAbsolutePath(), new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).getPath());

		rows.performItemClick(null, firstRow, firstRow);
		// Positive asks for confirmation. Answering negative keeps the file and both rows;
		// answering positive deletes it and drops its row.
		tap(AlertDialog.BUTTON_POSITIVE);
		tap(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(first.exists());
		assertEquals(2, rows.getAdapter().getCount());
		rows.performItemClick(null, firstRow, firstRow);
		tap(AlertDialog.BUTTON_POSITIVE);
		tap(AlertDialog.BUTTON_POSITIVE);
		assertFalse(first.exists());
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("second.mp3", ((Station) rows.getAdapter().getItem(0)).getName());

		// Both key events are sent, as a real back press delivers them; the preview that is still
		// playing must then be released.
		recordings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		recordings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(State.END, shadowOf(playingSecond).getState());
		assertTrue(recordings.isFinishing());

		recordings = openRecordings(startApp());
		rows = (ListView) recordings.findViewById(R.id.lstRecoringList);
		rows.performItemClick(null, 0, 0);
		tap(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
		// The back image must release the playing preview, just as the back key does.
		recordings.findViewById(R.id.imgBack).performClick();
		assertEquals(State.END, shadowOf(players.get(players.size() - 1)).getState());
		assertTrue(recordings.isFinishing());

		RadioMainActivity main = startApp();
		main.findViewById(R.id.recordStationList).performClick();
		ActivityController<RecordListActivity> turned = Robolectric.buildActivity(RecordListActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		((ListView) turned.get().findViewById(R.id.lstRecoringList)).performItemClick(null, 0, 0);
		tap(AlertDialog.BUTTON_NEGATIVE);
		// recreate destroys the activity as a configuration change would, and the preview playing
		// in it must be released.
		turned.recreate();
		assertEquals(State.END, shadowOf(players.get(players.size() - 1)).getState());
	}
}
