/*
 * Gives the gallery button a pressed image while it is touched. On release it opens EditorActivity
 * with the "camera" extra set to false if external storage is mounted. Otherwise it shows a
 * non-cancelable alert whose message ends with the current storage state.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

class GalleryButtonListener implements View.OnTouchListener {
	final MainActivity activity;

	GalleryButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.galleryButton.setImageResource(R.drawable.gallery_btnsel);
			break;

		case MotionEvent.ACTION_UP:
			activity.galleryButton.setImageResource(R.drawable.gallery_btn);
			// storageState holds the value read in MainActivity.onCreate; it is not a fresh
			// reading taken at tap time.
			if (activity.storageState.equals(Environment.MEDIA_MOUNTED)) {
				Intent i = new Intent(activity, EditorActivity.class);
				i.putExtra("camera", false);
				activity.startActivity(i);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(
						activity.getString(R.string.external_storage_message)
								+ activity.storageState)
						.setCancelable(false)
						.setPositiveButton(R.string.ok,
								new GalleryDialogListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			}
			break;
		}
		return true;
	}
}
