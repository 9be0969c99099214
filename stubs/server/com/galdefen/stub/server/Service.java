// Part of the stand-in for the app's backend, which can't be had (see stubs/server in the README).
package com.galdefen.stub.server;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/** One business service behind /control/BusinessServlet, registered for a sid. */
public interface Service {

	/** The whole reply object, or null when this service does not handle the request. */
	JSONObject handle(Call call);

	/** {"returnCode":returnCode,"data":data}; no "data" key when data is null. */
	static JSONObject reply(String returnCode, Object data) {
		try {
			JSONObject reply = new JSONObject().put("returnCode", returnCode);
			if (data != null) {
				reply.put("data", data);
			}
			return reply;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The time now, as the app's dates are written: yyyy-MM-dd HH:mm:ss. */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
