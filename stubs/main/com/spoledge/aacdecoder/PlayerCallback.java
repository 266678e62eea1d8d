/*
 * Stand-in for the aacdecoder library's PlayerCallback (the library is not served by Maven
 * Central): the events that MultiPlayer reports to the app.
 */
package com.spoledge.aacdecoder;

public interface PlayerCallback {
	void playerStarted();

	void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs);

	void playerStopped(int result);

	void playerException(Throwable throwable);

	void playerMetadata(String key, String value);
}
