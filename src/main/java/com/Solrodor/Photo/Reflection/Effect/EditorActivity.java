/*
 * Builds a fixed set of photo-grid pages, fills each cell of the current page with one shared
 * photo, and saves, shares or sets the composed result as wallpaper. onCreate binds the views and
 * listeners, sizes a square canvas from the screen width, builds the pages with buildLayoutGrid,
 * and then starts either the camera or a photo picker. onActivityResult decodes the returned image
 * into sourceBitmap, and loadBackgroundAsync copies it into scaledBitmap and starts an EffectTask.
 * addPhotoViews and refreshPhotoViews give every cell view of pages[currentPageIndex] that same
 * scaledBitmap, sized to the cell's layout params, and the drag callbacks forward each touch to
 * the other cells of that page. saveRenderedImage captures captureLayout into a JPEG, which the
 * save, share and wallpaper paths then use.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Solrodor.Photo.Reflection.Effect.adapter.EffectThumbAdapter;
import com.Solrodor.Photo.Reflection.Effect.util.ActivityHelper;
import com.Solrodor.Photo.Reflection.Effect.util.BitmapLoader;
import com.Solrodor.Photo.Reflection.Effect.util.ExifRotator;
import com.Solrodor.Photo.Reflection.Effect.util.FileStore;
import com.Solrodor.Photo.Reflection.Effect.util.InternalFileStore;
import com.Solrodor.Photo.Reflection.Effect.util.MediaScanNotifier;
import com.Solrodor.Photo.Reflection.Effect.model.PageLayout;
import com.Solrodor.Photo.Reflection.Effect.model.PhotoCell;
import com.Solrodor.Photo.Reflection.Effect.customComponents.DragListener;
import com.Solrodor.Photo.Reflection.Effect.customComponents.HorizontalListView;
import com.Solrodor.Photo.Reflection.Effect.customComponents.PhotoCellView;
import com.Solrodor.Photo.Reflection.Effect.customComponents.PhotoSortrView;
import com.Solrodor.Photo.Reflection.Effect.customComponents.SelectionListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces. onCreate registers this activity with photoView, and every
 * PhotoCellView is constructed with it, so selection, drag and remove-state callbacks can reach
 * the handlers below.
 */
public class EditorActivity extends Activity implements
		SelectionListener, DragListener {

	/**
	 * Gets an ad request in onCreate only when Google Play services report
	 * ConnectionResult.SUCCESS, so on other devices it stays empty.
	 */
	AdView adView;

	/**
	 * Request code for the camera capture launched in onCreate. onActivityResult matches it to
	 * decode the file the camera wrote to cameraFileName.
	 */
	private static int REQUEST_CAMERA = 0;
	/**
	 * Request code for the picker launched in onCreate. onActivityResult reads the chosen path
	 * from the returned intent when the result is RESULT_OK with non-null data.
	 */
	private static int REQUEST_PICK = 1;

	/**
	 * Full decoded photo from the picker or camera, bounded by the screen width and rotated from
	 * EXIF data when it came from a file path. loadBackgroundAsync finishes the activity if it is
	 * null, and onDestroy recycles it.
	 */
	Bitmap sourceBitmap;
	/**
	 * Copy of sourceBitmap made in loadBackgroundAsync. This is the single bitmap handed to every
	 * PhotoCellView by addPhotoViews and refreshPhotoViews.
	 */
	Bitmap scaledBitmap;
	/**
	 * Holds the captureLayout snapshot only while saveRenderedImage writes it. That method
	 * recycles it after a successful write, and onDestroy recycles whatever remains.
	 */
	Bitmap renderBitmap;
	
	/**
	 * File name inside the InternalFileStore that the camera writes to and that is later decoded.
	 * The same name is reused on every capture, so each new photo overwrites the last.
	 */
	String cameraFileName = ".savecamera.jpg";
	/**
	 * Assigned only in the camera branch of onCreate. The REQUEST_CAMERA result relies on that
	 * assignment. saveRenderedImage uses its own local store of the same name.
	 */
	FileStore fileStore;


	int bgIndex = 0;
	/**
	 * Next PageLayout id. buildLayoutGrid takes one value per page and never resets it, so a first
	 * build numbers its pages 0 to 17.
	 */
	int nextPageId = 0;
	/**
	 * Next cell id, which also becomes the Android view id of the matching PhotoCellView. Cells
	 * reference each other's ids in RelativeLayout rules, and findViewById looks views up by them,
	 * so every cell takes a distinct value. A first build uses 100001 to 100086, and the counter
	 * is not reset on a rebuild.
	 */
	int nextViewId = 100001;
	/**
	 * Holds the PageLayout pages. currentPageIndex must stay below its size.
	 */
	ArrayList<PageLayout> pages = new ArrayList<PageLayout>();
	/**
	 * Index into pages of the page whose cells are shown. addPhotoViews, refreshPhotoViews and
	 * both drag callbacks all read pages.get(currentPageIndex), so the value must point at an
	 * existing page before any of them runs.
	 */
	int currentPageIndex = 0;
	/**
	 * Scratch references used while buildLayoutGrid assembles pages. After it returns they point
	 * at the last page built and at its last cell.
	 */
	PageLayout currentPage;
	PhotoCell currentCell;

	
	/**
	 * Sortable photo surface found in onCreate. The empty list given to it there is its only image
	 * list in this activity, and onDestroy calls release on it.
	 */
	PhotoSortrView photoView;
	
	int modeIndex = 1;

	int savedScrollX = 0;

	/**
	 * Chooses what the back key does. When true it offers to leave the activity; when false it
	 * returns to the edit controls and sets this back to true.
	 */
	boolean inEditor = true;
	/**
	 * File handed to a share chooser. When the chooser returns with request code 100 it is deleted
	 * and the media scanner is told, so the gallery drops it.
	 */
	File tempFile;
	/**
	 * Path of the image to decode. The picker result sets it from the "single_path" extra, and
	 * onCreate sets it to the camera output file before starting the camera.
	 */
	String imagePath;

	/**
	 * Used only by the request 555 result to install the decoded Background.jpg as the device
	 * wallpaper.
	 */
	WallpaperManager wallpaperManager;

	/**
	 * captureLayout is the view snapshotted by saveRenderedImage. mainLayout is the parent that
	 * addPhotoViews appends cell views to.
	 */
	RelativeLayout captureLayout, mainLayout, containerLayout;

	/**
	 * canvasWidth and canvasHeight are both set to the screen width in onCreate, giving a square
	 * canvas. Every cell size in buildLayoutGrid is an integer fraction of them, so they must be
	 * set before it runs.
	 */
	int canvasWidth = 0, canvasHeight = 0, defaultPadding = 20;

	/**
	 * Thumbnail adapters, each an EffectThumbAdapter built with its own type index (0 to 3).
	 * bgListView starts with stickerAdapter, and the tab listeners are given this activity.
	 */
	BaseAdapter modeAdapter, resoAdapter, stickerAdapter,
			textureAdapter;

	RelativeLayout bgContainer;
	ImageView shareButton, saveButton, removeButton, pinsButton,
			modeButton, resoButton, effectButton, closeButton;
	HorizontalListView bgListView;

	/**
	 * Screen metrics read once in onCreate. The decode calls use them to bound image size, and
	 * uiScale derives from them.
	 */
	DisplayMetrics displayMetrics;
	/**
	 * Screen density scaled up for larger screens: multiplied by 1.5 when the diagonal is over 6
	 * inches and by 2 when it is over 9.
	 */
	float uiScale;
	
	/**
	 * Last touch position reported by either drag callback. They are public, so other classes can
	 * read the last drag point.
	 */
	public float touchX, touchY;

	/**
	 * When true, the back key in editor mode finishes at once instead of showing the exit
	 * confirmation dialog.
	 */
	boolean exitAllowed = false;
	ProgressBar progressBar;
	ActivityHelper interstitialAds;

	HorizontalScrollView scrollView;
	
	/**
	 * EffectTask currently loading. loadBackgroundAsync cancels the previous one before starting a
	 * new one, so only the latest load runs to completion.
	 */
	EffectTask loadTask;
	
	/**
	 * Capture a view as a bitmap
	 * 
	 * @param view
	 *            the view to capture
	 * @return the bitmap or <code>null</code> when a bitmap cannot be created
	 */
	Bitmap captureViewBitmap(View view) {
		// Drops focus and pressed state so the snapshot does not show focus or touch highlights.
		view.clearFocus();
		view.setPressed(false);

		// Remembers the cache flag so it can be restored once the snapshot has been copied out.
		boolean willNotCache = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);

		// Reset the drawing cache background color to fully transparent
		// for the duration of this operation
		int color = view.getDrawingCacheBackgroundColor();
		// A transparent cache background keeps areas the view does not paint transparent in the
		// snapshot.
		view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);

		// An existing cache built with a different background colour is discarded so the rebuild
		// below uses transparency.
		if (color != Color.TRANSPARENT) {
			view.destroyDrawingCache();
		}
		view.buildDrawingCache();
		Bitmap cacheBitmap = view.getDrawingCache();
		// Returns null when the view cannot produce a drawing cache, for example when it has not
		// been laid out or is too large for one.
		if (cacheBitmap == null) {
			return null;
		}

		// Copies the cache bitmap, because the view owns the cache and destroyDrawingCache below
		// releases it.
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

		// Restore the view
		view.destroyDrawingCache();
		view.setWillNotCacheDrawing(willNotCache);
		view.setDrawingCacheBackgroundColor(color);

		return bitmap;
	}

	/**
	 * Get the uri for the background
	 * 
	 * @return The uri for the background image
	 */
	final Uri getBackgroundUri() {
		// Expects external storage to be mounted, since getBackgroundFile returns null otherwise
		// and Uri.fromFile needs a file.
		File file = getBackgroundFile();
		return Uri.fromFile(file);
	}

	/**
	 * Get the background file on external storage
	 * 
	 * @return the background file or <code>null</code> when external storage
	 *         is not mounted
	 */
	private File getBackgroundFile() {
		File file;

		// Builds the path <external storage>/<package name>/Background.jpg. This is the same path
		// the request 555 result decodes for the wallpaper.
		if (isStorageMounted()) {
			// check for directory
			String dirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator + getPackageName() + File.separator;
			File dir = new File(dirPath);
			if (!dir.exists()) {
				// The result of mkdirs is not checked. If the directory cannot be made, the file
				// creation below fails inside the try.
				dir.mkdirs();
			}
			file = new File(dirPath, "Background.jpg");
			// create a new file if needed
			try {
				// createNewFile only makes an empty file when none exists, so a previous
				// Background.jpg is kept. An IOException is swallowed and the File object is still
				// returned.
				file.createNewFile();
			} catch (IOException e) {
			}
		} else {
			file = null;
		}
		return file;
	}

	/**
	 * Checks the storage media state
	 * 
	 * @return <code>true</code> when external storage can be written to
	 */
	private boolean isStorageMounted() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so read-only media such as MEDIA_MOUNTED_READ_ONLY gives
		// false.
		return state.equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Snapshots captureLayout and writes it as a quality-100 JPEG to the internal file store.
	 * share=true always writes ".share.jpg", replacing the previous share file. share=false writes
	 * "<currentTimeMillis>.jpg", so each save gets a new name. Returns the File for that name. If
	 * an IOException occurs, the stack trace is printed and the returned file may be missing or
	 * incomplete.
	 */
	public File saveRenderedImage(boolean share) {
		// Asks for a collection before the full-size snapshot bitmap is allocated.
		System.gc();
		this.renderBitmap = captureViewBitmap(captureLayout);


		// Uses a fresh InternalFileStore instead of the fileStore field, which is only set in
		// camera mode.
		FileStore fileStore = new InternalFileStore(this);

		String name = "";
		try {
			if (share) {
				name = ".share.jpg";
			} else {
				name = String.valueOf(System.currentTimeMillis()) + ".jpg";
			}
			// The stream is closed in the finally block even when compress or flush throws. The
			// exception then goes on to the catch clauses below.
			OutputStream out = fileStore.openOutputStream(name);
			try {
				renderBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
			// Tells the media scanner about the new file so the image can show up in gallery apps.
			new MediaScanNotifier(this, fileStore.getFile(name));
			// Frees the snapshot pixels right after writing, since the bitmap is as large as the
			// capture layout.
			renderBitmap.recycle();
			renderBitmap = null;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileStore.getFile(name);
	}

	public void addPhotoViews() {
		// Creates one PhotoCellView per cell of the current page. Each view is given the cell's
		// mode and the cell's id as its view id, so findViewById in the drag and refresh methods
		// finds it later. Each view is sized by the cell's layout params and receives scaledBitmap
		// at exactly that width and height before being added to mainLayout. Calling this twice
		// without removing the views adds duplicates with the same ids.
		for (int j = 0; j < pages.get(currentPageIndex).getCells().size(); j++) {
			PhotoCellView photoSubView = new PhotoCellView(
					this, this,
					pages.get(currentPageIndex).getCells().get(j).getMode());
			// The view id must equal the cell id, because the RelativeLayout rules of later cells
			// name these ids.
			photoSubView.setId(pages.get(currentPageIndex).getCells().get(j).getId());
			if (pages.get(currentPageIndex).getCells().get(j).getLayoutParams() != null) {
				photoSubView.setLayoutParams(pages.get(currentPageIndex).getCells().get(j).getLayoutParams());
			}
			// The cell's own width and height are passed in. For example, a 2x2 page on a 1080 px
			// canvas gets 540 by 540.
			photoSubView
					.setImage(scaledBitmap,
							pages.get(currentPageIndex).getCells().get(j).getLayoutParams().width,
							pages.get(currentPageIndex).getCells().get(j).getLayoutParams().height,
							true);
			mainLayout.addView(photoSubView);
		}
	}

	@Override
	public void onSelectionChanged(int viewId) {
	}

	@Override
	public void onDragStarted(int viewId, float x, float y) {
		// Records the touch point, then replays the start on every other cell of the current page,
		// so all cells begin the same drag.
		touchX = x;
		touchY = y;
		for(int i = 0; i < pages.get(currentPageIndex).getCells().size(); i++){
			// Skips the view that started the drag, because it already handles its own touch.
			if(viewId != pages.get(currentPageIndex).getCells().get(i).getId()){
				PhotoCellView view = (PhotoCellView) findViewById(pages.get(currentPageIndex).getCells().get(i).getId());
				// findViewById returns null for cells whose views have not been added to this
				// layout, and those cells are skipped.
				if(view != null){
					view.syncDragStart(x, y);
				}
			}
		}
	}

	@Override
	public void onRemoveStateChanged(int state) {
		// -1 highlights the remove button
		if (state == -1) {
			removeButton.setImageResource(R.drawable.remove_btnsel);
		} else {
			// Any state other than -1 restores the normal remove button image.
			removeButton.setImageResource(R.drawable.remove_btn);
		}
	}

	@Override
	public void onDragMoved(int viewId, float x, float y) {
		// Same fan-out as onDragStarted: each move is replayed on every other cell of the current
		// page so they stay in step.
		touchX = x;
		touchY = y;
		for(int i = 0; i < pages.get(currentPageIndex).getCells().size(); i++){
			if(viewId != pages.get(currentPageIndex).getCells().get(i).getId()){
				PhotoCellView view = (PhotoCellView) findViewById(pages.get(currentPageIndex).getCells().get(i).getId());
				if(view != null){
					view.syncDragMove(x, y);
				}
			}
		}
	}
	
	public void refreshPhotoViews() {
		// Re-applies scaledBitmap to the views already on screen for the current page, sized to
		// each cell. Call it after scaledBitmap changes. Cells with no view are skipped, and
		// unlike addPhotoViews it passes false as the last argument.
		for (int i = 0; i < pages.get(currentPageIndex).getCells().size(); i++) {
			PhotoCellView pic = (PhotoCellView) findViewById(pages.get(currentPageIndex).getCells().get(i).getId());
			if (pic != null) {
				pic.setImage(scaledBitmap,
						pages.get(currentPageIndex).getCells().get(i).getLayoutParams().width,
						pages.get(currentPageIndex).getCells().get(i).getLayoutParams().height, false);
			}
		}
	}

	/**
	 * Returns true when at least one activity that accepts ACTION_SEND for "image/jpeg" has a
	 * package or activity name containing "twi", compared in lower case. The intents built in the
	 * loop do not affect the result.
	 */
	boolean hasTwitterApp(Context context) {
		boolean hasTwitter = false;

		List<Intent> targetShareIntents = new ArrayList<Intent>();
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		PackageManager pm = context.getPackageManager();
		// Flag 0 means every matching activity is returned, not only those registered as default
		// handlers.
		List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
		if (!resInfos.isEmpty()) {

			for (ResolveInfo resInfo : resInfos) {

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				if (resInfo.activityInfo.packageName.toLowerCase().contains(
						"twi")
						|| resInfo.activityInfo.name.toLowerCase().contains(
								"twi")) {

					intent.putExtra(Intent.EXTRA_TEXT,
							"Checkout my new photo! :) ");
					intent.setPackage(resInfo.activityInfo.packageName);
					targetShareIntents.add(intent);

					hasTwitter = true;

				}
			}
		}
		return hasTwitter;
	}

	/**
	 * Builds the predefined grid pages; each cell is positioned with
	 * RelativeLayout rules relative to the ids of earlier cells
	 */
	public void buildLayoutGrid() {
		// Only the page list is emptied. nextPageId and nextViewId keep counting, so a rebuild
		// gives new page and cell ids rather than reusing them.
		this.pages.clear();
		
		//1X1
		this.currentPage = new PageLayout();
		// Page ids are handed out in build order. The first page built is 0, and the order here is
		// also the order of the pages list that currentPageIndex indexes.
		this.currentPage.setId(this.nextPageId);
		this.nextPageId++;
		// One cell covers the whole square canvas, for example 1080 by 1080 on a 1080 px wide
		// screen.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				this.canvasWidth, this.canvasHeight);
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentPage.addCell(this.currentCell);
		this.currentCell.setLayoutParams(layoutParams);
		this.pages.add(this.currentPage);
		
		//1X2
		this.currentPage = new PageLayout();
		this.currentPage.setId(this.nextPageId);
		this.nextPageId++;
		// Two side-by-side halves, for example 540 by 1080 each on a 1080 px canvas.
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight);
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		// The first cell's id is set without advancing the counter. The counter moves only after
		// layoutParams2 has captured that id for its RIGHT_OF rule.
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams1);
		
		this.currentPage.addCell(this.currentCell);
		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight);
		// RIGHT_OF the first cell puts the second half in the right column. Without a rule it
		// would sit at the top left, on top of the first cell.
		layoutParams2.addRule(
				RelativeLayout.RIGHT_OF,
				this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		// Left and right halves get different mode values. The pages that follow repeat this
		// left/right split with other mode pairs.
		this.currentCell.setMode(1);
		this.currentCell.setLayoutParams(layoutParams2);
		this.currentPage.addCell(this.currentCell);
		
		this.pages.add(this.currentPage);
		
		//1X2
		this.currentPage = new PageLayout();
		this.currentPage.setId(this.nextPageId);
		this.nextPageId++;
		// Same split as the previous page, with the two mode values swapped (1 left, 0 right).
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight);
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.currentCell.setMode(1);
		this.currentCell.setLayoutParams(layoutParams3);
		
		this.currentPage.addCell(this.currentCell);
		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight);
		layoutParams4.addRule(
				RelativeLayout.RIGHT_OF,
				this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams4);
		this.currentPage.addCell(this.currentCell);
		
		this.pages.add(this.currentPage);
		
		//1X2
		this.currentPage = new PageLayout();
		this.currentPage.setId(this.nextPageId);
		this.nextPageId++;
		// Same split again, this time with mode 0 on the left and mode 4 on the right.
		RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight);
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams5);
		
		this.currentPage.addCell(this.currentCell);
		RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight);
		layoutParams6.addRule(
				RelativeLayout.RIGHT_OF,
				this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(4);
		this.currentCell.setLayoutParams(layoutParams6);
		this.currentPage.addCell(this.currentCell);
		
		this.pages.add(this.currentPage);
		
		//1X2
		this.currentPage = new PageLayout();
		this.currentPage.setId(this.nextPageId);
		this.nextPageId++;
		// Same split with mode 0 in both halves.
		RelativeLayout.LayoutParams layoutParams7 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight);
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams7);
		
		this.currentPage.addCell(this.currentCell);
		RelativeLayout.LayoutParams layoutParams8 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight);
		layoutParams8.addRule(
				RelativeLayout.RIGHT_OF,
				this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams8);
		this.currentPage.addCell(this.currentCell);
		
		this.pages.add(this.currentPage);
		
		this.currentPage = new PageLayout();
		this.currentPage.setId(this.nextPageId);
		this.nextPageId++;
		// Top and bottom halves from here on: full width and half height, for example 1080 by 540
		// on a 1080 px canvas.
		RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(
				this.canvasWidth,
				this.canvasHeight / 2);
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams9);
		
		this.currentPage.addCell(this.currentCell);
		RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(
				this.canvasWidth,
				this.canvasHeight / 2);
		// BELOW the first cell stacks the second half underneath it.
		layoutParams10.addRule(
				RelativeLayout.BELOW,
				this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams10);
		this.currentPage.addCell(this.currentCell);
		
		this.pages.add(this.currentPage);
		
		this.currentPage = new PageLayout();
		this.currentPage.setId(this.nextPageId);
		this.nextPageId++;
		// Top/bottom split with modes 0 above and 4 below.
		RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(
				this.canvasWidth,
				this.canvasHeight / 2);
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams11);
		
		this.currentPage.addCell(this.currentCell);
		RelativeLayout.LayoutParams layoutParams12 = new RelativeLayout.LayoutParams(
				this.canvasWidth,
				this.canvasHeight / 2);
		layoutParams12.addRule(
				RelativeLayout.BELOW,
				this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(4);
		this.currentCell.setLayoutParams(layoutParams12);
		this.currentPage.addCell(this.currentCell);
		
		this.pages.add(this.currentPage);
		
		this.currentPage = new PageLayout();
		this.currentPage.setId(this.nextPageId);
		this.nextPageId++;
		// Top/bottom split with modes 2 above and 0 below.
		RelativeLayout.LayoutParams layoutParams13 = new RelativeLayout.LayoutParams(
				this.canvasWidth,
				this.canvasHeight / 2);
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.currentCell.setMode(2);
		this.currentCell.setLayoutParams(layoutParams13);
		
		this.currentPage.addCell(this.currentCell);
		RelativeLayout.LayoutParams layoutParams14 = new RelativeLayout.LayoutParams(
				this.canvasWidth,
				this.canvasHeight / 2);
		layoutParams14.addRule(
				RelativeLayout.BELOW,
				this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams14);
		this.currentPage.addCell(this.currentCell);
		
		this.pages.add(this.currentPage);
		
		this.currentPage = new PageLayout();
		this.currentPage.setId(this.nextPageId);
		this.nextPageId++;
		// Top/bottom split with modes 0 above and 2 below.
		RelativeLayout.LayoutParams layoutParams15 = new RelativeLayout.LayoutParams(
				this.canvasWidth,
				this.canvasHeight / 2);
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams15);
		
		this.currentPage.addCell(this.currentCell);
		RelativeLayout.LayoutParams layoutParams16 = new RelativeLayout.LayoutParams(
				this.canvasWidth,
				this.canvasHeight / 2);
		layoutParams16.addRule(
				RelativeLayout.BELOW,
				this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(2);
		this.currentCell.setLayoutParams(layoutParams16);
		this.currentPage.addCell(this.currentCell);
		
		this.pages.add(this.currentPage);
		
		this.currentPage = new PageLayout();
		this.currentPage.setId(this.nextPageId);
		this.nextPageId++;
		// 2x2 quarters start here. Cells are added top-left, bottom-left, top-right, bottom-right,
		// so list order is column by column, not row by row.
		RelativeLayout.LayoutParams layoutParams17 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 2);
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams17);
		
		this.currentPage.addCell(this.currentCell);
		// refAbove keeps the top-left id for the rules of the next three cells. It is reassigned
		// at the start of each later page.
		int refAbove = this.currentCell.getId();
		RelativeLayout.LayoutParams layoutParams18 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 2);
		layoutParams18.addRule(RelativeLayout.BELOW, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams18);
		this.currentPage.addCell(currentCell);
		
		RelativeLayout.LayoutParams layoutParams19 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 2);
		// RIGHT_OF refAbove with no vertical rule keeps this cell in the top row, in the right
		// column.
		layoutParams19.addRule(RelativeLayout.RIGHT_OF, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams19);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams20 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 2);
		// The bottom-right quarter needs two rules: BELOW the top-right cell just added, and
		// RIGHT_OF the top-left one.
		layoutParams20.addRule(RelativeLayout.BELOW, this.currentCell.getId());
		layoutParams20.addRule(RelativeLayout.RIGHT_OF, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams20);
		this.currentPage.addCell(this.currentCell);
		
		this.pages.add(this.currentPage);
		
		this.currentPage = new PageLayout();
		this.currentPage.setId(this.nextPageId);
		this.nextPageId++;
		RelativeLayout.LayoutParams layoutParams21 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 2);
		// Same 2x2 geometry, with modes 1, 3, 0 and 2 in the order top-left, bottom-left,
		// top-right, bottom-right.
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.currentCell.setMode(1);
		this.currentCell.setLayoutParams(layoutParams21);
		
		this.currentPage.addCell(this.currentCell);
		refAbove = this.currentCell.getId();
		RelativeLayout.LayoutParams layoutParams22 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 2);
		layoutParams22.addRule(RelativeLayout.BELOW, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(3);
		this.currentCell.setLayoutParams(layoutParams22);
		this.currentPage.addCell(currentCell);
		
		RelativeLayout.LayoutParams layoutParams23 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 2);
		layoutParams23.addRule(RelativeLayout.RIGHT_OF, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams23);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams24 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 2);
		layoutParams24.addRule(RelativeLayout.BELOW, this.currentCell.getId());
		layoutParams24.addRule(RelativeLayout.RIGHT_OF, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(2);
		this.currentCell.setLayoutParams(layoutParams24);
		this.currentPage.addCell(this.currentCell);
		
		this.pages.add(this.currentPage);
		
		this.currentPage = new PageLayout();
		this.currentPage.setId(this.nextPageId);
		this.nextPageId++;
		RelativeLayout.LayoutParams layoutParams25 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 2);
		// Same 2x2 geometry, with modes 0, 2, 1 and 3 in that same order.
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams25);
		
		this.currentPage.addCell(this.currentCell);
		refAbove = this.currentCell.getId();
		RelativeLayout.LayoutParams layoutParams26 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 2);
		layoutParams26.addRule(RelativeLayout.BELOW, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(2);
		this.currentCell.setLayoutParams(layoutParams26);
		this.currentPage.addCell(currentCell);
		
		RelativeLayout.LayoutParams layoutParams27 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 2);
		layoutParams27.addRule(RelativeLayout.RIGHT_OF, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(1);
		this.currentCell.setLayoutParams(layoutParams27);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams28 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 2);
		layoutParams28.addRule(RelativeLayout.BELOW, this.currentCell.getId());
		layoutParams28.addRule(RelativeLayout.RIGHT_OF, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(3);
		this.currentCell.setLayoutParams(layoutParams28);
		this.currentPage.addCell(this.currentCell);
		
		this.pages.add(this.currentPage);
		
		this.currentPage = new PageLayout();
		this.currentPage.setId(this.nextPageId);
		this.nextPageId++;
		RelativeLayout.LayoutParams layoutParams29 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 2);
		// Same 2x2 geometry, with modes 2, 0, 3 and 1 in that same order.
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.currentCell.setMode(2);
		this.currentCell.setLayoutParams(layoutParams29);
		
		this.currentPage.addCell(this.currentCell);
		refAbove = this.currentCell.getId();
		RelativeLayout.LayoutParams layoutParams30 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 2);
		layoutParams30.addRule(RelativeLayout.BELOW, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams30);
		this.currentPage.addCell(currentCell);
		
		RelativeLayout.LayoutParams layoutParams31 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 2);
		layoutParams31.addRule(RelativeLayout.RIGHT_OF, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(3);
		this.currentCell.setLayoutParams(layoutParams31);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams32 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 2);
		layoutParams32.addRule(RelativeLayout.BELOW, this.currentCell.getId());
		layoutParams32.addRule(RelativeLayout.RIGHT_OF, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(1);
		this.currentCell.setLayoutParams(layoutParams32);
		this.currentPage.addCell(currentCell);
		
		this.pages.add(this.currentPage);
		
		this.currentPage = new PageLayout();
		this.currentPage.setId(this.nextPageId);
		this.nextPageId++;
		// Two columns by three rows. Integer division sizes each cell, for example 540 by 360 on a
		// 1080 px canvas. A canvas that does not divide evenly leaves a few pixels uncovered, for
		// example 1000 / 3 = 333, so the three rows cover 999 px.
		RelativeLayout.LayoutParams layoutParams33 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 3);
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams33);
		
		this.currentPage.addCell(currentCell);
		refAbove = currentCell.getId();
		RelativeLayout.LayoutParams layoutParams34 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 3);
		// Left cell of the middle row, placed under the top-left cell.
		layoutParams34.addRule(RelativeLayout.BELOW, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams34);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams35 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 3);
		// Top-right cell, placed right of the top-left cell in the first row.
		layoutParams35.addRule(RelativeLayout.RIGHT_OF, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams35);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams36 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 3);
		// Right cell of the middle row: below the top-right cell and right of the top-left cell.
		layoutParams36.addRule(RelativeLayout.BELOW, this.currentCell.getId());
		layoutParams36.addRule(RelativeLayout.RIGHT_OF, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		// The right cell of the middle row is kept as the anchor for the bottom row.
		int refMiddleRow = this.currentCell.getId();
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams36);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams37 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 3);
		// The bottom-left cell hangs below the middle-right cell, and ALIGN_PARENT_LEFT pulls it
		// back into the left column.
		layoutParams37.addRule(RelativeLayout.BELOW, this.currentCell.getId());
		layoutParams37.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams37);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams38 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 2,
				this.canvasHeight / 3);
		// The bottom-right cell is placed below the middle-right cell and right of the bottom-left
		// cell added just before.
		layoutParams38.addRule(RelativeLayout.BELOW, refMiddleRow);
		layoutParams38.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams38);
		this.currentPage.addCell(this.currentCell);
		
		this.pages.add(this.currentPage);
		
		this.currentPage = new PageLayout();
		this.currentPage.setId(this.nextPageId);
		this.nextPageId++;
		// Three columns by two rows, for example 360 by 540 on a 1080 px canvas. Cells are added
		// row by row, left to right.
		RelativeLayout.LayoutParams layoutParams39 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 3,
				this.canvasHeight / 2);
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams39);
		
		this.currentPage.addCell(this.currentCell);
		refAbove = this.currentCell.getId();
		RelativeLayout.LayoutParams layoutParams40 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 3,
				this.canvasHeight / 2);
		// Each top-row cell is chained RIGHT_OF the previous one, giving x = 0, 360 and 720 on a
		// 1080 px canvas.
		layoutParams40.addRule(RelativeLayout.RIGHT_OF, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams40);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams41 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 3,
				this.canvasHeight / 2);
		layoutParams41.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams41);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams42 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 3,
				this.canvasHeight / 2);
		// The second row starts below the top-left cell, with no horizontal rule, so it sits at
		// the left edge.
		layoutParams42.addRule(RelativeLayout.BELOW, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams42);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams43 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 3,
				this.canvasHeight / 2);
		// The other second-row cells keep BELOW refAbove and chain RIGHT_OF the cell added just
		// before them.
		layoutParams43.addRule(RelativeLayout.BELOW, refAbove);
		layoutParams43.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams43);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams44 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 3,
				this.canvasHeight / 2);
		layoutParams44.addRule(RelativeLayout.BELOW, refAbove);
		layoutParams44.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams44);
		this.currentPage.addCell(currentCell);
		
		this.pages.add(this.currentPage);
		
		this.currentPage = new PageLayout();
		this.currentPage.setId(this.nextPageId);
		this.nextPageId++;
		// Three by three starts here: each row is chained left to right, and the second row hangs
		// below the first cell.
		RelativeLayout.LayoutParams layoutParams45 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 3,
				this.canvasHeight / 3);
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams45);
		
		this.currentPage.addCell(this.currentCell);
		refAbove = this.currentCell.getId();
		RelativeLayout.LayoutParams layoutParams46 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 3,
				this.canvasHeight / 3);
		// Second cell of the first row, right of the top-left cell.
		layoutParams46.addRule(RelativeLayout.RIGHT_OF, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams46);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams47 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 3,
				this.canvasHeight / 3);
		layoutParams47.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams47);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams48 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 3,
				this.canvasHeight / 3);
		layoutParams48.addRule(RelativeLayout.BELOW, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams48);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams49 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 3,
				this.canvasHeight / 3);
		layoutParams49.addRule(RelativeLayout.BELOW, refAbove);
		layoutParams49.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams49);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams50 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 3,
				this.canvasHeight / 3);
		layoutParams50.addRule(RelativeLayout.BELOW, refAbove);
		layoutParams50.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		// 3x3 page. refRow2Of3x3 is the last cell of the second row. The whole third row uses
		// BELOW refRow2Of3x3, which works because the cells share one height. For example, a 1080
		// px canvas gives 360 by 360 cells.
		int refRow2Of3x3 = this.currentCell.getId();
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams50);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams51 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 3,
				this.canvasHeight / 3);
		// First cell of the third row. It has only the BELOW rule, so it starts at the left edge.
		layoutParams51.addRule(RelativeLayout.BELOW, refRow2Of3x3);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams51);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams52 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 3,
				this.canvasHeight / 3);
		layoutParams52.addRule(RelativeLayout.BELOW, refRow2Of3x3);
		layoutParams52.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams52);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams53 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 3,
				this.canvasHeight / 3);
		layoutParams53.addRule(RelativeLayout.BELOW, refRow2Of3x3);
		layoutParams53.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams53);
		this.currentPage.addCell(this.currentCell);
		
		this.pages.add(this.currentPage);
		
		this.currentPage = new PageLayout();
		this.currentPage.setId(this.nextPageId);
		this.nextPageId++;
		// Four by four with every cell in mode 0, added row by row. refAbove is the first cell,
		// and all of row two hangs below it.
		RelativeLayout.LayoutParams layoutParams54 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams54);
		
		this.currentPage.addCell(this.currentCell);
		refAbove = this.currentCell.getId();
		RelativeLayout.LayoutParams layoutParams55 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		// The first row is a chain of RIGHT_OF rules, giving x = 0, 270, 540 and 810 on a 1080 px
		// canvas.
		layoutParams55.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams55);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams56 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams56.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams56);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams57 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams57.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams57);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams58 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		// First cell of row two: below the top-left cell and, with no horizontal rule, at the left
		// edge.
		layoutParams58.addRule(RelativeLayout.BELOW, refAbove);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams58);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams59 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams59.addRule(RelativeLayout.BELOW, refAbove);
		layoutParams59.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams59);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams60 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams60.addRule(RelativeLayout.BELOW, refAbove);
		layoutParams60.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams60);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams61 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams61.addRule(RelativeLayout.BELOW, refAbove);
		layoutParams61.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		// 4x4 page. refRow2Of4x4 and refRow3Of4x4 are the right ends of rows 2 and 3. Each
		// following row hangs below them. Cells are 1080 / 4 = 270 px on a side for a 1080 px
		// canvas.
		int refRow2Of4x4 = this.currentCell.getId();
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams61);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams62 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams62.addRule(RelativeLayout.BELOW, refRow2Of4x4);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams62);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams63 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams63.addRule(RelativeLayout.BELOW, refRow2Of4x4);
		layoutParams63.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams63);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams64 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams64.addRule(RelativeLayout.BELOW, refRow2Of4x4);
		layoutParams64.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams64);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams65 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams65.addRule(RelativeLayout.BELOW, refRow2Of4x4);
		layoutParams65.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		int refRow3Of4x4 = this.currentCell.getId();
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams65);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams66 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams66.addRule(RelativeLayout.BELOW, refRow3Of4x4);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams66);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams67 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams67.addRule(RelativeLayout.BELOW, refRow3Of4x4);
		layoutParams67.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams67);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams68 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams68.addRule(RelativeLayout.BELOW, refRow3Of4x4);
		layoutParams68.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams68);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams69 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams69.addRule(RelativeLayout.BELOW, refRow3Of4x4);
		layoutParams69.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams69);
		this.currentPage.addCell(this.currentCell);
		
		this.pages.add(this.currentPage);
		
		this.currentPage = new PageLayout();
		this.currentPage.setId(this.nextPageId);
		this.nextPageId++;
		// Second four-by-four page, with the same placement rules as the previous one. Its modes
		// repeat a 2x2 pattern: rows one and three are 0, 1, 0, 1 and rows two and four are 2, 3,
		// 2, 3.
		RelativeLayout.LayoutParams layoutParams70 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams70);
		
		this.currentPage.addCell(this.currentCell);
		// refLeft plays the role refAbove had on the previous page: it anchors the whole second
		// row.
		int refLeft = this.currentCell.getId();
		RelativeLayout.LayoutParams layoutParams71 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams71.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(1);
		this.currentCell.setLayoutParams(layoutParams71);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams72 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams72.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams72);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams73 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams73.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(1);
		this.currentCell.setLayoutParams(layoutParams73);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams74 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		// Row two starts below the first cell at the left edge and is the first row to use mode 2.
		layoutParams74.addRule(RelativeLayout.BELOW, refLeft);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(2);
		this.currentCell.setLayoutParams(layoutParams74);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams75 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams75.addRule(RelativeLayout.BELOW, refLeft);
		layoutParams75.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(3);
		this.currentCell.setLayoutParams(layoutParams75);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams76 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams76.addRule(RelativeLayout.BELOW, refLeft);
		layoutParams76.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(2);
		this.currentCell.setLayoutParams(layoutParams76);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams77 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams77.addRule(RelativeLayout.BELOW, refLeft);
		layoutParams77.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		int refRow2OfMirrored4x4 = this.currentCell.getId();
		this.nextViewId++;
		this.currentCell.setMode(3);
		this.currentCell.setLayoutParams(layoutParams77);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams78 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		// Row three hangs below the right end of row two and repeats the mode pattern of row one.
		layoutParams78.addRule(RelativeLayout.BELOW, refRow2OfMirrored4x4);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams78);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams79 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams79.addRule(RelativeLayout.BELOW, refRow2OfMirrored4x4);
		layoutParams79.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(1);
		this.currentCell.setLayoutParams(layoutParams79);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams80 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams80.addRule(RelativeLayout.BELOW, refRow2OfMirrored4x4);
		layoutParams80.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(0);
		this.currentCell.setLayoutParams(layoutParams80);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams81 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams81.addRule(RelativeLayout.BELOW, refRow2OfMirrored4x4);
		layoutParams81.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		int refRow3OfMirrored4x4 = this.currentCell.getId();
		this.nextViewId++;
		this.currentCell.setMode(1);
		this.currentCell.setLayoutParams(layoutParams81);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams82 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		// Row four hangs below the right end of row three and repeats the mode pattern of row two.
		layoutParams82.addRule(RelativeLayout.BELOW, refRow3OfMirrored4x4);
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(2);
		this.currentCell.setLayoutParams(layoutParams82);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams83 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams83.addRule(RelativeLayout.BELOW, refRow3OfMirrored4x4);
		layoutParams83.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(3);
		this.currentCell.setLayoutParams(layoutParams83);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams84 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams84.addRule(RelativeLayout.BELOW, refRow3OfMirrored4x4);
		layoutParams84.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(2);
		this.currentCell.setLayoutParams(layoutParams84);
		this.currentPage.addCell(this.currentCell);
		
		RelativeLayout.LayoutParams layoutParams85 = new RelativeLayout.LayoutParams(
				this.canvasWidth / 4,
				this.canvasHeight / 4);
		layoutParams85.addRule(RelativeLayout.BELOW, refRow3OfMirrored4x4);
		layoutParams85.addRule(RelativeLayout.RIGHT_OF, this.currentCell.getId());
		
		this.nextViewId++;
		this.currentCell = new PhotoCell();
		this.currentCell.setId(this.nextViewId);
		this.nextViewId++;
		this.currentCell.setMode(3);
		this.currentCell.setLayoutParams(layoutParams85);
		this.currentPage.addCell(currentCell);
		
		// This ends the build with 18 pages holding 86 cells in all, so a first build leaves
		// nextViewId at 100087 and nextPageId at 18.
		this.pages.add(this.currentPage);
		
	}

	boolean isFacebookInstalled(Context context) {
		boolean isFacebookInstalled = false;
		try {
			// getApplicationInfo throws NameNotFoundException when the literal package is absent,
			// so reaching the next line means it is installed.
			context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
			isFacebookInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			isFacebookInstalled = false;
		}
		return isFacebookInstalled;
	}

	boolean isInstagramInstalled(Context context) {
		boolean isInstagramInstalled = false;
		try {
			// Same check as isFacebookInstalled, for this package literal.
			context.getPackageManager().getApplicationInfo("com.instagram.android", 0);
			isInstagramInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			isInstagramInstalled = false;
		}
		return isInstagramInstalled;
	}

	/**
	 * Offers the image only to share targets whose package or activity name contains the
	 * application text. Those names are lower-cased before the match but the argument is not, so
	 * it must already be lower case to match. Each match gets an ACTION_SEND intent carrying the
	 * text and a file URI for tempFile. The chooser returns with request code 100.
	 */
	public void shareImage(String application, File tempFile, String text) {
		List<Intent> targetShareIntents = new ArrayList<Intent>();
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		PackageManager pm = getPackageManager();
		List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
		// When nothing on the device accepts "image/jpeg" sends, no chooser is started.
		if (!resInfos.isEmpty()) {

			for (ResolveInfo resInfo : resInfos) {

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("image/jpeg");
				// A plain substring test, so a short argument can match several apps and each gets
				// its own entry.
				if (resInfo.activityInfo.packageName.toLowerCase().contains(
						application)
						|| resInfo.activityInfo.name.toLowerCase().contains(
								application)) {

					intent.putExtra(Intent.EXTRA_TEXT, text);
					intent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(tempFile));
					intent.setPackage(resInfo.activityInfo.packageName);
					targetShareIntents.add(intent);

				}
			}
			// The first matching intent becomes the chooser's main intent, and the rest are added
			// as extra initial choices. At least one match is needed: an empty list makes
			// remove(0) throw IndexOutOfBoundsException.
			Intent chooserIntent = Intent.createChooser(
					targetShareIntents.remove(0), "Select app to share");
			chooserIntent
					.putExtra(
							Intent.EXTRA_INITIAL_INTENTS,
							targetShareIntents.toArray(new Parcelable[targetShareIntents
									.size()]));
			// Request code 100 lets onActivityResult delete tempFile and show an interstitial once
			// the user returns.
			startActivityForResult(chooserIntent, 100);
		}

	}

	public void showEditControls() {
		// Brings back the save and share buttons and hides the thumbnail strip.
		saveButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		bgContainer.setVisibility(View.GONE);
		// Posting queues EffectRunnable on the UI thread after pending layout work, rather than
		// running it inside this call.
		bgListView.post(new EffectRunnable(EditorActivity.this));
	}

	
	public void loadBackgroundAsync(){
		// Without a decoded photo there is nothing to edit, so the activity closes.
		if(sourceBitmap == null){
			finish();
			return;
		}
		
		// Bitmap.createBitmap(source) returns an immutable bitmap that may be the same object as
		// sourceBitmap. Because onDestroy recycles both fields, they can refer to the same pixels.
		scaledBitmap = Bitmap.createBitmap(sourceBitmap);

		// INVISIBLE hides the strip while keeping its space in the layout, unlike the GONE used in
		// showEditControls.
		bgContainer.setVisibility(View.INVISIBLE);

		if(loadTask != null){
			// Cancels an earlier load with interruption, so two tasks never race to set the
			// result.
			loadTask.cancel(true);
		}
		
		// A new task is created each time, because an AsyncTask instance can be executed only
		// once.
		loadTask  = new EffectTask(this);
		loadTask.execute(0, 0);
	}
	
	@Override
	public void onBackPressed() {
		if (inEditor) {
			// The confirmation dialog appears only while exitAllowed is false; once it is true,
			// back finishes directly.
			if (exitAllowed) {
				finish();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// setCancelable(false) means the dialog closes only through its yes or no buttons,
				// not the back key or outside taps.
				builder.setMessage(getString(R.string.exitDialog))
						.setCancelable(false)
						.setPositiveButton(R.string.yes,
								new ExitDialogListener(this))
						.setNegativeButton(R.string.no,
								new DismissDialogListener(this));
				AlertDialog alert = builder.create();
				alert.show();
			}
		} else {
			// Outside editor mode, back returns to the editor, restores the edit controls and the
			// scroll position, and asks the ad helper to show an interstitial using a counter from
			// MainActivity.
			inEditor = true;
			showEditControls();
			// Restoring the scroll position is posted so it runs after the scroll view has been
			// laid out again.
			scrollView.post(new ScrollRestorer(this));
			interstitialAds.showAd(MainActivity.incrementCounter());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Return from the share chooser. The result code is ignored, because a chooser reports
		// cancel even after a successful share.
		if (requestCode == 100) {
			if (tempFile != null) {
				// The temporary share file is deleted, then the scanner is notified so gallery
				// apps drop the removed file.
				tempFile.delete();
				new MediaScanNotifier(this, tempFile);
				progressBar.setVisibility(View.GONE);
			}
			interstitialAds.showAd(MainActivity.incrementCounter());
		} else if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
			// The picker reports its choice in two extras: a path string, and a flag for whether
			// the path is a file on storage or must be opened as content.
			imagePath = data.getStringExtra("single_path");
			boolean isSdCard = data.getBooleanExtra("single_isOnSdCard", false);

			if (isSdCard) {
				// Both decode bounds use the screen width to match the square canvas, for example
				// 1080 by 1080 on a 1080 px wide screen.
				sourceBitmap = BitmapLoader.decodeFile(imagePath, displayMetrics.widthPixels, displayMetrics.widthPixels);
				
				// EXIF rotation is applied only on the file-path branch, and only when decoding
				// succeeded.
				if(sourceBitmap != null)
					sourceBitmap = ExifRotator.rotate(imagePath, sourceBitmap);
				
			} else {
				sourceBitmap = BitmapLoader.decodeContent(this, 
						imagePath, displayMetrics.widthPixels, displayMetrics.widthPixels);
			}
			
			// A failed decode shows an error toast and closes the editor instead of opening it
			// with no photo.
			if(sourceBitmap != null){
				loadBackgroundAsync();
			} else {
				Toast.makeText(this, getString(R.string.loadImageError), Toast.LENGTH_SHORT).show();
				finish();
			}
		} else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			// The camera wrote straight to the internal file named in onCreate, so that file is
			// announced to the scanner before it is decoded.
			new MediaScanNotifier(this, fileStore.getFile(cameraFileName));
			sourceBitmap = BitmapLoader.decodeFile(imagePath, displayMetrics.widthPixels, displayMetrics.widthPixels);
			if(sourceBitmap != null)
				sourceBitmap = ExifRotator.rotate(imagePath, sourceBitmap);
			// A null decode here is handled inside loadBackgroundAsync, which finishes the
			// activity.
			loadBackgroundAsync();
		} else if (requestCode == 555 && resultCode == RESULT_OK) {
			// Rebuilds the same Background.jpg path that getBackgroundFile uses.
			String dirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + getPackageName()
					+ File.separator;
			String filePath = dirPath + "Background.jpg";
			if (data.getExtras() != null) {
				// Decoded with bounds of the full screen width and height, unlike the square
				// bounds used for the editor photo.
				Bitmap bitmap = BitmapLoader.decodeFile(filePath, displayMetrics.widthPixels, displayMetrics.heightPixels);
				try {
					wallpaperManager.setBitmap(bitmap);
					Toast.makeText(
							this,
							getString(R.string.wallpaperSuccessfullySet),
							Toast.LENGTH_SHORT).show();
					// The wallpaper manager has already taken the image, so the decoded copy is
					// freed right away.
					if(bitmap != null)
						bitmap.recycle();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Any other result, including a cancelled picker or camera, closes the editor, because
			// there is no photo to work on.
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(photoView != null){
			// Lets photoView free its own resources before the bitmaps it may show are recycled
			// below.
			photoView.release();
		}
		
		
		// Each bitmap is recycled and its field cleared, so no later code can draw a recycled
		// bitmap through these fields.
		if(renderBitmap != null){
			renderBitmap.recycle();
			renderBitmap = null;
		}
		
		if(sourceBitmap != null){
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
		
		if(scaledBitmap != null){
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor);
		
		// Interstitial ad helper used when leaving the preview and after a share.
		interstitialAds = new ActivityHelper(this);
		
		progressBar = (ProgressBar) findViewById(R.id.progress);
		wallpaperManager = WallpaperManager.getInstance(EditorActivity.this);
		

		captureLayout = (RelativeLayout) findViewById(R.id.imageForSaveR);
		mainLayout = (RelativeLayout) findViewById(R.id.mainR);
		containerLayout = (RelativeLayout) findViewById(R.id.mainContainerR);
		adView = (AdView) findViewById(R.id.adView);
		// Ads are requested only when Google Play services are present and current, which avoids
		// errors from the ads library on other devices.
		if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS)
	    {
	    	adView.loadAd(new AdRequest.Builder().build());
	    } 

		displayMetrics = this.getResources()
				.getDisplayMetrics();

		// approximate screen diagonal in inches
		double diagonal = Math.sqrt(displayMetrics.widthPixels * displayMetrics.widthPixels
				+ displayMetrics.heightPixels * displayMetrics.heightPixels)
				/ displayMetrics.densityDpi;
		uiScale = displayMetrics.density;
		if (diagonal > 9) {
			uiScale = uiScale * 2f;
		} else if (diagonal > 6) {
			uiScale = (float) (uiScale * 1.5);
		}

		
		// Both sides come from the screen width, so the canvas is square. This must happen before
		// buildLayoutGrid, or every cell would be 0 by 0.
		canvasWidth = displayMetrics.widthPixels;
		canvasHeight = displayMetrics.widthPixels;

		shareButton = (ImageView) findViewById(R.id.shareI);
		shareButton.setOnClickListener(new ShareClickListener(EditorActivity.this));
		saveButton = (ImageView) findViewById(R.id.saveI);
		saveButton.setOnClickListener(new SaveOptionsClickListener(EditorActivity.this));
		
		scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		bgContainer = (RelativeLayout) findViewById(R.id.bgsContainerR);
		bgContainer.setVisibility(View.VISIBLE);
		
		// Each EffectThumbAdapter gets a type index: 2 for stickers, 1 for reso, 0 for mode and 3
		// for texture. The tab listeners swap among them.
		stickerAdapter = new EffectThumbAdapter(
				EditorActivity.this, 2);
		resoAdapter = new EffectThumbAdapter(
				EditorActivity.this, 1);
		modeAdapter = new EffectThumbAdapter(
				EditorActivity.this, 0);
		
		textureAdapter = new EffectThumbAdapter(
				EditorActivity.this, 3);
		
		bgListView = (HorizontalListView) findViewById(R.id.bgListViewH);

		removeButton = (ImageView) findViewById(R.id.removeI);
		removeButton.setOnClickListener(new ActionClickListener(EditorActivity.this));

		effectButton = (ImageView) findViewById(R.id.effectI);
		effectButton.setOnClickListener(new TextureTabListener(EditorActivity.this));

		pinsButton = (ImageView) findViewById(R.id.pinsI);
		pinsButton.setOnClickListener(new StickerTabListener(EditorActivity.this));
		
		modeButton = (ImageView) findViewById(R.id.modeI);
		modeButton.setOnClickListener(new ModeTabListener(EditorActivity.this));
		
		resoButton = (ImageView) findViewById(R.id.resoI);
		resoButton.setOnClickListener(new ResoTabListener(EditorActivity.this));

		closeButton = (ImageView) findViewById(R.id.closeI);
		closeButton.setOnClickListener(new ToggleClickListener(EditorActivity.this));

		// The strip starts on the sticker adapter, and one item listener serves whichever adapter
		// is active.
		bgListView.setAdapter(stickerAdapter);
		bgListView.setOnItemClickListener(new ItemClickListener(EditorActivity.this));
		


		// An empty list is given to photoView before initialize, so it starts with no images.
		ArrayList pcList = new ArrayList();
		
		this.photoView = (PhotoSortrView) findViewById(R.id.imageI);
		this.photoView.setListener(this);
		this.photoView.setImageList(pcList);
		this.photoView.initialize();

		
		// Built once, after the canvas size is known. currentPageIndex starts at 0, so the
		// full-canvas page is the first one available.
		buildLayoutGrid();

		Bundle bundle = getIntent().getExtras();

		// A "camera" extra set to true starts the camera. Any other case, including no extras at
		// all, opens the picker.
		if (bundle != null) {
			boolean bCamera = bundle.getBoolean("camera", false);

			if(bCamera){
				Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// fileStore is set here because the REQUEST_CAMERA result reads the same file
				// through it.
				fileStore = new InternalFileStore(EditorActivity.this);
				
				// imagePath is set before the camera starts, because the REQUEST_CAMERA result
				// decodes imagePath and gets no path back from the camera.
				imagePath = fileStore.getFile(cameraFileName).getAbsolutePath();

				// EXTRA_OUTPUT asks the camera to write the full image to this file instead of
				// returning a thumbnail.
				photoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(fileStore.getFile(cameraFileName)));

				startActivityForResult(photoIntent, REQUEST_CAMERA);
			} else {
				// A custom action string, so it starts whatever activity declares
				// "mirror.ACTION_PICK". Its result is read through the "single_path" and
				// "single_isOnSdCard" extras.
				Intent photoPickerIntent = new Intent("mirror.ACTION_PICK");
				startActivityForResult(photoPickerIntent, REQUEST_PICK);
			}
		} else {
			Intent photoPickerIntent = new Intent("mirror.ACTION_PICK");
			startActivityForResult(photoPickerIntent, REQUEST_PICK);
		}

	}

}
