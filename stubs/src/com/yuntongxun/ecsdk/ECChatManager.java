package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECTextMessageBody;

/**
 * Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk.ECChatManager): sends a text message
 * through the in-process {@link IMRelay} (from its "form" to its "to" id), then posts
 * onSendMessageComplete(error, message) to the main looper, error's code REQUEST_SUCCESS. While the
 * device is not logged in, nothing is sent and the code is NOT_CONNECTED. The sender gets no echo.
 */
public class ECChatManager {

	public interface OnSendMessageListener {
		void onSendMessageComplete(ECError error, ECMessage message);

		void onProgress(String msgId, int totalByte, int progressByte);
	}

	/** The code of a send failed because the device is not logged in (any code but REQUEST_SUCCESS). */
	static final int NOT_CONNECTED = -1;

	ECChatManager() {
	}

	public void sendMessage(final ECMessage message, final OnSendMessageListener listener) {
		boolean connected = ECDevice.userid() != null;
		if (connected) {
			IMRelay.send(message.form, message.to, ((ECTextMessageBody) message.getBody()).getMessage());
		}
		if (listener != null) {
			final ECError error = new ECError(connected ? SdkErrorCode.REQUEST_SUCCESS : NOT_CONNECTED);
			IMRelay.post(() -> listener.onSendMessageComplete(error, message));
		}
	}
}
