/*
 * Carries the data of one rental order as a serializable bean parameter. This covers the reserver,
 * stay times, room and house ids, customer and correlation lists, product, price and deposit
 * figures, status and reminder settings, with a plain getter and setter per field. No setter
 * checks or converts its value. The list setters store the reference passed in, so later changes
 * to that list show through the order. toString builds a long debug string from the fields.
 */
package com.obnotia.xiaob.demo;

import com.obnotia.xiaob.web.util.IWebBeanParam;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes earlier serialized OrderDetail objects unreadable.
 */
public class OrderDetail implements IWebBeanParam,Serializable{
	private String reservePerson;//预定人姓名
	/**
	 * Mobile numbers and ids declared as primitive long read 0 when unset rather than null; only
	 * the Long and Integer fields further down can signal absence.
	 */
	private long reserveMobile;//预定人手机号
	private long merchantChannelId;//房源渠道Id
	/**
	 * Times are plain longs stored as given with no unit conversion; an unset time reads 0.
	 */
	private long checkInTime;//入住时间
	private long checkOutTime;//退房时间
	private long roomNumberId;//房间号ID
	/**
	 * Serializing an order also serializes each GuestList in this list, which GuestList allows by
	 * implementing Serializable.
	 */
	private List<GuestList> customerList;//租客list
	private List<Correlation> correlationList;//共同居住list
	private String remark;//备注
	private String explain;//试用说明
	private int productInfoId;//商品Id
	private long houseId;//房屋Id
	private long merchantId;//商家id
	/**
	 * modePayment defaults to 0 if never set, which is neither of the two listed modes.
	 */
	private int modePayment;//租赁方式(1合为2分)
	private String merchantOrderId;//商家订单号
	private String source;//规格类型
	/**
	 * Amounts are stored as double with no rounding by the setters; an unset amount reads 0.0.
	 */
	private double total;//押金
	private double proceeds;//收益
	private String houseIntro;//房屋名称
	private String roomName;//房间名称
	private double rentTotal;//租金
	private String logo;//商品图标
	private String productInfoName;//商品名称
	/**
	 * An order whose setStatus was never called reports 0, which lies outside the listed status
	 * values 1 to 6.
	 */
	private int status;//订单状态(1已预约 2去支付,3去取消,4,去续住，5已取消,6已退租)
	/**
	 * Room counts use Number, so any numeric subtype such as Integer or Long can be stored and is
	 * returned as given; unset counts are null.
	 */
	private Number house;//室
	private Number hall;//厅
	private Number tollet;//卫
	private String permisesName;//物业名称
	/**
	 * These six boxed fields are declared last and are not part of the toString output.
	 */
	private Long pledgeMonth;//押付方式押几
	private Long paymentMonth;//押付方式付几
	private Integer aheadDay;//提前天数
	private Integer remindUserType;//提醒人类型
	private Long remindUserId;//提醒人ID
	private Long remindMobile;//提醒人手机号
	public Long getRemindMobile() {
		return remindMobile;
	}
	public void setRemindMobile(Long remindMobile) {
		this.remindMobile = remindMobile;
	}
	public Long getRemindUserId() {
		return remindUserId;
	}
	public void setRemindUserId(Long remindUserId) {
		this.remindUserId = remindUserId;
	}
	public Integer getRemindUserType() {
		return remindUserType;
	}
	public void setRemindUserType(Integer remindUserType) {
		this.remindUserType = remindUserType;
	}
	public Integer getAheadDay() {
		return aheadDay;
	}
	public void setAheadDay(Integer aheadDay) {
		this.aheadDay = aheadDay;
	}
	public Long getPledgeMonth() {
		return pledgeMonth;
	}
	public void setPledgeMonth(Long pledgeMonth) {
		this.pledgeMonth = pledgeMonth;
	}
	public Long getPaymentMonth() {
		return paymentMonth;
	}
	public void setPaymentMonth(Long paymentMonth) {
		this.paymentMonth = paymentMonth;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getProductInfoName() {
		return productInfoName;
	}
	public void setProductInfoName(String productInfoName) {
		this.productInfoName = productInfoName;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public double getRentTotal() {
		return rentTotal;
	}
	public void setRentTotal(double rentTotal) {
		this.rentTotal = rentTotal;
	}
	public String getHouseIntro() {
		return houseIntro;
	}
	public void setHouseIntro(String houseIntro) {
		this.houseIntro = houseIntro;
	}
	public String getRoomName() {
		return roomName;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	public double getTotal() {
		return total;
	}
	public void setTotal(double total) {
		this.total = total;
	}
	public double getProceeds() {
		return proceeds;
	}
	public void setProceeds(double proceeds) {
		this.proceeds = proceeds;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}

	public String getMerchantOrderId() {
		return merchantOrderId;
	}
	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}
	public int getModePayment() {
		return modePayment;
	}
	public void setModePayment(int modePayment) {
		this.modePayment = modePayment;
	}
	public String getReservePerson() {
		return reservePerson;
	}
	public void setReservePerson(String reservePerson) {
		this.reservePerson = reservePerson;
	}
	public long getReserveMobile() {
		return reserveMobile;
	}
	public void setReserveMobile(long reserveMobile) {
		this.reserveMobile = reserveMobile;
	}
	public long getMerchantChannelId() {
		return merchantChannelId;
	}
	public void setMerchantChannelId(long merchantChannelId) {
		this.merchantChannelId = merchantChannelId;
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
	public long getRoomNumberId() {
		return roomNumberId;
	}
	public void setRoomNumberId(long roomNumberId) {
		this.roomNumberId = roomNumberId;
	}
	public List<GuestList> getCustomerList() {
		return customerList;
	}
	public void setCustomerList(List<GuestList> customerList) {
		this.customerList = customerList;
	}
	public List<Correlation> getCorrelationList() {
		return correlationList;
	}
	public void setCorrelationList(List<Correlation> correlationList) {
		this.correlationList = correlationList;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	public int getProductInfoId() {
		return productInfoId;
	}
	public void setProductInfoId(int productInfoId) {
		this.productInfoId = productInfoId;
	}
	public long getHouseId() {
		return houseId;
	}
	public void setHouseId(long houseId) {
		this.houseId = houseId;
	}
	public long getMerchantId() {
		return merchantId;
	}
	public void setMerchantId(long merchantId) {
		this.merchantId = merchantId;
	}
	public Number getHouse() {
		return house;
	}
	public void setHouse(Number house) {
		this.house = house;
	}
	public Number getHall() {
		return hall;
	}
	public void setHall(Number hall) {
		this.hall = hall;
	}
	public Number getTollet() {
		return tollet;
	}
	public void setTollet(Number tollet) {
		this.tollet = tollet;
	}
	public String getPermisesName() {
		return permisesName;
	}
	public void setPermisesName(String permisesName) {
		this.permisesName = permisesName;
	}
	@Override
	public String toString() {
		// Prints each field from reservePerson to permisesName twice, once directly and once
		// through its getter, which returns the same field; for example, status 2 shows as
		// status=2 and getStatus()=2. customerList prints each GuestList in Object's class@hash
		// form, since GuestList defines no toString. The tail adds getClass(), the identity
		// hashCode() and super.toString(), which is Object's class@hex-hash form because this
		// class extends no other class.
		return "OrderDetail [reservePerson=" + reservePerson
				+ ", reserveMobile=" + reserveMobile + ", merchantChannelId="
				+ merchantChannelId + ", checkInTime=" + checkInTime
				+ ", checkOutTime=" + checkOutTime + ", roomNumberId="
				+ roomNumberId + ", customerList=" + customerList
				+ ", correlationList=" + correlationList + ", remark=" + remark
				+ ", explain=" + explain + ", productInfoId=" + productInfoId
				+ ", houseId=" + houseId + ", merchantId=" + merchantId
				+ ", modePayment=" + modePayment + ", merchantOrderId="
				+ merchantOrderId + ", source=" + source + ", total=" + total
				+ ", proceeds=" + proceeds + ", houseIntro=" + houseIntro
				+ ", roomName=" + roomName + ", rentTotal=" + rentTotal
				+ ", logo=" + logo + ", productInfoName=" + productInfoName
				+ ", status=" + status + ", house=" + house + ", hall=" + hall
				+ ", tollet=" + tollet + ", permisesName=" + permisesName
				+ ", getStatus()=" + getStatus() + ", getProductInfoName()="
				+ getProductInfoName() + ", getLogo()=" + getLogo()
				+ ", getRentTotal()=" + getRentTotal() + ", getHouseIntro()="
				+ getHouseIntro() + ", getRoomName()=" + getRoomName()
				+ ", getTotal()=" + getTotal() + ", getProceeds()="
				+ getProceeds() + ", getSource()=" + getSource()
				+ ", getMerchantOrderId()=" + getMerchantOrderId()
				+ ", getModePayment()=" + getModePayment()
				+ ", getReservePerson()=" + getReservePerson()
				+ ", getReserveMobile()=" + getReserveMobile()
				+ ", getMerchantChannelId()=" + getMerchantChannelId()
				+ ", getCheckInTime()=" + getCheckInTime()
				+ ", getCheckOutTime()=" + getCheckOutTime()
				+ ", getRoomNumberId()=" + getRoomNumberId()
				+ ", getCustomerList()=" + getCustomerList()
				+ ", getCorrelationList()=" + getCorrelationList()
				+ ", getRemark()=" + getRemark() + ", getExplain()="
				+ getExplain() + ", getProductInfoId()=" + getProductInfoId()
				+ ", getHouseId()=" + getHouseId() + ", getMerchantId()="
				+ getMerchantId() + ", getHouse()=" + getHouse()
				+ ", getHall()=" + getHall() + ", getTollet()=" + getTollet()
				+ ", getPermisesName()=" + getPermisesName() + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}
	
	
}
