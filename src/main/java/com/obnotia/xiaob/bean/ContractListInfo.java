/*
 * Flat web bean for one row of a contract list, with upper-case underscore field names and one
 * getter and setter pair each. Dates and times are held as String, the rent as BigDecimal, ids and
 * counts as Long, and flags as Integer. No field is checked or converted on set.
 */
package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

import java.math.BigDecimal;

public class ContractListInfo implements IWebBeanParam {
	
	/**
	 * Under the JavaBeans naming rule, a getter such as getCONTRACT_INFO_ID keeps CONTRACT_INFO_ID
	 * as its property name, because the first two letters after get are both upper case, so
	 * anything keyed on property names must use the upper-case form.
	 */
	private String CONTRACT_INFO_ID; // 合同id
	
	private Long PREMISES_ID; // 园区
	
	private String ADDRESS; // 地址
	
	private String STOREY; // 楼层
	
	private String ROOM_NAME; // 房间号
	
	/**
	 * CONTRACT_RENTAL is a BigDecimal, whose equals also compares scale: 3000.0 and 3000.00 are
	 * not equal, while compareTo returns 0, so compare rents with compareTo.
	 */
	private BigDecimal CONTRACT_RENTAL; // 月租金
	
	private Long PAYMENT_MONTH; // 支付租金周期
	
	private Long PLEDGE_MONTH; // 缴纳保证金
	
	private String CONTACTS; // 联系人
	
	private String CONTACTS_MANNER; // 联系方式
	
	private String PAYMENT_REMARK; // 账单备注
	
	private String REMARK; // 信息备注
	
	/**
	 * REMIND is boxed, so a row with no value gives null rather than 0; test for null before
	 * unboxing.
	 */
	private Integer REMIND; // 是否提醒
	
	/**
	 * CREATE_DATE and the four date and time fields below are plain String, so their format is
	 * whatever the setter received; nothing here parses or orders them.
	 */
	private String CREATE_DATE; // 创建日期
	
	private Long MERCHANT_ID; // 商户ID
	
	private String PERMISES_NAME; // 园区名称
	
	private String START_DATE; // 开始日期
	
	private String END_DATE; // 结束日期
	
	private String START_TIME; // 开始时间
	
	private String END_TIME; // 结束时间

	private Long REMIND_USER_ID; // 提醒人id
	
	private Long REMIND_USER_TYPE; // 提醒人类型
	
	private Long AHEAD_DAY; // 提醒天数
	
	private Integer IS_EXPIRE;

	public Integer getIS_EXPIRE() {
		return IS_EXPIRE;
	}

	/**
	 * The parameter iS_EXPIRE differs in case from the field IS_EXPIRE, so this unqualified
	 * assignment writes the field, and the property name stays IS_EXPIRE by the same rule as the
	 * other getters.
	 */
	public void setIS_EXPIRE(Integer iS_EXPIRE) {
		IS_EXPIRE = iS_EXPIRE;
	}

	public String getCONTRACT_INFO_ID() {
		return CONTRACT_INFO_ID;
	}

	public void setCONTRACT_INFO_ID(String cONTRACT_INFO_ID) {
		CONTRACT_INFO_ID = cONTRACT_INFO_ID;
	}

	public Long getPREMISES_ID() {
		return PREMISES_ID;
	}

	public void setPREMISES_ID(Long pREMISES_ID) {
		PREMISES_ID = pREMISES_ID;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}

	public String getSTOREY() {
		return STOREY;
	}

	public void setSTOREY(String sTOREY) {
		STOREY = sTOREY;
	}

	public String getROOM_NAME() {
		return ROOM_NAME;
	}

	public void setROOM_NAME(String rOOM_NAME) {
		ROOM_NAME = rOOM_NAME;
	}

	public BigDecimal getCONTRACT_RENTAL() {
		return CONTRACT_RENTAL;
	}

	public void setCONTRACT_RENTAL(BigDecimal cONTRACT_RENTAL) {
		CONTRACT_RENTAL = cONTRACT_RENTAL;
	}

	public Long getPAYMENT_MONTH() {
		return PAYMENT_MONTH;
	}

	public void setPAYMENT_MONTH(Long pAYMENT_MONTH) {
		PAYMENT_MONTH = pAYMENT_MONTH;
	}

	public Long getPLEDGE_MONTH() {
		return PLEDGE_MONTH;
	}

	public void setPLEDGE_MONTH(Long pLEDGE_MONTH) {
		PLEDGE_MONTH = pLEDGE_MONTH;
	}

	public String getCONTACTS() {
		return CONTACTS;
	}

	public void setCONTACTS(String cONTACTS) {
		CONTACTS = cONTACTS;
	}

	public String getCONTACTS_MANNER() {
		return CONTACTS_MANNER;
	}

	public void setCONTACTS_MANNER(String cONTACTS_MANNER) {
		CONTACTS_MANNER = cONTACTS_MANNER;
	}

	public String getPAYMENT_REMARK() {
		return PAYMENT_REMARK;
	}

	public void setPAYMENT_REMARK(String pAYMENT_REMARK) {
		PAYMENT_REMARK = pAYMENT_REMARK;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String rEMARK) {
		REMARK = rEMARK;
	}

	public Integer getREMIND() {
		return REMIND;
	}

	public void setREMIND(Integer rEMIND) {
		REMIND = rEMIND;
	}

	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String cREATE_DATE) {
		CREATE_DATE = cREATE_DATE;
	}

	public Long getMERCHANT_ID() {
		return MERCHANT_ID;
	}

	public void setMERCHANT_ID(Long mERCHANT_ID) {
		MERCHANT_ID = mERCHANT_ID;
	}

	public String getPERMISES_NAME() {
		return PERMISES_NAME;
	}

	public void setPERMISES_NAME(String pERMISES_NAME) {
		PERMISES_NAME = pERMISES_NAME;
	}

	public String getSTART_DATE() {
		return START_DATE;
	}

	public void setSTART_DATE(String sTART_DATE) {
		START_DATE = sTART_DATE;
	}

	public String getEND_DATE() {
		return END_DATE;
	}

	public void setEND_DATE(String eND_DATE) {
		END_DATE = eND_DATE;
	}

	public String getSTART_TIME() {
		return START_TIME;
	}

	public void setSTART_TIME(String sTART_TIME) {
		START_TIME = sTART_TIME;
	}

	public String getEND_TIME() {
		return END_TIME;
	}

	public void setEND_TIME(String eND_TIME) {
		END_TIME = eND_TIME;
	}

	public Long getREMIND_USER_ID() {
		return REMIND_USER_ID;
	}

	public void setREMIND_USER_ID(Long rEMIND_USER_ID) {
		REMIND_USER_ID = rEMIND_USER_ID;
	}

	public Long getREMIND_USER_TYPE() {
		return REMIND_USER_TYPE;
	}

	public void setREMIND_USER_TYPE(Long rEMIND_USER_TYPE) {
		REMIND_USER_TYPE = rEMIND_USER_TYPE;
	}

	public Long getAHEAD_DAY() {
		return AHEAD_DAY;
	}

	public void setAHEAD_DAY(Long aHEAD_DAY) {
		AHEAD_DAY = aHEAD_DAY;
	}
}
