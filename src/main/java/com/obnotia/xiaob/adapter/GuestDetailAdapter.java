/*
 * Binds a guest's past orders to rows of premises and room, stay dates, and night count. setData
 * replaces the list and redraws, and a null list gives zero rows.
 */
package com.obnotia.xiaob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.bean.guestOrdersInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 客人详情里的入住记录：one row per past order, premises and room, the stay's dates
 * (epoch ms, shown yyyy-MM-dd) and its nights.
 */
public class GuestDetailAdapter extends BaseAdapter {
	private Context context;
	private List<guestOrdersInfo> list;

	public GuestDetailAdapter(Context context, List<guestOrdersInfo> list) {
		this.context = context;
		this.list = list;
	}

	public void setData(List<guestOrdersInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.gustdetail_item, null);
			hold = new ViewHold();
			hold.permissname = (TextView) convertView.findViewById(R.id.text_permissname);
			hold.time = (TextView) convertView.findViewById(R.id.text_ruzhulidiantime);
			hold.nightcount = (TextView) convertView.findViewById(R.id.text_nightcount);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		guestOrdersInfo info = list.get(position);
		// Tab characters are stripped from the premises name. A null name or null room becomes
		// empty text, and the two parts are always joined by a space.
		hold.permissname.setText((info.getPermisesName() == null ? "" : info.getPermisesName().replace("\t", ""))
				+ " " + (info.getRoomName() == null ? "" : info.getRoomName()));
		// Dates and nights need both times. If either is null, both fields are cleared so a
		// recycled row does not keep an earlier order's text.
		if (info.getCheckInTime() != null && info.getCheckOutTime() != null) {
			// A new SimpleDateFormat on each bind uses the device's default time zone, so the day
			// shown depends on it.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			hold.time.setText(sdf.format(new Date(info.getCheckInTime())) + " 至 "
					+ sdf.format(new Date(info.getCheckOutTime())));
			// Nights are the gap in days, rounded to the nearest whole day. For example, check-in
			// 1,000,000,000 ms and check-out 1,172,800,000 ms differ by 172,800,000 ms, which is
			// 2.0 days and shows as 共2晚. A 1.5-day gap also rounds to 2.
			hold.nightcount.setText("共" + Math.round((info.getCheckOutTime() - info.getCheckInTime()) / 86400000.0) + "晚");
		} else {
			hold.time.setText("");
			hold.nightcount.setText("");
		}
		return convertView;
	}

	class ViewHold {
		TextView permissname, time, nightcount;
	}
}
