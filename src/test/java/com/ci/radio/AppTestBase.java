/*
 * Before each test, a fresh server starts and the static app state is reset; after the test, both
 * the server and the executor are shut down. AsyncTasks are queued on a paused executor, so
 * runBackground decides when they run. It runs the queued tasks, then idles the main looper so
 * their onPostExecute callbacks run too. startApp and tapOpens build activities through their full
 * lifecycle.
 */
package com.ci.radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import stationserver.StationServer;

/**
 * Runs the station server from stubs/ for each test and starts the app from the manifest's
 * launcher, with its background tasks run on the test's call.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	Context app = RuntimeEnvironment.getApplication();
	StationServer server;
	/**
	 * Queued AsyncTask work waits here until runAll; nothing runs in the background on its own.
	 */
	PausedExecutorService background = new PausedExecutorService();

	@Before
	public void startServer() throws Exception {
		server = new StationServer();
		ShadowPausedAsyncTask.overrideExecutor(background);
		// The station list, the position and the playing flag are static, so they would otherwise
		// carry over from the previous test.
		RadioListActivity.stationList.clear();
		RadioListActivity.stationPosition = 0;
		RadioMainActivity.isMusicPlaying = false;
	}

	@After
	public void stopServer() {
		server.stop();
		background.shutdownNow();
	}

	RadioMainActivity startApp() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup takes the activity through create, start, resume and visible; any AsyncTask
		// started meanwhile stays queued until runBackground below.
		RadioMainActivity main = Robolectric.buildActivity(RadioMainActivity.class, launch).setup().get();
		runBackground();
		return main;
	}

	void runBackground() {
		background.runAll();
		// This must come after runAll, because AsyncTask posts onPostExecute to the main looper,
		// and a paused Robolectric looper runs posted work only when idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The host's player opens a stream only when it knows its media. */
	static void mediaInfo(String url) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Taps button on the dialog that opened last. */
	static void tap(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps view and builds the activity that the tap started. */
	<T extends Activity> T tapOpens(Activity from, View view, Class<T> type) {
		view.performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		T opened = Robolectric.buildActivity(type, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return opened;
	}
}
