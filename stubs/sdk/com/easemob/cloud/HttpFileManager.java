// Stand-in for the Easemob chat SDK (com.easemob), which can't be had here: fetches a chat file over HTTP.
package com.easemob.cloud;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import android.content.Context;

public class HttpFileManager {
	private final String storageUrl;

	public HttpFileManager(Context context, String storageUrl) {
		this.storageUrl = storageUrl;
	}

	/**
	 * GETs remoteUrl (a path is taken under the storage URL) with the given headers into localPath,
	 * telling the progress in percent. It blocks, so callers run it off the UI thread; the callbacks
	 * come on that thread.
	 */
	public void downloadFile(String remoteUrl, String localPath, Map<String, String> headers,
			CloudOperationCallback callback) {
		HttpURLConnection conn = null;
		try {
			String address = remoteUrl.startsWith("http://") || remoteUrl.startsWith("https://") ? remoteUrl
					: storageUrl + (remoteUrl.startsWith("/") ? "" : "/") + remoteUrl;
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				callback.onError("HTTP " + code);
				return;
			}
			long total = conn.getContentLength();
			File file = new File(localPath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int last = -1;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0 && (int) (done * 100 / total) != last) {
						last = (int) (done * 100 / total);
						callback.onProgress(last);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			callback.onSuccess(localPath);
		} catch (Exception e) {
			callback.onError(String.valueOf(e.getMessage()));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
