/*
 * Shows a one-button reminder dialog whose detail button simply closes it. The AlertDialog is
 * created in ShowDialog, which must run before the click handler can dismiss it.
 */
package com.obnotia.xiaob.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obnotia.xiaob.R;

/**
 * 提醒消息对话框
 */
public class DialogUtilTixing extends Dialog implements View.OnClickListener{
	private Context context;
	private AlertDialog dialog;
	
	public DialogUtilTixing(Context context) {
		super(context);
		this.context = context;
	}

	public void ShowDialog(){
		// The view is inflated without a parent because the AlertDialog becomes its container
		// through setView.
		View view = LayoutInflater.from(context).inflate(R.layout.tixingdialog, null);
		view.findViewById(R.id.btn_detail).setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		dialog = builder.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_detail:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	
}
