package com.galdefen.base.util;

import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class StringUtil {

	/** null 或 "" 为空 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** 转换失败返回 0 */
	public static int parseInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 汉字转拼音（小写、无声调），其他字符原样保留，如 "张三a" 得 "zhangsana"
	 */
	public static String HanyuToPinyin(String str) {
		if (str == null) {
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (py != null && py.length > 0) {
				sb.append(py[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 取首字母：null 得 " "，空白得 "#"，英文字母得其大写，其他得 "#"
	 */
	public static String getAlpha(String str) {
		if (str == null) {
			return " ";
		} else if (str.trim().length() == 0) {
			return "#";
		}
		String c = str.trim().substring(0, 1);
		// 正则表达式，判断首字母是否是英文字母
		if (Pattern.matches("^[A-Za-z]+$", c)) {
			return c.toUpperCase();
		}
		return "#";
	}
}
