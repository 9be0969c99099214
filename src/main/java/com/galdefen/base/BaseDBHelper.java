/*
 * Owns the app's single SQLite file, wgsq.db. The private constructor is reached only through
 * getDatabase, which caches one writable SQLiteDatabase in a static field and reopens it after it
 * has been closed. When the file does not exist yet, SQLiteOpenHelper calls onCreate, which builds
 * the dictionary, config, mailbox, news, organisation and chat tables with create if not exists,
 * so existing tables and rows are never touched. Table-name constants are public so query code can
 * refer to them, and the mailbox tables take their column names from DBConstants.
 */
package com.galdefen.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDBHelper extends SQLiteOpenHelper {
	
	//配置文件
	public static final String TABLE_NAME_DICTIONARY_INFO= "biz_dictionary_info";//数据字典
	public static final String TABLE_NAME_CONFIG_INFO= "biz_config_info";//配置文件,一对多关系数据
	public static final String TABLE_NAME_MAIL_TYPE= "chairman_question_type_tb";//信箱类别
	public static final String TABLE_NAME_MAIL_CONTENT = "chairman_question_content_tb";//信箱内容
	public static final String TABLE_NAME_UNIT_LIST = "unit_list";//组织机构
	public static final String TABLE_SCHOOL_BASE_INFOPUB_CLS = "sch_base_info_cls";//基础信息类别
	
	public static final String TABLE_NAME_NEWS_CLASS="news_class";//普通信息类型
	public static final String TABLE_NAME_NEWS_INFO="news_info";//普通信息
	public static final String TABLE_SCHOOL_CONTACT_INFO="sch_contact_info";//常用电话
	
	public static final String TABLE_SCHOOL_WEEK_COURSE_TABLE = "sch_week_course_table";//课程表
	public static final String TABLE_SCHOOL_WEEK_COURSE_TABLE_DETAIL = "sch_week_course_table_detail";//课程表详细
	
	public static final String TABLE_SCHOOL_GROUP_INFO = "sch_group_info";//群组信息
	public static final String TABLE_SCHOOL_CLASS_INFO = "sch_class_info";//班级信息
	
	public static final String TABLE_SCHOOL_LIFE_CONTACT = "sch_life_contact";//生活互助分类
	
	public static final String TABLE_SCHOOL_LIFE_CONTACT_DETAIL = "sch_life_contact_detail";//生活互助详细分类
	
	public static final String TABLE_SCHOOL_TERM_INFO = "sch_term_info";//學期時間
	
	public static final String TABLE_SCHOOL_WEEK_INFO = "sch_week_info";//每週時間
	//聊天
	
	public static final String TABLE_NAME_GROUP_INFO="group_info";//群组
	
	public static final String TABLE_NAME_GROUP_MEMBER_INFO="group_member_info";//群成员
	
	public static final String TABLE_NAME_GROUP_CHAT="group_chat";//群聊天
	
	public static final String TABLE_NAME_SYS_MSG_INFO="sys_msg_info";//系统推送消息
	
	public static final String TABLE_NAME_MSG_INFO="msg_info";//个人聊天消息
	
	public static final String TABLE_NAME_GROUP_MEMBER_RELATION="group_menber_relation";//群成员关联
	
	public static final String DB_NAME = "wgsq.db";
	/**
	 * Raising this is what makes SQLiteOpenHelper call onUpgrade on an existing file; onCreate
	 * runs only when the file is new.
	 */
	public static final int DB_VERSION = 1;
	/**
	 * Shared by every caller of getDatabase, so a close() by one caller closes it for all of them
	 * until the next getDatabase call reopens it.
	 */
	private static SQLiteDatabase db ;
	/**
	 * Private so that instances come only from getDatabase.
	 */
	private BaseDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	public static SQLiteDatabase getDatabase(){
		// Both cases rebuild the handle: null on the very first call, and closed after some caller
		// ran db.close(). Either way the caller gets an open database.
		if(db==null||!db.isOpen()){
			// getApplication() returns null until BaseApplication.onCreate has run, so calling
			// getDatabase earlier throws a NullPointerException here.
			Context context = BaseApplication.getApplication().getApplicationContext();
			BaseDBHelper db4controller = new BaseDBHelper(context);
			// getWritableDatabase creates the file and runs onCreate when needed. Only the
			// database is kept; the helper object is dropped after this call.
			db = db4controller.getWritableDatabase();
		}
		return db;
	}
	
	/**
	 * The tables have no foreign keys, so their order here does not matter. Key columns declared
	 * INTEGER PRIMARY KEY without AUTOINCREMENT, such as infoId or group_id, alias the rowid, so
	 * an insert either supplies the value or gets the current largest plus one.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table name is written literally and matches TABLE_NAME_DICTIONARY_INFO, so renaming
		// the constant alone would not rename the table.
		db.execSQL("create table if not exists biz_dictionary_info"
				+ "(infoId INTEGER PRIMARY KEY,"
				+ "infoCode TEXT,"
				+ "infoName TEXT,"
				+ "infoType TEXT,"
				+ "infoStatus TEXT,"
				+ "updatetime TEXT,"
				+ "sortNum TEXT,"
				+ "text1 TEXT,"
				+ "text2 TEXT,"
				+ "text3 TEXT,"
				+ "text4 TEXT" +
				")");
		// Also written literally, matching TABLE_NAME_CONFIG_INFO; its id column takes the rowid
		// role that infoId has in the dictionary table.
		db.execSQL("create table if not exists biz_config_info" + "(id INTEGER PRIMARY KEY," +
				"infoId TEXT," +
				"infoMode TEXT," +
				"infoTitle TEXT," +
				"infoDesc TEXT," +
				"infoOrder TEXT," +
				"infoStatus TEXT," +
				"updatetime TEXT," +
				"infoIcon TEXT," +
				"text1 TEXT," +
				"text2 TEXT," +
				"text3 TEXT," +
				"text4 TEXT" + ")");
		// Column names come from DBConstants. Renaming one there changes the schema only for new
		// installs, because an existing file keeps its created columns and this method does not
		// run again for it.
		db.execSQL("create table if not exists " + TABLE_NAME_MAIL_TYPE + "(sid INTEGER PRIMARY KEY AUTOINCREMENT," +
				DBConstants.CQ_TYPE_ID + " INTEGER," +
				DBConstants.CQ_TYPE_CODE + " TEXT," +
				DBConstants.CQ_TYPE_NAME + " TEXT," +
				DBConstants.CQ_TYPE_DATE + " TEXT," +
				DBConstants.CQ_TYPE_STATUS + " INTEGER," +
				DBConstants.CQ_TYPE_EXT1 + " TEXT," +
				DBConstants.CQ_TYPE_EXT2 + " TEXT," +
				DBConstants.CQ_TYPE_EXT3 + " TEXT)");
		
		// Built from the UA_ names in DBConstants. Each piece must end with a comma except the
		// last; otherwise execSQL throws SQLException and table creation stops at this statement.
		db.execSQL("create table if not exists " + TABLE_NAME_MAIL_CONTENT + "(SID INTEGER PRIMARY KEY AUTOINCREMENT," +
				DBConstants.UA_ID + " INTEGER," +
				DBConstants.UA_NAME + " TEXT," +
				DBConstants.UA_CONTENT + " TEXT," +
				DBConstants.UA_IMAGE + " TEXT," +
				DBConstants.UA_STATUS + " INTEGER," +
				DBConstants.UA_CREATER + " TEXT," +
				DBConstants.UA_BEGIN_TIME + " TEXT," +
				DBConstants.UA_ADD + " TEXT," + 
				DBConstants.UA_UPDATE_TIME + " TEXT," + 
				DBConstants.UA_ORG + " TEXT," + 
				DBConstants.UA_END_TIME + " TEXT," + 
				DBConstants.UA_IN_END + " TEXT," +
				DBConstants.UA_BEGIN_DATE + " TEXT," +
				DBConstants.UA_END_DATE + " TEXT" +
				")");
		
		db.execSQL("create table if not exists " + TABLE_NAME_NEWS_CLASS + "(SID INTEGER PRIMARY KEY AUTOINCREMENT," +
				"cls_id" + " INTEGER," +
				"cls_name" + " TEXT," +
				"cls_remark" + " TEXT," +
				"cls_role" + " TEXT," +
				"cls_create_time" + " TEXT," +
				"cls_creator" + " TEXT," +
				"text1" + " TEXT," +
				"text2" + " TEXT," +
				"text3" + " TEXT," +
				"text4" + " TEXT," +
				"cls_status" + " TEXT," +
				"cls_type" + " TEXT" +
				")");
		db.execSQL("create table if not exists " + TABLE_NAME_NEWS_INFO + "(sid INTEGER PRIMARY KEY AUTOINCREMENT," +
				"info_id" + " INTEGER," +
				"info_cls" + " INTEGER," +
				"info_title" + " TEXT," +
				"info_source" + " TEXT," +
				"info_abstract" + " TEXT," +
				"info_type" + " INTEGER," +
				"info_content" + " TEXT," +
				"info_time" + " TEXT," +
				"info_creator" + " TEXT," +
				"info_role" + " TEXT," +
				"info_status" + " INTEGER," +
				"info_pic" + " TEXT," +
				"text1" + " TEXT," +
				"text2" + " TEXT," +
				"text3" + " TEXT," +
				"text4" + " TEXT," +
				"client_type" + " TEXT" +
				")");
		
		
		
		db.execSQL("create table if not exists " + TABLE_NAME_UNIT_LIST + "(SID INTEGER PRIMARY KEY AUTOINCREMENT," +
				"DPTID" + " INTEGER," +
				"DPTNAME" + " TEXT," +
				"PARENTID" + " INTEGER," +
				"DPTTYPE" + " INTEGER," +
				"UNITID" + " INTEGER," +
				"ISPARENT" + " INTEGER" +
				")");
		
		
		//聊天		
		db.execSQL("create table if not exists " + TABLE_NAME_GROUP_INFO + 
				"(group_id INTEGER PRIMARY KEY," +
				"group_chat_id" + " TEXT," +
				"creater_id" + " TEXT," +
				"group_name" + " TEXT," +
				"creater_name" + " TEXT," +
				"group_pic" + " TEXT," +
				"group_memo" + " TEXT," +
				"group_type" + " TEXT," +
				"group_mem_num" + " TEXT," +
				"create_time" + " TEXT," +
				"update_time" + " TEXT," +
				"text1" + " TEXT," +
				"text2" + " TEXT," +
				"text3" + " TEXT," +
				"Text4"  + " TEXT" +
				")");
		// Text4 and text4 name the same column to SQLite, which compares identifiers
		// case-insensitively, so queries may use either spelling.
		db.execSQL("create table if not exists " + TABLE_NAME_GROUP_MEMBER_INFO + 
				"(member_id INTEGER PRIMARY KEY," +
				"member_chat_id" + " TEXT," +
				"member_nick" + " TEXT," +
				"member_pic" + " TEXT," +
				"update_time" + " TEXT," +
				"text1" + " TEXT," +
				"text2" + " TEXT," +
				"text3" + " TEXT," +
				"Text4"  + " TEXT" +
				")");
		// The name comes from TABLE_NAME_GROUP_MEMBER_RELATION, whose value is
		// group_menber_relation. Queries should use the constant rather than retype the name.
		db.execSQL("create table if not exists " + TABLE_NAME_GROUP_MEMBER_RELATION + 
				"(relation_id INTEGER PRIMARY KEY," +
				"group_chat_id" + " TEXT," +
				"member_id" + " TEXT," +
				"update_time" + " TEXT," +
				"nick_name" + " TEXT," +
				"text1" + " TEXT," +
				"text2" + " TEXT," +
				"text3" + " TEXT," +
				"Text4"  + " TEXT" +
				")");
		
		// info_id is the primary key. Inserting a row whose info_id already exists fails unless
		// the insert uses a conflict rule such as replace.
		db.execSQL("create table if not exists " + TABLE_NAME_SYS_MSG_INFO + 
				"(info_id INTEGER PRIMARY KEY," +
				"info_type" + " TEXT," +
				"info_title" + " TEXT," +
				"info_content" + " TEXT," +
				"info_time" + " TEXT," +
				"info_to" + " TEXT," +
				"business_id" + " TEXT," +
				"text1" + " TEXT," +
				"text2" + " TEXT," +
				"text3" + " TEXT," +
				"Text4"  + " TEXT" +
				")");
	}

	/**
	 * SQLiteOpenHelper calls this only when the stored version is lower than DB_VERSION; with
	 * DB_VERSION at 1, a fresh install goes through onCreate instead.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Visits every version from oldVersion to newVersion inclusive. For example, 1 and 3 enter
		// the switch with 1, 2 and 3 in that order. Case 1 has no statements, so nothing changes
		// for it.
		for (int i = oldVersion; i <= newVersion; i++) {
			switch (i) {
			case 1:
			}
		}
	}
}
