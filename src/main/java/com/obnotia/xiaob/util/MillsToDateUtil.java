/*
 * Formats epoch milliseconds as date text and parses date text back to milliseconds, using a new
 * SimpleDateFormat in the device's default time zone on each call.
 */
package com.obnotia.xiaob.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 毫秒与日期文字互转
 */
public class MillsToDateUtil {

	/**
	 * 毫秒 → "yyyy-MM-dd"
	 */
	public static String millToDate(long mill) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(mill));
	}

	/**
	 * 毫秒 → "yyyy-MM-dd HH:mm"
	 */
	public static String millToDateTo(long mill) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(mill));
	}

	/**
	 * "yyyyMMdd" → 当天 0 点的毫秒；无法解析时返回 0
	 */
	public static long DateToMillTo(String date) {
		return parse("yyyyMMdd", date);
	}

	/**
	 * "yyyy-MM-dd" → 当天 0 点的毫秒；无法解析时返回 0
	 */
	public static long DateToMill(String date) {
		return parse("yyyy-MM-dd", date);
	}

	/**
	 * Lenient parsing rolls an out-of-range month into the next year instead of failing; a failed
	 * or null input returns 0, which cannot be told apart from the epoch instant itself.
	 */
	private static long parse(String pattern, String date) {
		try {
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
