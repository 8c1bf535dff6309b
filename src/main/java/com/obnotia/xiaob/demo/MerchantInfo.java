/*
 * Minimal holder for a merchant's name, with a single getter and setter and no checks.
 */
package com.obnotia.xiaob.demo;

import com.obnotia.xiaob.web.util.IWebBeanParam;

/**
 * Merchant summary (5000002 "merchantInfo").
 */
public class MerchantInfo implements IWebBeanParam{

	private String merchantName;//商户名
	public String getMerchantName() {
		return merchantName;
	}
	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

}
