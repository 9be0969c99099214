// Part of the stand-in for the app's backend, which can't be had (see stubs/server in the README).
package com.galdefen.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's services of the contact module: union activities (joins, comments, likes), the
 * chairman's mailbox, interest groups and studios, surveys. Tables (data/contact.json): activity,
 * activityJoin, activityCommon, questionType, question, questionReply, hobbyGroup, hobbyGroupUser
 * (joinStatus 0 applied, 1 member, 2 creator), hobbyGroupPics, hobbyDynamic, vote, voteList,
 * voteOption, voteJoin. People come from the users table.
 */
public class ContactServices {
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	public static void register(StubServer server) {
		server.register("chairman.activity.app", ContactServices::activities);
		server.register("chairman.activitycommon.app", ContactServices::activityCommon);
		server.register("chairman.myactivity.app", ContactServices::joinActivity);
		server.register("chairman.questiontype.app", ContactServices::questionTypes);
		server.register("chairman.question.app", ContactServices::questions);
		server.register("community.hobbyGroup.app", ContactServices::groups);
		server.register("community.votemain.app", ContactServices::votes);
	}

	// ---- union activities ----

	/**
	 * optCode 3: activities (activityStatus 3 = published), newest first; isMyself "1" keeps those
	 * activityJoinUser joined; keyWords matches the name. Each row gets joinCount, isJoin (of
	 * activityJoinUser), currentStatus (1 sign-up, 2 sign-up closed, 3 under way, 4 over) and
	 * activityDay (1 today, 2 tomorrow) from its times.
	 */
	static JSONObject activities(Call call) {
		JSONObject biz = call.bizObject();
		if (!"3".equals(biz.optString("optCode")) || biz.has("selectCount")) {
			return null;
		}
		String user = biz.optString("activityJoinUser");
		String key = biz.optString("keyWords");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject a : call.store.rows("activity")) {
			String id = a.optString("activityId");
			boolean joined = joined(call.store, id, user);
			if ("1".equals(biz.optString("isMyself")) && !joined) {
				continue;
			}
			if (!a.optString("activityName").contains(key)) {
				continue;
			}
			JSONObject row = copy(a);
			put(row, "joinCount", call.store.where("activityJoin", "activityId", id).size());
			put(row, "isJoin", joined ? 1 : 0);
			put(row, "currentStatus", currentStatus(a));
			put(row, "activityDay", activityDay(a.optString("activityBegtimeTime")));
			rows.add(row);
		}
		rows.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("activityId")).reversed());
		return Service.reply("1", Store.page(rows, biz.optInt("pageNum", 1), biz.optInt("pageSize", 0)));
	}

	static boolean joined(Store store, String activityId, String userId) {
		for (JSONObject j : store.where("activityJoin", "activityId", activityId)) {
			if (j.optString("userId").equals(userId)) {
				return true;
			}
		}
		return false;
	}

	static int currentStatus(JSONObject a) {
		String now = Service.now();
		if (now.compareTo(a.optString("activityEndTime")) > 0) {
			return 4;
		}
		if (now.compareTo(a.optString("activityBegtimeTime")) >= 0) {
			return 3;
		}
		String signUpEnd = a.optString("activityInEnd");
		return !signUpEnd.isEmpty() && now.compareTo(signUpEnd) > 0 ? 2 : 1;
	}

	static int activityDay(String begin) {
		Calendar c = Calendar.getInstance();
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
		c.add(Calendar.DATE, 1);
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
		return begin.startsWith(today) ? 1 : begin.startsWith(tomorrow) ? 2 : 0;
	}

	/**
	 * selectCount: counts of comments (type 1) and likes (type 2) of commonActivityId. selectCommon:
	 * the comments of commonType, newest first, with their writer's name, picture and unit. optCode
	 * 1: a comment or like (comonCreator, commentImage kept as ext1); a second like of a user is 102.
	 */
	static JSONObject activityCommon(Call call) {
		JSONObject biz = call.bizObject();
		String activityId = biz.optString("commonActivityId");
		List<JSONObject> commons = call.store.where("activityCommon", "commonActivityId", activityId);
		if (biz.has("selectCount")) {
			int comments = 0;
			int likes = 0;
			for (JSONObject c : commons) {
				comments += "1".equals(c.optString("commonType")) ? 1 : 0;
				likes += "2".equals(c.optString("commonType")) ? 1 : 0;
			}
			JSONObject user = call.user();
			JSONObject counts = new JSONObject();
			put(counts, "commonCount", comments);
			put(counts, "priseCount", likes);
			put(counts, "isJoin", user != null && joined(call.store, activityId, user.optString("id")) ? 1 : 0);
			return Service.reply("1", new JSONArray().put(counts));
		}
		if (biz.has("selectCommon")) {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject c : commons) {
				if (c.optString("commonType").equals(biz.optString("commonType"))) {
					JSONObject row = copy(c);
					JSONObject writer = call.store.find("users", "id", c.optString("commonCreator"));
					put(row, "commonUsername", writer == null ? "" : writer.optString("userName"));
					put(row, "commonUserimg", writer == null ? "" : writer.optString("userPicture"));
					put(row, "unitName", writer == null ? "" : writer.optString("userUnitName"));
					rows.add(row);
				}
			}
			rows.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("commonId")).reversed());
			return Service.reply("1", Store.page(rows, biz.optInt("pageNum", 1), biz.optInt("pageSize", 0)));
		}
		if (!"1".equals(biz.optString("optCode")) || call.store.find("activity", "activityId", activityId) == null) {
			return null;
		}
		String creator = biz.optString("comonCreator");
		String type = biz.optString("commonType");
		if ("2".equals(type)) {
			for (JSONObject c : commons) {
				if ("2".equals(c.optString("commonType")) && c.optString("commonCreator").equals(creator)) {
					return Service.reply("102", null);
				}
			}
		}
		JSONObject row = new JSONObject();
		put(row, "commonId", Integer.parseInt(call.store.nextId("activityCommon")));
		put(row, "commonActivityId", Integer.parseInt(activityId));
		put(row, "commonType", Integer.parseInt(type));
		put(row, "commonContent", biz.optString("commonContent"));
		put(row, "commonCreator", creator);
		put(row, "commonUpdateTime", Service.now());
		put(row, "commonStatus", 1);
		put(row, "ext1", biz.optString("commentImage"));
		call.store.insert("activityCommon", row);
		return Service.reply("1", null);
	}

	/**
	 * myActivityStatus "2": userId joins activityId (106 when the activity needs no sign-up, 102
	 * when joined already, 107 when full); "-2": leaves it (0 when not joined).
	 */
	static JSONObject joinActivity(Call call) {
		JSONObject biz = call.bizObject();
		String activityId = biz.optString("activityId");
		String user = biz.optString("userId");
		JSONObject a = call.store.find("activity", "activityId", activityId);
		if (a == null || user.isEmpty()) {
			return Service.reply("0", null);
		}
		List<JSONObject> joins = call.store.where("activityJoin", "activityId", activityId);
		if ("-2".equals(biz.optString("myActivityStatus"))) {
			for (JSONObject j : joins) {
				if (j.optString("userId").equals(user)) {
					call.store.rows("activityJoin").remove(j);
					return Service.reply("1", null);
				}
			}
			return Service.reply("0", null);
		}
		if (a.optInt("activityNeedImport") == 2) {
			return Service.reply("106", null);
		}
		if (joined(call.store, activityId, user)) {
			return Service.reply("102", null);
		}
		if (joins.size() >= a.optInt("activityMobileImport")) {
			return Service.reply("107", null);
		}
		JSONObject join = new JSONObject();
		put(join, "activityId", activityId);
		put(join, "userId", user);
		put(join, "joinTime", Service.now());
		call.store.insert("activityJoin", join);
		return Service.reply("1", null);
	}

	// ---- chairman's mailbox ----

	/** optCode 3: the question types by id. */
	static JSONObject questionTypes(Call call) {
		List<JSONObject> rows = new ArrayList<>(call.store.rows("questionType"));
		rows.sort(Comparator.comparingLong(r -> r.optLong("questionTypeId")));
		return Service.reply("1", Store.page(rows, 1, 0));
	}

	/**
	 * optCode 3: [{question:[Q], questonReply:[A]}], A[k] the reply of Q[k] (only questionId when
	 * none), newest first; filters questionTypeCode (a type id, "0" all), questionStatus,
	 * questionAnswerStatus, questionCreatorId, and keyWords/KeyWords in the text. optCode 1 with
	 * saveReadCount: questionId read once more; else a new question (unreplied, "5") of the user.
	 */
	static JSONObject questions(Call call) {
		JSONObject biz = call.bizObject();
		if ("1".equals(biz.optString("optCode"))) {
			if (biz.has("saveReadCount")) {
				JSONObject q = call.store.find("question", "questionId", biz.optString("questionId"));
				if (q == null) {
					return Service.reply("0", null);
				}
				put(q, "questionReadCount", q.optInt("questionReadCount") + 1);
				return Service.reply("1", null);
			}
			String content = biz.optString("questionContent");
			String type = biz.optString("questionTypeCode");
			if (content.trim().isEmpty() || call.store.find("questionType", "questionTypeId", type) == null) {
				return Service.reply("0", null);
			}
			JSONObject q = new JSONObject();
			put(q, "questionId", Integer.parseInt(call.store.nextId("question")));
			put(q, "questionTypeCode", type);
			put(q, "questionCreatorId", biz.optString("questionCreatorId"));
			put(q, "questionCreatorNickname", biz.optString("questionCreatorNickname"));
			put(q, "questionMobile", biz.optString("questionMobile"));
			put(q, "questionContent", content);
			put(q, "questionCreateDate", Service.now());
			put(q, "questionLastUpdateTime", Service.now());
			put(q, "questionAnswerStatus", "5");
			put(q, "questionStatus", "1");
			put(q, "questionReadCount", 0);
			call.store.insert("question", q);
			return Service.reply("1", null);
		}
		if (!"3".equals(biz.optString("optCode"))) {
			return null;
		}
		String type = biz.optString("questionTypeCode", "0");
		String key = biz.has("keyWords") ? biz.optString("keyWords") : biz.optString("KeyWords");
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject q : call.store.rows("question")) {
			if ((type.isEmpty() || "0".equals(type) || type.equals(q.optString("questionTypeCode")))
					&& matches(biz, q, "questionStatus") && matches(biz, q, "questionAnswerStatus")
					&& matches(biz, q, "questionCreatorId") && q.optString("questionContent").contains(key)) {
				found.add(q);
			}
		}
		found.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("questionId")).reversed());
		JSONArray page = Store.page(found, biz.optInt("pageNum", 1), biz.optInt("pageSize", 0));
		JSONArray qs = new JSONArray();
		JSONArray as = new JSONArray();
		for (int i = 0; i < page.length(); i++) {
			JSONObject q = copy(page.optJSONObject(i));
			JSONObject t = call.store.find("questionType", "questionTypeId", q.optString("questionTypeCode"));
			JSONObject asker = call.store.find("users", "id", q.optString("questionCreatorId"));
			put(q, "questionTypeName", t == null ? "" : t.optString("questionTypeName"));
			put(q, "questionUserimg", asker == null ? "" : asker.optString("userPicture"));
			qs.put(q);
			JSONObject a = call.store.find("questionReply", "questionId", q.optString("questionId"));
			if (a == null) {
				a = new JSONObject();
				put(a, "questionId", q.optInt("questionId"));
			}
			as.put(a);
		}
		JSONObject lists = new JSONObject();
		put(lists, "question", qs);
		put(lists, "questonReply", as);
		return Service.reply("1", new JSONArray().put(lists));
	}

	/** True when the request does not filter on key or the row has the value asked for. */
	static boolean matches(JSONObject biz, JSONObject row, String key) {
		String want = biz.optString(key);
		return want.isEmpty() || want.equals(row.optString(key));
	}

	// ---- interest groups and studios ----

	/**
	 * optCode 3: dataType "1"/"2" all interest groups/studios, "3"/"4" those the user (userId) is a
	 * member of, "0" all; keyWords matches the name. With hobbyGroupId, dataType "1" gives the group
	 * with its members (ulist) and pictures (plist), "2" its members. optCode 10: the group's
	 * dynamics, newest first, paged. optCode 1: dataType "1" applies to join (applyReason), "2"
	 * leaves.
	 */
	static JSONObject groups(Call call) {
		JSONObject biz = call.bizObject();
		String optCode = biz.optString("optCode");
		String groupId = biz.optString("hobbyGroupId");
		String dataType = biz.optString("dataType");
		String user = biz.has("userId") ? biz.optString("userId") : biz.optString("cUserId");
		if ("10".equals(optCode)) {
			List<JSONObject> rows = new ArrayList<>(call.store.where("hobbyDynamic", "hobbyGroupId", groupId));
			rows.sort(Comparator.comparing((JSONObject r) -> r.optString("hobbyDynamicCdate")).reversed());
			return Service.reply("1", Store.page(rows, biz.optInt("pageNum", 1), biz.optInt("pageSize", 0)));
		}
		if ("1".equals(optCode)) {
			JSONObject group = call.store.find("hobbyGroup", "hobbyGroupId", groupId);
			if (group == null || user.isEmpty()) {
				return Service.reply("0", null);
			}
			JSONObject member = membership(call.store, groupId, user);
			if ("2".equals(dataType)) {
				if (member == null || "2".equals(member.optString("joinStatus"))) {
					return Service.reply("0", null);
				}
				call.store.rows("hobbyGroupUser").remove(member);
				return Service.reply("1", null);
			}
			if (member != null) {
				return Service.reply("102", null);
			}
			member = new JSONObject();
			put(member, "hobbyGroupId", groupId);
			put(member, "hobbyGusersUserid", user);
			put(member, "joinStatus", "0");
			put(member, "applyReason", biz.optString("applyReason"));
			put(member, "applyDate", Service.now());
			call.store.insert("hobbyGroupUser", member);
			return Service.reply("1", null);
		}
		if (!"3".equals(optCode)) {
			return null;
		}
		if (!groupId.isEmpty() && ("1".equals(dataType) || "2".equals(dataType))) {
			JSONObject group = call.store.find("hobbyGroup", "hobbyGroupId", groupId);
			if (group == null) {
				return Service.reply("1", new JSONArray());
			}
			JSONArray members = members(call.store, groupId);
			if ("2".equals(dataType)) {
				return Service.reply("1", members);
			}
			JSONObject row = groupRow(call.store, group, user);
			put(row, "ulist", members);
			JSONArray pics = new JSONArray();
			for (JSONObject p : call.store.where("hobbyGroupPics", "hobbyGroupId", groupId)) {
				pics.put(copy(p));
			}
			put(row, "plist", pics);
			return Service.reply("1", new JSONArray().put(row));
		}
		String key = biz.optString("keyWords");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject g : call.store.rows("hobbyGroup")) {
			String type = g.optString("hobbyGroupType");
			JSONObject member = membership(call.store, g.optString("hobbyGroupId"), user);
			boolean isMember = member != null && !"0".equals(member.optString("joinStatus"));
			boolean wanted = "0".equals(dataType) || (("1".equals(dataType) || "3".equals(dataType)) && "1".equals(type))
					|| (("2".equals(dataType) || "4".equals(dataType)) && "2".equals(type));
			if (wanted && ("3".equals(dataType) || "4".equals(dataType)) && !isMember) {
				wanted = false;
			}
			if (wanted && g.optString("hobbyGroupName").contains(key)) {
				rows.add(groupRow(call.store, g, user));
			}
		}
		rows.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("hobbyGroupId")).reversed());
		return Service.reply("1", Store.page(rows, biz.optInt("pageNum", 1), biz.optInt("pageSize", 0)));
	}

	static JSONObject membership(Store store, String groupId, String user) {
		for (JSONObject m : store.where("hobbyGroupUser", "hobbyGroupId", groupId)) {
			if (m.optString("hobbyGusersUserid").equals(user)) {
				return m;
			}
		}
		return null;
	}

	/** The members (not applicants) of a group with their nick names and pictures. */
	static JSONArray members(Store store, String groupId) {
		JSONArray list = new JSONArray();
		for (JSONObject m : store.where("hobbyGroupUser", "hobbyGroupId", groupId)) {
			if ("0".equals(m.optString("joinStatus"))) {
				continue;
			}
			JSONObject u = store.find("users", "id", m.optString("hobbyGusersUserid"));
			JSONObject row = new JSONObject();
			put(row, "hobbyGusersUserid", m.optString("hobbyGusersUserid"));
			put(row, "hobbyGusersNickname", u == null ? "" : u.optString("userNick"));
			put(row, "hobbyGusersPic", u == null ? "" : u.optString("userPicture"));
			list.put(row);
		}
		return list;
	}

	/** A group with its creator's nick, member count, latest dynamic and the user's joinStatus. */
	static JSONObject groupRow(Store store, JSONObject g, String user) {
		String id = g.optString("hobbyGroupId");
		JSONObject row = copy(g);
		JSONObject creator = store.find("users", "id", g.optString("hobbyGroupUserid"));
		put(row, "hobbyGroupNickname", creator == null ? "" : creator.optString("userNick"));
		put(row, "hobbyGroupNumbers", String.valueOf(members(store, id).length()));
		String latest = "";
		String latestTime = "";
		for (JSONObject d : store.where("hobbyDynamic", "hobbyGroupId", id)) {
			if (d.optString("hobbyDynamicCdate").compareTo(latestTime) > 0) {
				latestTime = d.optString("hobbyDynamicCdate");
				latest = d.optString("hobbyDynamicContent");
			}
		}
		put(row, "hobbyDynamicContent", latest);
		JSONObject member = membership(store, id, user);
		put(row, "joinStatus", member == null ? "" : member.optString("joinStatus"));
		return row;
	}

	// ---- surveys ----

	/**
	 * optCode 3: the open surveys (voteStatus 1), newest first, each with its questions (vlist)
	 * and their options (olist), and voteJoin = userId answered it. optCode 1: the answers of userId
	 * (list: JSON text of [{voteJoinLid, voteJoinOid, voteJoinMemo, ...}]) kept; 102 when answered
	 * already, 0 when the survey is unknown or a question is left unanswered.
	 */
	static JSONObject votes(Call call) {
		JSONObject biz = call.bizObject();
		String user = biz.optString("userId");
		if ("1".equals(biz.optString("optCode"))) {
			String voteId = biz.optString("voteId");
			if (call.store.find("vote", "voteId", voteId) == null) {
				return Service.reply("0", null);
			}
			if (answered(call.store, voteId, user)) {
				return Service.reply("102", null);
			}
			JSONArray answers;
			try {
				answers = new JSONArray(biz.optString("list"));
			} catch (JSONException e) {
				return Service.reply("0", null);
			}
			List<JSONObject> questions = call.store.where("voteList", "voteId", voteId);
			for (JSONObject q : questions) {
				boolean found = false;
				for (int i = 0; i < answers.length(); i++) {
					JSONObject a = answers.optJSONObject(i);
					found |= a != null && a.optString("voteJoinLid").equals(q.optString("voteListId"))
							&& !a.optString("voteJoinOid").isEmpty();
				}
				if (!found) {
					return Service.reply("0", null);
				}
			}
			for (int i = 0; i < answers.length(); i++) {
				JSONObject a = copy(answers.optJSONObject(i));
				put(a, "voteId", voteId);
				put(a, "voteUserId", user);
				put(a, "voteJoinTime", Service.now());
				call.store.insert("voteJoin", a);
			}
			return Service.reply("1", null);
		}
		if (!"3".equals(biz.optString("optCode"))) {
			return null;
		}
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject v : call.store.where("vote", "voteStatus", "1")) {
			JSONObject row = copy(v);
			JSONArray vlist = new JSONArray();
			for (JSONObject q : call.store.where("voteList", "voteId", v.optString("voteId"))) {
				JSONObject question = copy(q);
				JSONArray olist = new JSONArray();
				for (JSONObject o : call.store.where("voteOption", "voteListId", q.optString("voteListId"))) {
					olist.put(copy(o));
				}
				put(question, "olist", olist);
				vlist.put(question);
			}
			put(row, "vlist", vlist);
			put(row, "voteJoin", answered(call.store, v.optString("voteId"), user));
			rows.add(row);
		}
		rows.sort(Comparator.comparing((JSONObject r) -> r.optString("voteCdate")).reversed());
		return Service.reply("1", Store.page(rows, 1, 0));
	}

	static boolean answered(Store store, String voteId, String user) {
		for (JSONObject a : store.where("voteJoin", "voteId", voteId)) {
			if (a.optString("voteUserId").equals(user)) {
				return true;
			}
		}
		return false;
	}

	// ---- helpers ----


	static void put(JSONObject o, String key, Object value) {
		SysServices.put(o, key, value);
	}

	static JSONObject copy(JSONObject o) {
		return SysServices.copy(o);
	}
}
