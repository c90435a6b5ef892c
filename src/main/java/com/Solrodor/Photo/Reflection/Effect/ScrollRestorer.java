package com.Solrodor.Photo.Reflection.Effect;

/**
 * Posted runnable that scrolls scrollView back to the horizontal offset stored in savedScrollX.
 */
class ScrollRestorer implements Runnable {
    final EditorActivity activity;

    ScrollRestorer(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.scrollView.scrollTo(this.activity.savedScrollX, 0);
    }
}
