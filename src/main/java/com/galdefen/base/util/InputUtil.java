/*
 * Hides the soft keyboard for an activity.
 */
package com.galdefen.base.util;

import android.app.Activity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class InputUtil {
	/**
	 * 隐藏输入法键盘
	 * 
	 * @param act
	 */
	public static void closeKeybord(Activity act) {
		// Sets the window mode so the keyboard stays hidden on later focus changes, then hides any
		// keyboard already shown, using the decor view's token.
		act.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager imm = (InputMethodManager) act
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(act.getWindow().getDecorView()
				.getWindowToken(), 0);
	}
}
