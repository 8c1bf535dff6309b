/*
 * Shows OrderDetailInfo orders as orderlist_item rows, followed by one trailing order_add_item
 * row. A recycled view is reused only when it is a LinearLayout, and its ViewHolder comes from the
 * view's tag. Each field is copied straight from the order: the two amounts get a ¥ prefix, the
 * order id and mobile become text by concatenation, and times, remark and status are set as the
 * bean returns them.
 */
package com.obnotia.xiaob.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.bean.OrderDetailInfo;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private Activity activity;

	private List<OrderDetailInfo> list;

	public OrderListAdapter(Activity activity, List<OrderDetailInfo> list) {
		this.activity = activity;
		this.list = list;
	}

	public void setData(List<OrderDetailInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra row for the add item, so 5 orders give 6 rows.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position doubles as both item and id; no order object is returned.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Any view that is not a LinearLayout is replaced with a fresh order row and holder before
		// the tag is read.
		if (convertView == null || !(convertView instanceof LinearLayout)) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.orderlist_item, null);
			holder.text_ordertime = (TextView) convertView
					.findViewById(R.id.text_ordertime);
			holder.text_odernumber = (TextView) convertView
					.findViewById(R.id.text_odernumber);
			holder.text_oderpermissname = (TextView) convertView
					.findViewById(R.id.text_oderpermissname);
			holder.text_orderhousestate = (TextView) convertView
					.findViewById(R.id.text_orderhousestate);
			holder.text_ordername = (TextView) convertView
					.findViewById(R.id.text_ordername);
			holder.text_orderyingfumoney = (TextView) convertView
					.findViewById(R.id.text_orderyingfumoney);
			holder.text_orderphone = (TextView) convertView
					.findViewById(R.id.text_orderphone);
			holder.text_orderpaymoney = (TextView) convertView
					.findViewById(R.id.text_orderpaymoney);
			holder.text_ruzhutime = (TextView) convertView
					.findViewById(R.id.text_ruzhutime);
			holder.text_tuifangtime = (TextView) convertView
					.findViewById(R.id.text_tuifangtime);
			holder.text_orderremark = (TextView) convertView
					.findViewById(R.id.text_orderremark);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		OrderDetailInfo info = null;
		// The final position swaps in a newly inflated add row with no holder.
		if (position == list.size()) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.order_add_item, null);
		} else {
			// Positions reaching this branch are below list.size(), since getCount stops at size
			// and size itself is handled above.
			if (position < list.size() && list != null) {
				info = list.get(position);
			}
			holder.text_ordertime.setText(info.getCREATE_TIME());
			// Concatenating with an empty string turns the value into text; an int passed straight
			// to setText would be read as a string resource id.
			holder.text_odernumber.setText(""+info.getMERCHANT_ORDER_ID());
			holder.text_oderpermissname.setText(info.getPERMISES_NAME());
			holder.text_ordername.setText(info.getRESERVE_PERSON());
			// Both amounts are shown as returned with a ¥ prefix, so a RENT_TOTAL of 120 displays
			// as ¥120.
			holder.text_orderyingfumoney.setText("¥"+info.getRENT_TOTAL());
			holder.text_orderphone.setText(""+info.getRESERVE_MOBILE());
			holder.text_orderpaymoney.setText("¥"+info.getTOTAL());
			holder.text_ruzhutime.setText(info.getCHECK_IN_TIME());
			holder.text_tuifangtime.setText(info.getCHECK_OUT_TIME());
			holder.text_orderremark.setText(info.getEXPLAIN());
			holder.text_orderhousestate.setText(info.getSTATUS());
		}
		return convertView;
	}

	class ViewHolder {
		TextView text_ordertime, text_odernumber, text_oderpermissname,
				text_orderhousestate, text_ordername, text_orderyingfumoney,
				text_orderphone, text_orderpaymoney, text_ruzhutime,
				text_tuifangtime, text_orderremark;
	}
}
