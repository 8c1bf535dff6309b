/*
 * Holds one premises list entry, a Long PREMISES_ID and a String PERMISES_NAME, each exposed under
 * the same upper-case spelling.
 */
package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

/**
 * 公寓列表
 * 
 */
public class PermisesListInfo implements IWebBeanParam{
	private Long PREMISES_ID;
	private String PERMISES_NAME;
	public Long getPREMISES_ID() {
		return PREMISES_ID;
	}
	public void setPREMISES_ID(Long pREMISES_ID) {
		PREMISES_ID = pREMISES_ID;
	}
	public String getPERMISES_NAME() {
		return PERMISES_NAME;
	}
	public void setPERMISES_NAME(String pERMISES_NAME) {
		PERMISES_NAME = pERMISES_NAME;
	}
	
	
}
