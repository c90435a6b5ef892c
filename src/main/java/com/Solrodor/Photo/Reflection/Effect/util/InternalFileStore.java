package com.Solrodor.Photo.Reflection.Effect.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's folder on shared storage, external storage/<package name>/, where the camera writes
 * its capture and saved pictures go, so that the gallery finds them.
 */
public class InternalFileStore implements FileStore {
	private final File dir;

	public InternalFileStore(Context context) {
		dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	@Override
	public OutputStream openOutputStream(String name) throws FileNotFoundException {
		return new FileOutputStream(getFile(name));
	}

	@Override
	public File getFile(String name) {
		return new File(dir, name);
	}
}
