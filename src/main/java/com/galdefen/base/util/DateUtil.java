package com.galdefen.base.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	public static final String dateFormatYMD = "yyyy-MM-dd";

	public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

	/** 按格式解析，失败返回 null */
	public static Date StringToDate(String strDate, String format) {
		if (strDate == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(format).parse(strDate);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 把日期串（"yyyy-MM-dd HH:mm:ss" 或 "yyyy-MM-dd"）转成 format 格式，解析不了返回 ""
	 */
	public static String getStringByFormat(String strDate, String format) {
		Date date = StringToDate(strDate, dateFormatYMDHMS);
		if (date == null) {
			date = StringToDate(strDate, dateFormatYMD);
		}
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 生日（"yyyy-M-d" 开头）算周岁，今年生日没过减一岁；解析不了返回 0
	 */
	public static int birthdayToAge(String birthday) {
		Date date = StringToDate(birthday, dateFormatYMD);
		if (date == null) {
			return 0;
		}
		Calendar birth = Calendar.getInstance();
		birth.setTime(date);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age < 0 ? 0 : age;
	}

	/**
	 * 签到是否还在进行：当前时间未过 rmTime（"yyyy-MM-dd HH:mm:ss"）；解析不了为 false
	 */
	public static boolean isCallStatus(String rmTime) {
		Date date = StringToDate(rmTime, dateFormatYMDHMS);
		return date != null && !new Date().after(date);
	}
}
