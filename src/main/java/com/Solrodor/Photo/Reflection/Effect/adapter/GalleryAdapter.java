/*
 * Backs a photo picker of GalleryImage entries taken from the SD card or the app's assets, with
 * optional multi-select. setItems replaces the list. getView binds each row through a ViewHolder
 * stored as the row's tag and starts the image load. toggleSelection flips an item's selected flag
 * and the row's mark, with at most six items selected. getSelectedItems then collects the flagged
 * items in list order.
 */
package com.Solrodor.Photo.Reflection.Effect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.Solrodor.Photo.Reflection.Effect.MainActivity;
import com.Solrodor.Photo.Reflection.Effect.R;
import com.Solrodor.Photo.Reflection.Effect.util.ActivityHelper;
import com.Solrodor.Photo.Reflection.Effect.model.GalleryImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    /**
     * Counts items selected through toggleSelection. setItems does not change this count.
     */
    int selectedCount = 0;
    ActivityHelper tracker;
    ImageLoader imageLoader;
    private ArrayList<GalleryImage> items = new ArrayList<GalleryImage>();
    private LayoutInflater inflater;
    private boolean multiSelect;
    private Context context;

    public GalleryAdapter(Context c, ImageLoader imageLoader_) {
        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = c;
        tracker = new ActivityHelper(c);
        // The loader is supplied by the caller and is not initialised here.
        this.imageLoader = imageLoader_; // just assign imageloader

    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public GalleryImage getPhoto(int position) {
        return items.get(position);
    }

    /**
     * v must be a row built by getView, because its tag is read as a ViewHolder to update the
     * mark.
     */
    public void toggleSelection(View v, int position) {
        tracker.onUserAction(MainActivity.incrementCounter());

        // Deselecting always succeeds. Selecting needs fewer than six items already chosen, so
        // with six selected a seventh tap shows max_photo_alert and the item stays unselected.
        if (this.items.get(position).selected) {
            this.items.get(position).selected = false;
            selectedCount--;
        } else {
            if (selectedCount < 6) {
                this.items.get(position).selected = true;
                selectedCount++;
            } else {
                Toast.makeText(context, context.getString(R.string.max_photo_alert), Toast.LENGTH_SHORT).show();
            }
        }

        ((ViewHolder) v.getTag()).selectedMark.setSelected(this.items.get(position).selected);
    }

    public void setItems(ArrayList<GalleryImage> items) {
        try {
            // The items are copied into this adapter's own list. If copying throws, for example on
            // a null list, the error is logged and the list is left empty. The view is refreshed
            // in both cases.
            this.items.clear();
            this.items.addAll(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public ArrayList<GalleryImage> getSelectedItems() {
        ArrayList<GalleryImage> imgList = new ArrayList<GalleryImage>();

        // prepare list of selected photos
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).selected) {
                imgList.add(this.items.get(i));
            }
        }

        return imgList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getPhoto(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_gallery_item, null);
            holder = new ViewHolder(this);
            holder.thumb = (ImageView) convertView.findViewById(R.id.imgQueue);
            holder.selectedMark = (ImageView) convertView.findViewById(R.id.imgQueueMultiSelected);

            // The mark's visibility is set only when a row is first inflated, so changing
            // multiSelect later affects only rows created afterwards.
            if (multiSelect) {
                holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.thumb.setTag(position);

        try {
            // isOnSdCard selects a file uri built from the path; otherwise an assets uri is used.
            // Each load gets a listener that shows the placeholder first.
            if (items.get(position).isOnSdCard) {
                imageLoader.displayImage("file://" + items.get(position).path,
                        holder.thumb, new FileLoadListener(this, holder));
            } else {
                imageLoader.displayImage("assets://" + items.get(position).path,
                        holder.thumb,
                        new AssetLoadListener(this, holder));
            }

            if (multiSelect) {
                holder.selectedMark.setSelected(items.get(position).selected);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

}
