/*
 * Keeps a local unit_list table in step with unit records received as JSON, and reads news_info
 * rows into NewsBean objects. insertUnitListData upserts each array element keyed on unitId, with
 * isUnitExist choosing insert or update, all in one transaction. queryNewsList and
 * queryNewsListByInfoId select active news rows (info_status=1) by class or by id and map columns
 * by fixed position. queryInfoContactMaxTime returns the newest info_createtime for a class.
 */
package com.galdefen.business.sys.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.base.BaseDBHelper;
import com.galdefen.business.sys.domain.NewsBean;
import com.galdefen.business.sys.domain.UnitBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnitListDao {
	/**
	 * Missing JSON keys bind as empty strings through optString. If anything throws, for example
	 * on a null from optJSONObject, setTransactionSuccessful is skipped and endTransaction rolls
	 * back every row from this array; the exception is only printed.
	 */
	public static void insertUnitListData(JSONArray jArray) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();

		db.beginTransaction();
		try {
			JSONObject jObject;
			for (int i = 0; i < jArray.length(); i++) {
				jObject = jArray.optJSONObject(i);
				if (!isUnitExist(jObject.optString("unitId"))) {
					db.execSQL(
							"insert into unit_list(dptid,dptname,parentid,dpttype,unitid,isparent) values(?,?,?,?,?,?)",
							new String[] { jObject.optString("depId"),
									jObject.optString("dptName"),
									jObject.optString("parentId"),
									jObject.optString("depType"),
									jObject.optString("unitId"),
									jObject.optString("isParent")  });
				} else {
					// unitId appears twice: the fifth value rewrites unitid with the value it
					// already holds, and the last binds the where clause, so seven arguments fill
					// seven placeholders.
					db.execSQL(
							"update unit_list set dptid=?,dptname=?,parentid=?,dpttype=?,unitid=?,isparent=? where unitid=?",
							new String[] {

									jObject.optString("depId"),
									jObject.optString("dptName"),
									jObject.optString("parentId"),
									jObject.optString("depType"),
									jObject.optString("unitId"),
									jObject.optString("isParent"),
									jObject.optString("unitId") });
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
	 * The lookup is on the unitid column whatever the parameter is called; any row count above
	 * zero gives true.
	 */
	public static boolean isUnitExist(String infoId) {
		boolean flag = false;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor = db.rawQuery("select * from unit_list where unitid=?",
				new String[] { infoId });
		if (cursor != null && cursor.getCount() > 0) {
			flag = true;
		}
		cursor.close();
		return flag;
	}

	public static List<UnitBean> queryNewsList(String infoCls) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		List<UnitBean> listBean = new ArrayList<UnitBean>();
		// limit 0,20 means offset 0 and at most 20 rows, so only the twenty newest active items of
		// the class are read.
		Cursor cursor = db
				.rawQuery(
						"select info_id,info_cls,info_title,info_source,info_abstract,info_type,info_content,info_createtime,"
								+ "info_creator,info_role,info_status,info_file,client_type from news_info where info_cls=? "
								+ "and info_status=1 order by info_createtime desc limit 0,20",
						new String[] { infoCls });
		if (cursor != null && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				NewsBean bean;
				cursor.moveToPosition(i);
				bean = new NewsBean();
				// The fixed indexes follow the column order of the select; info_id, info_cls,
				// info_creator and info_status are read as ints, the rest as strings.
				bean.setInfoId(cursor.getInt(0));
				bean.setInfoCls(cursor.getInt(1));
				bean.setInfoTitle(cursor.getString(2));
				bean.setInfoSource(cursor.getString(3));
				bean.setInfoAbstract(cursor.getString(4));
				bean.setInfoType(cursor.getString(5));
				bean.setInfoContent(cursor.getString(6));
				bean.setInfoCreatetime(cursor.getString(7));
				bean.setInfoCreator(cursor.getInt(8));
				bean.setInfoRole(cursor.getString(9));
				bean.setInfoStatus(cursor.getInt(10));
				bean.setInfoFile(cursor.getString(11));
				bean.setClientType(cursor.getString(12));
			}
		}
		
		cursor.close();
		return listBean;
	}

	public static NewsBean queryNewsListByInfoId(String infoId) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor = db
				.rawQuery(
						"select info_id,info_cls,info_title,info_source,info_abstract,info_type,info_content,info_createtime,"
								+ "info_creator,info_role,info_status,info_file,client_type from news_info where info_id=? "
								+ "and info_status=1 order by info_createtime desc",
						new String[] { infoId });
		// The bean exists before any row is read, so an unknown or inactive id yields an empty
		// NewsBean rather than null.
		NewsBean bean = new NewsBean();
		if (cursor != null && cursor.getCount() > 0) {
			// Every row overwrites the same bean, so when several rows match, the last in
			// descending info_createtime order, the oldest, is the one returned.
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);

				bean.setInfoId(cursor.getInt(0));
				bean.setInfoCls(cursor.getInt(1));
				bean.setInfoTitle(cursor.getString(2));
				bean.setInfoSource(cursor.getString(3));
				bean.setInfoAbstract(cursor.getString(4));
				bean.setInfoType(cursor.getString(5));
				bean.setInfoContent(cursor.getString(6));
				bean.setInfoCreatetime(cursor.getString(7));
				bean.setInfoCreator(cursor.getInt(8));
				bean.setInfoRole(cursor.getString(9));
				bean.setInfoStatus(cursor.getInt(10));
				bean.setInfoFile(cursor.getString(11));
				bean.setClientType(cursor.getString(12));

			}
		}
		
		cursor.close();
		return bean;
	}

	public static String queryInfoContactMaxTime(String infoCls) {
		String maxTime = "";
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// The max aggregate returns one row even when no news_info row matches, so maxTime takes
		// the cursor's value for that row instead of keeping its initial value.
		Cursor cursor = db.rawQuery(
				"select max(info_createtime) from news_info where info_cls=?",
				new String[] { infoCls });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			maxTime = cursor.getString(0);
		}
		cursor.close();
		return maxTime;
	}

}
