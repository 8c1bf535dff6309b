/*
 * Collects the fields of a new rental contract and submits them through ContractUtil. onCreate
 * builds the end-time options and calls getData, which fetches the user's premises and then the
 * subset list; init runs only when both succeed, and either failure opens a dialog and grays the
 * submit button. Picker dialogs fill the payment, deposit, start and end fields. ChooseStartTime
 * stores the start date in yyyy, mmmm and dddd, which ChooseEndTime reads, so a start date must be
 * chosen first. Submitting validates the form in showDiaolog, asks for confirmation, and then
 * AddContract sends the request and finishes the activity on success.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.adapter.InTimeAdapter;
import com.obnotia.xiaob.adapter.MonthAdapter;
import com.obnotia.xiaob.adapter.PermisesAdapterTo;
import com.obnotia.xiaob.contract.ContractUtil;
import com.obnotia.xiaob.demo.Permises;
import com.obnotia.xiaob.demo.SubsetList;
import com.obnotia.xiaob.merchantManager.MerchantUtil;
import com.obnotia.xiaob.subset.SubsetUtil;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.DaysUtil;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 添加合同
 */
public class AddContractActivity extends Activity implements OnClickListener {

	/**
	 * All of these are bound in init, which runs only after both loading requests succeed, so
	 * until then they are null.
	 */
	private TextView text_endtime, text_contract, text_starttime,
			text_payrule, text_contarct_permissname, text_yarule;

	/**
	 * Replaced by the server's list in getData. init takes entry 0 as the default reminder target,
	 * and onActivityResult indexes it with the position returned by ContractActivity.
	 */
	private List<SubsetList> subsetlist = new ArrayList<SubsetList>();
	/**
	 * dialog is shared by the no-permission dialog and the save confirmation, and yeardialog by
	 * the three list pickers. Each call that shows one reassigns the field, so dismiss always acts
	 * on the one created last.
	 */
	private AlertDialog dialog, yeardialog;

	/**
	 * 合同提醒
	 */

	private int remind = 1;

	/**
	 * list holds the payment choices and list1 the deposit choices. init fills each with a word
	 * that AddContract maps to 0, followed by "1" to "12", which AddContract parses as month
	 * counts.
	 */
	private List<String> list = new ArrayList<String>(), list1 = new ArrayList<String>();

	/**
	 * Filled in onCreate with 21 entries: positions 0 to 10 are "1月" to "11月" and positions 11 to
	 * 20 are "1年" to "10年". ChooseEndTime depends on this order to tell months from years.
	 */
	private List<String> yearlist = new ArrayList<String>();

	/**
	 * Stays null until init preselects a premises or ChangePermission picks one, and showDiaolog
	 * refuses to submit while it is null.
	 */
	private Long premisesId;

	private EditText edit_contact, edit_contactnumber, edit_payremark,
			edit_contarct_address, edit_story_name, edit_roomname,
			edit_yuezujin, edit_daynum;

	private EditText edit_remark;

	/**
	 * Contract length in months, set only by ChooseEndTime. A value of 0 means no end time has
	 * been picked, and showDiaolog rejects it.
	 */
	private int contractTime;

	private RelativeLayout rl_yarule, rl_payrule;

	private String Address;

	private Button order_config;

	private ImageView checkbox;

	private List<Permises> permises;

	/**
	 * Index into subsetlist of the last member returned by ContractActivity. It is passed back to
	 * ContractActivity in the bundle.
	 */
	private int pos;

	/**
	 * Captured once in onCreate, and ChooseStartTime opens its picker on this date.
	 */
	private Calendar c;

	/**
	 * aheadDay is read from edit_daynum at submit time. The three remind fields are set in init or
	 * onActivityResult: remindUserType 1 targets the admin's own mobile, and 2 targets a subset
	 * member.
	 */
	private Long aheadDay, remindUserId, remindUserType, remindMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.add_contract);

		((TextView) findViewById(R.id.title)).setText("添加合同");
		findViewById(R.id.back).setOnClickListener(this);

		c = Calendar.getInstance();

		order_config = (Button) findViewById(R.id.order_config);
		
		// i < 12 yields month labels 1 to 11, and the next loop, with i < 11, yields year labels 1
		// to 10.
		for(int i = 1;i<12;i++){
			yearlist.add(i+"月");
		}
		
		for(int i = 1;i<11;i++){
			yearlist.add(i+"年");
		}
		
		getData();
	}
	
	/**
	 * The two requests are chained: the subset request is sent only after the premises request
	 * succeeds. init therefore sees both lists, and a failure at either step shows the
	 * no-permission dialog.
	 */
	private void getData(){
		new MerchantUtil().getPremises(Web.getgUserID(),
				new OnResultListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResult(boolean isSuccess, int errorCode,
							Object obj) {
						if (isSuccess) {
							permises = (List<Permises>) obj;
							new SubsetUtil().getSubsetList(
									Web.getgUserID(), 4, 1, 100,
									new OnResultListener() {
										@SuppressWarnings("unchecked")
										@Override
										public void onResult(
												boolean isSuccess,
												int errorCode, Object obj) {
											if (isSuccess) {
												subsetlist = (List<SubsetList>) obj;
												init();
											} else {
												ShowDiaolog();
											}
										}
									});
						} else {
							ShowDiaolog();
						}
					}
				});
	}

	/**
	 * Asynchronous. It reads premisesId when called and writes the result into
	 * edit_contarct_address, which init binds before its first call here. On failure only a toast
	 * appears and the field keeps its previous text.
	 */
	public void setAddress() {
		new MerchantUtil().getAddress(premisesId, new OnResultListener() {

			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if (isSuccess) {
					Address = (String) obj;
					edit_contarct_address.setText(Address);
				} else {
					Toast.makeText(AddContractActivity.this, "获取地址失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * 显示无权限提醒框
	 */

	private void ShowDiaolog() {
		// Reached only when init has not run, so the form stays unwired. Cancelling the dialog, by
		// the back key or by touching outside it, jumps to ContractManagerActivity.
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_shownopermiss, null);
		Builder bulider = new Builder(this);
		dialog = bulider.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
		dialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ActivityJump.jumpActivity(AddContractActivity.this,
						ContractManagerActivity.class);
			}
		});
		// The submit button's listener is attached only in init, which does not run on this path.
		// The gray background marks the button as unavailable.
		order_config.setClickable(false);
		order_config.setBackgroundColor(getResources().getColor(R.color.gray));
	}

	/**
	 * Start date from ChooseStartTime, with the month 1-based. All three stay 0 until a start date
	 * is picked, which is why the end-time click is refused until then.
	 */
	private int yyyy, mmmm, dddd;
	
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// An empty field is skipped, so the user can clear it while typing. Any value outside
			// 1 to 28 shows a toast and is reset to "5". For example, typing "30" becomes "5". The
			// setText call fires this method again, but "5" passes the check, so it does not loop.
			if (!TextUtils.isEmpty(edit_daynum.getText().toString())) {
				if (Integer.parseInt(edit_daynum.getText().toString()) > 28
						|| Integer.parseInt(edit_daynum.getText().toString()) < 1) {
					Toast.makeText(AddContractActivity.this, "提醒天数不能大于28天或小于1天",
							Toast.LENGTH_SHORT).show();
					edit_daynum.setText("5");
				}
			}
		}
	};

	/**
	 * 加载界面
	 */

	private void init() {
		
		list.add("全款");
		list.add("1");
		list.add("2");
		list.add("3");
		list.add("4");
		list.add("5");
		list.add("6");
		list.add("7");
		list.add("8");
		list.add("9");
		list.add("10");
		list.add("11");
		list.add("12");

		list1.add("无押金");
		list1.add("1");
		list1.add("2");
		list1.add("3");
		list1.add("4");
		list1.add("5");
		list1.add("6");
		list1.add("7");
		list1.add("8");
		list1.add("9");
		list1.add("10");
		list1.add("11");
		list1.add("12");

		// Bound here rather than in onCreate, so the 1 to 28 check applies from the moment the
		// form becomes usable.
		edit_daynum = (EditText) findViewById(R.id.edit_daynum);
		edit_daynum.addTextChangedListener(watcher);

		text_contract = (TextView) findViewById(R.id.text_contract);
		text_contract.setOnClickListener(this);

		text_contarct_permissname = (TextView) findViewById(R.id.text_contarct_permissname);
		text_contarct_permissname.setOnClickListener(this);

		edit_yuezujin = (EditText) findViewById(R.id.edit_yuezujin);

		text_payrule = (TextView) findViewById(R.id.text_payrule);
		text_yarule = (TextView) findViewById(R.id.text_yarule);

		edit_contarct_address = (EditText) findViewById(R.id.edit_contarct_address);
		edit_story_name = (EditText) findViewById(R.id.edit_story_name);
		edit_roomname = (EditText) findViewById(R.id.edit_roomname);
		text_starttime = (TextView) findViewById(R.id.text_starttime);
		text_starttime.setOnClickListener(this);

		text_endtime = (TextView) findViewById(R.id.text_endtime);
		text_endtime.setOnClickListener(this);

		edit_contact = (EditText) findViewById(R.id.edit_contact);
		edit_contactnumber = (EditText) findViewById(R.id.edit_contactnumber);
		edit_payremark = (EditText) findViewById(R.id.edit_payremark);

		edit_remark = (EditText) findViewById(R.id.edit_remark);

		checkbox = (ImageView) findViewById(R.id.checkbox);
		checkbox.setOnClickListener(this);

		order_config.setOnClickListener(this);

		rl_payrule = (RelativeLayout) findViewById(R.id.rl_payrule);
		rl_payrule.setOnClickListener(this);

		rl_yarule = (RelativeLayout) findViewById(R.id.rl_yarule);
		rl_yarule.setOnClickListener(this);

		// Preselects the first premises and fetches its address. If the list is empty, premisesId
		// stays null and submission is refused until one is chosen.
		if (permises != null && permises.size() != 0) {
			text_contarct_permissname.setText(permises.get(0).getPermisesName());
			premisesId = permises.get(0).getPremisesId();
			setAddress();
		}

		// If a mobile is known, the reminder goes to the admin: the id comes from getSubuuid when
		// it is set and from the user id otherwise, with type 1. Otherwise the first subset member
		// is used, with type 2. If there are no members, the remind fields stay null.
		if (Web.getMobile() != null && Web.getMobile() != 0) {
			if (Web.getSubuuid() != null) {
				remindUserId = Web.getSubuuid();
			} else {
				remindUserId = (long) Web.getgUserID();
			}
			remindUserType = 1l;
			remindMobile = Web.getMobile();
			text_contract.setText("管理员"+"(" + remindMobile + ")");
		} else {
			if (subsetlist != null && subsetlist.size() != 0) {
				remindUserType = 2l;
				remindMobile = subsetlist.get(0).getMobile();
				remindUserId = subsetlist.get(0).getMerchantSubsetId();
				text_contract.setText(subsetlist.get(0).getSubsetName() + " ("
						+ subsetlist.get(0).getMobile() + ")");
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;

		// remind alternates between 1 and 2 and swaps the checkbox drawable each time. The raw
		// value is sent as-is by AddContract.
		case R.id.checkbox: // 设置是否提醒
			if (remind == 1) {
				checkbox.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.checkbox1));
				remind = 2;
			} else if (remind == 2) {
				checkbox.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.checkbox2));
				remind = 1;
			}
			break;

		case R.id.text_contract: // 提醒对象

			// Request code 0 is the one onActivityResult matches to read the chosen member.
			Bundle bun = new Bundle();
			bun.putInt("pos", pos);
			bun.putSerializable("sublist", (Serializable) subsetlist);
			ActivityJump.jumpforResultActivity(this, ContractActivity.class,
					bun, 0);

			break;

		case R.id.order_config: // 添加合同
			showDiaolog();
			break;

		case R.id.text_contarct_permissname:
			ChangePermission();
			break;

		case R.id.text_starttime: // 选择起始时间
			ChooseStartTime();
			break;

		case R.id.text_endtime:
			// ChooseEndTime computes from yyyy, mmmm and dddd, which are set only by picking a
			// start date, so the end time is blocked until then.
			if (TextUtils.isEmpty(text_starttime.getText().toString())) {
				Toast.makeText(this, "请选择合同开始时间", Toast.LENGTH_SHORT).show();
			} else {
				ChooseEndTime();
			}
			break;

		case R.id.rl_payrule:
			ChoosePayMonth();
			break;

		case R.id.rl_yarule:
			ChoosePayMonth1();
			break;

		}

	}

	/**
	 * 弹出确认提示框
	 */

	private void showDiaolog() {
		// Checks run in order, and only the first failure is shown as a toast. The confirmation
		// dialog opens only when every check passes.
		if (premisesId == null) {
			Toast.makeText(this, "请选择楼盘", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(edit_contarct_address.getText()
				.toString())) {
			Toast.makeText(this, "地址不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(edit_story_name.getText().toString())) {
			Toast.makeText(this, "楼层号不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(edit_roomname.getText().toString())) {
			Toast.makeText(this, "房间号不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(text_starttime.getText().toString())) {
			Toast.makeText(this, "开始时间不能为空", Toast.LENGTH_SHORT).show();
		} else if (contractTime == 0) {
			Toast.makeText(this, "合同时长不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(edit_yuezujin.getText().toString())) {
			Toast.makeText(this, "租金不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(edit_daynum.getText().toString())) {
			Toast.makeText(this, "提醒天数不能为空", Toast.LENGTH_SHORT).show();
		} else {

			View view = LayoutInflater.from(this).inflate(
					R.layout.addcontractsave_dialog, null);

			Button btn_refruse = (Button) view.findViewById(R.id.btn_refruse);
			Button btn_save = (Button) view.findViewById(R.id.btn_save);

			btn_save.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					AddContract();
				}
			});
			btn_refruse.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// text_ule is the summary view inside the dialog layout, not the form's text_payrule
			// field, even though both use the same id.
			TextView text_starandendtime = (TextView) view
					.findViewById(R.id.text_starandendtime), text_ule = (TextView) view
					.findViewById(R.id.text_payrule);

			text_starandendtime.setText(text_starttime.getText().toString()
					+ " 起\n " + text_endtime.getText().toString() + "止");

			// Builds the terms summary from the two picker labels. For example, payment "3" with
			// deposit "1" gives "付3个月押1个月", and "全款" with "无押金" gives "付全款无押金".
			if (text_payrule.getText().toString().equals("全款")) {
				if (text_yarule.getText().toString().equals("无押金")) {
					text_ule.setText("付全款无押金");
				} else {
					text_ule.setText("付全款押" + text_yarule.getText().toString()
							+ "个月");
				}
			} else if (text_yarule.getText().toString().equals("无押金")) {
				text_ule.setText("付" + text_payrule.getText().toString()
						+ "个月无押金");
			} else {
				text_ule.setText("付" + text_payrule.getText().toString() + "个月押"
						+ text_yarule.getText().toString() + "个月");
			}

			Builder bulider = new Builder(this);
			dialog = bulider.create();
			dialog.setView(view, 0, 0, 0, 0);
			dialog.show();
		}
	}
	
	/**
	 * 选择合同结束时间
	 */
	
	private void ChooseEndTime(){
		
		View view = LayoutInflater.from(this).inflate(
				R.layout.choose_intime, null);
		
		ListView lv_year = (ListView) view.findViewById(R.id.lv_year);
		InTimeAdapter adapter = new InTimeAdapter(this,yearlist);
		
		lv_year.setAdapter(adapter);
		
		Button btn = (Button) view.findViewById(R.id.btn_cancle);
		
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				yeardialog.dismiss();
			}
		});
		
		lv_year.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// This shows the chosen label briefly; it is replaced below by the computed end
				// date.
				text_endtime.setText(yearlist.get(position));
				
				String mon1 = null,day1 = null;
				
				int year,month;
				
				// Month options: contractTime = position + 1, added to the start month and rolled
				// into the next year past 12. For example, start month 11 with position 2 gives
				// contractTime 3; 11 + 3 = 14 is not below 13, so month is 2, the year is
				// incremented and mon1 is "02".
				if(position < 11){
					contractTime = position + 1;
					
					if(contractTime + mmmm < 13){
						month = contractTime + mmmm;
						if(contractTime + mmmm < 10){
							mon1 = "0" + (contractTime + mmmm);
						}else{
							mon1 = contractTime + mmmm + "";
						}
						year = yyyy;
					}else{
						month = contractTime + mmmm - 12;
						year = yyyy + 1;
						if(contractTime + mmmm - 12 < 10){
							mon1 = "0" + (contractTime + mmmm - 12);
						}else{
							mon1 = contractTime + mmmm - 12 + "";
						}
					}
					
					// Start days 28 to 31 are adjusted to the target month's length. For example,
					// start day 31 with target month 2 in a non-leap year gives "28", and with
					// target month 6 gives "30".
					if(dddd == 31){
						if(month == 1 || month == 3 ||month == 5 || month == 7 || month == 8 || month == 10 || month == 12){
							day1 = dddd + "";
						}else{
							if(month == 2){
								if(new DaysUtil().isLeapYear(year)){
									day1 = "29";
								}else{
									day1 = "28";
								}
							}else{
								day1 = "30";
							}
						}
					}
					
					if(dddd == 30){
						if(month == 4 || month == 6 || month == 8 ||month == 9 || month == 11){
							day1 = dddd + "";
						}else{
							if(month == 2){
								if(new DaysUtil().isLeapYear(year)){
									day1 = "29";
								}else{
									day1 = "28";
								}
							}else{
								day1 = "31";
							}
						}
					}

					// Start days 28 and 29 map to the last day of the target month: "30", "31", or
					// "28" or "29" for February depending on DaysUtil.isLeapYear.
					if(dddd == 28 || dddd == 29){
						if(month == 4 || month == 6 || month == 8 ||month == 9 || month == 11){
							day1 = "30";
						}else{
							if(month == 2){
								if(new DaysUtil().isLeapYear(year)){
									day1 = "29";
								}else{
									day1 = "28";
								}
							}else{
								day1 = "31";
							}
						}
					}
					
					// This runs after the month-length blocks. Start days 1 to 27 set day1
					// directly, zero-padded below 10, while days 28 and above keep the value
					// chosen above.
					if(dddd < 10){
						day1 = "0"+dddd;
					}else{
						if(dddd < 28){
							day1 = dddd + "";
						}
					}
					
				}else{
					// Year options: position 11 means 1 year, so contractTime is 12 months, and
					// position 20 gives 120. The month stays the start month and the year advances
					// by position - 10.
					contractTime = (position - 10) * 12;
					
					if(mmmm < 10){
						mon1 = "0" + mmmm;
					}else{
						mon1 = mmmm + "";
					}
					
					year = yyyy + (position - 10);
					
					if(dddd < 10){
						day1 = "0"+dddd;
					}else{
						// A February 28 or 29 start becomes "29" or "28" depending on whether the
						// target year is a leap year. Every other day is kept unchanged.
						if(mmmm == 2){
							if(dddd == 28 || dddd == 29){
								if(new DaysUtil().isLeapYear(year)){
									day1 = "29";
								}else{
									day1 = "28";
								}
							}else{
								day1 = dddd + "";
							}
						}else{
							day1 = dddd + "";
						}
					}
					
				}
				
				// Same year-month-day layout as the start date, with the month and day zero-padded
				// to two digits.
				text_endtime.setText(year+"-"+mon1+"-"+day1);
				yeardialog.dismiss();
			}
		});
		
		Builder bulider = new Builder(this);
		yeardialog = bulider.create();
		yeardialog.setView(view, 0, 0, 0, 0);
		yeardialog.show();
	
	}
	
	/**
	 * 选择合同开始时间
	 */
	
	private void ChooseStartTime(){
		
		// DatePicker reports monthOfYear zero-based, so it is stored in mmmm and displayed as
		// monthOfYear + 1.
		DatePickerDialog dialog = new DatePickerDialog(this, new OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int yearOf, int monthOfYear, int dayOfMonth) {
				
				yyyy = yearOf;
				mmmm = monthOfYear + 1;
				dddd = dayOfMonth;
				
				String mon,day;
				
				if(monthOfYear + 1 < 10){
					mon = "0" + (monthOfYear + 1);
				}else{
					mon = (monthOfYear + 1) + "";
				}
				if(dayOfMonth < 10){
					day = "0" + dayOfMonth;
				}else{
					day = dayOfMonth + "";
				}
				
				text_starttime.setText(yearOf+"-"+mon+"-"+day);
				
			}
			
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		
		dialog.getDatePicker();
		
		dialog.show();
		
	}
	
	/**
	 * 选择押金
	 */
	private void ChoosePayMonth1() {

		// Deposit picker: the tapped entry of list1 is written as-is into text_yarule, which
		// showDiaolog and AddContract read later.
		View view = LayoutInflater.from(this).inflate(R.layout.choose_month,
				null);
		ListView lv_year = (ListView) view.findViewById(R.id.lv_year);
		MonthAdapter adapter = new MonthAdapter(this, list1);
		lv_year.setAdapter(adapter);

		lv_year.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				text_yarule.setText(list1.get(position));
				yeardialog.dismiss();
			}
		});

		Builder bulider = new Builder(this);
		yeardialog = bulider.create();
		yeardialog.setView(view, 0, 0, 0, 0);
		yeardialog.show();

	}

	/**
	 * 选择支付方式
	 */

	private void ChoosePayMonth() {

		// Payment picker: the tapped entry of list is written into text_payrule the same way.
		View view = LayoutInflater.from(this).inflate(R.layout.choose_month,
				null);
		ListView lv_year = (ListView) view.findViewById(R.id.lv_year);
		MonthAdapter adapter = new MonthAdapter(this, list);
		lv_year.setAdapter(adapter);

		lv_year.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				text_payrule.setText(list.get(position));
				yeardialog.dismiss();
			}
		});

		Builder bulider = new Builder(this);
		yeardialog = bulider.create();
		yeardialog.setView(view, 0, 0, 0, 0);
		yeardialog.show();
	}

	/**
	 * 加载有权限楼盘Dialog
	 */

	private void ChangePermission() {
		// Lists the premises loaded in getData. Picking one replaces premisesId and the name, and
		// then refetches the address through setAddress.
		final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_permisesto, null);
		alertdialog.setView(view, 0, 0, 0, 0);
		ListView listview = (ListView) view.findViewById(R.id.permise_list);
		listview.setAdapter(new PermisesAdapterTo(this, permises));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				premisesId = permises.get(position).getPremisesId();
				text_contarct_permissname.setText(permises.get(position)
						.getPermisesName());
				setAddress();
				alertdialog.cancel();
			}
		});
		alertdialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		alertdialog.show();
	}

	/**
	 * 添加合同
	 */

	private void AddContract() {

		int paymentMonth, pledgeMonth;

		// The word choices map to 0, and every other label is one of "1" to "12" from the pickers,
		// parsed as a month count.
		if (text_payrule.getText().toString().equals("全款")) {
			paymentMonth = 0;
		} else {
			paymentMonth = Integer.parseInt(text_payrule.getText().toString());
		}

		if (text_yarule.getText().toString().equals("无押金")) {
			pledgeMonth = 0;
		} else {
			pledgeMonth = Integer.parseInt(text_yarule.getText().toString());
		}
		
		// showDiaolog has refused an empty edit_daynum, and the field takes digits only.
		aheadDay = Long.parseLong(edit_daynum.getText().toString());

		// Sends every field together with the ids and remind settings held in fields. On success a
		// toast is shown and the activity finishes; on failure obj is shown as the error message
		// and the form stays open for retry.
		new ContractUtil().AddContract((long) Web.getgUserID(), premisesId,
				edit_contarct_address.getText().toString(), edit_story_name
						.getText().toString(), edit_roomname.getText()
						.toString(), text_starttime.getText().toString(),
				text_endtime.getText().toString(), edit_yuezujin.getText()
						.toString(), paymentMonth, pledgeMonth, edit_contact
						.getText().toString(), remind, edit_remark.getText()
						.toString(), edit_payremark.getText().toString(),
				text_contarct_permissname.getText().toString(), edit_contactnumber
						.getText().toString(), contractTime, remindUserId,
				remindUserType, aheadDay, remindMobile,
				new OnResultListener() {
					@Override
					public void onResult(boolean isSuccess, int errorCode,
							Object obj) {
						if (isSuccess) {
							Toast.makeText(AddContractActivity.this, "新增合同成功",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(AddContractActivity.this,
									(String) obj, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 0 with result code 200 is handled. The "position" extra indexes subsetlist
		// and selects that member as the reminder target with type 2, replacing any admin default
		// set in init.
		if (requestCode == 0 && resultCode == 200) {
			pos = data.getExtras().getInt("position");
			text_contract.setText(subsetlist.get(pos).getSubsetName() + " ("
					+ subsetlist.get(pos).getMobile() + ")");

			remindUserId = subsetlist.get(pos).getMerchantSubsetId();
			remindMobile = subsetlist.get(pos).getMobile();
			remindUserType = 2l;
		}
	}
}
