/*
 * Resolves download files under the wisco/cache folder of external storage and tells whether a
 * file, or its name with "temp" appended, already holds data. Each helper acts only when the
 * storage state is mounted.
 */
package com.galdefen.business.sys.view.activity.eclassdown;

import android.os.Environment;

import java.io.File;

public class DownHelper {
	public static int DOWN_START = 0;

	public static int DOWN_COMPLETE = 1;

	public static int DOWN_CONTINUE = 2;

	public static int DOWN_PAUSE = -2;

	public static String cacheDir = "wisco" + File.separator + "cache";

	/**
	 * 校验文件是否已经存在
	 */
	public static boolean checkFileExist(String fileName) {
		boolean canRead = false;
		String state = Environment.getExternalStorageState();
		// Returns false when storage is not mounted. It also returns false right after it creates
		// a missing folder, since no file can be there yet. A zero-length file counts as absent.
		if (state.equals("mounted")) {

			String filedir = Environment.getExternalStorageDirectory()
					+ File.separator + cacheDir;
			File file = new File(filedir);
			if (!file.exists()) {
				file.mkdirs();
			} else {
				File local = new File(filedir, fileName);
				if (local.exists() && local.length() > 0) {
					canRead = true;
				}
			}
		}
		return canRead;
	}
	
	/**
	 * 校验临时文件（文件名加 "temp"）是否已经存在
	 */
	public static boolean checkTempFileExist(String filename) {
		boolean canRead = false;
		String state = Environment.getExternalStorageState();
		if (state.equals("mounted")) {

			String filedir = Environment.getExternalStorageDirectory()
					+ File.separator + cacheDir;
			File file = new File(filedir);
			if (!file.exists()) {
				file.mkdirs();
			} else {
				// For "a.pdf" the name checked is "a.pdftemp".
				String fileName = filename + "temp";
				File local = new File(filedir, fileName);
				if (local.exists() && local.length() > 0) {
					canRead = true;
				}
			}
		}
		return canRead;
	}

	public static File getFile(String fileName) {
		// Only builds the path and creates nothing. The result stays null when storage is not
		// mounted.
		File local = null;
		String state = Environment.getExternalStorageState();
		if (state.equals("mounted")) {

			String filedir = Environment.getExternalStorageDirectory()
					+ File.separator + cacheDir;
			local = new File(filedir, fileName);
		}
		return local;
	}

}
