/*
 * Confirms leaving the editor: it dismisses the dialog first and then finishes EditorActivity,
 * closing the screen behind the dialog.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final EditorActivity editorActivity;

	ExitDialogListener(EditorActivity editorActivity) {
		this.editorActivity = editorActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		editorActivity.finish();
	}
}
