/*
 * Forwards a click to the editor's photo view by calling its handleActionClick; when photoView is
 * null the click is ignored.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final EditorActivity activity;

    ActionClickListener(EditorActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.photoView != null) {
            this.activity.photoView.handleActionClick();
        }
    }
}
