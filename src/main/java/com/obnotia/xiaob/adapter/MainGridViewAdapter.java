/*
 * Fills a grid with one cell per ProgramsInfo, showing its drawable and name, and adds one
 * trailing cell with the addprogram image and a hidden label. Cells are recycled through a
 * ViewHold stored in the tag. The list reference is assigned only by the constructor.
 */
package com.obnotia.xiaob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.bean.ProgramsInfo;

import java.util.List;

public class MainGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<ProgramsInfo> list;
	private LayoutInflater inflater;

	public MainGridViewAdapter(Context context, List<ProgramsInfo> list) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		setData(list);
	}

	private void setData(List<ProgramsInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// One extra cell for the add tile, so 3 programs give 4 cells and an empty list still
		// gives 1.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_gridview_item, null);
			hold = new ViewHold();
			hold.grid_item_img = (ImageView) convertView.findViewById(R.id.grid_item_img);
			hold.grid_item_text = (TextView) convertView.findViewById(R.id.grid_item_text);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		// Positions at or past list.size() are the add tile. Label visibility is set in both
		// branches because cells are recycled, and INVISIBLE keeps the label's space so the tile
		// lines up with the others.
		if (position < list.size()) {
			ProgramsInfo info = list.get(position);
			hold.grid_item_img.setImageResource(info.getProgramDrawer());
			hold.grid_item_text.setText(info.getProgramName());
			hold.grid_item_text.setVisibility(View.VISIBLE);
		} else {
			hold.grid_item_img.setImageResource(R.drawable.addprogram);
			hold.grid_item_text.setVisibility(View.INVISIBLE);
		}
		return convertView;

	}

	class ViewHold {

		ImageView grid_item_img;
		TextView grid_item_text;

	}

}
