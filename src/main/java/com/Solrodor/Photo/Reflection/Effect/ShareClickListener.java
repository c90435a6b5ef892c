/*
 * Clears the photo view's selection and opens a single-choice list of Facebook, Twitter and
 * Instagram. ShareDialogListener handles a pick, and ShareCancelListener handles a cancel.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.app.AlertDialog;
import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final EditorActivity activity;

	ShareClickListener(EditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoView.clearSelection();
		// Share menu items
		CharSequence items[] = new CharSequence[] { "Facebook", "Twitter",
				"Instagram" };
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// -1 means no item starts checked.
		builder.setSingleChoiceItems(items, -1, new ShareDialogListener(this));
		AlertDialog dialog = builder.create();
		dialog.setOnCancelListener(new ShareCancelListener(this));
		dialog.show();
	}

}
