/*
 * Image-loading callback for gallery photos read from the SD card. When a load starts, it puts the
 * no_media placeholder in the holder's thumbnail, so a reused row stops showing its earlier photo
 * while the new one loads. It then runs the default handling.
 */
package com.Solrodor.Photo.Reflection.Effect.adapter;

import android.view.View;

import com.Solrodor.Photo.Reflection.Effect.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class FileLoadListener extends SimpleImageLoadingListener {
    final GalleryAdapter adapter;
    private final ViewHolder holder;

    FileLoadListener(GalleryAdapter adapter, ViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
        holder.thumb.setImageResource(R.drawable.no_media);
        super.onLoadingStarted(s, view);
    }
}
