/*
 * Binds a list of GuestList records to guest_list_item rows and reuses inflated rows through a
 * ViewHold kept in each row's tag. The code passed to the constructor picks the row mode. Mode 1
 * shows message and phone icons: message opens an SMS composer for the guest's mobile, and phone
 * opens a confirm dialog before placing a call. Mode 2 shows an edit icon that opens
 * AddGuestActivity with code 2 and the guest's merchantCustomerId. Any other code leaves icon
 * visibility as the layout defines it and attaches no listeners.
 */
package com.obnotia.xiaob.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.activity.AddGuestActivity;
import com.obnotia.xiaob.demo.GuestList;
import com.obnotia.xiaob.util.ActivityJump;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GuestListViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Row mode, fixed at construction; getView acts only on the values 1 and 2.
	 */
	private int code;
	private List<GuestList> list;
	private LinearLayout ll_call,ll_callcancle;
	/**
	 * Dialog from the latest ShowDialog call; each call replaces it and the two button fields, and
	 * the click handlers dismiss whatever this field holds when they run.
	 */
	private AlertDialog dialog;

	public GuestListViewAdapter(Context context, List<GuestList> list, int code) {
		this.context = context;
		this.list = list;
		this.code = code;
	}

	/**
	 * Replaces the list reference rather than copying it, then redraws; getCount reads its size
	 * directly, so the list must not be null.
	 */
	public void setData(List<GuestList> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHold hold;
		// The holder caches the seven child views so that a recycled row skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.guest_list_item, null);
			hold = new ViewHold();
			hold.name = (TextView) convertView.findViewById(R.id.name);
			hold.phone = (TextView) convertView.findViewById(R.id.mobile);
			hold.checkOutTime = (TextView) convertView.findViewById(R.id.checkOutTime);
			hold.tomessage = (ImageView) convertView.findViewById(R.id.tomessage);
			hold.tophone = (ImageView) convertView.findViewById(R.id.tophone);
			hold.update = (ImageView) convertView.findViewById(R.id.update);
			hold.ruzhucishu= (TextView) convertView.findViewById(R.id.ruzhucishu);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
			
			// Listeners are reattached on every bind because a recycled row may carry handlers
			// from another position; each closure captures the final position and reads the list
			// only when clicked.
			if(code==1){
				hold.tomessage.setVisibility(View.VISIBLE);
				hold.tophone.setVisibility(View.VISIBLE);
				hold.update.setVisibility(View.GONE);
				hold.tomessage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// An smsto: URI with ACTION_SENDTO opens a composer addressed to that
						// number, without sending anything.
						Uri urimsg = Uri.parse("smsto:"+list.get(position).getMobile());  
						Intent intentmsg = new Intent(Intent.ACTION_SENDTO, urimsg);  
						context.startActivity(intentmsg);  
					}
				});
				hold.tophone.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ShowDialog(list.get(position).getMobile());
					}
				});
			}
			else if(code==2){
				hold.tomessage.setVisibility(View.GONE);
				hold.tophone.setVisibility(View.GONE);
				hold.update.setVisibility(View.VISIBLE);
				hold.update.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bun = new Bundle();
						bun.putInt("code", 2);
						bun.putLong("merchantCustomerId", list.get(position).getMerchantCustomerId());
						// The cast requires the adapter's context to be an Activity whenever mode
						// 2 is used.
						ActivityJump.jumpActivity((Activity)context, AddGuestActivity.class, bun);
					}
				});
			}

			hold.name.setText(list.get(position).getName());
			hold.phone.setText(""+list.get(position).getMobile());
			
			// With no check-out time, the row shows 无 and a stay count of 0次; otherwise the raw
			// value set here is reformatted just below.
			if(list.get(position).getCheckOutTime() == null){
				hold.checkOutTime.setText("无");
				hold.ruzhucishu.setText("0次");
			}
			else{
				hold.checkOutTime.setText(""+list.get(position).getCheckOutTime());
				hold.ruzhucishu.setText(""+list.get(position).getInNum());
			}
			
			// The check-out time is treated as epoch milliseconds and formatted in the device's
			// default time zone, so 0 shows as 1970-01-01 under UTC.
			if(list.get(position).getCheckOutTime()!=null){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
				hold.checkOutTime.setText(sdf.format(new Date(list.get(position).getCheckOutTime())));
			}
		
		return convertView;
	}

	/**
	 * Shows call_delete in an AlertDialog with the number displayed. Call dismisses the dialog and
	 * starts ACTION_CALL with a tel: URI, which Android allows only with the CALL_PHONE
	 * permission. Cancel only dismisses.
	 */
	protected void ShowDialog(final Long mobile) {
		View view = LayoutInflater.from(context).inflate(R.layout.call_delete,null);
		
		ll_call = (LinearLayout)view.findViewById(R.id.ll_call);
		ll_callcancle = (LinearLayout)view.findViewById(R.id.ll_callcancle);
		TextView tv = (TextView)view.findViewById(R.id.text_number);
		tv.setText(""+mobile);
		// 对话框
		 AlertDialog.Builder bulider = new AlertDialog.Builder(context);
		dialog = bulider.create();
		// Zero spacing on all four sides removes the dialog's default padding around the custom
		// view.
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
				
		ll_call.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Uri uricall = Uri.parse("tel:"+String.valueOf(mobile));  
						Intent intentcall = new Intent(Intent.ACTION_CALL,uricall);  
						context.startActivity(intentcall);
					}
				});
				ll_callcancle.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}
	
	/**
	 * Per-row cache of child views, stored as the row's tag.
	 */
	class ViewHold {
		TextView name, phone, checkOutTime,ruzhucishu;
		ImageView tomessage, tophone, update;

	}

}
