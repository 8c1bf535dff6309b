/*
 * Shows a paged list of tasks of one type, cleaning or repair, split into unfinished and finished
 * tabs, with a count on each tab and a filter dialog for sub-account and date range. Tab clicks,
 * the type dialog and the filter dialog all change the shared query fields (selectType,
 * selectCode, merchantSubsetId, startTime, endTime), reset page to 1 and call getTaskList.
 * getTaskList replaces the list when page is 1 and appends otherwise, and onLoadMore advances page
 * to fetch the next chunk of 15. getTaskCount refreshes both tab badges for the current type.
 * Network results arrive through OnResultListener callbacks that write straight into the views.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.adapter.TaskListAdapter;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.demo.SubsetList;
import com.obnotia.xiaob.demo.TaskList;
import com.obnotia.xiaob.subset.SubsetUtil;
import com.obnotia.xiaob.task.TaskUtil;
import com.obnotia.xiaob.view.XListView;
import com.obnotia.xiaob.view.XListView.IXListViewListener;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class TaskManagerActivity extends Activity implements OnClickListener,IXListViewListener{
	/**
	 * Status codes sent as the task query's status; the tab handlers compare selectCode against
	 * them.
	 */
	public static final int UNFINISH = 1;
	public static final int FINISH = 2;
	private TextView title;//任务类型（例如保洁）
	private TextView finish_text;
	private Button finish_button;//已完成
	private ImageView finish_line;
	
	private TextView unfinish_text;
	private Button unfinish_button;//待完成
	private ImageView unfinish_line;
	
	private ImageView rightimg;//筛选
	
	private int selectCode = UNFINISH;//1,待完成  2,已完成
	private int selectType = 1;//1、保洁任务 2、维修任务
	private long merchantSubsetId = 0;//子账户ID
	private long startTime = 0;//开始时间
	private long endTime = 0;//结束时间
	
	/**
	 * 1-based page number; a response that arrives while this is 1 replaces the list, and higher
	 * values append to it.
	 */
	private int page = 1;//分页加载
	private TaskListAdapter adapter;//任务列表适配器
	/**
	 * Set from the "time" entry of each successful first-page result, and stays 0 until one
	 * arrives.
	 */
	public static long jdbcTime = 0;//服务器时间
	private List<TaskList> tasklist = new ArrayList<>();
	private List<SubsetList> subsetlist = new ArrayList<>();//子账户

	private TextView in_time,out_time;//开始和结束时间

	/**
	 * Calendar parts of the chosen start and end dates, with the month already 1-based; used to
	 * redraw the date labels when the filter dialog opens again.
	 */
	private int in_year = 0,in_month = 0,in_day = 0,out_year = 0,out_month = 0,out_day = 0;

	private XListView taskmanagerlist;//任务列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XiaoBApplication.addActivity(this);
		setContentView(R.layout.activity_taskmanager);
		init();
	}

	private void init() {
		findViewById(R.id.back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("保洁");
		findViewById(R.id.ll_title).setOnClickListener(this);
		findViewById(R.id.pullselect).setVisibility(View.VISIBLE);
		rightimg = (ImageView) findViewById(R.id.rightimg);
		rightimg.setImageResource(R.drawable.selectch);
		rightimg.setOnClickListener(this);
		findViewById(R.id.unfinish).setOnClickListener(this);
		findViewById(R.id.finish).setOnClickListener(this);
		finish_text = (TextView) findViewById(R.id.finish_text);
		finish_button = (Button) findViewById(R.id.finish_button);
		finish_line = (ImageView) findViewById(R.id.finish_line);
		unfinish_text = (TextView) findViewById(R.id.unfinish_text);
		unfinish_button = (Button) findViewById(R.id.unfinish_button);
		unfinish_line = (ImageView) findViewById(R.id.unfinish_line);

		taskmanagerlist = (XListView) findViewById(R.id.taskmanagerlist);
		// Only bottom load-more paging is enabled; a refresh happens through the tab, type and
		// filter handlers, which reset page to 1.
		taskmanagerlist.setPullLoadEnable(true);
		taskmanagerlist.setPullRefreshEnable(false);
		taskmanagerlist.setXListViewListener(this);
		// The first load uses the field defaults: the unfinished tab, type 1, no sub-account or
		// date filter, and page 1.
		getTaskList();
		getTaskCount();
	}

	//查看已完成，待完成的数量
	private void getTaskCount(){
		// Makes two independent requests, one per status; each callback updates only its own
		// badge, and a failed request leaves that badge's previous text.
		new TaskUtil().getTaskCount(Web.getgUserID(), selectType, UNFINISH, new OnResultListener(){

			@Override
			public void onResult(boolean isSuccess, int errorCode,
								 Object obj) {
				if (isSuccess) {
					int c = (int) obj;
					unfinish_button.setText(String.valueOf(c));
				}
			}
				
		});
		new TaskUtil().getTaskCount(Web.getgUserID(), selectType, FINISH, new OnResultListener(){

			@Override
			public void onResult(boolean isSuccess, int errorCode,
								 Object obj) {
				if (isSuccess) {
					int c = (int) obj;
					finish_button.setText(String.valueOf(c));
				}
			}
				
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unfinish:
			// A tap on the tab that is already active does nothing; switching resets page to 1 so
			// the response replaces the list rather than extending it.
			if(selectCode != UNFINISH){
				selectCode = UNFINISH;
				changebg();
				page = 1;
				getTaskList();
			}
			break;
		case R.id.finish:
			if(selectCode != FINISH){
				selectCode = FINISH;
				changebg();
				page = 1;
				getTaskList();
			}
			break;
		case R.id.ll_title:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("任务类型");
			final String[] arrays = new String[]{"保洁","维修"};
			// The checked item is selectType - 1, which maps types 1 and 2 to indexes 0 and 1; the
			// handler maps back with which + 1.
			builder.setSingleChoiceItems(arrays, selectType -1,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					selectType = which + 1;
					// The staff grid lists only this type's staff, so another type's staff filter goes.
					merchantSubsetId = 0;
					title.setText(arrays[which]);
					page = 1;
					getTaskList();
					getTaskCount();
					dialog.cancel();
				}
			});
			builder.show();
			
			break;
		case R.id.back:
			finish();
			break;
		case R.id.rightimg:
			showScreening();

			break;
		}
		
	}
	
	//获取当前类型下任务列表
	private void getTaskList(){
		// Every filter field is sent on each call; 0 for startTime, endTime or merchantSubsetId
		// means no value has been chosen in the dialogs.
		new TaskUtil().getTaskList(Web.getgUserID(), selectType, selectCode, page,startTime,endTime,merchantSubsetId, new OnResultListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if(isSuccess){
					Map<String, Object> map = (Map<String, Object>) obj;
					if (page == 1) {
						if(tasklist != null){
							tasklist.clear();
						}
						// The old list object is emptied before the field points at the server's
						// list; the adapter then gets the new list through setData, or is created
						// on the very first load.
						tasklist= (List<TaskList>) map.get("list");
						jdbcTime = (long) map.get("time");
						if(tasklist != null){
							int size = tasklist.size();
							// A page of fewer than 15 items is treated as the last one: 9 results
							// hide the footer and disable load-more, while exactly 15 keep it on.
							if(size < 15){
								taskmanagerlist.sethidefoot();
								taskmanagerlist.setPullLoadEnable(false);
							}else{
								taskmanagerlist.setshowfoot();
								taskmanagerlist.setPullLoadEnable(true);
							}
							if(adapter != null){
								adapter.setData(tasklist, selectCode);
							}else{
								adapter = new TaskListAdapter(TaskManagerActivity.this, tasklist, selectCode);
								taskmanagerlist.setAdapter(adapter);
							}
						}
						
						
					}else{

						// In the load-more branch the spinner stops first, then the new chunk is
						// appended and the same 15-item end check is applied to the chunk alone.
						taskmanagerlist.stopLoadMore();
						List<TaskList> add= (List<TaskList>) map.get("list");
						if(add != null){
							tasklist.addAll(add);
							if(add.size() < 15){
								taskmanagerlist.sethidefoot();
								taskmanagerlist.setPullLoadEnable(false);
							}else{
								taskmanagerlist.setshowfoot();
								taskmanagerlist.setPullLoadEnable(true);
							}
						}
						adapter.setData(tasklist, selectCode);
					}
				}else if(page > 1){
					// A failed load-more ends the loading state and steps back to the last page loaded.
					taskmanagerlist.stopLoadMore();
					page--;
				}
			}
		});
	}
	//筛选
	boolean[] mChechked = new boolean[15];
	private void showScreening() {
		final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_screening, null);
		alertdialog.setView(view,0,0,0,0);
		final GridView gridview = (GridView) view.findViewById(R.id.dialog_screening_gridview);
		// Sub-accounts are fetched for the current type each time the dialog opens; the grid gets
		// its adapter only when the list is non-empty, otherwise a toast says there are none.
		new SubsetUtil().getSubsetList(Web.getgUserID(), selectType, new OnResultListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if (isSuccess) {
					subsetlist = (List<SubsetList>) obj;
					if(subsetlist != null && subsetlist.size() != 0){
						gridview.setAdapter(new GridViewAdapter());
					}else{
						Toast.makeText(TaskManagerActivity.this, "您还没有子账户", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		in_time = (TextView) view.findViewById(R.id.in_time);
		out_time = (TextView) view.findViewById(R.id.out_time);

		// Dates chosen during an earlier opening are shown again; a time of 0 means none was
		// picked, so the label keeps its layout text.
		if(startTime != 0){
			in_time.setText(new StringBuilder().append(in_year).append("年").append(in_month).append("月").append(in_day).append("日").toString());
		}
		if(endTime != 0){
			out_time.setText(new StringBuilder().append(out_year).append("年").append(out_month).append("月").append(out_day).append("日").toString());
		}
		in_time.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showInPick();
			}
		});
		out_time.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showOutPick();
			}
		});
		view.findViewById(R.id.canle).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertdialog.cancel();
			}
		});
		view.findViewById(R.id.config).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//个数显示  已完成	
				//已完成
				for (int i = 0; i < mChechked.length; i++) {
					mChechked[i] = true;
					new TaskUtil().getTaskCount(Web.getgUserID(), selectType, merchantSubsetId, FINISH, new OnResultListener(){

						@Override
						public void onResult(boolean isSuccess, int errorCode,
								Object obj) {
							if (isSuccess) {
								int c = (int) obj;
								finish_button.setText(String.valueOf(c));
							}
						}
							
					});
					mChechked[i] = false;
				}
				// Confirming reloads from page 1 with whatever sub-account and dates are now in
				// the fields.
				page = 1;
				getTaskList();
				alertdialog.cancel();
			}
		});
		alertdialog.show();
	}
	//日期控件
	private void showInPick() {
		Calendar cal = Calendar.getInstance();
		final DatePickerDialog mDialog_in = new DatePickerDialog(this, null,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		mDialog_in.setTitle("选择开始日期");
		mDialog_in.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DatePicker datePicker = mDialog_in.getDatePicker();
						in_year = datePicker.getYear();
						// DatePicker months are 0-based, so 1 is added before the month is
						// displayed and encoded.
						in_month = datePicker.getMonth() + 1;
						in_day = datePicker.getDayOfMonth();
						in_time.setText(new StringBuilder().append(in_year).append("年").append(in_month).append("月").append(in_day).append("日").toString());
						// Encodes the date as a yyyymmdd number: month 3 and day 7 add 300 + 7 to
						// year * 10000, so the digits read year, 03, 07.
						startTime = in_year * 10000 + in_month * 100 + in_day;
						mDialog_in.cancel();
					}
				});
		mDialog_in.show();
	}
	//日期控件
	private void showOutPick() {
		Calendar cal = Calendar.getInstance();
		final DatePickerDialog mDialog_out = new DatePickerDialog(this, null,
				cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		mDialog_out.setTitle("选择结束日期");
		mDialog_out.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DatePicker datePicker = mDialog_out.getDatePicker();
						out_year = datePicker.getYear();
						out_month = datePicker.getMonth() + 1;
						out_day = datePicker.getDayOfMonth();
						out_time.setText(new StringBuilder().append(out_year).append("年").append(out_month).append("月").append(out_day).append("日").toString());
						// Uses the same yyyymmdd encoding as startTime, so a later date gives a
						// larger number.
						endTime = out_year * 10000 + out_month * 100 + out_day;
						mDialog_out.cancel();
					}
				});
		mDialog_out.show();
	}
	//标题颜色设置
	private void changebg(){
		// Highlights the selected tab's text, badge background and underline and dims the other
		// tab; the filter icon is visible only on the finished tab.
		if (selectCode == UNFINISH) {
			unfinish_text.setTextColor(getResources().getColor(R.color.login_button));
			unfinish_button.setBackgroundResource(R.drawable.yuandian2);
			unfinish_line.setImageResource(R.color.login_button);
			finish_text.setTextColor(getResources().getColor(R.color.login_edit_text));
			finish_button.setBackgroundResource(R.drawable.yuandian1);
			finish_line.setImageResource(R.color.white);
			rightimg.setVisibility(View.GONE);
		}else if(selectCode == FINISH){
			finish_text.setTextColor(getResources().getColor(R.color.login_button));
			finish_button.setBackgroundResource(R.drawable.yuandian2);
			finish_line.setImageResource(R.color.login_button);
			unfinish_text.setTextColor(getResources().getColor(R.color.login_edit_text));
			unfinish_button.setBackgroundResource(R.drawable.yuandian1);
			unfinish_line.setImageResource(R.color.white);
			rightimg.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Backs the sub-account grid in the filter dialog with subsetlist, drawing each entry as a
	 * radio button whose checked state comes from mChechked.
	 */
	private class GridViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return subsetlist.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row's RadioButton through the ViewHold tag, so findViewById runs
			// only when a row is first inflated.
			ViewHold hold = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(TaskManagerActivity.this).inflate(R.layout.screening_gridview_item, null);
				hold = new ViewHold();
				hold.screening_radio = (RadioButton) convertView.findViewById(R.id.screening_radio);
				convertView.setTag(hold);
			}else{
				hold = (ViewHold) convertView.getTag();
			}
			hold.screening_radio.setText(subsetlist.get(position).getSubsetName());
			// A fresh listener on each bind captures this position; a click records the
			// sub-account id and redraws the grid so the other radios uncheck.
			hold.screening_radio.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					for (int i = 0; i < mChechked.length; i++) {
						if (i == position) {
							mChechked[i] = true;
							merchantSubsetId = subsetlist.get(position).getMerchantSubsetId();
						} else {
							mChechked[i] = false;
						}
					}
					
					notifyDataSetChanged();
				}
			});
			hold.screening_radio.setChecked(mChechked[position]);
			return convertView;
		}
		class ViewHold{
			RadioButton screening_radio;
		}
		
		
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Advances the page before fetching; getTaskList's failure branch steps it back.
		page++;
		getTaskList();
	}
}
