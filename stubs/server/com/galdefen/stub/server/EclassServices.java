// Part of the stand-in for the app's backend, which can't be had (see stubs/server in the README).
package com.galdefen.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in's services of the e-class and meetings module (data/eclass.json): reading folders
 * (eclassFolder) with their attachments (eclassAnnex, files under files/), collections
 * (eclassCollect), download records (eclassDown), folder comments (eclassAppraise); training
 * meetings (train) with attachments (trainAnnex), sign-ins (trainSign), comments and likes
 * (trainAppraise).
 */
public class EclassServices {

	public static void register(StubServer server) {
		server.register("community.eclass.app", EclassServices::eclass);
		server.register("community.eappraise.app", EclassServices::eclassAppraise);
		server.register("community.train.app", EclassServices::train);
		server.register("community.tpraise.app", EclassServices::trainAppraise);
	}

	// ---- reading folders ----

	/**
	 * optCode 3: folders of type (dataType 1 all, 2 those userId collected), titles containing
	 * keyWords, newest first, paged. optCode 1, dataType 1: userId collects eClassId (101 if already);
	 * dataType 2: userId downloaded an attachment of folder eClassId.
	 */
	static JSONObject eclass(Call call) {
		JSONObject biz = call.bizObject();
		String userId = biz.optString("userId");
		if ("3".equals(biz.optString("optCode"))) {
			String keyWords = biz.optString("keyWords");
			boolean mine = "2".equals(biz.optString("dataType"));
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject f : call.store.where("eclassFolder", "type", biz.optString("type"))) {
				if (f.optString("eClassTitle").contains(keyWords)
						&& (!mine || collected(call.store, f.optString("eClassId"), userId))) {
					rows.add(f);
				}
			}
			rows.sort(Comparator.comparing((JSONObject r) -> r.optString("eClassFdate")).reversed());
			JSONArray data = new JSONArray();
			JSONArray page = Store.page(rows, biz.optInt("pageNum", 1), biz.optInt("pageSize", 10));
			for (int i = 0; i < page.length(); i++) {
				data.put(folder(call.store, page.optJSONObject(i), userId));
			}
			return Service.reply("1", data);
		}
		if (!"1".equals(biz.optString("optCode")) || biz.has("fileId")) {
			return null;
		}
		String id = biz.optString("eClassId");
		JSONObject row = new JSONObject();
		SysServices.put(row, "eClassId", id);
		SysServices.put(row, "userId", userId);
		SysServices.put(row, "time", Service.now());
		if ("1".equals(biz.optString("dataType"))) {
			if (call.store.find("eclassFolder", "eClassId", id) == null) {
				return Service.reply("0", null);
			}
			if (collected(call.store, id, userId)) {
				return Service.reply("101", null);
			}
			call.store.insert("eclassCollect", row);
			return Service.reply("1", null);
		}
		if ("2".equals(biz.optString("dataType"))) {
			call.store.insert("eclassDown", row);
			return Service.reply("1", null);
		}
		return null;
	}

	private static boolean collected(Store store, String folderId, String userId) {
		for (JSONObject c : store.where("eclassCollect", "eClassId", folderId)) {
			if (c.optString("userId").equals(userId)) {
				return true;
			}
		}
		return false;
	}

	/** A folder as the list shows it: counts and the user's marks computed, attachments in alist. */
	private static JSONObject folder(Store store, JSONObject f, String userId) {
		JSONObject o = SysServices.copy(f);
		String id = f.optString("eClassId");
		List<JSONObject> downs = store.where("eclassDown", "eClassId", id);
		boolean downloaded = false;
		for (JSONObject d : downs) {
			downloaded |= d.optString("userId").equals(userId) && !userId.isEmpty();
		}
		SysServices.put(o, "eClassDownnum", downs.size());
		SysServices.put(o, "isCollection", collected(store, id, userId) ? 1 : 0);
		SysServices.put(o, "isDownload", downloaded);
		JSONArray alist = new JSONArray();
		for (JSONObject a : store.where("eclassAnnex", "eAnnexKeyno", id)) {
			alist.put(a);
		}
		SysServices.put(o, "alist", alist);
		return o;
	}

	/** optCode 3: the comments of eClassId, newest first, paged; optCode 1: userId comments. */
	static JSONObject eclassAppraise(Call call) {
		JSONObject biz = call.bizObject();
		String id = biz.optString("eClassId");
		if ("3".equals(biz.optString("optCode"))) {
			List<JSONObject> rows = new ArrayList<>(call.store.where("eclassAppraise", "eAppraiseKeyno", id));
			rows.sort(Comparator.comparing((JSONObject r) -> r.optString("eAppraiseCdate")).reversed());
			JSONArray data = new JSONArray();
			JSONArray page = Store.page(rows, biz.optInt("pageNum", 1), biz.optInt("pageSize", 10));
			for (int i = 0; i < page.length(); i++) {
				JSONObject o = SysServices.copy(page.optJSONObject(i));
				JSONObject user = call.store.find("users", "id", o.optString("eAppraiseUserid"));
				SysServices.put(o, "eAppraiseNickname", user == null ? "" : user.optString("userName"));
				SysServices.put(o, "eAppraiseUnits", user == null ? "" : user.optString("userUnitName"));
				SysServices.put(o, "eAppraisePic", user == null ? "" : user.optString("userPicture"));
				data.put(o);
			}
			return Service.reply("1", data);
		}
		if (!"1".equals(biz.optString("optCode"))) {
			return null;
		}
		String memo = biz.optString("eAppraiseMemo");
		if (memo.trim().isEmpty() || call.store.find("eclassFolder", "eClassId", id) == null) {
			return Service.reply("0", null);
		}
		JSONObject row = call.store.insert("eclassAppraise", new JSONObject());
		SysServices.put(row, "eAppraiseId", row.optInt("id"));
		SysServices.put(row, "eAppraiseKeyno", Integer.parseInt(id));
		SysServices.put(row, "eAppraiseUserid", biz.optString("userId"));
		SysServices.put(row, "eAppraiseMemo", memo);
		SysServices.put(row, "eAppraiseUid", biz.optString("eAppraiseUid"));
		SysServices.put(row, "eAppraiseDid", biz.optString("eAppraiseDid"));
		SysServices.put(row, "eAppraiseCdate", Service.now());
		return Service.reply("1", null);
	}

	// ---- training meetings ----

	/**
	 * optCode 3 with pageNum: meetings (operateType 1 all, 2 those userId signed in to, 0 names
	 * containing keyWords), newest first, paged; with operateType only: the meeting businessId for
	 * userId; with businessId only: its attachments. optCode 1: userId signs in to businessId with
	 * signCode (0 wrong meeting or code, 102 already signed).
	 */
	static JSONObject train(Call call) {
		JSONObject biz = call.bizObject();
		String userId = biz.optString("userId");
		String id = biz.optString("businessId");
		if ("3".equals(biz.optString("optCode"))) {
			if (biz.has("pageNum")) {
				String type = biz.optString("operateType");
				String keyWords = biz.optString("keyWords");
				List<JSONObject> rows = new ArrayList<>();
				for (JSONObject t : call.store.rows("train")) {
					if (t.optString("trainName").contains(keyWords)
							&& (!"2".equals(type) || signed(call.store, t.optString("trainId"), userId))) {
						rows.add(t);
					}
				}
				rows.sort(Comparator.comparing((JSONObject r) -> r.optString("trainAdate")).reversed());
				JSONArray data = new JSONArray();
				JSONArray page = Store.page(rows, biz.optInt("pageNum", 1), biz.optInt("pageSize", 10));
				for (int i = 0; i < page.length(); i++) {
					data.put(meeting(call.store, page.optJSONObject(i), userId));
				}
				return Service.reply("1", data);
			}
			JSONObject t = call.store.find("train", "trainId", id);
			JSONArray data = new JSONArray();
			if (biz.has("operateType")) {
				if (t != null) {
					JSONObject o = meeting(call.store, t, userId);
					SysServices.put(o, "ifSign", signed(call.store, id, userId) ? "1" : "0");
					SysServices.put(o, "thisDate", Service.now());
					data.put(o);
				}
				return Service.reply("1", data);
			}
			for (JSONObject a : call.store.where("trainAnnex", "trainAnnexKeyno", id)) {
				JSONObject o = SysServices.copy(a);
				// the same attachment under the e-class names too (MeetingFileDownActivity reads those)
				SysServices.put(o, "eAnnexId", a.optInt("trainAnnexId"));
				SysServices.put(o, "eAnnexKeyno", a.optInt("trainAnnexKeyno"));
				SysServices.put(o, "eAnnexDownnum", a.optInt("trainAnnexDownnum"));
				SysServices.put(o, "eAnnexName", a.optString("trainAnnexName"));
				SysServices.put(o, "eAnnexUrl", a.optString("trainAnnexUrl"));
				data.put(o);
			}
			return Service.reply("1", data);
		}
		if (!"1".equals(biz.optString("optCode")) || !biz.has("signCode")) {
			return null;
		}
		JSONObject t = call.store.find("train", "trainId", id);
		if (t == null || biz.optString("signCode").isEmpty() || !biz.optString("signCode").equals(t.optString("signCode"))) {
			return Service.reply("0", null);
		}
		if (signed(call.store, id, userId)) {
			return Service.reply("102", null);
		}
		JSONObject row = new JSONObject();
		SysServices.put(row, "trainId", id);
		SysServices.put(row, "userId", userId);
		SysServices.put(row, "signTime", Service.now());
		call.store.insert("trainSign", row);
		return Service.reply("1", null);
	}

	private static boolean signed(Store store, String trainId, String userId) {
		for (JSONObject s : store.where("trainSign", "trainId", trainId)) {
			if (s.optString("userId").equals(userId)) {
				return true;
			}
		}
		return false;
	}

	/** A meeting as the app reads it: attendance counted, the today/tomorrow mark from its start. */
	private static JSONObject meeting(Store store, JSONObject t, String userId) {
		JSONObject o = SysServices.copy(t);
		o.remove("signCode");
		SysServices.put(o, "joinCount", store.where("trainSign", "trainId", t.optString("trainId")).size());
		Calendar day = Calendar.getInstance();
		SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
		String start = t.optString("trainAdate");
		int mark = start.startsWith(ymd.format(day.getTime())) ? 1 : 0;
		day.add(Calendar.DATE, 1);
		if (start.startsWith(ymd.format(day.getTime()))) {
			mark = 2;
		}
		SysServices.put(o, "trainDay", mark);
		return o;
	}

	/**
	 * optCode 3 with selectCount: the comment and like counts of businessId; with selectCommon: its
	 * comments, newest first, paged. optCode 1: comonCreator comments (commonType 1) or likes (2;
	 * 102 when already liked).
	 */
	static JSONObject trainAppraise(Call call) {
		JSONObject biz = call.bizObject();
		String id = biz.optString("businessId");
		List<JSONObject> all = call.store.where("trainAppraise", "businessId", id);
		if ("3".equals(biz.optString("optCode"))) {
			List<JSONObject> comments = new ArrayList<>();
			int likes = 0;
			for (JSONObject a : all) {
				if (a.optInt("commonType") == 1) {
					comments.add(a);
				} else if (a.optInt("commonType") == 2) {
					likes++;
				}
			}
			JSONArray data = new JSONArray();
			if (biz.has("selectCount")) {
				JSONObject o = new JSONObject();
				SysServices.put(o, "commonCount", comments.size());
				SysServices.put(o, "priseCount", likes);
				return Service.reply("1", data.put(o));
			}
			if (!biz.has("selectCommon")) {
				return null;
			}
			comments.sort(Comparator.comparing((JSONObject r) -> r.optString("commonDate")).reversed());
			JSONArray page = Store.page(comments, biz.optInt("pageNum", 1), biz.optInt("pageSize", 10));
			for (int i = 0; i < page.length(); i++) {
				JSONObject a = page.optJSONObject(i);
				JSONObject user = call.store.find("users", "id", a.optString("comonCreator"));
				JSONObject o = new JSONObject();
				SysServices.put(o, "trainAppraiseNickname", user == null ? "" : user.optString("userName"));
				SysServices.put(o, "trainAppraiseUnits", user == null ? "" : user.optString("userUnitName"));
				SysServices.put(o, "trainAppraisePic", user == null ? "" : user.optString("userPicture"));
				SysServices.put(o, "trainAppraiseCdate", a.optString("commonDate"));
				SysServices.put(o, "trainAppraiseMemo", a.optString("commonContent"));
				data.put(o);
			}
			return Service.reply("1", data);
		}
		if (!"1".equals(biz.optString("optCode"))) {
			return null;
		}
		int type = biz.optInt("commonType");
		String creator = biz.optString("comonCreator");
		if (call.store.find("train", "trainId", id) == null || (type == 1 && biz.optString("commonContent").trim().isEmpty())) {
			return Service.reply("0", null);
		}
		if (type == 2) {
			for (JSONObject a : all) {
				if (a.optInt("commonType") == 2 && a.optString("comonCreator").equals(creator)) {
					return Service.reply("102", null);
				}
			}
		} else if (type != 1) {
			return Service.reply("0", null);
		}
		JSONObject row = new JSONObject();
		SysServices.put(row, "businessId", id);
		SysServices.put(row, "commonType", type);
		SysServices.put(row, "commonContent", biz.optString("commonContent"));
		SysServices.put(row, "comonCreator", creator);
		SysServices.put(row, "commonDate", Service.now());
		call.store.insert("trainAppraise", row);
		return Service.reply("1", null);
	}

}
