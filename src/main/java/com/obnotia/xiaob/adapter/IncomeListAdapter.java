/*
 * Each row's text is the item's cost name. It uses the shared peimises_listview_item layout
 * through TextListAdapter.
 */
package com.obnotia.xiaob.adapter;

import android.app.Activity;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.bean.EarningListInfo;

import java.util.List;

/**
 * 收入类目选择列表，每行显示类目名称。
 */
public class IncomeListAdapter extends TextListAdapter<EarningListInfo> {

	public IncomeListAdapter(Activity context, List<EarningListInfo> list) {
		super(context, list, R.layout.peimises_listview_item, R.id.permises_Name);
	}

	@Override
	protected String text(EarningListInfo item) {
		return item.getCost_name();
	}
}
