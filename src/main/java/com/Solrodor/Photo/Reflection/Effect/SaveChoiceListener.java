/*
 * Carries out the entry picked in the save-options dialog, whose order SaveOptionsClickListener
 * sets. Index 0 saves the rendered image. Index 1 saves it too, then asks the system crop activity
 * for a square result written to the background uri, and sets the wallpaper directly if no crop
 * activity exists. Both paths show the saved message, set exitAllowed and report to
 * interstitialAds. The dialog is dismissed whatever the index.
 */
package com.Solrodor.Photo.Reflection.Effect;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

class SaveChoiceListener implements DialogInterface.OnClickListener {
    final SaveOptionsClickListener parent;

    SaveChoiceListener(SaveOptionsClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case 0:
                this.parent.activity.photoView.prepareForSave();
                this.parent.activity.progressBar.setVisibility(View.VISIBLE);
                this.parent.activity.saveRenderedImage(false);
                this.parent.activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(this.parent.activity, this.parent.activity.getString(R.string.messageSaved),
                        Toast.LENGTH_SHORT).show();
                this.parent.activity.exitAllowed = true;
                this.parent.activity.interstitialAds.onUserAction(MainActivity.incrementCounter());
                break;
            case 1:
                this.parent.activity.photoView.prepareForSave();
                this.parent.activity.progressBar.setVisibility(View.VISIBLE);
                System.gc();

                try {
                    // The saved file is the crop input: its file uri is passed as the intent data
                    // with an image type.
                    File fileO = this.parent.activity.saveRenderedImage(false);
                    // set image as wp from
                    // temp-uri
                    Intent crop = new Intent("com.android.camera.action.CROP");
                    Uri photoUri = Uri.fromFile(fileO);

                    crop.setDataAndType(photoUri, "image/*");
                    crop.putExtra("crop", "true");
                    crop.putExtra("outputX", 1100);
                    crop.putExtra("outputY", 1100);
                    // Equal aspect values ask for a 1:1 crop, which matches the 1100 by 1100
                    // output size.
                    crop.putExtra("aspectX", 1100);
                    crop.putExtra("aspectY", 1100);
                    // The crop result is written to the activity's background uri. The 555 below
                    // is the request code the activity receives when the crop returns.
                    crop.putExtra("output", this.parent.activity.getBackgroundUri());
                    crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

                    this.parent.activity.startActivityForResult(crop, 555);
                } catch (ActivityNotFoundException e) {
                    // set image as wp
                    // directly

                    this.parent.activity.renderBitmap = this.parent.activity.captureViewBitmap(this.parent.activity.captureLayout);
                    // This runs when no activity handles the crop action. The captured layout is
                    // stretched, without filtering, to the display's full pixel width and height
                    // before it becomes the wallpaper. A failed write is only logged.
                    try {
                        this.parent.activity.wallpaperManager.setBitmap(Bitmap.createScaledBitmap(
                                this.parent.activity.renderBitmap, this.parent.activity.displayMetrics.widthPixels,
                                this.parent.activity.displayMetrics.heightPixels, false));
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    // renderBitmap is recycled and set to null after use, so the activity keeps no
                    // reference to the captured bitmap.
                    if (this.parent.activity.renderBitmap != null) {
                        this.parent.activity.renderBitmap.recycle();
                        this.parent.activity.renderBitmap = null;
                    }
                }

                this.parent.activity.progressBar.setVisibility(View.GONE);
                Toast.makeText(this.parent.activity, this.parent.activity.getString(R.string.messageSaved),
                        Toast.LENGTH_SHORT).show();
                this.parent.activity.exitAllowed = true;
                this.parent.activity.interstitialAds.onUserAction(MainActivity.incrementCounter());
                break;
        }

        // Any other index matches no case and only closes the dialog.
        dialogInterface.dismiss();
    }
}
