/*
 * Shows a reminder prompt as soon as the object is constructed. The user can cancel it, or choose
 * to look, which opens RemindActivity with the reminder list. The caller's Activity is kept for
 * inflating the layout and for the jump, and the list is held until the look button is pressed.
 */
package com.obnotia.xiaob.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.activity.RemindActivity;
import com.obnotia.xiaob.bean.RemindInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 提醒办理消息提醒查看
 * 
 */
public class RemindDialogUtil extends Dialog implements View.OnClickListener{
	private Activity context;
	private Button cancle;
	private Button look;
	private AlertDialog dialog;
	private LayoutInflater inflater;
	/**
	 * Handed to RemindActivity unchanged; it must be a Serializable list implementation, or the
	 * cast in onClick fails.
	 */
	private List<RemindInfo> list;
	
	
	public RemindDialogUtil(Activity context,List<RemindInfo> list) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.list=list;
		// Showing from the constructor means no separate show call is needed, and dialog is always
		// set before a click can arrive.
		showDialog();
	}
	

	private void showDialog() {
		View view = inflater.inflate(R.layout.remind_dialog, null);
		this.cancle = (Button) view.findViewById(R.id.cancle);
		this.look = (Button) view.findViewById(R.id.look);
		this.look.setOnClickListener(this);
		this.cancle.setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		this.dialog = builder.create();
		this.dialog.setView(view,0,0,0,0);
		dialog.show();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.cancle:
			this.dialog.dismiss();
			break;
		case R.id.look:
			// The prompt is closed before jumping, so it does not stay on top of the new activity.
			this.dialog.dismiss();
			Bundle bundle=new Bundle();
			// Stored under the key "remindlist", which the receiving activity must read with the
			// same key.
			bundle.putSerializable("remindlist", (Serializable)list);
			ActivityJump.jumpActivity(context, RemindActivity.class,bundle);
			break;

		default:
			break;
		}
		
	}

}
