/*
 * Fetches dictionary records newer than a given time from the business servlet and syncs them into
 * local storage. doSync sends the time, and when returnCode is "1" it converts the "data" array
 * with parseJson and passes the list to DictionaryDao.syncDictionary.
 */
package com.galdefen.business.sys.request;

import android.content.Context;
import android.util.Log;

import com.galdefen.base.Common;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpRequest.RequestListener;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.JsonHelper;
import com.galdefen.business.sys.dao.DictionaryDao;
import com.galdefen.business.sys.domain.DictionaryBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictionaryRequest {

	public static String DO_DICTIONARY_SYNC = "base.dic.syn";

	/**
	 * 解析json数据为字典列表
	 * 
	 * @param jArray
	 */
	public static List<DictionaryBean> parseJson(JSONArray jArray) {
		// There is no null guard here, unlike ConfigRequest.parseJson: the array must not be null,
		// and an empty array gives an empty list.
		List<DictionaryBean> dList = new ArrayList<DictionaryBean>();
		for (int i = 0; i < jArray.length(); i++) {
			String jsonStr = jArray.optString(i);
			DictionaryBean info = JsonHelper.parseJson(jsonStr, DictionaryBean.class);
			dList.add(info);
		}
		return dList;
	}

	/**
	 * 从后台获取数据
	 * 
	 * @param updateTime
	 */
	public static void doSync(String updateTime, final Context ctx) {
		try {
			JSONObject biz = new JSONObject();
			// updateTime is sent under the key "time"; with a null value JSONObject.put removes
			// the key instead of storing it.
			biz.put("time", updateTime);
			JSONObject request = RequestUtil.RequestProtocol(DO_DICTIONARY_SYNC,
					biz);
			HttpRequest.execute(request, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject jsonResult) {
					String code = "";
					if (jsonResult != null) {
						code = jsonResult.optString("returnCode");
					}
					if (jsonResult == null || !"1".equals(code)) {
						// 同步数据失败
					} else {
						Log.d("dictionary", jsonResult.toString());
						JSONArray array = jsonResult.optJSONArray("data");
						// Returning here keeps a reply without a "data" array from reaching
						// parseJson, which cannot take null.
						if (array == null) {
							return;
						}
						DictionaryDao dao = new DictionaryDao();
						List<DictionaryBean> list = parseJson(array);
						dao.syncDictionary(list);
					}
				}
			}, ctx, new HttpSetting(false));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
