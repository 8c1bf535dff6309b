/*
 * Plain mutable holder for one order in the house-state grid, read and written only through paired
 * getters and setters; it implements IWebBeanParam so it can be passed where that web-bean type is
 * expected, and nothing here computes one field from another.
 */
package com.obnotia.xiaob.demo;

import com.obnotia.xiaob.web.util.IWebBeanParam;

/**
 * An order placed in the house-state grid (7000001 "orderList"). checkInTime and checkOutTime
 * are epoch ms; s_checkInTime, s_checkOutTime ("MM/dd") and days are set by the screen.
 */
public class HouseOrderList implements IWebBeanParam{

	private String merchantOrderId;//订单Id
	/**
	 * Primitive long, so an order whose room was never set reports 0 rather than null.
	 */
	private long roomNumberId;//房间id
	private String reservePerson;//预订人
	private String source;//订单来源
	/**
	 * Stored exactly as given; this class does not check or map the status value.
	 */
	private int status;//订单状态
	private long checkInTime;//入住时间
	private long checkOutTime;//离开时间
	/**
	 * Not derived from checkInTime or checkOutTime here, so setting a long time leaves its text
	 * form unchanged, and both must be set together to stay consistent.
	 */
	private String s_checkInTime;
	private String s_checkOutTime;
	/**
	 * Stored as given, with no check against the difference between the two check times.
	 */
	private int days;
	public String getMerchantOrderId() {
		return merchantOrderId;
	}
	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}
	public long getRoomNumberId() {
		return roomNumberId;
	}
	public void setRoomNumberId(long roomNumberId) {
		this.roomNumberId = roomNumberId;
	}
	public String getReservePerson() {
		return reservePerson;
	}
	public void setReservePerson(String reservePerson) {
		this.reservePerson = reservePerson;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public long getCheckInTime() {
		return checkInTime;
	}
	public void setCheckInTime(long checkInTime) {
		this.checkInTime = checkInTime;
	}
	public long getCheckOutTime() {
		return checkOutTime;
	}
	public void setCheckOutTime(long checkOutTime) {
		this.checkOutTime = checkOutTime;
	}
	public String getS_checkInTime() {
		return s_checkInTime;
	}
	public void setS_checkInTime(String s_checkInTime) {
		this.s_checkInTime = s_checkInTime;
	}
	public String getS_checkOutTime() {
		return s_checkOutTime;
	}
	public void setS_checkOutTime(String s_checkOutTime) {
		this.s_checkOutTime = s_checkOutTime;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}

}
