/*
 * Posted to the gallery's main-thread handler, it fills the adapter from loadImages and then
 * updates the no-media image.
 */
package com.Solrodor.Photo.Reflection.Effect;

class UpdateGalleryRunnable implements Runnable {
	final LoaderThread loader;

	UpdateGalleryRunnable(LoaderThread loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.activity.adapter.setItems(loader.activity.loadImages());
		loader.activity.updateEmptyView();
	}
}
