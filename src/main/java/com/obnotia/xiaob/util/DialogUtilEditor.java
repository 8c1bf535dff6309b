/*
 * Asks the user to confirm a cost item change. On sure, it sends costId, costName and status
 * through CostBookUtil.modifyCostInfo and reports the outcome in a toast. ShowDialog must be
 * called after construction to build and show the AlertDialog, because the click handler depends
 * on the dialog field it sets.
 */
package com.obnotia.xiaob.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.costbook.CostBookUtil;
import com.obnotia.xiaob.web.util.OnResultListener;

public class DialogUtilEditor extends Dialog implements View.OnClickListener {

	private Context context;
	private String text;
	private AlertDialog dialog;
	private Long costId;
	private String costName;
	private String status;

	public DialogUtilEditor(Context context , String text , Long costId ,String costName,String status) {
		super(context);
		this.context = context;
		this.text = text;
		this.costId = costId;
		this.costName = costName;
		this.status = status;
	}

	public void ShowDialog() {
		LayoutInflater inflater = LayoutInflater.from(context);
		
		View view = inflater.inflate(R.layout.util_dialog, null);

		// The message comes from the constructor's text argument, so callers decide the prompt.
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
			// The dialog stays open until the server answers, and is dismissed in the callback
			// whatever the outcome.
			new CostBookUtil().modifyCostInfo(costId, costName, status, new OnResultListener() {
				@Override
				public void onResult(boolean isSuccess, int errorCode,
						Object obj) {
					dialog.dismiss();
					if(isSuccess){
						Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		// Refuse only closes the dialog and sends nothing.
		case R.id.refuse:
			dialog.dismiss();
			break;
		}
	}
}
