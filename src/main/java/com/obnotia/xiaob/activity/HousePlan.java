/*
 * Shows viewing plans split into three tabs, each tied to a status sent to Plan.getAllPlan: WATING
 * asks for 3, UNLOOK for 2 and LOOKED for 0. getPlanlist asks for one page of 15 rows of the
 * selected status; on page 1 it replaces planlist and fills or builds the adapter, and later pages
 * append to it. getCount sends three separate requests, one per status, and writes each reply's
 * "count" into that tab's badge button. Changing tab updates selectCode, restyles the tabs through
 * changebg, resets page to 1 and reloads both the list and the counts.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.adapter.PlanListAdapter;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.demo.PlanList;
import com.obnotia.xiaob.view.XListView;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import plan.Plan;

public class HousePlan extends Activity implements View.OnClickListener,XListView.IXListViewListener{
	/**
	 * Tab ids kept in selectCode; they differ from the status codes, which the if-chains map.
	 */
	public static final int WATING = 1;
	public static final int UNLOOK = 2;
	public static final int LOOKED = 3;
	private XListView houseplanlist;
	private TextView title;
	/**
	 * UNLOOK is 2, the same as its status code, so init's getPlanlist(UNLOOK) asks for status 2.
	 */
	private int selectCode = UNLOOK;
	private ImageView rightimg;
	private Button unlook_btn;
	private Button looked_btn;
	private Button wating_btn;
	private TextView unlook_text;
	private TextView looked_text;
	private TextView wating_text;
	private ImageView unlook_line;
	private ImageView looked_line;
	private ImageView wating_line;
	
	/**
	 * Shared by getPlanlist and getCount, and read in the reply callbacks, so its value when the
	 * reply arrives decides whether rows replace or append.
	 */
	private int page = 1;
	private int count = 0;
	/**
	 * Rows shown; replaced when page 1 arrives, extended by later pages.
	 */
	private List<PlanList> planlist = new ArrayList<PlanList>();
	private List<PlanList> list = new ArrayList<PlanList>();
	private PlanListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示
		setContentView(R.layout.activity_houseplan);
		XiaoBApplication.addActivity(this);
		init();
	}
	private void init(){
		houseplanlist = (XListView) findViewById(R.id.houseplanlist);
		houseplanlist.setPullLoadEnable(true);
		houseplanlist.setPullRefreshEnable(false);
		houseplanlist.setXListViewListener(this);

		findViewById(R.id.back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("看房清单");
		findViewById(R.id.ll_title).setOnClickListener(this);
		findViewById(R.id.unlook).setOnClickListener(this);
		findViewById(R.id.looked).setOnClickListener(this);
		findViewById(R.id.wating).setOnClickListener(this);
		unlook_btn = (Button) findViewById(R.id.unlook_button);
		looked_btn = (Button) findViewById(R.id.looked_button);
		wating_btn = (Button) findViewById(R.id.wating_btn);
		unlook_text = (TextView) findViewById(R.id.unlook_text);
		looked_text = (TextView) findViewById(R.id.looked_text);
		wating_text = (TextView) findViewById(R.id.wating_text);
		unlook_line = (ImageView) findViewById(R.id.unlook_line);
		looked_line = (ImageView) findViewById(R.id.looked_line);
		wating_line = (ImageView) findViewById(R.id.wating_line);
		// The badge reads 0 until getCount's status 2 reply sets it.
		unlook_btn.setText("0");
		getPlanlist(UNLOOK);
		
		getCount();
	}
	
	private void getCount(){
		// Each reply is expected to be a map holding an Integer under "count".
		new Plan().getAllPlan(Web.getgUserID(), page, 15, 3, new OnResultListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if(isSuccess){
					Map<String, Object> map = (Map<String, Object>) obj;
					int count = (Integer) map.get("count");
					wating_btn.setText(String.valueOf(count));
				}
			}
		});
		
		new Plan().getAllPlan(Web.getgUserID(), page, 15, 2, new OnResultListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if(isSuccess){
					Map<String, Object> map = (Map<String, Object>) obj;
					int count = (Integer) map.get("count");
					unlook_btn.setText(String.valueOf(count));
				}
			}
		});
		
		new Plan().getAllPlan(Web.getgUserID(), page, 15, 0, new OnResultListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if(isSuccess){
					Map<String, Object> map = (Map<String, Object>) obj;
					int count = (Integer) map.get("count");
					looked_btn.setText(String.valueOf(count));
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void getPlanlist(int status){
	
		new Plan().getAllPlan(Web.getgUserID(), page, 15, status, new OnResultListener() {

			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if(isSuccess){
					Map<String, Object> map = (Map<String, Object>) obj;
					// With page 1 the old rows are cleared and swapped for the reply's list; if
					// that list is null the adapter is left as it was.
					if(page==1){
						if(planlist!=null)
							planlist.clear();
						planlist = (List<PlanList>) map.get("list");
						if(planlist!=null){
							// A page of 15 rows keeps loading on; a page of 7 hides the footer and
							// turns loading off.
							if(planlist.size()<15){
								houseplanlist.sethidefoot();
								houseplanlist.setPullLoadEnable(false);
							}else{
								houseplanlist.setshowfoot();
								houseplanlist.setPullLoadEnable(true);
							}
							// The adapter is made once; later page-1 loads refill it, passing
							// selectCode so the rows match the current tab.
							if(adapter!=null){
								adapter.setData(planlist,selectCode);
								adapter.notifyDataSetInvalidated();
							}else{
								adapter = new PlanListAdapter(HousePlan.this, planlist,selectCode);
								houseplanlist.setAdapter(adapter);
							}
						}
					}else{
						// Later pages: the spinner stops first, then any returned rows are
						// appended.
						houseplanlist.stopLoadMore();
						List<PlanList>add = (List<PlanList>) map.get("list");
						if(add!=null){
							planlist.addAll(add);
							if(add.size()<15){
								houseplanlist.sethidefoot();
								houseplanlist.setPullLoadEnable(false);
							}else{
								houseplanlist.setshowfoot();
								houseplanlist.setPullLoadEnable(true);
							}
						}
						// The adapter is refreshed even when the reply had no list.
						adapter.setData(planlist,selectCode);
					}
				
				}else if(page>1){
					// A failed load-more stops its spinner and steps back, so the next load asks
					// for the same page again.
					houseplanlist.stopLoadMore();
					page--;
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	/**
	 * Reloads the current tab from page 1 and refetches all three counts.
	 */
	public void Refresh(){
		page = 1;
		if(selectCode==WATING)
			getPlanlist(3);
		else if(selectCode==UNLOOK)
			getPlanlist(2);
		else if(selectCode==LOOKED)
			getPlanlist(0);
		getCount();
	}
	
	/**
	 * Pull-to-refresh is turned off in init; this reloads the current tab at the current page
	 * without resetting it.
	 */
	@Override
	public void onRefresh() {
		getCount();
		if(selectCode == WATING)
			getPlanlist(3);
		else if(selectCode == UNLOOK)
			getPlanlist(2);
		else if(selectCode == LOOKED)
			getPlanlist(0);
	}
	@Override
	public void onLoadMore() {
		// The page goes up before the request; getPlanlist steps it back if the request fails.
		page++;
		if(selectCode==WATING)
			getPlanlist(3);
		else if(selectCode==UNLOOK)
			getPlanlist(2);
		else if(selectCode==LOOKED)
			getPlanlist(0);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.unlook:
			// Tapping the tab already shown does nothing.
			if(selectCode!=UNLOOK){
				selectCode = UNLOOK;
				changebg();
				page = 1;
				getPlanlist(2);
				getCount();
			}
			break;
		case R.id.looked:
			if(selectCode!=LOOKED){
				selectCode = LOOKED;
				changebg();
				page = 1;
				getPlanlist(0);
				getCount();
			}
			break;
		case R.id.wating:
			if(selectCode!=WATING){
				selectCode = WATING;
				changebg();
				page = 1;
				getPlanlist(3);
				getCount();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * The selected tab gets the login_button colour, the yuandian2 badge and a coloured underline;
	 * the other two get login_edit_text, yuandian1 and a white underline.
	 */
	private void changebg(){
		if(selectCode==WATING){
			wating_text.setTextColor(getResources().getColor(R.color.login_button));
			wating_btn.setBackgroundResource(R.drawable.yuandian2);
			wating_line.setImageResource(R.color.login_button);
			
			unlook_text.setTextColor(getResources().getColor(R.color.login_edit_text));
			unlook_btn.setBackgroundResource(R.drawable.yuandian1);
			unlook_line.setImageResource(R.color.white);
			
			looked_text.setTextColor(getResources().getColor(R.color.login_edit_text));
			looked_btn.setBackgroundResource(R.drawable.yuandian1);
			looked_line.setImageResource(R.color.white);
		}else if(selectCode==UNLOOK){
			unlook_text.setTextColor(getResources().getColor(R.color.login_button));
			unlook_btn.setBackgroundResource(R.drawable.yuandian2);
			unlook_line.setImageResource(R.color.login_button);
			
			wating_text.setTextColor(getResources().getColor(R.color.login_edit_text));
			wating_btn.setBackgroundResource(R.drawable.yuandian1);
			wating_line.setImageResource(R.color.white);
			
			looked_text.setTextColor(getResources().getColor(R.color.login_edit_text));
			looked_btn.setBackgroundResource(R.drawable.yuandian1);
			looked_line.setImageResource(R.color.white);
		}else if(selectCode==LOOKED){
			looked_text.setTextColor(getResources().getColor(R.color.login_button));
			looked_btn.setBackgroundResource(R.drawable.yuandian2);
			looked_line.setImageResource(R.color.login_button);
			
			wating_text.setTextColor(getResources().getColor(R.color.login_edit_text));
			wating_btn.setBackgroundResource(R.drawable.yuandian1);
			wating_line.setImageResource(R.color.white);
			
			unlook_text.setTextColor(getResources().getColor(R.color.login_edit_text));
			unlook_btn.setBackgroundResource(R.drawable.yuandian1);
			unlook_line.setImageResource(R.color.white);
		}
	}
}
