/*
 * Shows each Permises item's name through TextListAdapter. setdata swaps in a new list and
 * redraws.
 */
package com.obnotia.xiaob.adapter;

import android.app.Activity;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.demo.Permises;

import java.util.List;

/**
 * 搜索合同时可选的房源列表，每行显示房源名称。
 */
public class SearchContractAdapter extends TextListAdapter<Permises> {

	public SearchContractAdapter(Activity context, List<Permises> list) {
		super(context, list, R.layout.search_contract_item, R.id.text_item);
	}

	/**
	 * Replaces the base class's protected list field. A null list then shows zero rows.
	 */
	public void setdata(List<Permises> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	protected String text(Permises item) {
		return item.getPermisesName();
	}
}
