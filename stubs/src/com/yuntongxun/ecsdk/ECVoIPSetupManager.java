package com.yuntongxun.ecsdk;

import android.view.SurfaceView;

/**
 * Stand-in for the Yuntongxun VoIP SDK (com.yuntongxun.ecsdk.ECVoIPSetupManager), without media:
 * sound, speaker, camera and view settings do nothing. It reports two cameras (0 back, 1 front),
 * each able to capture 352x288 and 640x480.
 */
public class ECVoIPSetupManager {

	public enum Rotate {
		ROTATE_AUTO
	}

	ECVoIPSetupManager() {
	}

	public void setIncomingSoundEnabled(boolean enabled) {
	}

	public void setOutgoingSoundEnabled(boolean enabled) {
	}

	public void enableLoudSpeaker(boolean enable) {
	}

	public CameraInfo[] getCameraInfos() {
		CameraInfo[] infos = new CameraInfo[2];
		for (int i = 0; i < infos.length; i++) {
			infos[i] = new CameraInfo();
			infos[i].index = i;
			infos[i].caps = new CameraCapability[] { cap(0, 352, 288), cap(1, 640, 480) };
		}
		return infos;
	}

	private static CameraCapability cap(int index, int width, int height) {
		CameraCapability c = new CameraCapability();
		c.index = index;
		c.width = width;
		c.height = height;
		return c;
	}

	public void selectCamera(int cameraIndex, int capabilityIndex, int fps, Rotate rotate, boolean force) {
	}

	public void setVideoView(SurfaceView view, SurfaceView localView) {
	}
}
