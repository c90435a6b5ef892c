/*
 * Shows a grid of device images and bundled images to pick from, in single or multiple pick mode
 * chosen by the intent action. onCreate loads an ad, then sets up the image loader and the views.
 * initViews starts a LoaderThread, which posts an UpdateGalleryRunnable to the handler made here.
 * That runnable fills the adapter from loadImages and then calls updateEmptyView on the main
 * thread. A pick is returned through setResult by the listener that matches the mode.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.Solrodor.Photo.Reflection.Effect.adapter.GalleryAdapter;
import com.Solrodor.Photo.Reflection.Effect.model.GalleryImage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Collections;

public class CustomGalleryActivity extends Activity {
	AdView adView;
	private ImageLoader imageLoader;

	/**
	 * Images show the loading drawable until decoded, are cached in memory, and are decoded as
	 * RGB_565 scaled exactly to the target view; any exception during setup is caught and ignored.
	 */
	private void initImageLoader() {
		try {

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loading).cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					getBaseContext()).defaultDisplayImageOptions(options).build();
			// ImageLoader is a process-wide singleton, and this same instance is handed to the
			// adapter and to the scroll listener in initViews.
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);
		} catch (Exception e) {
		}
	}

	Handler handler;
	GalleryAdapter adapter;
	String action;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_gallery);

		/* Advertising */
		// Look up the AdView as a resource and load a request.
		adView = (AdView) this
				.findViewById(R.id.adView);
		// Ads are requested only when Play services are available.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS) {
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			adView.loadAd(adRequest);
		}

		// A null action ends the activity before any loader or view setup. A non-null action that
		// matches neither mode string still reaches initViews, and there no item click listener is
		// set.
		action = getIntent().getAction();
		if (action == null) {
			finish();
			return;
		}
		initImageLoader();
		initViews();
	}

	GridView gridView;

	/**
	 * PauseOnScrollListener pauses image loading while the grid scrolls and flings. The action
	 * decides whether the bottom container is shown and whether a tap toggles a selection or
	 * returns a single pick.
	 */
	private void initViews() {
		handler = new Handler();
		gridView = (GridView) findViewById(R.id.gridGallery);
		gridView.setFastScrollEnabled(true);
		adapter = new GalleryAdapter(getApplicationContext(), imageLoader);
		PauseOnScrollListener listener = new PauseOnScrollListener(
				imageLoader, true, true);
		gridView.setOnScrollListener(listener);

		if (action.equalsIgnoreCase("mirror.ACTION_MULTIPLE_PICK")) {
			findViewById(R.id.llBottomContainer).setVisibility(View.VISIBLE);
			gridView.setOnItemClickListener(multiPickListener);
			adapter.setMultiSelect(true);
		} else if (action.equalsIgnoreCase("mirror.ACTION_PICK")) {
			findViewById(R.id.llBottomContainer).setVisibility(View.GONE);
			gridView.setOnItemClickListener(pickListener);
			adapter.setMultiSelect(false);
		}
		gridView.setAdapter(adapter);
		noMediaImage = (ImageView) findViewById(R.id.imgNoMedia);
		nextImage = (ImageView) findViewById(R.id.nextI);
		nextImage.setOnTouchListener(new MultiSelectTouchListener(this));
		// Started only after the adapter is attached, because the posted update calls setItems on
		// it.
		new LoaderThread(this).start();
	}

	ImageView noMediaImage, nextImage;
	/**
	 * Shows the no-media image while the adapter holds no items; it runs after each load.
	 */
	final void updateEmptyView() {
		if (adapter.isEmpty()) {
			noMediaImage.setVisibility(View.VISIBLE);
		} else {
			noMediaImage.setVisibility(View.GONE);
		}
	}
	/**
	 * Reads external images ordered by _ID and drops paths containing "/.". It then appends the
	 * customImages paths with isOnSdCard false and reverses the list. Example: device IDs 1 and 2
	 * with bundled a and b give b, a, 2, 1. If an exception occurs, its trace is printed and
	 * whatever was collected so far is still reversed and returned.
	 */
	final ArrayList<GalleryImage> loadImages() {
		ArrayList<GalleryImage> galleryList = new ArrayList<GalleryImage>();
		try {
			final String[] columns = { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID };
			final String orderBy = MediaStore.Images.Media._ID;

			Cursor imagecursor = managedQuery(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
					null, null, orderBy);
			// A null or empty cursor skips device images, but the bundled ones are still added.
			if (imagecursor != null && imagecursor.getCount() > 0)
				while (imagecursor.moveToNext()) {
					GalleryImage item = new GalleryImage();
					int dataColumnIndex = imagecursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					item.path = imagecursor.getString(dataColumnIndex);
					// skip hidden paths
					if (!item.path.contains("/.")) {
						galleryList.add(item);
					}
				}
			// add default gallery images
			String[] allPath = getResources().getStringArray(
					R.array.customImages);

			for (int i = 0; i < allPath.length; i++) {
				GalleryImage item = new GalleryImage();
				item.path = allPath[i];
				item.isOnSdCard = false;
				galleryList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Collections.reverse(galleryList);
		return galleryList;
	}

	/**
	 * Both listeners are built when the activity object is constructed; initViews attaches the one
	 * that matches the action.
	 */
	AdapterView.OnItemClickListener multiPickListener = new GalleryItemListener(
			this);
	AdapterView.OnItemClickListener pickListener = new GalleryItemClickListener(
			this);
}
