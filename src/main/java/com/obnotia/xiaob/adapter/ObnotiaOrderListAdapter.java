/*
 * Shows MamahoeOrderDetailInfo orders as mamahomeorderlist_item rows, followed by one
 * order_add_item row at the end. A recycled view is reused only when it is a LinearLayout, and its
 * ViewHolder comes from the tag. The trailing row is inflated fresh on every call and returned
 * without a holder. Each order row maps numeric codes to fixed labels: ORDER_DESC with
 * MODE_PAYMENT chooses the payment text, and STATUS chooses the state text. setData swaps the list
 * and triggers a redraw.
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
import com.obnotia.xiaob.bean.MamahoeOrderDetailInfo;
import com.obnotia.xiaob.util.MillsToDateUtil;

import java.util.List;

public class ObnotiaOrderListAdapter extends BaseAdapter {

	private Activity activity;

	private List<MamahoeOrderDetailInfo> list;

	public ObnotiaOrderListAdapter(Activity activity,
			List<MamahoeOrderDetailInfo> list) {
		this.activity = activity;
		this.list = list;
	}

	public void setData(List<MamahoeOrderDetailInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One row beyond the orders for the add row, so an empty list yields just that row.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId both return the position itself rather than order data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// When the recycled view is not a LinearLayout, a fresh order row is inflated with its own
		// holder, so the tag cast below sees only views built by this branch.
		if (convertView == null || !(convertView instanceof LinearLayout)) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.mamahomeorderlist_item, null);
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

		MamahoeOrderDetailInfo info = null;
		// The last position replaces the view with a newly inflated add row, and the holder
		// prepared above goes unused.
		if (position == list.size()) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.order_add_item, null);
		} else {
			// In this branch position is always below list.size(), because getCount caps positions
			// at size and size itself is handled above.
			if (position < list.size() && list != null) {
				info = list.get(position);
			}
			holder.text_ordertime.setText(MillsToDateUtil.millToDateTo(info.getCREATE_TIME()));
			holder.text_odernumber.setText(""+info.getORDER_ID());
			holder.text_oderpermissname.setText(info.getPERMISES_NAME());
			holder.text_ordername.setText(info.getORDER_AN_NAME());
			// ORDER_DESC 1 to 4 selects the first half of the label, and MODE_PAYMENT 1 versus any
			// other value selects the second half. A code outside 1 to 4 leaves whatever text the
			// recycled row already showed.
			if(info.getORDER_DESC()==1){
				if(info.getMODE_PAYMENT()==1){
					holder.text_orderyingfumoney.setText("订金-支付给网络平台");
				}else{
					holder.text_orderyingfumoney.setText("订金-前台现付");
				}
				
			}else if(info.getORDER_DESC()==2){
				if(info.getMODE_PAYMENT()==1){
					holder.text_orderyingfumoney.setText("余款-支付给网络平台");
				}else{
					holder.text_orderyingfumoney.setText("余款-前台现付");
				}
			}else if(info.getORDER_DESC()==3){
				if(info.getMODE_PAYMENT()==1){
					holder.text_orderyingfumoney.setText("全款-支付给网络平台");
				}else{
					holder.text_orderyingfumoney.setText("全款-前台现付");
				}
			}else if(info.getORDER_DESC()==4){
				if(info.getMODE_PAYMENT()==1){
					holder.text_orderyingfumoney.setText("收款-支付给网络平台");
				}else{
					holder.text_orderyingfumoney.setText("收款-前台现付");
				}
			}
			holder.text_orderpaymoney.setText(info.getORDER_SOURCE());
			// Check-in and check-out values go through toString, DateToMillTo and then millToDate
			// to be reformatted for display.
			holder.text_ruzhutime.setText(MillsToDateUtil.millToDate(MillsToDateUtil.DateToMillTo(info.getCHECK_IN_TIME().toString())));
			// toString is called on both time values, so they must be non-null here.
			holder.text_tuifangtime.setText(MillsToDateUtil.millToDate(MillsToDateUtil.DateToMillTo(info.getCHECK_OUT_TIME().toString())));
			holder.text_orderremark.setText(info.getSERVICE_COMMENT());
			// STATUS codes 1 to 7 each map to one label, tested in the order 1, 2, 3, 6, 4, 7, 5.
			// Any other value keeps the previous text in a recycled row.
			if(info.getSTATUS()==1){
				holder.text_orderhousestate.setText("等待供应商确认中");
			}else if(info.getSTATUS()==2){
				holder.text_orderhousestate.setText("已确认,等待付款");
			}else if(info.getSTATUS()==3){
				holder.text_orderhousestate.setText("已取消");
			}else if(info.getSTATUS()==6){
				holder.text_orderhousestate.setText("订单完成");
			}else if(info.getSTATUS()==4){
				holder.text_orderhousestate.setText("预订成功");
			}else if(info.getSTATUS()==7){
				holder.text_orderhousestate.setText("企业审核中");
			}else if(info.getSTATUS()==5){
				holder.text_orderhousestate.setText("已入住");
			}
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
