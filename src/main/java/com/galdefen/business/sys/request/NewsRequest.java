/*
 * Sends the news category query and the news list query to the shared business servlet, and turns
 * each reply into a Handler message. Both calls wrap their business JSON with
 * RequestUtil.RequestProtocol under different operation constants, and both use ReplyListener.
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

/**
 * 资讯：类别列表与某类别的信息列表；handler 收到 what = returnCode，obj = 返回内容，无返回时 what 为 0
 */
public class NewsRequest {

	/**
	 * 获取信息类别
	 */
	public static void getTypeData(Context ctx, final Handler handler, HttpSetting setting) {
		// Exceptions while building or sending are only printed, so in that case the handler never
		// gets a message.
		try {
			JSONObject biz = new JSONObject();
			biz.put("optCode", "3"); // 查询
			JSONObject request = RequestUtil.RequestProtocol(Constants.DO_BASE_INFO_TYPE, biz);
			HttpRequest.execute(request, Common.COMMON_PATH + "/control/BusinessServlet",
					new ReplyListener(handler), ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取信息列表
	 * @param biz 查询条件（infoStatus, optCode, begTime, infoCls）
	 */
	public static void getContentData(JSONObject biz, final Handler handler, Context ctx, HttpSetting setting) {
		try {
			JSONObject request = RequestUtil.RequestProtocol(Constants.DO_BASE_INFO_COMMON, biz);
			HttpRequest.execute(request, Common.COMMON_PATH + "/control/BusinessServlet",
					new ReplyListener(handler), ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static class ReplyListener implements RequestListener {
		private final Handler handler;

		ReplyListener(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onComplete(JSONObject jsonResult) {
			Message msg = new Message();
			if (jsonResult != null) {
				msg.obj = jsonResult;
				// The server's returnCode string becomes what, so "1" arrives as 1.
				msg.what = Integer.valueOf(jsonResult.optString("returnCode"));
			} else {
				// 0 means no reply; obj stays null in that case.
				msg.what = 0;
			}
			handler.sendMessage(msg);
		}
	}
}
