/*
 * Shows each string unchanged in the year_item row layout. InTimeAdapter reuses it for the
 * lease-term list.
 */
package com.obnotia.xiaob.adapter;

import android.content.Context;

import com.obnotia.xiaob.R;

import java.util.List;

/**
 * 选择付款周期或押金月数的列表，每行一个选项（"全款"/"无押金"、"1".."12"）。
 */
public class MonthAdapter extends TextListAdapter<String> {

	public MonthAdapter(Context context, List<String> list) {
		super(context, list, R.layout.year_item, R.id.text);
	}

	@Override
	protected String text(String item) {
		return item;
	}
}
