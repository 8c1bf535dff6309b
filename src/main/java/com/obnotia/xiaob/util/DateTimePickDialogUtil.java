/*
 * Builds and shows a dialog holding a date picker and a 24-hour time picker, both started from an
 * initial text; pressing OK formats the chosen values into the given TextView.
 */
package com.obnotia.xiaob.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obnotia.xiaob.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择弹窗：初始时间格式 "yyyy年MM月dd日 HH:mm"，选定后以 "yyyy-MM-dd HH:mm" 写入 TextView
 */
public class DateTimePickDialogUtil {
	/**
	 * The pickers are kept in fields so the OK listener can read their values when it is clicked;
	 * each call to dateTimePicKDialog replaces them.
	 */
	private Activity activity;
	private String initDateTime;
	private DatePicker datePicker;
	private TimePicker timePicker;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		View dateTimeLayout = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);

		Calendar calendar = Calendar.getInstance();
		try {
			// The text must match this pattern; if parsing fails the exception is only printed,
			// and the calendar keeps the current time, so the pickers open on now.
			calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(initDateTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null listener means no callback fires while the user changes the date.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		return new AlertDialog.Builder(activity)
				.setTitle(initDateTime)
				.setView(dateTimeLayout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Seconds and milliseconds stay at the current time, but the output
						// pattern stops at minutes, so they never show.
						Calendar c = Calendar.getInstance();
						c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						// DatePicker months start at 0 and the pattern counts from 1, so month
						// index 0 is written as 01.
						inputDate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime()));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
