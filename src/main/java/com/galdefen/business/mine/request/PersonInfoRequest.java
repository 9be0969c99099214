/*
 * Sends profile changes to the user service; for a new picture, it first uploads the files and
 * then sends the profile update with the returned path. Both methods deliver a Message whose what
 * is the parsed returnCode and whose obj holds the whole response, or what 0 when the upload or
 * the request yields nothing. uploadImgMine chains two asynchronous calls, so its handler hears
 * back only after both have completed.
 */
package com.galdefen.business.mine.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpFileRequest;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoRequest {

	/**
	 * 修改个人信息
	 * @param bizReq
	 * @param handler
	 * @param context
	 * @param mHttpSetting
	 */
	public static void setPersonInfo(JSONObject bizReq, final Handler handler,Context context,HttpSetting mHttpSetting) {
		
		try {
	
			// Uses Constants.DO_BASE_USER_WEB as the service name and sends the caller's bizReq as
			// it is.
			JSONObject req = RequestUtil.RequestProtocol(Constants.DO_BASE_USER_WEB, bizReq);
			HttpRequest.execute(req,Common.COMMON_PATH+"/control/BusinessServlet", new HttpRequest.RequestListener() {
				@Override
				public void onComplete(JSONObject json) {
					// obj carries the response so the handler can read fields beyond the code.
					Message message=new Message();
					if(json!=null){
							message.obj=json;
							message.what=Integer.valueOf(json.optString("returnCode"));
							handler.sendMessage(message);
					}else{
						message.what=0;
						handler.sendMessage(message);
					}
				}
			}, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 上传单张图片
	 * @param biz
	 * @param files
	 * @param handler
	 * @param context
	 */
	public static void uploadImgMine(final JSONObject biz, File[] files,
			final Handler handler, final Context context) {
		// A single Message is created up front and sent from whichever branch below answers.
		final Message message = new Message();
		try {
			
			// The arguments "0", "base" and "user" are passed to HttpFileRequest.uploadFile
			// unchanged.
			HttpFileRequest.uploadFile("0", "base", "user", files, new HttpFileRequest.FileRequestListener() {
					
					@Override
					public void onComplete(String path) {
						// A null or empty path means no upload result, so no profile request is
						// sent and the handler gets 0.
						if(path!=null&&!"".equals(path)){
							try {
								// Writes the path into the caller's own biz object, so the caller
								// sees userPicture afterwards.
								biz.put("userPicture", path);
							} catch (JSONException e) {
								// If put fails, the profile request still goes out, without
								// userPicture.
								e.printStackTrace();
							}
							JSONObject req = RequestUtil.RequestProtocol(Constants.DO_BASE_USER_WEB, biz);
							HttpRequest.execute(req,Common.COMMON_PATH+"/control/BusinessServlet", new HttpRequest.RequestListener() {
								@Override
								public void onComplete(JSONObject json) {
									if(json!=null){
											message.obj=json;
											message.what=Integer.valueOf(json.optString("returnCode"));
											handler.sendMessage(message);
									}else{
										message.what=0;
										handler.sendMessage(message);
									}
								}
							}, context,new HttpSetting(false));
						}else{
							// Upload gave no path; report 0 just as a missing response would.
							message.what=0;
							handler.sendMessage(message);
						}
					}}, context,new HttpSetting(false));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
