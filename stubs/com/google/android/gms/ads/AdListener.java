// Stand-in for the Google Mobile Ads SDK's AdListener (an ad service no registry here serves):
// only the callbacks this app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
