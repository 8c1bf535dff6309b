package com.obnotia.xiaob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotia.xiaob.R;

import java.util.List;

/**
 * 选择付款周期或押金月数的列表，每行一个选项（"全款"/"无押金"、"1".."12"）。
 */
public class MonthAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public MonthAdapter(Context context, List<String> list) {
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
					R.layout.year_item, null);
			hold = new ViewHold();
			hold.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.text.setText(list.get(position));
		return convertView;
	}

	class ViewHold {
		TextView text;
	}
}
