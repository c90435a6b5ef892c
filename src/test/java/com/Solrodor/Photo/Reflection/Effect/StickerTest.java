/*
 * Puts stickers on a 40 x 40 photo in the editor, then sends made-up touch events to the photo
 * view. The tests check pixels of the rendered picture and which drawable resource the remove
 * button shows: remove_btnsel while a sticker is selected, remove_btn otherwise. Every test starts
 * with addPin, which sets the shared fields.
 */
package com.Solrodor.Photo.Reflection.Effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stickers from the sticker tab: added, selected, dragged, pinched, removed and saved. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {
	/**
	 * pin1's colour at its centre, compared exactly, not near.
	 */
	static final int RED = 0xFFE53935;

	EditorActivity editor;
	Bitmap photo;
	/**
	 * The photo view's centre in its parent's coordinates, the same coordinates in which the tests
	 * read picture pixels.
	 */
	int cx, cy;

	/** The editor on a 40 x 40 photo with pin1 added from the sticker tab; photo is the picture before. */
	void addPin() throws Exception {
		editor = Fixtures.editorWithPhoto(40, 40);
		Fixtures.click(editor.pinsButton);
		// Captured before the item is chosen, so photo is the picture with no sticker.
		photo = Fixtures.picture(editor);
		cx = editor.photoView.getLeft() + editor.photoView.getWidth() / 2;
		cy = editor.photoView.getTop() + editor.photoView.getHeight() / 2;
		Fixtures.chooseItem(editor, editor.pinsButton, 0);
	}

	void assertRemoveImage(int resId) {
		// Robolectric records the resource each drawable was loaded from, which shows the button's
		// state without comparing pixels.
		assertEquals(resId, shadowOf(editor.removeButton.getDrawable()).getCreatedFromResId());
	}

	/** A finger on the photo view, offset from the sticker's start centre. */
	void finger(int action, float dx, float dy) {
		// Subtracting the view's left and top makes the point local to the photo view. An offset
		// of 5 - cx gives local x 5 - left, which is parent x 5.
		Fixtures.touch(editor.photoView, action, cx - editor.photoView.getLeft() + dx, cy - editor.photoView.getTop() + dy);
	}

	/** Two fingers at offsets (dx, dy) and (-dx, -dy) from the centre. */
	void fingers(int action, float dx, float dy) {
		// Pointer 0 goes at (-dx, -dy) and pointer 1 at (dx, dy), mirrored about the centre.
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = cx - editor.photoView.getLeft() + (i == 0 ? -dx : dx);
			coords[i].y = cy - editor.photoView.getTop() + (i == 0 ? -dy : dy);
		}
		long now = SystemClock.uptimeMillis();
		// Two pointers, with zero meta state, buttons, device, edge flags, source and flags, and
		// precision 1.
		MotionEvent event = MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
		editor.photoView.dispatchTouchEvent(event);
		// The event goes back to the pool only after dispatch, which has already handled it.
		event.recycle();
	}

	@Test
	public void tabItemAddsSelectedStickerThatDragsAndRemoves() throws Exception {
		addPin();
		Bitmap picture = Fixtures.picture(editor);
		assertEquals(RED, picture.getPixel(cx, cy));
		Fixtures.assertNear(Color.WHITE, picture.getPixel(cx - 40, cy - 40), 10);
		assertRemoveImage(R.drawable.remove_btnsel);

		finger(MotionEvent.ACTION_DOWN, 0, 0);
		finger(MotionEvent.ACTION_MOVE, -50, 0);
		finger(MotionEvent.ACTION_MOVE, -100, 0);
		finger(MotionEvent.ACTION_UP, -100, 0);
		picture = Fixtures.picture(editor);
		assertEquals(photo.getPixel(cx, cy), picture.getPixel(cx, cy));
		// After the drag, the centre shows the photo again and the sticker sits 100 px to the
		// left.
		assertEquals(RED, picture.getPixel(cx - 100, cy));
		assertRemoveImage(R.drawable.remove_btnsel);

		Fixtures.click(editor.removeButton);
		assertTrue("picture is the photo again", Fixtures.picture(editor).sameAs(photo));
		assertRemoveImage(R.drawable.remove_btn);
	}

	@Test
	public void touchSelectsTopmostStickerAndEmptySpaceOrSharingClearsIt() throws Exception {
		addPin();
		Fixtures.chooseItem(editor, editor.pinsButton, 1);
		// Parent point (5, 5) lies outside both stickers, so a tap there clears the selection and
		// the frame.
		finger(MotionEvent.ACTION_DOWN, 5 - cx, 5 - cy);
		finger(MotionEvent.ACTION_UP, 5 - cx, 5 - cy);
		assertRemoveImage(R.drawable.remove_btn);
		assertEquals("no frame", photo.getPixel(cx - 40, cy - 40), Fixtures.picture(editor).getPixel(cx - 40, cy - 40));

		// pin1 (red) lies under pin2 (green), both at the centre: the finger takes pin2.
		finger(MotionEvent.ACTION_DOWN, 0, 0);
		finger(MotionEvent.ACTION_MOVE, -100, 0);
		finger(MotionEvent.ACTION_UP, -100, 0);
		assertRemoveImage(R.drawable.remove_btnsel);
		Bitmap picture = Fixtures.picture(editor);
		assertEquals("pin1 stays", RED, picture.getPixel(cx, cy));
		assertEquals("pin2 moved", 0xFF43A047, picture.getPixel(cx - 100, cy));
		assertEquals("pin2 framed", Color.WHITE, picture.getPixel(cx - 140, cy - 40));

		// Close leaves the selection in place, while share clears it.
		Fixtures.click(editor.closeButton);
		assertRemoveImage(R.drawable.remove_btnsel);
		Fixtures.click(editor.shareButton);
		assertRemoveImage(R.drawable.remove_btn);
		assertEquals("no frame", Fixtures.A, Fixtures.picture(editor).getPixel(cx - 140, cy - 40));
	}

	@Test
	public void twoFingersScaleAndTurnTheSticker() throws Exception {
		addPin();
		// Each finger ends at (d, d), 30 px from the centre at 45 degrees: from ±10 on the x axis
		// (20 apart) to 60 apart.
		float d = (float) (30 / Math.sqrt(2));
		finger(MotionEvent.ACTION_DOWN, -10, 0);
		// The pointer-index bits say pointer 1 went down, while pointer 0 stays at (-10, 0).
		fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 0);
		fingers(MotionEvent.ACTION_MOVE, d, d);
		fingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), d, d);
		// Only pointer 0 is left, so the last up event carries its final place (-d, -d).
		finger(MotionEvent.ACTION_UP, -d, -d);

		// From 20 px apart to 60 px apart, turned by 45 degrees: scale 3, the circle's radius 108.
		Bitmap picture = Fixtures.picture(editor);
		assertEquals(RED, picture.getPixel(cx, cy));
		// Both 100 px points lie inside the scaled circle, whose radius is 108.
		assertEquals(RED, picture.getPixel(cx + 100, cy));
		assertEquals(RED, picture.getPixel(cx - 100, cy));
		// The middle of the frame's right edge, 120 px from the centre, turned 45 degrees.
		int edge = (int) (120 / Math.sqrt(2));
		Fixtures.assertNear(Color.WHITE, picture.getPixel(cx + edge, cy + edge), 25);
		// An unturned frame would cross (cx + 120, cy), and that pixel still matches the photo.
		assertEquals("no unturned frame", photo.getPixel(cx + 120, cy), picture.getPixel(cx + 120, cy));
	}

	@Test
	public void savedPictureHoldsTheStickerWithoutFrame() throws Exception {
		addPin();
		// Close keeps the frame on screen, which is checked next, but the saved file must not
		// contain it.
		Fixtures.click(editor.closeButton);
		Bitmap shown = Fixtures.picture(editor);
		Fixtures.assertNear(Color.WHITE, shown.getPixel(cx - 40, cy - 40), 10);
		Fixtures.choose(editor.saveButton, 0);

		File[] pictures = Fixtures.savedPictures();
		// Exactly one file is written per save.
		assertEquals(1, pictures.length);
		Bitmap saved = BitmapFactory.decodeFile(pictures[0].getPath());
		assertEquals(shown.getWidth(), saved.getWidth());
		assertEquals(shown.getHeight(), saved.getHeight());
		Fixtures.assertNear(RED, saved.getPixel(cx, cy));
		// The frame corner shows the photo's pixel in the saved file, not white.
		Fixtures.assertNear(Fixtures.A, saved.getPixel(cx - 40, cy - 40));
		Fixtures.assertNear(Fixtures.B, saved.getPixel(cx + 40, cy - 40));
		assertRemoveImage(R.drawable.remove_btn);
	}
}
