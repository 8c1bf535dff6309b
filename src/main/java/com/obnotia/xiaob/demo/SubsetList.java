/*
 * A small Serializable bean naming a merchant subset: its id, name, numeric type and a mobile
 * number, with only the implicit no-argument constructor.
 */
package com.obnotia.xiaob.demo;

import com.obnotia.xiaob.web.util.IWebBeanParam;

import java.io.Serializable;

public class SubsetList implements IWebBeanParam ,Serializable{

    private long merchantSubsetId;
    private String subsetName;
    /**
     * Held as a long, so leading zeros or a plus sign in a phone number cannot be kept.
     */
    private long mobile;
    private int subsetType;
	public long getMerchantSubsetId() {
		return merchantSubsetId;
	}

	public void setMerchantSubsetId(long merchantSubsetId) {
		this.merchantSubsetId = merchantSubsetId;
	}

	public String getSubsetName() {
		return subsetName;
	}

	public void setSubsetName(String subsetName) {
		this.subsetName = subsetName;
	}

	public long getMobile() {
		return mobile;
	}
	public void setMobile(long mobile) {
		this.mobile = mobile;
	}
	public int getSubsetType() {
		return subsetType;
	}
	public void setSubsetType(int subsetType) {
		this.subsetType = subsetType;
	}
}
