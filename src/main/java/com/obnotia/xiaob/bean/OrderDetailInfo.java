/*
 * Holds the fields of one order detail as plain get/set pairs with no checks or logic, so every
 * value stays null until its setter runs. Field names are upper-case, and each getter and setter
 * keeps that spelling, for example getMERCHANT_ORDER_ID reads MERCHANT_ORDER_ID.
 */
package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

import java.math.BigDecimal;

/**
 * 
 * <pre>
 * 功能： 订单详情Bean 
 * </pre>
 */
public class OrderDetailInfo implements IWebBeanParam {

	private String MERCHANT_ORDER_ID;
	private String PERMISES_NAME;
	private String CHANNEL_NAME;
	private String RESERVE_PERSON;
	/**
	 * Stored as a Long rather than a String, so it holds only digits and any leading zero is lost.
	 */
	private Long RESERVE_MOBILE;
	/**
	 * Kept as a String; this class does no parsing or formatting of it.
	 */
	private String CREATE_TIME;
	private String STATUS;
	/**
	 * BigDecimal keeps the amount as an exact decimal; this class does not relate RENT_TOTAL to
	 * TOTAL.
	 */
	private BigDecimal RENT_TOTAL;
	private BigDecimal TOTAL;
	private String EXPLAIN;
	/**
	 * Both check-in and check-out times are Strings, unlike the Long times in RemindInfo.
	 */
	private String CHECK_IN_TIME;// 入住时间
	private String CHECK_OUT_TIME;// 离开时间
	
	
	public String getMERCHANT_ORDER_ID() {
		return MERCHANT_ORDER_ID;
	}
	public void setMERCHANT_ORDER_ID(String mERCHANT_ORDER_ID) {
		MERCHANT_ORDER_ID = mERCHANT_ORDER_ID;
	}
	public String getPERMISES_NAME() {
		return PERMISES_NAME;
	}
	public void setPERMISES_NAME(String pERMISES_NAME) {
		PERMISES_NAME = pERMISES_NAME;
	}
	public String getCHANNEL_NAME() {
		return CHANNEL_NAME;
	}
	public void setCHANNEL_NAME(String cHANNEL_NAME) {
		CHANNEL_NAME = cHANNEL_NAME;
	}
	public String getRESERVE_PERSON() {
		return RESERVE_PERSON;
	}
	public void setRESERVE_PERSON(String rESERVE_PERSON) {
		RESERVE_PERSON = rESERVE_PERSON;
	}
	public Long getRESERVE_MOBILE() {
		return RESERVE_MOBILE;
	}
	public void setRESERVE_MOBILE(Long rESERVE_MOBILE) {
		RESERVE_MOBILE = rESERVE_MOBILE;
	}
	public String getCREATE_TIME() {
		return CREATE_TIME;
	}
	public void setCREATE_TIME(String cREATE_TIME) {
		CREATE_TIME = cREATE_TIME;
	}
	public String getSTATUS() {
		return STATUS;
	}
	public void setSTATUS(String sTATUS) {
		STATUS = sTATUS;
	}
	public BigDecimal getRENT_TOTAL() {
		return RENT_TOTAL;
	}
	public void setRENT_TOTAL(BigDecimal rENT_TOTAL) {
		RENT_TOTAL = rENT_TOTAL;
	}
	public BigDecimal getTOTAL() {
		return TOTAL;
	}
	public void setTOTAL(BigDecimal tOTAL) {
		TOTAL = tOTAL;
	}
	public String getEXPLAIN() {
		return EXPLAIN;
	}
	public void setEXPLAIN(String eXPLAIN) {
		EXPLAIN = eXPLAIN;
	}
	public String getCHECK_IN_TIME() {
		return CHECK_IN_TIME;
	}
	public void setCHECK_IN_TIME(String cHECK_IN_TIME) {
		CHECK_IN_TIME = cHECK_IN_TIME;
	}
	public String getCHECK_OUT_TIME() {
		return CHECK_OUT_TIME;
	}
	public void setCHECK_OUT_TIME(String cHECK_OUT_TIME) {
		CHECK_OUT_TIME = cHECK_OUT_TIME;
	}	
	
}
