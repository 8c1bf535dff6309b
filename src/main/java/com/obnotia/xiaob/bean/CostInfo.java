/*
 * Holds one cost entry's id, name, status, order, merchant id, cost type id and WHETHER value
 * behind plain accessors.
 */
package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

public class CostInfo implements IWebBeanParam {
	
	/**
	 * COST_ID, MERCHANT_ID and COST_TYPE_ID are primitive long, so an unset one reads 0, not null,
	 * and passing a null Long to their setters throws a NullPointerException on unboxing; STATUS,
	 * ORDER_BY and WHETHER are boxed and read null when unset.
	 */
	private long COST_ID;
	
	private String COST_NAME;
	
	private Integer STATUS;
	
	private Integer ORDER_BY;
	
	private long MERCHANT_ID;
	
	private long COST_TYPE_ID;
	
	private Long WHETHER;

	public long getCOST_ID() {
		return COST_ID;
	}

	public void setCOST_ID(long cOST_ID) {
		COST_ID = cOST_ID;
	}

	public String getCOST_NAME() {
		return COST_NAME;
	}

	public void setCOST_NAME(String cOST_NAME) {
		COST_NAME = cOST_NAME;
	}

	public Integer getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(Integer sTATUS) {
		STATUS = sTATUS;
	}

	public Integer getORDER_BY() {
		return ORDER_BY;
	}

	public void setORDER_BY(Integer oRDER_BY) {
		ORDER_BY = oRDER_BY;
	}

	public long getMERCHANT_ID() {
		return MERCHANT_ID;
	}

	public void setMERCHANT_ID(long mERCHANT_ID) {
		MERCHANT_ID = mERCHANT_ID;
	}

	public long getCOST_TYPE_ID() {
		return COST_TYPE_ID;
	}

	public void setCOST_TYPE_ID(long cOST_TYPE_ID) {
		COST_TYPE_ID = cOST_TYPE_ID;
	}

	public Long getWHETHER() {
		return WHETHER;
	}

	public void setWHETHER(Long wHETHER) {
		WHETHER = wHETHER;
	}
	
	
}
