/*
 * Builds a JSON parameter object for the assistance service and wraps it with
 * RequestUtil.RequestProtocol under DO_ASSIST_HEADER. It posts the result to the shared
 * BusinessServlet path and hands the reply to the caller's Handler as a Message. Queries use
 * optCode "3" and both submission methods use optCode "1", with the user's identity read from
 * GetUserInfo on each call. If building or sending the request throws, the exception is only
 * printed and is not passed to the handler.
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

public class AssistRequest {
	// 获取互助数据
	public static void getData(String dataType, String keyWords, String unitWords, String userTypeWords, String orderByWords, final Handler handler, final Context ctx, HttpSetting setting) {
		JSONObject json;
		JSONObject param = new JSONObject();
		try {
			param.put("userId", GetUserInfo.getId());
			param.put("optCode", "3");
			param.put("dataType", dataType);
			// 分页加载以及关键字
			param.put("pageNum", "1");
			// Every call asks for page "1" with ten rows, both sent as JSON strings, so rows past
			// the tenth are not reachable through this method.
			param.put("pageSize", "10");
			param.put("keyWords", keyWords);
			param.put("unitWords", unitWords);
			param.put("userTypeWords", userTypeWords);
			param.put("orderByWords", orderByWords);
			// The header constant, not the servlet path, picks the service: LoanRequest posts to
			// the same path with DO_LOAN_HEADER.
			json = RequestUtil.RequestProtocol(Constants.DO_ASSIST_HEADER, param);
			HttpRequest.execute(json, Common.COMMON_PATH + "/control/BusinessServlet", new HttpRequest.RequestListener() {

				@Override
				public void onComplete(JSONObject response) {
					Message msg = new Message();
					if (response != null) {
						msg.obj = response;
						// optString turns the reply's returnCode into text before parsing. A value
						// that is not a decimal integer makes Integer.valueOf throw inside
						// onComplete, where nothing here catches it.
						msg.what = Integer.valueOf(response.optString("returnCode"));
						handler.sendMessage(msg);
					} else {
						// A what of 0 with a null obj tells the handler no response arrived. A
						// server returnCode of 0 also yields what 0, but with obj set.
						msg.what = 0;
						handler.sendMessage(msg);
					}
				}
			}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 提交互助申请
	public static void putData(String apply_words, String phonenum, String className, String sex, String age, String person_mon, String home_mon, String family_num, final Handler handler, final Context ctx, HttpSetting setting) {
		JSONObject json;
		JSONObject param = new JSONObject();
		try {

			// "1" marks a submission, against "3" for the query in getData.
			param.put("optCode", "1");

			param.put("userId", GetUserInfo.getId());
			// Code and department id are sent alongside the id, unlike getData, which sends only
			// userId.
			param.put("userCode", GetUserInfo.getCode());
			param.put("userDeptId", GetUserInfo.getDeptId());
			param.put("applyReason", apply_words);// 原因
			param.put("dataType", className);// 类型
			param.put("userMobile", phonenum);// 电话
			param.put("applySex", sex);// 性别
			param.put("applyBirthday", age);// 出生日期
			// Income and family size go out exactly as the caller's strings; no format or range
			// check happens here.
			param.put("personalMonthIncome", person_mon);// 个人月收入
			param.put("familyMonthIncome", home_mon);// 家庭收入
			param.put("familyCount", family_num);// 家庭人口

			json = RequestUtil.RequestProtocol(Constants.DO_ASSIST_HEADER, param);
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

	// 按疾病名称进行互助金申请
	public static void putDataByDisease(String apply_words, String phonenum, String className, String sex, String age, String medicare, String diseaseName, String age_p, final Handler handler,
			final Context ctx, HttpSetting setting) {
		JSONObject json;
		JSONObject param = new JSONObject();
		try {

			// Same optCode and envelope as putData, but medicare, diseaseName and applyAge take
			// the place of the income and family fields.
			param.put("optCode", "1");

			param.put("userId", GetUserInfo.getId());
			param.put("userCode", GetUserInfo.getCode());
			param.put("userDeptId", GetUserInfo.getDeptId());
			param.put("applyReason", apply_words);// 原因
			param.put("dataType", className);// 类型
			param.put("userMobile", phonenum);// 电话
			param.put("applySex", sex);// 性别
			param.put("applyBirthday", age);// 出生日期
			param.put("medicare", medicare);// 医保卡号
			param.put("diseaseName", diseaseName);// 疾病名称
			// applyAge is sent in addition to applyBirthday, so both age values reach the server
			// unchecked against each other.
			param.put("applyAge", age_p);// 年龄

			json = RequestUtil.RequestProtocol(Constants.DO_ASSIST_HEADER, param);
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
