/*
 * Plain mutable holder for one viewing plan, read and written only through paired getters and
 * setters with no validation; it implements IWebBeanParam so it can be passed where that web-bean
 * type is expected.
 */
package com.obnotia.xiaob.demo;

import com.obnotia.xiaob.web.util.IWebBeanParam;

/**
 * One viewing plan (8000001 "planList"). planTime and createTime are epoch ms; isVideo 2 is a
 * video viewing.
 */
public class PlanList implements IWebBeanParam{

	private long planId;//看房计划id
	private long planTime;//看房时间
	private long createTime;//创建时间
	private String premisesName;//楼盘名
	/**
	 * Counts start at 0 when never set, which cannot be told apart from an explicit zero.
	 */
	private int roomCount;//室
	private int hallCount;//厅
	private String thumbUrl;//图片
	/**
	 * Stored as given; any value other than the one named in the class Javadoc, including the
	 * default 0, is not a video viewing.
	 */
	private int isVideo;
	private String name;//预约人
	/**
	 * Boxed and so nullable, while contactsPhone is a primitive that reads 0 when unset; callers
	 * must treat the two phone fields differently.
	 */
	private Long mobile;//手机号
	private String contacts;//带看人
	private long contactsPhone;//带看人电话
	/**
	 * Boxed like mobile, so an unset user id is null rather than 0.
	 */
	private Long userId;//用户id
	private String userName;//用户名
	public long getPlanId() {
		return planId;
	}
	public void setPlanId(long planId) {
		this.planId = planId;
	}
	public long getPlanTime() {
		return planTime;
	}
	public void setPlanTime(long planTime) {
		this.planTime = planTime;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getPremisesName() {
		return premisesName;
	}
	public void setPremisesName(String premisesName) {
		this.premisesName = premisesName;
	}
	public int getRoomCount() {
		return roomCount;
	}
	public void setRoomCount(int roomCount) {
		this.roomCount = roomCount;
	}
	public int getHallCount() {
		return hallCount;
	}
	public void setHallCount(int hallCount) {
		this.hallCount = hallCount;
	}
	public String getThumbUrl() {
		return thumbUrl;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	public int getIsVideo() {
		return isVideo;
	}
	public void setIsVideo(int isVideo) {
		this.isVideo = isVideo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Long getMobile() {
		return mobile;
	}
	public void setMobile(Long mobile) {
		this.mobile = mobile;
	}
	public String getContacts() {
		return contacts;
	}
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	public long getContactsPhone() {
		return contactsPhone;
	}
	public void setContactsPhone(long contactsPhone) {
		this.contactsPhone = contactsPhone;
	}
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

}
