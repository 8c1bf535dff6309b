/*
 * A serializable value object for one charge linked to an order, holding amount, type code,
 * gathering mode, remark and cost id. It can be built empty and filled through setters, or built
 * whole in one call.
 */
package com.obnotia.xiaob.demo;

import com.obnotia.xiaob.web.util.IWebBeanParam;

import java.io.Serializable;

/**
 * Linked charge of an order (order detail "correlation", sent as "correlationList").
 * correlationType 1 收款 2 退款 3 押金 4 订金 5 客房消费; name is the gathering-mode name.
 */
public class Correlation implements IWebBeanParam,Serializable{

	/**
	 * Primitive fields default to 0 when unset, so 0 cannot be told apart from absent for total,
	 * type and mode id. costId is boxed and stays null.
	 */
	private double total;//金额
	private int correlationType;//类型
	private long gatheringModeId;//收款方式id
	private String name;//收款方式
	private String remark;//备注
	private Long costId;//费用id
	/**
	 * 空构造函数
	 */
	public Correlation(){
		// Java drops the implicit no-arg constructor once the six-argument one exists, so this one
		// is written out. It leaves name, remark and costId null.
		super();
	}
	/**
	 * Takes the six fields in declaration order: amount, type, mode id, mode name, remark and cost
	 * id.
	 */
	public Correlation(double total,int correlationType,long gatheringModeId,String name,String remark,Long costId){
		super();
		this.total=total;
		this.correlationType=correlationType;
		this.gatheringModeId=gatheringModeId;
		this.name=name;
		this.remark=remark;
		this.costId=costId;
	}
	public double getTotal() {
		return total;
	}
	public void setTotal(double total) {
		this.total = total;
	}
	public int getCorrelationType() {
		return correlationType;
	}
	public void setCorrelationType(int correlationType) {
		this.correlationType = correlationType;
	}
	public long getGatheringModeId() {
		return gatheringModeId;
	}
	public void setGatheringModeId(long gatheringModeId) {
		this.gatheringModeId = gatheringModeId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public Long getCostId() {
		return costId;
	}
	public void setCostId(Long costId) {
		this.costId = costId;
	}

}
