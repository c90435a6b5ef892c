/*
 * Stand-in for Google's ad request (Google Mobile Ads is an ad service that no registry serves
 * here). It carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
