// Stand-in for the Easemob chat SDK (com.easemob), which can't be had here: the callback of HttpFileManager.
package com.easemob.cloud;

public interface CloudOperationCallback {
	void onSuccess(String result);

	void onError(String message);

	void onProgress(int progress);
}
