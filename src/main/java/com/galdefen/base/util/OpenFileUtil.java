package com.galdefen.base.util;

import java.io.File;

import android.content.Intent;
import android.net.Uri;

public class OpenFileUtil {

	/** 扩展名 -> MIME */
	private static final String[][] MIME_TABLE = {
			{ ".doc", "application/msword" },
			{ ".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
			{ ".xls", "application/vnd.ms-excel" },
			{ ".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
			{ ".ppt", "application/vnd.ms-powerpoint" },
			{ ".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" },
			{ ".pdf", "application/pdf" },
			{ ".txt", "text/plain" },
			{ ".htm", "text/html" },
			{ ".html", "text/html" },
			{ ".jpg", "image/jpeg" },
			{ ".jpeg", "image/jpeg" },
			{ ".png", "image/png" },
			{ ".gif", "image/gif" },
			{ ".bmp", "image/bmp" },
			{ ".mp3", "audio/mpeg" },
			{ ".wav", "audio/x-wav" },
			{ ".mp4", "video/mp4" },
			{ ".3gp", "video/3gpp" },
			{ ".apk", "application/vnd.android.package-archive" },
			{ ".zip", "application/zip" },
			{ ".rar", "application/x-rar-compressed" } };

	/** 按扩展名选程序打开文件 */
	public static Intent openFile(String path) {
		String type = "*/*";
		String name = path.toLowerCase();
		for (String[] m : MIME_TABLE) {
			if (name.endsWith(m[0])) {
				type = m[1];
				break;
			}
		}
		return getIntent(path, type);
	}

	/** 任意类型，由用户选择程序打开 */
	public static Intent getAllIntent(String path) {
		return getIntent(path, "*/*");
	}

	private static Intent getIntent(String path, String type) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		return intent;
	}
}
