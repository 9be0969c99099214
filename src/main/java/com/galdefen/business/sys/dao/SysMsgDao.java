/*
 * Stores system messages received as JSON in the sys_msg_info table and reads them back as
 * SysMsgBean objects. insertMsgInfo upserts each array element, with MsgExist choosing insert or
 * update by messageId, all inside one transaction. querySysMsg and queryFirstSysMsg read messages
 * newest first by info_time, either every row or only the top one.
 */
package com.galdefen.business.sys.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.base.BaseDBHelper;
import com.galdefen.business.sys.domain.SysMsgBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SysMsgDao {

	/**
	 * Shared by every statement in this class; it is concatenated into the SQL text, while row
	 * values go through bind arguments.
	 */
	public static final String TABLENAME = "sys_msg_info";

	
	/**
	 * Unlike the static MsgExist, this is an instance method. Missing JSON keys bind as empty
	 * strings through optString; any exception skips setTransactionSuccessful, so endTransaction
	 * rolls back every row from the array and the caller gets no error back.
	 */
	public void insertMsgInfo(JSONArray jArray) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		db.beginTransaction();
		try {
			JSONObject jObject;
			for (int i = 0; i < jArray.length(); i++) {
				jObject = jArray.optJSONObject(i);
				if (!MsgExist(jObject.optString("messageId"))) {
					db.execSQL(
							"insert into "
									+ TABLENAME
									+ "(info_id,info_type,info_title,info_content,info_time,info_to,business_id) values(?,?,?,?,?,?,?)",
							new String[] { jObject.optString("messageId"),
									jObject.optString("messageType"),
									jObject.optString("messageTitle"),
									jObject.optString("messageContent"),
									jObject.optString("messageDate"),
									jObject.optString("messageTo"),
									jObject.optString("messageBusinesssId") });
				} else {
					// messageId goes last because it binds the where clause; the six values before
					// it fill the set columns in order.
					db.execSQL(
							"update " + TABLENAME
									+ " set info_type=?,info_title=?,info_content=?,info_time=?,info_to=?,business_id=? where info_id=?",
							new String[] { jObject.optString("messageType"),
									jObject.optString("messageTitle"),
									jObject.optString("messageContent"),
									jObject.optString("messageDate"),
									jObject.optString("messageTo"),
									jObject.optString("messageBusinesssId"),
									jObject.optString("messageId"), });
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
	 * True when at least one row has this info_id, decided by the cursor count alone.
	 */
	public static boolean MsgExist(String id) {
		boolean flag = false;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor = db.rawQuery("select * from " + TABLENAME
				+ " where info_id=?", new String[] { id });
		if (cursor != null && cursor.getCount() > 0) {
			flag = true;
		}
		cursor.close();
		return flag;
	}

	
	public List<SysMsgBean> querySysMsg() {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		SysMsgBean bean;
		List<SysMsgBean> listBean = new ArrayList<SysMsgBean>();
		// select * returns every column, so each value is looked up by name with getColumnIndex;
		// info_id and business_id are not copied into the bean.
		Cursor cursor = db.rawQuery("select * from " + TABLENAME
				+ " order by info_time desc", null);
		if (cursor != null && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				bean = new SysMsgBean();
				bean.setMessageType(cursor.getString(cursor
						.getColumnIndex("info_type")));
				bean.setMessageTitle(cursor.getString(cursor
						.getColumnIndex("info_title")));
				bean.setMessageContent(cursor.getString(cursor
						.getColumnIndex("info_content")));
				bean.setMessageDate(cursor.getString(cursor
						.getColumnIndex("info_time")));
				bean.setMessageTo(cursor.getString(cursor
						.getColumnIndex("info_to")));
				listBean.add(bean);
			}
		}
		
		cursor.close();
		return listBean;
	}

	
	public SysMsgBean queryFirstSysMsg() {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		SysMsgBean bean;
		List<SysMsgBean> listBean = new ArrayList<SysMsgBean>();
		// The bean is created before the query runs, so an empty table still yields a non-null
		// SysMsgBean with no fields set.
		bean = new SysMsgBean();
		Cursor cursor = db.rawQuery("select * from " + TABLENAME
				+ " order by info_time desc limit 1", null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			bean.setMessageType(cursor.getString(cursor
					.getColumnIndex("info_type")));
			bean.setMessageTitle(cursor.getString(cursor
					.getColumnIndex("info_title")));
			bean.setMessageContent(cursor.getString(cursor
					.getColumnIndex("info_content")));
			bean.setMessageDate(cursor.getString(cursor
					.getColumnIndex("info_time")));
			bean.setMessageTo(cursor.getString(cursor
					.getColumnIndex("info_to")));
			listBean.add(bean);
		}
		cursor.close();
		return bean;
	}

}
