package com.Solrodor.Photo.Reflection.Effect;

import android.content.DialogInterface;

/* When user opens dialog and presses the ok button */
class CameraDialogListener implements DialogInterface.OnClickListener {

	final CameraButtonListener touchListener;

	/**
	 * The touch listener is kept here, but OK only dismisses the dialog.
	 */
	CameraDialogListener(CameraButtonListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}

}
