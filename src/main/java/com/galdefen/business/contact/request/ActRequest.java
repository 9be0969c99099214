/*
 * Static helpers that send activity-related calls to the BusinessServlet path and report back
 * through an Android Handler. Each JSON method fills a JSONObject body and wraps it with
 * RequestUtil.RequestProtocol under a header constant. It then passes the result to
 * HttpRequest.execute, whose listener turns the reply into a Message. That Message's what is the
 * reply's returnCode as an int and, except in joinAct, its obj is the reply; a null reply gives
 * what 0. The picture upload goes through HttpFileRequest instead and hands back the uploaded
 * result string. No state is kept between calls.
 */
package com.galdefen.business.contact.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpFileRequest;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.GetUserInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ActRequest {
	/**
	 * 首页活动列表..
	 * @param pageSize 每页显示条数
	 * @param isme 是否参加0未参加 1已参加
	 * @param keywords
	 * @param handler
	 * @param ctx
	 * @param shs
	 */
	public static void getActListData(final String pageSize,final String isme,final String keywords,final Handler handler, 
			final Context ctx,HttpSetting shs){
		// Only page 1 is requested; pageSize sets how many rows it holds. The joining user is read
		// from GetUserInfo at call time.
		JSONObject object = new JSONObject();
		try {
			object.put("optCode", "3"); // 查询操作码
			object.put("pageNum", "1");// 页码
			object.put("pageSize", pageSize);// 每页显示条数
			object.put("isMyself", isme);// 是否查询自己参加的活动 ( 0否 1是 )
			object.put("activityStatus", "3");// 活动状态
			object.put("keyWords", keywords);// 关键字
			object.put("activityJoinUser", GetUserInfo.getId());// 参加用户
			// Every method here posts to the same URL, so the header constant passed to
			// RequestProtocol and the body are what tell the requests apart.
			JSONObject jsonObject = RequestUtil.RequestProtocol(
					Constants.DO_UA_INFO_HEADER, object);
			HttpRequest.execute(jsonObject,
					Common.COMMON_PATH + "/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject jsonObject) {
							Message msg = new Message();
							if (jsonObject != null) {
								msg.obj = jsonObject;// 数据
								// optString yields "" when returnCode is absent, and
								// Integer.valueOf("") throws NumberFormatException. This runs
								// later in the callback, outside the surrounding try, so the catch
								// below does not see it.
								msg.what = Integer.valueOf(jsonObject.optString("returnCode"));// 返回码
								handler.sendMessage(msg);
							} else {
								// A null reply is reported as what 0 with msg.obj left null, so
								// for code 0 a handler cannot rely on obj.
								msg.what = 0;
								handler.sendMessage(msg);
							}
						}
					}, ctx,shs);
		} catch (Exception e) {
			// Catches only failures while building or dispatching the request, for example a
			// JSONException from put. They are printed, and the handler gets no message in that
			// case.
			e.printStackTrace();
		}
	}
	/**
	 * 获取uainfo数据
	 * @param id 活动id
	 * @param handler
	 * @param ctx
	 * @param shs
	 */
	public static void getUAContentData(final int id,final Handler handler, final Context ctx,HttpSetting shs){
		// Sends the same count-query body as getActNumData but under the UA info header, and takes
		// the activity id as an int instead of a String.
		JSONObject object = new JSONObject();
		try {
			object.put("selectCount", "selectCount"); // 计数查询标志
			object.put("commonActivityId", id);// 评论活动id
			object.put("optCode", "3"); // 查询操作码
			JSONObject jsonObject = RequestUtil.RequestProtocol(
					Constants.DO_UA_INFO_HEADER, object);
			HttpRequest.execute(jsonObject,
					Common.COMMON_PATH + "/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject jsonObject) {
							Message msg = new Message();
							if (jsonObject != null) {
								msg.obj = jsonObject;// 数据
								msg.what = Integer.valueOf(jsonObject.optString("returnCode"));// 返回码
								handler.sendMessage(msg);
							} else {
								msg.what = 0;
								handler.sendMessage(msg);
							}
						}
					}, ctx,shs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取评论条数
	 * @param id 活动id
	 * @param handler
	 * @param ctx
	 * @param shs
	 */
	public static void getActNumData(String id,final Handler handler, final Context ctx,HttpSetting shs){
		JSONObject object = new JSONObject();
		try {
			object.put("selectCount", "selectCount"); // 计数查询标志
			object.put("commonActivityId", id);// 评论活动id
			object.put("optCode", "3"); // 查询操作码
			// The remark header is all that separates this count query from the one in
			// getUAContentData.
			JSONObject jsonObject = RequestUtil.RequestProtocol(
					Constants.DO_UA_REMARK_HEADER, object);
			HttpRequest.execute(jsonObject,
					Common.COMMON_PATH + "/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject jsonObject) {
							Message msg = new Message();
							if (jsonObject != null) {
								msg.obj = jsonObject;// 数据
								msg.what = Integer.valueOf(jsonObject.optString("returnCode"));// 返回码
								handler.sendMessage(msg);
							} else {
								msg.what = 0;
								handler.sendMessage(msg);
							}
						}
					}, ctx,shs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取活动评论列表
	 * @param actid 活动id
	 * @param handler
	 * @param ctx
	 * @param shs
	 */
	public static void getRemarkItem(String actid,final Handler handler, final Context ctx,HttpSetting shs){
		try {
			JSONObject object = new JSONObject();
			object.put("selectCommon", "selectCommon"); // 评论查询标志
			object.put("commonType", "1"); // 评论类型
			object.put("commonActivityId", actid);// 评论活动id
			object.put("optCode", "3"); // 查询操作码
			object.put("pageNum", "1");// 页码
			// Paging is fixed: the first page of 10 comments of commentType 1.
			object.put("pageSize", "10");// 每页显示条数
			JSONObject jsonObject = RequestUtil.RequestProtocol(
					Constants.DO_UA_REMARK_HEADER, object);
			HttpRequest.execute(jsonObject,
					Common.COMMON_PATH + "/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject jsonObject) {
							Message msg = new Message();
							if (jsonObject != null) {
								msg.obj = jsonObject;// 数据
								msg.what = Integer.valueOf(jsonObject.optString("returnCode"));// 返回码
								handler.sendMessage(msg);
							} else {
								msg.what = 0;
								handler.sendMessage(msg);
							}
						}
					}, ctx,shs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 提交评论
	 */
	public static void putUARemarkData(String actid,String type,String content,String picid,final Handler handler, final Context ctx,HttpSetting shs){
		JSONObject object = new JSONObject();
		try {
			object.put("commonActivityId", actid);// 活动ID
			object.put("commonType", type);// 提交的方式
			object.put("optCode", "1"); // 操作码
			object.put("commonContent", content); // 提交的内容
			// The creator is the current user from GetUserInfo. picid is passed through unchanged
			// as commentImage.
			object.put("comonCreator", GetUserInfo.getId());
			object.put("commentImage", picid);
			JSONObject jsonObject = RequestUtil.RequestProtocol(
					Constants.DO_UA_REMARK_HEADER, object);
			HttpRequest.execute(jsonObject,
					Common.COMMON_PATH + "/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject jsonObject) {
							Message msg = new Message();
							if (jsonObject != null) {
								msg.obj = jsonObject;// 数据
								msg.what = Integer.valueOf(jsonObject.optString("returnCode"));// 返回码
								handler.sendMessage(msg);
							} else {
								msg.what = 0;
								handler.sendMessage(msg);
							}
						}
					}, ctx,shs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 评论上传图片
	 */
	public static void putUAremarkPic(File[] files, final Handler handler,
			final Context context) {
		// Created up front and declared final so the anonymous listener can fill them when the
		// upload finishes.
		final Message message = new Message();
		final JSONObject obj = new JSONObject();
		try {
			HttpFileRequest.uploadFile("0",
					"activity", "infopic", files,
					new HttpFileRequest.FileRequestListener() {
						@Override
						public void onComplete(String result) {
							// Both a null and an empty result count as failure and give what 0.
							// Otherwise the result string is put under infoImages and the message
							// carries what 1.
							if (result != null && !"".equals(result)) {
								try {
									obj.put("infoImages", result);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								message.obj = obj;
								message.what = Integer.valueOf("1");
								handler.sendMessage(message);
							} else {
								message.what = 0;
								handler.sendMessage(message);
							}
						}
					}, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Records the isjoin value as myActivityStatus for the given activity and the current user.
	 * The reply is reduced to its return code.
	 */
	public static void joinAct(String isjoin,String actId ,final Handler handler, final Context ctx,HttpSetting shs){
		JSONObject object = new JSONObject();
		try {
			object.put("myActivityStatus", isjoin);
			object.put("activityId", actId);// 活动ID
			object.put("optCode", "1"); // 操作码
			object.put("userId", GetUserInfo.getId());
			JSONObject jsonObject = RequestUtil.RequestProtocol(
					Constants.DO_UA_MYACT_HEADER, object);
			HttpRequest.execute(jsonObject,
					Common.COMMON_PATH + "/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject jsonObject) {
							Message msg = new Message();
							if (jsonObject != null) {
								
								// msg.obj is not set here, so the handler receives only the parsed
								// returnCode.
								msg.what = Integer.valueOf(jsonObject.optString("returnCode"));// 返回码
								handler.sendMessage(msg);
							} else {
								msg.what = 0;
								handler.sendMessage(msg);
							}
						}
					}, ctx,shs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
