/*
 * Holds only a static database handle from BaseDBHelper, fetched when the class is initialized.
 */
package com.galdefen.business.sys.dao;

import android.database.sqlite.SQLiteDatabase;

import com.galdefen.base.BaseDBHelper;

public class LoginDao {

	private static SQLiteDatabase db = BaseDBHelper.getDatabase();
	
}
