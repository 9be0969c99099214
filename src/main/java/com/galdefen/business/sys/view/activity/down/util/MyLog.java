/*
 * log finds the level's index in "vdiwe" (0 to 4), skips it below logLevel, and prints at
 * Log.VERBOSE plus that index, so "e" lands on Log.ERROR. An unknown level gives -1 and is dropped
 * at the default 0.
 */
package com.galdefen.business.sys.view.activity.down.util;

import android.util.Log;

/**
 * 日志：level 为 "v" "d" "i" "w" "e"，低于设置级别的不输出
 */
public class MyLog {

	private static final String LEVELS = "vdiwe";
	private static int logLevel = 0;

	public static void setLogLevel(int level) {
		logLevel = level;
	}

	public static void log(String tag, String msg, String level) {
		int lv = LEVELS.indexOf(level);
		if (lv >= logLevel) {
			Log.println(Log.VERBOSE + Math.max(lv, 0), tag, msg);
		}
	}
}
