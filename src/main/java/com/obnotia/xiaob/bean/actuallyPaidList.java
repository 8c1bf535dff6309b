package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

/**
 * 实付列表: one payment made on a contract (12000002 "actuallyPaidList"). incomeExpendTime is
 * epoch ms; name is the payment method.
 */
public class actuallyPaidList implements IWebBeanParam{

	private Long incomeExpendTime;//支付时间
	private String money;//金额
	private String name;//收款方式
	private String remark;//备注
	public Long getIncomeExpendTime() {
		return incomeExpendTime;
	}
	public void setIncomeExpendTime(Long incomeExpendTime) {
		this.incomeExpendTime = incomeExpendTime;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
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

}
