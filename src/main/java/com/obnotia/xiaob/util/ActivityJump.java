/*
 * Static helpers that start another activity from the given one, either plainly, with a Bundle's
 * entries copied into the Intent's extras, or for a result that comes back to the caller's
 * onActivityResult.
 */
package com.obnotia.xiaob.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转；Bundle 通过 putExtras 放入，目标页用 getIntent().getExtras() 读取
 */
public class ActivityJump {

	public static void jumpActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	public static void jumpActivity(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * The requestCode is handed back with the result so the caller can tell which launch it came
	 * from.
	 */
	public static void jumpforResultActivity(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, cls);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requestCode);
	}
}
