/*
 * Plain mutable holder for one guest's personal details and stay history, read and written only
 * through paired getters and setters with no checks or derived values; it implements
 * IWebBeanParam, so it can be passed wherever that web-bean type is expected.
 */
package com.obnotia.xiaob.demo;

import com.obnotia.xiaob.web.util.IWebBeanParam;
import com.obnotia.xiaob.bean.guestOrdersInfo;

import java.util.List;

/**
 * Guest detail (guest detail "customerInfo"). birthday is epoch ms; sex 0 unset, 1 男, 2 女.
 */
public class GuestDetail implements IWebBeanParam{

	private String name;//姓名
	/**
	 * A boxed Long, unlike the other numeric fields, so it is null until set and callers that
	 * unbox it must check first.
	 */
	private Long mobile;//手机号
	/**
	 * Primitive fields start at 0 when never set, which for sex reads as the unset value.
	 */
	private int sex;//性别
	private long birthday;//生日
	private String nation;//民族
	private String papersName;//证件名称
	private String papersNumber;//证件号码
	private String address;//地址
	private String describe;//备注
	/**
	 * The getter returns this same list object and the setter stores the caller's list as given,
	 * so changes on either side are shared; it is null until set.
	 */
	private List<guestOrdersInfo> guestOrders;//入住记录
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
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public long getBirthday() {
		return birthday;
	}
	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}
	public String getNation() {
		return nation;
	}
	public void setNation(String nation) {
		this.nation = nation;
	}
	public String getPapersName() {
		return papersName;
	}
	public void setPapersName(String papersName) {
		this.papersName = papersName;
	}
	public String getPapersNumber() {
		return papersNumber;
	}
	public void setPapersNumber(String papersNumber) {
		this.papersNumber = papersNumber;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public List<guestOrdersInfo> getGuestOrders() {
		return guestOrders;
	}
	public void setGuestOrders(List<guestOrdersInfo> guestOrders) {
		this.guestOrders = guestOrders;
	}

}
