/*
 * When the share chooser is cancelled without a pick, increments the shared counter and passes its
 * new value to the editor's interstitial ad helper.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnCancelListener {

	final ShareClickListener owner;

	ShareCancelListener(ShareClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.activity.interstitialAds
				.showAd(MainActivity.incrementCounter());
	}

}
