/*
 * Pairs a Long remindTime with a money amount kept as a String, so parsing or formatting the
 * amount is left to the reader.
 */
package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

/**
 * 应付列表
 */
public class payablelist implements IWebBeanParam{

	private Long remindTime;
	private String money;
	public Long getRemindTime() {
		return remindTime;
	}
	public void setRemindTime(Long remindTime) {
		this.remindTime = remindTime;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	
	
}
