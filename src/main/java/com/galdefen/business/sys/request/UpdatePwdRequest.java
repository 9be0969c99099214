/*
 * Sends a password change for an account with both the old and the new password hashed with MD5,
 * and reuses RegistRequest's reply conversion.
 */
package com.galdefen.business.sys.request;

import android.content.Context;

import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpCompleteListener;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.Md5Util;

import org.json.JSONObject;

/**
 * 修改密码：密码与登录时一样以 MD5 发送；监听收到 what = returnCode，无返回时为 0
 */
public class UpdatePwdRequest {

	public static void updatePwd(String account, String oldPwd, String newPwd,
			HttpCompleteListener completeListener, Context context) {
		try {
			JSONObject biz = new JSONObject();
			biz.put("userName", account);
			// Both passwords are hashed here, so callers pass them in plain text.
			biz.put("oldPassword", Md5Util.md5(oldPwd));
			biz.put("password", Md5Util.md5(newPwd));
			JSONObject request = RequestUtil.RequestProtocol(Constants.DO_BASE_UPDATE_PWD, biz);
			// Reply handling is the same as for registration: what is the returnCode, or 0 when no
			// reply came back.
			HttpRequest.execute(request, Common.COMMON_PATH + "/control/BusinessServlet",
					new RegistRequest.ReplyListener(completeListener), context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
