/*
 * Stand-in for Google's full-screen interstitial ad (Google Mobile Ads is an ad service that no
 * registry serves here). No ad server answers, so an ad is never loaded and show() does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
