/*
 * Logs a user in by posting the account, an MD5 hash of the password, and the device type and
 * identifier to the login servlet, then forwards the reply to a Handler. what holds the integer
 * returnCode and obj the whole reply; when there is no reply, what is 0.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdefen.base.Common;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpRequest.RequestListener;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.Md5Util;

import org.json.JSONObject;

public class LoginRequest {
	public static void doLogin(String account, String password,String landingType, String landingImei,final Handler handler, Context ctx, HttpSetting setting) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("username", account); // 账号
			// Only the hash from Md5Util is sent, never the plain password.
			biz.put("password", Md5Util.md5(password)); // 登录密码
			biz.put("landingType", landingType); // 设备类型 安卓 苹果
			biz.put("landingImei", landingImei);// 设备唯一标识
			// This request is built by hand instead of through RequestProtocol: it holds only the
			// biz object and an "e" field set to RequestUtil.PLAIN, and it goes to
			// /sys/loginServlet, not to the business servlet.
			JSONObject request = new JSONObject();
			request.put("biz", biz).put("e", RequestUtil.PLAIN);
			
			HttpRequest.execute(request, 
					Common.COMMON_PATH	+ "/sys/loginServlet", new RequestListener() {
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
			}, ctx, setting);
		} catch(Exception e){
			e.printStackTrace();
		}
			
			
	}
}
