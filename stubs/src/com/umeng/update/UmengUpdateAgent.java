package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): only the members the app
 * calls, doing nothing (no update service is reachable here).
 */
public class UmengUpdateAgent {

	public static void update(Context context) {
	}

	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}
}
