// Stand-in for the Umeng update SDK (com.umeng.update), which can't be had here: it never offers an update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	/** There is no update service here, so no new version is ever found. */
	public static void update(Context context) {
	}

	/**
	 * Unlike Umeng, this stub ignores onlyWifi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}
}
