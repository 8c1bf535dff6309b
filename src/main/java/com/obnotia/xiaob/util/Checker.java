package com.obnotia.xiaob.util;

/**
 * 输入校验
 */
public class Checker {

	/**
	 * 大陆手机号：1 开头的 11 位数字（第二位 3-9），只含数字
	 */
	public static boolean checkTelNum(String tel) {
		return tel.matches("1[3-9]\\d{9}");
	}
}
