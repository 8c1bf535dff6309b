package com.obnotia.xiaob.demo;

import com.obnotia.xiaob.web.util.IWebBeanParam;

/**
 * One room of a premises in the house-state grid (6000002 "houseList"). Ids are primitive longs
 * because callers compare them with ==.
 */
public class HouseState implements IWebBeanParam{

	private long roomNumberId;//房间id
	private long houseId;//房屋id
	private String roomName;//房号
	private String houseIntro;//房型
	private int status;//1 正常 2 脏 3 修 23 脏且修
	public long getRoomNumberId() {
		return roomNumberId;
	}
	public void setRoomNumberId(long roomNumberId) {
		this.roomNumberId = roomNumberId;
	}
	public long getHouseId() {
		return houseId;
	}
	public void setHouseId(long houseId) {
		this.houseId = houseId;
	}
	public String getRoomName() {
		return roomName;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	public String getHouseIntro() {
		return houseIntro;
	}
	public void setHouseIntro(String houseIntro) {
		this.houseIntro = houseIntro;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

}
