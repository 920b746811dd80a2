/*
 * Drives MainActivity under Robolectric. setUp fully sets up a fresh activity for each test and
 * takes its WebView and the bridge object registered as "android", which tests call directly as
 * page scripts would. Dialogs the bridge opens are read back through ShadowAlertDialog. Because
 * bridge and button handlers can post their work to the main thread, the helpers idle the main
 * looper before anything is asserted. The tests cover page settings and the alert hook, the
 * lottery picker, interstitial timing and cleanup, the back/exit dialog, and coin sound playback.
 */
package net.talrivex.lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private WebView page;
	private MainActivity.JavaScriptExtention android;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		page = main.findViewById(R.id.webview);
		android = (MainActivity.JavaScriptExtention) shadowOf(page).getJavascriptInterface("android");
	}

	/**
	 * Returns the newest dialog of any kind; the cast is needed for getButton, and it assumes that
	 * dialog is an AlertDialog.
	 */
	private static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void click(int button) {
		dialog().getButton(button).performClick();
		// Idling runs whatever the click handler posted, so the following asserts see its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the call on a separate thread, as a WebView does with bridge methods. join waits for it
	 * to finish, then the idle runs whatever it posted to the main thread.
	 */
	private static void onBridgeThread(Runnable call) throws InterruptedException {
		Thread thread = new Thread(call);
		thread.start();
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheLottoPageWithBridgeAndAlerts() throws Exception {
		assertEquals("file:///android_asset/www/index.html", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		assertTrue(page.getSettings().getDomStorageEnabled());
		// Each bridge method must carry @JavascriptInterface; from API 17 the WebView hides
		// unannotated methods from the page.
		for (String name : new String[] { "backout", "ad", "setchange", "nation", "sound" })
			assertNotNull(name, MainActivity.JavaScriptExtention.class.getMethod(name)
					.getAnnotation(JavascriptInterface.class));

		boolean[] confirmed = { false };
		// The callback records the confirm result, so clicking OK must leave true in confirmed[0].
		JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
		assertTrue(shadowOf(page).getWebChromeClient().onJsAlert(page, "", "hi", result));
		assertEquals("alert", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(confirmed[0]);
	}

	@Test
	public void selectListRunsSetSelectedWithTheIndex() throws Exception {
		// The picker offers nine lotteries. Choosing index 5 must call the page's setSelected with
		// the index passed as a quoted string.
		onBridgeThread(android::setchange);
		ShadowAlertDialog select = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(9, select.getItems().length);
		assertEquals("Super Enalotto", select.getItems()[3]);
		select.clickOnItem(5);
		assertEquals("javascript:setSelected('5')", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void adShowsTheLoadedInterstitialWithin300msUntilDestroyed() {
		// One second of idling lets the stub's posted load callback run, so the ad reports loaded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		InterstitialAd ad = ReflectionHelpers.getField(main, "interstitial");
		assertTrue(ad.isLoaded());
		android.ad();
		// ad() must reach show() within 300 ms; show() clears loaded, so false here means the ad
		// was shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(ad.isLoaded());
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// A zero next-task time means no task is left queued, so nothing keeps rescheduling itself
		// after destroy.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void backAsksToExitAndShareOrCancelOrFinish() throws Exception {
		// The back key does not close the activity; it only calls the page's exit(). The test then
		// calls backout itself, in place of the page.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("javascript:exit();", shadowOf(page).getLastLoadedUrl());

		onBridgeThread(android::backout);
		assertEquals("Exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog().isShowing());
		assertFalse(main.isFinishing());

		android.backout();
		// Neutral shares the store link through a chooser and leaves the activity running; only
		// positive finishes it.
		click(DialogInterface.BUTTON_NEUTRAL);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("'Lotto' PlayStore Download\nhttps://play.google.com/store/apps/details?id=net.talrivex.lotto",
				share.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(main.isFinishing());

		android.backout();
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void soundPlaysCoinQuietlyReleasingTheLastAndPauseReleasesIt() {
		// Without media info registered for the coin resource URI, ShadowMediaPlayer does not
		// accept that data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://net.talrivex.lotto/" + R.raw.coin),
				new ShadowMediaPlayer.MediaInfo());
		android.sound();
		// mp2 holds the current player. A second sound() must release the previous one (END) and
		// start a new one at volume 0.2.
		ShadowMediaPlayer last = shadowOf(main.mp2);
		android.sound();
		assertEquals(ShadowMediaPlayer.State.END, last.getState());
		ShadowMediaPlayer coin = shadowOf(main.mp2);
		assertEquals(ShadowMediaPlayer.State.STARTED, coin.getState());
		assertEquals(0.2f, coin.getLeftVolume(), 0f);
		// Pausing the activity must release the playing coin sound.
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.END, coin.getState());
	}
}
