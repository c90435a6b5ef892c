package com.Solrodor.Photo.Reflection.Effect;

import android.content.DialogInterface;

/* When user opens dialog and presses the ok button */
class InstagramErrorOkListener implements DialogInterface.OnClickListener {

	final ShareDialogListener owner;

	InstagramErrorOkListener(ShareDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Only dismisses the not-installed alert. Pressing OK triggers nothing else.
		dialog.dismiss();
	}
}
