/*
 * Checks the editor's save and share menus end to end. Each test loads a halves photo through
 * Fixtures.editorWithPhoto, picks an item from the save or share dialog with choose(), and then
 * reads the side effects: JPEG files in the app's storage folder, media scanner broadcasts,
 * toasts, the wallpaper held by the shadow WallpaperManager, and any activity started for result.
 * Apps that crop or receive a shared JPEG exist only as packages installed with matching intent
 * filters, so which ones are present decides the path the editor takes. MainActivity.counter, a
 * static, is compared before and after to count user actions.
 */
package com.Solrodor.Photo.Reflection.Effect;

import static com.Solrodor.Photo.Reflection.Effect.Fixtures.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
	/** Copies the bitmap as a device does, since the app recycles it after setBitmap. */
	@Implements(WallpaperManager.class)
	public static class CopyingWallpaperManager extends ShadowWallpaperManager {
		@Implementation
		@Override
		protected int setBitmap(Bitmap bitmap, Rect crop, boolean backup, int which) {
			// The copy keeps the bitmap's config and is immutable; the crop, backup flag and
			// target are passed through unchanged.
			return super.setBitmap(bitmap.copy(bitmap.getConfig(), false), crop, backup, which);
		}
	}

	final Application app = RuntimeEnvironment.getApplication();

	/** Installs a package with one activity taking filter. */
	void install(String pkg, String activity, IntentFilter filter) {
		// The package, then its activity, then the filter on that component are registered, so
		// implicit intents matching the filter resolve to the activity.
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName component = new ComponentName(pkg, activity);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	void installSender(String pkg, String activity) throws Exception {
		// Implicit resolution needs CATEGORY_DEFAULT; with ACTION_SEND and image/jpeg this matches
		// a share of a JPEG.
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addCategory(Intent.CATEGORY_DEFAULT);
		send.addDataType("image/jpeg");
		install(pkg, activity, send);
	}

	Bitmap wallpaper() {
		// Reads the system wallpaper; it is null until something has been set.
		return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	@Test
	public void saveToGalleryWritesPictureAsJpegAndAllowsExit() throws Exception {
		EditorActivity editor = editorWithPhoto(200, 100);
		// Taken before saving so the file can be compared with what the same capture gives.
		Bitmap expected = picture(editor);
		choose(editor.saveButton, 0);

		File[] saved = savedPictures();
		assertEquals(1, saved.length);
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(expected.getWidth(), jpeg.getWidth());
		assertEquals(expected.getHeight(), jpeg.getHeight());
		int w = jpeg.getWidth(), h = jpeg.getHeight();
		// Points near two corners and in the middle of each half; assertNear allows 12 per channel
		// for JPEG error.
		for (int[] p : new int[][] { { 10, 10 }, { w / 4, h / 2 }, { w - 10, h - 10 }, { 3 * w / 4, h / 2 } }) {
			assertNear(expected.getPixel(p[0], p[1]), jpeg.getPixel(p[0], p[1]));
		}
		// Independently of the capture, the left half must still be A and the right half B, so the
		// saved picture keeps the photo's orientation.
		assertNear(A, jpeg.getPixel(w / 4, h / 2));
		assertNear(B, jpeg.getPixel(3 * w / 4, h / 2));

		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// The last broadcast asks the media scanner to index exactly the saved file.
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved[0]), scan.getData());
		assertEquals(app.getString(R.string.messageSaved), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, editor.progressBar.getVisibility());

		// After a save, back finishes the editor.
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
	}

	@Test
	@Config(shadows = CopyingWallpaperManager.class)
	public void setAsWallpaperThroughCropApp() throws Exception {
		IntentFilter crop = new IntentFilter("com.android.camera.action.CROP");
		crop.addCategory(Intent.CATEGORY_DEFAULT);
		crop.addDataType("image/*");
		crop.addDataScheme("file");
		install("com.android.gallery3d", "com.android.gallery3d.filtershow.crop.CropActivity", crop);
		// With activity checking on, starting an intent that nothing resolves fails instead of
		// being recorded.
		shadowOf(app).checkActivities(true);
		EditorActivity editor = editorWithPhoto(200, 100);
		choose(editor.saveButton, 1);

		IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		// The editor asks for an 1100-pixel square crop written to its background Uri, from an
		// existing source file; nothing is set until the result arrives.
		assertEquals(555, started.requestCode);
		assertEquals("com.android.camera.action.CROP", started.intent.getAction());
		assertEquals(1100, started.intent.getIntExtra("outputX", 0));
		assertEquals(1100, started.intent.getIntExtra("outputY", 0));
		assertEquals(editor.getBackgroundUri(), started.intent.getParcelableExtra("output"));
		assertTrue(new File(started.intent.getData().getPath()).isFile());
		assertNull(wallpaper());

		// Writes an 1100-pixel square halves JPEG named Background.jpg, then answers the crop
		// request with RESULT_OK.
		write(halves(1100, 1100), "Background.jpg", Bitmap.CompressFormat.JPEG);
		shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("crop", "true"));
		idle();
		Bitmap set = wallpaper();
		assertEquals(550, set.getWidth()); // sampled by 2 to stay at least the 320x470 screen
		// In the 550-pixel image, x 100 is in the left half and x 450 in the right half; 275 is
		// the middle row.
		assertNear(A, set.getPixel(100, 275));
		assertNear(B, set.getPixel(450, 275));
		assertEquals(app.getString(R.string.wallpaperSuccessfullySet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setAsWallpaperDirectlyWithoutCropApp() throws Exception {
		// No crop app is installed, so the editor must set the wallpaper itself without starting
		// anything.
		shadowOf(app).checkActivities(true);
		EditorActivity editor = editorWithPhoto(200, 100);
		Bitmap expected = picture(editor);
		choose(editor.saveButton, 1);

		assertNull(shadowOf(editor).getNextStartedActivityForResult());
		Bitmap set = wallpaper();
		int sw = editor.displayMetrics.widthPixels, sh = editor.displayMetrics.heightPixels;
		// The wallpaper is expected at exactly the screen's pixel size.
		assertEquals(sw, set.getWidth());
		assertEquals(sh, set.getHeight());
		// py maps the screen row to the capture by proportion, e.g. a screen height of 800 and a
		// capture height of 100 give y 400 and py 50.
		int y = sh / 2, py = y * expected.getHeight() / sh;
		assertEquals(expected.getPixel(sw / 4, py), set.getPixel(sw / 4, y));
		assertEquals(expected.getPixel(3 * sw / 4, py), set.getPixel(3 * sw / 4, y));
		assertNear(A, set.getPixel(sw / 4, y));
		assertNear(B, set.getPixel(3 * sw / 4, y));
		assertEquals(app.getString(R.string.messageSaved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareToFacebookOpensChooserAndResultDeletesFile() throws Exception {
		// Two senders are installed; only the first package may become the share target.
		installSender("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandler");
		installSender("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
		EditorActivity editor = editorWithPhoto(200, 100);
		choose(editor.shareButton, 0);

		File file = new File(storage(), ".share.jpg");
		IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		// Request code 100 wraps an ACTION_SEND aimed at one package in a chooser.
		assertEquals(100, started.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
		Intent target = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, target.getAction());
		assertEquals("com.facebook.katana", target.getPackage());
		assertEquals(Uri.fromFile(file), target.getParcelableExtra(Intent.EXTRA_STREAM));
		// No initial intents, so the other installed sender is not offered beside the target.
		assertEquals(0, started.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
		assertTrue(file.isFile());
		// The temp file exists and the progress bar stays visible while the share is pending.
		assertEquals(View.VISIBLE, editor.progressBar.getVisibility());

		int before = MainActivity.counter;
		// The share result deletes the temp file, hides the progress bar, broadcasts the file's
		// Uri and counts one action.
		shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
		idle();
		assertFalse(file.exists());
		assertEquals(View.GONE, editor.progressBar.getVisibility());
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		assertEquals(Uri.fromFile(file), broadcasts.get(broadcasts.size() - 1).getData());
		assertEquals(before + 1, MainActivity.counter);
	}

	@Test
	public void shareMatchesTwitterByActivityNameAndInstagramByPackage() throws Exception {
		installSender("com.x.android", "com.x.android.TwitterShareActivity");
		installSender("com.instagram.android", "com.instagram.share.handleractivity.ShareHandlerActivity");
		EditorActivity editor = editorWithPhoto(200, 100);
		// Index 0 is unused so packages[i] lines up with share choice i.
		String[] packages = { null, "com.x.android", "com.instagram.android" };
		for (int i = 1; i <= 2; i++) {
			choose(editor.shareButton, i);
			IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
			Intent target = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(packages[i], target.getPackage());
			// Both targets stream the editor's own tempFile.
			assertEquals(Uri.fromFile(editor.tempFile), target.getParcelableExtra(Intent.EXTRA_STREAM));
		}
	}

	@Test
	public void shareToMissingAppsAlertsAndAttemptsAd() throws Exception {
		// No senders are installed, so each share choice must end in an alert.
		EditorActivity editor = editorWithPhoto(200, 100);
		int[] messages = { R.string.fb_not_installed, R.string.twitter_not_installed, R.string.instagram_not_installed };
		for (int i = 0; i < 3; i++) {
			int before = MainActivity.counter;
			choose(editor.shareButton, i);
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(app.getString(messages[i]), shadowOf(alert).getMessage());
			assertEquals(app.getString(R.string.ok), alert.getButton(AlertDialog.BUTTON_POSITIVE).getText());
			// Each choice adds exactly one to the counter, alert or not.
			assertEquals(before + 1, MainActivity.counter);
			alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			assertFalse(alert.isShowing());
		}
		// None of the three choices started an activity.
		assertNull(shadowOf(editor).getNextStartedActivityForResult());
	}

	@Test
	public void cancellingSaveOrShareChoiceCountsOneAction() throws Exception {
		EditorActivity editor = editorWithPhoto(200, 100);
		for (View button : new View[] { editor.saveButton, editor.shareButton }) {
			int before = MainActivity.counter;
			click(button);
			// Cancelling the dialog itself counts one action.
			ShadowAlertDialog.getLatestAlertDialog().cancel();
			idle();
			assertEquals(before + 1, MainActivity.counter);
		}
		// Any .jpg, the hidden share file included, would show that a job ran; neither cancelled
		// dialog may write one.
		assertEquals(0, storage().listFiles((dir, name) -> name.endsWith(".jpg")).length);
	}
}
