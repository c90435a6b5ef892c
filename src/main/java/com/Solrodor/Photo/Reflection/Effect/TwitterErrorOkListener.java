package com.Solrodor.Photo.Reflection.Effect;

import android.content.DialogInterface;

/* When user opens dialog and presses the ok button */
class TwitterErrorOkListener implements DialogInterface.OnClickListener {

	final ShareDialogListener owner;

	TwitterErrorOkListener(ShareDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Only dismisses the not-installed alert. OK triggers nothing else.
		dialog.dismiss();
	}
}
