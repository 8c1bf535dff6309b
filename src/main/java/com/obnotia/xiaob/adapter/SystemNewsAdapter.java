/*
 * Feeds a list view with reminder records. The constructor or SetData supplies the list, getCount
 * sizes the view from it, and getView inflates a sys_item row only when none is recycled. Each new
 * row's text views are cached in a holder kept as the row's tag and refilled on every bind. Times
 * are formatted through MillsToDateUtil.millToDate.
 */
package com.obnotia.xiaob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.bean.RemindInfo;
import com.obnotia.xiaob.util.MillsToDateUtil;

import java.util.List;

/**
 * 系统消息适配器
 * @Description: <pre>
 *   系统消息适配器
 * </pre>
 */
public class SystemNewsAdapter extends BaseAdapter{
	private Context context;
	private List<RemindInfo> list;

	public SystemNewsAdapter(Context context, List<RemindInfo> list) {
		this.context = context;
		this.list = list;
	}
	
	/**
	 * Swapping the list and then calling notifyDataSetChanged makes the list view ask getCount
	 * again and rebind the visible rows.
	 */
	public void SetData(List<RemindInfo> list){
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so no row is requested before data is set.
		return list==null||list.size()==0?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the RemindInfo, so getItem callers get an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholde hold;
		// Only a fresh row pays for inflation and findViewById; a recycled row takes its holder
		// back from the tag.
		if(convertView==null){
			hold=new Viewholde();
			convertView = LayoutInflater.from(context).inflate(R.layout.sys_item, null);
			hold.text_remind_intime = (TextView) convertView.findViewById(R.id.text_remind_intime);
			hold.text_remind_premissname = (TextView) convertView.findViewById(R.id.text_remind_premissname);
			hold.text_remind_orderid = (TextView) convertView.findViewById(R.id.text_remind_orderid);
			hold.text_remind_outtime = (TextView) convertView.findViewById(R.id.text_remind_outtime);
			hold.text_remind_rule = (TextView) convertView.findViewById(R.id.text_remind_rule);
			hold.text_remind_lasttime = (TextView) convertView.findViewById(R.id.text_remind_lasttime);
			convertView.setTag(hold);
		}else{
			hold=(Viewholde) convertView.getTag();
		}
		// Every field is rewritten on each bind, so a recycled row keeps no text from the record
		// it showed before; longValue() unboxes the time, so a null time throws
		// NullPointerException.
		hold.text_remind_lasttime.setText(MillsToDateUtil.millToDate(list.get(position).getRemindTime().longValue()));
		// Premises, storey and room are joined by hyphens, e.g. "A-3-301"; a null part prints as
		// "null".
		hold.text_remind_premissname.setText(list.get(position).getPermisesName()+"-"+list.get(position).getStorey()+"-"+list.get(position).getRoomName());
		// Concatenating with "" turns the id into text whatever its type, so setText never treats
		// it as a resource id.
		hold.text_remind_orderid.setText(""+ list.get(position).getMerchantOrderId());
		hold.text_remind_intime.setText(MillsToDateUtil.millToDate(list.get(position).getCheckInTime().longValue()));
		hold.text_remind_outtime.setText(MillsToDateUtil.millToDate(list.get(position).getCheckOutTime().longValue()));
		// Shows the payment months after 付 and the pledge months after 押, e.g. 付3押1 for 3 and 1.
		hold.text_remind_rule.setText("付"+list.get(position).getPaymentMonth()+"押"+list.get(position).getPledgeMonth());
		
		 return convertView;
	}
	
	 /**
	  * Holds the six row views, created once per inflated row.
	  */
	 class Viewholde {
		 TextView text_remind_intime;
		 TextView text_remind_premissname;
		 TextView text_remind_orderid;
		 TextView text_remind_outtime;
		 TextView text_remind_rule;
		 TextView text_remind_lasttime;
	 }
}
