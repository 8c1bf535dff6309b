/*
 * Declares bean and key-value query entry points that return cancellable handles, plus add, modify
 * and delete type codes.
 */
package com.obnotia.xiaob.web.util;

public interface IQuery {
	public final static int ADDTYPE=1;//添加
	public final static int MODTYPE=2;//修改
	public final static int DELTYPE=3;//删除
	
	IReq query(int cmd, IWebBeanParam pBean, CustomRequest.OnRespListener l);
	IReq query(int cmd, IWebKVParam pMap, CustomRequest.OnRespListener l);
}
