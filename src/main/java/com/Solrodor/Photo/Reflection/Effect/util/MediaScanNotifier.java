package com.Solrodor.Photo.Reflection.Effect.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Asks the media scanner to scan one file, so that the gallery shows it or forgets it.
 */
public class MediaScanNotifier {

	public MediaScanNotifier(Context context, File file) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}
}
