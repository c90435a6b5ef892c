/*
 * In multiple pick mode, each tap asks the adapter to toggle that image's selection; nothing is
 * returned to the caller here.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemListener implements AdapterView.OnItemClickListener {

	final CustomGalleryActivity activity;

	GalleryItemListener(CustomGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {

		activity.adapter.toggleSelection(v, position);
	}
}
