/*
 * Requests content items for one classification through NewsRequest.getContentData, which delivers
 * results to the caller's Handler. The class also keeps classification ids as string constants and
 * a static path field, which its instance Handler fills from the reply's "infoPic" value when a
 * message arrives with what equal to 1.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdefen.base.network.HttpSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ImageSwitchRequest {
	public static String INDEX_TOP_INFO_ID = "143";
	public static String L_TOP_INFO_ID = "144";
	public static String D_TOP_INFO_ID = "145";
	public static String X_TOP_INFO_ID = "146";
	public static String Z_TOP_INFO_ID = "147";
	
	
	public static String path = "";
	
	/**
	 * @param infoCls 分类id
	 * @param handler
	 * @param ctx
	 * @param setting
	 */
	public static void getImageSwitchRequest(String infoCls, final Handler handler, 
			Context ctx, HttpSetting setting) {
		JSONObject biz = new JSONObject();
		try {
			// The filter is fixed: status "1", optCode "3" (both strings) and an empty begTime;
			// only infoCls varies.
			biz.put("infoStatus", "1");
			biz.put("optCode", "3");
			biz.put("begTime", "");
			biz.put("infoCls",infoCls);
			// Handler, context and setting pass straight through, so the reply goes to the
			// caller's handler, not to the one in this class.
			NewsRequest.getContentData(biz, handler, ctx, setting);
			}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<String> strs = new ArrayList<String>();
			switch (msg.what) {
			case 1:
				JSONObject object=null;
				// For what 1, obj must hold a JSONObject; any other type makes this cast throw
				// ClassCastException.
				object = (JSONObject) msg.obj;
				path = object.optString("infoPic");
				break;
			}
		}
	};

}
