/*
 * Shows one month's income records in a paged list with that month's total. onCreate reads the
 * "time" and "IncomeToatal" extras, splits the date into year and month, starts the first request
 * and binds the views in init. getData is the single loader: it fetches a page of records and,
 * after that succeeds, the month's total. onLoadMore and the date picker share the page and time
 * fields, stepping page forward or resetting it to 1 before calling getData again.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.adapter.CostDetailListAdapter;
import com.obnotia.xiaob.bean.CostdetailInfo;
import com.obnotia.xiaob.costbook.CostBookUtil;
import com.obnotia.xiaob.util.ShowDialog;
import com.obnotia.xiaob.view.XListView;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IncomeActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
	private XListView income_costdetaillist;
	private TextView title,income_text_timeyear,income_text_timemonth,income_text_zongshouru;
	/**
	 * time holds the queried date as "year-month-day" text and is reused by every later request;
	 * month and year come from splitting it.
	 */
	private String time,month,year,IncomeToatal;
	private Calendar c;
	/**
	 * One-based page counter for the record list; each request asks for 10 records.
	 */
	private long page=1;
	private CostDetailListAdapter adapter;
	private List<CostdetailInfo> costdetaillist=new ArrayList<CostdetailInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.income_activity);
		c = Calendar.getInstance();
		time=getIntent().getStringExtra("time");
		// Must run before init, which parses month and shows year; month is stored unpadded here.
		Substring(time);
		IncomeToatal=getIntent().getStringExtra("IncomeToatal");
		getData(time);
		init();
		// The waiting dialog is hidden in each branch of the getData callbacks.
		ShowDialog.showWaitting(IncomeActivity.this);
	}
	/**
	 * 请求数据
	 * @param time  查询的日期
	 */
	private void getData(final String time) {
		CostBookUtil costBookUtil=new CostBookUtil();
		// The user ID goes through its decimal string to become a long; type 1 is also passed to
		// getIncomeOrOut, and a page shorter than 10 records is treated as the last one.
		costBookUtil.getAllRecord(Long.parseLong(Integer.toString(Web.getgUserID())), 1, time, page, 10, new OnResultListener() {
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if (isSuccess) {
					List<CostdetailInfo> list = (List<CostdetailInfo>) obj;
					// The first page replaces the whole list instead of appending, so a new month
					// does not mix with the old one.
					if (page==1) {
						if (costdetaillist != null) {
							costdetaillist.clear();
						}
						costdetaillist=list;
						if (costdetaillist != null) {
							// For example, 7 records hides the footer and turns off load-more;
							// exactly 10 leaves load-more on, so the next page may come back
							// empty.
							if (list.size() < 10) {
								income_costdetaillist.setfootText("没有更多了");
								income_costdetaillist.sethidefoot();
								income_costdetaillist.setPullLoadEnable(false);
							} else {
								income_costdetaillist.setshowfoot();
								income_costdetaillist.setPullLoadEnable(true);
							}
							if (adapter == null) {
								adapter = new CostDetailListAdapter(IncomeActivity.this, costdetaillist);
								income_costdetaillist.setAdapter(adapter);
							} else {
								adapter.setData(costdetaillist);
							}
						}
					}else {
						// Later pages are appended to the existing list, and the adapter is handed
						// the grown list.
						List<CostdetailInfo> add= list;
						income_costdetaillist.stopLoadMore();
						if (add != null) {
							costdetaillist.addAll(add);
						}
						if (add == null || add.size() < 10) {
							income_costdetaillist.setfootText("没有更多了");
							income_costdetaillist.sethidefoot();
							income_costdetaillist.setPullLoadEnable(false);
						} else {
							income_costdetaillist.setshowfoot();
							income_costdetaillist.setPullLoadEnable(true);
						}
						if (adapter == null) {
							adapter = new CostDetailListAdapter(IncomeActivity.this, costdetaillist);
							income_costdetaillist.setAdapter(adapter);
						} else {
							adapter.setData(costdetaillist);
						}
					}


					// The total is requested only after the record list succeeds, and its callback
					// closes the waiting dialog.
					CostBookUtil costBookUtil=new CostBookUtil();
					costBookUtil.getIncomeOrOut(Long.parseLong(Integer.toString(Web.getgUserID())),1,time, new OnResultListener() {
						@Override
						public void onResult(boolean isSuccess, int errorCode, Object obj) {
							if (isSuccess) {
								ShowDialog.hideWaitting();
								IncomeToatal=(String)obj;
								// An empty or null total is shown as "0.00".
								if (TextUtils.isEmpty(IncomeToatal)) {
									income_text_zongshouru.setText("0.00");
								}else {
									income_text_zongshouru.setText(IncomeToatal);
								}
							}else {
								ShowDialog.hideWaitting();
								Toast.makeText(IncomeActivity.this, (String)obj, Toast.LENGTH_SHORT).show();
							}
						}
					});
				}else {
					ShowDialog.hideWaitting();
					// A failed next page ends the footer's loading and is asked for again on the
					// next load-more.
					if (page > 1) {
						income_costdetaillist.stopLoadMore();
						page--;
					}
					Toast.makeText(IncomeActivity.this, (String)obj, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	private void init() {
		income_costdetaillist = (XListView) findViewById(R.id.income_costdetaillist);
		income_costdetaillist.setPullLoadEnable(true); // true加载更多 false不加载更多
		income_costdetaillist.setPullRefreshEnable(false);
		income_costdetaillist.setXListViewListener(this); // 添加加载更多监听
		// 标题
		findViewById(R.id.back).setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		title.setText("收入明细");
		findViewById(R.id.income_rl_left).setOnClickListener(this);
		income_text_timeyear=(TextView) findViewById(R.id.income_text_timeyear);
		income_text_timeyear.setText(new StringBuilder(String
				.valueOf(year)).append("年").toString());
		income_text_timemonth=(TextView) findViewById(R.id.income_text_timemonth);
		// Pads single-digit months for display, so "3" is shown as "03".
		if (Integer.parseInt(month)<10) {
			month="0"+month;
		}
		income_text_timemonth.setText(month);
		income_text_zongshouru=(TextView) findViewById(R.id.income_text_zongshouru);
		income_text_zongshouru.setText(IncomeToatal);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.income_rl_left:
			ShowRili();
			break;
		default:
			break;
		}
	}
	/**
	 * 显示日历
	 */
	private void ShowRili() {
		DatePickerDialog dialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int yearOf,
										  int monthOfYear, int dayOfMonth) {
						// monthOfYear is zero-based, so the fourth month arrives as 3, is written
						// as 4 in time and shown as "04"; the day is always "01".
						time = new StringBuilder(String.valueOf(yearOf))
								.append("-").append(monthOfYear + 1)
								.append("-").append("01").toString();
						income_text_timeyear.setText(new StringBuilder(String
								.valueOf(yearOf)).append("年").toString());
						String mon=Integer.toString(monthOfYear + 1);
						if (monthOfYear+1<10) {
							mon="0"+mon;
						}
						income_text_timemonth.setText(mon);
						// 新月份从第一页开始加载
						page=1;
						getData(time);
					}
				}, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), 1);
		DatePicker datePicker = dialog.getDatePicker();
		// 通过反射隐藏日选择器，只保留年和月
		Field[] datePickerfFields = datePicker.getClass()
				.getDeclaredFields();
		for (Field datePickerField : datePickerfFields) {
			// The day spinner is found by its internal field name; if no field has that name, the
			// loop changes nothing and the day column stays visible.
			if ("mDaySpinner".equals(datePickerField.getName())) {
				datePickerField.setAccessible(true);
				Object dayPicker = new Object();
				try {
					dayPicker = datePickerField.get(datePicker);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				((View) dayPicker).setVisibility(View.GONE);
			}
		}
		dialog.show();
	}

	@Override
	public void onRefresh() {

	}
	@Override
	public void onLoadMore() {
		// The page is advanced before the request; the failure branch in getData steps it back.
		page++;
		getData(time);
	}
	/**
	 * 把日期字符串截取成年和月
	 */
	public void Substring(String date){
		// Expects at least two "-" separated parts, taking the first as year and the second as
		// month.
		String[] data=date.split("-");
		year=data[0];
		month=data[1];
	}
}
