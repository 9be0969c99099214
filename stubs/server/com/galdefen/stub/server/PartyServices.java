// Part of the stand-in for the app's backend, which can't be had (see stubs/server in the README).
package com.galdefen.stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's services of the party module. Tables (data/party.json): partyArticle (operateType
 * 1 廉政规定, 2 入党文件, 3 知识问答, 4 先锋教育), partyFile (attachments of an article, served from
 * files/), partyComment (commonType 1 comment, 2 praise), partyApply, partyQuestion (the party
 * mailbox; a question with a reply is public).
 */
public class PartyServices {

	public static void register(StubServer server) {
		server.register("community.partyArticle.app", PartyServices::article);
		server.register("community.partyComment.app", PartyServices::comment);
		server.register("community.partyApply.app", PartyServices::apply);
		server.register("community.partyGuestbook.app", PartyServices::guestbook);
	}

	// ---- articles: list, search, detail, read count, ranking ----

	static JSONObject article(Call call) {
		JSONObject biz = call.bizObject();
		if (biz.has("saveReadCount")) {
			JSONObject a = call.store.find("partyArticle", "articleId", biz.optString("articleId"));
			if (a == null) {
				return Service.reply("0", null);
			}
			SysServices.put(a, "articleHit", a.optInt("articleHit") + 1);
			return Service.reply("1", null);
		}
		if ("list".equals(biz.optString("Flag"))) {
			return ranking(call.store, biz.optString("Type"));
		}
		String articleId = biz.optString("articleId");
		if (!articleId.isEmpty()) {
			JSONArray data = new JSONArray();
			JSONObject a = call.store.find("partyArticle", "articleId", articleId);
			if (a != null) {
				JSONObject detail = SysServices.copy(a);
				JSONArray files = new JSONArray();
				for (JSONObject f : call.store.where("partyFile", "articleId", articleId)) {
					files.put(f);
				}
				SysServices.put(detail, "fileList", files);
				data.put(detail);
			}
			return Service.reply("1", data);
		}
		// "0" (or none) is every category
		String type = biz.optString("operateType");
		String key = biz.optString("keyWords").trim();
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject a : call.store.rows("partyArticle")) {
			if ("1".equals(a.optString("articleStatus"))
					&& (type.isEmpty() || "0".equals(type) || type.equals(a.optString("operateType")))
					&& (key.isEmpty() || a.optString("articleTopic").contains(key)
							|| a.optString("articleAbstract").contains(key))) {
				found.add(a);
			}
		}
		found.sort(Comparator.comparing((JSONObject a) -> a.optString("articleTime")).reversed());
		return Service.reply("1", Store.page(found, biz.optInt("pageNum", 1), biz.optInt("pageSize", 0)));
	}

	/**
	 * Learning articles (operateType 4) ranked. Type 1: the units by their number of articles (ext5);
	 * type 2: the articles by read count (articleHit).
	 */
	static JSONObject ranking(Store store, String type) {
		List<JSONObject> learning = new ArrayList<>();
		for (JSONObject a : store.where("partyArticle", "operateType", "4")) {
			if ("1".equals(a.optString("articleStatus"))) {
				learning.add(a);
			}
		}
		JSONArray data = new JSONArray();
		if ("1".equals(type)) {
			Map<String, Integer> count = new LinkedHashMap<>();
			for (JSONObject a : learning) {
				count.merge(a.optString("articleCompany"), 1, Integer::sum);
			}
			List<Map.Entry<String, Integer>> units = new ArrayList<>(count.entrySet());
			units.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
			for (Map.Entry<String, Integer> u : units) {
				JSONObject row = new JSONObject();
				SysServices.put(row, "articleCompany", u.getKey());
				SysServices.put(row, "ext5", String.valueOf(u.getValue()));
				data.put(row);
			}
		} else if ("2".equals(type)) {
			learning.sort(Comparator.comparingInt((JSONObject a) -> a.optInt("articleHit")).reversed());
			for (JSONObject a : learning) {
				data.put(a);
			}
		} else {
			return Service.reply("0", null);
		}
		return Service.reply("1", data);
	}

	// ---- comments and praise ----

	static JSONObject comment(Call call) {
		JSONObject biz = call.bizObject();
		String businessId = biz.optString("businessId");
		if (biz.has("selectCount")) {
			JSONObject counts = new JSONObject();
			SysServices.put(counts, "priseCount", count(call.store, businessId, "2"));
			SysServices.put(counts, "commonCount", count(call.store, businessId, "1"));
			return Service.reply("1", new JSONArray().put(counts));
		}
		if (biz.has("selectCommon")) {
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject c : call.store.where("partyComment", "businessId", businessId)) {
				if (biz.optString("commonType", "1").equals(c.optString("commonType"))) {
					list.add(c);
				}
			}
			list.sort(Comparator.comparing((JSONObject c) -> c.optString("commentTime")).reversed());
			JSONArray data = new JSONArray();
			JSONArray page = Store.page(list, biz.optInt("pageNum", 1), biz.optInt("pageSize", 0));
			for (int i = 0; i < page.length(); i++) {
				JSONObject c = page.optJSONObject(i);
				JSONObject user = call.store.find("users", "id", c.optString("comonCreator"));
				JSONObject row = new JSONObject();
				SysServices.put(row, "eAppraiseId", c.optInt("id"));
				SysServices.put(row, "eAppraiseKeyno", c.optInt("businessId"));
				SysServices.put(row, "eAppraiseUserid", c.optInt("comonCreator"));
				SysServices.put(row, "eAppraiseNickname", user == null ? "" : user.optString("userNick"));
				SysServices.put(row, "eAppraiseUnits", user == null ? "" : user.optString("userUnitName"));
				SysServices.put(row, "eAppraisePic", user == null ? "" : user.optString("userPicture"));
				SysServices.put(row, "commentTime", c.optString("commentTime"));
				SysServices.put(row, "commentContent", c.optString("commonContent"));
				data.put(row);
			}
			return Service.reply("1", data);
		}
		if (!"1".equals(biz.optString("optCode"))) {
			return null;
		}
		String type = biz.optString("commonType");
		String creator = biz.optString("comonCreator");
		if (businessId.isEmpty() || creator.isEmpty() || call.store.find("partyArticle", "articleId", businessId) == null) {
			return Service.reply("0", null);
		}
		if ("2".equals(type)) {
			for (JSONObject c : call.store.where("partyComment", "businessId", businessId)) {
				if ("2".equals(c.optString("commonType")) && creator.equals(c.optString("comonCreator"))) {
					return Service.reply("102", null);
				}
			}
		} else if (!"1".equals(type) || biz.optString("commonContent").trim().isEmpty()) {
			return Service.reply("0", null);
		}
		JSONObject row = new JSONObject();
		SysServices.put(row, "businessId", businessId);
		SysServices.put(row, "commonType", type);
		SysServices.put(row, "commonContent", biz.optString("commonContent"));
		SysServices.put(row, "comonCreator", creator);
		SysServices.put(row, "commentImage", biz.optString("commentImage"));
		SysServices.put(row, "commentTime", Service.now());
		call.store.insert("partyComment", row);
		return Service.reply("1", null);
	}

	private static int count(Store store, String businessId, String type) {
		int n = 0;
		for (JSONObject c : store.where("partyComment", "businessId", businessId)) {
			if (type.equals(c.optString("commonType"))) {
				n++;
			}
		}
		return n;
	}

	// ---- membership applications ----

	/**
	 * optCode 3 {userId}: the user's applications, oldest first, each with applyId and the members of
	 * familyInfo as familyUserN/familyRelationN/familyPoliticalN. optCode 1: a new application.
	 */
	static JSONObject apply(Call call) {
		JSONObject biz = call.bizObject();
		String userId = biz.optString("userId");
		if ("3".equals(biz.optString("optCode"))) {
			JSONArray data = new JSONArray();
			for (JSONObject a : call.store.where("partyApply", "userId", userId)) {
				JSONObject row = SysServices.copy(a);
				SysServices.put(row, "applyId", a.optInt("id"));
				JSONArray family = family(a.optString("familyInfo"));
				for (int i = 0; i < family.length(); i++) {
					JSONObject m = family.optJSONObject(i);
					SysServices.put(row, "familyUser" + (i + 1), m.optString("familyUser"));
					SysServices.put(row, "familyRelation" + (i + 1), m.optString("familyRelation"));
					SysServices.put(row, "familyPolitical" + (i + 1), m.optString("familyPolitical"));
				}
				data.put(row);
			}
			return Service.reply("1", data);
		}
		if (!"1".equals(biz.optString("optCode"))) {
			return null;
		}
		JSONArray family = family(biz.optString("familyInfo"));
		if (userId.isEmpty() || call.store.find("users", "id", userId) == null || family.length() == 0
				|| family.length() > 3 || !call.store.where("partyApply", "userId", userId).isEmpty()) {
			return Service.reply("0", null);
		}
		JSONObject row = SysServices.copy(biz);
		row.remove("optCode");
		SysServices.put(row, "applyTime", Service.now());
		call.store.insert("partyApply", row);
		return Service.reply("1", null);
	}

	private static JSONArray family(String text) {
		try {
			return new JSONArray(text);
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	// ---- party mailbox ----

	/**
	 * optCode 3: questionTypeCode "1" the answered questions of everyone, "2" the questions of
	 * questionCreatorId (when sent), keyWords on the question, newest first, paged. saveReadCount:
	 * questionReadCount + 1. questionObject: a new question to that addressee.
	 */
	static JSONObject guestbook(Call call) {
		JSONObject biz = call.bizObject();
		if (biz.has("saveReadCount")) {
			JSONObject q = call.store.find("partyQuestion", "id", biz.optString("questionId"));
			if (q == null) {
				return Service.reply("0", null);
			}
			SysServices.put(q, "questionReadCount", q.optInt("questionReadCount") + 1);
			return Service.reply("1", null);
		}
		if (biz.has("questionObject")) {
			String content = biz.optString("questionContent");
			JSONObject user = call.store.find("users", "id", biz.optString("questionCreatorId"));
			if (user == null || content.length() < 10 || content.length() > 500
					|| call.store.where("config", "dictionaryInfoCode", biz.optString("questionObject")).isEmpty()) {
				return Service.reply("0", null);
			}
			JSONObject row = SysServices.copy(biz);
			row.remove("optCode");
			SysServices.put(row, "questionCreateDate", Service.now());
			SysServices.put(row, "questionReadCount", 0);
			SysServices.put(row, "questionReplyContent", "");
			SysServices.put(row, "ext2", "");
			call.store.insert("partyQuestion", row);
			return Service.reply("1", null);
		}
		if (!"3".equals(biz.optString("optCode"))) {
			return null;
		}
		String typeCode = biz.optString("questionTypeCode");
		String creator = biz.optString("questionCreatorId");
		String key = biz.optString("keyWords").trim();
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject q : call.store.rows("partyQuestion")) {
			boolean answered = !q.optString("questionReplyContent").isEmpty();
			if (("1".equals(typeCode) && !answered) || ("2".equals(typeCode) && !creator.isEmpty()
					&& !creator.equals(q.optString("questionCreatorId")))) {
				continue;
			}
			if (key.isEmpty() || q.optString("questionContent").contains(key)) {
				found.add(q);
			}
		}
		found.sort(Comparator.comparing((JSONObject q) -> q.optString("questionCreateDate")).reversed());
		JSONArray data = new JSONArray();
		JSONArray page = Store.page(found, biz.optInt("pageNum", 1), biz.optInt("pageSize", 0));
		for (int i = 0; i < page.length(); i++) {
			JSONObject q = page.optJSONObject(i);
			JSONObject user = call.store.find("users", "id", q.optString("questionCreatorId"));
			JSONObject row = SysServices.copy(q);
			SysServices.put(row, "questionId", q.optInt("id"));
			SysServices.put(row, "questionCreatorName", user == null ? "" : user.optString("userName"));
			SysServices.put(row, "questionCreatorCompany", user == null ? "" : user.optString("userUnitName"));
			SysServices.put(row, "questionUserImg", user == null ? "" : user.optString("userPicture"));
			data.put(row);
		}
		return Service.reply("1", data);
	}

}
