/*
 * Supplies thumbnails for the editor's horizontal list in one of four modes, each using numbered
 * drawables looked up by name: 0 mode, 1 reso, 2 pin, and 3 a no-texture slot followed by filters
 * and then textures. getCount sizes each mode. getView maps a position to a drawable name,
 * resolves it with getIdentifier and passes it to the shared image loader as a drawable uri. Items
 * carry no data (getItem is null and every id is 0), so taps act on the position alone.
 */
package com.Solrodor.Photo.Reflection.Effect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Solrodor.Photo.Reflection.Effect.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class EffectThumbAdapter extends BaseAdapter {
    /**
     * Selects the thumbnail set. Values other than 0 to 3 give an empty list.
     */
    int mode = 0;
    ImageLoader imageLoader;
    ImageLoaderConfiguration config;
    DisplayImageOptions options;
    Context context;

    public EffectThumbAdapter(Context c, int mode_) {
        this.context = c;
        this.mode = mode_;

        config = new ImageLoaderConfiguration.Builder(
                this.context).build();
        // Thumbnails are cached on disk only, not in memory, and the view is not cleared before
        // loading.
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(false).cacheOnDisk(true).build();

        // Initialises the global ImageLoader singleton with this adapter's context before taking
        // the instance.
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();

    }

    @Override
    public int getCount() {
        if (this.mode == 2) {
            return Integer.valueOf(context.getString(R.string.number_of_pins));
        } else if (this.mode == 0) {
            return 18;
        } else if (this.mode == 1) {
            return 9;
        } else if (this.mode == 3) {
            // The extra 1 is the no_texture slot at position 0: with 5 filters and 3 textures the
            // count is 9.
            return (Integer.valueOf(context.getString(R.string.number_of_filter)) + 1 + Integer.valueOf(
                    context.getString(R.string.number_of_texture)));
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A new row is inflated on every call, and the recycled view passed in is discarded.
        view = inflater.inflate(R.layout.horizontal_listview_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageI);
        if (this.mode == 2) {
            // getIdentifier returns 0 for a missing drawable. In that case the image is left unset
            // and no uri is loaded.
            int location = context.getResources().getIdentifier("pin" + String.valueOf(position + 1), "drawable",
                    context.getPackageName());

            if (location > 0) {
                imageLoader.displayImage("drawable://" + location, imageView, options);
            }
        } else if (this.mode == 0) {
            int location = context.getResources().getIdentifier("mode" + String.valueOf(position + 1), "drawable",
                    context.getPackageName());
            if (location > 0) {
                imageLoader.displayImage("drawable://" + location, imageView, options);
            }
        } else if (this.mode == 1) {
            int location = context.getResources().getIdentifier("reso" + String.valueOf(position + 1), "drawable",
                    context.getPackageName());
            if (location > 0) {
                imageLoader.displayImage("drawable://" + location, imageView, options);
            }
        } else if (this.mode == 3) {
            int location = 0;
            // Position 0 shows no_texture, 1 to number_of_filter show filterN, and later positions
            // count textures from 1: with 5 filters, position 6 is texture1.
            if (position > 0) {
                if (position <= Integer.valueOf(context.getString(R.string.number_of_filter))) {
                    location = context.getResources().getIdentifier("filter" + String.valueOf(position), "drawable",
                            context.getPackageName());

                } else {
                    location = context.getResources().getIdentifier("texture"
                                    + String.valueOf(position - Integer.valueOf(context.getString(R.string.number_of_filter))),
                            "drawable", context.getPackageName());
                }
            } else {
                location = context.getResources().getIdentifier("no_texture", "drawable",
                        context.getPackageName());
            }
            if (location > 0) {
                imageLoader.displayImage("drawable://" + location, imageView, options);
            }
        }
        return view;
    }
}
