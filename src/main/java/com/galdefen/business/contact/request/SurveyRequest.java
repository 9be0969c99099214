/*
 * Sends survey requests to the business servlet and turns each reply into a Handler message. Both
 * methods wrap their fields with RequestProtocol under the survey header and post them through
 * HttpRequest.execute. In the listener, msg.what is set to the reply's numeric returnCode with the
 * reply JSON in msg.obj, or to 0 with no obj when the reply is null. The caller's handler should
 * switch on what and read obj only when what is not 0.
 */
package com.galdefen.business.contact.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.GetUserInfo;

import org.json.JSONObject;

public class SurveyRequest {

	
	public /**
	 * <ul>
	 * <li>取数据接口</li>
	 * <li>业务方法分类码 optCode=3</li>
	 * </ul>
	 * @param handler
	 * @param cnt
	 * @param setting
	 */
	static void getData(final Handler handler,final Context cnt ,HttpSetting setting) {
		JSONObject content = new JSONObject();
		try { 
			// optCode 3 selects the fetch operation, and the user id ties the returned data to the
			// signed-in user.
			content.put("optCode", "3");
			content.put("userId", GetUserInfo.getId());
			
			JSONObject json = RequestUtil.RequestProtocol(
					Constants.DO_SURVEY_HEADER, content);

			HttpRequest.execute(json, Common.COMMON_PATH
					+ "/control/BusinessServlet", new HttpRequest.RequestListener() {
				public void onComplete(JSONObject jsonResponse) {
					Message msg = new Message();
					if (jsonResponse != null) {
						msg.obj = jsonResponse;
						msg.what = Integer.valueOf(jsonResponse
								.optString("returnCode"));
						handler.sendMessage(msg);
					} else {
						msg.what = Integer.valueOf(0);
						handler.sendMessage(msg);
					}
				}
			}, cnt,setting);
		} catch (Exception e) {
			// A failure while building or posting the request is only printed, so the handler
			// receives no message for it.
			e.printStackTrace();
		}
	}
	
	
	public /**
	 * 传送投票数据（参数说明voteId=业务ID）
	 * @param voteId
	 * @param content
	 * @param handler
	 * @param cnt
	 * @param setting
	 */
	static void putData(String voteId,String content,final Handler handler,final Context cnt ,HttpSetting setting) {
		JSONObject con = new JSONObject();
		try { 
		
			con.put("voteId", voteId);
			// The list goes in as one string value rather than a JSON array, so the caller must
			// serialize it beforehand; optCode 1 selects the submit operation.
			con.put("list", content);
			con.put("userId", GetUserInfo.getId());
			con.put("optCode", "1");
			JSONObject json = RequestUtil.RequestProtocol(
					Constants.DO_SURVEY_HEADER, con);

			HttpRequest.execute(json, Common.COMMON_PATH
					+ "/control/BusinessServlet", new HttpRequest.RequestListener() {
				public void onComplete(JSONObject jsonResponse) {
					Message msg = new Message();
					if (jsonResponse != null) {
						msg.obj = jsonResponse;
						msg.what = Integer.valueOf(jsonResponse.optString("returnCode"));
						handler.sendMessage(msg);
					} else {
						msg.what = Integer.valueOf(0);
						handler.sendMessage(msg);
					}
				}
			}, cnt,setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
