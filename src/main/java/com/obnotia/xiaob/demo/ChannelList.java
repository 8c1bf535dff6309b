package com.obnotia.xiaob.demo;

import com.obnotia.xiaob.web.util.IWebBeanParam;

/**
 * Booking channel (5000003 "channelList"). The id is a primitive long, so an unset id reads as 0.
 */
public class ChannelList implements IWebBeanParam{

	private long merchantChannelId;//渠道id
	private String name;//渠道名
	public long getMerchantChannelId() {
		return merchantChannelId;
	}
	public void setMerchantChannelId(long merchantChannelId) {
		this.merchantChannelId = merchantChannelId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

}
