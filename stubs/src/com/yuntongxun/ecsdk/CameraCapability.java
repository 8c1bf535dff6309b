package com.yuntongxun.ecsdk;

/**
 * Stand-in for the Yuntongxun VoIP SDK (com.yuntongxun.ecsdk.CameraCapability): one capture size of
 * a camera.
 */
public class CameraCapability {
	public int index;
	public int width;
	public int height;
}
