/*
 * Drives the start screen under Robolectric: each test builds MainActivity through start(), then
 * presses the gallery and camera buttons with raw touch events from Fixtures.touch. It checks the
 * pressed and released button images, the intent that opens EditorActivity with its "camera"
 * extra, and the alert shown instead when storage is not mounted or no camera feature is reported;
 * back must finish the activity.
 */
package com.Solrodor.Photo.Reflection.Effect;

import static com.Solrodor.Photo.Reflection.Effect.Fixtures.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Window focus is granted before idle() so that work the activity does on gaining focus, and
	 * the layout it queues, has run before any size is read.
	 */
	private static MainActivity start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
		Fixtures.idle();
		return main;
	}

	/**
	 * Reads which drawable resource the ImageView currently shows, so press states can be compared
	 * with resource ids.
	 */
	private static int imageOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * w360dp at xxhdpi (3x) gives a screen 1080 pixels wide, so the title is expected to span the
	 * full width, at 1380 pixels high.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void focusSizesTheTitleAndCentresTheButtonsBelowIt() {
		MainActivity main = start();
		assertEquals(1080, main.titleImage.getWidth());
		assertEquals(1380, main.titleImage.getHeight());
		// The button row's middle is in the middle of the space between the title and the bottom.
		View content = (View) main.bottomContainer.getParent();
		// The row's vertical centre must lie, within 2 pixels, halfway between the title's bottom
		// and the content height; e.g. a title bottom of 1380 and a content height of 1800 give
		// 1590.
		int row = (main.bottomContainer.getTop() + main.bottomContainer.getBottom()) / 2;
		assertEquals((main.titleImage.getBottom() + content.getHeight()) / 2f, row, 2);
		assertEquals(View.VISIBLE, main.galleryButton.getVisibility());
		assertEquals(View.VISIBLE, main.cameraButton.getVisibility());
	}

	@Test
	public void galleryButtonOpensThePickerOnlyWithStorageMounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = start();
		// DOWN only swaps in the selected image; the editor is started on UP, which also restores
		// the normal image.
		touch(main.galleryButton, MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals(R.drawable.gallery_btnsel, imageOf(main.galleryButton));
		touch(main.galleryButton, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(R.drawable.gallery_btn, imageOf(main.galleryButton));
		Intent editor = shadowOf(main).getNextStartedActivity();
		assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
		// The default is true, so this passes only if the extra is present and false.
		assertFalse(editor.getBooleanExtra("camera", true));

		// A fresh activity is needed after the storage state changes; an UP alone must then open
		// nothing and show an alert naming the "removed" state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		main = start();
		touch(main.galleryButton, MotionEvent.ACTION_UP, 5, 5);
		assertNull(shadowOf(main).getNextStartedActivity());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("External storage is not available: removed", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Fixtures.idle();
		assertFalse(alert.isShowing());
	}

	@Test
	public void cameraButtonOpensTheCameraOnlyWithACamera() {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		MainActivity main = start();
		touch(main.cameraButton, MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals(R.drawable.camera_btnsel, imageOf(main.cameraButton));
		touch(main.cameraButton, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(R.drawable.camera_btn, imageOf(main.cameraButton));
		assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("camera", false));

		// The same activity is reused after the feature is withdrawn, so the camera check must run
		// on each tap, not only at creation.
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		touch(main.cameraButton, MotionEvent.ACTION_UP, 5, 5);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(main.getString(R.string.noCamera),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void backClosesTheStartScreen() {
		MainActivity main = start();
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
