/*
 * Drives EditorActivity under Robolectric through its main paths: a picked or camera photo loaded
 * upright, loads that close the editor, the mode, frame and effect tabs, panning shared by
 * mirrored cells, and the back button. Each photo is a small file made of the two colours A and B,
 * so every check is a pixel lookup on the loaded bitmap or on the rendered page from
 * Fixtures.picture. Each test builds its own editor and runs its steps in user order, since every
 * assertion reads the state the step before it left.
 */
package com.Solrodor.Photo.Reflection.Effect;

import static com.Solrodor.Photo.Reflection.Effect.Fixtures.A;
import static com.Solrodor.Photo.Reflection.Effect.Fixtures.B;
import static com.Solrodor.Photo.Reflection.Effect.Fixtures.assertNear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.Solrodor.Photo.Reflection.Effect.customComponents.PhotoCellView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

	/** A w x h halves JPEG recording the given EXIF orientation. */
	private static File jpeg(String name, int w, int h, int orientation) throws Exception {
		File file = Fixtures.write(Fixtures.halves(w, h), name, Bitmap.CompressFormat.JPEG);
		// The orientation tag is written after compression and saved back into the same file.
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
		return file;
	}

	private static Intent picked(File file) {
		// The extras a picker result carries: the file's path, with the SD-card flag set as for a
		// device image.
		return new Intent().putExtra("single_path", file.getPath()).putExtra("single_isOnSdCard", true);
	}

	/**
	 * One move covers the whole distance; PhotoCellView has no touch slop, so it pans on the first
	 * move.
	 */
	private static void drag(View cell, float fromX, float toX) {
		Fixtures.touch(cell, MotionEvent.ACTION_DOWN, fromX, 100);
		Fixtures.touch(cell, MotionEvent.ACTION_MOVE, toX, 100);
		Fixtures.touch(cell, MotionEvent.ACTION_UP, toX, 100);
	}

	@Test
	public void pickedPhotoIsTurnedUprightAndShownOnTheFirstPage() throws Exception {
		EditorActivity editor = Fixtures.editorPicking(picked(jpeg("turned.jpg", 60, 40, ExifInterface.ORIENTATION_ROTATE_90)));
		assertEquals(40, editor.sourceBitmap.getWidth());
		// A quarter turn clockwise brings the left half, A, to the top.
		assertNear(A, editor.sourceBitmap.getPixel(20, 10));
		// After the turn the bitmap is 40 x 60, so row 50 lies in the lower half, B.
		assertNear(B, editor.sourceBitmap.getPixel(20, 50));
		assertEquals(1, editor.mainLayout.getChildCount());
		assertTrue(editor.mainLayout.getChildAt(0) instanceof PhotoCellView);
		assertEquals(View.VISIBLE, editor.mainLayout.getVisibility());

		editor = Fixtures.editorPicking(picked(jpeg("upright.jpg", 60, 40, ExifInterface.ORIENTATION_NORMAL)));
		// With no turn the bitmap keeps its 60 px width and column 10 is in the left half, A.
		assertEquals(60, editor.sourceBitmap.getWidth());
		assertNear(A, editor.sourceBitmap.getPixel(10, 20));
	}

	@Test
	public void unreadablePhotoOrCancelledPickClosesTheEditor() throws Exception {
		File junk = new File(Fixtures.storage(), "junk.jpg");
		try (FileOutputStream out = new FileOutputStream(junk)) {
			// Plain text: decoding gives no bitmap, so the editor shows the load error and
			// finishes.
			out.write("not an image".getBytes());
		}
		EditorActivity editor = Fixtures.editorPicking(picked(junk));
		assertEquals(editor.getString(R.string.loadImageError), ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());

		// A pick that returns no intent finishes the editor as well.
		assertTrue(Fixtures.editorPicking(null).isFinishing());
	}

	@Test
	public void cameraPhotoIsScannedTurnedAndShown() throws Exception {
		File output = new File(Fixtures.storage(), ".savecamera.jpg");
		Fixtures.media();
		// AsyncTasks run inline, so the photo loads during receiveResult and Fixtures.idle only
		// drains the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		EditorActivity editor = Robolectric
				.buildActivity(EditorActivity.class, new Intent().putExtra("camera", true)).setup().get();
		ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The capture must land in this file, which the test writes in place of the camera app.
		assertEquals(Uri.fromFile(output), capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		// The camera app writes its photo to that file, upside down.
		jpeg(output.getName(), 60, 40, ExifInterface.ORIENTATION_ROTATE_180);
		shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
		Fixtures.idle();
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The newest broadcast is the scan request for the capture file.
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(output), scan.getData());
		// A half turn puts B on the left, so column 10 reads B.
		assertNear(B, editor.sourceBitmap.getPixel(10, 20));
		assertEquals(1, editor.mainLayout.getChildCount());

		// A capture cut off after its EXIF turn can't be decoded: the editor closes.
		byte[] bytes = Files.readAllBytes(output.toPath());
		editor = Robolectric.buildActivity(EditorActivity.class, new Intent().putExtra("camera", true)).setup().get();
		// Bytes 4 and 5 give the big-endian length of the segment after the JPEG start marker;
		// keeping only 6 plus that many bytes leaves no picture data to decode.
		Files.write(output.toPath(), Arrays.copyOf(bytes, 6 + ((bytes[4] & 0xff) << 8 | bytes[5] & 0xff)));
		shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
		Fixtures.idle();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void modeTabShowsTheChosenPageInItsMirrors() throws Exception {
		Bitmap quarter = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		quarter.eraseColor(B);
		// 400 pixels, x = i % 20 and y = i / 20, fill the top-left 20 x 20 quarter with A.
		for (int i = 0; i < 20 * 20; i++) {
			quarter.setPixel(i % 20, i / 20, A);
		}
		File photo = Fixtures.write(quarter, "quarter.png", Bitmap.CompressFormat.PNG);
		EditorActivity editor = Fixtures.editorPicking(picked(photo));
		Fixtures.chooseItem(editor, editor.modeButton, 11);
		assertEquals(4, editor.mainLayout.getChildCount());
		// 0 1 / 2 3: as it is, left to right, top to bottom and half round, A in the outer corners.
		Bitmap picture = Fixtures.picture(editor);
		int[][] corners = {{40, 40}, {280, 40}, {40, 248}, {280, 248}};
		for (int[] p : corners) {
			assertEquals(A, picture.getPixel(p[0], p[1]));
			// Moving 80 px from a corner point toward the page's middle leaves that quarter and
			// reads B.
			assertEquals(B, picture.getPixel(p[0] < 160 ? p[0] + 80 : p[0] - 80, p[1]));
			assertEquals(B, picture.getPixel(p[0], p[1] < 160 ? p[1] + 80 : p[1] - 70));
		}

		Fixtures.chooseItem(editor, editor.modeButton, 17);
		assertEquals(16, editor.mainLayout.getChildCount());
	}

	@Test
	public void frameTabSetsTheCanvasRatio() throws Exception {
		EditorActivity editor = Fixtures.editorWithPhoto(40, 40);
		Fixtures.chooseItem(editor, editor.resoButton, 5);
		// 3:4 is too tall for the screen: the height fits the container less the padding.
		assertEquals(editor.containerLayout.getHeight() - 20, editor.canvasHeight);
		// Integer division, as the activity must compute it for the check to match.
		assertEquals(editor.canvasHeight * 3 / 4, editor.canvasWidth);
		assertEquals(editor.canvasWidth, editor.mainLayout.getChildAt(0).getWidth());

		Fixtures.chooseItem(editor, editor.resoButton, 4);
		Bitmap picture = Fixtures.picture(editor);
		assertEquals(320, picture.getWidth());
		// Frame item 4 gives a 2:1 picture, 320 x 160.
		assertEquals(160, picture.getHeight());
	}

	@Test
	public void draggingOneCellPansEveryCellInItsMirror() throws Exception {
		EditorActivity editor = Fixtures.editorWithPhoto(80, 40);
		Fixtures.chooseItem(editor, editor.modeButton, 1);
		// Cells of 160 x 320 show photo columns 30 to 50 of 80: A then B, and B then A beside.
		Bitmap picture = Fixtures.picture(editor);
		assertEquals(B, picture.getPixel(100, 100));
		// In cell 1, x 219 is local 59, mirrored to 101, column 30 + 101 / 8, about 42.6, so B.
		assertEquals(B, picture.getPixel(219, 100));

		// Leftwards in the mirrored cell is rightwards in the photo: both cells move 40 px.
		drag(editor.mainLayout.getChildAt(1), 100, 60);
		// The mirrored point moves from 60 to 100, so offset 240 becomes 200 and the first column
		// is 25: x 100 reads column 37.5, A, and x 140 reads column 42.5, B.
		picture = Fixtures.picture(editor);
		assertEquals(A, picture.getPixel(100, 100));
		assertEquals(A, picture.getPixel(219, 100));
		assertEquals(B, picture.getPixel(140, 100));

		// Panning stops at the photo's left edge.
		drag(editor.mainLayout.getChildAt(0), 40, 1040);
		picture = Fixtures.picture(editor);
		assertEquals(A, picture.getPixel(150, 100));
		assertEquals(A, picture.getPixel(170, 100));

		// A new filter keeps the pan: the inverted A.
		Fixtures.chooseItem(editor, editor.effectButton, 5);
		// Invert gives 255 - c per channel, so A is rgb(200, 100, 50); x 170 still reads A only if
		// the pan survives the new filter.
		assertEquals(Color.rgb(55, 155, 205), Fixtures.picture(editor).getPixel(170, 100));
	}

	@Test
	public void closeOrBackReturnsToTheEditorAndBackAsksBeforeLeaving() throws Exception {
		EditorActivity editor = Fixtures.editorWithPhoto(40, 40);
		Fixtures.chooseItem(editor, editor.modeButton, 10);
		assertEquals(View.GONE, editor.saveButton.getVisibility());
		assertEquals(View.VISIBLE, editor.bgContainer.getVisibility());
		Fixtures.click(editor.closeButton);
		assertEquals(View.VISIBLE, editor.saveButton.getVisibility());
		assertEquals(View.VISIBLE, editor.shareButton.getVisibility());
		assertEquals(View.GONE, editor.bgContainer.getVisibility());
		// The background list starts unscrolled, its first item at the left edge.
		assertEquals(0, editor.bgListView.getChildAt(0).getLeft());

		Fixtures.click(editor.resoButton);
		// Back with a panel open closes that panel and keeps the editor open.
		editor.onBackPressed();
		Fixtures.idle();
		assertEquals(View.GONE, editor.bgContainer.getVisibility());
		assertFalse(editor.isFinishing());

		editor.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(editor.getString(R.string.exitDialog), shadowOf(exit).getMessage().toString());
		// The negative button dismisses the dialog and leaves the editor open.
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Fixtures.idle();
		assertFalse(editor.isFinishing());
		editor.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Fixtures.idle();
		assertTrue(editor.isFinishing());
	}
}
