/*
 * Stores group chat records from server JSON in the SQLite table group_info and reads them back as
 * GroupBean objects. insertGroupInfo upserts each array element by hobbyGroupId within a single
 * transaction, calling isGroupExist to choose between insert and update. The two query methods
 * match rows on group_chat_id and read columns by position. They assume the table's columns follow
 * the insert order: 0 group_id, 1 group_chat_id, 3 group_name, 5 group_pic.
 */
package com.galdefen.business.contact.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.base.BaseDBHelper;
import com.galdefen.business.contact.domain.GroupBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupDao {

	public static final Object SYNC = new Object();
	public static final String TABLENAME = "group_info";
	//保存群聊信息
	public static void insertGroupInfo(JSONArray jArray) {
		// The whole array is one transaction. setTransactionSuccessful is reached only if every
		// row succeeds, so any exception makes endTransaction roll back the entire batch.
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.optJSONObject(i);
				// Missing JSON fields come back from optString as empty strings and are stored as
				// such.
				if (!isGroupExist(jObject.optString("hobbyGroupId"))) {
					db.execSQL("insert into "
							+ TABLENAME
							+ "(group_id,group_chat_id,creater_id,group_name,creater_name,group_pic,group_memo,group_mem_num,group_type,create_time)"
							+ " values(?,?,?,?,?,?,?,?,?,?)",
							new String[] { jObject.optString("hobbyGroupId"), jObject.optString("hobbyGroupQlid"),
									jObject.optString("hobbyGroupUserid"), jObject.optString("hobbyGroupName"), jObject.optString("hobbyGroupNickname"),
									jObject.optString("hobbyGroupPic"), jObject.optString("hobbyGroupMemo"), jObject.optString("hobbyGroupNumbers"),
									jObject.optString("hobbyGroupType"), jObject.optString("hobbyGroupCdate") });
				} else {
					// Parameters follow the SET list, and the group id comes last for the WHERE
					// clause; every column except group_id is overwritten.
					db.execSQL("update group_info set group_chat_id=?,creater_id=?,group_name=?,creater_name=?,group_pic=?,group_memo=?,group_mem_num=?,group_type=?,create_time=? where group_id=?",
							new String[] { jObject.optString("hobbyGroupQlid"), jObject.optString("hobbyGroupUserid"),
									jObject.optString("hobbyGroupName"), jObject.optString("hobbyGroupNickname"), jObject.optString("hobbyGroupPic"),
									jObject.optString("hobbyGroupMemo"), jObject.optString("hobbyGroupNumbers"), jObject.optString("hobbyGroupType"),
									jObject.optString("hobbyGroupCdate"), jObject.optString("hobbyGroupId") });
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// Errors are only printed, so the caller cannot tell whether the batch was rolled
			// back.
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}
	
	//查询该群聊信息是否已存在数据库中
	public static boolean isGroupExist(String id){
		boolean flag = false;
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		Cursor cursor = db.rawQuery("select * from "+ TABLENAME + " where group_id=?", new String[] { id});
		// Returns true when at least one row has this group_id.
		if (cursor != null && cursor.getCount() > 0) {
			flag = true;
		}
		cursor.close();
		return flag;
	}
	//查询群聊相关信息
	public List<GroupBean> queryGroupInfo(String chat_id) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
	     List<GroupBean> listBean = new ArrayList<GroupBean>();
	     Cursor cursor = db.rawQuery("select * from " + TABLENAME + " where group_chat_id=?", new String[] { chat_id });
	     if(cursor != null && cursor.getCount() > 0){
	     	// Builds one bean per matching row, filling only the id, chat id, name and picture.
	     	for(int i = 0; i<cursor.getCount(); i++){
	     		cursor.moveToPosition(i);
	     		GroupBean bean = new GroupBean();
	     		// group_id is read as an integer and turned back into a string, so "007" would
	     		// become "7".
	     		bean.setHobbyGroupId(cursor.getInt(0)+"");
	     		bean.setHobbyGroupQlid(cursor.getString(1));
	     		bean.setHobbyGroupName(cursor.getString(3));
	     		bean.setHobbyGroupPic(cursor.getString(5));
	     		listBean.add(bean);
	     	}
	     }
	     cursor.close();
		return listBean;
	}
	//根据群聊id查询群聊信息
	public GroupBean queryGroupInfoById(String chatId) {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		// The bean is never null: with no match its fields stay unset, and with several matches
		// the loop leaves the last row's values.
		GroupBean bean = new GroupBean();
		Cursor cursor = db.rawQuery("select * from " + TABLENAME + " where group_chat_id=?", new String[] { chatId });
		if (cursor != null && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				bean.setHobbyGroupId(cursor.getInt(0) + "");
				bean.setHobbyGroupQlid(cursor.getString(1));
				bean.setHobbyGroupName(cursor.getString(3));
				bean.setHobbyGroupPic(cursor.getString(5));
			}
		}
		cursor.close();
		return bean;
	}
}
