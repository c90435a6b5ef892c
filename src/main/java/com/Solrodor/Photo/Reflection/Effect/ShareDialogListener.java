package com.Solrodor.Photo.Reflection.Effect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/*
 * The method called when an item is clicked. The which parameter indicates the
 * item that the user clicked.
 */
class ShareDialogListener implements DialogInterface.OnClickListener {

	/**
	 * An ad is attempted only when nothing was shared, that is, when the app is missing or the
	 * index is unknown.
	 */
	final ShareClickListener owner;

	ShareDialogListener(ShareClickListener owner) {
		this.owner = owner;
	}

	@Override
	/*
	 * 'which' argument contains the index position of the selected item
	 */
	public void onClick(DialogInterface dialog, int which) {
		boolean showAd = false;
		switch (which) {
		case 0: // Facebook
			if (owner.activity.isFacebookInstalled(owner.activity)) {
				owner.activity.progressBar.setVisibility(View.VISIBLE);
				// The progress bar is shown before the image is saved to tempFile, which
				// shareImage then receives.
				owner.activity.tempFile = owner.activity.saveRenderedImage(true);
				owner.activity.shareImage("facebook", owner.activity.tempFile,
						" ");
			} else {
				// Tell the user that Facebook is not installed
				AlertDialog.Builder builder = new AlertDialog.Builder(
						owner.activity);
				builder.setMessage(
						owner.activity.getString(R.string.fb_not_installed))
						.setCancelable(false)
						.setPositiveButton(R.string.ok,
								new FacebookErrorOkListener(this));

				AlertDialog alert = builder.create();
				alert.show();
				showAd = true;
			}
			break;

		case 1: // Twitter
			if (owner.activity.hasTwitterApp(owner.activity)) {
				owner.activity.progressBar.setVisibility(View.VISIBLE);
				owner.activity.tempFile = owner.activity.saveRenderedImage(true);
				// The "twi" and "insta" keys are passed to shareImage exactly as written.
				owner.activity.shareImage("twi", owner.activity.tempFile, " ");
			} else {
				// Tell the user that Twitter is not installed
				AlertDialog.Builder builder = new AlertDialog.Builder(
						owner.activity);
				builder.setMessage(
						owner.activity.getString(R.string.twitter_not_installed))
						.setCancelable(false)
						.setPositiveButton(R.string.ok,
								new TwitterErrorOkListener(this));

				AlertDialog alert = builder.create();
				alert.show();
				showAd = true;
			}
			break;
		case 2: // Instagram
			if (owner.activity.isInstagramInstalled(owner.activity)) {
				owner.activity.progressBar.setVisibility(View.VISIBLE);
				owner.activity.tempFile = owner.activity.saveRenderedImage(true);
				owner.activity.shareImage("insta", owner.activity.tempFile, " ");
			} else {
				// Tell the user that Instagram is not installed
				AlertDialog.Builder builder = new AlertDialog.Builder(
						owner.activity);
				builder.setMessage(
						owner.activity
								.getString(R.string.instagram_not_installed))
						.setCancelable(false)
						.setPositiveButton(R.string.ok,
								new InstagramErrorOkListener(this));

				AlertDialog alert = builder.create();
				alert.show();
				showAd = true;
			}
			break;
		default:
			showAd = true;
			break;
		}
		// The choice dialog is dismissed in every case, before any ad.
		dialog.dismiss();
		if (showAd) {
			// Each ad attempt increments the shared counter, and showAd receives the new value.
			owner.activity.interstitialAds
					.showAd(MainActivity
							.incrementCounter());
		}
	}
}
