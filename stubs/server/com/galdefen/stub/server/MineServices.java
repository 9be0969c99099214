// Part of the stand-in for the app's backend, which can't be had (see stubs/server in the README).
package com.galdefen.stub.server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The stand-in's services of the mine module: SMS codes (security.code.app, kept in securityCode as
 * if texted), register, reset password and profile edits (base.user.web), change password
 * (base.updatepassword). Tables: staff (the HR roster register checks), securityCode (data/mine.json),
 * users (data/sys.json).
 */
public class MineServices {
	private static final SecureRandom RANDOM = new SecureRandom();

	public static void register(StubServer server) {
		server.register("security.code.app", MineServices::securityCode);
		server.register("base.user.web", MineServices::userWeb);
		server.register("base.updatepassword", MineServices::updatePassword);
	}

	/**
	 * {userCode, mobile, type "2"}: a register code texted to mobile (2 without userCode or mobile);
	 * {userCode, type "1"}: a reset code texted to that user's mobile (101 for an unknown userCode).
	 */
	static JSONObject securityCode(Call call) {
		JSONObject biz = call.bizObject();
		String type = biz.optString("type");
		String userCode = biz.optString("userCode").trim();
		String mobile;
		if ("2".equals(type)) {
			mobile = biz.optString("mobile").trim();
			if (userCode.isEmpty() || mobile.isEmpty()) {
				return Service.reply("2", null);
			}
		} else if ("1".equals(type)) {
			JSONObject user = call.store.find("users", "userCode", userCode);
			if (user == null) {
				return Service.reply("101", null);
			}
			mobile = user.optString("mobile");
		} else {
			return null;
		}
		JSONObject row = new JSONObject();
		SysServices.put(row, "userCode", userCode);
		SysServices.put(row, "mobile", mobile);
		SysServices.put(row, "type", type);
		SysServices.put(row, "code", String.format("%06d", RANDOM.nextInt(1000000)));
		SysServices.put(row, "time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		call.store.insert("securityCode", row);
		return Service.reply("1", null);
	}

	/** The last code of that type issued for userCode (and mobile when given) equals code. */
	private static boolean codeMatches(Store store, String type, String userCode, String mobile, String code) {
		List<JSONObject> rows = store.where("securityCode", "userCode", userCode);
		for (int i = rows.size() - 1; i >= 0; i--) {
			JSONObject row = rows.get(i);
			if (type.equals(row.optString("type")) && (mobile == null || mobile.equals(row.optString("mobile")))) {
				return !code.isEmpty() && code.equals(row.optString("code"));
			}
		}
		return false;
	}

	/** base.user.web, told apart by key: activityCode register, findpswCode reset, userPicture avatar, else profile. */
	static JSONObject userWeb(Call call) {
		JSONObject biz = call.bizObject();
		if (biz.has("activityCode")) {
			return register(call.store, biz);
		}
		if (biz.has("findpswCode")) {
			JSONObject user = call.store.find("users", "userCode", biz.optString("userCode").trim());
			if (user == null) {
				return Service.reply("101", null);
			}
			if (!codeMatches(call.store, "1", user.optString("userCode"), null, biz.optString("findpswCode").trim())) {
				return Service.reply("-1", null);
			}
			SysServices.put(user, "password", biz.optString("password").toLowerCase());
			return Service.reply("1", null);
		}
		JSONObject user = call.store.find("users", "id", biz.optString("userId"));
		if (user == null) {
			return Service.reply("0", null);
		}
		for (String key : new String[] { "userPicture", "userNick", "mobile" }) {
			if (biz.has(key)) {
				SysServices.put(user, key, biz.optString(key));
			}
		}
		if (biz.has("sex")) {
			int sex = biz.optInt("sex");
			SysServices.put(user, "sex", sex);
			SysServices.put(user, "sexName", sex == 1 ? "男" : "女");
		}
		JSONObject data = SysServices.copy(user);
		data.remove("password");
		SysServices.put(data, "userId", user.optString("id"));
		return Service.reply("1", data);
	}

	/**
	 * {activityCode, userCode, userName, mobile, password}: 103 userCode not in staff, 101 name not that
	 * of the roster, 102 registered already, 0 not the code texted to mobile, 1 a new user.
	 */
	private static JSONObject register(Store store, JSONObject biz) {
		String userCode = biz.optString("userCode").trim();
		String mobile = biz.optString("mobile").trim();
		JSONObject staff = store.find("staff", "userCode", userCode);
		if (staff == null) {
			return Service.reply("103", null);
		}
		if (!staff.optString("userName").equals(biz.optString("userName").trim())) {
			return Service.reply("101", null);
		}
		if (store.find("users", "userCode", userCode) != null) {
			return Service.reply("102", null);
		}
		if (!codeMatches(store, "2", userCode, mobile, biz.optString("activityCode").trim())) {
			return Service.reply("0", null);
		}
		JSONObject user = SysServices.copy(staff);
		SysServices.put(user, "id", store.nextId("users"));
		SysServices.put(user, "userNick", staff.optString("userName"));
		SysServices.put(user, "mobile", mobile);
		SysServices.put(user, "password", biz.optString("password").toLowerCase());
		SysServices.put(user, "userPicture", "");
		SysServices.put(user, "tokenid", "");
		store.insert("users", user);
		return Service.reply("1", null);
	}

	/** {userName (the account), oldPassword, password}, md5: 102 unknown user, 101 old password wrong, 1 changed. */
	static JSONObject updatePassword(Call call) {
		JSONObject biz = call.bizObject();
		JSONObject user = call.store.find("users", "userCode", biz.optString("userName").trim());
		if (user == null) {
			return Service.reply("102", null);
		}
		if (!biz.optString("oldPassword").equalsIgnoreCase(user.optString("password"))) {
			return Service.reply("101", null);
		}
		SysServices.put(user, "password", biz.optString("password").toLowerCase());
		return Service.reply("1", null);
	}
}
