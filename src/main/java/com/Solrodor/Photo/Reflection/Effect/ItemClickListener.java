package com.Solrodor.Photo.Reflection.Effect;

import android.view.View;
import android.widget.AdapterView;

/**
 * Routes a tap by modeIndex. 2 adds a sticker. 0 and 1 run EffectTask type 0 or 1. 3 sets a
 * texture and runs type 2. Any other value only reports a user action.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final EditorActivity activity;

    ItemClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        if (this.activity.modeIndex == 2) {

            // Positions are 0-based, names 1-based: position 0 is pin1. getIdentifier returns 0
            // for a missing name, so missing pins are skipped.
            int location = this.activity.getResources().getIdentifier("pin" + String.valueOf(i + 1), "drawable",
                    this.activity.getPackageName());

            if (location > 0) {
                this.activity.photoView.addSticker(location, true);
            }
        } else if (this.activity.modeIndex == 0) {

            this.activity.mainLayout.setVisibility(View.INVISIBLE);
            this.activity.photoView.setVisibility(View.INVISIBLE);
            this.activity.progressBar.setVisibility(View.VISIBLE);

            // Wraps the position into pages: with 5 pages, position 7 gives index 2. An empty
            // pages list throws ArithmeticException here.
            this.activity.currentPageIndex = i % this.activity.pages.size();
            this.activity.mainLayout.removeAllViews();

            // Keeps one EffectTask at a time. The earlier one is cancelled, with interruption
            // allowed, before being replaced.
            if (this.activity.loadTask != null) {
                this.activity.loadTask.cancel(true);
            }

            this.activity.loadTask = new EffectTask(this.activity);
            this.activity.loadTask.execute(new Integer[]{0, i});
        } else if (this.activity.modeIndex == 1) {

            this.activity.mainLayout.setVisibility(View.INVISIBLE);
            this.activity.photoView.setVisibility(View.INVISIBLE);
            this.activity.progressBar.setVisibility(View.VISIBLE);

            this.activity.mainLayout.removeAllViews();

            if (this.activity.loadTask != null) {
                this.activity.loadTask.cancel(true);
            }

            this.activity.loadTask = new EffectTask(this.activity);
            this.activity.loadTask.execute(new Integer[]{1, i});
        } else if (this.activity.modeIndex == 3) {

            // Clears any earlier texture to transparent. Position 0 and filter positions keep it
            // that way.
            this.activity.photoView.setBackgroundColor(0);
            this.activity.mainLayout.setVisibility(View.INVISIBLE);
            this.activity.photoView.setVisibility(View.INVISIBLE);
            this.activity.progressBar.setVisibility(View.VISIBLE);

            // Positions above number_of_filter are textures. With 10 filters, position 12 loads
            // texture2.
            if (i > Integer.valueOf(this.activity.getString(R.string.number_of_filter))) {
                int location2 = this.activity.getResources().getIdentifier("texture"
                                + String.valueOf(i - Integer.valueOf(this.activity.getString(R.string.number_of_filter))),
                        "drawable", this.activity.getPackageName());
                if (location2 > 0) {
                    this.activity.photoView.setBackgroundResource(location2);
                }
            }

            if (this.activity.loadTask != null) {
                this.activity.loadTask.cancel(true);
            }

            this.activity.loadTask = new EffectTask(this.activity);

            this.activity.loadTask.execute(new Integer[]{2, i});
        }
        // Reported for every tap, whatever the mode.
        this.activity.interstitialAds.onUserAction(MainActivity.incrementCounter());
    }
}
