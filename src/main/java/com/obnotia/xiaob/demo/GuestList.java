/*
 * Holds one tenant entry (customer id, name, mobile, check-out time and inNum) as a serializable
 * bean parameter, and is the element type of OrderDetail's customerList. Every field is boxed, so
 * any value never set stays null. The two-argument constructor fills only name and mobile, and the
 * three-argument one adds the id, so both leave checkOutTime and inNum null.
 */
package com.obnotia.xiaob.demo;

import com.obnotia.xiaob.web.util.IWebBeanParam;

import java.io.Serializable;

public class GuestList implements IWebBeanParam,Serializable{
	private Long merchantCustomerId;//客户id
	private String name;//姓名
	private Long mobile;//手机号
	private Long checkOutTime;//退房住日期
	public Long getMerchantCustomerId() {
		return merchantCustomerId;
	}
	public void setMerchantCustomerId(Long merchantCustomerId) {
		this.merchantCustomerId = merchantCustomerId;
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
	public Long getCheckOutTime() {
		return checkOutTime;
	}
	public void setCheckOutTime(Long checkOutTime) {
		this.checkOutTime = checkOutTime;
	}
	/**
	 * 空构造函数
	 */
	public GuestList(){
		super();
	}
	/**
	 * 带两个参数的构造
	 * @param name 租客姓名
	 * @param mobile 手机号码
	 */
	public GuestList(String name,Long mobile){
		super();
		this.name=name;
		this.mobile=mobile;
	}
	/**
	 * 带三个参数的构造
	 * @param merchantCustomerId 客户id
	 * @param name 租客姓名
	 * @param mobile 手机号码
	 */
	public GuestList(Long merchantCustomerId,String name,Long mobile){
		super();
		this.merchantCustomerId=merchantCustomerId;
		this.name=name;
		this.mobile=mobile;
	}
	private Long inNum;//租仔入住时数

	public Long getInNum() {
		return inNum;
	}
	public void setInNum(Long inNum) {
		this.inNum = inNum;
	}
	
}
