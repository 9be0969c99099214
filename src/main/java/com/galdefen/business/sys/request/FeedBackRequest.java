/*
 * Sends one feedback entry (category, content, device type, name and phone) to the business
 * servlet and reports the outcome through the caller's HttpCompleteListener. The listener gets 1
 * when returnCode is "1" and 0 for a null reply or any other code, with null as the second
 * argument in both cases.
 */
package com.galdefen.business.sys.request;

import android.content.Context;

import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpCompleteListener;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpRequest.RequestListener;
import com.galdefen.base.network.RequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackRequest {

	/**
	 * 意见反馈接口
	 * 
	 * @param context
	 */
	public static void sendFeedbackContent(String fdbClz, String fdbContent,
			String devType, String fdbName, String fdbPhone,
			final HttpCompleteListener completeListener, Context context) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("fdbClz", fdbClz);
			biz.put("fdbContent", fdbContent);
			biz.put("devType", devType);
			biz.put("fdbName", fdbName);
			biz.put("fdbPhone", fdbPhone);
			// The action name comes from Constants; the five fields travel in the biz object that
			// RequestUtil wraps.
			JSONObject request = RequestUtil.RequestProtocol(
					Constants.DO_BASE_FEEDBACK, biz);
			HttpRequest.execute(request, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject jsonResult) {
					String code = "";
					if (jsonResult != null) {
						code = jsonResult.optString("returnCode");
					}
					if (jsonResult == null || !"1".equals(code)) {
						// 同步数据失败
						completeListener.onHttpComplete(0, null);
					} else {
						completeListener.onHttpComplete(1, null);
					}

				};
			}, context);
		} catch (JSONException e) {
			// When building the JSON fails, the request is never sent and the listener is never
			// called, so the caller gets no result.
			e.printStackTrace();
		}
	}

}
