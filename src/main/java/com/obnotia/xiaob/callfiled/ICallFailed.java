package com.obnotia.xiaob.callfiled;

import com.obnotia.xiaob.web.util.OnResultListener;

/**
 * 拨打电话失败提交接口
 */
public interface ICallFailed {

	/**
	 * 
	 * [拨打电话失败提交接口]<br/> 
	 * @param userId
	 * @param listener
	 */
	void commitUserId(long userId,OnResultListener listener);
	
}
