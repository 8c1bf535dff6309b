package com.yuntongxun.ecsdk;

/**
 * Stand-in for the Yuntongxun VoIP SDK (com.yuntongxun.ecsdk.CameraInfo): a camera (index 1 is the
 * front one) and its capture sizes.
 */
public class CameraInfo {
	public int index;
	public CameraCapability[] caps;
}
