/*
 * Asks the business servlet for update information for this device type. It hands the raw reply to
 * the caller's listener unchanged, null included, without converting returnCode.
 */
package com.galdefen.business.sys.request;

import android.content.Context;

import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpRequest.RequestListener;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;

import org.json.JSONObject;

/**
 * 检测更新：把服务端返回（无返回为 null）原样交给监听
 */
public class VersionRequest {

	public static void doUpdateVersion(RequestListener listener, Context context, HttpSetting setting) {
		try {
			JSONObject biz = new JSONObject();
			// The Android device type is the only business field sent.
			biz.put("devType", RequestUtil.DEV_TYPE_ANDROID);
			JSONObject request = RequestUtil.RequestProtocol(Constants.DO_BASE_UPDATE, biz);
			HttpRequest.execute(request, Common.COMMON_PATH + "/control/BusinessServlet",
					listener, context, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
