/*
 * Two calls post account credentials to the business servlet and report the server's returnCode to
 * a Handler as an empty message. findPassword sends the user name with the old and new passwords;
 * registVerify sends the user name and password. In both, the message's what is the returnCode
 * read as an integer, or 0 when no reply arrives.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;

import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpRequest.RequestListener;
import com.galdefen.base.network.RequestUtil;

import org.json.JSONObject;

public class FindPwdRequest {
	public static void findPassword(String userName, String oldPwd, String newPwd,
			final Handler handler, Context ctx) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("userName", userName);
			biz.put("oldPassword", oldPwd);
			biz.put("password", newPwd);
			JSONObject request = RequestUtil.RequestProtocol(Constants.DO_BASE_FIND_PASSWORD,biz);
			HttpRequest.execute(request, Common.COMMON_PATH+ "/control/BusinessServlet", new RequestListener() {
				public void onComplete(JSONObject jsonResult) {
					if (jsonResult != null) {
						String code = jsonResult.optString("returnCode");
						// Integer.valueOf turns the code string into what, so "1" gives 1; a code
						// that is not a number makes it throw NumberFormatException and no message
						// is sent.
						handler.sendEmptyMessage(Integer.valueOf(code));
					}else{
						// 0 marks a missing reply, so the handler cannot tell it apart from a
						// server code of "0".
						handler.sendEmptyMessage(0);
					}
				};
			}, ctx);
		} catch (Exception e) {
			// Any exception while building or sending is only printed, and the handler then
			// receives nothing.
			e.printStackTrace();
		}
	}
	
	public static void registVerify(String userName, String password,
			final Handler handler, Context ctx) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("userName", userName);
			biz.put("password", password);
			JSONObject request = RequestUtil.RequestProtocol(Constants.DO_BASE_REGIST_VERIFY,biz);
			HttpRequest.execute(request, Common.COMMON_PATH+ "/control/BusinessServlet", new RequestListener() {
				public void onComplete(JSONObject jsonResult) {
					if (jsonResult != null) {
						String code = jsonResult.optString("returnCode");
						// Same conversion as in findPassword: the numeric returnCode becomes the
						// message's what value.
						handler.sendEmptyMessage(Integer.valueOf(code));
					}else{
						handler.sendEmptyMessage(0);
					}
				};
			}, ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
