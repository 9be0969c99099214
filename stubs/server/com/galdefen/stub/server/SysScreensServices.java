// Part of the stand-in for the app's backend, which can't be had (see stubs/server in the README).
package com.galdefen.stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in's services of the sys screens beyond login and sync: system messages, feedback and the
 * youth-loan publicity list. Tables (data/sysscreens.json): sysMessage, feedback, loanPublicity.
 */
public class SysScreensServices {

	public static void register(StubServer server) {
		server.register("base.infopub.app", SysScreensServices::messages);
		server.register("base.feedback", SysScreensServices::feedback);
		server.register("community.youthLoans.app", SysScreensServices::loanPublicity);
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

	/** community.youthLoans.app optCode publish {batch}: the approved applicants of that batch. */
	static JSONObject loanPublicity(Call call) {
		JSONObject biz = call.bizObject();
		if (!"publish".equals(biz.optString("optCode"))) {
			return null;
		}
		return Service.reply("1", Store.page(call.store.where("loanPublicity", "batch", biz.optString("batch")), 1, 0));
	}
}
