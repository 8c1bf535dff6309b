/*
 * Holds one product offering for a house as a mutable bean: a start and end time, a price and a
 * separate minPrice, five separate fee amounts, payment and pledge month counts, type and info
 * ids, and several free-text fields. It has no logic of its own. Each getter returns exactly what
 * the matching setter or the all-args constructor stored. Fields never set keep the Java defaults
 * of 0, false or null. It is Serializable and also implements IWebBeanParam.
 */
package com.obnotia.xiaob.demo;

import com.obnotia.xiaob.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * Because the class is Serializable, every field type added here must itself be serializable, or
 * writing an instance will fail at run time.
 */
public class Products implements IWebBeanParam,Serializable{
	/**
	 * Under JavaBeans naming, the accessor pair isFull/setFull exposes a property called full, not
	 * isFull, to any tool that reads beans by their getters.
	 */
	private boolean isFull;
    private boolean available;
    /**
     * Nothing in the class checks that endTime comes after startTime; any pair of values is stored
     * as given.
     */
    private long startTime;
    private long houseId;
    private long endTime;
    /**
     * The class stores price, minPrice and the five fee fields below independently and never
     * combines them, so any total or comparison between them is computed elsewhere.
     */
    private double price;
    private int productTypeId;
    private int countDay;
    private int payment;
    private String explain;
    private int paymentMonth;
    private int pledgeMonth;
    /**
     * Kept as a String, unlike the numeric month counts above it, so its content is not checked or
     * converted here.
     */
    private String delay;
    private double minPrice;
    private int brokerageRatio;
    private int week;
    private int crowd;
    private String serviceExplain;
    private int productInfoId;
    private String productInfoName;
    private long createTime;
    private int breakfast;//提供早餐位数
    private String annotation;//提供注释
    private double domesticPrice; //洗涤费
    private double managePrice;    //房屋管理费
    private double servicePrice; //服务费
    private double otherPrice;	 //其他费用
    private double offlinePrice; //线下支付

	public boolean isFull() {
		return isFull;
	}
	public void setFull(boolean isFull) {
		this.isFull = isFull;
	}
    
	public double getOfflinePrice() {
		return offlinePrice;
	}
	public void setOfflinePrice(double offlinePrice) {
		this.offlinePrice = offlinePrice;
	}
	public double getDomesticPrice() {
		return domesticPrice;
	}
	public void setDomesticPrice(double domesticPrice) {
		this.domesticPrice = domesticPrice;
	}
	public double getManagePrice() {
		return managePrice;
	}
	public void setManagePrice(double managePrice) {
		this.managePrice = managePrice;
	}
	public double getServicePrice() {
		return servicePrice;
	}
	public void setServicePrice(double servicePrice) {
		this.servicePrice = servicePrice;
	}
	public double getOtherPrice() {
		return otherPrice;
	}
	public void setOtherPrice(double otherPrice) {
		this.otherPrice = otherPrice;
	}
	public boolean isAvailable() {
		return available;
	}
	public void setAvailable(boolean available) {
		this.available = available;
	}
	public long getStartTime() {
		return startTime;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public long getHouseId() {
		return houseId;
	}
	public void setHouseId(long houseId) {
		this.houseId = houseId;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public int getProductTypeId() {
		return productTypeId;
	}
	public void setProductTypeId(int productTypeId) {
		this.productTypeId = productTypeId;
	}
	public int getCountDay() {
		return countDay;
	}
	public void setCountDay(int countDay) {
		this.countDay = countDay;
	}
	public int getPayment() {
		return payment;
	}
	public void setPayment(int payment) {
		this.payment = payment;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	public int getPaymentMonth() {
		return paymentMonth;
	}
	public void setPaymentMonth(int paymentMonth) {
		this.paymentMonth = paymentMonth;
	}
	public int getPledgeMonth() {
		return pledgeMonth;
	}
	public void setPledgeMonth(int pledgeMonth) {
		this.pledgeMonth = pledgeMonth;
	}
	public String getDelay() {
		return delay;
	}
	public void setDelay(String delay) {
		this.delay = delay;
	}
	public double getMinPrice() {
		return minPrice;
	}
	public void setMinPrice(double minPrice) {
		this.minPrice = minPrice;
	}
	public int getBrokerageRatio() {
		return brokerageRatio;
	}
	public void setBrokerageRatio(int brokerageRatio) {
		this.brokerageRatio = brokerageRatio;
	}
	public int getWeek() {
		return week;
	}
	public void setWeek(int week) {
		this.week = week;
	}
	public int getCrowd() {
		return crowd;
	}
	public void setCrowd(int crowd) {
		this.crowd = crowd;
	}
	public String getServiceExplain() {
		return serviceExplain;
	}
	public void setServiceExplain(String serviceExplain) {
		this.serviceExplain = serviceExplain;
	}
	public int getProductInfoId() {
		return productInfoId;
	}
	public void setProductInfoId(int productInfoId) {
		this.productInfoId = productInfoId;
	}
	public String getProductInfoName() {
		return productInfoName;
	}
	public void setProductInfoName(String productInfoName) {
		this.productInfoName = productInfoName;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public int getBreakfast() {
		return breakfast;
	}
	public void setBreakfast(int breakfast) {
		this.breakfast = breakfast;
	}
	public String getAnnotation() {
		return annotation;
	}
	public void setAnnotation(String annotation) {
		this.annotation = annotation;
	}
	/**
	 * Leaves every field at its default so that an instance can be filled through the setters one
	 * property at a time.
	 */
	public Products() {
		super();
	}
	
	
	
	/**
	 * Copies each argument straight into the field of the same name. isFull is not among the
	 * parameters, so it stays false until setFull is called. Several neighbouring parameters share
	 * a type, such as startTime, houseId and endTime as longs, so passing them in the wrong order
	 * compiles without error and silently stores swapped values.
	 */
	public Products(boolean available, long startTime, long houseId,
			long endTime, double price, int productTypeId, int countDay,
			int payment, String explain, int paymentMonth, int pledgeMonth,
			String delay, double minPrice, int brokerageRatio, int week,
			int crowd, String serviceExplain, int productInfoId,
			String productInfoName, long createTime, int breakfast,
			String annotation, double domesticPrice, double managePrice,
			double servicePrice, double otherPrice, double offlinePrice) {
		super();
		this.available = available;
		this.startTime = startTime;
		this.houseId = houseId;
		this.endTime = endTime;
		this.price = price;
		this.productTypeId = productTypeId;
		this.countDay = countDay;
		this.payment = payment;
		this.explain = explain;
		this.paymentMonth = paymentMonth;
		this.pledgeMonth = pledgeMonth;
		this.delay = delay;
		this.minPrice = minPrice;
		this.brokerageRatio = brokerageRatio;
		this.week = week;
		this.crowd = crowd;
		this.serviceExplain = serviceExplain;
		this.productInfoId = productInfoId;
		this.productInfoName = productInfoName;
		this.createTime = createTime;
		this.breakfast = breakfast;
		this.annotation = annotation;
		this.domesticPrice = domesticPrice;
		this.managePrice = managePrice;
		this.servicePrice = servicePrice;
		this.otherPrice = otherPrice;
		this.offlinePrice = offlinePrice;
	}

}
