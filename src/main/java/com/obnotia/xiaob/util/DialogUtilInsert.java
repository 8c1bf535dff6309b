/*
 * Confirms saving a cost book entry. ShowDialog shows the caller's message in an AlertDialog, and
 * pressing sure passes the current user id, together with every value given to the constructor, to
 * CostBookUtil.Insert. On success the dialog closes, a toast confirms, and the app moves to
 * AccountBookActivity; on failure the result object is shown as the toast text. ShowDialog must
 * run before any click, since both buttons use the dialog field it sets.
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
import com.obnotia.xiaob.activity.AccountBookActivity;
import com.obnotia.xiaob.costbook.CostBookUtil;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

public class DialogUtilInsert extends Dialog implements View.OnClickListener {

	/**
	 * Held as an Activity, which is used both by the dialog builder and for the jump to
	 * AccountBookActivity.
	 */
	private Activity context;
	private String text;
	private AlertDialog dialog;
	private Long costId;
	private long incomeId;
	private String status;
	private String costValue;
	private long merchantId;
	private double d;
	private String costName;
	private long premisesId;
	private Long whether;
	private Long handOverRemindId;
	private String contractInfoId;

	public DialogUtilInsert(Activity context, String text, Long costId,
			long incomeId, double d, long merchantId, long premisesId,
			String costName, String status, Long whether, String costValue,
			String contractInfoId, Long handOverRemindId) {
		super(context);
		this.context = context;
		this.text = text;
		this.costId = costId;
		this.d = d;
		this.incomeId = incomeId;
		this.merchantId = merchantId;
		this.costName = costName;
		this.status = status;
		this.premisesId = premisesId;
		this.whether = whether;
		this.costValue = costValue;
		this.contractInfoId = contractInfoId;
		this.handOverRemindId = handOverRemindId;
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
			// The user id comes from Web's static accessor at click time, cast to long, not from
			// the constructor.
			new CostBookUtil().Insert((long) Web.getgUserID(), costId, incomeId, d,
					merchantId, premisesId, costName, status, whether,
					costValue, contractInfoId, handOverRemindId,
					new OnResultListener() {
						@Override
						public void onResult(boolean isSuccess, int errorCode,
								Object obj) {
							dialog.dismiss();
							if (isSuccess) {
								Toast.makeText(context, "保存成功",
										Toast.LENGTH_SHORT).show();
								ActivityJump.jumpActivity(context,
										AccountBookActivity.class);
							} else {
								// On failure, obj is cast to String for the message, so a failing
								// result must carry a String.
								Toast.makeText(context, (String) obj,
										Toast.LENGTH_SHORT).show();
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
