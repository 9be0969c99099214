/*
 * Queries the message center for the current user through the common info action and forwards the
 * reply to a Handler. The recipient id comes from GetUserInfo.getId(). The message's what is the
 * integer returnCode with the whole reply in obj, or 0 when there is no reply.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpRequest.RequestListener;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.GetUserInfo;

import org.json.JSONObject;

public class MsgRequest {
	/**
	 * 获得系统消息
	 * @param ctx
	 */
	public static void getSysMsg(Context ctx, final Handler handler, HttpSetting setting) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("optCode", "queryMessageCenter");
			biz.put("messageTo", GetUserInfo.getId());
			// messageDate is a fixed literal, not a parameter, so the caller cannot change which
			// time the query is sent with.
			biz.put("messageDate", "2012-12-12 12:12:12");
			
			JSONObject request = RequestUtil.RequestProtocol(Constants.DO_BASE_INFO_COMMON,biz);
			
			HttpRequest.execute(request, 
					Common.COMMON_PATH +"/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject jsonResult) {
					Message msg = new Message();
					if(jsonResult != null) {
						msg.obj = jsonResult;
						msg.what = Integer.valueOf(jsonResult.optString("returnCode"));
						handler.sendMessage(msg);
					}else{
						msg.what = 0;
						handler.sendMessage(msg);
					}
				}
			},ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
