/*
 * Holds the thumbnail and selection-mark views of one gallery row, which GalleryAdapter stores as
 * that row's tag.
 */
package com.Solrodor.Photo.Reflection.Effect.adapter;

import android.widget.ImageView;

public class ViewHolder {
    final GalleryAdapter adapter;
    ImageView thumb;
    ImageView selectedMark;

    public ViewHolder(GalleryAdapter adapter) {
        this.adapter = adapter;
    }
}
