/*
 * Opens a system date picker after hiding the soft keyboard of the focused view. The two overloads
 * without a date start the picker on the date held by one static Calendar, created when the class
 * loads. The third starts on a date the caller gives, with a one-based month.
 */
package com.obnotia.xiaob.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Calendar;

public class CalendarUtil {
	
	private static java.util.Calendar calendar = java.util.Calendar.getInstance();
	
	public static void showCalendarDialog(final Context context,final DatePickerDialog.OnDateSetListener listener) {
		DatePickerDialog date = new DatePickerDialog(context,listener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		
		// The context is cast to Activity to find the focused view, so it must be an Activity.
		// When nothing has focus, the keyboard step is skipped.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = ((Activity) context).getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		date.show();
	}

	public static void showCalendarDialog(Context context , DatePickerDialog.OnDateSetListener listener ,String title) {
		DatePickerDialog date = new DatePickerDialog(context, listener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		//设置标题文字
		date.setTitle(title);
		
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = ((Activity) context).getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		date.show();
	}
	
	public static void showCalendarDialog(int year ,int month ,int day ,Context context , DatePickerDialog.OnDateSetListener listener ,String title) {
		// DatePickerDialog takes a zero-based month, so month 3 from the caller becomes 2, which
		// is March.
		DatePickerDialog date = new DatePickerDialog(context, listener,year , month -1 ,day);
		date.setTitle(title);
		
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = ((Activity) context).getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		date.show();
	}
}
