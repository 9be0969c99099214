/*
 * Column-name strings for the mailbox type table (CQ_) and for the table BaseDBHelper.onCreate
 * creates as TABLE_NAME_MAIL_CONTENT (UA_), plus the table name UA_TB. All are compile-time
 * constants, so callers keep inlined copies and must be recompiled after a change.
 */
package com.galdefen.base;

public class DBConstants {
	public final static String CQ_TYPE_ID = "question_type_id";
	public final static String CQ_TYPE_CODE = "question_type_code";
	public final static String CQ_TYPE_NAME = "question_type_name";
	public final static String CQ_TYPE_DATE = "question_type_date";
	/**
	 * This value lacks the type_ part the other CQ_ values share, so use the constant rather than
	 * retype the column name.
	 */
	public final static String CQ_TYPE_STATUS = "question_status";
	/**
	 * SQLite compares column names case-insensitively, so Ext1 and ext1 address the same column.
	 */
	public final static String CQ_TYPE_EXT1 = "Ext1";
	public final static String CQ_TYPE_EXT2 = "Ext2";
	public final static String CQ_TYPE_EXT3 = "Ext3";
	public final static String UA_TB = "union_activity_tb";
	public final static String UA_ID = "activity_id";
	public final static String UA_NAME = "activity_name";
	public final static String UA_CONTENT = "activity_content";
	public final static String UA_IMAGE = "activity_image";
	public final static String UA_STATUS = "activity_status";
	public final static String UA_CREATER = "activity_creater";
	public final static String UA_BEGIN_TIME = "activity_begin_time";
	public final static String UA_ADD = "activity_address";
	public final static String UA_UPDATE_TIME = "activity_last_update_time";
	public final static String UA_ORG = "activity_organizer";
	public final static String UA_END_TIME = "activity_end_time";
	public final static String UA_IN_END = "activity_in_end";
	public final static String UA_BEGIN_DATE = "activity_begin_date";
	public final static String UA_END_DATE = "activity_end_date";
	
}
