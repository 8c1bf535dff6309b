/*
 * Loads one contract by the contractId extra and either edits it (status 1) or uses its premises,
 * storey and room to build a new contract, then sends the form to the server. onCreate reads the
 * extras, builds the term choices and starts three chained callbacks: subsets, then contract
 * detail, then premises. init binds the views only after all of these finish. The pickers and the
 * remind-user screen write shared fields (StartTime, EndTime, ContractTime, premisesId, the
 * remind* fields). The confirm dialogs check those fields before AddContract or ModifyContract
 * sends them.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.obnotia.xiaob.bean.ContractListInfo;
import com.obnotia.xiaob.contract.ContractUtil;
import com.obnotia.xiaob.demo.Permises;
import com.obnotia.xiaob.demo.SubsetList;
import com.obnotia.xiaob.merchantManager.MerchantUtil;
import com.obnotia.xiaob.subset.SubsetUtil;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.DaysUtil;
import com.obnotia.xiaob.util.MillsToDateUtil;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 合同详情，修改或新增合同
 * 
 */
public class ContractDetailActivity extends Activity implements
		View.OnClickListener {
	//提醒人id
	private Long remindUserId;
	//提醒人类型：1为管理员，2代表分户
	private Long remindUserType;
	//提醒的人的电话
	private Long remindMobile;
	 private int remind = 1;// 1为提醒，2为不提醒
	/**
	 * Found in onCreate, but its click listener is set only in init. Its clickable state, colour
	 * and text show whether saving is allowed.
	 */
	private Button order_config;
	/**
	 * 上一个页面传过来，1修改合同，其他为新增合同
	 */
	private int status;

	/**
	 * 判断合同是否到期，1到期
	 */
	private int isDaoqi;
	/**
	 * 合同id
	 */
	private String contractId;
	/**
	 * Starts as an empty ArrayList so init's loops and size checks still work when the subset
	 * request fails. On success it holds the server list, which pos indexes.
	 */
	private List<SubsetList> subsetlist = new ArrayList<SubsetList>();
	/**
	 * Stays null until the premises request succeeds. init, and so the premises picker, only run
	 * after that.
	 */
	private List<Permises> permises;
	/**
	 * Gives the start-date picker its initial year, month and day.
	 */
	private Calendar today;
	/**
	 * Shared by the add-confirm, modify-confirm and notice dialogs. Each builder replaces it, and
	 * their button listeners dismiss whatever it refers to when clicked.
	 */
	private AlertDialog dialog;
	private TextView text_contract;
	private TextView text_endtime;
	private TextView text_contarct_permissname;
	private EditText text_contarct_address;
	private EditText edit_story_name;
	private TextView text_payrule;
	private TextView text_yarule;
	private EditText text_paymoney;
	private EditText edit_roomname;
	private TextView text_starttime;
	private EditText edit_contact;
	private EditText edit_contactnumber;
	private EditText edit_payremark;
	private EditText text_remark;
	private EditText edit_daynum;
	private ImageView checkbox;
	/**
	 * Index in subsetlist of the chosen remind subset. It is passed to ContractActivity as the
	 * current choice and replaced by the "position" that screen returns.
	 */
	private int pos = 0;
	private Long premisesId;
	/**
	 * The month is 1-based. init sets these from START_DATE in edit mode, and the start picker
	 * sets them otherwise. ChooseEndTime computes the end date from them.
	 */
	private int startYear, startMonth, startDay;
	/**
	 * Both hold unsuffixed date strings. The 起 and 止 suffixes go only on the text views.
	 */
	private String StartTime;
	private String EndTime;
	/**
	 * Term length in months. It stays null until ChooseEndTime or edit-mode init sets it, and the
	 * confirm dialogs refuse to continue while it is null.
	 */
	private Integer ContractTime;
	private String Address;
	private ContractListInfo info;
	/**
	 * Shared by the payment, deposit and end-time list pickers. Their item listeners dismiss it.
	 */
	private AlertDialog yeardialog;
	private List<String> list = new ArrayList<String>();
	private List<String> list1 = new ArrayList<String>();
	/**
	 * Filled in onCreate with 21 labels: positions 0 to 10 are "1月" to "11月", and positions 11 to
	 * 20 are "1年" to "10年". ChooseEndTime depends on this order.
	 */
	private List<String> yearlist = new ArrayList<String>();
	/**
	 * init reuses one instance, first for the start date and then for the end date.
	 */
	private Calendar calendar;
	private RelativeLayout rl_payrule;
	private RelativeLayout rl_yarule;
	/**
	 * 到期提前天数
	 */
	private Long aheadDay;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.contract_detail);
		// The launching Intent must carry extras; otherwise getExtras() returns null and these
		// reads throw. A missing "status" reads as 0, which selects the add flow.
		status = getIntent().getExtras().getInt("status");
		isDaoqi = getIntent().getExtras().getInt("isDaoqi");
		contractId = getIntent().getExtras().getString("contractId");
		today = Calendar.getInstance();

		order_config = (Button) findViewById(R.id.order_config);
		TextView textView = (TextView) findViewById(R.id.title);
		textView.setText("编辑合同");
		findViewById(R.id.back).setOnClickListener(this);
		calendar = Calendar.getInstance();

		// Months start the list so that a position below 11 means 1 to 11 months and position 11
		// onward means whole years.
		for (int i = 1; i < 12; i++) {
			yearlist.add(i + "月");
		}
		for (int i = 1; i < 11; i++) {
			yearlist.add(i + "年");
		}
		// Apart from back, every click listener is set later in init, so the screen responds only
		// to back until loading completes.
		getData();
	
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Three requests run one after another: the subset list (kept when it succeeds; it starts as an
	 * empty list), the contract detail, then the premises. init() runs only after the contract
	 * detail and the premises both succeed, so it can match the stored remind user to a subset.
	 */
	private void getData() {

		// A failed subset fetch does not stop loading: getDetail runs either way, and subsetlist
		// keeps its previous value.
		new SubsetUtil().getSubsetList(Web.getgUserID(), 4, 1, 100,
				new OnResultListener() {
					public void onResult(boolean isSuccess, int errorCode,
							Object obj) {
						if (isSuccess) {
							subsetlist = (List<SubsetList>) obj;
						}
						getDetail();
					}
				});
	}

	private void getDetail() {
		// If the detail request fails, obj is shown as the error text and neither the premises
		// request nor init runs.
		new ContractUtil().getContractDetail(contractId, new OnResultListener() {
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if (isSuccess) {
					info = (ContractListInfo) obj;
					new MerchantUtil().getPremises(Web.getgUserID(),
							new OnResultListener() {
								public void onResult(boolean isSuccess,
										int errorCode, Object obj) {
									if (isSuccess) {
										permises = (List<Permises>) obj;
										init();
									} else {
										Toast.makeText(
												ContractDetailActivity.this,
												(String) obj, Toast.LENGTH_SHORT)
												.show();
									}

								}
							});
				} else {
					Toast.makeText(ContractDetailActivity.this, (String) obj,
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * Binds views, fills the payment and deposit choices and copies the contract into the form.
	 * Edit mode also sets the save button state and the remind user. The add flow locks the
	 * location fields and defaults the remind user to the current account. Each call appends to
	 * list and list1, so it is expected to run once.
	 */
	private void init() {

		// "全款" stands for 0 payment months and "1" to "12" for that many months. AddContract and
		// ModifyContract turn the label back into 0 and parse the other entries.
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
		// "无押金" stands for a 0-month deposit and is parsed back the same way.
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
		text_contract = (TextView) findViewById(R.id.text_contract);
		edit_daynum = (EditText) findViewById(R.id.edit_daynum);
		// The watcher is attached before any setText below, so prefilled reminder days also pass
		// its 1..28 check.
		edit_daynum.addTextChangedListener(watcher);
		text_contract.setOnClickListener(this);
		text_contarct_permissname = (TextView) findViewById(R.id.text_contarct_permissname);
		text_contarct_permissname.setOnClickListener(this);
		text_paymoney = (EditText) findViewById(R.id.text_paymoney);
		text_payrule = (TextView) findViewById(R.id.text_payrule);
		text_yarule = (TextView) findViewById(R.id.text_yarule);
		text_contarct_address = (EditText) findViewById(R.id.text_contarct_address);
		edit_story_name = (EditText) findViewById(R.id.edit_story_name);
		edit_roomname = (EditText) findViewById(R.id.edit_roomname);
		text_starttime = (TextView) findViewById(R.id.text_starttime);
		text_starttime.setOnClickListener(this);
		text_endtime = (TextView) findViewById(R.id.text_endtime);
		text_endtime.setOnClickListener(this);
		edit_contact = (EditText) findViewById(R.id.edit_contact);
		edit_contactnumber = (EditText) findViewById(R.id.edit_contactnumber);
		edit_payremark = (EditText) findViewById(R.id.edit_payremark);
		text_remark = (EditText) findViewById(R.id.text_remark);
		checkbox = (ImageView) findViewById(R.id.checkbox);

		checkbox.setOnClickListener(this);

		order_config.setOnClickListener(this);
		rl_payrule = (RelativeLayout) findViewById(R.id.rl_payrule);
		rl_payrule.setOnClickListener(this);
		rl_yarule = (RelativeLayout) findViewById(R.id.rl_yarule);
		rl_yarule.setOnClickListener(this);

		text_contarct_permissname.setText(info.getPERMISES_NAME());
		text_contarct_address.setText(info.getADDRESS());
		// Both flows take premisesId from the contract, so the "请选择楼盘" check fails only if the
		// server sent no premises ID.
		premisesId = info.getPREMISES_ID();

		if (status == 1) {
			remind = info.getREMIND();
			// Splits the stored start date into startYear, startMonth (1-based) and startDay, as
			// the start picker would. ChooseEndTime needs these values even though it is not
			// reachable in edit mode.
			calendar.setTimeInMillis(MillsToDateUtil.DateToMill(info.getSTART_DATE()));
			startYear = calendar.get(Calendar.YEAR);
			startMonth = calendar.get(Calendar.MONTH) + 1;
			startDay = calendar.get(Calendar.DAY_OF_MONTH);
			calendar.setTimeInMillis(MillsToDateUtil.DateToMill(info.getEND_DATE()));
			int end = calendar.get(Calendar.MONTH) + 1;
			// Counts whole months and ignores days. For example, a start of 2023-03-15 and an end
			// of 2024-02-14 give (2024 - 2023) * 12 + 2 - 3 = 11.
			ContractTime = (calendar.get(Calendar.YEAR) - startYear) * 12 + end - startMonth;

			edit_story_name.setText(info.getSTOREY());
			edit_roomname.setText(info.getROOM_NAME());
			text_starttime.setText(info.getSTART_DATE() + "起");
			StartTime = info.getSTART_DATE();
			text_endtime.setText(info.getEND_DATE() + "止");
			EndTime = info.getEND_DATE();
			
			text_paymoney.setText(info.getCONTRACT_RENTAL()+"");
			// Mapping 0 back to the list label keeps the later parse symmetric: the label saves as
			// 0 again.
			if (info.getPAYMENT_MONTH() == 0) {
				text_payrule.setText("全款");
			} else {
				text_payrule.setText(info.getPAYMENT_MONTH() + "");
			}
			// Comparing the string form treats any numeric zero as no deposit.
			if ("0".equals(String.valueOf(info.getPLEDGE_MONTH()))) {
				text_yarule.setText("无押金");
			} else {
				text_yarule.setText(info.getPLEDGE_MONTH() + "");
			}
			edit_contact.setText(info.getCONTACTS());
			edit_contactnumber.setText(info.getCONTACTS_MANNER());
			edit_payremark.setText(info.getPAYMENT_REMARK());
			text_remark.setText(info.getREMARK());
			// Sets a base state: an expired contract gets a grey, unclickable button. The
			// permission block below may override the non-expired case.
			if (isDaoqi == 1) {
				order_config.setClickable(false);
				order_config.setBackgroundColor(getResources().getColor(
						R.color.gray));
			} else {
				order_config.setClickable(true);
				order_config.setBackgroundColor(getResources().getColor(
						R.color.login_button));
			}

			// An expired contract stays locked. Otherwise a sub-account (Subuuid set) lacking key
			// "20" in the permission map cannot save.
			if (isDaoqi == 1) {
			} else if ((Web.getSubuuid()!=null ) && Web.getMaplist().get("20") == null) {
				order_config.setBackgroundColor(getResources().getColor(
						R.color.gray));
				order_config.setClickable(false);
				order_config.setText("保存(您尚未开通该权限)");
				order_config.setTextColor(getResources()
						.getColor(R.color.black));
			} else {
				order_config.setBackgroundColor(getResources().getColor(
						R.color.blue));
				order_config.setClickable(true);
				order_config.setText("保存");
				order_config.setTextColor(getResources().getColor(R.color.white));
			}
			// This setText goes through the watcher, so a stored value outside 1..28 is replaced
			// by 5 with a toast.
			if (info.getAHEAD_DAY()!=null) {
				edit_daynum.setText(info.getAHEAD_DAY()+"");
			}
			// Remind on: a stored subset remind user (type 2) is matched against the subsets by id.
			// remindUserId must then be non-null, or longValue() throws.
			if (remind == 1) {
				Log.e("Tag", "remind == 1");
				boolean isenter = false;
				checkbox.setBackgroundResource(R.drawable.checkbox2);
				remindUserType= info.getREMIND_USER_TYPE();
				remindUserId= info.getREMIND_USER_ID();
				aheadDay = info.getAHEAD_DAY();
				//设置到期前几天通知
				if (aheadDay != null) {
					edit_daynum.setText(aheadDay+"");
				}
				//设置提醒人
				Log.e("Tag", "remindUserId=="+remindUserId);
			
				// Looks for a subset whose id equals the stored remind user id. On a match, the
				// label and remindMobile come from that subset and pos points at it.
				for (int i = 0; i < subsetlist.size(); i++) {
					if (remindUserType != null && remindUserType == 2 && remindUserId.longValue() == subsetlist.get(i).getMerchantSubsetId()) {
						Log.e("Tag", "subsetlist.get(i).getMerchantSubsetId()=="+subsetlist.get(i).getMerchantSubsetId());
						text_contract.setText(subsetlist.get(i).getSubsetName()
								+ "(" + subsetlist.get(i).getMobile() + ")");
						pos = i;
						remindMobile = subsetlist.get(i).getMobile();
						isenter = true;
						break;
					}
				
				}
				// With no match (including a stored type other than 2), only the label and
				// remindMobile switch to the current account. remindUserId and remindUserType keep
				// the contract's stored values.
				if (!isenter) {
					remindMobile = Web.getMobile();
					text_contract.setText("管理员" + "(" + remindMobile + ")");
				}
					
				} else {
					// Reminders are off, so the checkbox shows unchecked. The remind user still
					// defaults to the current account so that a later toggle has a target.
					Log.e("Tag", "111111111");
					checkbox.setBackgroundResource(R.drawable.checkbox1);
					//如果是管理员操作
					if (Web.getMobile()!=null && Web.getMobile()!=0) {
						if (Web.getSubuuid()!=null) {
							remindUserId=Web.getSubuuid();
						}else{
							remindUserId=(long) Web.getgUserID();
						}
						Log.e("Tag", "remindUserId=="+remindUserId);
						remindUserType=1l;
						remindMobile = Web.getMobile();
						text_contract.setText("管理员"+"("+Web.getMobile()+")");
					}else{
						Log.e("Tag", "2222222");
						// Without an account mobile, the first subset becomes the remind user
						// (type 2). If the list is empty, the remind fields stay unset.
						if (subsetlist != null && subsetlist.size() != 0) {
							remindUserType=2l;
							remindMobile = subsetlist.get(0).getMobile();
							remindUserId = subsetlist.get(0)
									.getMerchantSubsetId();
							text_contract.setText(subsetlist.get(0)
									.getSubsetName()
									+ " ("
									+ subsetlist.get(0).getMobile() + ")");
						}
						
					}
			}

		} else {
			// Add flow: premises, address, storey and room come from the contract and are made
			// unclickable or unfocusable. remind keeps its default of 1.
			edit_story_name.setText(info.getSTOREY());
			edit_roomname.setText(info.getROOM_NAME());
			text_contarct_permissname.setClickable(false);
			text_contarct_address.setClickable(false);

			text_contarct_address.setFocusable(false);
			edit_story_name.setClickable(false);
			edit_roomname.setClickable(false);
			edit_story_name.setFocusable(false);
			edit_roomname.setFocusable(false);
			//如果是管理员操作
			if (Web.getMobile()!=null) {
				if (Web.getSubuuid()!=null) {
					remindUserId=Web.getSubuuid();
				}else{
					remindUserId=(long) Web.getgUserID();
				}
				remindUserType=1l;
				remindMobile = Web.getMobile();
				text_contract.setText("管理员"+"("+Web.getMobile()+")");
			}else{
				// Falls back to the first subset, as in the edit branch; with an empty list the
				// remind fields stay null.
				if (subsetlist != null && subsetlist.size() != 0) {
					remindUserType=2l;
					remindMobile = subsetlist.get(0).getMobile();
					remindUserId = subsetlist.get(0).getMerchantSubsetId();
					text_contract.setText(subsetlist.get(0).getSubsetName()
							+ " (" + subsetlist.get(0).getMobile() + ")");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Switches remind between 1 and 2 and swaps the checkbox image. Any other value is left
		// unchanged.
		case R.id.checkbox:
			if (remind == 1) {// 如果是提醒的话，点击一次选择为不提醒 2
				checkbox.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.checkbox1));
				remind = 2;
			} else if (remind == 2) {// 如果是不提醒的话，点击一次选择为提醒 1
				checkbox.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.checkbox2));
				remind = 1;
			}
			break;
		case R.id.text_contract:
			Bundle bun = new Bundle();
			bun.putInt("pos", pos);
			// The extra is stored only if subsetlist is Serializable; the initial ArrayList is.
			bun.putSerializable("sublist", (Serializable) subsetlist);
			// Request code 2 is the one onActivityResult checks for.
			ActivityJump.jumpforResultActivity(this, ContractActivity.class,
					bun, 2);

			break;
		case R.id.order_config:
			// Edit mode confirms a modification; any other status confirms a new contract.
			if (status == 1) {
				showmodifydialog();
			} else {
				showDiaolog();
			}
			break;
		case R.id.text_contarct_permissname:
			changePermissname();

			break;
		// Editing (status 1): all four rows open the same notice dialog. Renewing: they open their pickers.
		case R.id.text_starttime:
			if (status == 1) showdialog(); else ChooseStartTime();
			break;
		case R.id.text_endtime:
			// In the add flow, the end term is offset from the start date, so a start date must be
			// picked first.
			if (status == 1) showdialog();
			else if (TextUtils.isEmpty(StartTime)) Toast.makeText(this, "请选择合同开始时间", Toast.LENGTH_SHORT).show();
			else ChooseEndTime();
			break;
		case R.id.rl_payrule:
			if (status == 1) showdialog(); else ChoosePayMonth();
			break;
		case R.id.rl_yarule:
			if (status == 1) showdialog(); else ChoosePayMonth1();
			break;

		}
	}

	/**
	 * 新增合同确认dialog
	 */
	private void showDiaolog() {
		// Checks run in order, and only the first failure shows a toast. EndTime is not checked
		// directly, but outside edit mode ContractTime is set only together with EndTime in
		// ChooseEndTime.
		if (premisesId == null) {
			Toast.makeText(ContractDetailActivity.this, "请选择楼盘",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(text_contarct_address.getText().toString())) {
			Toast.makeText(ContractDetailActivity.this, "地址不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(edit_story_name.getText().toString())) {
			Toast.makeText(ContractDetailActivity.this, "楼层号不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(edit_roomname.getText().toString())) {
			Toast.makeText(ContractDetailActivity.this, "房间号不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(StartTime)) {
			Toast.makeText(ContractDetailActivity.this, "开始时间不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (ContractTime == null) {
			Toast.makeText(ContractDetailActivity.this, "合同时长不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(text_paymoney.getText().toString())) {
			Toast.makeText(ContractDetailActivity.this, "租金不能为空",
					Toast.LENGTH_SHORT).show();

			return;
		}
		if (TextUtils.isEmpty(edit_daynum.getText().toString())) {
			Toast.makeText(ContractDetailActivity.this, "提醒天数不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		View view = LayoutInflater.from(ContractDetailActivity.this).inflate(
				R.layout.addcontractsave_dialog, null);
		Button btn_refruse = (Button) view.findViewById(R.id.btn_refruse);
		Button btn_save = (Button) view.findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the request starts, so a second click cannot
				// reach the Save handler again.
				dialog.dismiss();
				AddContract();
			}
		});

		btn_refruse.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView text_starandendtime = (TextView) view
				.findViewById(R.id.text_starandendtime);
		TextView text_ule = (TextView) view.findViewById(R.id.text_payrule);
		// Uses the text views, so the summary reads "…起 至 …止".
		text_starandendtime.setText(text_starttime.getText().toString()
				+ " 至 " + text_endtime.getText().toString());

		// Builds the terms sentence from the two labels. For example, payment "3" and deposit "1"
		// give "付3个月押1个月", and "全款" with "无押金" gives "付全款无押金".
		if (text_payrule.getText().toString().equals("全款")) {
			if (text_yarule.getText().toString().equals("无押金")) {
				text_ule.setText("付全款无押金");
			} else {
				text_ule.setText("付全款押" + text_yarule.getText().toString()
						+ "个月");
			}

		} else {
			if (text_yarule.getText().toString().equals("无押金")) {
				text_ule.setText("付" + text_payrule.getText().toString()
						+ "个月无押金");
			} else {
				text_ule.setText("付" + text_payrule.getText().toString()
						+ "个月押" + text_yarule.getText().toString() + "个月");
			}
		}

		AlertDialog.Builder bulider = new AlertDialog.Builder(
				ContractDetailActivity.this);
		// Assigned to the field before show, because the button listeners above dismiss the field,
		// not a local.
		dialog = bulider.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();

	}

	/**
	 * Runs the same checks in the same order as showDiaolog, then asks for confirmation before
	 * ModifyContract.
	 */
	private void showmodifydialog() {
		if (premisesId == null) {
			Toast.makeText(ContractDetailActivity.this, "请选择楼盘",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(text_contarct_address.getText().toString())) {
			Toast.makeText(ContractDetailActivity.this, "地址不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(edit_story_name.getText().toString())) {
			Toast.makeText(ContractDetailActivity.this, "楼层号不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(edit_roomname.getText().toString())) {
			Toast.makeText(ContractDetailActivity.this, "房间号不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(StartTime)) {
			Toast.makeText(ContractDetailActivity.this, "开始时间不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (ContractTime == null) {
			Toast.makeText(ContractDetailActivity.this, "合同时长不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(text_paymoney.getText().toString())) {
			Toast.makeText(ContractDetailActivity.this, "租金不能为空",
					Toast.LENGTH_SHORT).show();

			return;
		}
		if (TextUtils.isEmpty(edit_daynum.getText().toString())) {
			Toast.makeText(ContractDetailActivity.this, "提醒天数不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}

		View view = LayoutInflater.from(ContractDetailActivity.this).inflate(
				R.layout.contractdetailmodify_dialog, null);
		Button btn_modifycancle = (Button) view
				.findViewById(R.id.btn_modifycancle);
		Button btn_modifysure = (Button) view.findViewById(R.id.btn_modifysure);

		btn_modifycancle
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		btn_modifysure
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						ModifyContract();
					}
				});

		AlertDialog.Builder bulider = new AlertDialog.Builder(
				ContractDetailActivity.this);
		dialog = bulider.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();

	}

	/**
	 * 提示dialog
	 */
	private void showdialog() {
		// Shown in edit mode in place of the date and term pickers; it has only a dismiss button.
		View view = LayoutInflater.from(ContractDetailActivity.this).inflate(
				R.layout.contractdetailtishi_dialog, null);
		Button btn_iknow = (Button) view.findViewById(R.id.btn_iknow);
		btn_iknow.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		AlertDialog.Builder bulider = new AlertDialog.Builder(
				ContractDetailActivity.this);
		dialog = bulider.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();

	}

	/**
	 * Turns the two term labels into month counts, reads the reminder days and sends the form with
	 * the current remind settings. It finishes the screen on success and shows the server message
	 * otherwise.
	 */
	private void AddContract() {
		final int PAYMENTMONTH;
		final int PLEDGEMONTH;
		if (text_payrule.getText().toString().equals("全款")) {
			PAYMENTMONTH = 0;
		} else {
			PAYMENTMONTH = Integer
					.parseInt(text_payrule.getText().toString());
		}
		if (text_yarule.getText().toString().equals("无押金")) {
			PLEDGEMONTH = 0;
		} else {
			PLEDGEMONTH = Integer.parseInt(text_yarule.getText().toString());
		}
		// showDiaolog has refused an empty edit_daynum. The watcher keeps non-empty values within
		// 1..28.
		aheadDay = Long.parseLong(edit_daynum.getText().toString());
		// The owner id comes from Web.getgUserID(), not from the loaded contract.
		new ContractUtil().AddContract(Long.valueOf(Web.getgUserID()),
				premisesId, text_contarct_address.getText().toString(),
				edit_story_name.getText().toString(), edit_roomname.getText()
						.toString(), StartTime, EndTime, text_paymoney
						.getText().toString(), PAYMENTMONTH, PLEDGEMONTH,
				edit_contact.getText().toString(), remind, text_remark
						.getText().toString(), edit_payremark.getText()
						.toString(), text_contarct_permissname.getText()
						.toString(),
				edit_contactnumber.getText().toString(), ContractTime,remindUserId,remindUserType,aheadDay,remindMobile,
				new OnResultListener() {
					public void onResult(boolean isSuccess, int errorCode,
							Object obj) {
						if (isSuccess) {
							Toast.makeText(ContractDetailActivity.this, "新增合同成功",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(ContractDetailActivity.this,
									(String) obj, Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	// 押金月份：
	private void ChoosePayMonth1() {

		// Shows list1 and puts the chosen label into text_yarule, which AddContract and
		// ModifyContract later parse.
		View view = LayoutInflater.from(ContractDetailActivity.this).inflate(
				R.layout.choose_month, null);

		ListView lv_year = (ListView) view.findViewById(R.id.lv_year);
		MonthAdapter adapter = new MonthAdapter(ContractDetailActivity.this,
				list1);
		lv_year.setAdapter(adapter);
		lv_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				text_yarule.setText(list1.get(position));
				yeardialog.dismiss();

			}
		});

		AlertDialog.Builder bulider = new AlertDialog.Builder(
				ContractDetailActivity.this);
		yeardialog = bulider.create();
		yeardialog.setView(view, 0, 0, 0, 0);
		yeardialog.show();
	}

	// 付款月份：
	private void ChoosePayMonth() {

		// Like the deposit picker, but it shows list and writes text_payrule.
		View view = LayoutInflater.from(ContractDetailActivity.this).inflate(
				R.layout.choose_month, null);

		ListView lv_year = (ListView) view.findViewById(R.id.lv_year);
		MonthAdapter adapter = new MonthAdapter(ContractDetailActivity.this,
				list);
		lv_year.setAdapter(adapter);
		lv_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				text_payrule.setText(list.get(position));
				yeardialog.dismiss();

			}
		});

		AlertDialog.Builder bulider = new AlertDialog.Builder(
				ContractDetailActivity.this);
		yeardialog = bulider.create();
		yeardialog.setView(view, 0, 0, 0, 0);
		yeardialog.show();
	}

	/**
	 * Each pick in the term list sets ContractTime and computes EndTime from startYear, startMonth
	 * and startDay.
	 */
	private void ChooseEndTime() {
		View view = LayoutInflater.from(ContractDetailActivity.this).inflate(
				R.layout.choose_intime, null);

		ListView lv_year = (ListView) view.findViewById(R.id.lv_year);
		InTimeAdapter adapter = new InTimeAdapter(ContractDetailActivity.this,
				yearlist);
		lv_year.setAdapter(adapter);
		Button btn = (Button) view.findViewById(R.id.btn_cancle);
		btn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				yeardialog.dismiss();
			}
		});
		lv_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				text_endtime.setText(yearlist.get(position));
				String endMonth;
				String Day= null;
				int endYear;

				// Positions 0 to 10 are terms of 1 to 11 months; later positions are whole years.
				if (position < 11) {
					ContractTime = position + 1 ;
					// A sum under 13 stays in the start year. For example, startMonth 1 with the
					// "1月" pick gives month 2, endMonth "02" and endYear startYear.
					if (ContractTime + startMonth <13) {
						int month = (ContractTime + startMonth) ;
						if (ContractTime + startMonth<10) {
							endMonth = "0"+(ContractTime + startMonth);
						}else{
							endMonth = (ContractTime + startMonth)+"";
						}
						endYear = startYear;
						// The startDay cases 31, 30, 28 or 29, below 10 and 10 to 27 do not
						// overlap, so exactly one sets Day. For example, 2023-01-31 plus one month
						// gives "2023-02-28", unless DaysUtil reports 2023 as a leap year.
						if (startDay==31) {
							if (month==1||month==3||month==5||month==7||month==8||month==10||month==12) {
								Day = startDay +"";
							}else if (month==2) {
								if (new DaysUtil().isLeapYear(endYear)) {
									Day = "29";
								}else{
									Day = "28";
								}
							}else{
								Day = "30";
							}
						}
						if (startDay==30) {
							if (month==4||month==6||month==8||month==9||month==11) {
								Day = startDay +"";
							}else if (month==2) {
								if (new DaysUtil().isLeapYear(endYear)) {
									Day = "29";
								}else{
									Day = "28";
								}
							}else{
								Day = "31";
							}
						}
						if (startDay==28||startDay==29) {
							if (month==4||month==6||month==8||month==9||month==11) {
								Day = "30";
							}else if (month==2) {
								if (new DaysUtil().isLeapYear(endYear)) {
									Day = "29";
								}else{
									Day = "28";
								}
							}else{
								Day = "31";
							}
						}
						if (startDay<10) {
							Day = "0"+startDay;
						} else if (startDay<28) {
							Day =startDay+"";
						}
					} else {
						// The month wraps into the next year. For example, startMonth 11 with the
						// "3月" pick gives 14 - 12 = 2, endMonth "02" and endYear startYear + 1.
						int month = (ContractTime + startMonth-12) ;
						endYear = (1 + startYear);
						if (ContractTime + startMonth -12<10) {
							endMonth = "0"+(ContractTime + startMonth -12);
						}else{
							endMonth = (ContractTime + startMonth -12)+"";
						}
						if (startDay==31) {
							if (month==1||month==3||month==5||month==7||month==8||month==10||month==12) {
								Day = startDay +"";
							}else if (month==2) {
								if (new DaysUtil().isLeapYear(endYear)) {
									Day = "29";
								}else{
									Day = "28";
								}
							}else{
								Day = "30";
							}
						}
						if (startDay==30) {
							if (month==4||month==6||month==8||month==9||month==11) {
								Day = startDay +"";
							}else if (month==2) {
								if (new DaysUtil().isLeapYear(endYear)) {
									Day = "29";
								}else{
									Day = "28";
								}
							}else{
								Day = "31";
							}
						}
						if (startDay==28||startDay==29) {
							if (month==4||month==6||month==8||month==9||month==11) {
								Day = "30";
							}else if (month==2) {
								if (new DaysUtil().isLeapYear(endYear)) {
									Day = "29";
								}else{
									Day = "28";
								}
							}else{
								Day = "31";
							}
						}
						if (startDay<10) {
							Day = "0"+startDay;
						} else if (startDay<28) {
							Day =startDay+"";
						}
					}
				} else {
					// Position 11 is 12 months, position 12 is 24 months, and so on. The month
					// stays the same and the year advances by position - 10.
					ContractTime = (position - 10) * 12;
					if (startMonth<10) {
						endMonth = "0"+startMonth;
					}else{
						endMonth = startMonth+"";
					}
					endYear = startYear + (position - 10);
					// Only a February start on day 28 or 29 is adjusted. For example, 2024-02-29
					// plus "2年" gives 2026-02-28, unless DaysUtil reports 2026 as a leap year;
					// other days are copied.
					if (startDay<10) {
						Day = "0"+startDay;
					}else if (startMonth==2) {
						if (startDay==28||startDay==29) {
							if (new DaysUtil().isLeapYear(endYear)) {
								Day = "29";
							}else{
								Day = "28";
							}
						}else{
							Day =startDay+"";
						}
					}else {
						Day = startDay +"";
					}
				}
				// This is the same year-MM-dd form as StartTime; the month and day are zero-padded
				// above.
				EndTime = endYear + "-" + endMonth + "-"+Day;
				text_endtime.setText(endYear + "-" + endMonth + "-"+Day+ "止");
				yeardialog.dismiss();
			}
		});

		AlertDialog.Builder bulider = new AlertDialog.Builder(
				ContractDetailActivity.this);
		yeardialog = bulider.create();
		yeardialog.setView(view, 0, 0, 0, 0);
		yeardialog.show();
	}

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
			// An out-of-range entry is replaced by "5". That setText calls the watcher again, but
			// 5 is in range, so it does not loop. Empty text is left for the confirm dialogs to
			// reject.
			if (!TextUtils.isEmpty(edit_daynum.getText().toString())) {
				if (Integer.parseInt(edit_daynum.getText().toString())>28||Integer.parseInt(edit_daynum.getText().toString())<1) {
					Toast.makeText(ContractDetailActivity.this, "提醒天数不能大于28天或小于1天", Toast.LENGTH_SHORT).show();
					edit_daynum.setText("5");
				}
			
			}
		
		}
	};
	
	
	

	/**
	 * The picker opens at today's date. monthOfYear is 0-based, so 1 is added. StartTime is
	 * zero-padded to year-MM-dd, the same form EndTime uses.
	 */
	private void ChooseStartTime() {
		DatePickerDialog dialog = new DatePickerDialog(
				ContractDetailActivity.this,
				new DatePickerDialog.OnDateSetListener() {

					// 参数1是dp 参数2是 年 参数3是月 参数4是日
					@Override
					public void onDateSet(DatePicker view, int yearOf,
							int monthOfYear, int dayOfMonth) {
						String mon;
						String day;
						startYear = yearOf;
						// startMonth keeps the 1-based value that ChooseEndTime and init use.
						startMonth = monthOfYear + 1;
						startDay = dayOfMonth;
						if ((monthOfYear + 1) < 10) {
							mon = "0" + (monthOfYear + 1);
						} else {
							mon = (monthOfYear + 1) + "";
						}
						if ((dayOfMonth) < 10) {
							day = "0" + (dayOfMonth);
						} else {
							day = (dayOfMonth) + "";
						}
						StartTime = yearOf + "-" + mon + "-" + day;
						text_starttime.setText(yearOf + "-" + mon + "-" + day
								+ "起");
					}
				}, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
				today.get(Calendar.DAY_OF_MONTH));

		dialog.getDatePicker();

		dialog.show();
	}

	/**
	 * Lists the loaded premises. A pick sets premisesId and the name, then fetches the matching
	 * address.
	 */
	private void changePermissname() {

		final AlertDialog alertdialog = new AlertDialog.Builder(
				ContractDetailActivity.this).create();
		View view = LayoutInflater.from(ContractDetailActivity.this).inflate(
				R.layout.dialog_permises, null);
		alertdialog.setView(view, 0, 0, 0, 0);
		ListView listview = (ListView) view.findViewById(R.id.permise_list);
		listview.setAdapter(new PermisesAdapterTo(ContractDetailActivity.this,
				permises));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				premisesId = permises.get(position).getPremisesId();
				text_contarct_permissname.setText(permises.get(position)
						.getPermisesName());

				// The address request is asynchronous, so the dialog closes before the new address
				// arrives.
				setAddress();
				alertdialog.cancel();
			}

		});
		alertdialog.show();
	}
	
	// 修改合同
	private void ModifyContract() {
		// Parses the term labels the same way AddContract does and sends the change against the
		// loaded contract's CONTRACT_INFO_ID.
		final int PAYMENTMONTH;
		final int PLEDGEMONTH;
		if (text_payrule.getText().toString().equals("全款")) {
			PAYMENTMONTH = 0;
		} else {
			PAYMENTMONTH = Integer
					.parseInt(text_payrule.getText().toString());
		}
		if (text_yarule.getText().toString().equals("无押金")) {
			PLEDGEMONTH = 0;
		} else {
			PLEDGEMONTH = Integer.parseInt(text_yarule.getText().toString());
		}
		// With reminders off, the remind user id is sent as 0. remindUserType and remindMobile are
		// sent unchanged.
		if (remind==2) {
			remindUserId=0l;
		}
		// showmodifydialog has already rejected an empty field.
		aheadDay = Long.parseLong(edit_daynum.getText().toString());
		new ContractUtil().ModifContract(info.getCONTRACT_INFO_ID(),
				Long.valueOf(Web.getgUserID()), premisesId,
				text_contarct_address.getText().toString(), edit_story_name
						.getText().toString(), edit_roomname.getText()
						.toString(), StartTime, EndTime, text_paymoney
						.getText().toString(), PAYMENTMONTH, PLEDGEMONTH,
				edit_contact.getText().toString(), remind, text_remark
						.getText().toString(), edit_payremark.getText()
						.toString(), text_contarct_permissname.getText()
						.toString(),
				edit_contactnumber.getText().toString(), ContractTime,remindUserId,remindUserType,aheadDay,remindMobile,
				new OnResultListener() {

					@Override
					public void onResult(boolean isSuccess, int errorCode,
							Object obj) {
						if (isSuccess) {
							Toast.makeText(ContractDetailActivity.this, "修改成功",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(ContractDetailActivity.this,
									(String) obj, Toast.LENGTH_SHORT).show();
							// After a failure, only clickability is restored; the button's colour
							// and text stay as they were.
							order_config.setClickable(true);
						}

					}

				});
	}
	/**
	 * On failure, the address field keeps its previous text and a fixed message is shown.
	 */
	public void setAddress() {
		new MerchantUtil().getAddress(premisesId, new OnResultListener() {

			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if (isSuccess) {
					Address = (String) obj;
					text_contarct_address.setText(Address);
				} else {
					Toast.makeText(ContractDetailActivity.this, "获取地址失败",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 2 with result 200 is handled; a cancelled or other result leaves the remind
		// user as it was. The returned "position" must be a valid index in subsetlist, and the
		// choice always sets type 2.
		if (requestCode == 2 && resultCode == 200) {
			pos = data.getExtras().getInt("position");
			text_contract.setText(subsetlist.get(pos).getSubsetName() + " ("
					+ subsetlist.get(pos).getMobile() + ")");
			remindUserId= subsetlist.get(pos).getMerchantSubsetId();
			remindMobile = subsetlist.get(pos).getMobile();
			remindUserType=2l;
			
		}
	}
	
}
