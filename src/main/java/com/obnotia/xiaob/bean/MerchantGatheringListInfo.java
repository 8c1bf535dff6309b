/*
 * Carries one row of a merchant gathering-mode list as a plain mutable bean: a Long
 * gatheringModeId and a String name, both null until set.
 */
package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

//商家收款列表
public class MerchantGatheringListInfo implements IWebBeanParam{
	private Long gatheringModeId;
	private String name;
	public Long getGatheringModeId() {
		return gatheringModeId;
	}
	public void setGatheringModeId(Long gatheringModeId) {
		this.gatheringModeId = gatheringModeId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
