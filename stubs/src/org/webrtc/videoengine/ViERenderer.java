package org.webrtc.videoengine;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the WebRTC video renderer bundled with the Yuntongxun VoIP SDK
 * (org.webrtc.videoengine.ViERenderer): the local preview is a plain SurfaceView (no camera).
 */
public class ViERenderer {

	public static SurfaceView CreateLocalRenderer(Context context) {
		return new SurfaceView(context);
	}
}
