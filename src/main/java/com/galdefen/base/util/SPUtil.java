package com.galdefen.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdefen.base.BaseApplication;
import com.galdefen.base.Constants;

/**
 * SharedPreferences 存取，文件名 Constants.SP_NAME
 */
public class SPUtil {

	private static SharedPreferences getSP() {
		return BaseApplication.getApplication().getSharedPreferences(
				Constants.SP_NAME, Context.MODE_PRIVATE);
	}

	/** 没有值时返回 "" */
	public static String getString(String key) {
		return getString(key, "");
	}

	public static String getString(String key, String defValue) {
		return getSP().getString(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getSP().getBoolean(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return getSP().getInt(key, defValue);
	}

	public static boolean putString(String key, String value) {
		return getSP().edit().putString(key, value).commit();
	}

	public static boolean putBoolean(String key, boolean value) {
		return getSP().edit().putBoolean(key, value).commit();
	}

	public static boolean putInt(String key, int value) {
		return getSP().edit().putInt(key, value).commit();
	}

	/** 清空全部数据（退出登录） */
	public static void clearData() {
		getSP().edit().clear().commit();
	}
}
