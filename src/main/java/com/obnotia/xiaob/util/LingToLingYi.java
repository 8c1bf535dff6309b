/*
 * Pads a number to at least two characters with a leading zero.
 */
package com.obnotia.xiaob.util;

/**
 * 把一位数变成两位数
 * 
 */
public class LingToLingYi {
	/**
	 * 十位数之前填充0
	 */
	public static String paddedText;
	/**
	 * For example, 7 gives "07" and 12 gives "12". A negative value such as -3 is also under 10,
	 * so it gives "0-3". The result is kept in the shared static paddedText and also returned.
	 */
	public static String ZeroToZeroOne(int id) {
		if (id < 10) {
			paddedText = "0" + id;
		} else {
			paddedText = Integer.toString(id);
		}
		return paddedText;
	}
}
