package com.obnotia.xiaob.bean;

import com.obnotia.xiaob.web.util.IWebBeanParam;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One night of a platform order's price breakdown (order detail "housePrice"). Serializable because
 * the list goes into a Bundle. time is the night as a yyyyMMdd number.
 */
public class housePriceList implements IWebBeanParam,Serializable{

	private Long time;//日期 yyyyMMdd
	private BigDecimal price;//当晚房价
	public Long getTime() {
		return time;
	}
	public void setTime(Long time) {
		this.time = time;
	}
	public BigDecimal getPrice() {
		return price;
	}
	public void setPrice(BigDecimal price) {
		this.price = price;
	}

}
