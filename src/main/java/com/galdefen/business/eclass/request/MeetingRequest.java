/*
 * Static request helpers for meetings and related records, all following one pattern: fill a JSON
 * payload, wrap it with RequestUtil.RequestProtocol under a service code, and hand it to
 * HttpRequest.execute for the BusinessServlet path under Common.COMMON_PATH. Each listener posts
 * one Message to the caller's Handler, with what set from the reply's returnCode and, except in
 * joinAct, obj set to the reply; a null reply becomes what 0 with no obj. DO_MEETING_TRAIN serves
 * content and file lists, DO_MEETING_REMARK counts, lists and posts remarks, and the other calls
 * use header codes from Constants. Exceptions while building a payload are printed and produce no
 * message.
 */
package com.galdefen.business.eclass.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpRequest.RequestListener;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.GetUserInfo;

import org.json.JSONObject;

public class MeetingRequest {
	/**
	 * Service codes are public and not final, so a reassignment elsewhere changes every later
	 * request built from them.
	 */
	public static String DO_MEETING_TRAIN = "community.train.app";
	public static String DO_MEETING_REMARK =  "community.tpraise.app";
	
	
	/**
	 * Sends a sign-in for meeting_id; latlng goes out unchanged as signCode, along with the
	 * current user id.
	 */
	public static void saveSign(String meeting_id,String latlng,final Handler handler,Context context,HttpSetting setting){
		JSONObject data = new JSONObject();
		try {
			data.put("signCode", latlng);
			data.put("optCode", "1"); 
			data.put("businessId", meeting_id);
			data.put("userId", GetUserInfo.getId());
			JSONObject params = RequestUtil.RequestProtocol(Constants.DO_MEETING_HEADER,data);
			HttpRequest.execute(params, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject jResult) {
					
					Message mes = new Message();
					if(jResult != null){
						// The reply is logged under a fixed tag before it is dispatched, so the
						// full JSON appears in the device log.
						Log.d("签到", jResult.toString());
						mes.obj = jResult;
						mes.what = Integer.valueOf(jResult
								.optString("returnCode"));
						handler.sendMessage(mes);
					}else{
						mes.what = Integer.valueOf(0);
						handler.sendMessage(mes);
					}
				}

			}, context, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取会议数据
	 */
	public static void getMeetingData(int page,String isme,String listtype,String key,final Handler handler,Context mcontext,HttpSetting setting){
		// Paged meeting list; pageNum goes out as an int here, while pageSize stays the string
		// "10" and businessStatus is always "3".
		JSONObject data = new JSONObject();
		try {
			data.put("optCode", "3"); 
			data.put("pageNum", page);         
			data.put("pageSize", "10");   
			data.put("operateType", listtype); 
			data.put("businessStatus", "3"); 
			data.put("keyWords", key);  
			
			// Only the exact string "1" limits the list to the current user; any other value sends
			// an empty userId. A null isme throws inside the try, so the handler gets no message.
			if(isme.equals("1")){
				data.put("userId", GetUserInfo.getId()); 
			}else{
				data.put("userId", ""); 
			}
			JSONObject params = RequestUtil.RequestProtocol(Constants.DO_MEETING_HEADER,data);
			
			HttpRequest.execute(params, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject jResult) {
					
					Message mes = new Message();
					if(jResult != null){
						mes.obj = jResult;
						mes.what = Integer.valueOf(jResult
								.optString("returnCode"));
						handler.sendMessage(mes);
					}else{
						mes.what = Integer.valueOf(0);
						handler.sendMessage(mes);
					}
				}

			}, mcontext, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 获取会议数据
	 */
	public static void getContentData(int optcode,String meetingid,final Handler handler,Context mcontext,HttpSetting setting){
		// Loads one record's content through DO_MEETING_TRAIN; optcode is sent as operateType,
		// separate from the fixed optCode "3", and the current user id is included.
		JSONObject data = new JSONObject();
		try {
			data.put("operateType", optcode); 
			data.put("businessId", meetingid); 
			data.put("optCode", "3"); 
			data.put("userId", GetUserInfo.getId());
			JSONObject params = RequestUtil.RequestProtocol(DO_MEETING_TRAIN,data);
			
			HttpRequest.execute(params, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject jResult) {
					
					Message mes = new Message();
					if(jResult != null){
						mes.obj = jResult;
						mes.what = Integer.valueOf(jResult
								.optString("returnCode"));
					}else{
						mes.what = Integer.valueOf(0);
					}
					// One sendMessage after the branch covers both the null and the non-null
					// reply.
					handler.sendMessage(mes);
				}

			}, mcontext, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Asks DO_MEETING_REMARK for a count for the given id; the selectCount key carries its own
	 * name as its value, and no user id is sent.
	 */
	public static void getNum(String id,final Handler handler,Context mcontext,HttpSetting setting){
		JSONObject data = new JSONObject();
		try {
			data.put("selectCount", "selectCount"); 
			data.put("businessId", id); 
			data.put("optCode", "3"); 
			JSONObject params = RequestUtil.RequestProtocol(DO_MEETING_REMARK,data);
			
			HttpRequest.execute(params, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject jResult) {
					
					Message mes = new Message();
					if(jResult != null){
						mes.obj = jResult;
						mes.what = Integer.valueOf(jResult
								.optString("returnCode"));
						handler.sendMessage(mes);
					}else{
						mes.what = Integer.valueOf(0);
						handler.sendMessage(mes);
					}
				}

			}, mcontext, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Paged remark list for a business id, fixed to commonType 1 and marked with selectCommon;
	 * page is sent as an int and page size as "10".
	 */
	public static void getRemarkData(String id,int page,final Handler handler,Context mcontext,HttpSetting setting){
		JSONObject data = new JSONObject();
		try {
			data.put("optCode", "3");
			data.put("pageNum", page);
			data.put("pageSize", "10");
			data.put("businessId", id);
			data.put("commonType", 1);
			data.put("selectCommon", "selectCommon");
			JSONObject params = RequestUtil.RequestProtocol(DO_MEETING_REMARK,data);
			
			HttpRequest.execute(params, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject jResult) {
					Message mes = new Message();
					if(jResult != null){
						mes.obj = jResult;
						mes.what = Integer.valueOf(jResult
								.optString("returnCode"));
						handler.sendMessage(mes);
					}else{
						mes.what = Integer.valueOf(0);
						handler.sendMessage(mes);
					}
				}
			}, mcontext, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts a remark under DO_MEETING_REMARK; type becomes commonType, the current user id goes
	 * under the key comonCreator as written, and commentImage is always empty.
	 */
	public static void putRemarkData(int type,String meetingid,String content,final Handler handler,Context context,HttpSetting setting){
		JSONObject data = new JSONObject();
		try {
		data.put("businessId", meetingid);
		data.put("commonType", type);
		data.put("optCode", "1");
		data.put("commonContent", content);
		data.put("comonCreator", GetUserInfo.getId());
		data.put("commentImage", "");
		JSONObject params = RequestUtil.RequestProtocol(DO_MEETING_REMARK,data);
		
		HttpRequest.execute(params, Common.COMMON_PATH
				+ "/control/BusinessServlet", new RequestListener() {
			@Override
			public void onComplete(JSONObject jResult) {
				Message mes = new Message();
				if(jResult != null){
					mes.obj = jResult;
					mes.what = Integer.valueOf(jResult
							.optString("returnCode"));
					handler.sendMessage(mes);
				}else{
					mes.what = Integer.valueOf(0);
					handler.sendMessage(mes);
				}
			}
		}, context, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Changes the current user's state for an activity using Constants.DO_UA_MYACT_HEADER; isjoin
	 * is sent unchanged as myActivityStatus.
	 */
	public static void joinAct(String isjoin,String actid,final Handler handler,Context context,HttpSetting setting){
		JSONObject data = new JSONObject();
		try {
			data.put("myActivityStatus", isjoin);
			data.put("activityId", actid); 
			data.put("optCode", "1"); 
			data.put("userId", GetUserInfo.getId()); 
			JSONObject params = RequestUtil.RequestProtocol(Constants.DO_UA_MYACT_HEADER,data);
			HttpRequest.execute(params, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject jResult) {
					Message mes = new Message();
					if(jResult != null){
						// Unlike the other helpers, obj is never set here, so the handler sees
						// only the returnCode.
						mes.what = Integer.valueOf(jResult
								.optString("returnCode"));
						handler.sendMessage(mes);
					}else{
						mes.what = Integer.valueOf(0);
						handler.sendMessage(mes);
					}
				}
			}, context, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lists files for a business id via DO_MEETING_TRAIN with only optCode and businessId, so no
	 * operateType or user id is sent; there is no setting parameter, and a new HttpSetting(true)
	 * is built for each call.
	 */
	public static void getFileList (String id,final Handler handler,Context context){
		JSONObject data = new JSONObject();
		try {
			data.put("optCode", "3"); 
			data.put("businessId", id); 
			JSONObject params = RequestUtil.RequestProtocol(DO_MEETING_TRAIN,data);
			
			HttpRequest.execute(params, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject jResult) {
					
					Message mes = new Message();
					if(jResult != null){
						mes.obj = jResult;
						mes.what = Integer.valueOf(jResult
								.optString("returnCode"));
					}else{
						mes.what = Integer.valueOf(0);
					}
					handler.sendMessage(mes);
				}

			}, context, new HttpSetting(true));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends fileid and activeid with optCode 1 and the current user id, built with
	 * Constants.DO_ECLASS_HEADER, the same header the folder calls in EclassRequest use.
	 */
	public static void downFile (String activeid,String fileid,final Handler handler,Context mcontext,HttpSetting setting){
		JSONObject data = new JSONObject();
		try {
			data.put("optCode", "1"); 
			data.put("businessId", activeid); 
			data.put("fileId", fileid); 
			data.put("userId", GetUserInfo.getId()); 
			JSONObject params = RequestUtil.RequestProtocol(Constants.DO_ECLASS_HEADER,data);
			HttpRequest.execute(params, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject jResult) {
					Message mes = new Message();
					if(jResult != null){
						mes.obj = jResult;
						mes.what = Integer.valueOf(jResult
								.optString("returnCode"));
					}else{
						mes.what = Integer.valueOf(0);
					}
					handler.sendMessage(mes);
				}

			}, mcontext, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
