package com.galdefen.base.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galdefen.base.widget.dialog.ProgressDialog;

/** 把请求报文以 JSON 提交到服务端，在主线程把解析后的应答（失败为 null）交给监听 */
public class HttpRequest {
	private static final String TAG = "HttpRequest";
	static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public interface RequestListener {
		void onComplete(JSONObject result);
	}

	public static void execute(JSONObject request, String url, RequestListener listener) {
		execute(request, url, listener, null, new HttpSetting(false));
	}

	public static void execute(JSONObject request, String url, RequestListener listener, Context context) {
		execute(request, url, listener, context, new HttpSetting(false));
	}

	public static void execute(final JSONObject request, final String url, final RequestListener listener,
			final Context context, HttpSetting setting) {
		final boolean loading = setting != null && setting.isShowLoading() && context instanceof Activity;
		if (loading) {
			ProgressDialog.showProgressDialog(context, null);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				JSONObject result = null;
				try {
					byte[] body = String.valueOf(request).getBytes("UTF-8");
					result = new JSONObject(post(url, "application/json; charset=UTF-8", body));
				} catch (Exception e) {
					Log.w(TAG, url + ": " + e);
				}
				final JSONObject answer = result;
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						if (loading) {
							ProgressDialog.dismissProgressDialog(context);
						}
						if (listener != null) {
							listener.onComplete(answer);
						}
					}
				});
			}
		});
	}

	/** POST 请求体，返回应答文本 */
	static String post(String url, String contentType, byte[] body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
