// Stand-in for the Easemob chat SDK (com.easemob), which can't be had here: the callback of login and sendMessage.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
