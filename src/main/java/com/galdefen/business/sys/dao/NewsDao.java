/*
 * Copies news items from JSON into the SQLite table news_info and reads them back as NewsBean
 * objects. insertNewsListData runs one transaction over a JSONArray, using isNewsExist to pick an
 * insert or an update keyed on info_id. queryNewsList returns up to 20 items of one class with
 * info_status 1. queryNewsListByInfoId fills one bean for an id, and queryInfoContactMaxTime gives
 * the newest info_time for a class. Every method is static and takes the database from
 * BaseDBHelper.
 */
package com.galdefen.business.sys.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.base.BaseDBHelper;
import com.galdefen.business.sys.domain.NewsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDao {

	public NewsDao() {
	}

	public static void insertNewsListData(JSONArray jArray) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.optJSONObject(i);
				if (!isNewsExist(jObject.optString("infoId"))) {
					// JSON keys do not all share their column's name: infoCreatetime goes to
					// info_time and infoFile to info_pic. The 13 placeholders match the 13 values
					// in order.
					db.execSQL("insert into news_info(info_id,info_cls,info_title,"
							+ "info_source,info_abstract,info_type,info_content,"
							+ "info_time,info_creator,info_role,info_status,"
							+ "info_pic,client_type) values(?,?,?,?,?,?,?,?,?,?,?,?,?)", 
					new String[] {jObject.optString("infoId"), 
							jObject.optString("infoCls"), 
							jObject.optString("infoTitle"), 
							jObject.optString("infoSource"), 
							jObject.optString("infoAbstract"), 
							jObject.optString("infoType"), 
							jObject.optString("infoContent"), 
							jObject.optString("infoCreatetime"), 
							jObject.optString("infoCreator"), 
							jObject.optString("infoRole"), 
							jObject.optString("infoStatus"), 
							jObject.optString("infoFile"),
							jObject.optString("clientType")});
				}
				else {
					// Sets the 12 non-key columns; infoId comes last to fill the WHERE
					// placeholder.
					db.execSQL("update news_info set info_cls=?,"
							+ "info_title=?,info_source=?,info_abstract=?,"
							+ "info_type=?,info_content=?,info_time=?,"
							+ "info_creator=?,info_role=?,info_status=?,"
							+ "info_pic=?,client_type=? where info_id=?",
							new String[] { jObject.optString("infoCls"), 
							jObject.optString("infoTitle"),  
							jObject.optString("infoSource"),
							jObject.optString("infoAbstract"),
							jObject.optString("infoType"), 
							jObject.optString("infoContent"), 
							jObject.optString("infoCreatetime"), 
							jObject.optString("infoCreator"), 
							jObject.optString("infoRole"), 
							jObject.optString("infoStatus"),
							jObject.optString("infoFile"),
							jObject.optString("clientType"),
							jObject.optString("infoId")});
				}
			}
			// Skipped by any exception, including one from a non-object array entry, so
			// endTransaction then rolls back every row of this call.
			db.setTransactionSuccessful();
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}
	
	//判断资讯ID是否已经存在
	public static boolean isNewsExist(String infoId){
		boolean flag = false;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor = db.rawQuery("select * from news_info where info_id=?", new String[] { infoId });
		if(cursor!=null && cursor.getCount() >0){
			flag =true;
		}
		cursor.close();
		return flag;
	}
	
	/**
	 * Keeps only info_status 1 rows of the class, newest info_time first, at most 20. Id, class,
	 * creator and status are read as ints. No match gives an empty list.
	 */
	public static List<NewsBean> queryNewsList(String infoCls) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		List<NewsBean> listBean = new ArrayList<NewsBean>();
		Cursor cursor = db.rawQuery("select info_id,info_cls,info_title,"
				+ "info_source,info_abstract,info_type,info_content,"
				+ "info_time,info_creator,info_role,info_status,"
				+ "info_pic,client_type from news_info where info_cls=? and "
				+ "info_status=1 order by info_time desc limit 0,20", new String[] { infoCls		
				});
		if (cursor != null && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				NewsBean bean = new NewsBean();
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
			
				listBean.add(bean);
			}
		}
		cursor.close();

		return listBean;

	}
	
	public static NewsBean queryNewsListByInfoId(String infoId) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();

		Cursor cursor = db.rawQuery("select info_id,info_cls,info_title,info_source,info_abstract,"
				+ "info_type,info_content,info_time,info_creator,info_role,info_status,"
				+ "info_pic,client_type "
				+ "from news_info where info_id=? and info_status=1 order by info_createtime desc", new String[] { infoId });
		// A bean is returned even when no row matches, with NewsBean's default field values. If
		// several rows matched, the loop would leave the last row's values in it.
		NewsBean bean = new NewsBean();
		if (cursor != null && cursor.getCount() > 0) {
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
	
	//从数据库中查询某分类的资讯最大的更新时间
	public static String queryInfoContactMaxTime(String infoCls) {
		String maxTime = "";
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// MAX always yields one row, so with no rows for the class getString returns null and that
		// null is returned instead of "".
		Cursor cursor = db.rawQuery("select max(info_time) from news_info where info_cls=?",
				new String[] { infoCls });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			maxTime = cursor.getString(0); //读取max字段所在的列
		}
		cursor.close();
		return maxTime;

	}

}
