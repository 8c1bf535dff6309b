package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

/**
 * One permission of a staff login (login reply "accessList"). Web.maplist keys it by
 * accessId.toString(); only the presence of a key is tested.
 */
public class accessList implements IWebBeanParam{

	private Long accessId;//权限id
	public Long getAccessId() {
		return accessId;
	}
	public void setAccessId(Long accessId) {
		this.accessId = accessId;
	}

}
