package net.talrivex.lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BannerActivityTest {
	@Test
	public void onlineShowsTheAdThenOpensMain() {
		connect().setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		BannerActivity banner = Robolectric.setupActivity(BannerActivity.class);
		WebView page = banner.findViewById(R.id.webview);
		assertEquals("file:///android_asset/www/loading.html", shadowOf(page).getLastLoadedUrl());
		// MainActivity follows only the ad's close, which only show() reports
		assertNotNull(ReflectionHelpers.getField(banner, "interstitial"));
		assertMainStarted(banner);
	}

	@Test
	public void offlineOpensMainWithoutAd() {
		connect().setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		connect().setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		BannerActivity banner = Robolectric.setupActivity(BannerActivity.class);
		assertNull(ReflectionHelpers.getField(banner, "interstitial"));
		assertMainStarted(banner);
	}

	private static ShadowConnectivityManager connect() {
		return shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	private static void assertMainStarted(BannerActivity banner) {
		Intent next = shadowOf(banner).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertNull(shadowOf(banner).getNextStartedActivity());
		assertTrue(banner.isFinishing());
	}
}
