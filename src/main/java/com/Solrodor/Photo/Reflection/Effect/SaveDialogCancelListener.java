/*
 * When the save-options dialog is cancelled without a choice, this still reports a user action to
 * interstitialAds, using MainActivity.incrementCounter.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.content.DialogInterface;

class SaveDialogCancelListener implements DialogInterface.OnCancelListener {
    final SaveOptionsClickListener parent;

    SaveDialogCancelListener(SaveOptionsClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.parent.activity.interstitialAds.onUserAction(MainActivity.incrementCounter());
    }
}
