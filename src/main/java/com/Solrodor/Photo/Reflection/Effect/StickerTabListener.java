/*
 * Switches the editor to sticker placement. It records scrollView's offset in savedScrollX and
 * sets modeIndex 2, so list taps add a pin sticker. It then attaches stickerAdapter, leaves editor
 * state, hides save and share, shows the background container and reports the action to
 * interstitialAds.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.view.View;

import com.Solrodor.Photo.Reflection.Effect.customComponents.HorizontalListView;

class StickerTabListener implements View.OnClickListener {
    final EditorActivity activity;

    StickerTabListener(EditorActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.savedScrollX = this.activity.scrollView.getScrollX();
        this.activity.modeIndex = 2;
        this.activity.closeButton.setImageResource(R.drawable.sticker_btn);

        this.activity.bgListView = (HorizontalListView) this.activity.findViewById(R.id.bgListViewH);
        this.activity.bgListView.setAdapter(this.activity.stickerAdapter);

        this.activity.inEditor = false;
        this.activity.saveButton.setVisibility(View.GONE);
        this.activity.shareButton.setVisibility(View.GONE);
        this.activity.bgContainer.setVisibility(View.VISIBLE);
        this.activity.interstitialAds.onUserAction(MainActivity.incrementCounter());
    }
}
