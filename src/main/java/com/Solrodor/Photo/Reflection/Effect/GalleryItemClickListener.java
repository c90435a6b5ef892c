/*
 * In single pick mode, returns the tapped image to the caller. Its path and isOnSdCard flag go
 * into single_path and single_isOnSdCard with RESULT_OK, and then the gallery finishes.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.Solrodor.Photo.Reflection.Effect.model.GalleryImage;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final CustomGalleryActivity activity;

	GalleryItemClickListener(CustomGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		GalleryImage item = activity.adapter.getPhoto(position);

		Intent data = new Intent().putExtra("single_path", item.path)
				.putExtra("single_isOnSdCard", item.isOnSdCard);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
