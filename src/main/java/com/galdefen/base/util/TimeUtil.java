/*
 * Converts between Joda DateTime, java.util.Date, strings and millisecond counts using fixed
 * patterns held in shared formatters. Joda formatters are immutable, so the static instances can
 * be used from any thread, while the java.text parser is created per call. The parsing helpers
 * throw on bad input, except getDateByFormat, which returns null.
 */
package com.galdefen.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TimeUtil {

    private static DateTimeFormatter mmssFormatter = DateTimeFormat
            .forPattern("mm:ss");

    private static DateTimeFormatter hhmmFormatter = DateTimeFormat
            .forPattern("HH:mm");

    private static DateTimeFormatter HHmmssFormatter = DateTimeFormat
            .forPattern("HH:mm:ss");

    private static DateTimeFormatter MMDDFormatter = DateTimeFormat
            .forPattern("MM-dd");

    /**
     * Full date-time pattern shared by getDateTime, currentTime, isBeforeNow and isAfterNow.
     */
    private static DateTimeFormatter YYMMFormatter = DateTimeFormat
            .forPattern("yyyy-MM-dd HH:mm:ss");

    private static DateTimeFormatter YMDFormatter = DateTimeFormat
            .forPattern("yyyy-MM-dd");

    DateTime dt = new DateTime();

    TimeUtil() {

    }

    /**
     * 将年月日作为字符串返回回来
     *
     * @param date
     * @return
     */
    public static String getYMD(DateTime date) {
        // Pads month and day to two digits by hand; for example, month 3 and day 7 give "03" and
        // "07". The year is not padded.
        String yy = date.getYear() + "";
        String mm = date.getMonthOfYear() + "";
        String dd = date.getDayOfMonth() + "";
        if (dd.length() < 2) {
            dd = "0" + dd;
        }
        if (mm.length() < 2) {
            mm = "0" + mm;
        }
        return yy + "-" + mm + "-" + dd;
    }

    public static String getMMDD(DateTime date) {
        String mm = date.getMonthOfYear() + "";
        String dd = date.getDayOfMonth() + "";
        if (dd.length() < 2) {
            dd = "0" + dd;
        }
        if (mm.length() < 2) {
            mm = "0" + mm;
        }
        return mm + "-" + dd;
    }

    public static String getHHMM(DateTime date) {
        String hh = date.getHourOfDay() + "";
        String mm = date.getMinuteOfHour() + "";
        // A zero hour or minute is set to "00" directly, and every other value under 10 is padded
        // below, so 9:05 prints as "09:05".
        if (date.getHourOfDay() == 0)
            hh = "00";
        if (date.getMinuteOfHour() == 0)
            mm = "00";

        if (hh.length() < 2) {
            hh = "0" + hh;
        }
        if (mm.length() < 2) {
            mm = "0" + mm;
        }
        return hh + ":" + mm;
    }

    /**
     * 依据format形式将strDate转换成java.util.Date对象
     *
     * @param strDate
     * @param format
     * @return
     */
    public static Date getDateByFormat(String strDate, String format) {
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // failing. Only unparseable text reaches the catch and yields null.
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = mSimpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static DateTime getDateTime(String strDate) {
        // Throws IllegalArgumentException when strDate doesn't match yyyy-MM-dd HH:mm:ss exactly.
        // The result is in the default zone.
        return DateTime.parse(strDate, YYMMFormatter);
    }

    public static DateTime getYMDDateTime(String strDate) {
        return DateTime.parse(strDate, YMDFormatter);
    }

    public static String periodToHHMMss(int duration) {
        // Treats duration as milliseconds since the epoch and prints it in UTC, so 3725000 gives
        // "01:02:05". A duration of 24 hours or more wraps back to 00.
        return HHmmssFormatter.withZoneUTC().print(duration);
    }

    public static String periodToMMss(int duration) {
        // Prints the minutes and seconds of the instant in the default zone and drops hours:
        // 125000 gives "02:05" in a zone with a whole-hour offset, and 3725000 also gives "02:05".
        return mmssFormatter.print(duration);
    }

    public static String currentTime(long time) {
        // time is epoch milliseconds, printed in the default zone with the full date-time pattern.
        return YYMMFormatter.print(time) + "";
    }

    public static String getWeek(DateTime dt) {
        String weekString = "";
        // Joda numbers days 1 for Monday through 7 for Sunday, so the empty default is never
        // returned for a valid DateTime.
        switch (dt.getDayOfWeek()) {
            case 1:
                weekString = "周一";
                break;
            case 2:
                weekString = "周二";
                break;
            case 3:
                weekString = "周三";
                break;
            case 4:
                weekString = "周四";
                break;
            case 5:
                weekString = "周五";
                break;
            case 6:
                weekString = "周六";
                break;
            case 7:
                weekString = "周日";
                break;
        }
        return weekString;
    }

    /**
     * 传入的时间是否在当前时间之前
     *
     * @param strDate
     * @return
     */
    public static boolean isBeforeNow(String strDate) {
        // Propagates the parse exception from getDateTime for malformed input instead of returning
        // false.
        return getDateTime(strDate).isBeforeNow();
    }

    /**
     * 传入的时间是否在当前时间之后
     *
     * @param strDate
     * @return
     */
    public static boolean isAfterNow(String strDate) {
        return getDateTime(strDate).isAfterNow();
    }
}
