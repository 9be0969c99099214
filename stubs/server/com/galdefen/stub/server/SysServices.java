// Part of the stand-in for the app's backend, which can't be had (see stubs/server in the README).
package com.galdefen.stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's services of the sys module: login (/sys/loginServlet), config and dictionary sync,
 * info classes and info items. Tables: users, config, dictionary, infoClass, info (data/sys.json).
 */
public class SysServices {

	public static void register(StubServer server) {
		server.register("base.dicinfo.app", SysServices::config);
		server.register("base.dic.syn", SysServices::dictionary);
		server.register("base.infopub.cls.list", SysServices::infoClasses);
		server.register("base.infopub.app", SysServices::info);
		SysScreensServices.register(server);
	}

	// ---- login ----

	/**
	 * Body {"biz":{username, password (md5), landingType, landingImei},"e":"PLAIN"}. The account is a
	 * user's userCode or mobile. 1 with the user as data, 102 wrong password, 103 unknown user, -2
	 * missing fields. Keeps the device and a new tokenid on the user.
	 */
	static JSONObject login(Store store, JSONObject body) {
		JSONObject biz = body.optJSONObject("biz");
		String account = biz == null ? "" : biz.optString("username").trim();
		String password = biz == null ? "" : biz.optString("password");
		if (account.isEmpty() || password.isEmpty()) {
			return Service.reply("-2", null);
		}
		JSONObject user = store.find("users", "userCode", account);
		if (user == null) {
			user = store.find("users", "mobile", account);
		}
		if (user == null) {
			return Service.reply("103", null);
		}
		if (!password.equalsIgnoreCase(user.optString("password"))) {
			return Service.reply("102", null);
		}
		put(user, "tokenid", UUID.randomUUID().toString().replace("-", ""));
		put(user, "landingType", biz.optString("landingType"));
		put(user, "landingImei", biz.optString("landingImei"));
		JSONObject data = copy(user);
		data.remove("password");
		put(data, "userId", user.optString("id"));
		return Service.reply("1", data);
	}

	// ---- config and dictionary sync ----

	/** base.dicinfo.app {optCode:3, typeCode}: all config rows (of typeCode when given); the app replaces its table. */
	static JSONObject config(Call call) {
		String typeCode = call.bizObject().optString("typeCode");
		List<JSONObject> rows = typeCode.isEmpty() ? call.store.rows("config")
				: call.store.where("config", "dictionaryTypeCode", typeCode);
		return Service.reply("1", Store.page(rows, 1, 0));
	}

	/** base.dic.syn {time}: dictionary rows whose updatetime is later than time (all when time is empty). */
	static JSONObject dictionary(Call call) {
		String time = call.bizObject().optString("time");
		boolean all = time.isEmpty() || "null".equals(time);
		JSONArray data = new JSONArray();
		for (JSONObject row : call.store.rows("dictionary")) {
			if (all || row.optString("updatetime").compareTo(time) > 0) {
				data.put(row);
			}
		}
		return Service.reply("1", data);
	}

	// ---- info classes and items ----

	/** base.infopub.cls.list: the info classes by clsId (the app drops the banner classes 143-147 itself). */
	static JSONObject infoClasses(Call call) {
		List<JSONObject> rows = new ArrayList<>(call.store.rows("infoClass"));
		rows.sort(Comparator.comparingLong(r -> r.optLong("clsId")));
		return Service.reply("1", Store.page(rows, 1, 0));
	}

	/**
	 * base.infopub.app, optCode 3 with infoCls: the items of that class (and infoStatus, and created
	 * at or after begTime, when sent), newest first, paged when pageNum/pageSize are sent. With infoId:
	 * that item, read once more (infoReadNum + 1). Other requests of this sid are left to others.
	 */
	static JSONObject info(Call call) {
		JSONObject biz = call.bizObject();
		if (!"3".equals(biz.optString("optCode")) || !(biz.has("infoCls") || biz.has("infoId"))) {
			return null;
		}
		String infoId = biz.optString("infoId");
		if (!infoId.isEmpty()) {
			JSONObject item = call.store.find("info", "infoId", infoId);
			JSONArray data = new JSONArray();
			if (item != null) {
				put(item, "infoReadNum", item.optInt("infoReadNum") + 1);
				data.put(item);
			}
			return Service.reply("1", data);
		}
		String cls = biz.optString("infoCls");
		String status = biz.optString("infoStatus");
		String begTime = biz.optString("begTime");
		List<JSONObject> items = new ArrayList<>();
		for (JSONObject row : call.store.rows("info")) {
			if ((cls.isEmpty() || cls.equals(row.optString("infoCls")))
					&& (status.isEmpty() || status.equals(row.optString("infoStatus")))
					&& (begTime.isEmpty() || row.optString("infoCreatetime").compareTo(begTime) >= 0)) {
				items.add(row);
			}
		}
		items.sort(Comparator.comparing((JSONObject r) -> r.optString("infoCreatetime")).reversed());
		return Service.reply("1", Store.page(items, biz.optInt("pageNum", 1), biz.optInt("pageSize", 0)));
	}

	// ---- helpers ----

	static void put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	static JSONObject copy(JSONObject o) {
		try {
			return new JSONObject(o.toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
