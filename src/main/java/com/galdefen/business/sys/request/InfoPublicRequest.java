/*
 * Publishes user information to the business servlet, either as plain text or with images uploaded
 * first. The text variants wrap the caller's biz object and forward the reply to a Handler. The
 * image variants call HttpFileRequest.uploadFile, put the returned file names into biz, and only
 * then send the business request. Two actions are used, the common info action and the contact
 * action, each with a text and an image variant. Every path reports to the Handler with what set
 * to the integer returnCode, or 0 when there is no reply or the upload returns no names.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpFileRequest;
import com.galdefen.base.network.HttpFileRequest.FileRequestListener;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpRequest.RequestListener;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoPublicRequest {
	/**
	 * 发布文字信息
	 * @param biz
	 * @param ctx
	 */
	public static void publicTextInfo(JSONObject biz, final Handler handler, Context ctx, HttpSetting setting) {
		try {
			// biz is wrapped unchanged under the common info action.
			JSONObject request = RequestUtil.RequestProtocol(Constants.DO_BASE_INFO_COMMON,biz);
			
			HttpRequest.execute(request, 
					Common.COMMON_PATH +"/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject jsonResult) {
					Message msg = new Message();
					if(jsonResult != null) {
						msg.obj = jsonResult;
						// The returnCode string becomes what, so "1" gives 1, and the whole reply
						// goes in obj.
						msg.what = Integer.valueOf(jsonResult.optString("returnCode"));
						handler.sendMessage(msg);
					}else{
						msg.what = 0;
						handler.sendMessage(msg);
					}
				}
			},ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发布图片
	 * @param biz
	 * @param ctx
	 */
	public static void publicImgInfo(final JSONObject biz, File [] files, 
			final Handler handler, final Context ctx, HttpSetting setting) {
		// One Message is created up front and shared by the nested callbacks, because exactly one
		// of them sends it on each path.
		final Message message = new Message();
		try {
			// The upload runs first, and the business request is sent only from inside its
			// callback, so infoFile is set before the request is built.
			HttpFileRequest.uploadFile("0", "base", "user", files, new FileRequestListener(){
				@Override
				public void onComplete(String names) {
					// A null or empty names string counts as a failed upload, and the business
					// request is skipped.
					if(names != null && !"".equals(names)) {
						try {
							// biz is the caller's own object and is changed here, so the caller
							// sees the added infoFile key afterwards.
							biz.put("infoFile", names);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						JSONObject request = RequestUtil.RequestProtocol(Constants.DO_BASE_INFO_COMMON,biz);
						HttpRequest.execute(request, Common.COMMON_PATH +"/control/BusinessServlet", new RequestListener() {
							@Override
							public void onComplete(JSONObject jsonResult) {
								if(jsonResult != null) {
									message.obj = jsonResult;
									message.what = Integer.valueOf(jsonResult.optString("returnCode"));
									handler.sendMessage(message);
								}else{
									message.what = 0;
									handler.sendMessage(message);
								}
							}
						},ctx, new HttpSetting(false));
					}else{
						// what 0 with obj left null marks a failed upload; a server reply of "0"
						// looks the same to the handler.
						message.what = 0;
						handler.sendMessage(message);
					}
				}
			},ctx, new HttpSetting(false));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发布文字信息
	 * @param biz
	 * @param ctx
	 */
	public static void publicTextInfoContact(JSONObject biz, final Handler handler, Context ctx, HttpSetting setting) {
		try {
			// Same flow as publicTextInfo, but under the contact action.
			JSONObject request = RequestUtil.RequestProtocol(Constants.DO_SHARE_LIFE_CONTACT_APP,biz);
			
			HttpRequest.execute(request, 
					Common.COMMON_PATH +"/control/BusinessServlet", new RequestListener() {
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
			},ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发布图片信息
	 * @param biz
	 * @param ctx
	 */
	public static void publicImgInfoContact(final JSONObject biz, File [] files, 
			final Handler handler, final Context ctx, HttpSetting setting) {
		final Message message = new Message();
		try {
			// Uploads under "testInfo" rather than "user", and the names are later stored under
			// "infoImages" rather than "infoFile".
			HttpFileRequest.uploadFile("0", "base", "testInfo", files, new FileRequestListener(){
				@Override
				public void onComplete(String names) {
					if(names != null && !"".equals(names)) {
						try {
							biz.put("infoImages", names);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						JSONObject request = RequestUtil.RequestProtocol(Constants.DO_SHARE_LIFE_CONTACT_APP,biz);
						HttpRequest.execute(request, Common.COMMON_PATH +"/control/BusinessServlet", new RequestListener() {
							@Override
							public void onComplete(JSONObject jsonResult) {
								if(jsonResult != null) {
									message.obj = jsonResult;
									message.what = Integer.valueOf(jsonResult.optString("returnCode"));
									handler.sendMessage(message);
								}else{
									message.what = 0;
									handler.sendMessage(message);
								}
							}
						},ctx, new HttpSetting(false));
					}else{
						// Same failure signal as in publicImgInfo: what 0 with no reply object.
						message.what = 0;
						handler.sendMessage(message);
					}
				}
			}, ctx, new HttpSetting(false));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
