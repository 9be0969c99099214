/*
 * Static helpers that each fill a JSON payload, wrap it with RequestUtil.RequestProtocol under a
 * service code, and pass it to HttpRequest.execute for the BusinessServlet path under
 * Common.COMMON_PATH. The listener turns the reply into a Message for the caller's Handler: what
 * is the numeric returnCode and obj the reply, or what 0 with no obj when the reply is null. Paged
 * queries send optCode 3 with a page size of 10, and the writes send optCode 1. An exception while
 * building the payload is printed and no message is sent.
 */
package com.galdefen.business.eclass.request;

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

public class EclassRequest {

	/**
	 * Read once when the class is initialized, so every later putRemarkData call sends the unit
	 * and department known at that moment, not at call time.
	 */
	private static String unitId = GetUserInfo.getUnitId();
	private static String deptId = GetUserInfo.getDeptId();
	/**
	 * Service code for listing and posting remarks; public and not final, so other code can
	 * reassign it.
	 */
	public static String DO_ECLASS_REMARK_LIST = "community.eappraise.app";

	/**
	 * Lists folder entries one page at a time; keywords must not be null, since the equals check
	 * runs before the try and a NullPointerException would reach the caller.
	 */
	public static void getFolderData(String type, int page, String datatype,
			String keywords, final Handler handler, Context mContext,
			HttpSetting setting) {
		JSONObject data = new JSONObject();
		String isMy = "";

		// A keyword search covers all users; otherwise only the current user's data
		if (!keywords.equals("")) {
			isMy = "";
		} else {
			isMy = GetUserInfo.getId();
		}

		try {
			data.put("type", type);
			data.put("optCode", "3");
			// Page number and size travel as strings, so page 2 becomes "2".
			data.put("pageNum", page + "");
			data.put("pageSize", "10");
			data.put("dataType", datatype);
			data.put("keyWords", keywords);
			data.put("userId", isMy);
			JSONObject params = RequestUtil.RequestProtocol(Constants.DO_ECLASS_HEADER,
					data);
			HttpRequest.execute(
					params,
					Common.COMMON_PATH + "/control/BusinessServlet",
					new RequestListener() {
						@Override
						public void onComplete(JSONObject jResult) {

							Message mes = new Message();
							if (jResult != null) {
								mes.obj = jResult;
								// returnCode must parse as an int; otherwise Integer.valueOf
								// throws NumberFormatException inside this callback.
								mes.what = Integer.valueOf(jResult
										.optString("returnCode"));
								handler.sendMessage(mes);
							} else {
								mes.what = Integer.valueOf(0);
								handler.sendMessage(mes);
							}
						}

					}, mContext, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The isadd flag goes out as dataType together with the folder id and the current user id; the
	 * reply follows the same Message rules as the listing.
	 */
	public static void optFolder(String isadd, String fid, final Handler handler,
			Context mContext, HttpSetting setting) {
		JSONObject data = new JSONObject();

		try {
			data.put("optCode", "1");
			data.put("dataType", isadd);
			data.put("eClassId", fid);
			data.put("userId", GetUserInfo.getId());
			JSONObject params = RequestUtil.RequestProtocol(Constants.DO_ECLASS_HEADER,
					data);
			HttpRequest.execute(
					params,
					Common.COMMON_PATH + "/control/BusinessServlet",
					new RequestListener() {
						@Override
						public void onComplete(JSONObject jResult) {

							Message mes = new Message();
							if (jResult != null) {
								mes.obj = jResult;
								mes.what = Integer.valueOf(jResult
										.optString("returnCode"));
							} else {
								mes.what = Integer.valueOf(0);
							}
							handler.sendMessage(mes);
						}

					}, mContext, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void getRemarkData(String isEclass, String ArticleId, int page, final Handler handler, Context mContext,
			HttpSetting setting) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			data.put("optCode", "3");
			data.put("pageNum", page + "");
			data.put("pageSize", "10");
			// Only the exact value "eclass" adds eClassId and wraps the data with
			// DO_ECLASS_REMARK_LIST; a null isEclass throws inside the try, so the handler gets no
			// message.
			if (isEclass.equals("eclass")) {
				data.put("eClassId", ArticleId);
				params = RequestUtil.RequestProtocol(DO_ECLASS_REMARK_LIST,
						data);
			} 
			HttpRequest.execute(
					params,
					Common.COMMON_PATH + "/control/BusinessServlet",
					new RequestListener() {
						@Override
						public void onComplete(JSONObject jResult) {

							Message mes = new Message();
							if (jResult != null) {
								mes.obj = jResult;
								mes.what = Integer.valueOf(jResult
										.optString("returnCode"));
								handler.sendMessage(mes);
							} else {
								mes.what = Integer.valueOf(0);
								handler.sendMessage(mes);
							}
						}

					}, mContext, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Posts a remark on the given id together with the current user id and the cached unitId and
	 * deptId.
	 */
	public static void putRemarkData(String ArticleId, String Remark, final Handler handler, Context mContext,
			HttpSetting setting) {
		JSONObject data = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			data.put("optCode", "1");
			data.put("eClassId", ArticleId);
			data.put("eAppraiseMemo", Remark);
			data.put("userId", GetUserInfo.getId());
			data.put("eAppraiseUid", unitId);
			data.put("eAppraiseDid", deptId);
			params = RequestUtil.RequestProtocol(DO_ECLASS_REMARK_LIST,
						data);
			HttpRequest.execute(
					params,
					Common.COMMON_PATH + "/control/BusinessServlet",
					new RequestListener() {
						@Override
						public void onComplete(JSONObject jResult) {

							Message mes = new Message();
							if (jResult != null) {
								mes.obj = jResult;
								mes.what = Integer.valueOf(jResult
										.optString("returnCode"));
								handler.sendMessage(mes);
							} else {
								mes.what = Integer.valueOf(0);
								handler.sendMessage(mes);
							}
						}

					}, mContext, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

}
