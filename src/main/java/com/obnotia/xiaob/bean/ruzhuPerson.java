package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

/**
 * 入住人 of a platform order (order detail "orderPerson").
 */
public class ruzhuPerson implements IWebBeanParam{

	private String name;//姓名
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
