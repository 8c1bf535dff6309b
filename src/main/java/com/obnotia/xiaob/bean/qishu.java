/*
 * Holds one term entry: its TERM number, a FLAG that marks whether it is paid, and a reminder id.
 * All three are nullable Longs set only through setters.
 */
package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

import java.io.Serializable;

public class qishu implements IWebBeanParam,Serializable{
	private Long TERM;//期数
	private Long FLAG;//标记是否已支付
	private Long HAND_OVER_REMIND_ID;//提醒id
	public Long getTERM() {
		return TERM;
	}
	public void setTERM(Long tERM) {
		TERM = tERM;
	}
	public Long getFLAG() {
		return FLAG;
	}
	public void setFLAG(Long fLAG) {
		FLAG = fLAG;
	}
	public Long getHAND_OVER_REMIND_ID() {
		return HAND_OVER_REMIND_ID;
	}
	public void setHAND_OVER_REMIND_ID(Long hAND_OVER_REMIND_ID) {
		HAND_OVER_REMIND_ID = hAND_OVER_REMIND_ID;
	}
	
}
