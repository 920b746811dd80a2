/*
 * Runs the whole app under Robolectric, starting from the package's launch intent. Each screen is
 * built and set up, the main looper is idled so posted work runs, and the last URL its WebView
 * loaded is printed. The next activity the screen started becomes the next intent, and the loop
 * stops at the first screen that starts none.
 */
package net.talrivex.lotto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app in its host, Robolectric: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// This is null when the package has no launcher activity, and then nothing is run or
		// printed.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			Activity screen = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			WebView page = screen.findViewById(R.id.webview);
			System.out.println(screen.getLocalClassName() + ": " + shadowOf(page).getLastLoadedUrl());
			intent = shadowOf(screen).getNextStartedActivity();
		}
	}
}
