/*
 * Holds app-wide mutable static values: page result codes, and the currently chosen premises id
 * and name, which start at 0 and null.
 */
package com.obnotia.xiaob.util;

public class CommonUtil {
	// 点击房客页面返回的值
	public static int guest_back = 0;
	// 关联住户页面跳转到创建关联页面的code
	public static int correlation_back = 1;
	// 关联住户页面跳转到编辑关联页面的code
	public static int correlation_back_edit = 2;

	public static long premisesId = 0;
	public static String premisesName = null;
	
}
