/*
 * Flat web bean for one order row, with upper-case underscore field names and one getter and
 * setter pair each. Times, ids, status codes and ORDER_AN_MOBILE are Long, names and text are
 * String, and PRICE is BigDecimal. The accessors appear in a different order from the fields, but
 * each maps to its own field.
 */
package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

import java.math.BigDecimal;

public class MamahoeOrderDetailInfo implements IWebBeanParam {

	private Long ORDER_ID;
	
	private String ORDER_SOURCE;
	
	private String PRODUCT_INFO_NAME;
	
	/**
	 * ORDER_AN_MOBILE is a Long, so a value written with a leading 0 or a plus sign cannot be kept
	 * as typed, while an 11-digit number fits well within the range of Long.
	 */
	private Long ORDER_AN_MOBILE;
	
	/**
	 * ORDER_DESC is typed Long, so only whole numbers fit.
	 */
	private Long ORDER_DESC;
	
	/**
	 * CREATE_TIME, CHECK_IN_TIME and CHECK_OUT_TIME are Long, unlike the String date fields of
	 * ContractListInfo, and nothing here converts them or checks that check-out follows check-in.
	 */
	private Long CREATE_TIME;
	
	/**
	 * STATUS, PAYMENT_STATUS, ORDER_TYPE and MODE_PAYMENT are bare Long codes whose meanings are
	 * not defined in this class, and each is null when unset.
	 */
	private Long STATUS;
	
	private String TENANCY;
	
	private Long PAYMENT_STATUS;
	
	private Long ORDER_TYPE;
	
	private String PERMISES_NAME;
	
	/**
	 * PRICE uses BigDecimal, so compare it with compareTo, because equals also weighs scale.
	 */
	private BigDecimal PRICE;
	
	private Long HOUSE_ID;
	
	private Long PREMISES_ID;
	
	private String ORDER_AN_NAME;
	
	private Long CHECK_IN_TIME;
	
	private Long CHECK_OUT_TIME;
	
	private Long MODE_PAYMENT;
	
	private String HOUSE_INTRO;
	
	private String SERVICE_COMMENT;

	public String getSERVICE_COMMENT() {
		return SERVICE_COMMENT;
	}

	public void setSERVICE_COMMENT(String sERVICE_COMMENT) {
		SERVICE_COMMENT = sERVICE_COMMENT;
	}

	public String getPERMISES_NAME() {
		return PERMISES_NAME;
	}

	public void setPERMISES_NAME(String pERMISES_NAME) {
		PERMISES_NAME = pERMISES_NAME;
	}

	public BigDecimal getPRICE() {
		return PRICE;
	}

	public void setPRICE(BigDecimal pRICE) {
		PRICE = pRICE;
	}

	public Long getHOUSE_ID() {
		return HOUSE_ID;
	}

	public void setHOUSE_ID(Long hOUSE_ID) {
		HOUSE_ID = hOUSE_ID;
	}

	public String getORDER_AN_NAME() {
		return ORDER_AN_NAME;
	}

	public void setORDER_AN_NAME(String oRDER_AN_NAME) {
		ORDER_AN_NAME = oRDER_AN_NAME;
	}

	public Long getCHECK_OUT_TIME() {
		return CHECK_OUT_TIME;
	}

	public void setCHECK_OUT_TIME(Long cHECK_OUT_TIME) {
		CHECK_OUT_TIME = cHECK_OUT_TIME;
	}

	public Long getMODE_PAYMENT() {
		return MODE_PAYMENT;
	}

	public void setMODE_PAYMENT(Long mODE_PAYMENT) {
		MODE_PAYMENT = mODE_PAYMENT;
	}

	public String getHOUSE_INTRO() {
		return HOUSE_INTRO;
	}

	public void setHOUSE_INTRO(String hOUSE_INTRO) {
		HOUSE_INTRO = hOUSE_INTRO;
	}

	public Long getORDER_TYPE() {
		return ORDER_TYPE;
	}

	public void setORDER_TYPE(Long oRDER_TYPE) {
		ORDER_TYPE = oRDER_TYPE;
	}

	public Long getCHECK_IN_TIME() {
		return CHECK_IN_TIME;
	}

	public void setCHECK_IN_TIME(Long cHECK_IN_TIME) {
		CHECK_IN_TIME = cHECK_IN_TIME;
	}

	public Long getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(Long sTATUS) {
		STATUS = sTATUS;
	}

	public String getTENANCY() {
		return TENANCY;
	}

	public void setTENANCY(String tENANCY) {
		TENANCY = tENANCY;
	}

	public Long getPAYMENT_STATUS() {
		return PAYMENT_STATUS;
	}

	public void setPAYMENT_STATUS(Long pAYMENT_STATUS) {
		PAYMENT_STATUS = pAYMENT_STATUS;
	}

	public Long getORDER_ID() {
		return ORDER_ID;
	}

	public void setORDER_ID(Long oRDER_ID) {
		ORDER_ID = oRDER_ID;
	}

	public String getORDER_SOURCE() {
		return ORDER_SOURCE;
	}

	public void setORDER_SOURCE(String oRDER_SOURCE) {
		ORDER_SOURCE = oRDER_SOURCE;
	}

	public String getPRODUCT_INFO_NAME() {
		return PRODUCT_INFO_NAME;
	}

	public void setPRODUCT_INFO_NAME(String pRODUCT_INFO_NAME) {
		PRODUCT_INFO_NAME = pRODUCT_INFO_NAME;
	}

	public Long getORDER_AN_MOBILE() {
		return ORDER_AN_MOBILE;
	}

	public void setORDER_AN_MOBILE(Long oRDER_AN_MOBILE) {
		ORDER_AN_MOBILE = oRDER_AN_MOBILE;
	}

	public Long getORDER_DESC() {
		return ORDER_DESC;
	}

	public void setORDER_DESC(Long oRDER_DESC) {
		ORDER_DESC = oRDER_DESC;
	}

	public Long getCREATE_TIME() {
		return CREATE_TIME;
	}

	public void setCREATE_TIME(Long cREATE_TIME) {
		CREATE_TIME = cREATE_TIME;
	}

	public Long getPREMISES_ID() {
		return PREMISES_ID;
	}

	public void setPREMISES_ID(Long pREMISES_ID) {
		PREMISES_ID = pREMISES_ID;
	}
	
	
	
}
