/*
 * Sends a dictionary-info query to the business servlet and, when the reply succeeds, passes the
 * returned data array to ConfigDao for storage. It also offers two ways to turn a JSON array into
 * a list of ConfigBean: parseJson maps each element through JsonHelper, while saveBean reads four
 * named fields from each object by hand. The only state is the action-name constant used to build
 * the request.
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
import com.galdefen.business.sys.dao.ConfigDao;
import com.galdefen.business.sys.domain.ConfigBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest {

	/**
	 * Action name passed to RequestUtil.RequestProtocol; it is public and not final, so other code
	 * can reassign it before doSync builds its request.
	 */
	public static String DO_CONFIG_SYNC = "base.dicinfo.app";

	/**
	 * 解析json数据为配置列表
	 * 
	 * @param jArray
	 */
	public static List<ConfigBean> parseJson(JSONArray jArray) {
		// A null or empty array gives null, not an empty list, so callers must check for null.
		if (jArray == null || jArray.length() == 0) {
			return null;
		} else {
			List<ConfigBean> cList = new ArrayList<ConfigBean>();
			for (int i = 0; i < jArray.length(); i++) {
				// optString(i) gives the string form of each element, object or not, and whatever
				// JsonHelper returns for it is added unchanged.
				String jsonStr = jArray.optString(i);
				ConfigBean info = JsonHelper.parseJson(jsonStr, ConfigBean.class);
				cList.add(info);
			}
			return cList;
		}
	}
	
	/**
	 * 获取初始数据
	 * 
	 * @param updateTime
	 */
	public static void doSync(String updateTime, final Context ctx) {
		// updateTime is not put into the request; only optCode and an empty typeCode are sent.
		try {
			JSONObject biz = new JSONObject();
			biz.put("optCode", 3); // 业务编码 查询
			biz.put("typeCode", "");
			JSONObject request = RequestUtil.RequestProtocol(DO_CONFIG_SYNC, biz);
			HttpRequest.execute(request, Common.COMMON_PATH+ "/control/BusinessServlet",
					new RequestListener() {
						@Override
						public void onComplete(JSONObject jsonResult) {
							String code = "";
							if (jsonResult != null) {
								code = jsonResult.optString("returnCode");
							}
							// Success needs returnCode to be exactly the string "1"; a null reply
							// or any other code drops the result without notice.
							if (jsonResult == null || !"1".equals(code)) {
								// 同步数据失败
							} else {
								Log.d("config",jsonResult.toString());
								JSONArray array = jsonResult.optJSONArray("data");
								ConfigDao dao = new ConfigDao();
								// The raw data array goes straight to the DAO; it is null when the
								// reply has no "data" array.
								dao.insertConfig(array);
							}
						}
					}, ctx, new HttpSetting(false));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static List<ConfigBean> saveBean(JSONArray jArray) {
		List<ConfigBean> beans = new ArrayList<ConfigBean>();
		
		// The null check sits in the loop condition, so a null array gives an empty list rather
		// than null, unlike parseJson.
		for(int i=0;jArray!=null && i<jArray.length();i++){
			JSONObject arryObj=jArray.optJSONObject(i);
			// Elements that are not JSON objects are skipped, so the list can be shorter than the
			// array.
			if(arryObj==null){
				continue;
			}
			ConfigBean bean = new ConfigBean();
			bean.setInfoId(arryObj.optString("dictionaryInfoId"));
			bean.setInfoCode(arryObj.optString("dictionaryInfoCode"));
			bean.setDictionaryInfoName(arryObj.optString("dictionaryInfoName"));
			bean.setDictionaryTypeCode(arryObj.optString("dictionaryTypeCode"));
			beans.add(bean);
		}
		
		return beans;
	}
	
}
