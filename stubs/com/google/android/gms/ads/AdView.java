/*
 * Stand-in for Google's ad banner view (Google Mobile Ads is an ad service that no registry
 * serves here). It is a plain empty View that a layout can hold; loading an ad shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad server answers, so the banner stays empty. */
	public void loadAd(AdRequest request) {
	}
}
