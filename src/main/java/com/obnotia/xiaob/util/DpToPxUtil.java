/*
 * Converts dp to pixels using the screen density, rounding to nearest: 3dp at density 1.5 gives
 * 4.5 + 0.5 = 5.
 */
package com.obnotia.xiaob.util;

import android.content.Context;

/**
 * dp 转 px
 */
public class DpToPxUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
