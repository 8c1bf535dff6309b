/*
 * Confirms a cost item change for CostManagerActivity. On sure, it sends costId, costName and
 * status through CostBookUtil.modifyCostInfo, closes the dialog when the answer arrives, and shows
 * a toast. On success it also calls the activity's refresh method. ShowDialog must be called
 * before any click, since the handler dismisses the dialog it creates.
 */
package com.obnotia.xiaob.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.activity.CostManagerActivity;
import com.obnotia.xiaob.costbook.CostBookUtil;
import com.obnotia.xiaob.web.util.OnResultListener;

public class DialogUtilModify extends Dialog implements View.OnClickListener {

	private Activity context;
	private String text;
	private AlertDialog dialog;
	private Long costId;
	private String costName;
	private String status;
	private CostManagerActivity ac;

	public DialogUtilModify(Activity context, String text, Long costId,
			String costName, String status) {
		super(context);
		this.context = context;
		this.text = text;
		this.costId = costId;
		this.costName = costName;
		this.status = status;
		// This cast makes CostManagerActivity the only host the class accepts; any other Activity
		// fails here, in the constructor.
		ac = (CostManagerActivity) context;
	}

	public void ShowDialog() {
		LayoutInflater inflater = LayoutInflater.from(context);

		View view = inflater.inflate(R.layout.util_dialog, null);

		TextView textview = (TextView) view.findViewById(R.id.text);
		textview.setText(text);

		view.findViewById(R.id.refuse).setOnClickListener(this);
		view.findViewById(R.id.sure).setOnClickListener(this);

		AlertDialog.Builder bulider = new AlertDialog.Builder(context);
		dialog = bulider.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			new CostBookUtil().modifyCostInfo(costId, costName, status, new OnResultListener() {
				@Override
				public void onResult(boolean isSuccess, int errorCode,
						Object obj) {
					dialog.dismiss();
					if(isSuccess){
						Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
						// Refresh runs only after a successful change; a failure just shows the
						// toast.
						ac.refresh();
					}else{
						Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		case R.id.refuse:
			dialog.dismiss();
			break;
		}
	}
}
