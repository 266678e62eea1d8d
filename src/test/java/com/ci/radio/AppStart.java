package com.ci.radio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalsaro.hajiri.radio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stationserver.StationServer;

/**
 * The app's start in its host here, Robolectric: runs the station server from stubs/, opens the
 * manifest's launcher activity and prints what the player screen shows. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		StationServer server = new StationServer();
		try {
			Context app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
			for (int i = 0; i < 100 && RadioListActivity.stationList.isEmpty(); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("Launcher activity: " + main.getClass().getName());
			for (Station station : RadioListActivity.stationList)
				System.out.println("Station " + station.getId() + ": " + station.getName() + " " + station.getUrl());
			ImageView play = (ImageView) main.findViewById(R.id.imgPlayPause);
			SeekBar volume = (SeekBar) main.findViewById(R.id.seekbarVolume);
			System.out.println("Station name: '" + ((TextView) main.findViewById(R.id.txtStationName)).getText() + "'");
			System.out.println("Play button: " + app.getResources().getResourceEntryName(shadowOf(play.getDrawable()).getCreatedFromResId()));
			System.out.println("Volume: " + volume.getProgress() + " of " + volume.getMax());
		} finally {
			server.stop();
		}
	}
}
