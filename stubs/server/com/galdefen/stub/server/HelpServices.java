// Part of the stand-in for the app's backend, which can't be had (see stubs/server in the README).
package com.galdefen.stub.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in's services of the help module: hardship assistance (table assistApply) and youth
 * loans (tables youthLoan, youthLoanFlow); data/help.json. The loan publicity items (info class 83)
 * and their applicants are served by SysServices and SysScreensServices.
 */
public class HelpServices {
	/** Loan states after which a new application may be made (refused or withdrawn). */
	static final List<Integer> LOAN_CLOSED = Arrays.asList(-1, -2, -3, -4, -5, -6, -8);

	public static void register(StubServer server) {
		server.register("community.difficultRescue.app", HelpServices::assist);
		server.register("community.youthLoans.app", HelpServices::loan);
	}

	// ---- hardship assistance ----

	/**
	 * optCode 3 {userId, dataType}: the user's applications of category dataType (1-4; "0" all of
	 * the user's), newest first, page pageNum/pageSize. optCode 1: a new application of category
	 * dataType 1-4 by userId (0 when the user or category is unknown).
	 */
	static JSONObject assist(Call call) {
		JSONObject biz = call.bizObject();
		String op = biz.optString("optCode");
		JSONObject user = call.store.find("users", "id", biz.optString("userId"));
		String type = biz.optString("dataType");
		if ("3".equals(op)) {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject row : call.store.where("assistApply", "applyUserId", biz.optString("userId"))) {
				if ("0".equals(type) || type.equals(row.optString("dataType"))) {
					rows.add(0, row);
				}
			}
			return Service.reply("1", Store.page(rows, biz.optInt("pageNum", 1), biz.optInt("pageSize", 0)));
		}
		if (!"1".equals(op)) {
			return null;
		}
		if (user == null || !Arrays.asList("1", "2", "3", "4").contains(type)) {
			return Service.reply("0", null);
		}
		String id = call.store.nextId("assistApply");
		JSONObject row = new JSONObject();
		SysServices.put(row, "id", id);
		SysServices.put(row, "applyCode", "KNBF" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
		SysServices.put(row, "dataType", type);
		copyApplicant(user, row);
		SysServices.put(row, "applyUserMobile", biz.optString("userMobile"));
		SysServices.put(row, "status", 0);
		SysServices.put(row, "suggestMoney", 0);
		for (String key : new String[] { "applyReason", "applySex", "applyBirthday", "personalMonthIncome",
				"familyMonthIncome", "familyCount", "medicare", "diseaseName", "applyAge" }) {
			if (biz.has(key)) {
				SysServices.put(row, key, biz.optString(key));
			}
		}
		call.store.insert("assistApply", row);
		return Service.reply("1", null);
	}

	// ---- youth loans ----

	/** optCode 3 (list), "1" (apply), "flow" (steps of one application); "publish" is SysScreensServices'. */
	static JSONObject loan(Call call) {
		JSONObject biz = call.bizObject();
		switch (biz.optString("optCode")) {
		case "3":
			return loanList(call, biz);
		case "1":
			return loanApply(call, biz);
		case "flow":
			return loanFlow(call, biz);
		default:
			return null;
		}
	}

	/** The user's applications, oldest first (the app reads the last one as the newest), in data.dataKey. */
	static JSONObject loanList(Call call, JSONObject biz) {
		JSONArray rows = new JSONArray();
		for (JSONObject row : call.store.where("youthLoan", "applyUserId", biz.optString("userId"))) {
			JSONObject out = SysServices.copy(row);
			SysServices.put(out, "applyState", row.optInt("applyStatus"));
			rows.put(out);
		}
		JSONObject data = new JSONObject();
		SysServices.put(data, "dataKey", rows);
		return Service.reply("1", data);
	}

	/** A new application; 0 when the user is unknown or the user's newest one is still under way. */
	static JSONObject loanApply(Call call, JSONObject biz) {
		JSONObject user = call.store.find("users", "id", biz.optString("applyUserId"));
		if (user == null) {
			return Service.reply("0", null);
		}
		List<JSONObject> mine = call.store.where("youthLoan", "applyUserId", user.optString("id"));
		if (!mine.isEmpty() && !LOAN_CLOSED.contains(mine.get(mine.size() - 1).optInt("applyStatus"))) {
			return Service.reply("0", null);
		}
		String id = call.store.nextId("youthLoan");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		JSONObject row = new JSONObject();
		SysServices.put(row, "id", id);
		SysServices.put(row, "youthLoansId", Integer.parseInt(id));
		SysServices.put(row, "applyCode", "QNDK" + today.replace("-", "") + id);
		copyApplicant(user, row);
		SysServices.put(row, "applyStatus", 0);
		SysServices.put(row, "approvalCredit", 0);
		SysServices.put(row, "approvalYear", 0);
		SysServices.put(row, "applyCredit", biz.optInt("applyCredit"));
		SysServices.put(row, "applyYear", biz.optInt("applyYear"));
		for (String key : new String[] { "spouseName", "spouseIdcard", "spouseWorkUnit", "houseAddress", "houseName",
				"houseArea", "isFirstHouse", "isMarried", "isStandard", "applyUserMobile", "applyIdcard", "workTime",
				"applySex" }) {
			SysServices.put(row, key, biz.optString(key));
		}
		call.store.insert("youthLoan", row);
		JSONObject step = new JSONObject();
		SysServices.put(step, "applyId", id);
		SysServices.put(step, "dataStatus", 0);
		SysServices.put(step, "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		SysServices.put(step, "flowContent", "提交青年贷款申请");
		SysServices.put(step, "applyStatus", "待审核");
		call.store.insert("youthLoanFlow", step);
		return Service.reply("1", null);
	}

	/** The steps of application applyId, newest first. */
	static JSONObject loanFlow(Call call, JSONObject biz) {
		List<JSONObject> steps = new ArrayList<>(call.store.where("youthLoanFlow", "applyId", biz.optString("applyId")));
		steps.sort((a, b) -> b.optString("createTime").compareTo(a.optString("createTime")));
		return Service.reply("1", Store.page(steps, 1, 0));
	}

	/** The applicant's fields of an application, from the users row. */
	static void copyApplicant(JSONObject user, JSONObject row) {
		SysServices.put(row, "applyUserId", user.optInt("id"));
		SysServices.put(row, "applyName", user.optString("userName"));
		SysServices.put(row, "applyUserCode", user.optString("userCode"));
		SysServices.put(row, "applyUserDeptId", user.optInt("deptId"));
		SysServices.put(row, "applyUserDeptName", user.optString("deptName"));
		SysServices.put(row, "applyCompanyId", user.optInt("unitId"));
		SysServices.put(row, "applyCompany", user.optString("userUnitName"));
		SysServices.put(row, "applyUserTypeName", user.optString("userTypeName"));
		SysServices.put(row, "applyDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
	}
}
