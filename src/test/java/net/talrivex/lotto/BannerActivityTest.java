/*
 * Checks that the banner screen shows the local loading page, starts MainActivity exactly once and
 * finishes itself, whether a network is reported or not. The two tests differ only in whether the
 * activity created an interstitial. launch fakes the connection state before setup, makes the
 * shared hand-off checks and returns the activity so each test can read that field.
 */
package net.talrivex.lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BannerActivityTest {
	@Test
	public void onlineShowsTheAdThenOpensMain() {
		// MainActivity follows only the ad's close, which only show() reports
		assertNotNull(ReflectionHelpers.getField(launch(NetworkInfo.State.CONNECTED), "interstitial"));
	}

	@Test
	public void offlineOpensMainWithoutAd() {
		// With every network reported as disconnected, no interstitial is created, yet
		// MainActivity is still started.
		assertNull(ReflectionHelpers.getField(launch(NetworkInfo.State.DISCONNECTED), "interstitial"));
	}

	private static BannerActivity launch(NetworkInfo.State state) {
		ConnectivityManager connect = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile and wifi both get the same state, so the result does not depend on which network
		// type the activity looks at.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			shadowOf(connect).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, state));
		BannerActivity banner = Robolectric.setupActivity(BannerActivity.class);
		WebView page = banner.findViewById(R.id.webview);
		assertEquals("file:///android_asset/www/loading.html", shadowOf(page).getLastLoadedUrl());
		assertEquals(MainActivity.class.getName(),
				shadowOf(banner).getNextStartedActivity().getComponent().getClassName());
		// A second start would show up here, so null proves MainActivity is started only once.
		assertNull(shadowOf(banner).getNextStartedActivity());
		assertTrue(banner.isFinishing());
		return banner;
	}
}
