/*
 * Keeps a local news_class table in step with class records received as JSON, and reads them back.
 * insertPubClsData walks a JSONArray and, for each element, asks isClsExist whether its clsId
 * already has a row, then inserts or updates inside one transaction. queryClsList returns active
 * classes as PubClsBean objects, and queryInfoContactMaxTime reports the largest info_createtime
 * for a class. Each method gets its handle from BaseDBHelper.getDatabase().
 */
package com.galdefen.business.sys.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.base.BaseDBHelper;
import com.galdefen.business.sys.domain.PubClsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PubNewsDao {
	
	/**
	 * Missing JSON keys bind as empty strings through optString. Any exception, such as a null
	 * from optJSONObject on a non-object element, skips setTransactionSuccessful, so
	 * endTransaction rolls back every row from this array and the caller only sees a printed stack
	 * trace.
	 */
	public static void insertPubClsData(JSONArray jArray) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();

		db.beginTransaction();
		try {
			JSONObject jObject;
			for (int i = 0; i < jArray.length(); i++) {
				jObject = jArray.optJSONObject(i);
				if (!isClsExist(jObject.optString("clsId"))) {
					db.execSQL(
							"insert into news_class(cls_id,cls_name,cls_remark,cls_role,cls_create_time,cls_creator,cls_status,cls_type) values(?,?,?,?,?,?,?,?)",
							new String[] { jObject.optString("clsId"),
									jObject.optString("clsName"),
									jObject.optString("clsRemark"),
									jObject.optString("clsRole"),
									jObject.optString("clsCreateTime"),
									jObject.optString("clsCreator"),
									jObject.optString("clsStatus"),
									jObject.optString("clsType") });
				} else {
					// clsId goes last because it binds the where placeholder; the seven values
					// before it fill the set columns in order.
					db.execSQL(
							"update news_class set cls_name=?,cls_remark=?,cls_role=?,cls_create_time=?,cls_creator=?,cls_status=?,cls_type=? where cls_id=?",
							new String[] {

									jObject.optString("clsName"),
									jObject.optString("clsRemark"),
									jObject.optString("clsRole"),
									jObject.optString("clsCreateTime"),
									jObject.optString("clsCreator"),
									jObject.optString("clsStatus"),
									jObject.optString("clsType"),
									jObject.optString("clsId") });
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}

	
	/**
	 * The cursor count alone decides, so one or more matching rows give true.
	 */
	public static boolean isClsExist(String clsId) {
		boolean flag = false;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor = db.rawQuery(
				"select * from news_class where cls_id=?",
				new String[] { clsId });
		if (cursor != null && cursor.getCount() > 0) {
			flag = true;
		}
		
		cursor.close();
		return flag;
	}

	
	public static List<PubClsBean> queryClsList() {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		List<PubClsBean> listBean = new ArrayList<PubClsBean>();
		// Only rows with cls_status=1 come back, in ascending cls_id order, and the columns are
		// listed explicitly so the fixed indexes 0 to 7 below line up with them.
		Cursor cursor = db.rawQuery("select cls_id,cls_name,cls_remark,cls_role,cls_create_time,cls_creator,cls_status,cls_type from news_class where cls_status=1 order by cls_id asc",
				null);
		if (cursor != null && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				PubClsBean bean;
				cursor.moveToPosition(i);
				bean = new PubClsBean();
				// cls_id is read as an int, although it was bound as a string on insert.
				bean.setClsId(cursor.getInt(0));
				bean.setClsName(cursor.getString(1));
				bean.setClsRemark(cursor.getString(2));
				bean.setClsRole(cursor.getString(3));
				bean.setClsCreateTime(cursor.getString(4));
				bean.setClsCreator(cursor.getString(5));
				bean.setClsStatus(cursor.getString(6));
				bean.setClsType(cursor.getString(7));

				listBean.add(bean);
			}
		}
		
		cursor.close();
		return listBean;
	}

	
	public static String queryInfoContactMaxTime(String infoCls) {
		String maxTime = "";
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// An aggregate without GROUP BY yields one row even when nothing matches, so the branch
		// below runs and maxTime takes the cursor's value for that row instead of keeping its
		// initial value.
		Cursor cursor = db.rawQuery(
				"select max(info_createtime) from news_class where info_cls=?",
				new String[] { infoCls });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			maxTime = cursor.getString(0);
		}
		cursor.close();
		return maxTime;
	}

	

}
