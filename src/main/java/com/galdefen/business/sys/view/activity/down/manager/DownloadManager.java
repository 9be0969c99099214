/*
 * Keeps the Activity it was built for and an ordered list of MyBaseHandler instances.
 * addDownloadHandler appends without checking for duplicates, so registering the same handler
 * twice keeps two entries.
 */
package com.galdefen.business.sys.view.activity.down.manager;

import android.app.Activity;

import com.galdefen.business.sys.view.activity.down.MyBaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理：保存各页面注册的下载消息处理者
 */
public class DownloadManager {

	private Activity activity;
	private List<MyBaseHandler> handlers = new ArrayList<MyBaseHandler>();

	public DownloadManager(Activity activity) {
		this.activity = activity;
	}

	public void addDownloadHandler(MyBaseHandler handler) {
		handlers.add(handler);
	}
}
