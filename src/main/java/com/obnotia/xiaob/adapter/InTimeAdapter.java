/*
 * Adds nothing to MonthAdapter: each string is shown as is in the year_item row.
 */
package com.obnotia.xiaob.adapter;

import android.content.Context;

import java.util.List;

/**
 * 选择合同租期的列表，每行一个选项（"1月".."11月"、"1年".."10年"）。
 */
public class InTimeAdapter extends MonthAdapter {

	public InTimeAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
