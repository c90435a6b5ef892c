/*
 * Opens a single-choice dialog with two entries: save to gallery at index 0 and set as wallpaper
 * at index 1. SaveChoiceListener acts on the tapped index and SaveDialogCancelListener handles a
 * cancel. Passing -1 starts with no entry checked.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.app.AlertDialog;
import android.view.View;

class SaveOptionsClickListener implements View.OnClickListener {
    final EditorActivity activity;

    SaveOptionsClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.activity);
        builder.setSingleChoiceItems(new CharSequence[]{this.activity.getResources().getString(R.string.saveToGalery), this.activity.getResources().getString(R.string.setAsWp)},
                -1, new SaveChoiceListener(this));

        AlertDialog createDialog = builder.create();

        createDialog.setOnCancelListener(new SaveDialogCancelListener(this));
        createDialog.show();
    }
}
