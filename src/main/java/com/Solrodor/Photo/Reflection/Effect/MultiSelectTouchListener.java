/*
 * When the next button is released in multiple pick mode, the selected images go back to the
 * caller in two parallel extras, all_path and all_bolean. Index i of both describes the same
 * image, and the gallery then finishes. If nothing is selected, only a short toast is shown.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.Solrodor.Photo.Reflection.Effect.model.GalleryImage;

import java.util.ArrayList;

class MultiSelectTouchListener implements View.OnTouchListener {
	final CustomGalleryActivity activity;

	MultiSelectTouchListener(CustomGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (activity.adapter.getSelectedCount() > 0) {
				ArrayList<GalleryImage> selectedItems = activity.adapter
						.getSelectedItems();
				String[] allPath = new String[selectedItems.size()];
				boolean[] allBolean = new boolean[selectedItems.size()];

				for (int i = 0; i < allPath.length; i++) {
					allPath[i] = selectedItems.get(i).path;
					allBolean[i] = selectedItems.get(i).isOnSdCard;
				}

				Intent data = new Intent().putExtra("all_path", allPath)
						.putExtra("all_bolean", allBolean);

				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			} else {
				Toast.makeText(activity,
						activity.getString(R.string.min_photo_alert),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		// Returns true for every event, so the view keeps receiving the gesture through ACTION_UP.
		return true;
	}
}
