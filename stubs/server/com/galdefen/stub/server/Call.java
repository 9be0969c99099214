// Part of the stand-in for the app's backend, which can't be had (see stubs/server in the README).
package com.galdefen.stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One request to /control/BusinessServlet: the envelope's d object, its sid and biz. */
public class Call {
	public final String sid;
	/** d.biz: a JSONObject or a JSONArray (an empty JSONObject when absent). */
	public final Object biz;
	/** The envelope's d object {bid,uid,cid,sid,stat,rmk,ver,token,btype,biz,ucode}. */
	public final JSONObject d;
	public final Store store;

	public Call(JSONObject d, Store store) {
		this.d = d;
		this.sid = d.optString("sid");
		this.store = store;
		Object b = d.opt("biz");
		if (b instanceof String) {
			// biz sent as JSON text
			String text = ((String) b).trim();
			try {
				b = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
			} catch (JSONException e) {
				b = null;
			}
		}
		this.biz = b instanceof JSONObject || b instanceof JSONArray ? b : new JSONObject();
	}

	/** biz when it is an object, else an empty object. */
	public JSONObject bizObject() {
		return biz instanceof JSONObject ? (JSONObject) biz : new JSONObject();
	}

	/**
	 * The users row of the caller, or null. The app sends as d.ucode the userCode the login
	 * answered (SP loginAccount); a row whose id equals ucode is taken too.
	 */
	public JSONObject user() {
		String ucode = d.optString("ucode");
		if (ucode.isEmpty()) {
			return null;
		}
		JSONObject user = store.find("users", "userCode", ucode);
		return user != null ? user : store.find("users", "id", ucode);
	}
}
