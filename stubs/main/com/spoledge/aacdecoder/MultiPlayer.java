/*
 * Stand-in for the aacdecoder library's MultiPlayer (the library is not served by Maven Central,
 * and its decoder is native): it hands the file or stream on to android.media.MediaPlayer and
 * reports to the PlayerCallback.
 */
package com.spoledge.aacdecoder;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;

public class MultiPlayer {
	private final PlayerCallback callback;
	private MediaPlayer player;

	public MultiPlayer(PlayerCallback callback) {
		this.callback = callback;
	}

	/**
	 * Prepares url without blocking and starts it once prepared.
	 */
	public void playAsync(String url) {
		// Unlike the aacdecoder library, this stub plays through MediaPlayer and never reports
		// playerPCMFeedBuffer or playerMetadata, which the library sends while decoding.
		player = new MediaPlayer();
		player.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				callback.playerStarted();
			}
		});
		player.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				callback.playerException(new IllegalStateException("MediaPlayer error " + what));
				return true;
			}
		});
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (Exception e) {
			callback.playerException(e);
		}
	}

	public void stop() {
		if (player != null) {
			player.release();
			player = null;
			callback.playerStopped(0);
		}
	}
}
