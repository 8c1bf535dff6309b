/*
 * Builds a form that either books a room (state 1) or edits an existing order (state 2), then
 * sends the assembled OrderDetail to the server. onCreate first fetches the subset list of
 * reminder contacts, and only then calls init, which binds the views and fills the fields for the
 * chosen state. Every date change goes through getpro, which recomputes the yyyymmdd range and the
 * day count, shows or hides the monthly pay-rule and reminder panels, and refetches the rooms and
 * products free for that range. Guests, related charges and the reminder contact come back from
 * child screens through onActivityResult. Saving builds a new OrderDetail from the fields and
 * sends it on a background thread for a booking, or through MerchantOrderUtil for an edit.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.demo.ChannelList;
import com.obnotia.xiaob.demo.Correlation;
import com.obnotia.xiaob.demo.GuestList;
import com.obnotia.xiaob.demo.OrderDetail;
import com.obnotia.xiaob.demo.Products;
import com.obnotia.xiaob.demo.RoomInfo;
import com.obnotia.xiaob.demo.SubsetList;
import com.obnotia.xiaob.merchantOrder.MerchantOrderUtil;
import com.obnotia.xiaob.merchantRoom.MerchantRoomUtil;
import com.obnotia.xiaob.subset.SubsetUtil;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.Checker;
import com.obnotia.xiaob.util.CommonUtil;
import com.obnotia.xiaob.util.ReturnDialog;
import com.obnotia.xiaob.util.SendHttpOrder;
import com.obnotia.xiaob.util.SpecialCalendar;
import com.obnotia.xiaob.util.ToastShow;
import com.obnotia.xiaob.view.NoScrollListView;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * A single onClick switch handles every view registered with this activity, branching on the view
 * id.
 */
public class SetOrderActivity extends Activity implements OnClickListener {
	private ImageView checkbox;
	private TextView text_contract;
	private List<SubsetList> subsetlist = new ArrayList<SubsetList>();

	/**
	 * Selects the branches in init, the save path and the "from" extra given to the charge editor;
	 * it is 0 only until init reads the intent.
	 */
	private int state = 0;
	/**
	 * Counts the nights between check-in and check-out. It starts at 1 because a new booking's
	 * check-out defaults to the next day, and getpro recomputes it from the dates.
	 */
	private int dayCount = 1;
	private EditText order_price;
	private EditText order_name;
	private EditText order_phone;
	private EditText edit_daynum;
	private EditText explain;
	private EditText remark;
	private Button order_config;
	private TextView text_order_permissname;
	private TextView text_setorder_merchantOrderId;
	private ImageView rl_img_orderid;
	private RelativeLayout rl_orderid;

	private OrderDetail detail;
	private LinearLayout ll_tishi;
	private LinearLayout ll_payrule;
	private LinearLayout ll_tixing;
	private TextView order_price_2;
	private TextView text_rule;
	/**
	 * Runs on the main thread and receives what runnable posts. Message 1 carries the boolean "ok"
	 * from the booking request: success finishes the screen, and failure leaves it open with the
	 * form intact so the user can try again.
	 */
	private Handler handle = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				boolean ok = msg.getData().getBoolean("ok");
				if (ok) {
					ToastShow.showCustomToast("订单提交成功");
					finish();
				} else {
					ToastShow.showCustomToast("订单提交失败");
				}
				break;
			}
		}
	};
	/**
	 * Body of the thread started when a new booking is saved. The network call runs off the main
	 * thread, and its result reaches the views only through handle. On an exception only the stack
	 * trace is printed and no message is sent, so no toast appears.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				boolean ok = SendHttpOrder.setOrder(detail);

				Bundle bun = new Bundle();
				bun.putBoolean("ok", ok);

				Message msg = new Message();
				msg.what = 1;
				msg.setData(bun);

				handle.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Positions in this list match the rows of the source dialog, so a tapped row maps straight to
	 * its merchantChannelId.
	 */
	private List<ChannelList> channel_list = new ArrayList<ChannelList>();

	/**
	 * Check-in and check-out date parts, with months counted from 1 as shown in the labels.
	 * DatePickerDialog counts months from 0, which is why the pickers subtract one going in and
	 * add one coming out.
	 */
	private int in_year = 0;
	private int in_month = 0;
	private int in_day = 0;
	private int out_year = 0;
	private int out_month = 0;
	private int out_day = 0;

	private long houseId;
	/**
	 * Boxed room id sent with the order. The value 0 marks that no bookable room is chosen, and
	 * the save path refuses to send while it is 0.
	 */
	private Long roomNumberId;
	private long merchantChannelId;
	/**
	 * Committed payment and deposit intervals in months, with 0 meaning full payment or no
	 * deposit. Only getpro, for a loaded order, and the pay-rule dialog's confirm button write
	 * them.
	 */
	private long pay_month;
	private long pledge_month;
	private int productInfoId;

	private TextView room_name;
	private TextView checkin_time;
	private TextView checkout_time;
	private TextView resoures;
	private TextView product;
	private TextView days;
	private NoScrollListView order_guestlist;
	private NoScrollListView order_correlationlist;
	private GuestAdapter guest_adapter;
	private CorrelationAdapter correlation_adapter;
	/**
	 * Related charges shown in order_correlationlist and sent with the order. In edit mode init
	 * replaces this list with the "correlation" extra, or with an empty list if that extra is
	 * absent.
	 */
	private List<Correlation> list_correlation = new ArrayList<Correlation>();
	/**
	 * Guest slots. GuestAdapter counts its rows with room_count, not with this list's size, so
	 * every add or remove here is paired with a change to room_count.
	 */
	private List<GuestList> list_guest = new ArrayList<GuestList>();
	/**
	 * Gives the current year in onCreate, and in edit mode is reused to split the order's
	 * millisecond timestamps into date parts.
	 */
	private Calendar calendar;
	private long startTime;// long 类型 例 20140502
	private long endTime;

	/**
	 * Latest results of getProductsAndRoom. The room and product dialogs build their rows from
	 * these lists and look up the tapped row's id by the same index.
	 */
	private List<RoomInfo> roomlist = new ArrayList<RoomInfo>();
	private List<Products> productslist = new ArrayList<Products>();

	/**
	 * One slot shared by the price-lock notice and the pay-rule picker; each dismiss button closes
	 * whichever dialog was stored here last.
	 */
	private AlertDialog dialog;

	/**
	 * Kept apart from detail because saving replaces detail with a new OrderDetail. The edit path
	 * copies it back before the update call, and getpro passes it, null for a new booking, to the
	 * availability query.
	 */
	private String merchantOrderId;
	private boolean changeDate;// 用来标记。如果changedate为true，那就是修改时间之后自动选择房号会用到
	/**
	 * Payment code of the product chosen through setprice, or of the loaded order in edit mode; it
	 * is sent as the order's mode of payment.
	 */
	private int modePayment;
	/**
	 * Row whose guest picker is open; onActivityResult writes the returned guest into this slot of
	 * list_guest.
	 */
	private int guestPosition;
	private String roomName;
	private String premisesName;
	/**
	 * Reminder contact, sent only when remind is 1. Type 1 is the account itself; type 2 is a
	 * subset entry whose merchant subset id is remindUserId.
	 */
	private Long remindMobile;
	private Long remindUserId;
	private Integer remindUserType;
	/**
	 * 1 while the reminder checkbox is on and 2 while it is off. init sets it on both paths,
	 * before any click can toggle it.
	 */
	private Integer remind;
	private Integer aheadDay = 5;	// the field's default, kept when the field is left empty
	/**
	 * Index into subsetlist of the chosen reminder contact, handed to ContractActivity as "pos"
	 * and updated when that screen returns.
	 */
	private int pos;
	/**
	 * Preselected row of the product dialog. onClick resets it to 0 before each opening, so the
	 * first product is always the preselected row.
	 */
	private int code;
	/**
	 * Tentative selections in the pay-rule dialog. They become pay_month and pledge_month only on
	 * confirm, and cancel resets them from those committed values.
	 */
	private int pledgeMonthIndex;
	private int payMonthIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XiaoBApplication.addActivity(this);
		// requestWindowFeature has to come before setContentView, because window features cannot
		// be requested once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_setorder);

		// Source channels come from MainActivity's static field. A null or empty value leaves the
		// source row with a notice and no picker.
		channel_list = MainActivity.channel;
		// Both years start at the current year; a new booking takes its check-in year from the
		// "checkinyear" extra when given.
		calendar = Calendar.getInstance();
		in_year = calendar.get(Calendar.YEAR);
		out_year = calendar.get(Calendar.YEAR);
		// init runs once the subset list request answers; the list supplies the reminder
		// contacts. If the request fails, a message is shown and the page opens without them.
		new SubsetUtil().getSubsetList(Web.getgUserID(),
				4, 1, 100,
				new OnResultListener() {

					@Override
					public void onResult(boolean isSuccess, int errorCode,
							Object obj) {
						// On success obj is cast to the subset list. On failure subsetlist keeps
						// its empty initial list, so the reminder code in init finds no subset
						// entries.
						if (isSuccess) {
							subsetlist = (List<SubsetList>) obj;
						} else {
							Toast.makeText(SetOrderActivity.this, "获取提醒人失败",
									Toast.LENGTH_SHORT).show();
						}
						init();
					}
				});

	}

	/**
	 * Binds every view and listener, then fills the form for the state extra. A booking is filled
	 * from the check-in date, house and room extras; an edit from the serialized "order",
	 * "correlation" and "customerList" extras. Both paths call getpro to start the room and
	 * product query, and the guest list's item listener is attached last for both.
	 */
	@SuppressWarnings("unchecked")
	private void init() {
		checkbox = (ImageView) findViewById(R.id.checkbox);//选择执行人radiobox
		checkbox.setOnClickListener(this);
		text_contract = (TextView) findViewById(R.id.text_contract);//执行人名字
		edit_daynum = (EditText) findViewById(R.id.edit_daynum);//提醒天数
		edit_daynum.addTextChangedListener(watcher);
		text_contract.setOnClickListener(this);
		ll_tixing = (LinearLayout) findViewById(R.id.ll_tingxing);//提醒布局
		ll_payrule = (LinearLayout) findViewById(R.id.ll_payrule);
		ll_payrule.setOnClickListener(this);
		text_rule = (TextView) findViewById(R.id.text_rule);//付款模式
		rl_img_orderid = (ImageView) findViewById(R.id.rl_img_orderid);
		rl_orderid = (RelativeLayout) findViewById(R.id.rl_orderid);
		TextView title = (TextView) findViewById(R.id.title);//标题
		text_order_permissname = (TextView) findViewById(R.id.text_order_permissname);//入住楼栋
		text_setorder_merchantOrderId = (TextView) findViewById(R.id.text_setorder_merchantOrderId);
		findViewById(R.id.back).setOnClickListener(this);

		order_guestlist = (NoScrollListView) findViewById(R.id.order_guestlist);
		order_correlationlist = (NoScrollListView) findViewById(R.id.order_correlationlist);
		state = getIntent().getExtras().getInt("state");// 1 预订 2 修改订单
		premisesName = getIntent().getExtras().getString("premisesName");// 入住楼栋

		room_name = (TextView) findViewById(R.id.room_name);//选择房间
		checkin_time = (TextView) findViewById(R.id.checkin_time);//入住时间
		checkout_time = (TextView) findViewById(R.id.checkout_time);//离开时间
		resoures = (TextView) findViewById(R.id.resoures);//渠道来源
		product = (TextView) findViewById(R.id.product);//选择产品
		days = (TextView) findViewById(R.id.days);//住的天数
		order_price = (EditText) findViewById(R.id.order_price);//价格
		order_price_2 = (TextView) findViewById(R.id.order_price_2);
		ll_tishi = (LinearLayout) findViewById(R.id.ll_tishi);
		// Copies the editable price into order_price_2 on every change, including changes made by
		// setText, so the two stay equal however the price is set.
		order_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				order_price_2.setText(order_price.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		order_name = (EditText) findViewById(R.id.order_name);
		order_phone = (EditText) findViewById(R.id.order_phone);
		explain = (EditText) findViewById(R.id.explain);
		remark = (EditText) findViewById(R.id.remark);
		findViewById(R.id.addruzhu).setOnClickListener(this);//增加入住人
		findViewById(R.id.add_correlation).setOnClickListener(this);//关联费用
		order_config = (Button) findViewById(R.id.order_config);//保存
		order_config.setOnClickListener(this);
		findViewById(R.id.selectintime).setOnClickListener(this);//选择入住时间
		findViewById(R.id.selectouttime).setOnClickListener(this);//选择离开时间

		// 预定
		if (state == 1) {
			remind = 1;//默认是选中状态

			rl_img_orderid.setVisibility(View.GONE);
			rl_orderid.setVisibility(View.GONE);
			// A booking starts with one blank guest row, matching room_count's starting value of
			// 1.
			list_guest.add(new GuestList());
			title.setText("预订");

			if (channel_list == null || channel_list.size() == 0) {//没有渠道来源
				resoures.setText("您还没有渠道来源");
			} else {
				// The first channel becomes the default source, so a booking can be saved without
				// opening the source picker.
				resoures.setText(channel_list.get(0).getName());
				merchantChannelId = channel_list.get(0).getMerchantChannelId();
				findViewById(R.id.selectResour).setOnClickListener(this);//选择渠道来源
			}

			text_order_permissname.setText(premisesName);

			houseId = getIntent().getExtras().getLong("houseId");
			String checkintime = getIntent().getExtras()
					.getString("checkintime");// 月/日
			checkin_time.setText(checkintime + "入住");
			// The extra holds only "month/day": "5/2" gives month 5 and day 2. The year comes from
			// "checkinyear", or stays the current one set in onCreate.
			in_year = getIntent().getExtras().getInt("checkinyear", in_year);
			in_month = Integer.parseInt(checkintime.substring(0, checkintime
					.indexOf("/")));
			in_day = Integer
					.parseInt(checkintime
							.substring(checkintime.indexOf("/") + 1,
									checkintime.length()));
			startTime = in_year * 10000 + in_month * 100 + in_day;
			// The order of calls matters: setCheckOutTime fills out_* and endTime, which getpro
			// then reads for the day count and the availability query.
			setCheckOutTime();
			getpro();
			roomName = getIntent().getExtras().getString("RoomName");
			room_name.setText(roomName);

			// Bundle.getLong returns 0 when the extra is absent, and the save check reads 0 as no
			// room chosen.
			roomNumberId = getIntent().getExtras().getLong("RoomNumberId");

			guest_adapter = new GuestAdapter(list_guest);
			order_guestlist.setAdapter(guest_adapter);
			// list_correlation is still empty for a new booking at this point, so the charge
			// adapter is created in onActivityResult when the first charge comes back.
			if (list_correlation != null && list_correlation.size() != 0) {
				correlation_adapter = new CorrelationAdapter();
				order_correlationlist.setAdapter(correlation_adapter);
			}

			// 权限
			if (Web.getSubuuid() != null
					&& Web.getMaplist().get("3") == null) {
				order_config.setBackgroundColor(getResources().getColor(
						R.color.gray));
				order_config.setClickable(false);
				order_config.setText("保存(您尚未开通该权限)");
				order_config.setTextColor(getResources().getColor(R.color.black));
			} else {
				order_config.setBackgroundColor(getResources().getColor(
						R.color.blue));
				order_config.setClickable(true);
				order_config.setText("保存");
				order_config.setTextColor(getResources().getColor(R.color.white));
			}
			// 权限

			if (Web.getSubuuid() != null
					&& Web.getMaplist().get("4") == null) {
				order_price.setInputType(InputType.TYPE_NULL);
				order_price.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						View view = LayoutInflater.from(SetOrderActivity.this)
								.inflate(R.layout.contractdetailtishi_dialog,
										null);
						Button btn_iknow = (Button) view
								.findViewById(R.id.btn_iknow);

						TextView text = (TextView) view
								.findViewById(R.id.text);

						text.setText("您尚未开通修改价格权限");
						btn_iknow.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						AlertDialog.Builder bulider = new AlertDialog.Builder(
								SetOrderActivity.this);
						dialog = bulider.create();
						dialog.setView(view, 0, 0, 0, 0);
						dialog.show();
					}
				});
			}
			
			// Picks the default reminder contact. The account itself is used (type 1) when it has
			// a nonzero mobile, with the subset id if one is set and the user id otherwise. Else
			// the first subset entry is used (type 2). With neither, the contact fields stay null.
			if (Web.getMobile() != null && Web.getMobile() != 0) {
				if (Web.getSubuuid() != null) {
					remindUserId = Web.getSubuuid();
				} else {
					remindUserId = Long.valueOf(Web.getgUserID());

				}
				remindUserType = 1;
				remindMobile = Web.getMobile();
				text_contract.setText("管理员(" + remindMobile + ")");
			} else {
				if (subsetlist != null && subsetlist.size() != 0) {
					remindUserType = 2;
					remindMobile = subsetlist.get(0).getMobile();
					remindUserId = subsetlist.get(0).getMerchantSubsetId();
					text_contract.setText(subsetlist.get(0).getSubsetName()
							+ " (" + subsetlist.get(0).getMobile() + ")");
				}
			}
		} else if (state == 2) {
			rl_img_orderid.setVisibility(View.VISIBLE);
			rl_orderid.setVisibility(View.VISIBLE);
			if (channel_list != null && channel_list.size() != 0) {
				findViewById(R.id.selectResour).setOnClickListener(this);
			} else {
				resoures.setText("您还没有渠道来源");
			}
			title.setText("修改订单");
			// The serialized order supplies the form's values and stays in detail until a save
			// attempt replaces it.
			detail = (OrderDetail) getIntent().getExtras()
					.getSerializable("order");
			// The layout label drops the bathroom part when getTollet is null: house 2 and hall 1
			// give "(2室1厅)", and with a tollet of 1 the label gets "1卫" before the closing
			// bracket.
			if (detail.getTollet() == null) {
				text_order_permissname.setText(detail.getPermisesName() + "("
						+ detail.getHouse() + "室" + detail.getHall() + "厅"
						+ ")");
			} else {
				text_order_permissname.setText(detail.getPermisesName() + "("
						+ detail.getHouse() + "室" + detail.getHall() + "厅"
						+ detail.getTollet() + "卫" + ")");
			}
			merchantOrderId = detail.getMerchantOrderId();
			text_setorder_merchantOrderId.setText(merchantOrderId);
			order_name.setText(detail.getReservePerson());
			order_phone.setText(detail.getReserveMobile() + "");
			resoures.setText(detail.getSource());
			merchantChannelId = detail.getMerchantChannelId();
			// A status 3 order is read-only for subset users and a status 4 order for everyone:
			// the notice shows and the save button is hidden. The same two statuses let back leave
			// without the confirm dialog.
			if (detail.getStatus() == 3 && Web.getSubuuid() != null) {
				ll_tishi.setVisibility(View.VISIBLE);
				findViewById(R.id.order_config).setVisibility(View.GONE);
			}// 权限
			if (detail.getStatus() == 4) {
				ll_tishi.setVisibility(View.VISIBLE);
				findViewById(R.id.order_config).setVisibility(View.GONE);
			}
			order_price.setText(detail.getRentTotal() + "");
			order_price_2.setText(detail.getRentTotal() + "");
			// 确认费用

			list_correlation = (List<Correlation>) getIntent().getExtras()
					.getSerializable("correlation");
			if (list_correlation == null) {
				list_correlation = new ArrayList<Correlation>();
			}

			if (list_correlation != null && list_correlation.size() != 0) {
				correlation_adapter = new CorrelationAdapter();
				order_correlationlist.setAdapter(correlation_adapter);
			}

			// room_count follows the stored guest count. An empty list gets one blank row so the
			// form keeps a first guest slot.
			list_guest = (List<GuestList>) getIntent().getExtras()
					.getSerializable("customerList");

			if (list_guest != null && list_guest.size() != 0) {
				room_count = list_guest.size();
			} else {
				list_guest.add(new GuestList());
				room_count = 1;
			}

			guest_adapter = new GuestAdapter(list_guest);
			order_guestlist.setAdapter(guest_adapter);

			// 确认客源
			room_name.setText(detail.getRoomName());
			// 确认产品
			product.setText(detail.getProductInfoName());
			roomNumberId = detail.getRoomNumberId();

			houseId = detail.getHouseId();

			modePayment = detail.getModePayment();

			productInfoId = detail.getProductInfoId();
			// The stored check-in and check-out are millisecond timestamps. Their difference
			// divided by 86,400,000 gives whole days: two days apart gives 172,800,000 /
			// 86,400,000 = 2. Calendar then splits each timestamp into date parts, adding one to
			// the month because Calendar counts months from 0.
			dayCount = (int) (detail.getCheckOutTime() - detail
					.getCheckInTime()) / (1000 * 3600 * 24);
			calendar.setTimeInMillis(detail.getCheckOutTime());
			out_year = calendar.get(Calendar.YEAR);
			out_month = calendar.get(Calendar.MONTH) + 1;
			out_day = calendar.get(Calendar.DAY_OF_MONTH);
			calendar.setTimeInMillis(detail.getCheckInTime());
			in_year = calendar.get(Calendar.YEAR);
			in_month = calendar.get(Calendar.MONTH) + 1;
			in_day = calendar.get(Calendar.DAY_OF_MONTH);

			checkin_time.setText(in_month + "/" + in_day + "入住");
			checkout_time.setText(out_month + "/" + out_day + "离开");
			startTime = in_year * 10000 + in_month * 100 + in_day;
			endTime = out_year * 10000 + out_month * 100 + out_day;

			days.setText("共住" + dayCount + "天");
			// getpro recomputes dayCount from the yyyymmdd dates and loads rooms and products.
			// changeDate is still false here, so the order's own room, product and price are left
			// as loaded.
			getpro();
			if (detail.getRemark() != null) {
				remark.setText(detail.getRemark());
			}
			if (detail.getExplain() != null) {
				explain.setText(detail.getExplain());
			}

			// 权限

			if (Web.getSubuuid() != null
					&& Web.getMaplist().get("6") == null) {
				order_config.setBackgroundColor(getResources().getColor(
						R.color.gray));
				order_config.setClickable(false);
				order_config.setText("保存(您尚未开通该权限)");
				order_config.setTextColor(getResources().getColor(R.color.black));
			} else {
				order_config.setBackgroundColor(getResources().getColor(
						R.color.blue));
				order_config.setClickable(true);
				order_config.setText("保存");
				order_config.setTextColor(getResources().getColor(R.color.white));
			}
			// 权限
			
			if (Web.getSubuuid() != null
					&& Web.getMaplist().get("7") == null) {
				order_price.setInputType(InputType.TYPE_NULL);
				order_price.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						View view = LayoutInflater.from(SetOrderActivity.this)
								.inflate(R.layout.contractdetailtishi_dialog,
										null);
						Button btn_iknow = (Button) view
								.findViewById(R.id.btn_iknow);

						TextView text = (TextView) view
								.findViewById(R.id.text);

						text.setText("您尚未开通修改价格权限");
						btn_iknow.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						AlertDialog.Builder bulider = new AlertDialog.Builder(
								SetOrderActivity.this);
						dialog = bulider.create();
						dialog.setView(view, 0, 0, 0, 0);
						dialog.show();
					}
				});
			}
		
			if (Web.getSubuuid() != null
					&& Web.getMaplist().get("8") == null) {
				order_price.setInputType(InputType.TYPE_NULL);
				order_price.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						View view = LayoutInflater.from(SetOrderActivity.this)
								.inflate(R.layout.contractdetailtishi_dialog,
										null);
						Button btn_iknow = (Button) view
								.findViewById(R.id.btn_iknow);

						TextView text = (TextView) view
								.findViewById(R.id.text);

						text.setText("您尚未开通修改价格权限");
						btn_iknow.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						AlertDialog.Builder bulider = new AlertDialog.Builder(
								SetOrderActivity.this);
						dialog = bulider.create();
						dialog.setView(view, 0, 0, 0, 0);
						dialog.show();
					}
				});
			}
			// A reminder is on when the stored remind user id is non-null and nonzero. The contact
			// name comes from the staff (type 2) subset entry with that id, and pos keeps its index for
			// ContractActivity. With no match, the contact is shown with the account's own mobile.
			if (detail.getRemindUserId() != null&&detail.getRemindUserId()!=0) {
				remind = 1;
				checkbox.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkbox2));
				remindUserType = detail.getRemindUserType();
				remindUserId = detail.getRemindUserId();
				aheadDay = detail.getAheadDay();
				edit_daynum.setText(aheadDay+"");
				boolean isenter=false;
				for(int i=0;i<subsetlist.size();i++){
					if(remindUserType!=null&&remindUserType==2&&remindUserId.longValue()==subsetlist.get(i).getMerchantSubsetId()){
						text_contract.setText(subsetlist.get(i).getSubsetName()+"("+subsetlist.get(i).getMobile()+")");
						pos=i;
						remindMobile = detail.getRemindMobile();
						isenter=true;
					}
				}
				if(!isenter){
					remindMobile = Web.getMobile();
					text_contract.setText("管理员(" + remindMobile + ")");
				}
				
			} else {
				Log.e("Tag","remind = 2");
				remind = 2;
				checkbox.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkbox1));
				if (Web.getMobile() != null && Web.getMobile() != 0) {
					if (Web.getSubuuid() != null) {
						remindUserId = Web.getSubuuid();
					} else {
						remindUserId = Long.valueOf(Web.getgUserID());

					}
					remindUserType = 1;
					remindMobile = Web.getMobile();
					text_contract.setText("管理员(" + remindMobile + ")");
				} else {
					if (subsetlist != null && subsetlist.size() != 0) {
						remindUserType = 2;
						remindMobile = subsetlist.get(0).getMobile();
						remindUserId = subsetlist.get(0).getMerchantSubsetId();
						text_contract.setText(subsetlist.get(0).getSubsetName()
								+ " (" + subsetlist.get(0).getMobile() + ")");
					}
				}
			}
		}

		// Tapping a guest row opens the guest picker for that slot; the row's text view does the
		// same through GuestAdapter.
		order_guestlist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setGuest(position);
			}
		});

	}

	/**
	 * Records the slot first, then opens GuestListActivity with "code" 2 under request code 1. The
	 * chosen guest is matched in onActivityResult by its result code, not by the request code.
	 */
	public void setGuest(int position) {
		Intent intent = new Intent(SetOrderActivity.this,
				GuestListActivity.class);
		guestPosition = position;
		Bundle bun = new Bundle();
		bun.putInt("code", 2);
		intent.putExtras(bun);
		startActivityForResult(intent, 1);
	}

	/**
	 * Sets check-out to the day after check-in, rolling over the month and year: 4/30 gives 5/1,
	 * 12/31 gives 1/1 of the next year, and 2/28 gives 2/29 only in a leap year. dayCount is not
	 * recomputed here, so the label shows its current value until getpro runs.
	 */
	private void setCheckOutTime() {
		int daysOfMonth = SpecialCalendar.getDaysOfMonth(
				SpecialCalendar.isLeapYear(in_year), in_month);

		if (in_day + 1 > daysOfMonth) {
			out_day = 1;
			if (in_month == 12) {
				out_month = 1;
				out_year = in_year + 1;
			} else {
				out_year = in_year;
				out_month = in_month + 1;
			}
		} else {
			out_day = in_day + 1;
			out_year = in_year;
			out_month = in_month;
		}

		checkout_time.setText(out_month + "/" + out_day + "离开");
		endTime = out_year * 10000 + out_month * 100 + out_day;

		days.setText("共住" + dayCount + "天");

	}

	/**
	 * Rebuilds both yyyymmdd values from the date parts, so callers only need to update the in_*
	 * and out_* fields before calling it.
	 */
	private void getpro() {
		startTime = in_year * 10000 + in_month * 100 + in_day;
		endTime = out_year * 10000 + out_month * 100 + out_day;
		dayCount = SpecialCalendar.getdisDays(startTime + "", endTime + "");
		days.setText("共住" + dayCount + "天");

		// A stay under 30 days hides the monthly pay rule and the reminder. From 30 days the pay
		// rule shows, and for a loaded order with both month values its saved rule becomes both
		// the committed and the tentative selection.
		if (dayCount < 30) {
			ll_payrule.setVisibility(View.GONE);
			ll_tixing.setVisibility(View.GONE);
		} else {
			ll_payrule.setVisibility(View.VISIBLE);
			if (detail != null) {
				if (detail.getPaymentMonth() != null
						&& detail.getPledgeMonth() != null) {
					pledge_month = detail.getPledgeMonth().longValue();
					pay_month = detail.getPaymentMonth().longValue();
					pledgeMonthIndex = (int) pledge_month;
					payMonthIndex = (int) pay_month;
					if (detail.getPaymentMonth() == 0L) {
						if (detail.getPledgeMonth() == 0L) {
							text_rule.setText("付全款 无押金");
						} else {
							text_rule.setText("付全款 押" + detail.getPledgeMonth()
									+ "个月");
						}
					} else {
						if (detail.getPledgeMonth() == 0L) {
							text_rule.setText("付" + detail.getPaymentMonth()
									+ "个月 无押金");
						} else {
							text_rule.setText("付" + detail.getPaymentMonth()
									+ "个月 押" + detail.getPledgeMonth() + "个月");
						}
					}
				}

			}
			// The reminder panel shows only when rent is paid in intervals shorter than the stay.
			// 90 days paid every 2 months gives 90 > 60, so it shows; paid every 3 months gives 90
			// > 90, which is false, so it is hidden. The save path uses the same test.
			if (pay_month != 0L && dayCount > pay_month * 30) {
				ll_tixing.setVisibility(View.VISIBLE);
			} else {
				ll_tixing.setVisibility(View.GONE);
			}
		}

		// A failed query changes nothing, so the previous room and product lists and labels stay
		// in use.
		new MerchantRoomUtil().getProductsAndRoom(merchantOrderId, houseId,
				startTime, endTime, Web.getgUserID(), new OnResultListener() {

					@Override
					public void onResult(boolean isSuccess, int errorCode,
							Object obj) {
						if (isSuccess) {
							Map<String, Object> map = (Map<String, Object>) obj;
							roomlist = (List<RoomInfo>) map.get("houseRoomlist");
							productslist = (List<Products>) map.get("productlist");
							if (roomlist.size() != 0) {
								// After a date change in edit mode, the order's room is kept only
								// if its name is among the rooms free for the new range. Otherwise
								// roomNumberId becomes 0, and save is refused until another room
								// is picked.
								if (changeDate) {
									Boolean roomAvailable = false;
									if (state == 2) {
										for (RoomInfo info : roomlist) {
											if (info.getHouseName().equals(
													detail.getRoomName())) {// 当前房间可以重新设置房间号
												roomAvailable = true;
											}

										}

										if (roomAvailable) {
											room_name.setText(detail.getRoomName());
											roomNumberId = detail.getRoomNumberId();
										} else {
											Toast.makeText(
													SetOrderActivity.this,
													"您选择的时间段该房号不可订，请修改房号或入住时间。",
													Toast.LENGTH_SHORT).show();
											room_name.setText("请选择房号");
											roomNumberId = 0L;// 标记状态
										}
									}
								}
								room_name.setOnClickListener(SetOrderActivity.this);
							} else {

								Toast.makeText(SetOrderActivity.this,
										"您选择的时间段该房号不可订，请修改房号或入住时间。",
										Toast.LENGTH_SHORT).show();
								room_name.setText("没有房间可订");
								// With no free rooms the room row stops responding to taps,
								// because the picker would have no rows.
								room_name.setOnClickListener(null);

							}
							if (productslist.size() != 0) {
								// 预付 现付 分离
								splitProductsByPayment();
								product.setOnClickListener(SetOrderActivity.this);
								// A modified order keeps its own product until its dates change.
								if (changeDate || state == 1) {
									product.setText(productslist.get(0)
											.getProductInfoName());
									productInfoId = productslist.get(0)
											.getProductInfoId();
								}
								// A new booking or a date change prices the first product. An edit
								// with unchanged dates keeps the loaded total.
								if (changeDate) {
									setprice(productslist.get(0));// 默认选择第一个产品，修改日期以后
								} else if (state == 1) {
									setprice(productslist.get(0));// 如果是从新预定进入，那默认是第一个价格哦
								}

							} else {
								product.setText("没有产品可订");
								product.setOnClickListener(null);
								// With no products the price fields are set to 0.
								setprice(null);
							}
						}
					}
				});
	}

	/**
	 * Adds a prefix to each product name by payment code: "预付" for 1 and "前台现付" for 2. A code 3
	 * product is removed and replaced by two copies, one at i named "预付" plus its name with 1 as
	 * the eighth constructor argument, and one at i+1 with its plain name and 2 there. The loop's
	 * next pass reaches that second copy and names it by its getPayment value like any other
	 * entry.
	 */
	private void splitProductsByPayment() {
		for (int i = 0; i < productslist.size(); i++) {
			Products p = productslist.get(i);
			if (p.getPayment() == 1) {
				p.setProductInfoName("预付" + p.getProductInfoName());
			} else if (p.getPayment() == 2) {
				p.setProductInfoName("前台现付" + p.getProductInfoName());
			} else if (p.getPayment() == 3) {
				productslist.remove(i);
				Products p1 = new Products(p.isAvailable(), p.getStartTime(),
						p.getHouseId(), p.getEndTime(), p.getPrice(),
						p.getProductTypeId(), p.getCountDay(), 1,
						p.getExplain(), p.getPaymentMonth(),
						p.getPledgeMonth(), p.getDelay(), p.getMinPrice(),
						p.getBrokerageRatio(), p.getWeek(), p.getCrowd(),
						p.getServiceExplain(), p.getProductInfoId(), "预付"
								+ p.getProductInfoName(), p.getCreateTime(),
						p.getBreakfast(), p.getAnnotation(),
						p.getDomesticPrice(), p.getManagePrice(),
						p.getServicePrice(), p.getOtherPrice(),
						p.getOfflinePrice());
				// price 线上的；
				Products p2 = new Products(p.isAvailable(), p.getStartTime(),
						p.getHouseId(), p.getEndTime(), p.getPrice(),
						p.getProductTypeId(), p.getCountDay(), 2,
						p.getExplain(), p.getPaymentMonth(),
						p.getPledgeMonth(), p.getDelay(), p.getMinPrice(),
						p.getBrokerageRatio(), p.getWeek(), p.getCrowd(),
						p.getServiceExplain(), p.getProductInfoId(),
						p.getProductInfoName(), p.getCreateTime(),
						p.getBreakfast(), p.getAnnotation(),
						p.getDomesticPrice(), p.getManagePrice(),
						p.getServicePrice(), p.getOtherPrice(),
						p.getOfflinePrice());
				// price 线下的；
				productslist.add(i, p1);
				productslist.add(i + 1, p2);
			}
		}
	}

	/**
	 * Products whose productInfoId is 0 carry a total: payment 2 uses the offline price, payment 1
	 * the price, and any other code leaves the fields unchanged. Other products carry a nightly
	 * price, truncated to int and then multiplied by dayCount, so 199.5 for 3 nights gives 199 * 3
	 * = 597. A null product zeroes both fields.
	 */
	private void setprice(Products p) {//选择完产品改变数据
		if (p != null) {
			modePayment = p.getPayment();

			if (p.getProductInfoId() == 0) {
				if (p.getPayment() == 2) {//离线
					order_price_2.setText(((int) p.getOfflinePrice()) + "");
					order_price.setText(((int) p.getOfflinePrice()) + "");
				} else if (p.getPayment() == 1) {//预付
					order_price_2.setText(((int) p.getPrice()) + "");
					order_price.setText(((int) p.getPrice()) + "");
				}
			} else {
				order_price_2.setText(((int) p.getPrice() * dayCount) + "");
				order_price.setText(((int) p.getPrice() * dayCount) + "");
			}
		} else {
			order_price_2.setText(0 + "");
			order_price.setText(0 + "");
		}
	}

	/**
	 * Status 3 and 4 orders cannot be saved from this screen, so back leaves at once; otherwise
	 * ReturnDialog asks before the unsaved form is dropped.
	 */
	@Override
	public void onBackPressed() {
		if (detail!=null&&(detail.getStatus() == 3 || detail.getStatus() == 4)) {
			finish();
		} else {

			ReturnDialog.showReturndialog(this, "订单没有保存，确认要离开吗？");

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Same exit rule as onBackPressed, for the on-screen back button.
		case R.id.back:
			if ((detail!=null)&&(detail.getStatus() == 3 || detail.getStatus() == 4)) {
				finish();
			} else {

				ReturnDialog.showReturndialog(this, "订单没有保存，确认要离开吗？");

			}
			break;
		// Toggles the reminder between 1 (on) and 2 (off) and swaps the drawable to match; the
		// save path reads the flag only when the pay-rule test holds.
		case R.id.checkbox:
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

		// Opens ContractActivity with the current index and the subset list under request code 20;
		// the chosen contact comes back in onActivityResult.
		case R.id.text_contract:
			Bundle bund = new Bundle();
			bund.putInt("pos", pos);
			bund.putSerializable("sublist", (Serializable) subsetlist);
			ActivityJump.jumpforResultActivity(SetOrderActivity.this,
					ContractActivity.class, bund, 20);
			break;
		// Opens the charge editor in add mode under request code 1. The order status is passed
		// only while detail is set.
		case R.id.add_correlation:
			Intent intent = new Intent(SetOrderActivity.this,
					AddCorrelationActivity.class);
			Bundle bun = new Bundle();
			bun.putInt("from", state);// 2 修改订单
			bun.putInt("code", AddCorrelationActivity.ADD);
			if (detail != null) {
				bun.putInt("status", detail.getStatus());
			}
			intent.putExtras(bun);
			startActivityForResult(intent, 1);
			break;

		// Row positions match channel_list, so which maps straight to the channel id; -1 leaves no
		// row preselected.
		case R.id.selectResour:// 选择来源
			AlertDialog.Builder builder_1 = new AlertDialog.Builder(
					SetOrderActivity.this);
			final String[] arrays = new String[channel_list.size()];
			for (int i = 0; i < channel_list.size(); i++) {
				arrays[i] = channel_list.get(i).getName();
			}
			builder_1.setTitle("来源");
			builder_1.setSingleChoiceItems(arrays, -1,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							resoures.setText(arrays[which]);
							merchantChannelId = channel_list.get(which)
									.getMerchantChannelId();
							dialog.cancel();
						}
					});
			builder_1.show();
			break;

		case R.id.selectintime://选择入住时间
			showinPick();

			break;
		case R.id.selectouttime:
			showOutPick();

			break;
		// Room picker over the latest availability list. The chosen row sets both the label and
		// roomNumberId, replacing the 0 marker that blocks saving.
		case R.id.room_name:
			AlertDialog.Builder builder_3 = new AlertDialog.Builder(
					SetOrderActivity.this);
			final String[] arrays_room = new String[roomlist.size()];
			for (int i = 0; i < roomlist.size(); i++) {
				arrays_room[i] = roomlist.get(i).getHouseName();
			}
			builder_3.setTitle("房号");
			builder_3.setSingleChoiceItems(arrays_room, -1,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							room_name.setText(arrays_room[which]);
							roomNumberId = roomlist.get(which).getRoomNumberId();
							dialog.cancel();
						}
					});
			builder_3.show();
			break;
		// Product picker; the chosen product sets productInfoId and reprices through setprice with
		// the current dayCount.
		case R.id.product:
			AlertDialog.Builder builder_2 = new AlertDialog.Builder(
					SetOrderActivity.this);
			final String[] arrays_product = new String[productslist.size()];
			for (int i = 0; i < productslist.size(); i++) {
				arrays_product[i] = productslist.get(i).getProductInfoName();
			}
			builder_2.setTitle("产品");
			code = 0;
			builder_2.setSingleChoiceItems(arrays_product, code,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							product.setText(arrays_product[which]);
							productInfoId = productslist.get(which).getProductInfoId();
							setprice(productslist.get(which));
							dialog.cancel();
							code = which;
						}
					});
			builder_2.show();
			break;
		case R.id.ll_payrule://选择模式
			ChoosePayWay();
			break;
		case R.id.order_config:
			// Parsed before the other field checks. The watcher on edit_daynum keeps any nonempty
			// value within 1 to 28; an empty field keeps the last value.
			if (!TextUtils.isEmpty(edit_daynum.getText()))
				aheadDay = Integer.parseInt(edit_daynum.getText().toString());
			String o_name = order_name.getText().toString();
			String o_phone = order_phone.getText().toString();

			// Checks stop at the first failure with a toast, and break leaves the switch with
			// nothing sent.
			if (TextUtils.isEmpty(o_name)) {
				Toast.makeText(SetOrderActivity.this, "填写姓名",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (!Checker.checkTelNum(o_phone)) {
				Toast.makeText(SetOrderActivity.this, "手机号码格式不正确",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(order_price.getText())) {
				Toast.makeText(SetOrderActivity.this, "填写价格",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// A new OrderDetail is built from the form and replaces the loaded order object; the
			// edit path copies merchantOrderId back below.
			detail = new OrderDetail();

			detail.setReservePerson(o_name);
			detail.setPaymentMonth(pay_month);
			detail.setPledgeMonth(pledge_month);

			detail.setReserveMobile(Long.parseLong(o_phone));
			// Dates are sent in yyyymmdd form from startTime and endTime.
			detail.setCheckInTime(startTime);
			detail.setCheckOutTime(endTime);
			detail.setCorrelationList(list_correlation);// 关联费用
			detail.setCustomerList(list_guest);
			detail.setHouseId(houseId);
			detail.setRoomNumberId(roomNumberId);
			detail.setMerchantChannelId(merchantChannelId);
			detail.setProductInfoId(productInfoId);

			detail.setExplain(explain.getText().toString());
			detail.setRemark(remark.getText().toString());
			detail.setMerchantId(Web.getgUserID());

			detail.setModePayment(modePayment);

			// The price text is parsed as a double; an empty field was already rejected above.
			detail.setRentTotal(Double.parseDouble(order_price.getText()
					.toString()));
			// Reminder data is sent only when the stay is at least 30 days, an interval is set,
			// and the stay is longer than that interval. With the box off, user id 0 is sent with
			// nulls, which init later reads as no reminder. When the test fails, all four fields
			// are null.
			if(dayCount>=30){
				if(pay_month != 0L && dayCount > pay_month*30){
					if(remind==1){//为真
						detail.setRemindUserId(remindUserId);
						detail.setRemindUserType(remindUserType);
						detail.setAheadDay(aheadDay);
						detail.setRemindMobile(remindMobile);
					}else{//为false
						detail.setRemindUserId(Long.valueOf(0));
						detail.setRemindUserType(null);
						detail.setAheadDay(null);
						detail.setRemindMobile(null);
					}
				}else{
					detail.setRemindUserId(null);
					detail.setRemindUserType(null);
					detail.setAheadDay(null);
					detail.setRemindMobile(null);
				}
			}else{
				detail.setRemindUserId(null);
				detail.setRemindUserType(null);
				detail.setAheadDay(null);
				detail.setRemindMobile(null);
			}

			// roomNumberId is 0 when getpro found the room taken or the booking extra was absent;
			// saving stops here until a room is picked.
			if (roomNumberId == 0) {
				ToastShow.showCustomToast("还没有选择房号");
				break;
			}

			// A booking is sent on a new thread and answered through handle. An edit goes through
			// MerchantOrderUtil, whose callback finishes the screen on success and does nothing on
			// failure.
			if (state == 1) {
				new Thread(runnable).start();
			} else if (state == 2) {
				Log.e("Tag","getRemindUserId=="+detail.getRemindUserId());
				detail.setMerchantOrderId(merchantOrderId);
				new MerchantOrderUtil().updateOrder(detail,
						new OnResultListener() {

							@Override
							public void onResult(boolean isSuccess,
									int errorCode, Object obj) {
								if (isSuccess) {
									Toast.makeText(SetOrderActivity.this,
											"修改订单成功", Toast.LENGTH_SHORT).show();
									finish();
								}
							}
						});
			}
			break;
		// Adds a blank guest slot; room_count and list_guest grow together so the adapter's count
		// matches the list size.
		case R.id.addruzhu:
			room_count++;
			list_guest.add(new GuestList());
			guest_adapter.notifyDataSetChanged();

			break;
		}

	}
	
	/**
	 * Both lists have 13 rows, for 0 to 12 months, with row 0 meaning full payment or no deposit.
	 * Row taps only move the tentative indexes; the two buttons decide whether they are kept.
	 */
	private void ChoosePayWay() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.choose_payrule, null);

		ListView lv_paymonth = (ListView) view.findViewById(R.id.lv_paymonth);
		lv_paymonth.setAdapter(new payMonthAdapter());
		ListView lv_pledgemonth = (ListView) view
				.findViewById(R.id.lv_pledgemonth);
		lv_pledgemonth.setAdapter(new pledgeMonthAdapter());

		view.findViewById(R.id.choosepayrule_btn_cancle).setOnClickListener(
				new OnClickListener() {//取消 选择付几个月

					@Override
					public void onClick(View v) {
						// Cancel rolls the tentative indexes back, so the next opening highlights
						// the committed values again.
						pledgeMonthIndex = (int) pledge_month;
						payMonthIndex = (int) pay_month;
						dialog.dismiss();

					}
				});
		view.findViewById(R.id.choosepayrule_btn_sure).setOnClickListener(//确认 选择付几个月
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirm commits both values, relabels the rule with the same wording as
						// getpro and reruns the reminder-panel test: pay 0 and deposit 2 give "付全款
						// 押2个月".
						pay_month = payMonthIndex;
						pledge_month = pledgeMonthIndex;
						if (pay_month == 0) {
							if (pledge_month == 0) {
								text_rule.setText("付全款 无押金");
							} else {
								text_rule.setText("付全款 押" + pledge_month + "个月");
							}
						} else {
							if (pledge_month == 0) {
								text_rule.setText("付" + pay_month + "个月 无押金");

							} else {
								text_rule.setText("付" + pay_month + "个月 押"
										+ pledge_month + "个月");
							}
						}
						dialog.dismiss();
						if (pay_month != 0L && (dayCount > pay_month * 30)) {
							ll_tixing.setVisibility(View.VISIBLE);
						} else {
							ll_tixing.setVisibility(View.GONE);
						}
					}
				});
		AlertDialog.Builder bulider = new AlertDialog.Builder(this);
		dialog = bulider.create();
		dialog.setView(view, 0, 0, 0, 0);

		dialog.show();
	}

	/**
	 * The dialog's own date listener is null, so only the custom 完成 button reads the picker. A
	 * date on or after endTime is refused and the picker reopens: with check-out 20140505,
	 * choosing 5/5 gives 20140505 >= 20140505 and is rejected. An accepted date sets changeDate,
	 * so getpro checks the room again and reprices.
	 */
	private void showinPick() {
		final DatePickerDialog mDialog_in = new DatePickerDialog(
				SetOrderActivity.this, null, in_year, in_month - 1, in_day);
		mDialog_in.setTitle("选择开始日期");
		mDialog_in.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DatePicker datePicker = mDialog_in.getDatePicker();
						if (datePicker.getYear() * 10000
								+ (datePicker.getMonth() + 1) * 100
								+ datePicker.getDayOfMonth() >= endTime) {

							ToastShow.showCustomToast("入住日期不能超过离开日期");
							showinPick();
						} else {
							in_year = datePicker.getYear();
							in_month = datePicker.getMonth() + 1;
							in_day = datePicker.getDayOfMonth();
							checkin_time.setText(in_month + "/" + in_day + "入住");
							mDialog_in.cancel();
							changeDate = true;
							getpro();
						}
					}
				});
		mDialog_in.show();
	}

	/**
	 * Works like showinPick the other way round: check-out must be strictly after startTime, so a
	 * stay of zero nights cannot be chosen.
	 */
	private void showOutPick() {
		final DatePickerDialog mDialog_out = new DatePickerDialog(
				SetOrderActivity.this, null, out_year, out_month - 1, out_day);
		mDialog_out.setTitle("选择结束日期");
		mDialog_out.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						DatePicker datePicker = mDialog_out.getDatePicker();
						if (datePicker.getYear() * 10000
								+ (datePicker.getMonth() + 1) * 100
								+ datePicker.getDayOfMonth() <= startTime) {

							ToastShow.showCustomToast("离开日期不能早于入住日期");
							showOutPick();

						} else {

							out_year = datePicker.getYear();
							out_month = datePicker.getMonth() + 1;
							out_day = datePicker.getDayOfMonth();
							checkout_time.setText(out_month + "/" + out_day
									+ "离开");
							mDialog_out.cancel();
							changeDate = true;
							getpro();
						}
					}
				});
		mDialog_out.show();
	}

	/**
	 * Routes by result code. Result 200 under request 20 is a reminder contact. The guest and
	 * charge codes from CommonUtil are matched by result code alone, since both of those child
	 * screens are started under request code 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bun = null;
		if (data != null) {
			bun = data.getExtras();
		}

		// The returned position indexes subsetlist, so the contact becomes a type 2 subset entry.
		if (requestCode == 20 && resultCode == 200) {
			pos = bun.getInt("position");
			text_contract
					.setText(subsetlist.get(pos).getSubsetName()
							+ " ("
							+ subsetlist.get(pos).getMobile()
							+ ")");
			remindUserId=subsetlist.get(pos).getMerchantSubsetId();
			remindMobile=subsetlist.get(pos).getMobile();
			remindUserType=2;
		}

		// Fills the slot recorded by setGuest with the returned id, name and phone, then redraws
		// the guest list.
		if (resultCode == CommonUtil.guest_back) {
			long merchantCustomerId = bun.getLong("merchantCustomerId");
			String name = bun.getString("name");
			long mobile = bun.getLong("phone");
			System.out.println(guestPosition + "/" + name);
			list_guest.get(guestPosition).setMerchantCustomerId(
					merchantCustomerId);
			list_guest.get(guestPosition).setMobile(mobile);
			list_guest.get(guestPosition).setName(name);

			guest_adapter.setdata(list_guest);
			guest_adapter.notifyDataSetChanged();
		} else if (resultCode == CommonUtil.correlation_back) {
			long gatheringModeId = bun.getLong("gatheringModeId");
			String name = bun.getString("name");
			int correlationType = bun.getInt("correlationType");
			double totle = bun.getDouble("totle");
			String remark = bun.getString("remark");
			Long costId=bun.getLong("costId");
			
			list_correlation.add(new Correlation(totle, correlationType,
					gatheringModeId, name, remark,costId));
			if (correlation_adapter == null) {
				correlation_adapter = new CorrelationAdapter();
				order_correlationlist.setAdapter(correlation_adapter);
			} else {
				// 关联费用
				correlation_adapter.notifyDataSetChanged();
			}
		} else if (resultCode == CommonUtil.correlation_back_edit) {
			long gatheringModeId = bun.getLong("gatheringModeId");
			String name = bun.getString("name");
			int correlationType = bun.getInt("correlationType");
			double totle = bun.getDouble("totle");
			String remark = bun.getString("remark");
			Long costId=bun.getLong("costId");
			
			list_correlation.get(corr_p).setCorrelationType(correlationType);
			list_correlation.get(corr_p).setGatheringModeId(gatheringModeId);
			list_correlation.get(corr_p).setName(name);
			list_correlation.get(corr_p).setTotal(totle);
			list_correlation.get(corr_p).setRemark(remark);
			list_correlation.get(corr_p).setCostId(costId);
			
			
			if (correlation_adapter == null) {
				correlation_adapter = new CorrelationAdapter();
				order_correlationlist.setAdapter(correlation_adapter);
			} else {
				// 关联费用
				correlation_adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Row count for GuestAdapter; each guest add and delete changes it together with list_guest.
	 */
	private int room_count = 1;
	/**
	 * Index of the charge being edited, set by CorrelationAdapter's edit icon.
	 */
	private int corr_p;

	/**
	 * A nonempty value outside 1 to 28 is replaced by 5 with a toast. That setText calls this
	 * method again, where 5 passes and nothing more happens. Typing 30 or 0 both end as 5, and an
	 * empty field is left alone.
	 */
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
			if(!TextUtils.isEmpty(edit_daynum.getText().toString())){
				if((Integer.parseInt(edit_daynum.getText().toString())>28)||(Integer.parseInt(edit_daynum.getText().toString())<1)){
					Toast.makeText(SetOrderActivity.this, "提醒天数不能大于28天或小于1天", Toast.LENGTH_SHORT).show();
					edit_daynum.setText("5");
				}
			}
		}
	};

	/**
	 * Row count comes from room_count, so any row past the list's size is drawn as a placeholder.
	 */
	class GuestAdapter extends BaseAdapter {

		private List<GuestList> list;

		public GuestAdapter(List<GuestList> list) {
			super();
			this.list = list;
		}

		public void setdata(List<GuestList> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return room_count;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			GuestViewHold hold;
			if (convertView == null) {
				convertView = LayoutInflater.from(SetOrderActivity.this)
						.inflate(R.layout.order_guest_item, null);
				hold = new GuestViewHold();
				hold.guest_item = (TextView) convertView
						.findViewById(R.id.guest_item);
				hold.img_deltet_guest = (ImageView) convertView
						.findViewById(R.id.img_delete_guest);
				hold.ll_deleteguest = (LinearLayout) findViewById(R.id.ll_deteteguest);
				convertView.setTag(hold);
			} else {
				hold = (GuestViewHold) convertView.getTag();
			}
			// Row 0 has no delete icon, so the first guest slot cannot be removed from the list.
			if (position == 0) {
				hold.img_deltet_guest.setVisibility(View.GONE);
			} else {
				hold.img_deltet_guest.setVisibility(View.VISIBLE);
			}

			if (list != null) {
				if (position < list.size()) {
					if (list.get(position).getName() != null) {
						hold.guest_item.setText(list.get(position).getName()
								+ "\t\t" + list.get(position).getMobile());
					} else {
						hold.guest_item.setText("用户名/电话");
					}
				} else {
					hold.guest_item.setText("用户名/电话");
				}
			}

			hold.guest_item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					setGuest(position);
				}
			});
			// Delete removes both the count and the list entry at this position; later rows shift
			// up one and are redrawn by notifyDataSetChanged.
			hold.img_deltet_guest.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					room_count -= 1;
					list_guest.remove(position);
					guest_adapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}

	}

	/**
	 * Reads the list_correlation field directly, so every change to that list shows after
	 * notifyDataSetChanged.
	 */
	class CorrelationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_correlation.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			CorrelationViewHold hold;
			if (convertView == null) {
				convertView = LayoutInflater.from(SetOrderActivity.this)
						.inflate(R.layout.order_correlation_item, null);
				hold = new CorrelationViewHold();
				hold.correlation = (TextView) convertView
						.findViewById(R.id.correlation);
				hold.edit = (ImageView) convertView.findViewById(R.id.edit);
				convertView.setTag(hold);
			} else {
				hold = (CorrelationViewHold) convertView.getTag();
			}
			// Correlation type codes 1 to 5 map to the labels below. Totals are shown truncated to
			// whole units, so 150.8 shows as ￥150.
			String s_type = null;
			if (list_correlation.get(position).getCorrelationType() == 5)
				s_type = "客房消费";
			else if (list_correlation.get(position).getCorrelationType() == 1)
				s_type = "收款";
			else if (list_correlation.get(position).getCorrelationType() == 2)
				s_type = "退款";
			else if (list_correlation.get(position).getCorrelationType() == 3)
				s_type = "押金";
			else if (list_correlation.get(position).getCorrelationType() == 4)
				s_type = "定金";

			// Opens the charge editor in update mode with this entry, recording corr_p so the
			// result can overwrite it.
			hold.edit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					corr_p = position;
					Intent intent = new Intent(SetOrderActivity.this,
							AddCorrelationActivity.class);
					Bundle bun = new Bundle();
					bun.putInt("from", state);
					bun.putInt("code", AddCorrelationActivity.UPDATE);
					if (detail != null) {
						bun.putInt("status", detail.getStatus());
					}
					bun.putSerializable("correlation",
							list_correlation.get(position));
					intent.putExtras(bun);
					startActivityForResult(intent, 1);
				}
			});

			hold.correlation.setText(s_type + "金额：￥"
					+ ((int) list_correlation.get(position).getTotal())
					+ "\t\t\t" + s_type + "方式："
					+ list_correlation.get(position).getName());

			return convertView;
		}
	}

	class CorrelationViewHold {
		TextView correlation;
		ImageView edit;
	}

	class GuestViewHold {
		TextView guest_item;
		ImageView img_deltet_guest;
		LinearLayout ll_deleteguest;
	}
	/**
	 * Pay-interval rows 0 to 12. A tap stores the row in payMonthIndex, and the redraw colours
	 * that row blue.
	 */
	public class payMonthAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return 13;
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SetOrderActivity.this)
						.inflate(R.layout.choose_payrule_item, null);
				holder.text_item = (TextView) convertView
						.findViewById(R.id.text_item);
				holder.rl_item = (RelativeLayout) convertView
						.findViewById(R.id.rl_item);

				convertView.setTag(holder);// 保存数据
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == 0) {
				holder.text_item.setText("付全款");
			} else {
				holder.text_item.setText("" + position);
			}
			holder.rl_item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					payMonthIndex = position;
					notifyDataSetChanged();
				}
			});

			if (position == payMonthIndex) {
				holder.text_item.setTextColor(getResources().getColor(
						R.color.blue));
			} else {
				holder.text_item.setTextColor(getResources().getColor(
						R.color.Black));
			}

			return convertView;
		}
	}
	/**
	 * Holder for the pay-rule row views, kept in the row's tag.
	 */
	class ViewHolder {
		RelativeLayout rl_item;
		TextView text_item;
	}
	/**
	 * Deposit rows 0 to 12. A tap stores the row in pledgeMonthIndex, and the redraw colours that
	 * row blue.
	 */
	public class pledgeMonthAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return 13;
		}

		@Override
		public Object getItem(final int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolderTo holder;

			if (convertView == null) {
				holder = new ViewHolderTo();
				convertView = LayoutInflater.from(SetOrderActivity.this)
						.inflate(R.layout.choose_payrule_item, null);
				holder.text_item = (TextView) convertView
						.findViewById(R.id.text_item);
				holder.rl_item = (RelativeLayout) convertView
						.findViewById(R.id.rl_item);

				convertView.setTag(holder);// 保存数据
			} else {
				holder = (ViewHolderTo) convertView.getTag();
			}

			if (position == 0) {
				holder.text_item.setText("无押金");
			} else {
				holder.text_item.setText("" + position);
			}
			holder.rl_item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pledgeMonthIndex = position;
					notifyDataSetChanged();
				}
			});

			if (position == pledgeMonthIndex) {
				holder.text_item.setTextColor(getResources().getColor(
						R.color.blue));
			} else {
				holder.text_item.setTextColor(getResources().getColor(
						R.color.Black));
			}

			return convertView;
		}
	}
	/**
	 * Holder for the deposit row views, kept in the row's tag like ViewHolder.
	 */
	class ViewHolderTo {
		RelativeLayout rl_item;
		TextView text_item;
	}

}
