/*
 * Start screen with a title image and gallery and camera buttons. onCreate reads the storage state
 * once, hides the views and attaches the listeners that launch the editor. When the window gains
 * focus, the views are shown and sized from the screen, and the button container is raised to sit
 * roughly centered below the title. The class also keeps a static counter that the share dialogs
 * increment before requesting an interstitial ad.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.Solrodor.Photo.Reflection.Effect.util.ActivityHelper;

public class MainActivity extends Activity {
	/**
	 * Static, so one count lasts for the whole process and is shared by every caller, across
	 * activity instances.
	 */
	public static int counter = 0;

	/**
	 * Increments first and returns the new value, so the first call returns 1.
	 */
	public static int incrementCounter() {
		counter++;
		return counter;
	}

	/**
	 * Asks the package manager for the camera system feature; the camera button checks this before
	 * it opens the editor.
	 */
	public static boolean hasCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	ImageView titleImage, galleryButton, cameraButton;
	LinearLayout bottomContainer;
	String storageState;
	ActivityHelper helper;

	@Override
	public void onBackPressed() {
		// The helper sees the back press before the default handling, which finishes the activity.
		helper.handleBackPressed();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		helper = new ActivityHelper(this);
		/* Get sdcard state */
		storageState = Environment.getExternalStorageState();

		/* Initialize views */
		titleImage = (ImageView) findViewById(R.id.titleI);
		// The title and buttons stay invisible until onWindowFocusChanged has sized them and made
		// them visible.
		titleImage.setVisibility(View.INVISIBLE);
		galleryButton = (ImageView) findViewById(R.id.galeryI);
		galleryButton.setVisibility(View.INVISIBLE);
		cameraButton = (ImageView) findViewById(R.id.cameraI);
		cameraButton.setVisibility(View.INVISIBLE);
		bottomContainer = (LinearLayout) findViewById(R.id.bottomContainerL);

		/* Initialize listeners */
		galleryButton.setOnTouchListener(new GalleryButtonListener(this));
		cameraButton.setOnTouchListener(new CameraButtonListener(this));

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			/* Set layout parameters to fit screen size */
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			float screenWidth = dm.widthPixels, screenHeight = dm.heightPixels;

			/* Set view visibility to VISIBLE */
			titleImage.setVisibility(View.VISIBLE);
			galleryButton.setVisibility(View.VISIBLE);
			cameraButton.setVisibility(View.VISIBLE);

			/* Set layout parameters of title image */
			int titleHeight = (int) (920f
					* (screenWidth / 720f));
			// The title height keeps a 720:920 width-to-height ratio, so a screen 1080 pixels wide
			// gets a title 1380 pixels tall.
			RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(
					(int) screenWidth, titleHeight);
			titleLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
			titleLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			titleImage.setLayoutParams(titleLayout);

			/* Set layout parameters of bottom buttons' container */
			int margin_bottom_container = (int) ((screenHeight - titleHeight) / 2f)
					- (galleryButton.getHeight() / 2);
			// The bottom margin is half the space under the title minus half the button height.
			// Example: a 1920-pixel screen with a 1380-pixel title and a 160-pixel button gives
			// 270 - 80 = 190. A value of zero or less leaves no margin.
			RelativeLayout.LayoutParams bottomContainerLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			bottomContainerLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			if (margin_bottom_container > 0) {
				bottomContainerLayout.setMargins(0, 0, 0,
						margin_bottom_container);
			}
			bottomContainer.setLayoutParams(bottomContainerLayout);
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
