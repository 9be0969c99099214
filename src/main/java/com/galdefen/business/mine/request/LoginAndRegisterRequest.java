/*
 * Builds business requests for security codes, password recovery and registration, and posts each
 * one to the BusinessServlet under Common.COMMON_PATH. Every method fills a biz JSON object, wraps
 * it with RequestUtil.RequestProtocol and a service name, and returns at once. The result arrives
 * later in the listener, which turns the response's returnCode string into an int and sends it to
 * the caller's Handler as the message code. A null response is sent as 0, so callers switch on
 * these codes and treat 0 as no answer.
 */
package com.galdefen.business.mine.request;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.galdefen.base.Common;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.Md5Util;

import org.json.JSONObject;

public class LoginAndRegisterRequest {
	/**
	 * Service name for password recovery and registration; it is not final, so reassigning it
	 * changes the target of every later call.
	 */
	public static String DO_BASE_USER_WEB="base.user.web";
	/**
	 * Service name shared by both security-code methods.
	 */
	public static final String GETSECURITYCODE="security.code.app";
	/**
	 * 获取验证码
	 * @param userCode
	 * @param mobile
	 * @param type
	 * @param handler
	 * @param context
	 */
	public static void doGetSecurityCode(String userCode,String mobile,String type,
			final Handler handler,Context context) {
		try {
	
			JSONObject biz = new JSONObject();
			biz.put("userCode", userCode);

			// optCode is always "1" in every request built in this class.
			biz.put("optCode", "1");
			biz.put("mobile", mobile);
			biz.put("type", type);
			// RequestProtocol pairs the service name with the biz payload to form the request
			// body.
			JSONObject req = RequestUtil.RequestProtocol(GETSECURITYCODE, biz);
			HttpRequest.execute(req,Common.COMMON_PATH+"/control/BusinessServlet", new HttpRequest.RequestListener() {
				@Override
				public void onComplete(JSONObject json) {
					
					if(json!=null){
						String returnCode=json.optString("returnCode");
						// Only the parsed code reaches the handler, not the response body; a
						// returnCode of "101" arrives as what 101.
						handler.sendEmptyMessage(Integer.valueOf(returnCode));
					}else{
						// 0 means no response object arrived; callers map it to their failure
						// message.
						handler.sendEmptyMessage(0);
					}
				}
			}, context);
		} catch (Exception e) {
			// If building the JSON or starting the request throws, the handler never receives a
			// message, so the caller gets no reply.
			e.printStackTrace();
		}

	}
	/**
	 * 按工号申请验证码
	 * @param phoneNumber 工号
	 * @param handler
	 * @param context
	 */
	public static void registApply(String phoneNumber, final Handler handler,Context context) {
		try {
	
			JSONObject biz = new JSONObject();
			// The phoneNumber argument is sent as userCode, with email empty and type fixed to
			// "1".
			biz.put("userCode", phoneNumber);
			biz.put("optCode", "1");
			biz.put("email", "");
			biz.put("type", "1");
			JSONObject req = RequestUtil.RequestProtocol(GETSECURITYCODE, biz);
			HttpRequest.execute(req,Common.COMMON_PATH+"/control/BusinessServlet", new HttpRequest.RequestListener() {
				@Override
				public void onComplete(JSONObject json) {
					
					if(json!=null){
						String returnCode=json.optString("returnCode");
						handler.sendEmptyMessage(Integer.valueOf(returnCode));
					}else{
						handler.sendEmptyMessage(0);
					}
				}
			}, context);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 找回密码
	 * @param userCode
	 * @param findpswCode
	 * @param password
	 * @param handler
	 * @param context
	 */
	public static void findPassword(String userCode, String findpswCode,
			String password, final Handler handler,Context context) {
		try {
			
			JSONObject biz = new JSONObject();
			biz.put("userCode", userCode);
			biz.put("optCode", "1");
			biz.put("email", "");
			biz.put("findpswCode", findpswCode);
			// Only the Md5Util.md5 digest of the new password is sent, so callers must pass plain
			// text.
			biz.put("password", Md5Util.md5(password));
			JSONObject req = RequestUtil.RequestProtocol(DO_BASE_USER_WEB, biz);
			HttpRequest.execute(req,Common.COMMON_PATH+"/control/BusinessServlet", new HttpRequest.RequestListener() {
				@Override
				public void onComplete(JSONObject json) {
					if(json!=null){
						
							String returnCode=json.optString("returnCode");
							handler.sendEmptyMessage(Integer.valueOf(returnCode));
					}else{
						handler.sendEmptyMessage(0);
					}
				}
			}, context);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 注册
	 * @param activityCode
	 * @param userCode
	 * @param userName
	 * @param mobile
	 * @param password
	 * @param handler
	 * @param context
	 */
	public static void registVerify(String activityCode, String userCode,
			String userName, String mobile, String password,
			final Handler handler,Context context) {
		try {
			
			JSONObject biz = new JSONObject();
			biz.put("activityCode",activityCode);
			biz.put("userCode", userCode);
			biz.put("userName", userName);
			biz.put("mobile", mobile);
			// As in findPassword, the password is hashed here, not by the caller.
			biz.put("password", Md5Util.md5(password));
			biz.put("optCode", "1");
			biz.put("fromApp", "");
			JSONObject req = RequestUtil.RequestProtocol(DO_BASE_USER_WEB, biz);
			HttpRequest.execute(req,Common.COMMON_PATH+"/control/BusinessServlet", new HttpRequest.RequestListener() {
				@Override
				public void onComplete(JSONObject json) {
					if(json!=null){
						// Logs the full response under tag "register" before the code is read.
						Log.d("register", json.toString());
						String returnCode=json.optString("returnCode");
						handler.sendEmptyMessage(Integer.valueOf(returnCode));
					}else{
						handler.sendEmptyMessage(0);
					}
				}
			}, context);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
