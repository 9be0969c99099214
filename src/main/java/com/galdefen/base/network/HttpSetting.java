package com.galdefen.base.network;

/** 请求设置：请求进行时是否显示共用的加载框 */
public class HttpSetting {
	private boolean showLoading;

	public HttpSetting(boolean showLoading) {
		this.showLoading = showLoading;
	}

	public boolean isShowLoading() {
		return showLoading;
	}
}
