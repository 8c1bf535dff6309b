/*
 * Posts a status-bar notice that opens MessageActivity when the user taps it.
 */
package com.obnotia.xiaob.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.activity.MessageActivity;

/**
 * 提示信息
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NotificationUtil {
	private static final int NOTIFICATION_FLAG = 1;
	
	@SuppressLint("NewApi")
	public static void ShowNotification(Context context, String title, String message) {
		// The PendingIntent uses request code 0 and FLAG_UPDATE_CURRENT, so repeated calls reuse
		// one intent slot rather than creating new ones.
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, MessageActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
			Notification.Builder builder = new Notification.Builder(context);
			Notification n  = builder.setSmallIcon(R.drawable.main_logo)
					.setTicker("您有新短消息，请注意查收！")
					.setContentTitle(title)
					.setContentText(message)
					.setContentIntent(pendingIntent).getNotification();
			// Auto-cancel removes the notice once tapped, and the vibrate and sound defaults are
			// added to the notification's other defaults.
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			n.defaults |= Notification.DEFAULT_VIBRATE;
			n.defaults |= Notification.DEFAULT_SOUND;
			// The id is a constant, so each new notice replaces the one already shown instead of
			// stacking.
			notificationManager.notify(NOTIFICATION_FLAG, n);
	}
}
