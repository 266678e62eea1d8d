package com.ci.radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.jalsaro.hajiri.radio.R;

import org.junit.Test;

public class RadioMainActivityTest extends AppTestBase {

	@Test
	public void startShowsPlayIconAndVolumeAndLoadsStations() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		RadioMainActivity main = startApp();

		ImageView play = (ImageView) main.findViewById(R.id.imgPlayPause);
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
		SeekBar volume = (SeekBar) main.findViewById(R.id.seekbarVolume);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
		assertEquals(7, volume.getProgress());
		assertEquals(3, RadioListActivity.stationList.size());
		assertEquals("Jazz Hour", RadioListActivity.stationList.get(1).getName());
		assertEquals("http://localhost:18089/stream/2", RadioListActivity.stationList.get(1).getUrl());
	}
}
