/*
 * Swaps the camera button image between pressed and normal while it is touched. On release it
 * opens EditorActivity with the "camera" extra set to true if the device reports a camera feature;
 * otherwise it shows a non-cancelable alert whose OK button only dismisses it.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class CameraButtonListener implements View.OnTouchListener {
	final MainActivity activity;

	CameraButtonListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.cameraButton.setImageResource(R.drawable.camera_btnsel);
			break;

		case MotionEvent.ACTION_UP:
			activity.cameraButton.setImageResource(R.drawable.camera_btn);
			if (MainActivity.hasCamera(activity)) {
				Intent i = new Intent(activity, EditorActivity.class);
				i.putExtra("camera", true);
				activity.startActivity(i);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(activity.getString(R.string.noCamera))
						.setCancelable(false)
						.setPositiveButton(R.string.ok,
								new CameraDialogListener(this));

				AlertDialog alert = builder.create();
				alert.show();
			}
			break;
		}
		// Returning true consumes each event, so the ACTION_UP of the same gesture still reaches
		// this listener.
		return true;
	}

}
