package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

/**
 * Booked room-nights of one room in one month (6000005, arrays under "1".."12"). The room id
 * is a primitive long because callers compare it with == against HouseState ids.
 */
public class AllMonthDetailInfo implements IWebBeanParam{

	private long roomNumberId;//房间id
	private int total;//已订间夜
	public long getRoomNumberId() {
		return roomNumberId;
	}
	public void setRoomNumberId(long roomNumberId) {
		this.roomNumberId = roomNumberId;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}

}
