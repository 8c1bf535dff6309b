/*
 * Holds one boxed closeTime value that stays null until set, so unboxing it without a check throws
 * a NullPointerException.
 */
package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

public class CloseTime implements IWebBeanParam {

	private Long closeTime;

	public Long getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(Long closeTime) {
		this.closeTime = closeTime;
	}
	
	
}
