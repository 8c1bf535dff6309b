/*
 * Row text comes from the item's name through TextListAdapter. It uses the same
 * peimises_listview_item layout as the income and outlay lists.
 */
package com.obnotia.xiaob.adapter;

import android.app.Activity;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.bean.MerchantGatheringListInfo;

import java.util.List;

/**
 * 付款方式选择列表，每行显示付款方式名称。
 */
public class PayWayListAdapter extends TextListAdapter<MerchantGatheringListInfo> {

	public PayWayListAdapter(Activity context, List<MerchantGatheringListInfo> list) {
		super(context, list, R.layout.peimises_listview_item, R.id.permises_Name);
	}

	@Override
	protected String text(MerchantGatheringListInfo item) {
		return item.getName();
	}
}
