package com.galdefen.base.util;

public class RegexUtil {

	/** 非空（去掉首尾空白后） */
	public static boolean checkNotNull(String str) {
		return str != null && str.trim().length() > 0;
	}

	/** 长度不超过 max */
	public static boolean checkStringLength(String str, int max) {
		return str != null && str.length() <= max;
	}

	/** 手机号：1 开头的 11 位数字 */
	public static boolean isPhone(String str) {
		return str != null && str.matches("1\\d{10}");
	}
}
