/*
 * Keeps activity records in the local SQLite database that BaseDBHelper provides, and reads them
 * back. insertUAListData walks a JSON array and, for each object, calls isUAExist on its "infoId"
 * to choose between an insert and an update, all within one transaction. queryUAList and
 * queryUAListByInfoId read rows of sch_news_info into ActBean objects, and queryInfoContactMaxTime
 * returns the newest creation time for a category. Every method is static, and the only state they
 * share is the database handle.
 */
package com.galdefen.business.sys.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.base.BaseDBHelper;
import com.galdefen.business.contact.domain.ActBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActListDao {

    /**
     * 插入社团活动
     */
    public static void insertUAListData(JSONArray jArray) {

        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // The whole array is written in one transaction, so the batch is all-or-nothing: if any
        // statement throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every row this call wrote.
        db.beginTransaction();
        try {
            for (int i = 0; i < jArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and the
                // optString call below then throws a NullPointerException; the catch block takes
                // it and the batch is rolled back.
                JSONObject jObject = jArray.optJSONObject(i);
                // Each element costs its own existence query, so an array of n items runs n
                // lookups plus n writes inside the transaction.
                if (!isUAExist(jObject.optString("infoId"))) {
                    // The values are bound in order as strings, so the order of the array must
                    // follow the placeholders; optString gives an empty string for a key the
                    // object lacks.
                    db.execSQL(
                            "insert into union_activity_tb(activity_id,activity_name,activity_content,activity_image,activity_status,activity_creater,activity_begin_time,activity_address,activity_last_update_time,activity_organizer,activity_end_time,activity_in_end,activity_begin_date,activity_end_date,) "
                                    + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                            new String[] { jObject.optString("infoId"), jObject.optString("infoCls"),
                                    jObject.optString("infoTitle"), jObject.optString("infoSource"),
                                    jObject.optString("infoAbstract"), jObject.optString("infoType"),
                                    jObject.optString("infoContent"), jObject.optString("infoCreatetime"),
                                    jObject.optString("infoCreator"), jObject.optString("infoRole"),
                                    jObject.optString("infoStatus"), jObject.optString("infoFile"),
                                    jObject.optString("clientType") });
                } else {
                    // infoId is bound last so that it fills the placeholder in the trailing where
                    // clause, while the other values fill the set list in order.
                    db.execSQL(
                            "update union_activity_tb set info_cls=?,info_title=?,info_source=?,info_abstract=?,info_type=?,info_content=?,info_createtime=?,info_creator=?,info_role=?,info_status=?,info_file=?,client_type=? where info_id=?",
                            new String[] { jObject.optString("infoCls"), jObject.optString("infoTitle"),
                                    jObject.optString("infoSource"), jObject.optString("infoAbstract"),
                                    jObject.optString("infoType"), jObject.optString("infoContent"),
                                    jObject.optString("infoCreatetime"), jObject.optString("infoCreator"),
                                    jObject.optString("infoRole"), jObject.optString("infoStatus"),
                                    jObject.optString("infoFile"), jObject.optString("clientType"),
                                    jObject.optString("infoId") });
                }
            }
            // This is reached only when every element was written without an exception, and it
            // marks the transaction to be committed.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is only printed, so the caller gets no sign that the batch was rolled
            // back.
            e.printStackTrace();
        } finally {
            // endTransaction runs on every path; it commits only if the transaction was marked
            // successful, and otherwise it rolls back.
            db.endTransaction();
        }
    }

    /**
     * 判断该记录是否存在
     */
    public static boolean isUAExist(String infoId) {
        // The result is true when sch_news_info holds at least one row with this info_id; a null
        // cursor leaves it false.
        boolean flag = false;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        Cursor cursor = db.rawQuery("select * from sch_news_info where info_id=?", new String[] { infoId });
        if (cursor != null && cursor.getCount() > 0) {
            flag = true;
        }
        cursor.close();
        return flag;
    }

    /**
     * Returns at most 20 rows of the given category with info_status 1, newest info_createtime
     * first; the list is created up front, so the caller gets an empty list, never null, when
     * nothing matches.
     */
    public static List<ActBean> queryUAList(String infoCls) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        List<ActBean> listBean = new ArrayList<ActBean>();

        ActBean bean = null;
        Cursor cursor = db.rawQuery(
                "select info_id,info_cls,info_title,info_source,info_abstract,info_type,info_content,info_createtime,info_creator,info_role,info_status,info_file,client_type from sch_news_info where info_cls=? and info_status=1 order by info_createtime desc limit 0,20",
                new String[] { infoCls });
        if (cursor != null && cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); i++) {
                // Rows are visited by index from 0 to count-1. The column indexes follow the order
                // of the select list, for example index 0 is info_id and index 7 is
                // info_createtime.
                cursor.moveToPosition(i);
                bean = new ActBean();
                bean.setActID(cursor.getInt(0));
                bean.setActName(cursor.getString(1));
                bean.setActContent(cursor.getString(2));
                bean.setActImage(cursor.getString(3));
                bean.setActStatus(cursor.getInt(4));
                bean.setActCreater(cursor.getString(5));
                bean.setActBeTime(cursor.getString(6));
                bean.setActAdd(cursor.getString(7));
                bean.setActUpTime(cursor.getString(8));
                bean.setActOrg(cursor.getString(9));
                bean.setActEndTime(cursor.getString(10));
                bean.setActInEnd(cursor.getString(11));
                bean.setActBeTime(cursor.getString(12));
                bean.setActEndTime(cursor.getString(13));
                listBean.add(bean);
            }
        }
        cursor.close();
        return listBean;
    }

    /**
     * Returns one ActBean built from the active rows with this info_id.
     */
    public static ActBean queryUAListByInfoId(String infoId) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        ActBean bean = null;
        Cursor cursor = db.rawQuery(
                "select info_id,info_cls,info_title,info_source,info_abstract,info_type,info_content,info_createtime,info_creator,info_role,info_status,info_file,client_type from sch_news_info where info_id=? and info_status=1 order by info_createtime desc",
                new String[] { infoId });
        // The bean is created before the cursor is checked, so a missing id gives an empty bean
        // rather than null.
        bean = new ActBean();
        if (cursor != null && cursor.getCount() > 0) {
            // Every matching row is written into the same bean, so with several matches the last
            // row in descending time order, the oldest, is the one returned.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                bean.setActID(cursor.getInt(0));
                bean.setActName(cursor.getString(1));
                bean.setActContent(cursor.getString(2));
                bean.setActImage(cursor.getString(3));
                bean.setActStatus(cursor.getInt(4));
                bean.setActCreater(cursor.getString(5));
                bean.setActBeTime(cursor.getString(6));
                bean.setActAdd(cursor.getString(7));
                bean.setActUpTime(cursor.getString(8));
                bean.setActOrg(cursor.getString(9));
                bean.setActEndTime(cursor.getString(10));
                bean.setActInEnd(cursor.getString(11));
            }
        }
        cursor.close();
        return bean;
    }

    /**
     * 取出最近一条数据时间
     */
    public static String queryInfoContactMaxTime(String infoCls) {
        String maxTime = "";
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // An aggregate without GROUP BY always yields exactly one row. When no row has this
        // category, max gives SQL NULL and the method returns null rather than the empty default.
        Cursor cursor = db.rawQuery("select max(info_createtime) from sch_news_info where info_cls=?",
                new String[] { infoCls });
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            maxTime = cursor.getString(0);
        }
        cursor.close();
        return maxTime;
    }

}
