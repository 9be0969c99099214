// Part of the stand-in for the app's backend, which can't be had (see stubs/server in the README).
package com.galdefen.stub.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in's services of the sys screens beyond login and sync: system messages, feedback, the
 * app version, the youth-loan publicity list and the mobile registration. Tables (data/sysscreens.json):
 * sysMessage, feedback, appVersion, loanPublicity, registApply (and users, which registration adds to).
 */
public class SysScreensServices {

	public static void register(StubServer server) {
		server.register("base.infopub.app", SysScreensServices::messages);
		server.register("base.feedback", SysScreensServices::feedback);
		server.register("base.version", SysScreensServices::version);
		server.register("community.youthLoans.app", SysScreensServices::loanPublicity);
		server.register("base.registverify", SysScreensServices::registApply);
		server.register("base.regist", SysScreensServices::regist);
	}

	/** base.infopub.app optCode queryMessageCenter {messageTo, messageDate}: that user's messages after messageDate, newest first. */
	static JSONObject messages(Call call) {
		JSONObject biz = call.bizObject();
		if (!"queryMessageCenter".equals(biz.optString("optCode"))) {
			return null;
		}
		String since = biz.optString("messageDate");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : call.store.where("sysMessage", "messageTo", biz.optString("messageTo"))) {
			if (row.optString("messageDate").compareTo(since) > 0) {
				rows.add(row);
			}
		}
		rows.sort(Comparator.comparing((JSONObject r) -> r.optString("messageDate")).reversed());
		return Service.reply("1", Store.page(rows, 1, 0));
	}

	/** base.feedback {fdbClz, fdbContent, devType, fdbName, fdbPhone}: kept with the time and the caller; 0 without content. */
	static JSONObject feedback(Call call) {
		JSONObject biz = call.bizObject();
		if (biz.optString("fdbContent").trim().isEmpty()) {
			return Service.reply("0", null);
		}
		JSONObject row = SysServices.copy(biz);
		JSONObject user = call.user();
		SysServices.put(row, "fdbUser", user == null ? "" : user.optString("userCode"));
		SysServices.put(row, "fdbTime", Service.now());
		call.store.insert("feedback", row);
		return Service.reply("1", null);
	}

	/** base.version {devType}: the newest version of that device type (greatest verCode); 0 when there is none. */
	static JSONObject version(Call call) {
		JSONObject newest = null;
		for (JSONObject row : call.store.where("appVersion", "devType", call.bizObject().optString("devType"))) {
			if (newest == null || row.optInt("verCode") > newest.optInt("verCode")) {
				newest = row;
			}
		}
		return newest == null ? Service.reply("0", null) : Service.reply("1", newest);
	}

	/** community.youthLoans.app optCode publish {batch}: the approved applicants of that batch. */
	static JSONObject loanPublicity(Call call) {
		JSONObject biz = call.bizObject();
		if (!"publish".equals(biz.optString("optCode"))) {
			return null;
		}
		return Service.reply("1", Store.page(call.store.where("loanPublicity", "batch", biz.optString("batch")), 1, 0));
	}

	/** base.registverify {userName: mobile}: 101 if a user has that mobile, else a new password is issued (kept as if texted). */
	static JSONObject registApply(Call call) {
		String mobile = call.bizObject().optString("userName").trim();
		if (mobile.isEmpty()) {
			return Service.reply("0", null);
		}
		if (call.store.find("users", "mobile", mobile) != null) {
			return Service.reply("101", null);
		}
		JSONObject apply = call.store.find("registApply", "mobile", mobile);
		if (apply == null) {
			apply = call.store.insert("registApply", new JSONObject());
			SysServices.put(apply, "mobile", mobile);
		}
		SysServices.put(apply, "password", String.format("%06d", new Random().nextInt(1000000)));
		SysServices.put(apply, "applyTime", Service.now());
		return Service.reply("1", null);
	}

	/** base.regist {userName: mobile, password}: 102 if registered already, 101 if not the issued password, else a new user. */
	static JSONObject regist(Call call) {
		JSONObject biz = call.bizObject();
		String mobile = biz.optString("userName").trim();
		if (call.store.find("users", "mobile", mobile) != null || call.store.find("users", "userCode", mobile) != null) {
			return Service.reply("102", null);
		}
		JSONObject apply = call.store.find("registApply", "mobile", mobile);
		if (apply == null || !apply.optString("password").equals(biz.optString("password"))) {
			return Service.reply("101", null);
		}
		JSONObject user = new JSONObject();
		SysServices.put(user, "userCode", mobile);
		SysServices.put(user, "mobile", mobile);
		SysServices.put(user, "password", md5(biz.optString("password")));
		SysServices.put(user, "userName", mobile);
		SysServices.put(user, "userNick", mobile);
		SysServices.put(user, "userRoleType", 3);
		call.store.insert("users", user);
		call.store.rows("registApply").remove(apply);
		return Service.reply("1", null);
	}


	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
