/*
 * Handles a tap on an item in the editor's horizontal thumbnail list, acting by the activity's
 * current modeIndex, which the tab listeners set. Mode 2 places a sticker on the photo view at
 * once. Modes 0, 1 and 3 hide the layout and photo view, show the progress bar and start a new
 * EffectTask with task type 0, 1 or 2 and the tapped position. After any branch, including an
 * unknown modeIndex, the tap is reported to interstitialAds.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final EditorActivity activity;

    ItemClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (this.activity.modeIndex == 2) {

            // Drawable names are 1-based, so position 0 maps to pin1. getIdentifier returns 0 for
            // a missing name, and the check below skips it.
            int location = this.activity.getResources().getIdentifier("pin" + String.valueOf(position + 1), "drawable",
                    this.activity.getPackageName());

            if (location > 0) {
                this.activity.photoView.addSticker(location, true);
            }
        } else if (this.activity.modeIndex == 0) {

            this.activity.mainLayout.setVisibility(View.INVISIBLE);
            this.activity.photoView.setVisibility(View.INVISIBLE);
            this.activity.progressBar.setVisibility(View.VISIBLE);

            // The modulo keeps the index inside pages: position 20 with 18 pages gives 2. pages
            // must not be empty, or this throws.
            this.activity.currentPageIndex = position % this.activity.pages.size();
            this.activity.mainLayout.removeAllViews();

            // Only one load task is kept. Any earlier task is cancelled before its replacement is
            // stored and started.
            if (this.activity.loadTask != null) {
                this.activity.loadTask.cancel(true);
            }

            this.activity.loadTask = new EffectTask(this.activity);
            this.activity.loadTask.execute(0, position);
        } else if (this.activity.modeIndex == 1) {

            this.activity.mainLayout.setVisibility(View.INVISIBLE);
            this.activity.photoView.setVisibility(View.INVISIBLE);
            this.activity.progressBar.setVisibility(View.VISIBLE);

            this.activity.mainLayout.removeAllViews();

            if (this.activity.loadTask != null) {
                this.activity.loadTask.cancel(true);
            }

            this.activity.loadTask = new EffectTask(this.activity);
            this.activity.loadTask.execute(1, position);
        } else if (this.activity.modeIndex == 3) {

            this.activity.photoView.setBackgroundColor(Color.TRANSPARENT);
            this.activity.mainLayout.setVisibility(View.INVISIBLE);
            this.activity.photoView.setVisibility(View.INVISIBLE);
            this.activity.progressBar.setVisibility(View.VISIBLE);

            // Positions above number_of_filter are textures numbered from 1, so with 5 filters
            // position 7 loads texture2 as the background. Lower positions keep the transparent
            // background set above.
            if (position > Integer.valueOf(this.activity.getString(R.string.number_of_filter))) {
                int location = this.activity.getResources().getIdentifier("texture"
                                + String.valueOf(position - Integer.valueOf(this.activity.getString(R.string.number_of_filter))),
                        "drawable", this.activity.getPackageName());
                if (location > 0) {
                    this.activity.photoView.setBackgroundResource(location);
                }
            }

            if (this.activity.loadTask != null) {
                this.activity.loadTask.cancel(true);
            }

            this.activity.loadTask = new EffectTask(this.activity);

            this.activity.loadTask.execute(2, position);
        }
        this.activity.interstitialAds.onUserAction(MainActivity.incrementCounter());
    }
}
