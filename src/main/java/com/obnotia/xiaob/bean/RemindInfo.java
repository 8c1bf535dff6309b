/*
 * Holds one deposit or outlay reminder: the reminder id, premises, room and storey names, check-in
 * and check-out times, payment and deposit month values, the reminder time and the merchant order
 * id. It is both an IWebBeanParam and Serializable, with nullable fields and plain accessors only.
 */
package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * 
 * <pre>
 * 功能（目前也只做）：」　押金支出消息提醒　bean
 * </pre>
 */
public class RemindInfo implements IWebBeanParam,Serializable {
	
	/**
	 * Identifies this reminder; RemindInfoTo has no matching field.
	 */
	private Long collectRemindId;
	private String permisesName;
	private String roomName;
	/**
	 * Times here are Longs; their unit is not set by this class.
	 */
	private Long checkInTime;//入住时间
	private Long checkOutTime;//离开时间
	/**
	 * The payment and deposit month values are stored as given, with no range check.
	 */
	private Long paymentMonth;//支付
	private Long pledgeMonth;//押金 
	private Long remindTime;//支付时间提醒
	/**
	 * A String, the same type as MERCHANT_ORDER_ID in OrderDetailInfo.
	 */
	private String merchantOrderId;//订单Id
	private String storey;//楼层
	
	public Long getCollectRemindId() {
		return collectRemindId;
	}

	public void setCollectRemindId(Long collectRemindId) {
		this.collectRemindId = collectRemindId;
	}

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

	public Long getCheckInTime() {
		return checkInTime;
	}

	public void setCheckInTime(Long checkInTime) {
		this.checkInTime = checkInTime;
	}

	public Long getCheckOutTime() {
		return checkOutTime;
	}

	public void setCheckOutTime(Long checkOutTime) {
		this.checkOutTime = checkOutTime;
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

	public String getMerchantOrderId() {
		return merchantOrderId;
	}

	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	public String getStorey() {
		return storey;
	}

	public void setStorey(String storey) {
		this.storey = storey;
	}
	
	

}
