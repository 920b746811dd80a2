/*
 * Hosts the app's HTML and JavaScript UI from assets in a WebView and exposes a bridge object
 * named "android" through which page scripts reach native code: the exit dialog, a lottery-type
 * picker, the network country code, a coin sound and ad requests. Native code answers the page by
 * loading "javascript:" URLs such as exit() and setSelected(n). Because bridge methods run off the
 * UI thread, an ad request only sets a volatile flag, which a Handler runnable polls every 300 ms
 * on the main thread before showing the interstitial. onDestroy stops that polling.
 */
package net.talrivex.lotto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint("SetJavaScriptEnabled")
public class MainActivity extends Activity {
	private WebView mv;
	private InterstitialAd interstitial;

	private static final String interstitial_ID = "ca-app-pub-0000000000000000/0000000000";

	private Handler mHandler;
	private Runnable mRunnable;
	int backKeyUse = 0;
	private String encoding = "UTF-8";
	/**
	 * Set to 1 by the page's ad() call and reset to 0 by the poller once it acts. Starting at 1000
	 * means no ad shows until the page asks for one. It is volatile because it is written on the
	 * bridge thread and read on the main thread.
	 */
	private volatile int javascriptInt = 1000;
	MediaPlayer mp, mp2;

	private JavaScriptExtention javaT = new JavaScriptExtention();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		setLayout();

		// Replaces JavaScript alert() with a native dialog; returning true tells the WebView the
		// alert is handled, and result.confirm() on OK lets the page's alert() call return.
		mv.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				new AlertDialog.Builder(view.getContext()).setTitle("alert")
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						}).setCancelable(true).create().show();
				return true;
			}
		});

		mv.setVerticalScrollBarEnabled(false);
		mv.setHorizontalScrollBarEnabled(false);
		mv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mv.getSettings().setDomStorageEnabled(true);
		mv.getSettings().setJavaScriptEnabled(true);
		mv.loadUrl("file:///android_asset/www/index.html");
		mv.addJavascriptInterface(
				new JavaScriptExtention(),
				"android");
		mv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				mv.setVisibility(WebView.VISIBLE);
				// Two seconds after each page finishes loading, a delayed message on the main
				// thread sets backKeyUse to 1.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						backKeyUse = 1;
					}

				}.sendEmptyMessageDelayed(0, 2000);
			}
		});

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(interstitial_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		// Polls the flag set from JavaScript and shows the interstitial when requested
		mRunnable = new Runnable() {
			@Override
			public void run() {
				if (javascriptInt == 1) {
					javascriptInt = 0;
					displayInterstitial();
				}
				// The runnable re-posts itself, so after the first run at 1 s it checks every 300
				// ms until onDestroy removes it.
				mHandler.postDelayed(mRunnable, 300L);
			}
		};

		mHandler = new Handler();
		mHandler.postDelayed(mRunnable, 1000L);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bReturn = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is passed to the page's exit() function and the method returns true, so the
			// system never closes the activity on back by itself.
			mv.loadUrl("javascript:exit();");
			break;
		default:
			bReturn = super.onKeyDown(keyCode, event);
			break;

		}
		return bReturn;
	}

	public void exit() {
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(getText(R.string.app_name));
		alert.setMessage("Exit?");
		alert.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				});

		alert.setNeutralButton("Share", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				nshare();
			}
		});

		alert.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
		alert.show();
	}

	public void nshare() {

		String market = "https://play.google.com/store/apps/details?id="
				+ this.getPackageName();
		// For an app named X this gives "'X' PlayStore Download" followed by a newline and the
		// store link ending in this package name.
		String strShare = "'" + getText(R.string.app_name) + "' PlayStore Download\n"
				+ market;
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/html");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				getText(R.string.app_name));
		intent.putExtra(android.content.Intent.EXTRA_TEXT, strShare);
		startActivity(Intent.createChooser(intent, "Share "
				+ getText(R.string.app_name)));
	}

	public String nselect() {
		final String items[] = { "나눔로또", "双色球", "ΛΟΤΤΟ", "Super Enalotto",
				"Euromillions", "ロト6", "ミニロト", "megamillions", "powerball" };

		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle("select");
		ab.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// whichButton is the zero-based index into items, so choosing
						// "Euromillions" sends setSelected('4'); the dialog then closes.
						mv.loadUrl("javascript:setSelected('" + whichButton
								+ "')");
						dialog.cancel();
					}
				});

		ab.show();
		// The choice reaches the page only through setSelected, so callers always get null here.
		return null;
	}

	protected void onPause() {
		super.onPause();
		// Players are released whenever the activity leaves the foreground.
		if (mp != null)
			mp.release();
		if (mp2 != null)
			mp2.release();
	}

	protected void onResume() {
		super.onResume();

	}

	protected void onDestroy() {
		super.onDestroy();
		// Removing the runnable stops the 300 ms poll from running after the activity is
		// destroyed.
		mHandler.removeCallbacks(mRunnable);
	}

	private void setLayout() {
		mv = findViewById(R.id.webview);
	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	public final class JavaScriptExtention {
		JavaScriptExtention() {

		}

		@JavascriptInterface
		public void backout() {
			// Bridge calls arrive on a WebView background thread, so the dialog is posted to the
			// UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					MainActivity.this.exit();
				}
			});
		}

		@JavascriptInterface
		public void ad() {
			// Only raises the flag; the main-thread poller shows the ad within about 300 ms.
			javascriptInt = 1;
		}

		@JavascriptInterface
		public void setchange() {
			runOnUiThread(new Runnable() {
				public void run() {
					MainActivity.this.nselect();
				}
			});
		}

		@JavascriptInterface
		public String nation() {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// Returns the ISO country code of the registered network, as reported by
			// TelephonyManager.
			return tm.getNetworkCountryIso();
		}

		/**
		 * Every call releases the previous player and creates a new one at 20% volume.
		 */
		@JavascriptInterface
		public void sound() {
			if (mp2 != null)
				mp2.release();
			mp2 = MediaPlayer.create(MainActivity.this.getApplicationContext(),
					R.raw.coin);
			mp2.setVolume(0.2f, 0.2f);
			mp2.start();
		}
	}
}
