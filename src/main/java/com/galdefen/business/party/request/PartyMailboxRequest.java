/*
 * Builds mailbox requests, sends them to the BusinessServlet endpoint and reports each outcome to
 * a Handler supplied by the caller. Each method fills a JSONObject of business fields, wraps it
 * with RequestUtil.RequestProtocol under a header constant, and passes it to HttpRequest.execute
 * together with a listener. The listener turns the response into a Message: `what` holds the
 * numeric returnCode and `obj` holds the response. When the result is null, `what` is 0 and `obj`
 * is left empty. The methods share no state, and user fields are read from GetUserInfo when each
 * request is built.
 */
package com.galdefen.business.party.request;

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

public class PartyMailboxRequest {

	/**
	 * 获取党务邮箱数据
	 * 
	 * @param type
	 * @param key
	 * @param ctx
	 * @param handler
	 * @param setting
	 */
	public static void getMailContentData(final String type,final String key, final Context ctx,
			final Handler handler, HttpSetting setting) {
		// Asks for the first page of ten items, filtered by the given type, the keywords and the
		// current user's id; optCode, status and answer status are fixed values.
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "3");
			biz.put("pageNum", "1");
			biz.put("pageSize", "10");
			biz.put("questionTypeCode", type);
			biz.put("questionStatus", "1");
			biz.put("questionAnswerStatus", "6");
			biz.put("keyWords", key);
			biz.put("questionCreatorId", GetUserInfo.getId());
			JSONObject obj = RequestUtil.RequestProtocol(
					Constants.DO_MAILBOX_MSG_INFO, biz);
			HttpRequest.execute(obj, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject result) {
					Message msg = Message.obtain();
					if (result != null) {
						msg.obj = result;
						// The server must send returnCode as a decimal integer string, so "1"
						// gives what = 1; when the key is absent, optString returns an empty
						// string, which Integer.valueOf rejects.
						msg.what = Integer
								.valueOf(result.optString("returnCode"));
						handler.sendMessage(msg);
					} else {
						// A null result gives what = 0 with obj left null, which a handler cannot
						// tell apart from a server returnCode of 0 except by checking obj.
						msg.what = Integer.valueOf("0");
						handler.sendMessage(msg);
					}
				}
			}, ctx, setting);
		} catch (Exception e) {
			// JSONObject.put declares JSONException; any exception raised while building or
			// sending is only printed, and the handler then receives no message.
			e.printStackTrace();
		}
	}

	/**
	 * 提交提问
	 * 
	 * @param content
	 * @param handler
	 * @param ctx
	 * @param setting
	 */
	public static void saveQuestion(final String typeCode, final String typeName,
			final String content, final Handler handler, Context ctx,
			HttpSetting setting) {

		try {
			// Submits a question with optCode 1, attaching the creator's id, nickname and phone
			// number read from GetUserInfo at call time.
			JSONObject biz = new JSONObject();
			biz.put("optCode", "1");
			biz.put("questionTypeCode", typeCode);
			biz.put("questionCreatorId", GetUserInfo.getId());
			biz.put("questionCreatorNickname", GetUserInfo.getNickName());
			biz.put("questionContent", content);
			biz.put("questionMobile", GetUserInfo.getTel());
			JSONObject obj = RequestUtil.RequestProtocol(
					Constants.DO_MAILBOX_MSG_INFO, biz);
			// Prints the whole request, including the user's phone number, to standard output
			// before sending.
			System.out.println(obj.toString());
			HttpRequest.execute(obj, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject result) {
					Message msg = Message.obtain();
					if (result != null) {
						msg.obj = result;
						msg.what = Integer
								.valueOf(result.optString("returnCode"));
						handler.sendMessage(msg);
					} else {
						msg.what = Integer.valueOf("0");
						handler.sendMessage(msg);
					}
				}
			}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void queryQuestion(final Handler handler, Context ctx,
			HttpSetting setting) {

		try {
			JSONObject biz = new JSONObject();
			// Unlike the other two methods, this one targets the type header instead of the
			// message header and sends a fixed questionTypeDate value with optCode 3.
			biz.put("questionTypeDate", "2015-04-20");
			biz.put("optCode", "3");
			JSONObject obj = RequestUtil.RequestProtocol(
					Constants.DO_MAILBOX_TYPE_HEADER, biz);
			HttpRequest.execute(obj, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject result) {
					Message msg = Message.obtain();
					if (result != null) {
						msg.obj = result;
						msg.what = Integer
								.valueOf(result.optString("returnCode"));
						handler.sendMessage(msg);
					} else {
						msg.what = Integer.valueOf("0");
						handler.sendMessage(msg);
					}
				}
			}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
