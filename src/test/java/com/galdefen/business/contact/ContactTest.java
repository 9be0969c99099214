/*
 * Shared helpers for the contact screens' tests, built on AppTest. They read which activity a
 * screen started, find and tap list rows by their text even when off screen, and count rows. They
 * also wait for and confirm a dialog, and look up rows in the server's data store.
 */
package com.galdefen.business.contact;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.galdefen.test.AppTest;
import com.galdefen.wisco.R;

/** What the contact screens' tests share: opening screens, tapping and reading lists, confirming dialogs. */
public abstract class ContactTest extends AppTest {

	/** The class name of the activity the screen started last. */
	static String started(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so a second call does not see it
		// again; null means nothing was started.
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Taps the row of the list that shows the text, on screen or not (the row as its adapter makes it). */
	static void tapItem(AdapterView<?> list, String text) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are built fresh from the adapter with no convert view, so rows not laid out are
			// found too. The first match is clicked, and the looper is idled so the click's work
			// runs before returning.
			View row = adapter.getView(i, null, list);
			if (texts(row).contains(text)) {
				list.performItemClick(row, i, adapter.getItemId(i));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** The texts of all rows of the list (shown or not). */
	static List<String> rowTexts(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			out.addAll(texts(((ListAdapter) list.getAdapter()).getView(i, null, list)));
		}
		return out;
	}

	/** The number of rows of the list. */
	static int rows(AdapterView<?> list) {
		// A list with no adapter yet counts as empty, which lets waits poll before data arrives.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Taps the confirming button of the dialog on screen (once it is there). */
	static void confirm() {
		waitUntil("a dialog to confirm", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ll_button_ok) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_button_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The stand-in's row of the table whose key has the value. */
	static JSONObject record(String table, String key, String value) {
		return server.store().find(table, key, value);
	}
}
