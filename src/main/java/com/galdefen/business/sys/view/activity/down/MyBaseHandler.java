/*
 * A Handler subclass that also carries a string id, which is only read and written through getId
 * and setId.
 */
package com.galdefen.business.sys.view.activity.down;

import android.os.Handler;

/**
 * 下载消息处理：what 3 进度，2 成功，-2 失败
 */
public class MyBaseHandler extends Handler {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
