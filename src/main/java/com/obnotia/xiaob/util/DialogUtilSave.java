/*
 * Asks the user to confirm saving a cost entry, then stores it and reports the outcome with a
 * toast. Although it extends Dialog, it builds and shows its own AlertDialog from the util_dialog
 * layout in ShowDialog. That AlertDialog is kept in a field so both button handlers can close it.
 * ShowDialog must run before any click, because the dialog field is only set there.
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
import com.obnotia.xiaob.web.util.Web;

//保存是否确定
public class DialogUtilSave extends Dialog implements View.OnClickListener{
	private Context context;
	private String text;
	private AlertDialog dialog;
	private Long costTypeId;
	private String costName;
	
	public DialogUtilSave(Context context,String text,long costTypeId,String costName) {
		super(context);
		this.context = context;
		this.text = text;
		this.costTypeId = costTypeId;
		this.costName = costName;
	}

	/**
	 * Fills the layout's text view with the constructor's text and routes both the refuse and sure
	 * buttons to onClick.
	 */
	public void ShowDialog(){
		View view = LayoutInflater.from(context).inflate(R.layout.util_dialog, null);
		TextView tv = (TextView)view.findViewById(R.id.text);
		tv.setText(text);
		view.findViewById(R.id.refuse).setOnClickListener(this);
		view.findViewById(R.id.sure).setOnClickListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		dialog = builder.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refuse:
			dialog.dismiss();
			break;
		case R.id.sure:
			// The dialog is closed only inside the callback, so it stays open while the save
			// request runs.
			new CostBookUtil().addCostInfo((long)Web.getgUserID(), costTypeId, costName, new OnResultListener() {
				
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					dialog.dismiss();
					if (isSuccess) {
						Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		default:
			break;
		}
	}
	
	
}
