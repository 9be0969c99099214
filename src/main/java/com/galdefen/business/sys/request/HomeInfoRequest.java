/*
 * Posts a caller-built biz object under the common info action to the business servlet and
 * forwards the reply to a Handler. The message carries the whole reply in obj and the returnCode
 * as an integer in what; with no reply, what is 0 and obj stays null.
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

import org.json.JSONObject;

public class HomeInfoRequest {
	/**
	 * 获取首页信息
	 * @param biz
	 * @param ctx
	 */
	public static void getHomeInfoCommon(JSONObject biz, final Handler handler, Context ctx, HttpSetting setting) {
		try {
			// The caller owns biz and must fill in the fields the action expects; it is wrapped
			// unchanged.
			JSONObject request = RequestUtil.RequestProtocol(Constants.DO_BASE_INFO_COMMON,biz);
			final Message msg = new Message();
			msg.what = 1;
			// The caller's setting is passed through to execute, whereas other calls in this
			// package use new HttpSetting(false).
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
			},ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
