package com.galdefen.base.network;

/** 请求结果回调：what 为 returnCode，obj 为返回内容 */
public interface HttpCompleteListener {
	void onHttpComplete(int what, Object obj);
}
