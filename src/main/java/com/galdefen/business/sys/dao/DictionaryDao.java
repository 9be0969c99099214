/*
 * Keeps a local SQLite table of dictionary entries keyed by infoId and maps its rows to and from
 * DictionaryBean. syncDictionary splits incoming beans by whether their id already has a row,
 * counted through queryTotalRows. It then writes new beans with bulkInsert and existing ones with
 * bulkUpdate, each batch in its own transaction. Reads build a SELECT in query, and queryToList
 * turns the cursor into beans; queryFirst and the finder methods sit on top of that. Reads and
 * counts lock the shared SYNC object, while writes go straight to the handle taken from
 * BaseDBHelper when the DAO is built.
 */
package com.galdefen.business.sys.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.galdefen.base.BaseDBHelper;
import com.galdefen.business.sys.domain.DictionaryBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据字典
 */
public class DictionaryDao {
	/**
	 * createTable builds the table under this name, but dropTable spells the name out in its own
	 * SQL, so both must change together.
	 */
	public static final String TABLENAME = "biz_dictionary_info";
	/** 表中字段定义 */
	public static final class COLUMNS {
		/**
		 * queryToList looks up cursor columns by these names and tranEntity2CV uses them as
		 * ContentValues keys. They must match both the SELECT list in query and the columns in
		 * createTable.
		 */
		public static final String INFOTYPE = "infoType";
		public static final String INFOCODE = "infoCode";
		public static final String INFOSTATUS = "infoStatus";
		public static final String INFOID = "infoId";
		public static final String UPDATETIME = "updatetime";
		public static final String INFONAME = "infoName";
		public static final String TEXT1 = "text1";
		public static final String TEXT2 = "text2";
		public static final String TEXT3 = "text3";
		public static final String TEXT4 = "text4";
		public static final String SORTNUM = "sortNum";
	}

	/**
	 * Static, so reads from every instance are serialized on one lock; insert, update and delete
	 * paths do not take it.
	 */
	public static final Object SYNC = new Object();
	private final SQLiteDatabase mDb;
	
	public DictionaryDao() {

		mDb = BaseDBHelper.getDatabase();
	}

	/**
	 * Every existence check runs before any write, so the split reflects the table as it stood at
	 * the start. Two beans in data with the same new id both land on the insert side.
	 */
	public void syncDictionary(List<DictionaryBean> data) {
		List<DictionaryBean> itemClsBeanList = new ArrayList<DictionaryBean>();
		List<DictionaryBean> itemClsBeanList2 = new ArrayList<DictionaryBean>();
		for (int i = 0; i < data.size(); i++) {
			DictionaryBean dictionaryBean = data.get(i);
			if (!isDictionaryBean(dictionaryBean.getId())) {
				itemClsBeanList.add(dictionaryBean);
			} else {
				itemClsBeanList2.add(dictionaryBean);
			}
		}
		bulkInsert(itemClsBeanList);
		// bulkUpdate runs whatever bulkInsert returned, since the two batches commit or roll back
		// separately.
		bulkUpdate(itemClsBeanList2);
	}

	/** 判断是否存在记录 */
	public boolean isDictionaryBean(String id) {

		// queryTotalRows returns 0 on an SQLException, so a failed count makes the bean look new.
		int count = queryTotalRows(" infoId = ?", new String[] { id });

		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/** 获取最大updatetime */
	public DictionaryBean getUpdateTime() {
		
		// query appends this text after WHERE, so the always-true 1=1 lets ORDER BY follow.
		// updatetime is TEXT, so the newest row is picked by text order. An empty table gives
		// null.
		DictionaryBean mItemCls = queryFirst(" 1=1 order by updatetime desc",
				new String[] {});
		return mItemCls;
		
	}

	/** 根据父节点获取集合 */
	public List<DictionaryBean> getDictionaryList(String info_id) {

		// Only rows whose infoStatus is the text "1" are kept. queryToList gives null, not an
		// empty list, when nothing matches.
		List<DictionaryBean> mItemClsList = queryToList(
				"infoType=? and infoStatus =? order by updatetime desc",
				new String[] { info_id, "1" });
		return mItemClsList;
	}

	/** 根据条件查询记录 */
	public Cursor query(String whereClause, String[] whereArgs) {
		// A null or empty clause reads the whole table. Otherwise the clause is appended unchanged
		// after WHERE, so it may carry ORDER BY, and values belong in whereArgs placeholders. The
		// SELECT list must keep every COLUMNS name for the getColumnIndex lookups in queryToList.
		StringBuilder sql = new StringBuilder()
				.append("SELECT ")
				.append("infoType,infoCode,infoStatus,infoId,updatetime,sortNum,text1,text2,text3,text4,infoName")
				.append(" FROM ")
				.append(TextUtils.isEmpty(whereClause) ? TABLENAME : TABLENAME
						+ " WHERE " + whereClause);
		// The caller owns the returned cursor and must close it.
		return this.mDb.rawQuery(sql.toString(), whereArgs);
	}

	/** 根据条件查询记录列表 */
	public List<DictionaryBean> queryToList(String whereClause,
			String[] whereArgs) {
		Cursor cursor = null;
		try {
			synchronized (SYNC) {
				cursor = this.query(whereClause, whereArgs);
				// No rows gives null, so every caller has to check for null before using the list.
				if (cursor == null || cursor.getCount() < 1) {
					return null;
				}
				List<DictionaryBean> entities = new ArrayList<DictionaryBean>(
						cursor.getCount());
				while (cursor.moveToNext()) {
					DictionaryBean entity = new DictionaryBean();
					// SQL NULL becomes "", so beans from this path never hold null. infoId is
					// stored as INTEGER but read as a string, e.g. 42 becomes "42".
					entity.setType(cursor.isNull(cursor.getColumnIndex(COLUMNS.INFOTYPE))
							? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.INFOTYPE)));
					entity.setCode(cursor.isNull(cursor.getColumnIndex(COLUMNS.INFOCODE)) 
							? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.INFOCODE)));
					entity.setStatus(cursor.isNull(cursor.getColumnIndex(COLUMNS.INFOSTATUS))
							? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.INFOSTATUS)));
					entity.setId(cursor.isNull(cursor.getColumnIndex(COLUMNS.INFOID))
							? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.INFOID)));
					entity.setUpdatetime(cursor.isNull(cursor.getColumnIndex(COLUMNS.UPDATETIME))
							? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.UPDATETIME)));
					entity.setName(cursor.isNull(cursor.getColumnIndex(COLUMNS.INFONAME))
							? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.INFONAME)));
					entity.setText1(cursor.isNull(cursor.getColumnIndex(COLUMNS.TEXT1))
							? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.TEXT1)));
					entity.setText2(cursor.isNull(cursor.getColumnIndex(COLUMNS.TEXT2))
							? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.TEXT2)));
					entity.setText3(cursor.isNull(cursor.getColumnIndex(COLUMNS.TEXT3))
							? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.TEXT3)));
					entity.setText4(cursor.isNull(cursor.getColumnIndex(COLUMNS.TEXT4))
							? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.TEXT4)));
					entity.setSortnum(cursor.isNull(cursor.getColumnIndex(COLUMNS.SORTNUM))
							? "" : cursor.getString(cursor.getColumnIndex(COLUMNS.SORTNUM)));

					entities.add(entity);
				}

				return entities;
			}
		} catch (SQLException e) {
			// An SQL error is printed and null is returned. The finally block closes the cursor on
			// this path and on both early returns.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * The whole result is loaded and the first entry is taken in query's order. No rows or an
	 * error gives null.
	 */
	public DictionaryBean queryFirst(String whereClause, String[] whereArgs) {
		List<DictionaryBean> entities = this.queryToList(whereClause, whereArgs);
		if ((entities != null) && (entities.size() > 0)) {
			return (DictionaryBean) entities.get(0);
		}
		return null;
	}
	/** 查询记录条数 */
	public int queryTotalRows(String whereClause, String[] whereArgs) {
		StringBuilder sql = new StringBuilder()
				.append("SELECT COUNT(*) FROM ")
				.append(TextUtils.isEmpty(whereClause) ? TABLENAME : TABLENAME
						+ " WHERE " + whereClause);
		Cursor cursor = null;
		try {
			synchronized (SYNC) {
				cursor = this.mDb.rawQuery(sql.toString(), whereArgs);
				if ((cursor != null) && (cursor.moveToFirst())) {
					return cursor.getInt(0);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/** 根据实体类（自动生成）插入一条记录 */
	public boolean insert(DictionaryBean entity) {
		try {
			// db.insert reports failure as -1 instead of throwing, so failures mostly reach the
			// caller as false through insert0.
			return insert0(this.mDb, entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/** 根据实体类（自动生成）为该表更新一条记录 */
	public boolean update(DictionaryBean entity) {
		try {
			SQLiteDatabase db = this.mDb;
			// The row is matched by infoId. The values leave infoId out, so an update never
			// changes the key.
			return update0(db, entity, "infoId=?",
					new String[] { String.valueOf(entity.getId()) });
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/** 从该表中删除一条记录 */
	public boolean delete(DictionaryBean entity) {
		try {
			SQLiteDatabase db = this.mDb;
			// Returns true when at least one row matching the id was removed.
			return delete0(db,
					"infoId=?",
					new String[] { String.valueOf(entity.getId()) });
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/** 根据实体类（自动生成）插入一条记录 */
	private final static boolean insert0(SQLiteDatabase db,
			DictionaryBean entity) {
		// A positive row id means success; -1 means the insert failed, e.g. a repeated infoId
		// under the primary key.
		return (db.insert(TABLENAME, null, tranEntity2CV(entity, true)) > 0L);
	}

	/** 根据实体类（自动生成）为该表更新一条记录 */
	private final static boolean update0(SQLiteDatabase db,
			DictionaryBean entity, String whereClause, String[] whereArgs) {
		// An id with no existing row changes nothing and yields false.
		return db.update(TABLENAME, tranEntity2CV(entity, false), whereClause,
				whereArgs) > 0;
	}

	/** 从该表中删除一条记录 */
	private final static boolean delete0(SQLiteDatabase db,
			String whereClause, String[] whereArgs) {
		return (db.delete(TABLENAME, whereClause, whereArgs) > 0);
	}

	/** 将DictionaryBean 转换为ContentValues */
	private final static ContentValues tranEntity2CV(
			DictionaryBean entity, boolean forInsert) {
		// Capacity matches the puts that follow: 11 columns for an insert, 10 when infoId is left
		// out for an update. The id goes in as a string, and the INTEGER column's affinity turns
		// numeric text into an integer.
		ContentValues cv = new ContentValues(forInsert ? 11 : 10);
		cv.put(COLUMNS.INFOTYPE, entity.getType());
		cv.put(COLUMNS.INFOCODE, entity.getCode());
		cv.put(COLUMNS.INFOSTATUS, entity.getStatus());
		if (forInsert) {
			cv.put(COLUMNS.INFOID, entity.getId());
		}
		cv.put(COLUMNS.UPDATETIME, entity.getUpdatetime());
		cv.put(COLUMNS.INFONAME, entity.getName());
		cv.put(COLUMNS.SORTNUM, entity.getSortnum());
		cv.put(COLUMNS.TEXT1, entity.getText1());
		cv.put(COLUMNS.TEXT2, entity.getText2());
		cv.put(COLUMNS.TEXT3, entity.getText3());
		cv.put(COLUMNS.TEXT4, entity.getText4());
		return cv;
	}

	/**
	 * 批量插入数据
	 * 
	 * @param entities
	 * @return
	 */
	public boolean bulkInsert(List<DictionaryBean> entities) {
		// All or nothing: the first insert that returns false ends the method before
		// setTransactionSuccessful, so endTransaction in finally rolls back the whole batch. An
		// empty list commits nothing and returns true.
		SQLiteDatabase db = null;
		try {
			db = this.mDb;
			db.beginTransaction();
			int nlen = entities.size();
			for (int i = 0; i < nlen; ++i) {
				DictionaryBean entity = (DictionaryBean) entities.get(i);
				if (!insert0(db, entity)) {
					return false;
				}
			}
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return false;
	}

	/**
	 * Uses the same transaction pattern as bulkInsert. One id without a row makes update0 false
	 * and rolls back every update in the batch.
	 */
	public boolean bulkUpdate(List<DictionaryBean> entities) {
		SQLiteDatabase db = null;
		try {
			db = this.mDb;
			db.beginTransaction();
			String[] temp = new String[1];
			int nlen = entities.size();
			for (int i = 0; i < nlen; i++) {
				DictionaryBean entity = (DictionaryBean) entities.get(i);
				// The one-slot array is reused; its value is bound on each update call, so
				// overwriting it for the next row is harmless.
				temp[0] = String.valueOf(entity.getId());
				if (!(update0(db, entity, "infoId=?", temp))) {
					return false;
				}
			}
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
			}
		}
		return false;
	}

	/** 批量删除 */
	public boolean bulkDelete(List<DictionaryBean> entities) {
		try {
			StringBuffer whereClause = new StringBuffer();
			whereClause.append("infoId").append(" IN(");
			int nlen = entities.size() - 1;
			String[] whereArgs = new String[entities.size()];
			for (int i = 0; i <= nlen; i++) {
				DictionaryBean entity = entities.get(i);
				whereArgs[i] = String.valueOf(entity.getId());
				whereClause.append("?").append(
						i == nlen ? " )" : ", ");
			}
			return delete0(this.mDb, whereClause.toString(), whereArgs);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	static final void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS biz_dictionary_info;");
	}

	/**
	 * 数据字典
	 */
	static final void createTable(SQLiteDatabase db) {
		// infoId INTEGER PRIMARY KEY makes the id the row key and unique. IF NOT EXISTS turns
		// repeat calls into no-ops.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ TABLENAME
				+ "(infoType TEXT,infoCode TEXT,infoStatus TEXT,infoId INTEGER PRIMARY KEY,updatetime TEXT,sortNum TEXT,text1 TEXT,text2 TEXT,text3 TEXT,text4 TEXT,infoName TEXT);");
	}
}
