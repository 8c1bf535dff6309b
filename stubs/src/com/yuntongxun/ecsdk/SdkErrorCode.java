package com.yuntongxun.ecsdk;

/**
 * Stand-in for the Yuntongxun IM/VoIP SDK (com.yuntongxun.ecsdk.SdkErrorCode): the one code the
 * app reads.
 */
public class SdkErrorCode {
	public static final int REQUEST_SUCCESS = 200;
}
