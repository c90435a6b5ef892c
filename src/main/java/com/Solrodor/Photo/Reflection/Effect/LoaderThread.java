package com.Solrodor.Photo.Reflection.Effect;

import android.os.Looper;

/**
 * Runs the gallery load through handler, which belongs to the UI thread's looper.
 */
class LoaderThread extends Thread {
	final CustomGalleryActivity activity;

	LoaderThread(CustomGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Looper.prepare();

		activity.handler.post(new UpdateGalleryRunnable(this));
		// Nothing is posted to this thread's own looper, so it is quit first and loop() returns.
		Looper.myLooper().quit();

		Looper.loop();
	}
}
