/*
 * Shows a local loading page in a WebView while, if a mobile or Wi-Fi network is connected, an
 * interstitial ad is requested and shown as soon as it loads. Closing the ad, or a failed load,
 * opens MainActivity and finishes this screen. With neither network connected it starts
 * MainActivity at once, yet onCreate still goes on to set up the WebView.
 */
package net.talrivex.lotto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class BannerActivity extends Activity {
	private WebView mv;
	private InterstitialAd interstitial;
	private static final String interstitial_ID = "ca-app-pub-0000000000000000/0000000000";
	private Handler mHandler;
	private Runnable mRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		final ConnectivityManager connect = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Devices without a mobile (or Wi-Fi) radio report no info for that type
		final NetworkInfo mobileInfo = connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		final NetworkInfo wifiInfo = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Either connection type being CONNECTED counts as online; a null NetworkInfo just makes
		// that side of the test false.
		if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
				|| (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(interstitial_ID);
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);

			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Showing the ad the moment it loads ends the wait as soon as the ad is ready.
					displayInterstitial();
				}

				@Override
				public void onAdClosed() {
					Intent intent = new Intent(BannerActivity.this,
							MainActivity.class);
					startActivity(intent);
					// finish() takes this screen off the back stack, so going back from
					// MainActivity does not return to the loading page.
					finish();
				}

				@Override
				public void onAdFailedToLoad(int errCode) {
					Intent intent = new Intent(BannerActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				}
			});
		} else {
			Intent intent = new Intent(BannerActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
		}
		// mv is assigned only in setLayout, so this call must come before any of the WebView
		// settings below.
		setLayout();
		mv.getSettings().setUseWideViewPort(true);
		mv.getSettings().setLoadWithOverviewMode(true);
		mv.setVerticalScrollBarEnabled(false);
		mv.setHorizontalScrollBarEnabled(false);
		mv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mv.getSettings().setAllowFileAccess(true);
		// Clearing the cache and using LOAD_NO_CACHE makes the loading page read fresh from assets
		// every time.
		mv.clearCache(true);
		mv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mv.loadUrl("file:///android_asset/www/loading.html");
	}

	private void setLayout() {
		mv = findViewById(R.id.webview);
	}

	public void displayInterstitial() {
		// The isLoaded check keeps show() from being called on an ad that has not loaded.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

}
