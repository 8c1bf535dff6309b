/*
 * Confirmation dialog for a house plan booking. Constructing it inflates the sure_dialog layout
 * and shows it at once in an AlertDialog. Pressing sure calls Plan.modifyStatus with a status
 * chosen from type, then asks the HousePlan host to refresh. The class extends Dialog but displays
 * the separate AlertDialog it builds, and both buttons dismiss that AlertDialog.
 */
package com.obnotia.xiaob.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.activity.HousePlan;
import com.obnotia.xiaob.web.util.OnResultListener;

import plan.Plan;

public class DialogUtil extends Dialog implements View.OnClickListener {

	private Context context;
	private AlertDialog dialog;

	private Button refuse, sure;
	private TextView text;
	private LayoutInflater inflater;

	private String contacts;
	private long contactsPhone;
	// 2 保留布局文字，3 取消预约，其余为确认
	private int type;
	private long time;
	private long houseId;

	public DialogUtil(Context context, int type, long time, long houseplanId,
			String contacts, long contactsPhone) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.contacts = contacts;
		this.contactsPhone = contactsPhone;
		this.type = type;
		this.time = time;
		this.houseId = houseplanId;
		// Called last, so every field the click handler reads is already set before the dialog can
		// appear.
		showDialog();
	}

	private void showDialog() {
		// 调出自己设计的layout文件
		View view = inflater.inflate(R.layout.sure_dialog, null);
		refuse = (Button) view.findViewById(R.id.refuse);
		sure = (Button) view.findViewById(R.id.sure);
		sure.setOnClickListener(this);
		refuse.setOnClickListener(this);
		text = (TextView) view.findViewById(R.id.text);

		// Type 2 keeps the layout's own text. Any other type sets a confirm prompt at size 20, and
		// type 3 then replaces that text with the cancel prompt, still at size 20.
		if (type != 2) {
			text.setText("是否确认？");
			text.setTextSize(20);
		}
		if (type == 3) {
			text.setText("确认取消本次看房预约？");
		}

		AlertDialog.Builder bulider = new AlertDialog.Builder(context);
		dialog = bulider.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			dialog.dismiss();
			// Value 3 sends status 4 to modifyStatus; every other value sends 2.
			if (type == 3) {
				new Plan().modifyStatus(time, 4, houseId, contacts,
						contactsPhone, new OnResultListener() {
							@Override
							public void onResult(boolean isSuccess,
									int errorCode, Object obj) {
								// Refresh runs whether or not the update succeeded, and the
								// context given to the constructor must be a HousePlan for this
								// cast to work.
								HousePlan houseplan = (HousePlan) context;
								houseplan.Refresh();
							}
						});
			} else {
				new Plan().modifyStatus(time, 2, houseId, contacts,
						contactsPhone, new OnResultListener() {
							@Override
							public void onResult(boolean isSuccess,
									int errorCode, Object obj) {
								HousePlan houseplan = (HousePlan) context;
								houseplan.Refresh();
							}
						});
			}
			break;
		case R.id.refuse:
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

}
