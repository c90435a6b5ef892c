/*
 * Reads the EXIF orientation of the file at path and returns the bitmap turned clockwise by 90,
 * 180 or 270 degrees as a new bitmap, or the given bitmap itself when no turn applies.
 */
package com.Solrodor.Photo.Reflection.Effect.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Turns a decoded photo upright by the orientation its file's EXIF data records.
 */
public class ExifRotator {

	public static Bitmap rotate(String path, Bitmap bitmap) {
		int degrees;
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			// Normal, missing and mirrored orientations all land here, as does an unreadable file
			// below.
			default:
				return bitmap;
			}
		} catch (IOException e) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
