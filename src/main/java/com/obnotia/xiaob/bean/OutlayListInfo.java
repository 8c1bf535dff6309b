/*
 * Describes one outlay (expense) list entry: a cost id, its cost type id, a cost name and a
 * WHETHER flag, all nullable and set only through setters.
 */
package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

//支出列表类
public class OutlayListInfo implements IWebBeanParam{
	private Long cost_id;//费用ID
	private Long cost_type_id;//费用类型ID
	private String cost_name;//费用名称
	/**
	 * A Long rather than a boolean; this class does not limit which values it may take.
	 */
	private Long WHETHER;//是否需填写月份
	public Long getCost_id() {
		return cost_id;
	}
	public void setCost_id(Long cost_id) {
		this.cost_id = cost_id;
	}
	public Long getCost_type_id() {
		return cost_type_id;
	}
	public void setCost_type_id(Long cost_type_id) {
		this.cost_type_id = cost_type_id;
	}
	public String getCost_name() {
		return cost_name;
	}
	public void setCost_name(String cost_name) {
		this.cost_name = cost_name;
	}
	public Long getWHETHER() {
		return WHETHER;
	}
	public void setWHETHER(Long wHETHER) {
		WHETHER = wHETHER;
	}
}
