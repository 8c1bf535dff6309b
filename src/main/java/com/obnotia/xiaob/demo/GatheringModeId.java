/*
 * Pairs a gathering-mode id with its name as a bean parameter; the id is a primitive long, so an
 * unset one reads 0.
 */
package com.obnotia.xiaob.demo;

import com.obnotia.xiaob.web.util.IWebBeanParam;

public class GatheringModeId implements IWebBeanParam{

	private long gatheringModeId;
	private String name;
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
	
}
