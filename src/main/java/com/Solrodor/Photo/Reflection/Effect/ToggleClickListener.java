/*
 * Returns to editing: sets inEditor and shows the edit controls. It then posts
 * DeferredScrollRunnable, so scrollView returns to savedScrollX after the queued UI work runs, and
 * reports the action.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final EditorActivity activity;

    ToggleClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.inEditor = true;
        this.activity.showEditControls();
        this.activity.scrollView.post(new DeferredScrollRunnable(this));
        this.activity.interstitialAds.onUserAction(MainActivity.incrementCounter());
    }
}
