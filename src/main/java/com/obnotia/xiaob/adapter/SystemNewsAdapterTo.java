/*
 * Feeds a list view with RemindInfoTo contract reminders, using the same sys_item layout and
 * holder pattern as SystemNewsAdapter. In place of check-in and check-out it shows the contract id
 * and the contract start and end times, and it adds a rent-due line. SetData swaps the list and
 * triggers a refresh. getView inflates a row only when none is recycled, caches its seven views in
 * the tag, and rewrites all of them on every bind.
 */
package com.obnotia.xiaob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.bean.RemindInfoTo;
import com.obnotia.xiaob.util.MillsToDateUtil;

import java.util.List;

/**
 * 系统消息适配器
 * @Description: <pre>
 *   系统消息适配器
 * </pre>
 */
public class SystemNewsAdapterTo extends BaseAdapter{
	private Context context;
	private List<RemindInfoTo> list;

	public SystemNewsAdapterTo(Context context, List<RemindInfoTo> list) {
		this.context = context;
		this.list = list;
	}
	
	/**
	 * Replaces the list and calls notifyDataSetChanged so the visible rows are rebound against it.
	 */
	public void SetData(List<RemindInfoTo> list){
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is not reached before data arrives.
		return list==null||list.size()==0?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives back the position, not the RemindInfoTo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholde hold;
		if(convertView==null){
			hold=new Viewholde();
			convertView = LayoutInflater.from(context).inflate(R.layout.sys_item, null);
			hold.text_remind_intime = (TextView) convertView.findViewById(R.id.text_remind_intime);
			hold.text_remind_premissname = (TextView) convertView.findViewById(R.id.text_remind_premissname);
			hold.text_remind_orderid = (TextView) convertView.findViewById(R.id.text_remind_orderid);
			hold.text_remind_outtime = (TextView) convertView.findViewById(R.id.text_remind_outtime);
			hold.text_remind_rule = (TextView) convertView.findViewById(R.id.text_remind_rule);
			hold.text_contract_pay = (TextView) convertView.findViewById(R.id.text_contract_pay);
			hold.text_remind_lasttime = (TextView) convertView.findViewById(R.id.text_remind_lasttime);
			convertView.setTag(hold);
		}else{
			hold=(Viewholde) convertView.getTag();
		}
		// SystemNewsAdapter inflates the same layout and never touches this view, so visibility is
		// set here on every bind and does not depend on the layout's default.
		hold.text_contract_pay.setVisibility(View.VISIBLE);
		hold.text_remind_lasttime.setText(MillsToDateUtil.millToDate(list.get(position).getRemindTime().longValue()));
		hold.text_remind_premissname.setText(list.get(position).getPermisesName()+"-"+list.get(position).getStorey()+"-"+list.get(position).getRoomName());
		hold.text_remind_orderid.setText(list.get(position).getContractInfoId());
		// Contract start and end fill the fields used for check-in and check-out in the other
		// adapter; a null time throws when longValue() unboxes it.
		hold.text_remind_intime.setText(MillsToDateUtil.millToDate(list.get(position).getStartTime().longValue()));
		hold.text_remind_outtime.setText(MillsToDateUtil.millToDate(list.get(position).getEndTime().longValue()));
		// Payment months follow 付 and pledge months follow 押, e.g. 付2押1 for 2 and 1.
		hold.text_remind_rule.setText("付"+list.get(position).getPaymentMonth()+"押"+list.get(position).getPledgeMonth());
		// Rent due is prefixed with 应交租金：, e.g. 应交租金：1500 for money 1500; a null amount prints
		// "null".
		hold.text_contract_pay.setText("应交租金："+list.get(position).getMoney());
		return convertView;
	}
	
	 /**
	  * Holds the seven views of one inflated row, including the rent line.
	  */
	 class Viewholde {
		 TextView text_remind_intime;
		 TextView text_remind_premissname;
		 TextView text_remind_orderid;
		 TextView text_remind_outtime;
		 TextView text_remind_rule;
		 TextView text_contract_pay;
		 TextView text_remind_lasttime;
	 }
}
