/*
 * Shows a confirm dialog with the given message; OK dismisses it and finishes the activity, Cancel
 * only dismisses it.
 */
package com.obnotia.xiaob.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 离开确认：确定则关闭当前页面，取消则留在本页
 */
public class ReturnDialog {

	public static void showReturndialog(final Activity activity, String message) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismissing before finish ends the activity keeps the dialog's window
						// from outliving it.
						dialog.dismiss();
						activity.finish();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}
}
