package com.Solrodor.Photo.Reflection.Effect.adapter;

import android.view.View;

import com.Solrodor.Photo.Reflection.Effect.R;
import com.a.a.b.a.l;

class AssetLoadListener extends l {
    final GalleryAdapter adapter;
    private final ViewHolder holder;

    AssetLoadListener(GalleryAdapter adapter, ViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void a(String s, View view) {
        holder.thumb.setImageResource(R.drawable.no_media);
        super.a(s, view);
    }
}
