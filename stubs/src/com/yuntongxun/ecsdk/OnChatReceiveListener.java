package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.List;

/**
 * Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.OnChatReceiveListener): the receive
 * callbacks the app implements. The stand-in calls them on the main thread.
 */
public interface OnChatReceiveListener {
	void OnReceivedMessage(ECMessage msg);

	void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice);

	void onOfflineMessageCount(int count);

	/** How many offline messages to take at login; -1 takes all. */
	int onGetOfflineMessage();

	void onReceiveOfflineMessage(List<ECMessage> msgs);

	void onReceiveOfflineMessageCompletion();

	void onServicePersonVersion(int version);

	void onReceiveDeskMessage(ECMessage msg);

	void onSoftVersion(String version, int size);
}
