/*
 * Serializable web bean for one contract's location: the contract id, the premises id and name,
 * the floor and the room, each behind a plain getter and setter.
 */
package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

import java.io.Serializable;

public class ContractInfo implements IWebBeanParam,Serializable{
	/**
	 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding,
	 * removing or retyping a field changes it, and previously serialized copies will no longer
	 * read back.
	 */
	private String contractInfoId;

	 private Long premisesId;

	    private String permisesName;

	    private String storey; //楼层

	    private String roomName; //房间号


	public String getContractInfoId() {
			return contractInfoId;
		}

		public void setContractInfoId(String contractInfoId) {
			this.contractInfoId = contractInfoId;
		}

		public Long getPremisesId() {
			return premisesId;
		}

		public void setPremisesId(Long premisesId) {
			this.premisesId = premisesId;
		}

		public String getPermisesName() {
			return permisesName;
		}

		public void setPermisesName(String permisesName) {
			this.permisesName = permisesName;
		}

		public String getStorey() {
			return storey;
		}

		public void setStorey(String storey) {
			this.storey = storey;
		}

		public String getRoomName() {
			return roomName;
		}

		public void setRoomName(String roomName) {
			this.roomName = roomName;
		}
}
