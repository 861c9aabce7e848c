// Stand-in for the ad service's full-screen ad: it loads nothing, so its listener is never told of
// an ad, and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Never throws, unlike the library, which requires setAdUnitId first.
	 */
	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void show() {
	}
}
