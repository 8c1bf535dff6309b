/*
 * Carries a list of AllMonthDetailInfo records as one web bean; the list is stored and returned by
 * the same reference, with no copy.
 */
package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

import java.util.List;

public class AllMonthInfo implements IWebBeanParam {
	
	private List<AllMonthDetailInfo> list;

	public List<AllMonthDetailInfo> getList() {
		return list;
	}

	public void setList(List<AllMonthDetailInfo> list) {
		this.list = list;
	}

	
	
}
