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
 * One text row per year, for the long-term year picker (choose_year).
 */
public class YearAdapter extends BaseAdapter {
	private Context context;
	private List<Integer> list;

	public YearAdapter(Context context, List<Integer> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
			hold.year = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.year.setText(list.get(position) + "年");
		return convertView;
	}

	class ViewHold {
		TextView year;
	}
}
