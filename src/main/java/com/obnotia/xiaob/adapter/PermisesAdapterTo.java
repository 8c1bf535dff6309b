/*
 * Lists Permises names with one TextView per peimises_listview_item row and strips tab characters
 * from each name. Rows are recycled through a ViewHold tag when the convert view is a
 * LinearLayout. getItem and getItemId return the position. The list is set only in the constructor
 * and must be non-null, because getCount reads its size.
 */
package com.obnotia.xiaob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.demo.Permises;

import java.util.List;

public class PermisesAdapterTo extends BaseAdapter {
	private Context context;
	private List<Permises> list;

	public PermisesAdapterTo(Context context, List<Permises> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
		// A view that is not a LinearLayout gets a fresh row and holder before the tag cast.
		if (convertView == null || !(convertView instanceof LinearLayout)) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.peimises_listview_item, null);
			hold = new ViewHold();
			hold.permisesName = (TextView) convertView
					.findViewById(R.id.permises_Name);

			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		Permises permise = null;
		if (list != null) {
			permise = list.get(position);
		}

		// replace removes every tab in the name, so "A\tB" shows as "AB".
		hold.permisesName.setText(permise.getPermisesName().replace("\t",""));

		return convertView;
	}

	class ViewHold {
		TextView permisesName;

	}
}
