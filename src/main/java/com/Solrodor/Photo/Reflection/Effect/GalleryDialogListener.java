package com.Solrodor.Photo.Reflection.Effect;

import android.content.DialogInterface;

/* When user opens dialog and presses the ok button */
class GalleryDialogListener implements DialogInterface.OnClickListener {

	final GalleryButtonListener touchListener;

	/**
	 * The touch listener is kept here, but OK only dismisses the dialog.
	 */
	GalleryDialogListener(GalleryButtonListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
