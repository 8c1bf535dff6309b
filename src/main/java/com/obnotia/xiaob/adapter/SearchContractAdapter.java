package com.obnotia.xiaob.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.demo.Permises;

import java.util.List;

/**
 * 搜索合同时可选的房源列表，每行显示房源名称。
 */
public class SearchContractAdapter extends BaseAdapter {
	private Activity context;
	private List<Permises> list;

	public SearchContractAdapter(Activity context, List<Permises> list) {
		this.context = context;
		this.list = list;
	}

	public void setdata(List<Permises> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_contract_item, null);
			hold = new ViewHold();
			hold.permisesName = (TextView) convertView
					.findViewById(R.id.text_item);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.permisesName.setText(list.get(position).getPermisesName());
		return convertView;
	}

	class ViewHold {
		TextView permisesName;
	}
}
