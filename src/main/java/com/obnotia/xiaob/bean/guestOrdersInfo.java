package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

/**
 * One past order of a guest (guest detail "customerInfo.guestOrders"). The check-in and
 * check-out times are epoch ms.
 */
public class guestOrdersInfo implements IWebBeanParam{

	private String merchantOrderId;//订单Id
	private String permisesName;//楼盘名
	private String roomName;//房号
	private Long checkInTime;//入住时间
	private Long checkOutTime;//离开时间
	public String getMerchantOrderId() {
		return merchantOrderId;
	}
	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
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

}
