/*
 * Records one income or expense entry, switching between the two modes with selectCode (1 income,
 * 2 expense). getData fetches the user's income categories, pay ways and expense categories, then
 * the premises list, and only after both succeed does init bind the views and pick the first item
 * of each list as the default. The pickers overwrite those defaults. When the chosen category has
 * WHETHER 2 and is named "交租", contract and term rows appear. Their choices come back through
 * onActivityResult under request codes 1 and 11. SaveData validates the fields and hands them to a
 * DialogUtilInsert confirmation dialog.
 */
package com.obnotia.xiaob.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.adapter.IncomeListAdapter;
import com.obnotia.xiaob.adapter.PayWayListAdapter;
import com.obnotia.xiaob.adapter.PermisesAdapterTo;
import com.obnotia.xiaob.adapter.OutcomeListAdapter;
import com.obnotia.xiaob.bean.ContractInfo;
import com.obnotia.xiaob.bean.EarningListInfo;
import com.obnotia.xiaob.bean.MerchantGatheringListInfo;
import com.obnotia.xiaob.bean.OutlayListInfo;
import com.obnotia.xiaob.bean.qishu;
import com.obnotia.xiaob.costbook.CostBookUtil;
import com.obnotia.xiaob.demo.Permises;
import com.obnotia.xiaob.merchantManager.MerchantUtil;
import com.obnotia.xiaob.merchantOrder.MerchantOrderUtil;
import com.obnotia.xiaob.rent.GetRentInfo;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.DateTimePickDialogUtil;
import com.obnotia.xiaob.util.DialogUtilInsert;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 快速记账
 */
public class AccountingActivity extends Activity implements View.OnClickListener{
	/** 全部数据 */
	private List<EarningListInfo> earnList;
	/**
	 * Pay ways from getAllInfo under "merchantList"; index 0 becomes the default gatheringModeId
	 * in init.
	 */
	private List<MerchantGatheringListInfo> gatheringModeList;
	/**
	 * Expense categories from getAllInfo under "outList"; read in place of earnList when
	 * selectCode is 2.
	 */
	private List<OutlayListInfo> outList;
	/**
	 * Created once in onCreate and reused by every getData call.
	 */
	private CostBookUtil util;
	//房源
	private List<Permises> premisesList;
	/**
	 * Contracts last fetched by ChooseContract; onActivityResult indexes it with the position the
	 * contract screen returns.
	 */
	private List<ContractInfo> list;
	/**
	 * Show the chosen term and contract; both are cleared when the premises change.
	 */
	private TextView text_qishu,text_rent;
	/**
	 * Divider shown and hidden together with Rl_rent.
	 */
	private ImageView img_line;
	/** 收入款 */
	private TextView btn_income;
	/** 支出款 */
	private TextView btn_outcome;
	/** 金额 */
	private EditText edit_income;
	/** 收支类型名称 */
	private TextView text_costName;
	/** 付款方式 */
	private TextView text_costtypeName;
	/** 房源名字 */
	private TextView text_permisionName;
	/** 备注 */
	private EditText edit_remark;
	/** 时间 */
	private TextView text_time;
	/** 收入和支出下的标记线 */
	private ImageView finish_line,unfinish_line;
	/** 保存 */
	private Button btn_save;
	/**
	 * Never assigned; init registers the click listeners on these two layouts by id instead.
	 */
	private LinearLayout ll_btn_income,ll_btn_outcome;
	/**
	 * Contract and term rows, visible only for a rent category.
	 */
	private RelativeLayout Rl_rent,Rl_qishu;
	/**
	 * Divider shown and hidden together with Rl_qishu.
	 */
	private ImageView img_lineqishu;

	/**
	 * 对金额进行监听
	 */
	private TextWatcher textWatcher = new TextWatcher()
	{
		// Unused; only afterTextChanged reacts to the amount.
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}

		// Unused.
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
		}

		// Runs after each edit of the amount, so the save button tracks the field: empty text
		// gives a gray button that ignores clicks, any text gives blueto and enables it.
		@SuppressLint("ResourceAsColor") public void afterTextChanged(Editable s) {
			// Only emptiness is checked here; SaveData checks for a digit before it parses the
			// amount.
			if (TextUtils.isEmpty(edit_income.getText().toString())) {
				btn_save.setBackgroundResource(R.color.gray);
				btn_save.setClickable(false);
			} else {
				btn_save.setBackgroundResource(R.color.blueto);
				btn_save.setClickable(true);
			}
			// Income amounts are black and expense amounts money_rd, using the mode at the time of
			// the edit.
			if(selectCode == 1){
				edit_income.setTextColor(getResources().getColor(R.color.black));
			}else{
				edit_income.setTextColor(getResources().getColor(R.color.money_rd));
			}
		}
	};
	/**
	 * Id of the chosen premises; 0 means none, and SaveData then refuses to save.
	 */
	private long premisesId;
	/**
	 * Id of the chosen contract, set in onActivityResult; null until one is picked and reset by
	 * changePermises.
	 */
	private String contractInfoId;
	/**
	 * 1 for income, 2 for expense; set by the two tab clicks and read by init, changebg, the
	 * category picker and SaveData.
	 */
	private Long selectCode;
	/**
	 * Id of the chosen category for either mode, despite the name; 0 means none chosen.
	 */
	private long incomeId;
	/**
	 * Id of the chosen pay way; 0 means none.
	 */
	private long gatheringModeId;
	private long outcomeId;
	/**
	 * Terms of the chosen contract, replaced on each term lookup and indexed by pos in
	 * onActivityResult.
	 */
	private List<qishu> qishulist = new ArrayList<qishu>();
	/**
	 * Index of the last chosen term, sent back to QishuActivity on the next lookup.
	 */
	private int pos;
	/**
	 * WHETHER value of the chosen category; 2 together with the name "交租" marks the rent case that
	 * needs a contract.
	 */
	private Long Whether;
	/**
	 * Name of the chosen category, compared with "交租" in init, the expense picker and SaveData.
	 */
	private String costvaluse;
	/**
	 * Id of the chosen term, sent with the entry; null when no term is picked.
	 */
	private Long handOverRemindId;
	private long i;

	/**
	 * Sets up a full-screen, untitled window and defaults to income. Only the back button works
	 * until getData delivers data and init wires the other views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.accounting_activity);
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("记一笔");
		selectCode = 1L;
		util = new CostBookUtil();
		getData();
	}
	
	/**
	 * Chains two requests: categories and pay ways first, then premises inside the first callback,
	 * so init sees all four lists filled. A failed premises request shows no message and init does
	 * not run.
	 */
	private void getData() {
		// getAllInfo takes a long, so the int user id goes through its decimal string to become
		// one.
		util.getAllInfo(Long.parseLong(Integer.toString(Web.getgUserID())), new OnResultListener() {
			
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if(isSuccess) {
					Map<String, Object> map = (Map<String, Object>) obj;
					// A successful result with a null map also leaves init unrun.
					if(map != null) {
						earnList = (List<EarningListInfo>) map.get("earnList");
						gatheringModeList = (List<MerchantGatheringListInfo>) map.get("merchantList");
						outList = (List<OutlayListInfo>) map.get("outList");
						new MerchantUtil().getPremises(Web.getgUserID(), new OnResultListener() {
							
							@Override
							public void onResult(boolean isSuccess, int errorCode, Object obj) {
								if(isSuccess) {
									premisesList = (List<Permises>) obj;
									init();
								}
							}
						});
					}
				}else {
					// On failure obj carries the message to show.
					Toast.makeText(AccountingActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Runs after every successful getData, so on a mode switch it rebinds the views and resets the
	 * category, pay way and premises to the first item of their lists. It does not reset the
	 * chosen contract or term.
	 */
	private void init() {
		text_qishu = (TextView) findViewById(R.id.text_qishu);
		text_rent = (TextView) findViewById(R.id.text_rent);
		text_costName = (TextView) findViewById(R.id.text_costName);
		text_costtypeName = (TextView) findViewById(R.id.text_costtypeName);
		text_permisionName = (TextView) findViewById(R.id.text_permisionName);
		text_time = (TextView) findViewById(R.id.text_time);
		// If the list is empty, gatheringModeId stays 0, and SaveData then refuses to save.
		if(gatheringModeList.size() != 0) {
			gatheringModeId = gatheringModeList.get(0).getGatheringModeId();
		}
		if(premisesList.size() != 0) {
			premisesId = premisesList.get(0).getPremisesId();
		}
		// The other mode's category goes; an empty list leaves none chosen.
		incomeId = 0;
		Whether = null;
		costvaluse = null;
		// Example: after switching to expense, outList's first item becomes the category, and its
		// WHETHER and name decide whether the rent rows show below.
		if (selectCode == 1) {
			if(earnList.size() != 0) {
				text_costName.setText(earnList.get(0).getCost_name());
				incomeId = earnList.get(0).getCost_id();
				Whether = earnList.get(0).getWHETHER();
				costvaluse = earnList.get(0).getCost_name();
			}else{
				text_costName.setText("请选择");
			}
		} else {
			if(outList.size() != 0) {
				text_costName.setText(outList.get(0).getCost_name());
				incomeId = outList.get(0).getCost_id();
				Whether = outList.get(0).getWHETHER();
				costvaluse = outList.get(0).getCost_name();
			}else {
				text_costName.setText("请选择");
			}
		}
		if(gatheringModeList.size() != 0) {
			text_costtypeName.setText(gatheringModeList.get(0).getName());
		}
		if(premisesList.size() != 0) {
			text_permisionName.setText(premisesList.get(0).getPermisesName());
		}
		// The time field starts at the current minute; SaveData sends this text unless the user
		// picks another time.
		text_time.setText(refFormatNowDate());
		findViewById(R.id.Rl_payway).setOnClickListener(this);
		findViewById(R.id.Rl_permissionName).setOnClickListener(this);
		findViewById(R.id.Rl_time).setOnClickListener(this);
		findViewById(R.id.Rl_yanjiuName).setOnClickListener(this);
		Rl_rent = (RelativeLayout) findViewById(R.id.Rl_rent);
		Rl_rent.setOnClickListener(this);
		Rl_qishu = (RelativeLayout) findViewById(R.id.Rl_qishu);
		Rl_qishu.setOnClickListener(this);
		img_lineqishu = (ImageView) findViewById(R.id.img_lineqishu);
		
		btn_income = (TextView) findViewById(R.id.btn_income);
		btn_outcome = (TextView) findViewById(R.id.btn_outcome);
		findViewById(R.id.ll_btn_income).setOnClickListener(this);
		findViewById(R.id.ll_btn_outcome).setOnClickListener(this);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);

		img_line = (ImageView) findViewById(R.id.img_line);
		// The default category shows or hides the contract and term rows as picking it does.
		int rent = Whether != null && Whether == 2 && "交租".equals(costvaluse) ? View.VISIBLE : View.GONE;
		Rl_rent.setVisibility(rent);
		img_line.setVisibility(rent);
		Rl_qishu.setVisibility(rent);
		img_lineqishu.setVisibility(rent);

		edit_income = (EditText) findViewById(R.id.edit_income);
		edit_remark = (EditText) findViewById(R.id.edit_remark);

		finish_line = (ImageView) findViewById(R.id.finish_line);
		unfinish_line = (ImageView) findViewById(R.id.unfinish_line);
		
		// The watcher only fires on edits, so the button state is set here for the text already in
		// the field, which is kept when the mode switches.
		if (TextUtils.isEmpty(edit_income.getText().toString()))
		{
			btn_save.setBackgroundResource(R.color.gray);
			btn_save.setClickable(false);
		}
		else
		{
			btn_save.setBackgroundResource(R.color.blueto);
			btn_save.setClickable(true);
		}
		edit_income.addTextChangedListener(textWatcher);
		// An expense with an amount already typed gets money_rd; an expense with an empty field
		// and any income get black.
		if (selectCode == 2)
		{
			if (!TextUtils.isEmpty(edit_income.getText().toString()))
			{
				edit_income.setTextColor(getResources().getColor(R.color.money_rd));
			}
			else
			{
				edit_income.setTextColor(getResources().getColor(R.color.black));
			}
		}else{
			edit_income.setTextColor(getResources().getColor(R.color.black));
		}
	}
	/**
	 * Handles every click this screen registers, keyed by view id.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		// selectCode is set first because changebg and getData's later init both read it.
		case R.id.ll_btn_income:
			selectCode = 1L;
			changebg();
			getData();
			break;
		case R.id.ll_btn_outcome:
			selectCode = 2L;
			changebg();
			getData();
			break;
		case R.id.Rl_permissionName:
			changePermises();
			break;
		// One row opens the income or expense category list according to the current mode.
		case R.id.Rl_yanjiuName:
			if(selectCode==1){
				changeIncomeType();
			}else{
				changeOutcomeType();
			}
			break;
		// A term belongs to one contract, so the term is cleared before a new contract is chosen;
		// contractInfoId keeps its old value until a contract comes back.
		case R.id.Rl_rent:
			handOverRemindId=null;
			text_qishu.setText(null);
			ChooseContract();
			break;
			
		case R.id.Rl_qishu:
			// Terms are looked up by contract, so this row needs a contract first.
			if(TextUtils.isEmpty(contractInfoId)){
				Toast.makeText(AccountingActivity.this,"请选择合同", Toast.LENGTH_SHORT).show();
			}else{
				// On success the fetched terms and the last chosen index pos go to QishuActivity
				// under request code 11. A failed lookup shows nothing.
				new MerchantOrderUtil().queryQishuList(contractInfoId, new OnResultListener() {

					@Override
					public void onResult(boolean isSuccess, int errorCode, Object obj) {
						if (isSuccess) {
							qishulist = (List<qishu>) obj;
									Bundle bun = new Bundle();
									bun.putInt("pos", pos);
									bun.putSerializable("qishulist", (Serializable) qishulist);
									ActivityJump.jumpforResultActivity(AccountingActivity.this, QishuActivity.class, bun, 11);
						}
					}
				});
			}
			break;
		case R.id.Rl_payway:
			changPayway();
			break;
		case R.id.Rl_time:
			ShowRiLi();
			break;
		case R.id.btn_save:
			SaveData();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fetches the contracts of the chosen premises and opens ChooseContractActivity under request
	 * code 1. The list is kept in a field because the result comes back only as a position into
	 * it.
	 */
	private void ChooseContract() {
			new GetRentInfo().getRentInfo(premisesId, new OnResultListener() {

				@Override				
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					if (isSuccess) {
						list = (List<ContractInfo>) obj;					
							Bundle bun = new Bundle();
							bun.putSerializable("list", (Serializable) list);
							ActivityJump.jumpforResultActivity(AccountingActivity.this, ChooseContractActivity.class, bun, 1);	
					} else {
						Toast.makeText(AccountingActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
					}
				}
			});
	}

	/**
	 * 改变收入和支出字体颜色和标记线的颜色
	 */
	private void changebg()
	{
		// The chosen tab gets login_button for its text and line and the other tab gets
		// login_edit_text text and a white line. unfinish_line sits under income and finish_line
		// under expense.
		if (selectCode == 1)
		{
			btn_income.setTextColor(getResources().getColor(
					R.color.login_button));
			unfinish_line.setImageResource(R.color.login_button);
			btn_outcome.setTextColor(getResources().getColor(
					R.color.login_edit_text));
			finish_line.setImageResource(R.color.white);
		}else if(selectCode==2){
			btn_outcome.setTextColor(getResources().getColor(
					R.color.login_button));
			finish_line.setImageResource(R.color.login_button);
			btn_income.setTextColor(getResources().getColor(
					R.color.login_edit_text));
			unfinish_line.setImageResource(R.color.white);
		}
	}
	
	/**
	 * 点击保存可将数据保存下来
	 */
	private void SaveData() {
		Log.e("Tag",handOverRemindId+"==handOverRemindId");
		Log.e("Tag",contractInfoId+"==contractInfoId");
		// incomeId 0 means no category is chosen in either mode, for example when the mode's
		// category list came back empty.
		if(incomeId == 0) {
			Toast.makeText(AccountingActivity.this, "收入Id不能为空", Toast.LENGTH_SHORT).show();
		}else if(gatheringModeId == 0) {
			Toast.makeText(AccountingActivity.this, "付款方式Id不能为空", Toast.LENGTH_SHORT).show();
		}else if(premisesId == 0) {
			Toast.makeText(AccountingActivity.this, "房源Id不能为空", Toast.LENGTH_SHORT).show();
		}
		else if(Whether!=null&&costvaluse!=null&&Whether == 2&&costvaluse.equals("交租")&&contractInfoId == null){
			Toast.makeText(AccountingActivity.this, "请选择合同", Toast.LENGTH_SHORT).show();
		}else if(!edit_income.getText().toString().matches(".*\\d.*")) {
			Toast.makeText(AccountingActivity.this, "请填写金额", Toast.LENGTH_SHORT).show();
		}else {

			// The two branches differ only in the confirmation text. The amount is parsed here,
			// once the check above has found a digit in it.
			if (selectCode == 1) {
				new DialogUtilInsert(AccountingActivity.this, "是否确定添加该条收入记录",
						selectCode, incomeId,
						Double.parseDouble(edit_income.getText().toString()), gatheringModeId, premisesId,
						text_time.getText().toString(),
						edit_remark.getText().toString(), Whether, costvaluse,
						contractInfoId,handOverRemindId).ShowDialog();

			} else {
				new DialogUtilInsert(AccountingActivity.this, "是否确定添加该条支出记录",
						selectCode, incomeId,
						Double.parseDouble(edit_income.getText().toString()), gatheringModeId, premisesId,
						text_time.getText().toString(),
						edit_remark.getText().toString(), Whether, costvaluse,
						contractInfoId,handOverRemindId).ShowDialog();
			}
		}
	}

	/**
	 * 修改支出类型
	 */
	private void changeOutcomeType() {
		final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_permises,
				null);
		alertdialog.setView(view, 0, 0, 0, 0);
		ListView listview = (ListView) view.findViewById(R.id.permise_list);
		listview.setAdapter(new OutcomeListAdapter(this,outList));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				incomeId = outList.get(position).getCost_id();
				text_costName.setText(outList.get(position).getCost_name());
				Whether=outList.get(position).getWHETHER();
				costvaluse=outList.get(position).getCost_name();
				// Example: the item "交租" with WHETHER 2 shows the contract and term rows; the same
				// name with WHETHER 1, or any other name, hides them.
				if(outList.get(position).getCost_name().equals("交租")&&outList.get(position).getWHETHER()==2){
					Rl_rent.setVisibility(View.VISIBLE);
					img_line.setVisibility(View.VISIBLE);
					Rl_qishu.setVisibility(View.VISIBLE);
					img_lineqishu.setVisibility(View.VISIBLE);
				}else{
					Rl_rent.setVisibility(View.GONE);
					img_line.setVisibility(View.GONE);
					Rl_qishu.setVisibility(View.GONE);
					img_lineqishu.setVisibility(View.GONE);
				}
				alertdialog.cancel();
			}
		});
		alertdialog.show();
	}
	/**
	 * 修改收入类型
	 */
	private void changeIncomeType() {
		final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_permises,
				null);
		alertdialog.setView(view, 0, 0, 0, 0);
		ListView listview = (ListView) view.findViewById(R.id.permise_list);
		listview.setAdapter(new IncomeListAdapter(this,earnList));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				incomeId = earnList.get(position).getCost_id();
				text_costName.setText(earnList.get(position).getCost_name());
				Whether= earnList.get(position).getWHETHER();
				costvaluse = earnList.get(position).getCost_name();
				alertdialog.cancel();
			}
		});
		alertdialog.show();
	}
	/**
	 * 改变付款方式
	 */
	private void changPayway() {
		final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_permises,
				null);
		alertdialog.setView(view, 0, 0, 0, 0);
		ListView listview = (ListView) view.findViewById(R.id.permise_list);
		listview.setAdapter(new PayWayListAdapter(this,gatheringModeList));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gatheringModeId = gatheringModeList.get(position).getGatheringModeId();
				text_costtypeName.setText(gatheringModeList.get(position).getName());
				alertdialog.cancel();
			}
		});
		alertdialog.show();
	}

	/**
	 * 修改房源
	 */
	private void changePermises() {
		final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_permises,
				null);
		alertdialog.setView(view, 0, 0, 0, 0);
		ListView listview = (ListView) view.findViewById(R.id.permise_list);
		listview.setAdapter(new PermisesAdapterTo(this,premisesList));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				premisesId = premisesList.get(position).getPremisesId();
				text_permisionName.setText(premisesList.get(position).getPermisesName());
				// A contract and its term belong to the premises they were chosen for.
				contractInfoId = null;
				handOverRemindId = null;
				text_rent.setText(null);
				text_qishu.setText(null);
				alertdialog.cancel();
			}
		});
		alertdialog.show();
	}

	/**
	 * 显示日历 交互，修改时间
	 */
	private void ShowRiLi()
	{
		DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
				AccountingActivity.this, refFormatNowDateto());
		dateTimePicKDialog.dateTimePicKDialog(text_time);
	}
	/**
	 * 获得当前的日期 默认显示的时候拿这个 格式为yyyy-MM-dd HH:mm
	 * 
	 * @return
	 */
	public String refFormatNowDate()
	{
		Date nowTime = new Date(System.currentTimeMillis());
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdFormatter.format(nowTime);
	}
	
	/**
	 * 获得当前的日期 传给日历对话框 格式为yyyy年MM月dd日 HH:mm
	 * 
	 * @return
	 */
	public String refFormatNowDateto() {
		Date nowTime = new Date(System.currentTimeMillis());
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		return sdFormatter.format(nowTime);
	}
	
	/**
	 * Handles the contract picker (request 1, result 2) and the term picker (request 11, result
	 * 100); each returns a "position" extra that indexes the list sent to that screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Example: position 0 sets contractInfoId from list's first contract and shows "合同信息"
		// followed by its id and, in parentheses, its premises name, storey and room.
		if (requestCode == 1 && resultCode == 2) {
			int position = data.getExtras().getInt("position");
			contractInfoId = list.get(position).getContractInfoId();
			text_rent.setText("合同信息" + list.get(position).getContractInfoId() + "("
					+ list.get(position).getPermisesName() + list.get(position).getStorey() + list.get(position).getRoomName() + ")");
		}
		// pos is stored so the next term lookup can send it back. Example: a term whose TERM is 3
		// shows as "第3期" and sets handOverRemindId from that term.
		if (requestCode == 11 && resultCode == 100) {
			pos = data.getExtras().getInt("position");
			handOverRemindId=qishulist.get(pos).getHAND_OVER_REMIND_ID();
			text_qishu.setText("第" + qishulist.get(pos).getTERM() + "期");
		}
	}
	
	

}
