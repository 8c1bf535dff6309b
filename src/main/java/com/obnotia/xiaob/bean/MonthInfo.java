package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

/**
 * One month of the long-stay year (6000003 "months", one entry per month).
 */
public class MonthInfo implements IWebBeanParam{

	private int surplustotal;//剩余间夜
	public int getSurplustotal() {
		return surplustotal;
	}
	public void setSurplustotal(int surplustotal) {
		this.surplustotal = surplustotal;
	}

}
