package com.obnotia.xiaob.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 毫秒与日期文字互转
 */
public class MillsToDataUtil {

	/**
	 * 毫秒 → "yyyy-MM-dd"
	 */
	public static String millToData(long mill) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(mill));
	}

	/**
	 * 毫秒 → "yyyy-MM-dd HH:mm"
	 */
	public static String millToDataTo(long mill) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(mill));
	}

	/**
	 * "yyyyMMdd" → 当天 0 点的毫秒；无法解析时返回 0
	 */
	public static long DataToMillTo(String data) {
		return parse("yyyyMMdd", data);
	}

	/**
	 * "yyyy-MM-dd" → 当天 0 点的毫秒；无法解析时返回 0
	 */
	public static long DataToMill(String data) {
		return parse("yyyy-MM-dd", data);
	}

	private static long parse(String pattern, String data) {
		try {
			return new SimpleDateFormat(pattern).parse(data).getTime();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
