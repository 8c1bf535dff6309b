package com.obnotia.xiaob.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.bean.OutlayListInfo;

import java.util.List;

/**
 * 支出类目选择列表，每行显示类目名称。
 */
public class outomeListAdapter extends BaseAdapter {
	private Activity context;
	private List<OutlayListInfo> list;

	public outomeListAdapter(Activity context, List<OutlayListInfo> list) {
		this.context = context;
		this.list = list;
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
					R.layout.peimises_listview_item, null);
			hold = new ViewHold();
			hold.text = (TextView) convertView.findViewById(R.id.permises_Name);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.text.setText(list.get(position).getCost_name());
		return convertView;
	}

	class ViewHold {
		TextView text;
	}
}
