package com.Solrodor.Photo.Reflection.Effect.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;

/**
 * A folder that pictures are written to by name.
 */
public interface FileStore {
	OutputStream openOutputStream(String name) throws FileNotFoundException;

	File getFile(String name);
}
