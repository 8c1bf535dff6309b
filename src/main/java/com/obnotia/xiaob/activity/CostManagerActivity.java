/*
 * Shows a user's cost records in one list with three tabs, and reloads them each time the screen
 * resumes. getData asks CostBookUtil for a map holding three lists and stores them in fields. init
 * then binds the views and feeds the list for the current selectcode to a single CostInfoAdapter.
 * Tab clicks change selectcode, recolour the tabs through changbg and swap the adapter's data
 * without running a new query.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.adapter.CostInfoAdapter;
import com.obnotia.xiaob.bean.CostInfo;
import com.obnotia.xiaob.costbook.CostBookUtil;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.util.List;
import java.util.Map;

public class CostManagerActivity extends Activity implements View.OnClickListener {
	private TextView text_income ,text_outcome,text_roomcostcome;
	private ListView lv;
	private CostBookUtil util;
	/**
	 * Replaced together on each successful query and null until the first one arrives; the map
	 * entries are cast without checks.
	 */
	private List<CostInfo> consumptionList,earningsList,outlayList;
	private TextView title;
	private ImageView looked_line, unlook_line,wating_line;
	/**
	 * Chooses the tab: 1 shows consumptionList, 2 earningsList and 3 outlayList; any other value
	 * leaves the list as it is. Set to 2 in onCreate, so income is the first tab shown.
	 */
	private int selectcode;
	/**
	 * Created once, on first display; after that it only receives new data through setData, so the
	 * ListView keeps the same adapter instance.
	 */
	private CostInfoAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.costmanager_activity);
		title = (TextView) findViewById(R.id.title);
		title.setText("费用管理");
		findViewById(R.id.back).setOnClickListener(this);
		util = new CostBookUtil();
		selectcode = 2;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Querying here rather than in onCreate reloads all three lists whenever the screen comes
		// back to the foreground, for example after another screen on top of it closes.
		getData();
	}

	public void refresh() {
		getData();
	}

	private void getData() {
		util.queryCostInfo(Web.getgUserID(), new OnResultListener() {
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				// On failure obj is shown as the toast text. On success a null map is ignored, and
				// the lists already on screen stay.
				if (isSuccess) {
					Map<String, Object> map = (Map<String, Object>) obj;
					if (map!=null) {
						consumptionList = (List<CostInfo>) map.get("consumptionList");
						earningsList = (List<CostInfo>) map.get("earningsList");
						outlayList = (List<CostInfo>) map.get("outlayList");
						init();
					}
				} else {
					Toast.makeText(CostManagerActivity.this, (String)obj, Toast.LENGTH_SHORT).show();
				}	
			}
		});
	}

	/**
	 * Runs after every successful load. The tab listeners are attached here, so tab clicks can
	 * only arrive once lv has been found and the lists filled. changbg is not called, so the tab
	 * colours stay as laid out until a tab is clicked.
	 */
	private void init() {
		lv = (ListView) findViewById(R.id.lv);
		text_income = (TextView) findViewById(R.id.text_income);
		text_outcome = (TextView) findViewById(R.id.text_outcome);
		text_roomcostcome = (TextView) findViewById(R.id.text_roomcostcome);
		text_income.setOnClickListener(this);
		text_outcome.setOnClickListener(this);
		text_roomcostcome.setOnClickListener(this);
		unlook_line = (ImageView) findViewById(R.id.unlook_line);
		looked_line = (ImageView) findViewById(R.id.looked_line);
		wating_line = (ImageView) findViewById(R.id.wating_line);
		
		// Reshows whichever tab was last chosen, so a reload on resume keeps the user on the same
		// tab with fresh data.
		if (selectcode==1) {
			if (adapter==null) {
				adapter = new CostInfoAdapter(CostManagerActivity.this, consumptionList, selectcode);
				lv.setAdapter(adapter);
			}else {
				adapter.setData(CostManagerActivity.this, consumptionList, selectcode);
			}
		}else if (selectcode==2) {
			if (adapter==null) {
				adapter = new CostInfoAdapter(CostManagerActivity.this, earningsList, selectcode);
				lv.setAdapter(adapter);
			}else {
				adapter.setData(CostManagerActivity.this, earningsList, selectcode);
			}
		}
		else if (selectcode==3) {
			if (adapter==null) {
				adapter = new CostInfoAdapter(CostManagerActivity.this, outlayList, selectcode);
				lv.setAdapter(adapter);
			}else{
				adapter.setData(CostManagerActivity.this, outlayList, selectcode);
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Each tab case sets selectcode before anything else, because changbg and the adapter both
		// read it: income maps to 2, outcome to 3 and room cost to 1.
		case R.id.text_income:// 收入
			selectcode = 2;
			changbg();
			if (adapter==null) {
				adapter = new CostInfoAdapter(CostManagerActivity.this, earningsList, selectcode);
				lv.setAdapter(adapter);
			}else {
				adapter.setData(CostManagerActivity.this, earningsList, selectcode);
			}
			break;
		case R.id.text_outcome:// 支出

			selectcode = 3;
			changbg();
			if (adapter==null) {
				adapter = new CostInfoAdapter(CostManagerActivity.this, outlayList, selectcode);
				lv.setAdapter(adapter);
			}else{
				adapter.setData(CostManagerActivity.this, outlayList, selectcode);
			}
			
			break;
		case R.id.text_roomcostcome:// 住宿费
			selectcode = 1;
			changbg();
			if (adapter==null) {
				adapter = new CostInfoAdapter(CostManagerActivity.this, consumptionList, selectcode);
				lv.setAdapter(adapter);
			}else {
				adapter.setData(CostManagerActivity.this, consumptionList, selectcode);
			}
			break;
		}
	}

	/**
	 * Gives the chosen tab login_button for its text and underline, and resets the other two to
	 * login_edit_text text with white lines. The underlines pair as code 1 with wating_line, 2
	 * with unlook_line and 3 with looked_line.
	 */
	private void changbg() {
		if (selectcode == 1) {
			text_roomcostcome.setTextColor(getResources().getColor(
					R.color.login_button));
			wating_line.setImageResource(R.color.login_button);
			text_income.setTextColor(getResources().getColor(
					R.color.login_edit_text));
			unlook_line.setImageResource(R.color.white);
			text_outcome.setTextColor(getResources().getColor(
					R.color.login_edit_text));
			looked_line.setImageResource(R.color.white);
		} else if (selectcode == 2) {
			text_income.setTextColor(getResources().getColor(
					R.color.login_button));
			unlook_line.setImageResource(R.color.login_button);
			text_outcome.setTextColor(getResources().getColor(
					R.color.login_edit_text));
			wating_line.setImageResource(R.color.white);
			text_roomcostcome.setTextColor(getResources().getColor(
					R.color.login_edit_text));
			looked_line.setImageResource(R.color.white);
		} else if (selectcode == 3) {
			text_outcome.setTextColor(getResources().getColor(
					R.color.login_button));
			looked_line.setImageResource(R.color.login_button);
			text_income.setTextColor(getResources().getColor(
					R.color.login_edit_text));
			wating_line.setImageResource(R.color.white);
			text_roomcostcome.setTextColor(getResources().getColor(
					R.color.login_edit_text));
			unlook_line.setImageResource(R.color.white);
		}
	}
}
