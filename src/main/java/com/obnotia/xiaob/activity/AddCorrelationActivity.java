/*
 * Shows a form for adding or editing one payment or refund record. It first loads the user's
 * gathering modes and then the cost categories, and it builds the form in init() only after both
 * requests succeed. The user picks a mode, a record type and, for type 5, a room-consumption
 * category, then enters an amount and a remark. On save the values go back to the caller as intent
 * extras, with a result code chosen by the launch code (ADD or UPDATE). Saving can be disabled by
 * the status extra, or by a missing permission key that depends on the from extra.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.bean.CostInfo;
import com.obnotia.xiaob.costbook.CostBookUtil;
import com.obnotia.xiaob.demo.Correlation;
import com.obnotia.xiaob.demo.GatheringModeId;
import com.obnotia.xiaob.merchantManager.MerchantUtil;
import com.obnotia.xiaob.util.CommonUtil;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddCorrelationActivity extends Activity implements View.OnClickListener {

	/** 新增常量 */
	public static int ADD = 1;
	/** 编辑常量 */
	public static int UPDATE = 2;

	private EditText edit_orderremark;
	private TextView gatheringMode, correlationName;

	private Button correlation_config;
	private Correlation correlation;

	private EditText totle;
	/**
	 * Read from the "status" extra; values 3 and 4 disable the save button in init().
	 */
	private int status;

	// int类型值为收款类型: 1收款、2退款、3押金、4订金、5客房消费
	private int correlationType = 1;
	// 模式
	private long gatheringModeId;
	/**
	 * Indexed by correlationType - 1, so type 1 is "收款" and type 5 is "客房消费".
	 */
	private String[] array_type;

	// 模式list
	private List<GatheringModeId> list = new ArrayList<GatheringModeId>();
	private List<CostInfo> consumptionList;
	/**
	 * Read from the "code" extra in init(), not in onCreate(); it is compared with ADD and UPDATE
	 * both there and on save.
	 */
	private int code;
	/**
	 * Chooses which permission key a sub-account must hold: 1 needs "5", 2 needs "8", 3 needs
	 * "10", 4 needs "12".
	 */
	private int from;
	private LinearLayout selectcosttype;
	private TextView text_costtyename;
	private LinearLayout ll_costtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XiaoBApplication.addActivity(this);
		setContentView(R.layout.activity_addcorrelation);

		// getExtras() is used without a null check, so the activity must be started with extras
		// that carry status and from.
		status = getIntent().getExtras().getInt("status");
		from = getIntent().getExtras().getInt("from");

		// The requests are nested: categories are queried only after the modes load, and init()
		// runs only when both succeed and the map is non-null. Until then no view has listeners,
		// and a failed mode lookup shows nothing.
		new MerchantUtil().getgatheringModeId(Web.getgUserID(),
				new OnResultListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onResult(boolean isSuccess, int errorCode, Object object) {
						if (isSuccess) {
							list = (List<GatheringModeId>) object;
							new CostBookUtil().queryCostInfo((long) Web.getgUserID(),
									new OnResultListener() {

										@SuppressWarnings("unchecked")
										@Override
										public void onResult(boolean isSuccess,
												int errorCode, Object object) {
											if (isSuccess) {
												Map<String, Object> mapData = (Map<String, Object>) object;
												if (mapData != null) {
													consumptionList = (List<CostInfo>) mapData
															.get("consumptionList");
													init();
												}
											} else {
												Toast.makeText(
														AddCorrelationActivity.this,
														(String) object,
														Toast.LENGTH_SHORT)
														.show();
											}

										}
									});
						}
					}
				});
	}

	/**
	 * Stays null when no category is chosen or found, and is put into the result only when
	 * non-null.
	 */
	private Long costId = null;

	private void init() {
		// 0收款 1退款 2押金 3订金 4客房消费
		array_type = new String[] { "收款", "退款", "押金", "订金", "客房消费" };
		code = getIntent().getExtras().getInt("code");

		findViewById(R.id.back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);

		gatheringMode = (TextView) findViewById(R.id.gatheringModeId);
		correlationName = (TextView) findViewById(R.id.correlationType);
		totle = (EditText) findViewById(R.id.totle);

		findViewById(R.id.selectMode).setOnClickListener(this);
		findViewById(R.id.selectType).setOnClickListener(this);
		correlation_config = (Button) findViewById(R.id.correlation_config);
		correlation_config.setOnClickListener(this);
		edit_orderremark = (EditText) findViewById(R.id.edit_orderremark);
		selectcosttype = (LinearLayout) findViewById(R.id.selectcosttype);
		selectcosttype.setOnClickListener(this);
		text_costtyename = (TextView) findViewById(R.id.text_addcosttyename);
		ll_costtype = (LinearLayout) findViewById(R.id.ll_costtype);

		// The first category is the default for ADD, and also for UPDATE until the record's own
		// costId replaces it.
		if (consumptionList.size() != 0) {
			text_costtyename.setText(consumptionList.get(0).getCOST_NAME());
			costId = consumptionList.get(0).getCOST_ID();
		}

		// 新增
		if (code == ADD) {
			// ADD preselects the first mode and type 1, which assumes the mode list has at least
			// one entry.
			gatheringMode.setText(list.get(0).getName());
			gatheringModeId = list.get(0).getGatheringModeId();
			correlationName.setText(array_type[0]);
			title.setText("添加收退款");
			// 编辑
		} else if (code == UPDATE) {
			title.setText("修改收退款");
			correlation = (Correlation) getIntent().getExtras().getSerializable(
					"correlation");

			gatheringMode.setText(correlation.getName());
			// Maps the stored type 1..5 to an array index; for example, 5 becomes index 4, "客房消费".
			correlationName.setText(array_type[correlation
					.getCorrelationType() - 1]);
			gatheringModeId = correlation.getGatheringModeId();
			correlationType = correlation.getCorrelationType();
			// 金额按整数显示
			totle.setText((int) correlation.getTotal() + "");
			edit_orderremark.setText(correlation.getRemark());
			costId = correlation.getCostId();
			// Only type 5 shows the category row; for other types ll_costtype keeps its layout
			// visibility.
			if (array_type[correlation.getCorrelationType() - 1]
					.equals("客房消费")) {

				ll_costtype.setVisibility(View.VISIBLE);
				for (int i = 0; i < consumptionList.size(); i++) {
					if (costId != null) {
						// A matching entry's name replaces the default name; with no match the
						// first entry's name stays on screen.
						if (costId == consumptionList.get(i).getCOST_ID()) {
							text_costtyename.setText(consumptionList.get(i)
									.getCOST_NAME());
						}
					}
				}
				
			}
		}

		// 状态为3或4时不能保存
		if (status == 3 || status == 4) {
			// The early return skips the permission block, so the button stays disabled whatever
			// from is.
			findViewById(R.id.correlation_config).setClickable(false);
			findViewById(R.id.correlation_config).setBackgroundResource(
					R.color.login_edit_text_hint);
			return;
		}
		// 权限
		if (from == 1) {
			// Only sub-accounts (non-null Subuuid) are checked; a main account gets the enabled
			// blue button. A from value outside 1..4 leaves the button as the layout defines it.
			if (Web.getSubuuid() != null
					&& Web.getMaplist().get("5") == null) {
				correlation_config.setBackgroundColor(getResources().getColor(
						R.color.gray));
				correlation_config.setClickable(false);
				correlation_config.setText("保存(您尚未开通该权限)");
				correlation_config.setTextColor(getResources().getColor(
						R.color.black));
			} else {
				correlation_config.setBackgroundColor(getResources().getColor(
						R.color.blue));
				correlation_config.setClickable(true);
				correlation_config.setText("保存");
				correlation_config.setTextColor(getResources().getColor(
						R.color.white));
			}
		} else if (from == 2) {
			// Same rule as from == 1, with key "8".
			if (Web.getSubuuid() != null
					&& Web.getMaplist().get("8") == null) {
				correlation_config.setBackgroundColor(getResources().getColor(
						R.color.gray));
				correlation_config.setClickable(false);
				correlation_config.setText("保存(您尚未开通该权限)");
				correlation_config.setTextColor(getResources().getColor(
						R.color.black));
			} else {
				correlation_config.setBackgroundColor(getResources().getColor(
						R.color.blue));
				correlation_config.setClickable(true);
				correlation_config.setText("保存");
				correlation_config.setTextColor(getResources().getColor(
						R.color.white));
			}
		} else if (from == 3) {
			// Same rule, with key "10".
			if (Web.getSubuuid() != null
					&& Web.getMaplist().get("10") == null) {
				correlation_config.setBackgroundColor(getResources().getColor(
						R.color.gray));
				correlation_config.setClickable(false);
				correlation_config.setText("保存(您尚未开通该权限)");
				correlation_config.setTextColor(getResources().getColor(
						R.color.black));
			} else {
				correlation_config.setBackgroundColor(getResources().getColor(
						R.color.blue));
				correlation_config.setClickable(true);
				correlation_config.setText("保存");
				correlation_config.setTextColor(getResources().getColor(
						R.color.white));
			}
		} else if (from == 4) {
			// Same rule, with key "12".
			if (Web.getSubuuid() != null
					&& Web.getMaplist().get("12") == null) {
				correlation_config.setBackgroundColor(getResources().getColor(
						R.color.gray));
				correlation_config.setClickable(false);
				correlation_config.setText("保存(您尚未开通该权限)");
				correlation_config.setTextColor(getResources().getColor(
						R.color.black));
			} else {
				correlation_config.setBackgroundColor(getResources().getColor(
						R.color.blue));
				correlation_config.setClickable(true);
				correlation_config.setText("保存");
				correlation_config.setTextColor(getResources().getColor(
						R.color.white));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back returns RESULT_OK with an empty intent, so the caller gets no record data, unlike
		// on save.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {

		final Intent intent = new Intent();
		switch (v.getId()) {
		// 返回
		case R.id.back:
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.selectType:
			AlertDialog.Builder builder_1 = new AlertDialog.Builder(
					AddCorrelationActivity.this);
			builder_1.setTitle("收退款类型");
			// -1 leaves no item pre-checked.
			builder_1.setSingleChoiceItems(array_type, -1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							correlationName.setText(array_type[which]);
							// which 0..4 becomes type 1..5. Picking type 5 shows the category row
							// and any other type hides it, but costId is not cleared, so an
							// earlier chosen id is still sent on save.
							correlationType = which + 1;
							if (correlationType == 5) {
								ll_costtype.setVisibility(View.VISIBLE);
							} else {
								ll_costtype.setVisibility(View.GONE);
							}
							dialog.cancel();
						}
					});
			builder_1.show();
			break;
		case R.id.selectMode:
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
					AddCorrelationActivity.this);
			builder.setTitle("收退款类型");
			// Names are built in list order, so which indexes list directly.
			String[] arrays = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				arrays[i] = list.get(i).getName();
			}
			builder.setSingleChoiceItems(arrays, -1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							gatheringMode.setText(list.get(which).getName());
							gatheringModeId = list.get(which)
									.getGatheringModeId();
							dialog.cancel();
						}
					});
			builder.show();
			break;

		case R.id.selectcosttype:
			AlertDialog.Builder builder_3 = new AlertDialog.Builder(
					AddCorrelationActivity.this);
			builder_3.setTitle("客房消费类");
			// Built in consumptionList order, so which maps straight to an entry.
			String[] arrayscostinfo = new String[consumptionList.size()];
			for (int i = 0; i < consumptionList.size(); i++) {
				arrayscostinfo[i] = consumptionList.get(i).getCOST_NAME();
			}
			builder_3.setSingleChoiceItems(arrayscostinfo, -1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							text_costtyename.setText(consumptionList
									.get(which).getCOST_NAME());
							costId = consumptionList.get(which).getCOST_ID();

							dialog.cancel();
						}
					});
			builder_3.show();
			break;
		// 入账
		case R.id.correlation_config:

			String tt = totle.getText().toString();

			// An empty amount only shows a toast, and the screen stays open.
			if (TextUtils.isEmpty(tt)) {

				Toast.makeText(AddCorrelationActivity.this, "请填写金额",
						Toast.LENGTH_SHORT).show();
				break;

			}
			// Text such as "12.5" parses to 12.5 and is sent unrounded, unlike the integer display
			// in edit mode.
			double t = Double.parseDouble(tt);

			Bundle bun = new Bundle();
			// The caller reads the keys gatheringModeId, name, correlationType and totle, plus
			// remark and costId when they are present.
			bun.putLong("gatheringModeId", gatheringModeId);
			bun.putString("name", gatheringMode.getText().toString());
			bun.putInt("correlationType", correlationType);
			bun.putDouble("totle", t);
			// The remark key is left out rather than sent as an empty string.
			if (!TextUtils.isEmpty(edit_orderremark.getText().toString())) {
				bun.putSerializable("remark", edit_orderremark.getText()
						.toString());
			}
			if (costId != null) {
				bun.putLong("costId", costId);
			}
			intent.putExtras(bun);

			// With any other code no result is set and the screen is not closed.
			if (code == ADD) {
				setResult(CommonUtil.correlation_back, intent);
				finish();
			} else if (code == UPDATE) {
				setResult(CommonUtil.correlation_back_edit, intent);
				finish();
			}

			break;
		default:
			break;
		}

	}
}
