package com.galdefen.base.util;

import java.io.File;

import android.os.Environment;

public class FileUtil {

	/** 存储卡是否可用 */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/** 拍照用的临时文件：存储卡 wisco/temp/时间.jpg */
	public static File getTempFile() {
		File dir = new File(Environment.getExternalStorageDirectory(),
				"wisco" + File.separator + "temp");
		dir.mkdirs();
		return new File(dir, System.currentTimeMillis() + ".jpg");
	}

	/** 删除文件（目录连同其内容） */
	public static void deletefile(String path) {
		File file = new File(path);
		if (file.isDirectory()) {
			for (File f : file.listFiles()) {
				deletefile(f.getAbsolutePath());
			}
		}
		file.delete();
	}
}
