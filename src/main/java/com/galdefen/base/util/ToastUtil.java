/*
 * Shows toasts from any thread by starting a short worker thread that posts the creation of the
 * toast to a handler on the main looper. The most recent toast is kept in a shared static field so
 * that cancelCurrentToast can cancel it.
 */
package com.galdefen.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
	static Handler handler = new Handler(Looper.getMainLooper());
	static Toast toast = null;

	public static void showMessage(final Context act, final String msg) {
		showMessage(act, msg, Toast.LENGTH_SHORT);
	}

	public static void showMessageLong(final Context act, final String msg) {
		showMessage(act, msg, Toast.LENGTH_LONG);
	}

	/**
	 * msg is a string resource id handed to Toast.makeText, not a number to display.
	 */
	public static void showMessage(final Context act, final int msg) {
		showMessage(act, msg, Toast.LENGTH_SHORT);
	}

	public static void showMessageLong(final Context act, final int msg) {
		showMessage(act, msg, Toast.LENGTH_LONG);
	}

	public static void showMessage(final Context act, final int msg,
			final int len) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A toast must be created on a looper thread, so the main-thread handler does the
				// work whichever thread called showMessage.
				handler.post(new Runnable() {
					@Override
					public void run() {
						toast = Toast.makeText(act, msg, len);
						toast.show();
					}
				});
			}
		}).start();
	}

	public static void showMessage(final Context act, final String msg,
			final int len) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						toast = Toast.makeText(act, msg, len);
						toast.show();
					}
				});
			}
		}).start();
	}

	public static void cancelCurrentToast() {
		// Only the last toast created is cancelled; earlier ones keep showing.
		if (toast != null) {
			toast.cancel();
		}
	}
}
