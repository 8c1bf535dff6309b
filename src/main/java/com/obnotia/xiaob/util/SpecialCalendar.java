/*
 * Static calendar helpers: leap-year test, days in a month, and the whole days between two
 * yyyyMMdd strings.
 */
package com.obnotia.xiaob.util;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 日历计算：闰年、某月天数、两个日期相隔天数
 */
public class SpecialCalendar {

	/**
	 * 判断是否是闰年：能被 400 整除，或能被 4 整除但不能被 100 整除
	 */
	public static boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	/**
	 * 获取某月的天数，month 为 1-12
	 */
	public static int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
		case 2:
			return isLeapyear ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			// Any month outside 2, 4, 6, 9 and 11, including out-of-range values such as 13, gets
			// 31.
			return 31;
		}
	}

	/**
	 * 两个 yyyyMMdd 日期相隔的整天数（to - from，即间夜数）；日期无法解析时返回 0
	 */
	public static int getdisDays(String from, String to) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// UTC has no daylight-saving shifts, so the difference between two midnights is always a
		// whole number of days.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			// If to is three days after from, this gives 3 × 86400000 / 86400000 = 3; if to is
			// earlier, the result is negative.
			return (int) ((sdf.parse(to).getTime() - sdf.parse(from).getTime()) / (24L * 60 * 60 * 1000));
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
