/*
 * Shows a monthly account summary: the all-time total, the chosen month's income and spending, and
 * their difference, all fetched through CostBookUtil for the user id held by Web. The chosen month
 * lives in year, month and time. onResume, the arrow buttons and the date dialog each rewrite that
 * month and call initDate, which chains three requests and ends in init to bind views and fill in
 * the figures. onClick sends taps to month changes, the date dialog or other screens, passing the
 * month's figure and time to the detail screens.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.costbook.CostBookUtil;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.ShowDialog;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.util.Calendar;

/**
 * 包名：com.obnotia.xiaob.activity<br>
 * 描述：小账本界面<br>
 * 外部类：ActivityJump<br>
 */
public class AccountBookActivity extends Activity implements View.OnClickListener {

	private RelativeLayout btn_tocost;// 费用管理
	private ImageView img_left, img_right, img5;

	private LinearLayout ll_time;// 日历布局

	/**
	 * Bound again by every init call, so they are null until the first load finishes.
	 */
	private TextView text_zongshouru, text_benyuezhichu, text_benyueshoru,
			text_benyuejieyu;// 账目金额

	/**
	 * Read once in onCreate and never moved, so the date dialog always opens on the month the
	 * screen was created in, not on the month being shown.
	 */
	private Calendar c;
	private int year;
	/**
	 * Held 1 to 12, one more than Calendar.MONTH, which counts from 0.
	 */
	private int month;

	/**
	 * Built as year + "-" + month + "-01" with no zero padding, so March gives a month part of
	 * "-3-01"; the same string goes to both month queries and to the detail screens.
	 */
	private String time;// 纪录日历时间

	/**
	 * Kept as strings returned by the service; null until loaded, and init turns empty income or
	 * spending into "0".
	 */
	private String Toatal;
	private String IncomeToatal;
	private String OutToatal;

	/**
	 * Reset to 1 per load and raised once per successful request, so it reaches 4 only when all
	 * three succeed.
	 */
	private int count;
	private TextView account_text_time, title;

	private CostBookUtil costBookUtil;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.account_book_activity);

		title=(TextView) findViewById(R.id.title);
		title.setText("小账本");
		
		costBookUtil = new CostBookUtil();
		c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);// 获取年月的时候要注意，月份要+1才能显示正确的月份
		month = c.get(Calendar.MONTH) + 1;
		// Set here so the first onResume loads the current month.
		time = year + "-" + month + "-" + "01";

		account_text_time = (TextView) findViewById(R.id.account_text_time);
		account_text_time.setOnClickListener(this);
		// 取得当前月份
		account_text_time.setText(c.get(Calendar.YEAR) + "年"
				+ (c.get(Calendar.MONTH) + 1) + "月");
		//显示等待
		ShowDialog.showWaitting(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so figures changed on another screen reload for the
		// month still shown in time.
		initDate(time);

	}

	private void initDate(final String data) {
		count = 1;
		// Figures of an earlier load are dropped, so a failed load shows none of them.
		Toatal = IncomeToatal = OutToatal = null;
		// Loads three values one after another, each call only after the previous one succeeds:
		// the all-time total, then this month's income (type 1), then this month's spending (type
		// 2). Any failure hides the waiting dialog, shows the returned message as a toast, stops
		// the chain and runs init(), so the buttons work and the figures not loaded show ¥0.
		costBookUtil.getAllIncome(Long.parseLong(Integer.toString(Web
				.getgUserID())), new OnResultListener() {

			// On success obj holds the figure; on failure it holds the message for the toast, so
			// it is cast to String either way.
			public void onResult(boolean isSuccess, int state, Object obj) {
				if (isSuccess) {
					count++;
					Toatal = (String) obj;

					// 获取本月收入
					costBookUtil.getIncomeOrOut(Long.parseLong(Integer
							.toString(Web.getgUserID())), 1L, data,
							new OnResultListener() {

								public void onResult(boolean isSuccess,
										int state, Object obj) {
									if (isSuccess) {
										count++;
										IncomeToatal = (String) obj;

										// Type 2 asks for the same month's spending, using the
										// same data string as the income query.
										costBookUtil.getIncomeOrOut(
												Long.parseLong(Integer
														.toString(Web
																.getgUserID())),
												2L, data,
												new OnResultListener() {

													public void onResult(
															boolean isSuccess,
															int state,
															Object obj) {
														if (isSuccess) {
															count++;
															OutToatal = (String) obj;
															//隐藏等待加载动画
															ShowDialog.hideWaitting();
															// Runs only after all three requests succeed, so all
															// three figures are filled.
															init();

														} else {
															ShowDialog.hideWaitting();
															Toast
																	.makeText(
																			AccountBookActivity.this,
																			(String) obj,
																			Toast.LENGTH_SHORT)
																	.show();
															init();
														}
													}
												});

									} else {
										ShowDialog.hideWaitting();
										Toast.makeText(AccountBookActivity.this,
												(String) obj,
												Toast.LENGTH_SHORT).show();
										init();
									}
								}
							});
				} else {
					ShowDialog.hideWaitting();
					Toast.makeText(AccountBookActivity.this, (String) obj,
							Toast.LENGTH_SHORT).show();
					init();
				}
			}
		});

	}

	private void init() {

		img_left = (ImageView) findViewById(R.id.img_left);
		img_right = (ImageView) findViewById(R.id.img_right);
		img_left.setOnClickListener(this);
		img_right.setOnClickListener(this);
		
		findViewById(R.id.back).setOnClickListener(this);//返回键监听
		
		btn_tocost = (RelativeLayout) findViewById(R.id.btn_tocost);
		btn_tocost.setOnClickListener(this);
		img5 = (ImageView) findViewById(R.id.img5);
		// The cost button and its icon are hidden only when Web has a sub uuid and its map has no
		// entry under "54"; otherwise both are shown.
		if (Web.getSubuuid() != null && Web.getMaplist().get("54") == null) {
			img5.setVisibility(View.GONE);
			btn_tocost.setVisibility(View.GONE);
		} else {
			img5.setVisibility(View.VISIBLE);
			btn_tocost.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.btn).setOnClickListener(this);
		findViewById(R.id.Rl_zongshouru).setOnClickListener(this);
		findViewById(R.id.Rl_zongzhichu).setOnClickListener(this);

		text_zongshouru = (TextView) findViewById(R.id.text_zongshouru);
		text_benyuejieyu = (TextView) findViewById(R.id.text_benyuejieyu);
		text_benyueshoru = (TextView) findViewById(R.id.text_benyueshouru);
		text_benyuezhichu = (TextView) findViewById(R.id.text_benyuezhichu);

		// A null or empty value shows ¥0 rather than an empty label.
		if (!TextUtils.isEmpty(Toatal)) {
			text_zongshouru.setText("\u00A5" + Toatal);
		} else {
			text_zongshouru.setText("\u00A5" + "0");
		}
		if (!TextUtils.isEmpty(IncomeToatal)) {
			text_benyueshoru.setText("\u00A5" + IncomeToatal);
		} else {
			text_benyueshoru.setText("\u00A5" + "0");
		}
		if (!TextUtils.isEmpty(OutToatal)) {
			text_benyuezhichu.setText("\u00A5" + OutToatal);
		} else {
			text_benyuezhichu.setText("\u00A5" + "0");
		}

		// Replaced with "0" so parseDouble below gets a number and the detail screens receive "0"
		// instead of null.
		if (TextUtils.isEmpty(IncomeToatal)) {
			IncomeToatal = "0";
		}
		if (TextUtils.isEmpty(OutToatal)) {
			OutToatal = "0";
		}
		// The balance is rounded to two places, e.g. 100.456 minus 20 gives 80.456, shown as
		// ¥80.46.
		text_benyuejieyu.setText("\u00A5"
				+ formatDouble(Double.parseDouble(IncomeToatal)
						- Double.parseDouble(OutToatal)));

		ll_time = (LinearLayout) findViewById(R.id.ll_time);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回键监听
			//跳转到第一界面
			ActivityJump.jumpActivity(this, MainActivity.class);
			break;
		case R.id.img_left:
			reduceMonth();
			break;
		case R.id.account_text_time:
			ShoRili();
			break;
		case R.id.img_right:
			AddMounth();
			break;
		// Passes this month's income and its time string, so the detail screen shows the same
		// month.
		case R.id.Rl_zongshouru:
			Bundle bun = new Bundle();
			bun.putString("IncomeToatal", IncomeToatal);
			bun.putString("time", time);
			ActivityJump.jumpActivity(this, IncomeActivity.class, bun);
			break;
		case R.id.Rl_zongzhichu:
			Bundle bund = new Bundle();
			bund.putString("OutToatal", OutToatal);
			bund.putString("time", time);
			ActivityJump.jumpActivity(this, OutComeActivity.class, bund);
			break;
		case R.id.btn_tocost:
			ActivityJump.jumpActivity(this, CostManagerActivity.class);
			break;
		case R.id.btn:
			ActivityJump.jumpActivity(this, AccountingActivity.class);
			break;

		}

	}

	// 日期+1
	private void AddMounth() {
		// Wraps from December to January of the next year, e.g. 12 becomes 1 and year goes up by
		// one.
		if (month + 1 > 12) {
			month = 1;
			year = year + 1;
		} else {
			month = month + 1;
		}
		account_text_time.setText(year + "年" + month + "月");
		time = year + "-" + month + "-" + "01";// 纪录时间
		initDate(time);
	}

	// 日期-1
	private void reduceMonth() {

		// Wraps from January back to December of the previous year.
		if (month - 1 == 0) {
			month = 12;
			year = year - 1;
		} else {
			month = month - 1;
		}
		account_text_time.setText(year + "年" + month + "月");
		time = year + "-" + month + "-" + "01";// 纪录时间
		initDate(time);

	}

	// 显示日历
	private void ShoRili() {
		// A Holo dialog theme keeps the picker in spinner mode, whose day column can be hidden.
		DatePickerDialog dialog = new DatePickerDialog(
				AccountBookActivity.this, android.R.style.Theme_Holo_Light_Dialog,
				new DatePickerDialog.OnDateSetListener() {
					// monthOfYear counts from 0 and is stored plus one; the chosen day is ignored,
					// and every query uses the first of the month.
					public void onDateSet(DatePicker view, int tyear,
							int monthOfYear, int dayOfMonth) {
						account_text_time.setText(tyear + "年"
								+ (monthOfYear + 1) + "月");
						year = tyear;
						month = monthOfYear + 1;

						time = year + "-" + month + "-" + "01";// 纪录时间
						initDate(time);

					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);

		// 去除掉日期dialog中的号数
		DatePicker datePicker = dialog.getDatePicker();
		// The day spinner is found by its platform id, whatever the column order of the locale.
		View view = datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
		// If the platform has no view under that id, the day column stays visible and the dialog
		// still works.
		if (view != null) {
			view.setVisibility(View.GONE);
		}
		dialog.show();

	}

	// 数据保留两位小数
	public double formatDouble(double d) {
		// Scales by 100, rounds to the nearest whole number and scales back, e.g. 12.3456 gives
		// 1234.56, then 1235, then 12.35; halves round toward positive infinity, so -0.125 gives
		// -0.12.
		return (double) Math.round(d * 100) / 100;
	}

}
