/*
 * Tests the player screen with the stations loaded by startApp. It covers the play icon and volume
 * at start, picking a station, the play, stop and refresh cycle, streams that fail to open or to
 * prepare, volume kept in step across bar, keys and stream, the link buttons and the back key.
 * Playback goes through Robolectric's ShadowMediaPlayer. So each test registers media info for a
 * URL before playing it, and asserts the player's state rather than any sound.
 */
package com.ci.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsaro.hajiri.radio.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class RadioMainActivityTest extends AppTestBase {
	/**
	 * This is Robolectric's shadow audio service, so volumes set here are the ones the activity
	 * reads.
	 */
	AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

	/**
	 * Returns the resource id the play/stop image was created from, such as R.drawable.play or
	 * R.drawable.stop.
	 */
	static int icon(RadioMainActivity main) {
		return shadowOf(((ImageView) main.findViewById(R.id.imgPlayPause)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startShowsPlayIconAndVolumeAndLoadsStations() {
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		RadioMainActivity main = startApp();

		assertEquals(R.drawable.play, icon(main));
		SeekBar volume = (SeekBar) main.findViewById(R.id.seekbarVolume);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
		assertEquals(7, volume.getProgress());
		assertEquals(3, RadioListActivity.stationList.size());
		assertEquals("Jazz Hour", RadioListActivity.stationList.get(1).getName());
		assertEquals("http://localhost:18089/stream/2", RadioListActivity.stationList.get(1).getUrl());
	}

	@Test
	public void choosingAStationStreamsItAndShowsItsName() {
		RadioMainActivity main = startApp();
		// This is registered before the tap so the player can open the second station's stream.
		mediaInfo("http://localhost:18089/stream/2");
		RadioListActivity list = tapOpens(main, main.findViewById(R.id.imgStationList), RadioListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.lstStationList);
		// The item click at position 1 picks Jazz Hour; tapOpens then collects the main screen
		// that this choice started.
		rows.performItemClick(null, 1, 1);
		main = tapOpens(list, rows, RadioMainActivity.class);

		assertEquals(DataSource.toDataSource("http://localhost:18089/stream/2"), shadowOf(main.mediaPlayer).getDataSource());
		assertEquals(State.STARTED, shadowOf(main.mediaPlayer).getState());
		assertEquals("Jazz Hour", ((TextView) main.findViewById(R.id.txtStationName)).getText().toString());
		list = tapOpens(main, main.findViewById(R.id.imgStationList), RadioListActivity.class);
		// The choice is kept across screens, so the reopened list checks row 1.
		assertEquals(1, ((ListView) list.findViewById(R.id.lstStationList)).getCheckedItemPosition());
	}

	@Test
	public void playShowsSpinnerThenStopIconAndStopDropsThePlayer() {
		RadioMainActivity main = startApp();
		mediaInfo("http://localhost:18089/stream/1");
		View play = main.findViewById(R.id.imgPlayPause), spinner = main.findViewById(R.id.progressLoading);

		// The click shows the spinner at once. With a preparation delay of 0, the prepared
		// callback still runs only when the main looper is idled below, and that swaps the spinner
		// back for the stop icon.
		play.performClick();
		assertEquals(View.GONE, play.getVisibility());
		assertEquals(View.VISIBLE, spinner.getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, play.getVisibility());
		assertEquals(View.GONE, spinner.getVisibility());
		assertEquals(R.drawable.stop, icon(main));
		MediaPlayer player = main.mediaPlayer;
		assertEquals(State.STARTED, shadowOf(player).getState());

		// A refresh while playing keeps the same player instead of restarting the stream.
		main.findViewById(R.id.refreshStation).performClick();
		assertSame(player, main.mediaPlayer);

		// A second tap stops playback: the player is released, reaching END, and the field is
		// cleared to null.
		play.performClick();
		assertEquals(R.drawable.play, icon(main));
		assertEquals(State.END, shadowOf(player).getState());
		assertNull(main.mediaPlayer);

		main.findViewById(R.id.refreshStation).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(State.STARTED, shadowOf(main.mediaPlayer).getState());
		assertEquals(R.drawable.stop, icon(main));
	}

	@Test
	public void streamThatCannotBeOpenedLeavesPlayIcon() {
		RadioMainActivity main = startApp();
		// No media info is registered yet, so the shadow player rejects the data source, and the
		// screen falls back to the play icon with no spinner.
		main.findViewById(R.id.imgPlayPause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.play, icon(main));
		assertEquals(View.VISIBLE, main.findViewById(R.id.imgPlayPause).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.progressLoading).getVisibility());

		// A stream that fails while preparing, and a refresh while one is still preparing
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:18089/stream/1"), new ShadowMediaPlayer.MediaInfo(60000, 1000));
		// The second MediaInfo argument is a preparation delay of 1000 ms, so this player is still
		// preparing when the error is injected.
		main.findViewById(R.id.refreshStation).performClick();
		MediaPlayer failing = main.mediaPlayer;
		// This fires the error listener as a failed read would. The asserts below expect the
		// player released, the play image visible and a toast shown.
		shadowOf(failing).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		assertEquals(State.END, shadowOf(failing).getState());
		assertEquals(View.VISIBLE, main.findViewById(R.id.imgPlayPause).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.progressLoading).getVisibility());
		assertEquals("Stream could not be loaded", ShadowToast.getTextOfLatestToast());

		// The first refresh's player is still inside its 1000 ms preparation when the second
		// refresh replaces it.
		main.findViewById(R.id.refreshStation).performClick();
		MediaPlayer abandoned = main.mediaPlayer;
		main.findViewById(R.id.refreshStation).performClick();
		// Two seconds covers the 1000 ms delay. So only the newer player starts, and by then the
		// abandoned one must already be released.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(State.END, shadowOf(abandoned).getState());
		assertEquals(State.STARTED, shadowOf(main.mediaPlayer).getState());
	}

	@Test
	public void seekBarAndVolumeKeysSetTheMusicVolume() {
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		RadioMainActivity main = startApp();
		SeekBar volume = (SeekBar) main.findViewById(R.id.seekbarVolume);

		// setProgress fires the seek bar listener, which writes the music stream volume.
		volume.setProgress(9);
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The volume keys move the stream by one step and mirror it back to the bar: 9 becomes 10,
		// and the down key returns it to 9.
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(10, volume.getProgress());
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(9, volume.getProgress());
	}

	@Test
	public void linkButtonsOpenTheirPages() {
		RadioMainActivity main = startApp();
		int[] buttons = { R.id.image_web, R.id.twitter_btn, R.id.facebook_btn };
		String[] pages = { "http://www.station.example/?page_id=895", "https://twitter.com/", "https://www.facebook.com/" };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			Intent view = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(pages[i], view.getDataString());
		}
	}

	@Test
	public void backKeyStopsTheStreamAndLeaves() {
		RadioMainActivity main = startApp();
		mediaInfo("http://localhost:18089/stream/1");
		main.findViewById(R.id.imgPlayPause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MediaPlayer player = main.mediaPlayer;

		// onKeyDown is called directly; the back key must release the player as well as finish the
		// activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(State.END, shadowOf(player).getState());
		assertTrue(main.isFinishing());
	}
}
