/*
 * Landing screen with two entries whose counts are fetched when it opens. The MerchantOrderUtil
 * order query fills orderCount and the Plan query fills yuyuecountCount, each from the "count"
 * entry of its result map. When a sub-uuid is set, initView hides entries depending on which keys
 * Web's map holds. The permises list received in the intent is passed on when the order entry is
 * clicked.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.demo.Permises;
import com.obnotia.xiaob.merchantOrder.MerchantOrderUtil;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import plan.Plan;

public class EbookingActivity extends Activity implements View.OnClickListener {
	private TextView title,text,text_text,orderCount,yuyuecountCount;
	private LinearLayout ll_mamahomeormanager,ll_yuyueguanli;
	private List<Permises> permises=new ArrayList<Permises>();
	private String keyWord;
	/**
	 * Neither keyWord nor premisesId is assigned in this class, so the order query is sent null
	 * for both.
	 */
	private Long premisesId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ebooking_activity);
		initView();
		// Both queries answer through callbacks. A failed query leaves its count view with the
		// text from the layout.
		getData();
		// Read after the queries start. It is only used when the order entry is clicked, so the
		// callbacks do not depend on it.
		permises =  (List<Permises>) getIntent().getExtras().getSerializable("permises");
	}
	private void getData() {
		new MerchantOrderUtil().queryOrderList(1L, keyWord, 1L, 100L, premisesId, new OnResultListener() {
			
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if (isSuccess) {
					Map<String, Object> map = (Map<String, Object>) obj;
					int count=(Integer) map.get("count");
					orderCount.setText(String.valueOf(count));
				}
			}
		});
		new Plan().getAllPlan(Web.getgUserID(), 1L, 100, 3, new OnResultListener() {
			
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if (isSuccess) {
					Map<String, Object> map = (Map<String, Object>) obj;
					int count=(Integer)map.get("count");
					yuyuecountCount.setText(String.valueOf(count));
				}
			}
		});
	}
	private void initView() {
		text_text = (TextView) findViewById(R.id.text_text);
		orderCount = (TextView) findViewById(R.id.orderCount);
		yuyuecountCount = (TextView) findViewById(R.id.yuyuecountCount);
		title = (TextView) findViewById(R.id.title);
		text=(TextView) findViewById(R.id.text);
		title.setText("eBooking");
		ll_mamahomeormanager = (LinearLayout) findViewById(R.id.ll_mamahomeormanager);
		ll_mamahomeormanager.setOnClickListener(this);
		ll_yuyueguanli = (LinearLayout) findViewById(R.id.ll_yuyueguanli);
		ll_yuyueguanli.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		// Without a sub-uuid both entries stay visible. With one, a missing "38" key hides the
		// plan entry, and if "37" is missing as well the order entry is hidden too and text and
		// text_text appear in their place. If "38" is present but "37" is missing, only the order
		// entry is hidden.
		if (Web.getSubuuid()!=null) {
			if (Web.getMaplist().get("38")==null) {
				ll_yuyueguanli.setVisibility(View.GONE);
				if (Web.getMaplist().get("37")==null) {
					ll_mamahomeormanager.setVisibility(View.GONE);
					text.setVisibility(View.VISIBLE);
					text_text.setVisibility(View.VISIBLE);
				}
			}else if (Web.getMaplist().get("37")==null) {
				ll_mamahomeormanager.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_mamahomeormanager:
			Bundle bund=new Bundle();
			// The list from the intent is handed on unchanged to the order manager screen.
			bund.putSerializable("permises", (Serializable) permises);
			ActivityJump.jumpActivity(this, ObnotiaOrderManagerActivity.class, bund);
			break;
		case R.id.ll_yuyueguanli:
			ActivityJump.jumpActivity(this, HousePlan.class);
			break;
		}
	}
}
