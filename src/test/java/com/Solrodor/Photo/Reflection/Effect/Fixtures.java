package com.Solrodor.Photo.Reflection.Effect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.Solrodor.Photo.Reflection.Effect.customComponents.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Photos made for the tests, and the steps a user takes to reach the editor. */
final class Fixtures {
	static final int A = Color.rgb(200, 100, 50), B = Color.rgb(40, 80, 160);

	/**
	 * The device's MediaStore: image rows in _ID order, or a refusal. A scan, which the framework
	 * asks for when an intent hands a file Uri to a camera app, answers with the file's own Uri.
	 */
	static class Media extends ContentProvider {
		final String[] paths;

		Media(String... paths) {
			this.paths = paths;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			if (paths == null) {
				throw new SecurityException("no permission");
			}
			MatrixCursor cursor = new MatrixCursor(columns);
			for (int i = 0; i < paths.length; i++) {
				cursor.newRow().add(MediaStore.Images.Media.DATA, paths[i]).add(MediaStore.Images.Media._ID, i + 1);
			}
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static void media(String... paths) {
		Media media = new Media(paths);
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		media.attachInfo(RuntimeEnvironment.getApplication(), info);
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app's folder on shared storage, mounted. */
	static File storage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(),
				RuntimeEnvironment.getApplication().getPackageName());
		dir.mkdirs();
		return dir;
	}

	/** A w x h photo, its left half A and its right half B. */
	static Bitmap halves(int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(A);
		for (int x = w / 2; x < w; x++) {
			for (int y = 0; y < h; y++) {
				bitmap.setPixel(x, y, B);
			}
		}
		return bitmap;
	}

	static File write(Bitmap bitmap, String name, Bitmap.CompressFormat format) throws Exception {
		File file = new File(storage(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(format, 100, out);
		}
		return file;
	}

	/** The editor as the gallery button opens it; its pick answered with data. */
	static EditorActivity editorPicking(Intent data) {
		storage();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		EditorActivity editor = Robolectric
				.buildActivity(EditorActivity.class, new Intent().putExtra("camera", false)).setup().get();
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		shadowOf(editor).receiveResult(pick.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
		idle();
		return editor;
	}

	/** The editor showing a w x h halves photo picked from the device. */
	static EditorActivity editorWithPhoto(int w, int h) throws Exception {
		File photo = write(halves(w, h), "photo.png", Bitmap.CompressFormat.PNG);
		return editorPicking(new Intent().putExtra("single_path", photo.getPath())
				.putExtra("single_isOnSdCard", true));
	}

	/** Colours equal within JPEG's error. */
	static void assertNear(int expected, int actual) {
		assertNear(expected, actual, 12);
	}

	static void assertNear(int expected, int actual, int tolerance) {
		String msg = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
		assertEquals(msg, Color.red(expected), Color.red(actual), tolerance);
		assertEquals(msg, Color.green(expected), Color.green(actual), tolerance);
		assertEquals(msg, Color.blue(expected), Color.blue(actual), tolerance);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static void click(View view) {
		view.performClick();
		idle();
	}

	/** Opens a tab with its button, then taps the list's item by finger. */
	static void chooseItem(EditorActivity editor, View tab, int position) {
		click(tab);
		HorizontalListView list = editor.bgListView;
		list.selectItem(position);
		idle();
		View item = list.getChildAt(position);
		float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		touch(list, MotionEvent.ACTION_UP, x, y);
		idle();
	}

	/** Taps the button, then item i of the dialog it opens. */
	static void choose(View button, int i) {
		click(button);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
		idle();
	}

	/** The pictures saved to the gallery, named by their time. */
	static File[] savedPictures() {
		return storage().listFiles((dir, name) -> name.matches("\\d+\\.jpg"));
	}

	/** What the save and share jobs capture: cells, texture and stickers. */
	static Bitmap picture(EditorActivity editor) {
		return editor.captureViewBitmap(editor.captureLayout);
	}
}
