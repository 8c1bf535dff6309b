/*
 * Web bean carrying a contract's term and place: start and end times as Long, address, floor, room
 * and premises name as String, and two month counts as Integer.
 */
package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

public class ContractInfoTo implements IWebBeanParam{

	/**
	 * The setters store any value, null included, and nothing here checks that endTime comes after
	 * startTime.
	 */
	private Long startTime;     //合同起始时间
	private String address;
	private String roomName;
	private String storey;
	private Long endTime;      //合同结束时间
	private String permisesName;
	/**
	 * paymentMonth and pledgeMonth are Integer here, while ContractListInfo and
	 * MamahoeOrderDetailInfoTo hold same-named values as Long, so copying between them needs a
	 * null check and a conversion such as Long.intValue().
	 */
	private Integer paymentMonth;
	private Integer pledgeMonth;
	
	public Long getStartTime() {
		return startTime;
	}
	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getRoomName() {
		return roomName;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	public String getStorey() {
		return storey;
	}
	public void setStorey(String storey) {
		this.storey = storey;
	}
	public Long getEndTime() {
		return endTime;
	}
	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}
	public String getPermisesName() {
		return permisesName;
	}
	public void setPermisesName(String permisesName) {
		this.permisesName = permisesName;
	}
	public Integer getPaymentMonth() {
		return paymentMonth;
	}
	public void setPaymentMonth(Integer paymentMonth) {
		this.paymentMonth = paymentMonth;
	}
	public Integer getPledgeMonth() {
		return pledgeMonth;
	}
	public void setPledgeMonth(Integer pledgeMonth) {
		this.pledgeMonth = pledgeMonth;
	}
	
	

}
