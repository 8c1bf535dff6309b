/*
 * Uses the same layout and text view as IncomeListAdapter; only the item type differs. Each row
 * shows the OutlayListInfo cost name.
 */
package com.obnotia.xiaob.adapter;

import android.app.Activity;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.bean.OutlayListInfo;

import java.util.List;

/**
 * 支出类目选择列表，每行显示类目名称。
 */
public class OutcomeListAdapter extends TextListAdapter<OutlayListInfo> {

	public OutcomeListAdapter(Activity context, List<OutlayListInfo> list) {
		super(context, list, R.layout.peimises_listview_item, R.id.permises_Name);
	}

	@Override
	protected String text(OutlayListInfo item) {
		return item.getCost_name();
	}
}
