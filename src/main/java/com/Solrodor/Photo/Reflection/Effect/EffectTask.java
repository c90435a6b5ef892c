/*
 * Applies a frame-shape or filter change off the main thread and then updates the editor on the
 * main thread. The first parameter picks the kind (1 for shape, 2 for filter) and the second picks
 * the option. doInBackground writes its results straight into the editor's fields (padding, canvas
 * size, scaledBitmap) and returns the kind. onPostExecute uses that kind to choose how to redraw,
 * then shows the layouts and hides the progress bar. Shape work checks for cancellation between
 * steps and returns 0 early.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.Solrodor.Photo.Reflection.Effect.util.ImageFilters;

import cn.Ragnarok.a;

class EffectTask extends AsyncTask<Integer, Void, Integer> {

	final EditorActivity editorActivity;

	EffectTask(EditorActivity editorActivity) {
		this.editorActivity = editorActivity;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		return applyEffect(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		finishEffect(result);
	}

	/**
	 * Only an array of exactly two values changes anything; any other length still returns
	 * params[0].
	 */
	protected Integer applyEffect(Integer[] params) {
		if (params.length == 2) {
			if (params[0] == 1) {
				if (isCancelled()) {
					return 0;
				}
				/* Change frame shape: width-to-height ratio is aspectWidth : aspectHeight */
				int aspectWidth = 0, aspectHeight = 0;
				// Options 5 to 8 (taller than wide) set a padding of 20, and options 0 to 4 set 0.
				// Any other option sets both ratio terms to 0 and keeps the previous padding.
				switch (params[1]) {
				case 0:
					aspectWidth = 1;
					aspectHeight = 1;
					editorActivity.defaultPadding = 0;
					break;
				case 1:
					aspectWidth = 4;
					aspectHeight = 3;
					editorActivity.defaultPadding = 0;
					break;
				case 2:
					aspectWidth = 3;
					aspectHeight = 2;
					editorActivity.defaultPadding = 0;
					break;
				case 3:
					aspectWidth = 5;
					aspectHeight = 3;
					editorActivity.defaultPadding = 0;
					break;
				case 4:
					aspectWidth = 2;
					aspectHeight = 1;
					editorActivity.defaultPadding = 0;
					break;
				case 5:
					aspectWidth = 3;
					aspectHeight = 4;
					editorActivity.defaultPadding = 20;
					break;
				case 6:
					aspectWidth = 2;
					aspectHeight = 3;
					editorActivity.defaultPadding = 20;
					break;
				case 7:
					aspectWidth = 3;
					aspectHeight = 5;
					editorActivity.defaultPadding = 20;
					break;
				case 8:
					aspectWidth = 1;
					aspectHeight = 2;
					editorActivity.defaultPadding = 20;
					break;
				default:
					aspectWidth = 0;
					aspectHeight = 0;
					break;
				}

				// Width is the screen width minus the padding scaled by uiScale and rounded.
				// Height then follows from the ratio using integer division. Example: width 1080,
				// padding 20 and uiScale 2 give 1080 - 40 = 1040; for 3:4 the height is 1040 * 4 /
				// 3 = 1386.
				editorActivity.canvasWidth = editorActivity.displayMetrics.widthPixels
						- (int) (editorActivity.defaultPadding
								* editorActivity.uiScale + 0.5f);
				editorActivity.canvasHeight = editorActivity.canvasWidth * aspectHeight
						/ aspectWidth;

				/*
				 * If the computed height does not fit into the container
				 * layout, fit the height and recalculate the width
				 */
				if (editorActivity.canvasHeight > editorActivity.containerLayout
						.getHeight()
						- (int) (editorActivity.defaultPadding
								* editorActivity.uiScale + 0.5f)) {
					// Caps the height to the container height minus the same padding, then derives
					// the width from the ratio, so the shape is kept. Example: a container of 1200
					// gives a height of 1160 and a width of 1160 * 3 / 4 = 870.
					editorActivity.canvasHeight = editorActivity.containerLayout
							.getHeight()
							- (int) (editorActivity.defaultPadding
									* editorActivity.uiScale + 0.5f);
					editorActivity.canvasWidth = editorActivity.canvasHeight
							* aspectWidth / aspectHeight;
				}

				if (isCancelled()) {
					return 0;
				}

				// Called only after the canvas size is final and cancellation has been checked
				// again.
				editorActivity.buildLayoutGrid();

				if (isCancelled()) {
					return 0;
				}

			} else if (params[0] == 2) {

				/* Change mirror effect */
				if (params[1] <= Integer.valueOf(editorActivity
						.getString(R.string.number_of_filter))) {

					// Every case derives scaledBitmap from sourceBitmap, not from the previous
					// result, so choosing a new filter replaces the old one rather than adding to
					// it.
					switch (params[1]) {
					case 0:
						editorActivity.scaledBitmap = Bitmap
								.createBitmap(editorActivity.sourceBitmap);
						break;

					case 1:
						editorActivity.scaledBitmap = ImageFilters.toGrayscale(
								editorActivity.sourceBitmap);
						break;

					case 2:
						editorActivity.scaledBitmap = ImageFilters.adjustContrast(
								editorActivity.sourceBitmap, 80.0);
						break;
					case 3:
						editorActivity.scaledBitmap = a.a(
								editorActivity.sourceBitmap, 17);
						break;
					case 4:
						editorActivity.scaledBitmap = ImageFilters.emboss(
								editorActivity.sourceBitmap);
						break;
					case 5:
						editorActivity.scaledBitmap = ImageFilters.invert(
								editorActivity.sourceBitmap);
						break;
					case 6:
						editorActivity.scaledBitmap = ImageFilters.adjustGamma(
								editorActivity.sourceBitmap, 0.5, 0.5, 0.5);
						break;
					case 7:
						editorActivity.scaledBitmap = ImageFilters.applyColorFilter(
								editorActivity.sourceBitmap, 0.6, 0.6, 0.6);
						break;
					case 8:
						editorActivity.scaledBitmap = ImageFilters.reduceColorDepth(
								editorActivity.sourceBitmap, 5);
						break;
					case 9:

						editorActivity.scaledBitmap = ImageFilters.tintWithColor(
								editorActivity.sourceBitmap, editorActivity
										.getResources().getColor(R.color.Beige));
						break;
					case 10:

						editorActivity.scaledBitmap = ImageFilters.tintWithColor(
								editorActivity.sourceBitmap, editorActivity
										.getResources().getColor(R.color.Bisque));
						break;

					case 11:

						editorActivity.scaledBitmap = ImageFilters.tintWithColor(
								editorActivity.sourceBitmap, editorActivity
										.getResources().getColor(
												R.color.DarkSeaGreen));
						break;
					case 12:

						editorActivity.scaledBitmap = ImageFilters.tintWithColor(
								editorActivity.sourceBitmap, editorActivity
										.getResources().getColor(
												R.color.BurlyWood));
						break;
					case 13:

						editorActivity.scaledBitmap = ImageFilters.tintWithColor(
								editorActivity.sourceBitmap, editorActivity
										.getResources().getColor(R.color.DarkKhaki));
						break;
					case 14:

						editorActivity.scaledBitmap = ImageFilters.boostChannel(
								editorActivity.sourceBitmap, 2, 0.5f);
						break;

					case 15:
						editorActivity.scaledBitmap = ImageFilters.adjustBrightness(
								editorActivity.sourceBitmap, 50);
						break;
					case 16:
						editorActivity.scaledBitmap = ImageFilters.boostChannel(
								editorActivity.sourceBitmap, 3, 6.7f);
						break;
					case 17:
						editorActivity.scaledBitmap = ImageFilters.applySepiaToning(
								editorActivity.sourceBitmap, 1, 100.0,
								80.0, 200.0);
						break;
					case 18:
						editorActivity.scaledBitmap = ImageFilters.sharpen(editorActivity.sourceBitmap);
						break;
					case 19:
						editorActivity.scaledBitmap = ImageFilters.engrave(editorActivity.sourceBitmap);
						break;
					case 20:
						editorActivity.scaledBitmap = a
						.a(editorActivity.sourceBitmap, 7);
						break;

					default:
						editorActivity.scaledBitmap = Bitmap
								.createBitmap(editorActivity.sourceBitmap);
						break;
					}
				} else {
					// Options above the number_of_filter value get sourceBitmap passed through
					// Bitmap.createBitmap with no filter, the same as option 0 and the default
					// case.
					editorActivity.scaledBitmap = Bitmap
							.createBitmap(editorActivity.sourceBitmap);
				}
			}
		}
		// Returns the kind, not the option, so finishEffect can tell a filter change (2) from a
		// shape change.
		return params[0];
	}

	protected void finishEffect(Integer result) {
		// Any result other than 2 goes through addPhotoViews; only a filter change takes the
		// refreshPhotoViews path.
		if (result == 2) {
			/* The filter was changed */
			editorActivity.refreshPhotoViews();
		} else {
			/* The frame shape was changed */
			editorActivity.addPhotoViews();
		}
		/* Set layouts visibility to VISIBLE */
		editorActivity.mainLayout.setVisibility(View.VISIBLE);
		// The views become visible only after the work has finished, at the same moment the
		// progress bar is hidden.
		editorActivity.photoView.setVisibility(View.VISIBLE);
		/* Set progressbar visibility to INVISIBLE */
		editorActivity.progressBar.setVisibility(View.INVISIBLE);

	}
}
