package com.obnotia.xiaob.util;

/**
 * 闰年与某月天数（同 SpecialCalendar）
 */
public class DaysUtil {

	/**
	 * @return true 为闰年
	 */
	public boolean isLeapYear(int year) {
		return SpecialCalendar.isLeapYear(year);
	}

	/**
	 * month 为 1-12
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		return SpecialCalendar.getDaysOfMonth(isLeapyear, month);
	}
}
