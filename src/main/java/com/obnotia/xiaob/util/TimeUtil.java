/*
 * Turns the gap between two millisecond timestamps into one count and a Chinese unit, using the
 * largest unit that fits.
 */
package com.obnotia.xiaob.util;

public class TimeUtil {
	/**
	 * Months count as 30 days and years as 360. For example, a gap of 7,200,000 ms is 120 minutes
	 * (60 or more), which is 2 hours (under 24), giving "2小时". A negative gap falls through to
	 * seconds: -5000 gives "-5秒".
	 */
	public static String beforeTime(long orginTime, long targetime) {
		String time = null;
		long longtime = targetime - orginTime;
		if (longtime / 1000 >= 60) {
			if (longtime / 60000 >= 60) {
				// 六十分钟
				if (longtime / 3600000 >= 24) {
					// 二十四小时
					if (longtime / 86400000 >= 30) {
						// 三十天
						if (longtime / (24L * 60 * 60 * 1000 * 30) >= 12) {
							if (longtime / (24L * 60 * 60 * 1000 * 30 * 12) >= 1) {
								time = longtime / (24L * 60 * 60 * 1000 * 30 * 12) + "年";
							}
						} else {
							time = longtime / (24L * 60 * 60 * 1000 * 30) + "个月";
						}
					} else {
						time = longtime / (60 * 60 * 1000 * 24) + "天";
					}
				} else {
					time = longtime / (60 * 60 * 1000) + "小时";
				}
			} else {
				time = longtime / 60000 + "分";
			}
		} else {
			time = longtime / 1000 + "秒";
		}

		return time;
	}
}
