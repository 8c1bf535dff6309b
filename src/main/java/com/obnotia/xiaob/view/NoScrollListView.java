/*
 * Replaces the parent's height limit with a very large AT_MOST bound while measuring, so ListView
 * sizes itself to the summed height of its rows.
 */
package com.obnotia.xiaob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：按全部内容的高度测量，用在可滚动的页面里
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two because MeasureSpec keeps its mode in the top two bits;
		// Integer.MAX_VALUE >> 2 still fits the size field.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
