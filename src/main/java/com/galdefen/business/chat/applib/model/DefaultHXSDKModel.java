/*
 * Default chat SDK settings: no roster, debug logging off and no process name, which subclasses
 * may override.
 */
package com.galdefen.business.chat.applib.model;

import android.content.Context;

/** 聊天 SDK 的设置，HXSDKHelper 初始化时读取 */
public class DefaultHXSDKModel {
	protected Context context;

	public DefaultHXSDKModel(Context ctx) {
		context = ctx;
	}

	public boolean getUseHXRoster() {
		return false;
	}

	public boolean isDebugMode() {
		return false;
	}

	public String getAppProcessName() {
		return null;
	}
}
