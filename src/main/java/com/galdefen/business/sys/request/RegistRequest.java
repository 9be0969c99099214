/*
 * Sends the two registration steps, apply and verify, to the business servlet and reports each
 * reply through HttpCompleteListener. Both steps send the mobile number as userName, and verify
 * also sends the password the user received. ReplyListener has package visibility, so other
 * request classes in this package reuse it.
 */
package com.galdefen.business.sys.request;

import android.content.Context;

import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpCompleteListener;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpRequest.RequestListener;
import com.galdefen.base.network.RequestUtil;

import org.json.JSONObject;

/**
 * 手机号注册：先申请（服务端下发密码），再以手机号和收到的密码校验；
 * 监听收到 what = returnCode，无返回时为 0
 */
public class RegistRequest {

	/**
	 * 注册认证申请
	 */
	public static void registApply(String mobile, HttpCompleteListener completeListener, Context context) {
		// Exceptions are printed and swallowed, so the listener is not called when building or
		// sending the request fails.
		try {
			JSONObject biz = new JSONObject();
			biz.put("userName", mobile);
			JSONObject request = RequestUtil.RequestProtocol(Constants.DO_BASE_REGIST_APPLY, biz);
			HttpRequest.execute(request, Common.COMMON_PATH + "/control/BusinessServlet",
					new ReplyListener(completeListener), context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册认证校验
	 */
	public static void registVerify(String mobile, String psw, HttpCompleteListener completeListener,
			Context context) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("userName", mobile);
			biz.put("password", psw);
			JSONObject request = RequestUtil.RequestProtocol(Constants.DO_BASE_REGIST_VERIFY, biz);
			HttpRequest.execute(request, Common.COMMON_PATH + "/control/BusinessServlet",
					new ReplyListener(completeListener), context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static class ReplyListener implements RequestListener {
		private final HttpCompleteListener completeListener;

		ReplyListener(HttpCompleteListener completeListener) {
			this.completeListener = completeListener;
		}

		@Override
		public void onComplete(JSONObject jsonResult) {
			if (jsonResult != null) {
				// returnCode is parsed to an int, so "1" gives what 1, and the whole reply is
				// passed on as the object.
				completeListener.onHttpComplete(Integer.valueOf(jsonResult.optString("returnCode")), jsonResult);
			} else {
				// A null reply is reported as what 0 with a null object.
				completeListener.onHttpComplete(0, null);
			}
		}
	}
}
