/*
 * Exercises CustomGalleryActivity, the image picker, against the MediaStore provider registered by
 * Fixtures.media. open() registers the device paths, starts the picker and polls until its loader
 * thread has filled the adapter or shown the no-media image. Tests then tap grid cells with
 * performItemClick and read the result intent: one path for a single pick, arrays of paths and
 * on-card flags for a multiple pick. A refused query must leave an empty grid, and an intent
 * without an action makes the picker finish at once.
 */
package com.Solrodor.Photo.Reflection.Effect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	/** Opens the picker on the given device images and waits for its loader thread. */
	private static CustomGalleryActivity open(Intent intent, String... paths) throws Exception {
		Fixtures.media(paths);
		CustomGalleryActivity picker = Robolectric.buildActivity(CustomGalleryActivity.class, intent).setup().get();
		// Polls at most 500 times, 10 ms apart (about 5 seconds), stopping as soon as either
		// outcome shows; results posted to the main looper only run inside idle().
		for (int i = 0; i < 500 && picker.adapter.isEmpty() && picker.noMediaImage.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(10);
			Fixtures.idle();
		}
		return picker;
	}

	private static void tap(CustomGalleryActivity picker, int position) {
		// The position doubles as the item id.
		picker.gridView.performItemClick(picker.gridView.getChildAt(position), position, position);
		Fixtures.idle();
	}

	private static List<String> paths(CustomGalleryActivity picker) {
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < picker.adapter.getCount(); i++) {
			paths.add(picker.adapter.getPhoto(i).path);
		}
		return paths;
	}

	@Test
	public void singlePickReturnsTheTappedImageToTheEditor() throws Exception {
		// Started without extras, the editor asks for a pick for result; resolving that intent
		// proves the picker is what answers it.
		EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(CustomGalleryActivity.class.getName(),
				editor.getPackageManager().resolveActivity(pick.intent, 0).activityInfo.name);

		// Copying the editor's intent gives the picker the same action; the path under .thumbs is
		// expected to be left out of the grid.
		CustomGalleryActivity picker = open(new Intent(pick.intent), "/sdcard/DCIM/a.jpg", "/sdcard/.thumbs/b.jpg",
				"/sdcard/DCIM/c.jpg");
		// Three bundled samples come first, sample3 leading, then device images in descending _ID
		// order: c (id 3) before a (id 1).
		assertEquals(List.of("photos/sample3.jpg", "photos/sample2.jpg", "photos/sample1.jpg",
				"/sdcard/DCIM/c.jpg", "/sdcard/DCIM/a.jpg"), paths(picker));
		// Index 3 is c, a device image, so it is flagged on the card; the bundled sample at 0 is
		// returned with the flag false.
		assertTrue(picker.adapter.getPhoto(3).isOnSdCard);
		assertEquals(View.GONE, picker.noMediaImage.getVisibility());
		// The bottom bar with the next button is hidden for a single pick and shown for a multiple
		// pick.
		assertEquals(View.GONE, picker.findViewById(R.id.llBottomContainer).getVisibility());
		// The loader thread ends once it has handed the load to the UI thread.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof LoaderThread) {
				thread.join(5000);
				assertFalse(thread.isAlive());
			}
		}

		tap(picker, 0);
		assertTrue(picker.isFinishing());
		Intent data = shadowOf(picker).getResultIntent();
		assertEquals("photos/sample3.jpg", data.getStringExtra("single_path"));
		assertFalse(data.getBooleanExtra("single_isOnSdCard", true));

		// The bundled image reaches the editor and fills its first page.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The picker's own result code and data answer the editor's pending request; with tasks
		// run inline, one idle() finishes decoding, so the bundled image's 400-pixel width can be
		// read straight away.
		shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), data);
		Fixtures.idle();
		assertEquals(400, editor.sourceBitmap.getWidth());
		assertEquals(1, editor.mainLayout.getChildCount());
	}

	@Test
	public void multiPickTogglesUpToSixAndReturnsThemAll() throws Exception {
		CustomGalleryActivity picker = open(new Intent("mirror.ACTION_MULTIPLE_PICK"),
				"/sdcard/1.jpg", "/sdcard/2.jpg", "/sdcard/3.jpg", "/sdcard/4.jpg");
		assertEquals(View.VISIBLE, picker.findViewById(R.id.llBottomContainer).getVisibility());
		// Next with nothing selected only toasts the minimum message and keeps the picker open.
		Fixtures.touch(picker.nextImage, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(picker.getString(R.string.min_photo_alert), ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());

		// MainActivity.counter is a static shared across tests, so only its change is checked;
		// each of the seven taps adds one, the refused seventh included.
		int actions = MainActivity.counter;
		for (int i = 0; i < 7; i++) {
			tap(picker, i);
		}
		assertEquals(actions + 7, MainActivity.counter);
		assertEquals(picker.getString(R.string.max_photo_alert), ShadowToast.getTextOfLatestToast());
		// Six selections are accepted; the seventh tap, on cell 6, is refused with the maximum
		// toast and leaves that cell unselected.
		assertEquals(6, picker.adapter.getSelectedCount());
		assertFalse(picker.gridView.getChildAt(6).findViewById(R.id.imgQueueMultiSelected).isSelected());
		assertTrue(picker.gridView.getChildAt(5).findViewById(R.id.imgQueueMultiSelected).isSelected());
		// Tapping a selected cell deselects it, leaving positions 0, 2, 3, 4 and 5.
		tap(picker, 1);
		assertFalse(picker.gridView.getChildAt(1).findViewById(R.id.imgQueueMultiSelected).isSelected());

		Fixtures.touch(picker.nextImage, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent data = shadowOf(picker).getResultIntent();
		// Paths come back in grid order: 0 is sample3, 2 is sample1, and 3, 4 and 5 are device
		// images 4, 3 and 2, which follow the samples in descending id order.
		assertArrayEquals(new String[] {"photos/sample3.jpg", "photos/sample1.jpg", "/sdcard/4.jpg",
				"/sdcard/3.jpg", "/sdcard/2.jpg"}, data.getStringArrayExtra("all_path"));
		assertArrayEquals(new boolean[] {false, false, true, true, true}, data.getBooleanArrayExtra("all_bolean"));
	}

	@Test
	public void pickerShowsNoMediaWhenTheImagesCannotBeReadAndClosesWithoutAction() throws Exception {
		// A null path list makes the provider throw SecurityException; the picker must end with an
		// empty adapter and the no-media image rather than fail.
		CustomGalleryActivity picker = open(new Intent("mirror.ACTION_PICK"), (String[]) null);
		assertEquals(0, picker.adapter.getCount());
		assertEquals(View.VISIBLE, picker.noMediaImage.getVisibility());

		// An intent with no action makes the picker finish during setup.
		assertTrue(Robolectric.buildActivity(CustomGalleryActivity.class, new Intent()).setup().get().isFinishing());
	}
}
