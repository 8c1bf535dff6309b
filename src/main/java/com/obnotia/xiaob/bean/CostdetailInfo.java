/*
 * Web bean for one cost detail row: premises name, income or expense time, amount, payment mode
 * name, creation time, remark, week, and the cost type and cost names. Every time and the week are
 * Strings, and only MONEY is numeric.
 */
package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

import java.math.BigDecimal;

public class CostdetailInfo implements IWebBeanParam {
	
	private String PERMISES_NAME; // 园区名称
	
	private String INCOME_EXPEND_TIME; // 收支时间
	
	/**
	 * MONEY is a BigDecimal, so summing rows needs add rather than +, and equals treats 12.5 and
	 * 12.50 as different while compareTo treats them as equal.
	 */
	private BigDecimal MONEY; // 金额
	
	private String GATHERING_MODE_NAME; // 收款方式名称
	
	private String CREATE_TIME; // 创建时间
	
	private String REMARK; // 备注
	
	private String WEEK; // 所属周
	
	private String COST_TYPE_NAME; // 费用类型名称
	
	private String COST_NAME; // 费用列表名称

	/**
	 * The accessors are not in field order, but each still reads or writes only its own field.
	 */
	public BigDecimal getMONEY() {
		return MONEY;
	}

	public void setMONEY(BigDecimal mONEY) {
		MONEY = mONEY;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	public String getCREATE_TIME() {
		return CREATE_TIME;
	}

	public void setCREATE_TIME(String cREATE_TIME) {
		CREATE_TIME = cREATE_TIME;
	}

	public String getGATHERING_MODE_NAME() {
		return GATHERING_MODE_NAME;
	}

	public void setGATHERING_MODE_NAME(String gATHERING_MODE_NAME) {
		GATHERING_MODE_NAME = gATHERING_MODE_NAME;
	}

	public String getINCOME_EXPEND_TIME() {
		return INCOME_EXPEND_TIME;
	}

	public void setINCOME_EXPEND_TIME(String iNCOME_EXPEND_TIME) {
		INCOME_EXPEND_TIME = iNCOME_EXPEND_TIME;
	}

	public String getCOST_TYPE_NAME() {
		return COST_TYPE_NAME;
	}

	public void setCOST_TYPE_NAME(String cOST_TYPE_NAME) {
		COST_TYPE_NAME = cOST_TYPE_NAME;
	}

	public String getPERMISES_NAME() {
		return PERMISES_NAME;
	}

	public void setPERMISES_NAME(String pERMISES_NAME) {
		PERMISES_NAME = pERMISES_NAME;
	}

	public String getWEEK() {
		return WEEK;
	}

	public void setWEEK(String wEEK) {
		WEEK = wEEK;
	}

	public String getCOST_NAME() {
		return COST_NAME;
	}

	public void setCOST_NAME(String cOST_NAME) {
		COST_NAME = cOST_NAME;
	}
 
}
