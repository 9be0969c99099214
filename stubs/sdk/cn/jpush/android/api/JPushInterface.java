// Stand-in for the JPush push SDK (cn.jpush.android.api), which can't be had here: it keeps the alias the app
// sets and answers success; no pushes come.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static volatile String alias;

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		callback.gotResult(0, alias, null);
	}

	/** the alias last set */
	public static String getAlias() {
		return alias;
	}
}
