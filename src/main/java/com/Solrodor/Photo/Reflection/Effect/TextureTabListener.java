/*
 * Switches the editor to the texture and filter list. It records scrollView's offset and sets
 * modeIndex 3, so list taps start an EffectTask of type 2. It then attaches textureAdapter, leaves
 * editor state, hides save and share and shows the background container. This listener makes no
 * interstitialAds call.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.view.View;

import com.Solrodor.Photo.Reflection.Effect.customComponents.HorizontalListView;

class TextureTabListener implements View.OnClickListener {
    final EditorActivity activity;

    TextureTabListener(EditorActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.savedScrollX = this.activity.scrollView.getScrollX();
        this.activity.modeIndex = 3;
        this.activity.closeButton.setImageResource(R.drawable.effect_btn);

        this.activity.bgListView = (HorizontalListView) this.activity.findViewById(R.id.bgListViewH);
        this.activity.bgListView.setAdapter(this.activity.textureAdapter);

        this.activity.inEditor = false;
        this.activity.saveButton.setVisibility(View.GONE);
        this.activity.shareButton.setVisibility(View.GONE);
        this.activity.bgContainer.setVisibility(View.VISIBLE);
    }
}
