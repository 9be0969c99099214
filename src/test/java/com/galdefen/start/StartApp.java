/*
 * Runs the app by hand instead of as a check: StubServer starts on the port given by
 * wisco.stub.port (0 when unset) with data from wisco.stub.data, and wisco.server is pointed at
 * it. The launcher activity is found in the manifest, and each screen it leads to is built in turn
 * with the main looper idled two seconds after each. The last screen's class and visible texts are
 * printed, then the server is stopped.
 */
package com.galdefen.start;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.galdefen.stub.server.StubServer;
import com.galdefen.test.AppTest;

/**
 * The start command (README): starts the backend stand-in, then the app in its host, Robolectric,
 * from the manifest's launcher, runs the main looper past the launcher's delay and prints the
 * screen it reached. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start(Integer.getInteger("wisco.stub.port", 0),
				new File(System.getProperty("wisco.stub.data", "stubs/server/data")));
		// Set before any activity is built, so the app already sees this address when its screens
		// start.
		System.setProperty("wisco.server", server.baseUrl());
		System.out.println("server stand-in at " + server.baseUrl());

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolves ACTION_MAIN with the launcher category within this package; get(0) takes the
		// first match and throws if the manifest declares none.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> first = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(first, main).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next;
		// Each getNextStartedActivity call consumes the intent it returns, so the loop ends at the
		// first screen that started nothing more instead of rebuilding the same one.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
		System.out.println("screen: " + activity.getClass().getName());
		System.out.println("texts: " + AppTest.texts(activity));
		server.stop();
	}
}
