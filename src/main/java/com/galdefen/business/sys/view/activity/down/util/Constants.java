/*
 * APP_DATA_PATH is the "wisco" folder under the external storage root, ending in a separator so
 * file names can be appended directly.
 */
package com.galdefen.business.sys.view.activity.down.util;

import android.os.Environment;

import java.io.File;

/**
 * 下载目录
 */
public class Constants {

	public static final String APP_DATA_PATH = Environment.getExternalStorageDirectory()
			+ File.separator + "wisco" + File.separator;
}
