package com.obnotia.xiaob.demo;

import com.obnotia.xiaob.web.util.IWebBeanParam;

/**
 * One day row of the house-state grid (6000001 "countList"). time is "MM/dd".
 */
public class HouseCount implements IWebBeanParam{

	private String time;//日期 MM/dd
	private String week;//星期
	private int roomCount;//剩余间数
	private int isDay;//1 今天
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public int getRoomCount() {
		return roomCount;
	}
	public void setRoomCount(int roomCount) {
		this.roomCount = roomCount;
	}
	public int getIsDay() {
		return isDay;
	}
	public void setIsDay(int isDay) {
		this.isDay = isDay;
	}

}
