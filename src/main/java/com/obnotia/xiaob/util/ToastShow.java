/*
 * Shows a short, vertically centred toast with a custom layout whose text view carries the given
 * string. Everything is built from the application context, so callers need no activity.
 */
package com.obnotia.xiaob.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.application.XiaoBApplication;

public class ToastShow {

	public static void showCustomToast(String t) {
		View view = LayoutInflater.from(XiaoBApplication.getContext()).inflate(R.layout.toast_view, null);
		TextView textview=(TextView)view.findViewById(R.id.toast_text);
		textview.setText(t);//设置提示信息
		Toast toast=new Toast(XiaoBApplication.getContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(view);
		toast.show();
	}
}
