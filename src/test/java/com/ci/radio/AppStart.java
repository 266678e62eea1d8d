/*
 * A single test drives startApp and prints, rather than asserts, the launcher class, every loaded
 * station, the name text, the play icon resource and the volume, so the output can be read by
 * hand.
 */
package com.ci.radio;

import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsaro.hajiri.radio.R;

import org.junit.Test;

/**
 * The app's start in its host here, Robolectric: runs the station server from stubs/, opens the
 * manifest's launcher activity and prints what the player screen shows. Run: mvn -q test -Dtest=AppStart
 */
public class AppStart extends AppTestBase {
	@Test
	public void start() {
		RadioMainActivity main = startApp();
		System.out.println("Launcher activity: " + main.getComponentName().getClassName());
		for (Station station : RadioListActivity.stationList)
			System.out.println("Station " + station.getId() + ": " + station.getName() + " " + station.getUrl());
		ImageView play = (ImageView) main.findViewById(R.id.imgPlayPause);
		SeekBar volume = (SeekBar) main.findViewById(R.id.seekbarVolume);
		System.out.println("Station name: '" + ((TextView) main.findViewById(R.id.txtStationName)).getText() + "'");
		// The icon is named through the drawable resource it was created from, which Robolectric's
		// shadow records.
		System.out.println("Play button: " + main.getResources().getResourceEntryName(shadowOf(play.getDrawable()).getCreatedFromResId()));
		System.out.println("Volume: " + volume.getProgress() + " of " + volume.getMax());
	}
}
