/*
 * Sends loan requests: listing applications, reading one application's process flow, and
 * submitting a new application. Each method fills a JSON parameter object, wraps it with
 * RequestUtil.RequestProtocol under DO_LOAN_HEADER, and posts it to the shared BusinessServlet
 * path. The reply is relayed to the caller's Handler as a Message, with what set to the parsed
 * returnCode, or to 0 when the response is null. Exceptions raised while building or sending are
 * printed and not reported to the handler.
 */
package com.galdefen.business.help.request;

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

public class LoanRequest {

	// 获取贷款信息
	public static void getData(String keyWords, String unitWords, String userTypeWords, String orderByWords, final Handler handler, final Context ctx, HttpSetting setting) {
		JSONObject json;
		JSONObject param = new JSONObject();
		try {
			param.put("userId", GetUserInfo.getId());
			// optCode goes out as the JSON number 3 here, while the other loan calls, and
			// AssistRequest's query, send strings such as "1" or "3".
			param.put("optCode", 3);
			// Only the first page of ten rows is requested on every call.
			param.put("pageNum", "1");
			param.put("pageSize", "10");

			param.put("keyWords", keyWords);
			param.put("unitWords", unitWords);
			param.put("userTypeWords", userTypeWords);
			param.put("orderByWords", orderByWords);
			json = RequestUtil.RequestProtocol(Constants.DO_LOAN_HEADER, param);
			HttpRequest.execute(json, Common.COMMON_PATH + "/control/BusinessServlet", new HttpRequest.RequestListener() {

				@Override
				public void onComplete(JSONObject response) {
					Message msg = new Message();
					if (response != null) {
						msg.obj = response;
						// A returnCode that is not a decimal integer makes Integer.valueOf throw
						// inside onComplete, where nothing here catches it.
						msg.what = Integer.valueOf(response.optString("returnCode"));
						handler.sendMessage(msg);
					} else {
						// what 0 with a null obj marks a missing response. A real returnCode of 0
						// also gives what 0, but with obj set.
						msg.what = 0;
						handler.sendMessage(msg);
					}
				}
			}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 获取流程信息
	public static void getProcessData(String applyId, final Handler handler, final Context ctx, HttpSetting setting) {
		JSONObject json;
		JSONObject param = new JSONObject();
		try {
			// The flow lookup sends only "flow" and applyId; unlike the other calls, no user id is
			// attached.
			param.put("optCode", "flow");
			param.put("applyId", applyId);
			json = RequestUtil.RequestProtocol(Constants.DO_LOAN_HEADER, param);
			HttpRequest.execute(json, Common.COMMON_PATH + "/control/BusinessServlet", new HttpRequest.RequestListener() {

				@Override
				public void onComplete(JSONObject response) {
					Message msg = new Message();
					if (response != null) {
						msg.obj = response;
						msg.what = Integer.valueOf(response.optString("returnCode"));
						handler.sendMessage(msg);
					} else {
						msg.what = 0;
						handler.sendMessage(msg);
					}
				}
			}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 提交贷款申请
	public static void applyLoan(String honey_name, String honeyCode, String honeyPlace, String applyCredit, String applyYear, String locationAddress, String locationName,
			String locationAround, String isFirst, String isMarried, String officalProperty, String phoneNumber, String codeNumber, String workTime, String sex, final Handler handler,
			final Context ctx, HttpSetting setting) {
		JSONObject json;
		JSONObject param = new JSONObject();
		try {

			param.put("optCode", "1");

			// Keys here carry an apply prefix (applyUserId, applyUserCode), where AssistRequest
			// uses userId and userCode.
			param.put("applyUserId", GetUserInfo.getId());
			param.put("applyUserCode", GetUserInfo.getCode());
			param.put("applyUserDeptId", GetUserInfo.getDeptId());
			param.put("spouseName", honey_name);
			param.put("spouseIdcard", honeyCode);
			param.put("spouseWorkUnit", honeyPlace);
			param.put("applyCredit", applyCredit);
			param.put("applyYear", applyYear);
			param.put("houseAddress", locationAddress);
			param.put("houseName", locationName);
			// houseArea is filled from locationAround, and isStandard just below from
			// officalProperty, so parameter names and JSON keys differ.
			param.put("houseArea", locationAround);
			param.put("isFirstHouse", isFirst);
			param.put("isMarried", isMarried);
			param.put("isStandard", officalProperty);
			param.put("applyUserMobile", phoneNumber);
			param.put("applyIdcard", codeNumber);
			param.put("workTime", workTime);
			// All eighteen fields are passed through as caller strings without validation before
			// sending.
			param.put("applySex", sex);

			json = RequestUtil.RequestProtocol(Constants.DO_LOAN_HEADER, param);
			HttpRequest.execute(json, Common.COMMON_PATH + "/control/BusinessServlet", new HttpRequest.RequestListener() {
				@Override
				public void onComplete(JSONObject response) {
					Message msg = new Message();
					if (response != null) {
						msg.obj = response;
						msg.what = Integer.valueOf(response.optString("returnCode"));
						handler.sendMessage(msg);
					} else {
						msg.what = 0;
						handler.sendMessage(msg);
					}
				}
			}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
