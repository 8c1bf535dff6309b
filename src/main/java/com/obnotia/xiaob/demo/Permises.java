/*
 * Pairs a premises id with a name as a serializable bean parameter; an unset id reads 0, being a
 * primitive long, and an unset name null.
 */
package com.obnotia.xiaob.demo;

import com.obnotia.xiaob.web.util.IWebBeanParam;

import java.io.Serializable;

public class Permises implements IWebBeanParam,Serializable{

	private long premisesId;
	private String permisesName;
	public long getPremisesId() {
		return premisesId;
	}
	public void setPremisesId(long premisesId) {
		this.premisesId = premisesId;
	}
	public String getPermisesName() {
		return permisesName;
	}
	public void setPermisesName(String permisesName) {
		this.permisesName = permisesName;
	}
}
