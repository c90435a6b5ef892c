/*
 * Closes the dialog when its button is pressed and leaves the editor screen open.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final EditorActivity editorActivity;
	DismissDialogListener(EditorActivity editorActivity) {
		this.editorActivity = editorActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
