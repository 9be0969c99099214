/*
 * Base for the app's Robolectric tests: one StubServer serves the whole JVM, is reset before every
 * test, and the app's database is closed so the next test opens its own. Screens are chained the
 * way the system would chain them: a screen is built with Robolectric, and next follows the intent
 * it started. Because answers arrive on background threads, waitUntil repeatedly idles the main
 * looper until a condition holds. The helpers act as a user (typing, tapping rows, dragging,
 * logging in) or as the phone (camera frames, chat pushes, the media store), and texts turns the
 * visible views into strings for assertions.
 */
package com.galdefen.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.MessageBody;
import com.galdefen.base.BaseDBHelper;
import com.galdefen.base.Constants;
import com.galdefen.base.util.SPUtil;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.mine.view.activity.LoginActivity;
import com.galdefen.business.sys.view.activity.GuideActivity;
import com.galdefen.business.sys.view.activity.LauncherActivity;
import com.galdefen.business.sys.view.activity.MainActivity;
import com.galdefen.stub.server.StubServer;
import com.galdefen.wisco.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Base of the job tests: the backend stand-in runs in-process on a free loopback port and the
 * app's setting wisco.server points at it; each test starts from the stand-in's seed data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static, so one server serves every test class in the JVM; the first test creates it and
	 * nothing here stops it.
	 */
	protected static StubServer server;

	@Before
	public void startServer() {
		// Only the first test starts the server and sets wisco.server; later tests reuse both.
		if (server == null) {
			server = StubServer.start(0, new File("stubs/server/data"));
			System.setProperty("wisco.server", server.baseUrl());
		}
		// reset runs before every test, the first one included.
		server.reset();
		// the app keeps its database open in a static field: each test starts with its own
		BaseDBHelper.getDatabase().close();
	}

	/** Runs the main looper until the condition holds (requests answer on a background thread). */
	public static void waitUntil(String what, Callable<Boolean> condition) {
		// The ten-second deadline is wall-clock time, since the answers come from real background
		// threads and not from the paused looper clock.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				// idle runs every task already due on the main looper, so results the background
				// threads posted reach the views before the condition is checked.
				shadowOf(Looper.getMainLooper()).idle();
				// Boolean.TRUE.equals treats a null answer as false.
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					// fail throws an AssertionError, which is an Error, so it passes the catch
					// below unwrapped; only exceptions from the condition or the sleep are
					// wrapped.
					fail("timed out waiting for " + what);
				}
				// The short sleep gives the background threads time to post their results.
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
		// Advances the main looper clock by 1.1 seconds so the launcher's delayed start of the
		// next screen fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		// On a first run the launcher opens the guide, and its skip button leads on; either way
		// the intent must end up naming MainActivity.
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
		// tile is a view id on the main screen; the click must start an activity of class screen,
		// or next fails.
		main.findViewById(tile).performClick();
		return next(main, screen);
	}

	/** Follows the activity that {@code from} started last, as the system would, and returns it. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Consumes the started intent, so a later call sees the following one; null means nothing
		// was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Building with the started intent passes its extras to the new screen; setup runs create,
		// start, resume and makes the screen visible.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The texts of the visible text views under the view, in order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE is skipped along with all its children, so hidden and gone
		// subtrees add nothing.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// Null or empty texts are left out.
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			}
		}
		// A parent's own text comes before its children's, and the children follow in index order.
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	public static List<String> texts(Activity a) {
		// Starts at the window's decor view, so views outside the content view in that window
		// count too.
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
		// Polls the SP_ISLOGIN preference, with false as the default, until the app has stored the
		// login.
		waitUntil("the login of " + account, () -> SPUtil.getBoolean(Constants.SP_ISLOGIN, false));
	}

	/** Waits for the toast (the app shows toasts from a thread of their own). */
	public static void toast(String text) {
		// Only the most recent toast counts: if another toast replaces the expected one before a
		// poll sees it, the wait times out.
		waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list inside the pull-to-refresh list of the screen. */
	public static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Taps the shown row of the list that holds the text. */
	public static void tapRow(ListView list, String text) {
		// Only rows attached as children are searched, so a row that is scrolled out of view is
		// not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(text)) {
				// The adapter position is the first visible position plus the child index; with
				// item 5 at the top, child 2 is item 7.
				list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
				return;
			}
		}
		// The message lists the visible texts of the list, to show what was there instead.
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	/** Drags a finger over the view through the heights ys (down, moves, up). */
	public static void drag(View view, float... ys) {
		// Idles once after the gesture so the work it posted, such as starting a refresh, runs.
		touch(view, ys);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View view, float... ys) {
		// All events share one down time, are spaced 20 ms apart in event time, and stay at x 100.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			// The first height is the down, the last the up, and all between are moves; two
			// heights give no move, and a single height gives just a down.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
		}
	}

	/** Pulls the view down to refresh and waits until the refresh has ended (its header hidden). */
	public static void pullDown(final View refresh) {
		// Down at 50, moves to 70 and 400, up at 400: about 350 pixels of pull.
		touch(refresh, 50, 70, 400, 400);
		// Right after the release and before the looper runs, a refreshing list shows its header
		// by scrolling up, so scrollY is negative; it returns to 0 when the refresh ends.
		assertTrue("refreshing", refresh.getScrollY() < 0);
		waitUntil("the pull-down ended", () -> refresh.getScrollY() == 0);
	}

	/** The rows of a table of the app's local database ("table" or "table where ..."). */
	public static int count(String from) {
		// The argument is joined into the SQL as given, so it may be a table name or a table with
		// a where clause.
		Cursor c = BaseDBHelper.getDatabase().rawQuery("select count(*) from " + from, null);
		try {
			// count(*) always yields exactly one row, so moveToFirst lands on it.
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			c.close();
		}
	}

	/** A camera preview frame (NV21) showing the QR code of the text in its top-left corner. */
	public static byte[] frame(String text, Camera.Size size) throws Exception {
		// QRCodeWriter scales the code to a 200 by 200 matrix, quiet zone included.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		// NV21 is a full-size luma plane followed by interleaved chroma at quarter resolution, so
		// width*height*3/2 bytes; 640x480 gives 460800.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// Luma 0xff and neutral chroma 0x80 make the frame plain white before the code is drawn.
		Arrays.fill(nv21, (byte) 0xff);
		Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 0x80);
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// Dark modules become luma 0, drawn 10 pixels in from the top and left edges,
					// so the frame must be at least 210 pixels wide and high for the code to fit.
					nv21[(y + 10) * size.width + x + 10] = 0;
				}
			}
		}
		return nv21;
	}

	/** The chat service loses its connection (its signed-in user), as when the network drops. */
	public static void dropChat() {
		try {
			// Clears the private currentUser field by reflection, after which
			// EMChatManager.isConnected reports false and sendMessage answers with an error.
			java.lang.reflect.Field user = EMChatManager.class.getDeclaredField("currentUser");
			user.setAccessible(true);
			user.set(EMChatManager.getInstance(), null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** A message from another member of the group, as the chat service pushes it. */
	public static void arrives(String groupId, String from, MessageBody body, EMMessage.Type type) {
		// setReceipt names the group, which receiveMessage uses as the conversation of a group
		// chat message.
		EMMessage m = EMMessage.createReceiveMessage(type);
		m.setChatType(EMMessage.ChatType.GroupChat);
		m.setFrom(from);
		m.setReceipt(groupId);
		m.addBody(body);
		// The listeners run on the calling thread; whatever they post to the main looper needs an
		// idle before it shows.
		EMChatManager.getInstance().receiveMessage(m);
	}

	/**
	 * The phone's media store, as far as the app uses it: the album holds one picture (photo) for the
	 * picker, and a file the app hands the camera is scanned into a content Uri.
	 */
	public static class MediaStoreOfThePhone extends ContentProvider {
		/**
		 * Path of the single picture the album offers; a test sets it before the picker queries.
		 */
		public static String photo;
		/**
		 * Counts the scanned files so that each one gets its own Uri.
		 */
		private int scanned;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Every query returns this one row, whatever the uri, projection or selection, with
			// only the DATA column, holding photo.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { photo });
			return c;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// method and arg are ignored; each call answers a new Uri under external images,
			// numbered 1, 2, 3 and so on for each provider instance.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + (++scanned)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
