/*
 * Checks rules of the shared utility classes with plain JUnit: age from a birthday, phone number
 * shape, the pinyin initial of a name, and how replaceFile rewrites links in HTML.
 */
package com.galdefen.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

import com.galdefen.base.Common;

public class UtilRulesTest {

	/**
	 * Builds a date relative to today as year-month-day with no zero padding, shifting days first
	 * and then years. ymdFrom(1, -32) is tomorrow's date 32 years ago, a birthday not yet reached,
	 * so the age is 31.
	 */
	private static String ymdFrom(int addDays, int addYears) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, addDays);
		c.add(Calendar.YEAR, addYears);
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	@Test
	public void birthdayToAgeCountsOnlyPassedBirthdays() {
		assertEquals(32, DateUtil.birthdayToAge(ymdFrom(0, -32)));
		assertEquals(31, DateUtil.birthdayToAge(ymdFrom(1, -32)));
		assertEquals(0, DateUtil.birthdayToAge(""));
	}

	@Test
	public void isPhoneWantsElevenDigitsFromOne() {
		assertTrue(RegexUtil.isPhone("13800138000"));
		assertFalse(RegexUtil.isPhone("23800138000"));
		assertFalse(RegexUtil.isPhone("1380013800"));
	}

	@Test
	public void alphaOfChineseNameIsItsPinyinInitial() {
		assertEquals("Z", StringUtil.getAlpha(StringUtil.HanyuToPinyin("张三")));
		assertEquals("#", StringUtil.getAlpha(StringUtil.HanyuToPinyin("1号")));
	}

	@Test
	public void replaceFileMakesOnlyRelativeLinksAbsolute() {
		String html = "<img src=\"up/a.jpg\"><img src='/x/b.png'><a href=\"http://o/c\">c</a>";
		// hostEnd is the first '/' after "://", so host keeps only scheme and host. Root-relative
		// paths get just that prefix, while relative ones get the full COMMON_PATH_FILE plus '/'.
		int hostEnd = Common.COMMON_PATH_FILE.indexOf('/', Common.COMMON_PATH_FILE.indexOf("://") + 3);
		String host = Common.COMMON_PATH_FILE.substring(0, hostEnd);
		assertEquals("<img src=\"" + Common.COMMON_PATH_FILE + "/up/a.jpg\"><img src='" + host
				+ "/x/b.png'><a href=\"http://o/c\">c</a>", UtilMethod.replaceFile(html));
	}
}
