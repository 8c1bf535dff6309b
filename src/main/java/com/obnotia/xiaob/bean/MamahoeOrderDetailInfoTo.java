/*
 * Camel-case order detail web bean holding room counts, stay times, payment terms, invoice and
 * contact text, money amounts and two nested lists. orderPerson holds ruzhuPerson items and
 * housePrice holds housePriceList items, and these types resolve from this package because no
 * import names them. Every field is null until its setter runs, and each setter stores its value
 * as given.
 */
package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

import java.math.BigDecimal;
import java.util.List;

public class MamahoeOrderDetailInfoTo implements IWebBeanParam {

	/**
	 * Several fields match MamahoeOrderDetailInfo in upper-case form, such as ORDER_ID to orderId
	 * and CHECK_IN_TIME to checkInTime, so filling one from the other is a field-by-field copy,
	 * and no conversion method exists here.
	 */
	private Long orderId;
	private Long house;
	private Long hall;
	private Long toilet;
	private Long orderDesc;
	private Long checkInTime;
	private Long checkOutTime;
	/**
	 * rommNum keeps this spelling in its accessors, so its property name is rommNum.
	 */
	private Long rommNum;
	private String tenancy;
	/**
	 * paymentMonth and pledgeMonth are Long here but Integer in ContractInfoTo.
	 */
	private Long paymentMonth;
	private Long pledgeMonth;
	/**
	 * rentTotal is a Long while total and price are BigDecimal, so mixing them in arithmetic needs
	 * BigDecimal.valueOf(rentTotal) first, and a null rentTotal throws on unboxing there.
	 */
	private Long rentTotal;
	private String requirements;
	private String invoiceTitle;
	private String orderAnName;
	private String email;
	private String permisesName;
	private Long status;
	private Long modePayment;
	private Long orderType;
	private String invoiceAddress;
	/**
	 * total and price are BigDecimal, and equals treats 100.0 and 100.00 as different, so compare
	 * them with compareTo.
	 */
	private BigDecimal total;
	private BigDecimal price;
	private String productInfoName;
	/**
	 * Both list getters return the stored reference, not a copy, so adding to a returned list
	 * changes this bean's list, and a list stays null until setOrderPerson or setHousePrice runs.
	 */
	private List<ruzhuPerson> orderPerson;
	private List<housePriceList> housePrice;
	
	/**
	 * The accessors follow neither field order nor any fixed grouping, but each still touches only
	 * its own field.
	 */
	public List<housePriceList> getHousePrice() {
		return housePrice;
	}
	public void setHousePrice(List<housePriceList> housePrice) {
		this.housePrice = housePrice;
	}
	public String getInvoiceAddress() {
		return invoiceAddress;
	}
	public void setInvoiceAddress(String invoiceAddress) {
		this.invoiceAddress = invoiceAddress;
	}
	public BigDecimal getPrice() {
		return price;
	}
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	public BigDecimal getTotal() {
		return total;
	}
	public void setTotal(BigDecimal total) {
		this.total = total;
	}
	public Long getStatus() {
		return status;
	}
	public void setStatus(Long status) {
		this.status = status;
	}
	public Long getOrderType() {
		return orderType;
	}
	public void setOrderType(Long orderType) {
		this.orderType = orderType;
	}
	public Long getOrderId() {
		return orderId;
	}
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
	public String getPermisesName() {
		return permisesName;
	}
	public void setPermisesName(String permisesName) {
		this.permisesName = permisesName;
	}
	public Long getHouse() {
		return house;
	}
	public void setHouse(Long house) {
		this.house = house;
	}
	public Long getHall() {
		return hall;
	}
	public void setHall(Long hall) {
		this.hall = hall;
	}
	public Long getToilet() {
		return toilet;
	}
	public void setToilet(Long toilet) {
		this.toilet = toilet;
	}
	public String getProductInfoName() {
		return productInfoName;
	}
	public void setProductInfoName(String productInfoName) {
		this.productInfoName = productInfoName;
	}
	public Long getOrderDesc() {
		return orderDesc;
	}
	public void setOrderDesc(Long orderDesc) {
		this.orderDesc = orderDesc;
	}
	public Long getModePayment() {
		return modePayment;
	}
	public void setModePayment(Long modePayment) {
		this.modePayment = modePayment;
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
	public Long getRommNum() {
		return rommNum;
	}
	public void setRommNum(Long rommNum) {
		this.rommNum = rommNum;
	}
	public String getTenancy() {
		return tenancy;
	}
	public void setTenancy(String tenancy) {
		this.tenancy = tenancy;
	}
	public Long getPaymentMonth() {
		return paymentMonth;
	}
	public void setPaymentMonth(Long paymentMonth) {
		this.paymentMonth = paymentMonth;
	}
	public Long getPledgeMonth() {
		return pledgeMonth;
	}
	public void setPledgeMonth(Long pledgeMonth) {
		this.pledgeMonth = pledgeMonth;
	}
	public Long getRentTotal() {
		return rentTotal;
	}
	public void setRentTotal(Long rentTotal) {
		this.rentTotal = rentTotal;
	}
	public String getRequirements() {
		return requirements;
	}
	public void setRequirements(String requirements) {
		this.requirements = requirements;
	}
	public String getInvoiceTitle() {
		return invoiceTitle;
	}
	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}
	public String getOrderAnName() {
		return orderAnName;
	}
	public void setOrderAnName(String orderAnName) {
		this.orderAnName = orderAnName;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public List<ruzhuPerson> getOrderPerson() {
		return orderPerson;
	}
	public void setOrderPerson(List<ruzhuPerson> orderPerson) {
		this.orderPerson = orderPerson;
	}
	
	
}
