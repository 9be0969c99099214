/*
 * Stores question types from JSON in the SQLite table chairman_question_type_tb and reads them
 * back as MailboxBean lists. insertMailsClsData and insertItemData each walk a JSONArray inside
 * one transaction. They check each questionTypeId with isTypeExist to choose between an insert and
 * an update keyed on question_type_id. queryTypeList and queryClsList read only rows whose
 * question_status is 1; two further helpers query sch_news_info and sch_base_info_cls. All methods
 * are static and fetch the database from BaseDBHelper on each call.
 */
package com.galdefen.business.sys.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galdefen.base.BaseDBHelper;
import com.galdefen.business.contact.domain.MailboxBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MailDao {
	public static final String TABLENAME = "chairman_question_type_tb";

	public MailDao() {
	}

	public static void insertMailsClsData(JSONArray jArray){
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				// optJSONObject gives null for a non-object entry. The optString call that follows
				// then throws, the catch skips setTransactionSuccessful, and the whole batch rolls
				// back. optString gives "" for a missing key, so absent fields are stored as empty
				// text, not NULL.
				JSONObject jObject = jArray.optJSONObject(i);
				if (!isTypeExist(jObject.optString("questionTypeId"))) {
				db.execSQL("insert into chairman_question_type_tb(question_type_id,question_type_code," +
						"question_type_name,question_type_date,question_status) " +
						"values(?,?,?,?,?)", 
				new String[] { jObject.optString("questionTypeId"), 
						jObject.optString("questionTypeCode"), 
						jObject.optString("questionTypeName"),
						jObject.optString("questionTypeDate"),
						jObject.optString("questionTypeStatus") });
				}				
				else{
					// The id is bound last because it fills the WHERE placeholder after the four
					// SET values.
					db.execSQL("update chairman_question_type_tb set " +
							"question_type_code=?,question_type_name=?," +
							"question_type_date=?,question_status=? where question_type_id=? ",
							new String[] { jObject.optString("questionTypeCode"),  
							jObject.optString("questionTypeName"), 
							jObject.optString("questionTypeDate"), 
							jObject.optString("questionTypeStatus"),
							jObject.optString("questionTypeId")});
					// Every update logs the row's code and name at error level.
					Log.e("DTG","MailDao insertMailsClsData---"+jObject.optString("questionTypeCode")+
							jObject.optString("questionTypeName"));
				}
			}
			// Reached only when every row ran; any exception skips it, and endTransaction rolls
			// back all rows from this call.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}
	
	/**
	 * Same steps and SQL as insertMailsClsData; only the log text differs.
	 */
	public static void insertItemData(JSONArray jArray) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.optJSONObject(i);
				if (!isTypeExist(jObject.optString("questionTypeId"))) {
				db.execSQL("insert into chairman_question_type_tb(question_type_id,question_type_code,question_type_name,question_type_date,question_status) values(?,?,?,?,?)", 
						new String[] { jObject.optString("questionTypeId"), 
						jObject.optString("questionTypeCode"), 
						jObject.optString("questionTypeName"), 
						jObject.optString("questionTypeDate"), 
						jObject.optString("questionTypeStatus")});
				}
				else{
					db.execSQL("update chairman_question_type_tb set question_type_code=?,question_type_name=?,question_type_date=?,question_status=? where question_type_id=?",
							new String[] { jObject.optString("questionTypeCode"), 
							jObject.optString("questionTypeName"), 
							jObject.optString("questionTypeDate"), 
							jObject.optString("questionTypeStatus"),
							jObject.optString("questionTypeId")});
					Log.e("DTG",jObject.optString("questionTypeCode")+jObject.optString("questionTypeName"));
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}

	}
	
	//判断问题ID是否已经存在
	public static boolean isTypeExist(String typeid){
		// Any matching row makes this true. The cursor is closed before returning.
		boolean flag = false;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor = db.rawQuery("select * from chairman_question_type_tb where question_type_id=?", new String[] { typeid });
		if(cursor!=null && cursor.getCount() >0){
			flag =true;
		}
		cursor.close();
		return flag;
	}
	
	//获取问题分类数据列表
	public static List<MailboxBean> queryTypeList() {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		List<MailboxBean> listBean = new ArrayList<MailboxBean>();
		// Rows come out by question_type_code ascending. Id, code and status are read with getInt,
		// so SQLite converts their stored values to integers. With no rows an empty list is
		// returned, not null.
		Cursor cursor = db.rawQuery("select question_type_id,question_type_code,question_type_name,"
				+ "question_type_date,question_status from chairman_question_type_tb where question_status=1"
				+ " order by question_type_code asc",null);
		if (cursor != null && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				MailboxBean bean = new MailboxBean();
				bean.setQuestionTypeId(cursor.getInt(0));
				bean.setQuestionTypeCode(cursor.getInt(1));
				bean.setQuestionTypeName(cursor.getString(2));
				bean.setQuestionTypeDate(cursor.getString(3));
				bean.setQuestionTypeStatus(cursor.getInt(4));
		
				listBean.add(bean);
			}
		}
		cursor.close();

		return listBean;

	}
	
	//从数据库中查询某分类的资讯最大的更新时间
	public static String queryInfoContactMaxTime(String infoCls) {
		String maxTime = ""; 
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// An aggregate without GROUP BY always yields one row. When no news item has this class,
		// MAX is NULL and getString returns null, replacing the initial "".
		Cursor cursor = db.rawQuery("select max(info_createtime) from sch_news_info where info_cls=?",
				new String[] { infoCls });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			maxTime = cursor.getString(0); //读取max字段所在的列
		}
		cursor.close();
		return maxTime;

	}
	
	//判断资讯分类是否已经存在
	public static boolean isClsExist(String clsId){
		boolean flag = false;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// Uses the same existence pattern as isTypeExist, against the cls_id column of
		// sch_base_info_cls.
		Cursor cursor = db.rawQuery("select * from sch_base_info_cls where cls_id=?", new String[] { clsId });
		if(cursor!=null && cursor.getCount() >0){
			flag =true;
		}
		cursor.close();
		return flag;
	}
	
	//获取某一分类数据列表
	public static List<MailboxBean> queryClsList(String type) {
		
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		List<MailboxBean> listBean = new ArrayList<MailboxBean>();
		// The code is compared as bound text. "limit 0,20" skips nothing and keeps at most 20
		// rows, newest question_type_date first. This method fills the type* setters, while
		// queryTypeList fills the questionType* ones.
		Cursor cursor = db.rawQuery("select question_type_id,question_type_code,question_type_name,"
				+ "question_type_date,question_status from chairman_question_type_tb where question_type_code=? "
				+ "and question_status=1 order by question_type_date desc limit 0,20", new String[] { type		
				});
		if (cursor != null && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				MailboxBean bean = new MailboxBean();
				bean.setTypeId(cursor.getInt(0));
				bean.setTypeCode(cursor.getInt(1));
				bean.setTypeName(cursor.getString(2));
				bean.setTypeDate(cursor.getString(3));
				bean.setTypeStatus(cursor.getInt(4));
		
				listBean.add(bean);
			}
		}
		cursor.close();

		return listBean;

	}
	
}
