// Stand-in for the ad service's InterstitialAd (not the real library): the ad is loaded once loadAd
// was called, and show() uses it up. Nothing is shown and nothing goes to a network.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		// The stub is loaded at once, while the real ad loads asynchronously.
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
	}
}
