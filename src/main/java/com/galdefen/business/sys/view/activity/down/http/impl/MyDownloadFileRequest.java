/*
 * Holds the download directory, copied from Constants.APP_DATA_PATH into a reassignable static
 * field when the class loads, and a per-request paused flag read through hasPaused.
 */
package com.galdefen.business.sys.view.activity.down.http.impl;

import com.galdefen.business.sys.view.activity.down.util.Constants;

/**
 * 文件下载请求：下载中的文件以 ".tmp" 结尾存在 DOWNLOAD_PATH 下
 */
public class MyDownloadFileRequest {

	public static String DOWNLOAD_PATH = Constants.APP_DATA_PATH;

	private boolean paused;

	public boolean hasPaused() {
		return paused;
	}
}
