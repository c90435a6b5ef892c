package com.Solrodor.Photo.Reflection.Effect.model;

/**
 * One picker entry. Device images live on the SD card; bundled images are assets and have
 * isOnSdCard cleared by the loader.
 */
public class GalleryImage {
	public String path;
	public boolean isOnSdCard = true;
	public boolean selected = false;
}
