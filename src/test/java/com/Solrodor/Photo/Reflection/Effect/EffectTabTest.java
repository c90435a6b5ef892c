package com.Solrodor.Photo.Reflection.Effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Effect tab: each tap goes through ItemClickListener (modeIndex 3) and EffectTask type 2,
 * on a 40 x 40 photo whose left half is Fixtures.A and right half Fixtures.B.
 */
@RunWith(RobolectricTestRunner.class)
public class EffectTabTest {

	/** {position, x, y, expected colour}; (5, 5) is inside A, (19, 5) is A's last column next to B. */
	private static final int[][] FILTERS = {
			{1, 5, 5, Color.rgb(124, 124, 124)}, // grayscale
			{2, 5, 5, Color.rgb(255, 38, 0)}, // contrast 80
			{3, 5, 5, Color.rgb(255, 255, 255)}, // pencil sketch of a flat area
			{4, 5, 5, Color.rgb(127, 127, 127)}, // emboss
			{5, 5, 5, Color.rgb(55, 155, 205)}, // invert
			{6, 5, 5, Color.rgb(157, 39, 10)}, // gamma 0.5
			{7, 5, 5, Color.rgb(120, 60, 30)}, // colour filter 0.6
			{8, 5, 5, Color.rgb(153, 51, 0)}, // colour depth 5
			{9, 5, 5, Color.rgb(119, 119, 107)}, // Beige tint
			{10, 5, 5, Color.rgb(124, 111, 95)}, // Bisque tint
			{11, 5, 5, Color.rgb(70, 91, 70)}, // DarkSeaGreen tint
			{12, 5, 5, Color.rgb(108, 89, 66)}, // BurlyWood tint
			{13, 5, 5, Color.rgb(92, 89, 52)}, // DarkKhaki tint
			{14, 5, 5, Color.rgb(200, 50, 50)}, // green x 0.5
			{15, 5, 5, Color.rgb(250, 150, 100)}, // brightness +50
			{16, 5, 5, Color.rgb(200, 100, 255)}, // blue x 6.7
			{17, 5, 5, Color.rgb(224, 204, 255)}, // sepia toning
			{18, 19, 5, Color.rgb(255, 113, 0)}, // sharpen: (5A - 2B) / 3 at the boundary
			{19, 5, 5, Color.rgb(95, 95, 95)}, // engrave
			{20, 5, 5, Color.rgb(100, 50, 25)}, // old TV: odd row halved
	};

	@Test
	public void eachFilterGivesItsOwnPixelsInScaledBitmapAndCells() throws Exception {
		EditorActivity editor = Fixtures.editorWithPhoto(40, 40);
		Bitmap source = editor.sourceBitmap.copy(Bitmap.Config.ARGB_8888, false);
		for (int[] row : FILTERS) {
			int position = row[0], x = row[1], y = row[2];
			Fixtures.chooseItem(editor, editor.effectButton, position);
			String what = "filter " + position;
			assertEquals(what, View.VISIBLE, editor.mainLayout.getVisibility());
			assertEquals(what, row[3], editor.scaledBitmap.getPixel(x, y));
			assertNotEquals(what + " left the pixel as it was", source.getPixel(x, y), editor.scaledBitmap.getPixel(x, y));
			assertTrue(what + " changed sourceBitmap", source.sameAs(editor.sourceBitmap));
			if (position == 5) {
				// The single cell shows the photo unmirrored, A on its left.
				assertEquals(row[3], Fixtures.picture(editor).getPixel(40, 150));
			}
		}
	}

	@Test
	public void textureSetsBackgroundAndPlainCopiesGiveThePhotoBack() throws Exception {
		EditorActivity editor = Fixtures.editorWithPhoto(40, 40);
		Fixtures.chooseItem(editor, editor.effectButton, 7);
		Fixtures.chooseItem(editor, editor.effectButton, 0);
		assertTrue("no_texture", editor.scaledBitmap.sameAs(editor.sourceBitmap));
		assertEquals(Fixtures.A, editor.scaledBitmap.getPixel(5, 5));

		Fixtures.chooseItem(editor, editor.effectButton, 7);
		Fixtures.chooseItem(editor, editor.effectButton, 21);
		assertTrue("texture1", editor.scaledBitmap.sameAs(editor.sourceBitmap));
		assertEquals(Fixtures.B, editor.scaledBitmap.getPixel(35, 5));
		Drawable background = editor.photoView.getBackground();
		assertTrue(background instanceof BitmapDrawable);
		assertEquals(R.drawable.texture1, shadowOf(background).getCreatedFromResId());

		Fixtures.chooseItem(editor, editor.effectButton, 1);
		background = editor.photoView.getBackground();
		assertTrue(background instanceof ColorDrawable);
		assertEquals(0, ((ColorDrawable) background).getColor());
	}
}
