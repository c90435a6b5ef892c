package com.Solrodor.Photo.Reflection.Effect;

/**
 * Restores the offset stored in savedScrollX. Same body as ScrollRestorer.
 */
class DeferredScrollRunnable implements Runnable {
    final ToggleClickListener parent;

    DeferredScrollRunnable(ToggleClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void run() {
        this.parent.activity.scrollView.scrollTo(this.parent.activity.savedScrollX, 0);
    }
}
