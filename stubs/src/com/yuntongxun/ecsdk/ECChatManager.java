package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECTextMessageBody;

/**
 * Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.ECChatManager): sends a text message
 * through the in-process {@link IMRelay} (from its "form" to its "to" id), then posts
 * onSendMessageComplete(null, message) to the main looper. The sender gets no echo.
 */
public class ECChatManager {

	public interface OnSendMessageListener {
		void onSendMessageComplete(ECError error, ECMessage message);

		void onProgress(String msgId, int totalByte, int progressByte);
	}

	ECChatManager() {
	}

	public void sendMessage(final ECMessage message, final OnSendMessageListener listener) {
		IMRelay.send(message.form, message.to, ((ECTextMessageBody) message.getBody()).getMessage());
		if (listener != null) {
			IMRelay.post(() -> listener.onSendMessageComplete(null, message));
		}
	}
}
