package com.Solrodor.Photo.Reflection.Effect.util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Decides when an interstitial ad is shown. Callers pass the shared action counter of
 * MainActivity.
 */
public class ActivityHelper {
	/** An ad is tried on every AD_INTERVAL-th user action. */
	static final int AD_INTERVAL = 5;

	final InterstitialAd interstitial;

	public ActivityHelper(Context context) {
		interstitial = new InterstitialAd(context);
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	public void onUserAction(int count) {
		if (count % AD_INTERVAL == 0) {
			showAd(count);
		}
	}

	/** Shows the interstitial when one is loaded, otherwise asks for a new one. */
	public void showAd(int count) {
		if (interstitial.isLoaded()) {
			interstitial.show();
		} else {
			interstitial.loadAd(new AdRequest.Builder().build());
		}
	}

	public void handleBackPressed() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
}
