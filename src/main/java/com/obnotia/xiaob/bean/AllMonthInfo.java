package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

import java.util.List;

/**
 * Each instance holds a single list and nothing else.
 */
public class AllMonthInfo implements IWebBeanParam {
	
	private List<AllMonthDetailIndo> list;

	public List<AllMonthDetailIndo> getList() {
		return list;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show here.
	 */
	public void setList(List<AllMonthDetailIndo> list) {
		this.list = list;
	}

	
	
}
