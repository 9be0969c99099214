/*
 * Static helpers for the mailbox feature: fetch message categories, fetch questions by category,
 * save a new question and run a category query. Each builds or receives a JSONObject body and
 * wraps it with RequestUtil.RequestProtocol under the mailbox type header or the mailbox message
 * header. It posts the result to the BusinessServlet path and reports through the Handler. In that
 * Message, what is the reply's returnCode parsed as an int and obj is the reply, or what is 0 when
 * no reply arrives.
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

public class MailboxRequest {
	/**
	 * 获取消息分类
	 * @param ctx
	 * @param handler
	 * @param shs
	 */
	public static void getTypeData(final Context ctx, final Handler handler,HttpSetting shs){
		try {
			JSONObject object = new JSONObject();
			object.put("optCode", "3"); // 查询操作码
			JSONObject jsonObject=RequestUtil.RequestProtocol(Constants.DO_MAILBOX_TYPE_HEADER, object);
			HttpRequest.execute(jsonObject, Common.COMMON_PATH+"/control/BusinessServlet", new HttpRequest.RequestListener() {
				
				@Override
				public void onComplete(JSONObject jsonObject) {
					Message msg= new Message();
					if(jsonObject!=null){
						msg.obj=jsonObject;
						msg.what=Integer.valueOf(jsonObject.optString("returnCode"));
						handler.sendMessage(msg);
					}else{
						msg.what=0;
						handler.sendMessage(msg);
					}
				}
			}, ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 点击某一条消息获取常用问题列表
	 * @param ctx
	 * @param handler
	 * @param shs
	 */
	public static void getContentData(JSONObject jsonObject, final Handler handler,final Context ctx, HttpSetting shs) {
		// The caller supplies the whole request body, so optCode and filters are its
		// responsibility. With no try block here, any exception from wrapping or dispatch goes
		// back to the caller.
		JSONObject attribute = RequestUtil.RequestProtocol(
				Constants.DO_MAILBOX_MSG_INFO, jsonObject);
		HttpRequest.execute(attribute,
				Common.COMMON_PATH + "/control/BusinessServlet",
				new HttpRequest.RequestListener() {
					@Override
					public void onComplete(JSONObject jsonObj) {
						// Message.obtain reuses a pooled Message; after the handler dispatches it,
						// the looper recycles it, so handlers must not keep it.
						Message msg = Message.obtain();
						if (jsonObj != null) {
							msg.obj = jsonObj;// 请求的结果集
							// 结果码
							msg.what = Integer.valueOf(jsonObj
									.optString("returnCode"));
							handler.sendMessage(msg);
						} else {
							// 没有数据
							msg.what = 0;
							handler.sendMessage(msg);
						}
					}
				}, ctx,shs);
	}
	/**
	 * 获取留言板上的数据
	 */
	public static void getMailContentData(String catId,String key,final Context ctx,final Handler handler, HttpSetting shs) {
		JSONObject object=new JSONObject();
		try {
			// Asks for the first page of 10 questions with the given questionTypeCode, fixed
			// status values, key as keyWords and questionCreatorId set to the current user.
			object.put("optCode","3");
			object.put("pageNum", "1");
			object.put("pageSize", "10");
			object.put("questionTypeCode", catId);
			object.put("questionStatus", "1");
			object.put("questionAnswerStatus", "6");
			object.put("keyWords", key);
			object.put("questionCreatorId", GetUserInfo.getId());
			JSONObject attribute = RequestUtil.RequestProtocol(
					Constants.DO_MAILBOX_MSG_INFO, object);
			HttpRequest.execute(attribute,
					Common.COMMON_PATH + "/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject jsonObj) {
							Message msg = Message.obtain();
							if (jsonObj != null) {
								msg.obj = jsonObj;// 请求的结果集
								// 结果码
								msg.what = Integer.valueOf(jsonObj
										.optString("returnCode"));
								handler.sendMessage(msg);
							} else {
								// 没有数据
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
	 * 保存问题
	 * @param type
	 * @param content
	 */
	public static void saveQuestion(String type,String content, final Handler handler,
			final Context ctx, HttpSetting shs) {
		try {
			JSONObject object = new JSONObject();
			// optCode 1 is the add operation in the code list given in GroupRequest. Nickname and
			// mobile are read from GetUserInfo when the call is made.
			object.put("optCode", "1");
			object.put("questionTypeCode", type);
			object.put("questionCreatorId", GetUserInfo.getId());
			object.put("questionCreatorNickname", GetUserInfo.getNickName());
			object.put("questionContent", content);
			object.put("questionMobile", GetUserInfo.getTel());
		    JSONObject jsonObject=RequestUtil.RequestProtocol(Constants.DO_MAILBOX_MSG_INFO, object);
		    // Prints the wrapped request to standard output before sending.
		    System.out.println(jsonObject.toString());
			HttpRequest.execute(jsonObject, Common.COMMON_PATH+"/control/BusinessServlet",new HttpRequest.RequestListener() {
				@Override
				public void onComplete(JSONObject jsonObject) {
					Message msg=Message.obtain();
					if(jsonObject!=null){
						msg.obj=jsonObject;
						msg.what=Integer.valueOf(jsonObject.optString("returnCode"));
						handler.sendMessage(msg);
					}else{
						msg.what=0;
						handler.sendMessage(msg);
					}
				}
			}, ctx,shs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 查询留言
	 * @param handler
	 * @param ctx
	 * @param shs
	 */
	public static void queryQuestion( final Handler handler,final Context ctx, HttpSetting shs) {
		try {
			// Takes no filters from the caller: the body is a fixed questionTypeDate plus the
			// query optCode, sent under the same type header as getTypeData.
			JSONObject object = new JSONObject();
			//questionTypeDate 问题类型日期
			//optCode 查询标识

			object.put("questionTypeDate", "2015-04-20");
			object.put("optCode", "3");
		    JSONObject jsonObject=RequestUtil.RequestProtocol(Constants.DO_MAILBOX_TYPE_HEADER, object);
			HttpRequest.execute(jsonObject, Common.COMMON_PATH+"/control/BusinessServlet",new HttpRequest.RequestListener() {
				@Override
				public void onComplete(JSONObject jsonObject) {
					Message msg=Message.obtain();
					if(jsonObject!=null){
						msg.obj=jsonObject;
						msg.what=Integer.valueOf(jsonObject.optString("returnCode"));
						handler.sendMessage(msg);
					}else{
						msg.what=0;
						handler.sendMessage(msg);
					}
				}
			}, ctx,shs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
