// Stand-in for the Google Mobile Ads SDK's InterstitialAd (an ad service no registry here serves).
// Ad work runs on the main looper: loadAd() then reports onAdLoaded; show() uses the ad up and
// reports onAdClosed. Nothing is fetched or drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/**
	 * The ad unit ID is ignored here. The real InterstitialAd throws IllegalStateException from
	 * loadAd when no unit ID was set.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Every load succeeds after one main-looper turn, so onAdFailedToLoad is never called. The
	 * real SDK loads over the network and can fail.
	 */
	public void loadAd(AdRequest request) {
		handler.post(() -> {
			loaded = true;
			listener.onAdLoaded();
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * onAdClosed is posted at once, whereas the real SDK reports it only after the user dismisses
	 * the full-screen ad.
	 */
	public void show() {
		if (!loaded)
			return;
		loaded = false;
		handler.post(() -> listener.onAdClosed());
	}
}
