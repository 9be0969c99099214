/*
 * Manages the biz_config_info table of configuration entries. The static methods insertConfig and
 * queryConfigByLike work directly on BaseDBHelper's database, and insertConfig replaces the whole
 * table in one transaction. The instance methods share the mDb field and build SQL from a raw
 * where clause; queryToList and queryTotalRows hold the static SYNC lock while they read, and
 * isConfigBean, getUpdateTime, getConfigList and queryFirst are built on them. syncConfig sorts
 * beans into new and existing ones by infoId and hands them to bulkInsert and bulkUpdate, which
 * map each bean to ContentValues through tranEntity2CV.
 */
package com.galdefen.business.sys.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galdefen.base.BaseDBHelper;
import com.galdefen.business.sys.domain.ConfigBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigDao {

    /**
     * A lock shared by every instance; queryToList and queryTotalRows hold it while they run their
     * query and read the cursor, and the write methods do not take it.
     */
    public static final Object SYNC = new Object();
    
    public static final String TABLENAME="biz_config_info";
    
	/**
	 * 插入配置列表
	 */
	public static void insertConfig(JSONArray jArray) {

		SQLiteDatabase db = BaseDBHelper.getDatabase();
		db.beginTransaction();
		// The delete runs inside the transaction, so an insert that fails below rolls it back and
		// the old configuration stays; a null or empty array commits an emptied table.
		db.execSQL("delete from "+TABLENAME);
		try {
			if (jArray != null && jArray.length() > 0) {
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObject = jArray.optJSONObject(i);
					// dictionaryInfoCode goes into infoId, the INTEGER PRIMARY KEY, so two
					// elements with the same code break the key constraint, and the whole
					// replacement, delete included, is rolled back.
					db.execSQL("insert into biz_config_info (infoId,infoTitle, infoDesc, infoMode) "
							+ "values(?,?, ?, ?)",
							new String[] {
									jObject.optString("dictionaryInfoCode"),
									jObject.optString("dictionaryInfoName"),
									jObject.optString("dictionaryInfoId"),
									jObject.optString("dictionaryTypeCode") });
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
	 * 得到数据
	 * 
	 * @param mode
	 *            配置类型
	 */

	public static List<ConfigBean> queryConfigByLike(String mode) {
		// Matches infoMode exactly with =, ordered by infoId, and returns an empty list when
		// nothing matches.
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		List<ConfigBean> list = new ArrayList<ConfigBean>();
		Cursor cursor = db
				.rawQuery(
						"select infoDesc,infoId, infoTitle, infoMode from biz_config_info where infoMode = ? order by infoId",
						new String[] { mode });
		if (cursor != null && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				ConfigBean bean = new ConfigBean();
				// The columns are mapped crosswise: the infoDesc column, which insertConfig fills
				// from dictionaryInfoId, goes into setInfoId, and the infoId column, filled from
				// dictionaryInfoCode, goes into setInfoCode.
				bean.setInfoId(cursor.getString(0));
				bean.setInfoCode(cursor.getString(1));
				bean.setDictionaryInfoName(cursor.getString(2));
				bean.setDictionaryTypeCode(cursor.getString(3));
				list.add(bean);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}

	/**
	 * 同步配置数据表
	 * 
	 * @param list
	 */
	public void syncConfig(List<ConfigBean> list) {
		// A null list does nothing. Each bean costs one count query to sort it, and the insert and
		// update batches commit separately, so a failed update batch leaves the inserts in place;
		// both boolean results are ignored.
		if (list != null) {
			List<ConfigBean> insertList = new ArrayList<ConfigBean>();
			List<ConfigBean> updateList = new ArrayList<ConfigBean>();
			for (int i = 0; i < list.size(); i++) {
				ConfigBean bean = list.get(i);
				if (!isConfigBean(bean.getInfoId())) {// 不存在执行插入
					insertList.add(bean);
				} else {
					updateList.add(bean);
				}
			}

			bulkInsert(insertList);
			bulkUpdate(updateList);
		}
	}

	public boolean isConfigBean(String infoId) {
		// Zero also comes back when the count query throws, so a failure counts as "not present"
		// and the bean is inserted.
		int i = queryTotalRows("infoId = ?", new String[] { infoId });
		return (i > 0);
	}

	public ConfigBean getUpdateTime() {
		// The clause always gets a WHERE prefix when it is not empty, so "1=1" gives ORDER BY a
		// place after it; the result is the row with the largest updatetime text, or null if the
		// table is empty.
		ConfigBean bean = queryFirst(" 1=1 order by updatetime desc",
				new String[] {});
		return bean;

	}

	/**
	 * 查询显示配置列表
	 * 
	 * @param mode
	 *            配置类型
	 * @return
	 */
	public List<ConfigBean> getConfigList(String mode) {
		// infoStatus and infoOrder are TEXT columns, so the status is compared to the string "1"
		// and the ordering is lexical, for example "10" sorts before "2".
		List<ConfigBean> list = queryToList(
				"infoMode=? and infoStatus =? order by infoOrder", new String[] {
						mode, "1" });
		return list;
	}

	/**
	 * 查询记录
	 * 
	 * @param whereClause
	 *            String
	 * @param whereArgs
	 *            String[]
	 * @return Cursor
	 */
	public Cursor query(String whereClause, String[] whereArgs) {
		// whereClause is pasted in as raw SQL, so values must come through ? placeholders in
		// whereArgs; a null or empty clause selects every row. The caller owns the returned cursor
		// and must close it.
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder
				.append("SELECT infoDesc,infoIcon,text3,text4,updatetime,text2,infoStatus,infoMode,infoOrder,infoId,text1,infoTitle")
				.append(" FROM ")
				.append(TextUtils.isEmpty(whereClause) ? ConfigDao.TABLENAME
						: (ConfigDao.TABLENAME + " WHERE " + whereClause));

		return mDb.rawQuery(sqlBuilder.toString(), whereArgs);
	}

	public List<ConfigBean> queryToList(String whereClause, String[] whereArgs) {
		// Returns null, not an empty list, when there are no rows or an SQLException occurs;
		// callers such as queryFirst check for null.
		Cursor cursor = null;
		try {
			synchronized (SYNC) {
				cursor = query(whereClause, whereArgs);
				if (cursor != null && cursor.getCount() >= 1) {
					List<ConfigBean> list = new ArrayList<ConfigBean>(
							cursor.getCount());
					// A new cursor starts before the first row, so moveToNext visits every row
					// once. Each column is looked up by name, and SQL NULL becomes "".
					while (cursor.moveToNext()) {
						ConfigBean entity = new ConfigBean();
						entity.setInfoDesc(cursor.isNull(cursor
								.getColumnIndex("infoDesc")) ? "" : cursor
								.getString(cursor.getColumnIndex("infoDesc")));
						entity.setInfoIcon(cursor.isNull(cursor
								.getColumnIndex("infoIcon")) ? "" : cursor
								.getString(cursor.getColumnIndex("infoIcon")));
						entity.setText3(cursor.isNull(cursor
								.getColumnIndex("text3")) ? "" : cursor
								.getString(cursor.getColumnIndex("text3")));
						entity.setText4(cursor.isNull(cursor
								.getColumnIndex("text4")) ? "" : cursor
								.getString(cursor.getColumnIndex("text4")));
						entity.setUpdatetime(cursor.isNull(cursor
								.getColumnIndex("updatetime")) ? "" : cursor
								.getString(cursor.getColumnIndex("updatetime")));
						entity.setText2(cursor.isNull(cursor
								.getColumnIndex("text2")) ? "" : cursor
								.getString(cursor.getColumnIndex("text2")));
						entity.setInfoStatus(cursor.isNull(cursor
								.getColumnIndex("infoStatus")) ? "" : cursor
								.getString(cursor.getColumnIndex("infoStatus")));
						entity.setInfoMode(cursor.isNull(cursor
								.getColumnIndex("infoMode")) ? "" : cursor
								.getString(cursor.getColumnIndex("infoMode")));
						entity.setInfoOrder(cursor.isNull(cursor
								.getColumnIndex("infoOrder")) ? "" : cursor
								.getString(cursor.getColumnIndex("infoOrder")));
						entity.setInfoId(cursor.isNull(cursor
								.getColumnIndex("infoId")) ? "" : cursor
								.getString(cursor.getColumnIndex("infoId")));
						entity.setText1(cursor.isNull(cursor
								.getColumnIndex("text1")) ? "" : cursor
								.getString(cursor.getColumnIndex("text1")));
						entity.setInfoTitle(cursor.isNull(cursor
								.getColumnIndex("infoTitle")) ? "" : cursor
								.getString(cursor.getColumnIndex("infoTitle")));

						list.add(entity);
					}
					cursor.close();
					return list;
				}
			}

		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return null;
	}

	/**
	 * Takes the first row of queryToList, so which row that is depends on any ORDER BY in the
	 * clause; null when nothing matches.
	 */
	public ConfigBean queryFirst(String whereClause, String[] whereArgs) {
		List<ConfigBean> list = queryToList(whereClause, whereArgs);
		return (list != null && list.size() > 0) ? list.get(0) : null;
	}

	/**
	 * Zero comes back both for no match and for an SQLException or empty cursor, so callers cannot
	 * tell a failure from an absent row.
	 */
	public int queryTotalRows(String whereClause, String[] whereArgs) {
		StringBuilder sqlBuilder = new StringBuilder();
		sqlBuilder.append("SELECT COUNT(*)")
				.append(" FROM ")
				.append(TextUtils.isEmpty(whereClause) ? ConfigDao.TABLENAME
						: (ConfigDao.TABLENAME + " WHERE " + whereClause));

		Cursor cursor = null;

		try {
			synchronized (SYNC) {
				cursor = mDb.rawQuery(sqlBuilder.toString(), whereArgs);
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getInt(0);
				}
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	public boolean insert(ConfigBean entity) {
		try {
			return ConfigDao.insert0(mDb, entity);
		} catch (SQLException ex) {

			ex.printStackTrace();
		}

		return false;
	}

	public boolean update(ConfigBean entity) {
		try {
			// The values come from tranEntity2CV without the key, so the update never changes
			// infoId; the result is true when at least one row matched.
			return ConfigDao.update0(mDb, entity, "infoId=?",
					new String[] { String.valueOf(entity.getInfoId()) });
		} catch (SQLException ex) {

			ex.printStackTrace();
		}

		return false;
	}

	public boolean delete(ConfigBean entity) {
		try {
			return ConfigDao.delete0(mDb, "infoId=?",
					new String[] { String.valueOf(entity.getInfoId()) });
		} catch (SQLException ex) {

			ex.printStackTrace();
		}

		return false;
	}

	private static final boolean insert0(SQLiteDatabase db, ConfigBean entity) {
		// SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a positive id
		// counts as success.
		return db.insert(ConfigDao.TABLENAME, null,
				ConfigDao.tranEntity2CV(entity, true)) > 0;
	}

	private static final boolean update0(SQLiteDatabase db, ConfigBean entity,
			String whereClause, String[] whereArgs) {
		return db.update(ConfigDao.TABLENAME,
				ConfigDao.tranEntity2CV(entity, false), whereClause, whereArgs) > 0;
	}

	private static final boolean delete0(SQLiteDatabase db, String whereClause,
			String[] whereArgs) {
		return db.delete(ConfigDao.TABLENAME, whereClause, whereArgs) > 0;
	}

	private static final ContentValues tranEntity2CV(ConfigBean entity,
			boolean forInsert) {

		// The capacity is only a size hint: 12 columns for an insert, 11 when the key is left out.
		ContentValues cv = new ContentValues(forInsert ? 12 : 11);

		cv.put("infoDesc", entity.getInfoDesc());
		cv.put("infoIcon", entity.getInfoIcon());
		cv.put("text3", entity.getText3());
		cv.put("text4", entity.getText4());
		cv.put("updatetime", entity.getUpdatetime());
		cv.put("text2", entity.getText2());
		cv.put("infoStatus", entity.getInfoStatus());
		cv.put("infoMode", entity.getInfoMode());
		cv.put("infoOrder", entity.getInfoOrder());
		// the primary key is only written on insert
		if (forInsert) {
			cv.put("infoId", entity.getInfoId());
		}
		cv.put("text1", entity.getText1());
		cv.put("infoTitle", entity.getInfoTitle());

		return cv;
	}

	/**
	 * Runs all inserts in one transaction. The first failed insert returns false before
	 * setTransactionSuccessful, so endTransaction in finally rolls back the rows already inserted
	 * from this list; an empty list commits nothing and returns true.
	 */
	public boolean bulkInsert(List<ConfigBean> list) {
		SQLiteDatabase db = null;
		try {
			db = mDb;
			db.beginTransaction();

			int nlen = list.size();
			for (int i = 0; i < nlen; ++i) {

				if (insert0(db, list.get(i)) == false)
					return false;
			}

			db.setTransactionSuccessful();
			return true;

		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return false;
	}

	public boolean bulkUpdate(List<ConfigBean> list) {
		SQLiteDatabase db = null;
		try {
			db = mDb;
			db.beginTransaction();

			ConfigBean entity = null;
			// One argument array is reused and its value replaced before each update. A bean whose
			// infoId matches no row makes update0 false, and that rolls back the whole batch.
			final String[] array = new String[1];

			int nlen = list.size();
			for (int i = 0; i < nlen; ++i) {
				entity = list.get(i);
				array[0] = String.valueOf(entity.getInfoId());
				if (update0(db, entity, "infoId=?", array) == false)
					return false;
			}

			db.setTransactionSuccessful();
			return true;

		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}

		return false;
	}

	public boolean bulkDelete(List<ConfigBean> list) {
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("infoId").append(" IN(");
			final String suffix = ", ";

			int nlen = list.size();
			String[] args = new String[nlen];
			// nlen now holds the last index, so the last placeholder closes the list; for three
			// beans the clause is "infoId IN(?, ?, ? )" with three args. The result is true if at
			// least one row was deleted.
			--nlen;

			for (int i = 0; i <= nlen; ++i) {
				args[i] = String.valueOf(list.get(i).getInfoId());
				sb.append("?").append(
						i == nlen ? " )" : suffix);
			}

			return ConfigDao.delete0(mDb, sb.toString(), args);

		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return false;
	}

	/**
	 * Fetched once when the instance is created and used by every instance method, while the
	 * static methods call getDatabase each time.
	 */
	private final SQLiteDatabase mDb = BaseDBHelper.getDatabase();

	/**
	 * Column names of biz_config_info, spelled as in createTable and tranEntity2CV.
	 */
	public static final class COLUMNS {

		public static final String INFODESC = "infoDesc";

		public static final String INFOICON = "infoIcon";

		public static final String TEXT3 = "text3";

		public static final String TEXT4 = "text4";

		public static final String UPDATETIME = "updatetime";

		public static final String TEXT2 = "text2";

		public static final String INFOSTATUS = "infoStatus";

		public static final String INFOMODE = "infoMode";

		public static final String INFOORDER = "infoOrder";

		public static final String INFOID = "infoId";

		public static final String TEXT1 = "text1";

		public static final String INFOTITLE = "infoTitle";

	}

	static final void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS biz_config_info;");
	}

	static final void createTable(SQLiteDatabase db) {
		// infoId is an INTEGER PRIMARY KEY, so it serves as the row id and must be unique; every
		// other column is TEXT, so numbers stored there compare and sort as text.
		db.execSQL("CREATE TABLE IF NOT EXISTS biz_config_info" + "("
				+ "infoDesc TEXT" + "," + "infoIcon TEXT" + ","
				+ "text3 TEXT" + "," + "text4 TEXT" + "," + "updatetime TEXT"
				+ "," + "text2 TEXT" + "," + "infoStatus TEXT" + ","
				+ "infoMode TEXT" + "," + "infoOrder TEXT" + ","
				+ "infoId INTEGER PRIMARY KEY" + "," + "text1 TEXT" + ","
				+ "infoTitle TEXT" + ");");
	}
}
