package com.obnotia.xiaob.adapter;

import android.content.Context;

import com.obnotia.xiaob.R;

import java.util.List;

/**
 * One text row per year, for the long-term year picker (choose_year).
 */
public class YearAdapter extends TextListAdapter<Integer> {

	public YearAdapter(Context context, List<Integer> list) {
		super(context, list, R.layout.year_item, R.id.text);
	}

	@Override
	protected String text(Integer item) {
		return item + "年";
	}
}
