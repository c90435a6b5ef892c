/*
 * Switches the editor to the reso list with the same steps as the other tab listeners. First it
 * saves scrollView's current offset in savedScrollX for ToggleClickListener to restore. It then
 * looks up the list again, attaches resoAdapter, clears inEditor, hides save and share, shows the
 * background container and reports the action.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.view.View;

import com.Solrodor.Photo.Reflection.Effect.customComponents.HorizontalListView;

/**
 * Selects modeIndex 1 and shows resoAdapter. Taps then start an EffectTask with type 1.
 */
class ResoTabListener implements View.OnClickListener {
    final EditorActivity activity;

    ResoTabListener(EditorActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.savedScrollX = this.activity.scrollView.getScrollX();
        this.activity.modeIndex = 1;
        this.activity.closeButton.setImageResource(R.drawable.reso_btn);

        this.activity.bgListView = (HorizontalListView) this.activity.findViewById(R.id.bgListViewH);
        this.activity.bgListView.setAdapter(this.activity.resoAdapter);

        this.activity.inEditor = false;
        this.activity.saveButton.setVisibility(View.GONE);
        this.activity.shareButton.setVisibility(View.GONE);
        this.activity.bgContainer.setVisibility(View.VISIBLE);
        this.activity.interstitialAds.onUserAction(MainActivity.incrementCounter());
    }
}
