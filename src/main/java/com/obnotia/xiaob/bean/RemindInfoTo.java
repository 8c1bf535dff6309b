/*
 * Describes a reminder shown on the outlay page and used to query payment collection data. It
 * shares premises, room, storey, payment month, deposit month and reminder time with RemindInfo,
 * but carries a contract id in place of an order id and adds a start and end time and an amount.
 */
package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 
 * <pre>
 * 功能： 支出页面提醒bean
 * 注释简述： 用来查询支付收款信息
 * </pre>
 */
public class RemindInfoTo implements IWebBeanParam,Serializable {
	
	private String permisesName;
	private String roomName;
	private Long paymentMonth;//支付
	private Long pledgeMonth;//押金 
	private Long remindTime;//支付时间
	/**
	 * startTime and endTime are independent Longs; nothing here checks that start comes before
	 * end.
	 */
	private Long startTime;//开始时间
	private Long endTime;//截至时间
	/**
	 * A String id, unlike the Long ids used elsewhere in these beans.
	 */
	private String contractInfoId;//合同Id
	/**
	 * A nullable Double, not the BigDecimal used for totals in OrderDetailInfo.
	 */
	private Double money;
	private String storey;//楼层
	
	
	
	
	public String getPermisesName() {
		return permisesName;
	}
	public void setPermisesName(String permisesName) {
		this.permisesName = permisesName;
	}
	public String getRoomName() {
		return roomName;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	
	public Long getPaymentMonth() {
		return paymentMonth;
	}
	public void setPaymentMonth(Long paymentMonth) {
		this.paymentMonth = paymentMonth;
	}
	public Long getPledgeMonth() {
		return pledgeMonth;
	}
	public void setPledgeMonth(Long pledgeMonth) {
		this.pledgeMonth = pledgeMonth;
	}
	public Long getRemindTime() {
		return remindTime;
	}
	public void setRemindTime(Long remindTime) {
		this.remindTime = remindTime;
	}
	public Long getStartTime() {
		return startTime;
	}
	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}
	public Long getEndTime() {
		return endTime;
	}
	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}
	public String getContractInfoId() {
		return contractInfoId;
	}
	public void setContractInfoId(String contractInfoId) {
		this.contractInfoId = contractInfoId;
	}
	public Double getMoney() {
		return money;
	}
	public void setMoney(Double money) {
		this.money = money;
	}
	public String getStorey() {
		return storey;
	}
	public void setStorey(String storey) {
		this.storey = storey;
	}
	
	
	
	
	

}
