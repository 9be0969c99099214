/*
 * Empties every user table in the shared app database, leaving the tables and the open connection
 * in place.
 */
package com.galdefen.business.sys;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galdefen.base.BaseDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据清理：退出登录时清空本地数据库各表的数据（表结构保留，数据库连接不关闭）
 */
public class DataCleanManager {

	/**
	 * 清空 wgsq.db 中所有业务表的数据
	 */
	public static void cleanAllDatabases() {
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		List<String> tables = new ArrayList<String>();
		// SQLite's own tables are excluded, so sqlite_sequence keeps its counters and
		// autoincrement ids continue from their earlier values.
		Cursor cursor = db.rawQuery("select name from sqlite_master where type = ? and name not in (?, ?)",
				new String[] { "table", "android_metadata", "sqlite_sequence" });
		try {
			while (cursor.moveToNext()) {
				tables.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		// All names are collected and the cursor closed before any delete runs.
		for (String table : tables) {
			db.delete(table, null, null);
		}
	}
}
