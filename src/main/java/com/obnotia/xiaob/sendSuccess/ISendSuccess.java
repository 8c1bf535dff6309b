package com.obnotia.xiaob.sendSuccess;

import com.obnotia.xiaob.web.util.OnResultListener;

/**
 * Request interface for submitting chat messages; the result arrives through the listener, not a
 * return value.
 */
public interface ISendSuccess {

	/**
	 * 提交消息给webserver，该方法只进行消息的提交
	 * @param content 需要发送的消息
	 * @param sendUId 发送者的ID
	 * @param sendUType 发送者的类型
	 * @param receiveUType 接收者的类型
	 * @param receiveUId 接收者的ID
	 * @param listener 监听消息提交成功
	 */
	void CommitMsg(final String content, final long sendUId, final int sendUType, final int receiveUType,
			final long receiveUId, OnResultListener listener);
	
}
