package com.galdefen.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.base.Constants;
import com.galdefen.base.util.SPUtil;
import com.galdefen.business.mine.view.activity.LoginActivity;
import com.galdefen.business.sys.view.activity.GuideActivity;
import com.galdefen.business.sys.view.activity.LauncherActivity;
import com.galdefen.business.sys.view.activity.MainActivity;
import com.galdefen.stub.server.StubServer;
import com.galdefen.wisco.R;

/**
 * Base of the job tests: the backend stand-in runs in-process on a free loopback port and the
 * app's setting wisco.server points at it; each test starts from the stand-in's seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StubServer server;

	@Before
	public void startServer() {
		if (server == null) {
			server = StubServer.start(0, new File("stubs/server/data"));
			System.setProperty("wisco.server", server.baseUrl());
		}
		server.reset();
	}

	/** Runs the main looper until the condition holds (requests answer on a background thread). */
	public static void waitUntil(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what);
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Starts the app from its launcher as the system does, runs past the launcher's delay and, on a
	 * first run, skips the guide: the main screen.
	 */
	public static MainActivity startApp() {
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		if (GuideActivity.class.getName().equals(intent.getComponent().getClassName())) {
			Activity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
			guide.findViewById(R.id.btn_skip).performClick();
			intent = shadowOf(guide).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** From the start, taps a tile of the home page and follows the screen it opens. */
	public static <T extends Activity> T openFromHome(int tile, Class<T> screen) {
		MainActivity main = startApp();
		main.findViewById(tile).performClick();
		return next(main, screen);
	}

	/** Follows the activity that {@code from} started last, as the system would, and returns it. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The texts of the visible text views under the view, in order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	public static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/**
	 * Logs in through LoginActivity as a user would (types account and password, taps login) and
	 * waits until the app stored the login. The phone lets the app read its device id, as a device
	 * does once READ_PHONE_STATE is granted.
	 */
	public static void login(String account, String password) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) screen.findViewById(R.id.name_tv)).setText(account);
		((TextView) screen.findViewById(R.id.password_tv)).setText(password);
		screen.findViewById(R.id.btn_login).performClick();
		waitUntil("the login of " + account, () -> SPUtil.getBoolean(Constants.SP_ISLOGIN, false));
	}

}
