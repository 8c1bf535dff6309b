package com.obnotia.xiaob.demo;

import com.obnotia.xiaob.web.util.IWebBeanParam;

/**
 * Free room of a house (room query "houseRoomlist"); houseName is the room label shown in the picker.
 */
public class RoomInfo implements IWebBeanParam{

	private long roomNumberId;//房间id
	private String houseName;//房号
	public long getRoomNumberId() {
		return roomNumberId;
	}
	public void setRoomNumberId(long roomNumberId) {
		this.roomNumberId = roomNumberId;
	}
	public String getHouseName() {
		return houseName;
	}
	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

}
