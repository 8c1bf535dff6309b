package com.yuntongxun.ecsdk;

/**
 * Stand-in for the Yuntongxun IM/VoIP SDK (com.yuntongxun.ecsdk.ECError): the result of a call, of
 * which the app reads errorCode ({@link SdkErrorCode#REQUEST_SUCCESS} on success).
 */
public class ECError {
	public int errorCode;

	ECError(int errorCode) {
		this.errorCode = errorCode;
	}
}
