/*
 * Holds static path strings: the external storage root, a fixed app data directory, and an
 * 'officesuite/' subfolder under each.
 */
package com.galdefen.base.util;

import android.os.Environment;

public class ConfigData {

	public static String ENV_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/";
	public static String DATA_PATH = "/data/data/com.galdefen.base/";

	public static String SDCARD_PATH = ENV_PATH + "officesuite/";

	public static String STORAGE_PATH = DATA_PATH + "officesuite/";

	public static String ASNAME = "officesuite/";
}
