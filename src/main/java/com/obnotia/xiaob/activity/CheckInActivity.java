/*
 * Shows a booking order for check-in and lets the user attach guests and charge records, choose an
 * optional rent reminder and submit the order. onCreate first asks for the staff subset list, and
 * init() runs only in that callback, so the views, the order from the intent and the reminder
 * defaults are all set up after that answer. Guests and charges are picked in other activities
 * started for a result, and onActivityResult writes what they return into list_guest or
 * list_correlation, which the two inner adapters read. The confirm button copies the reminder
 * settings, explain, remark and both lists into the shared OrderDetail and sends it through
 * MerchantOrderUtil.checkIn, closing the page on success.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.demo.Correlation;
import com.obnotia.xiaob.demo.GuestList;
import com.obnotia.xiaob.demo.OrderDetail;
import com.obnotia.xiaob.demo.SubsetList;
import com.obnotia.xiaob.merchantOrder.MerchantOrderUtil;
import com.obnotia.xiaob.subset.SubsetUtil;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.CommonUtil;
import com.obnotia.xiaob.util.SpecialCalendar;
import com.obnotia.xiaob.view.NoScrollListView;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 办理入住页面
 */
public class CheckInActivity extends Activity implements View.OnClickListener {
	
	private ImageView logo,checkbox;			//房屋主图
	private EditText explain, remark;			//办理说明，备注
	private TextView houseinfo;			//房屋简介
	private NoScrollListView order_correlationlist;
	private NoScrollListView order_guestlist;
	private GuestAdapter guest_adapter;
	private CorrelationAdapter correlation_adapter;
	private Button chechkin_config;
	private DisplayImageOptions options;
	private TextView roomName;				//房型名
	private TextView reservePerson;			//预定人
	private TextView time;					//预定时间
	private TextView renttotle;				//租金
	/**
	 * Zero means no guest has been picked yet; the confirm button refuses to submit while it is
	 * zero, even though list_guest then holds a blank placeholder row.
	 */
	private int guestsize;					//办理入住客户的个数
	private TextView text_contract;			//提醒人
	private LinearLayout ll_tixing;
	/**
	 * 1 means the reminder checkbox is ticked and 2 means it is not; onClick only toggles between
	 * these two values.
	 */
	private int remind;						//是否需要提醒
	private List<SubsetList> subsetlist=new ArrayList<SubsetList>();	//提醒人列表
	private Integer remindUserType;
	private Long remindUserId;
	private Long remindMobile;
	private Integer aheadDay = 5;	// the field's default, kept when the field is left empty
	private EditText edit_daynum;
	/**
	 * Index into subsetlist of the chosen staff member; it is passed to ContractActivity and
	 * replaced by its result.
	 */
	private int pos;		//提醒人选中的位置
	private OrderDetail detail;
	/**
	 * Row count reported by GuestAdapter.getCount. init and the add button keep it equal to
	 * list_guest.size(), so every shown row has a GuestList behind it.
	 */
	private int room_count=1;
	private List<Correlation> list_correlation=new ArrayList<Correlation>();
	/**
	 * Index of the charge row whose edit icon was tapped last; a correlation_back_edit result is
	 * written into this row.
	 */
	private int corr_p;
	private List<GuestList> list_guest=new ArrayList<GuestList>();
	/**
	 * Index of the guest row tapped last; a guest_back result fills this row.
	 */
	private int guestPosition;
	/**
	 * Number of nights of the stay, set in init; 30 or more shows the reminder section and lets
	 * the confirm button keep a reminder.
	 */
	private int nights;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XiaoBApplication.addActivity(this);
		// Window features must be requested before setContentView, so these calls come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_checkin);
		
		// Images are cached on disk but not in memory, downsampled by powers of two and faded in
		// over 5000 ms.
		options = new DisplayImageOptions.Builder()
					.cacheInMemory(false)
					.cacheOnDisk(true)
					.considerExifParams(false)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.displayer(new FadeInBitmapDisplayer(5000))
					.handler(new Handler())
					.build(); 
		
		// init() runs once the subset list answers. If that request fails, a message is shown and
		// the page opens with no staff to remind.
		new SubsetUtil().getSubsetList(Web.getgUserID(),4,1,100, new OnResultListener() {
			
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if(isSuccess){
					// On success this replaces the empty list made at field initialisation; on
					// failure that empty list stays, so the reminder lookups in init find no
					// staff.
					subsetlist = (List<SubsetList>) obj;
				}else{
					Toast.makeText(CheckInActivity.this, "获取提醒人失败", Toast.LENGTH_SHORT).show();
				}
				// Views are looked up only inside init, so no click or text handler is attached
				// before this callback fires.
				init();
			}
		});
	}
	
	private void init(){
		checkbox = (ImageView) findViewById(R.id.checkbox);
		checkbox.setOnClickListener(this);
		ll_tixing=(LinearLayout) findViewById(R.id.ll_tingxing);
		text_contract=(TextView) findViewById(R.id.text_contract);	
		edit_daynum=(EditText) findViewById(R.id.edit_daynum);
		edit_daynum.addTextChangedListener(watcher);
		text_contract.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		reservePerson=(TextView) findViewById(R.id.reservePerson);
		logo=(ImageView) findViewById(R.id.logo);
		houseinfo=(TextView) findViewById(R.id.houseinfo);
		roomName=(TextView) findViewById(R.id.roomName);
		time=(TextView) findViewById(R.id.time);
		renttotle=(TextView) findViewById(R.id.renttotle);
		explain = (EditText) findViewById(R.id.explain);
		remark = (EditText) findViewById(R.id.remark);
		
		// This order object is the one the confirm button later fills in and sends.
		detail=(OrderDetail) getIntent().getExtras().getSerializable("order");//获得intent中携带的OrderDetail对象
		list_correlation=(List<Correlation>) getIntent().getExtras().getSerializable("correlation");
		// A missing charge list becomes an empty list, so added charges returned later can be
		// appended to it.
		if(list_correlation==null){
			list_correlation=new ArrayList<Correlation>();
		}
		list_guest= (List<GuestList>) getIntent().getExtras().getSerializable("customerList");
		
		findViewById(R.id.addruzhu).setOnClickListener(this);
		findViewById(R.id.add_correlation).setOnClickListener(this);
		
		order_guestlist=(com.obnotia.xiaob.view.NoScrollListView) findViewById(R.id.order_guestlist);
		order_correlationlist=(com.obnotia.xiaob.view.NoScrollListView) findViewById(R.id.order_correlationlist);
		
		reservePerson.setText(detail.getReservePerson()+"("+detail.getReserveMobile()+")");
		ImageLoader imageLoader=ImageLoader.getInstance();
		if(detail.getLogo()!=null){
			imageLoader.displayImage(detail.getLogo(), logo, options);
		}
		houseinfo.setText(detail.getHouseIntro());
		roomName.setText(detail.getRoomName());
		// Calendar.MONTH is zero-based, hence the +1 on both months.
		int out_year,out_month,out_day,in_year,in_month,in_day;
		Calendar c=Calendar.getInstance();
		c.setTimeInMillis(detail.getCheckOutTime());
		out_year=c.get(Calendar.YEAR);
		out_month=c.get(Calendar.MONTH)+1;
		out_day=c.get(Calendar.DAY_OF_MONTH);
		c.setTimeInMillis(detail.getCheckInTime());
		in_year=c.get(Calendar.YEAR);
		in_month=c.get(Calendar.MONTH)+1;
		in_day=c.get(Calendar.DAY_OF_MONTH);
		// Each date is packed as yyyymmdd: month 3 and day 7 add 307 to year*10000. The result is
		// shown below as the night count.
		nights=SpecialCalendar.getdisDays(in_year*10000+in_month*100+in_day+"",out_year*10000+out_month*100+out_day+"");
		// Parts are printed unpadded, so month 3 appears as "3".
		time.setText(in_year+"-"+in_month+"-"+in_day+" 至 "+(out_year+"-"+out_month+"-"+out_day+"  共"+nights+"晚"));
		
		// Stays shorter than 30 nights hide the reminder section, and the confirm button also
		// clears the reminder fields for them.
		if(nights<30){
			ll_tixing.setVisibility(View.GONE);
		}else {
			ll_tixing.setVisibility(View.VISIBLE);
		}
		// The cast drops the fraction, so a total of 199.9 shows as ￥199.
		renttotle.setText("￥"+(int)detail.getRentTotal());
		if(detail.getRemark()!=null){
			remark.setText(detail.getRemark());
		}
		if(detail.getExplain()!=null){
			explain.setText(detail.getExplain());
		}
		// With no charges the adapter is not created here; onActivityResult creates it when the
		// first charge is added.
		if(list_correlation!=null&&list_correlation.size()!=0){
			correlation_adapter=new CorrelationAdapter();
			order_correlationlist.setAdapter(correlation_adapter);
		}
		if(list_guest!=null&&list_guest.size()!=0){
			guestsize=list_guest.size();
			room_count=list_guest.size();
		}else{
			// With no guests passed in, one blank GuestList gives the user a row to tap, and
			// guestsize 0 marks that nobody is chosen yet.
			if(list_guest==null){
				list_guest=new ArrayList<GuestList>();
			}
			list_guest.add(new GuestList());
			room_count=1;
			guestsize=0;
		}
		guest_adapter=new GuestAdapter(list_guest);
		order_guestlist.setAdapter(guest_adapter);
		order_guestlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(CheckInActivity.this,GuestListActivity.class);
				guestPosition=position;
				Bundle bun=new Bundle();
				bun.putInt("code", 2);
				intent.putExtras(bun);
				
				startActivityForResult(intent, 1);
			}
			
		});
		
		chechkin_config=(Button) findViewById(R.id.chechkin_config);
		chechkin_config.setOnClickListener(this);
		//判断权限
		if(Web.getSubuuid()!=null){
			if(Web.getMaplist().get("9")==null){
				chechkin_config.setBackgroundColor(getResources().getColor(R.color.gray));
				// This must follow setOnClickListener, which makes the view clickable again.
				chechkin_config.setClickable(false);
				chechkin_config.setText("保存(您尚未开通该权限)");
				chechkin_config.setTextColor(getResources().getColor(R.color.black));
			}
		}
		
		// When the order already has a reminder user, the checkbox is restored as on. If it is not
		// a staff member (type 2) among the loaded subsets, the admin's own mobile is used instead.
		if(detail.getRemindUserId()!=null&&detail.getRemindUserId()!=0){
			boolean isenter = false;
			remind=1;
			checkbox.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkbox2));
			remindUserType=detail.getRemindUserType();
			remindUserId=detail.getRemindUserId();
			aheadDay=detail.getAheadDay();
			edit_daynum.setText(aheadDay+"");
			for(int i=0;i<subsetlist.size();i++){
				// Each match sets pos so the contact picker opens on that staff member; if several
				// match, the last index wins.
				if(remindUserType!=null&&remindUserType==2&&remindUserId==subsetlist.get(i).getMerchantSubsetId()){
					text_contract.setText(subsetlist.get(i).getSubsetName()+"("+subsetlist.get(i).getMobile()+")");
					pos=i;
					remindMobile=detail.getRemindMobile();
					isenter = true;
				}
			}
			if(!isenter){
				remindMobile=Web.getMobile();
				text_contract.setText("管理员"+"("+remindMobile+")");

			}
		}else{
			// With no stored reminder the checkbox starts off, but a default target is still
			// prepared in case the user ticks it.
			remind=2;
			checkbox.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkbox1));
			// The logged-in user's mobile is preferred, with the sub-account id if there is one,
			// else the main user id. Without a mobile the first staff member is used, and with no
			// staff either the reminder fields stay null.
			if(Web.getMobile()!=null&&Web.getMobile()!=0){
				if(Web.getSubuuid()!=null){
					remindUserId=Web.getSubuuid();
				}else{
					remindUserId=Long.valueOf(Web.getgUserID());
				}
				remindUserType=1;
				remindMobile=Web.getMobile();
				text_contract.setText("管理员("+remindMobile+")");
			}else{
				if(subsetlist!=null&&subsetlist.size()!=0){
					remindUserType=2;
					remindMobile=subsetlist.get(0).getMobile();
					remindUserId=subsetlist.get(0).getMerchantSubsetId();
					text_contract.setText(subsetlist.get(0).getSubsetName()+" ("+subsetlist.get(0).getMobile()+")");
				}
			}
		}
	}
	
	private TextWatcher watcher=new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		/**
		 * 提醒天数须在1到28天之间，超出时重置为5
		 */
		@Override
		public void afterTextChanged(Editable s) {
			// Empty text is left alone, so clearing the field keeps the earlier aheadDay at submit
			// time.
			if(!TextUtils.isEmpty(edit_daynum.getText().toString())){
				if(Integer.parseInt(edit_daynum.getText().toString())>28||Integer.parseInt(edit_daynum.getText().toString())<1){
					// Entering 30 shows the toast and resets the text to "5"; that setText fires
					// this watcher again, which accepts 5 and stops.
					Toast.makeText(CheckInActivity.this, "提醒天数不能大于28天或小于1天", Toast.LENGTH_SHORT).show();
					edit_daynum.setText("5");
				}
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back:
				finish();
				break;
			case R.id.checkbox:
				// Values other than 1 and 2 are ignored, so the checkbox only works once init has
				// set remind.
				if(remind==1){
					checkbox.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkbox1));
					remind=2;
				}else if(remind==2){
					checkbox.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkbox2));
					remind=1;
				}
				break;
			case R.id.text_contract:
				// Opens ContractActivity with the current index and the whole staff list under
				// request 10; the pick comes back in onActivityResult.
				Bundle bund=new Bundle();
				bund.putInt("pos", pos);
				bund.putSerializable("sublist", (Serializable) subsetlist);
				ActivityJump.jumpforResultActivity(CheckInActivity.this,ContractActivity.class, bund, 10);
				break;
			case R.id.chechkin_config:
				// The day field overrides aheadDay only when it has text; otherwise the restored
				// value or the default 5 is kept.
				if(!TextUtils.isEmpty(edit_daynum.getText())) aheadDay=Integer.parseInt(edit_daynum.getText().toString());
				if(nights>=30){
				// A reminder is kept only if ticked, paymentMonth is non-zero and the stay is
				// longer than paymentMonth*30 nights. For example, 90 nights with paymentMonth 1
				// keeps it, but 60 nights with paymentMonth 2 is not greater than 60, so all four
				// reminder fields become null.
				if(detail.getPaymentMonth()!=0&&(nights>detail.getPaymentMonth()*30)){
					if(remind==1){
						detail.setRemindUserId(remindUserId);
						detail.setRemindUserType(remindUserType);
						detail.setAheadDay(aheadDay);
						detail.setRemindMobile(remindMobile);
					}else{
						Log.e("Tag", "remind==2");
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
				}else {
					detail.setRemindUserId(null);
					detail.setRemindUserType(null);
					detail.setAheadDay(null);
					detail.setRemindMobile(null);
				}
				// Both lists are written into detail even when submission is refused below.
				detail.setExplain(explain.getText().toString());
				detail.setRemark(remark.getText().toString());
				detail.setCorrelationList(list_correlation);
				detail.setCustomerList(list_guest);
				// After init list_guest always has at least one row, so it is the guestsize check
				// that blocks submission when no guest was picked.
				if(list_guest!=null&&list_guest.size()!=0){
					if(guestsize==0){
						Toast.makeText(CheckInActivity.this, "请填写入住人", Toast.LENGTH_SHORT).show();
					}else{
						new MerchantOrderUtil().checkIn(detail, new OnResultListener() {
							
							@Override
							public void onResult(boolean isSuccess, int errorCode, Object obj) {
								// Only success is handled; on failure the callback does nothing
								// and the page stays open.
								if(isSuccess){
									Toast.makeText(CheckInActivity.this, "办理入住成功", Toast.LENGTH_SHORT).show();
									CheckInActivity.this.finish();
								}
							
							}
						});
						
					}
				}else{
					Toast.makeText(CheckInActivity.this, "请填写入住人", Toast.LENGTH_SHORT).show();
				}
				break;
				
			case R.id.addruzhu:
				// room_count and list_guest grow together so getCount never passes the end of the
				// list.
				room_count++;
				list_guest.add(new GuestList());
				guest_adapter.notifyDataSetChanged();
				break;
			case R.id.add_correlation:
				// Opens AddCorrelationActivity in add mode with from set to 3; the new charge
				// comes back with the correlation_back result code.
				Intent intent=new Intent(CheckInActivity.this,AddCorrelationActivity.class);
				Bundle bun=new Bundle();
				bun.putInt("from", 3);
				bun.putInt("code", AddCorrelationActivity.ADD);
				intent.putExtras(bun);
				startActivityForResult(intent, 1);
				break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with no data, such as a back press in the child, change nothing.
		if(data==null){
			return;
		}
		Bundle bun=data.getExtras();
		// A pick from ContractActivity selects a staff member by index and sets the reminder type
		// to 2 (staff).
		if(requestCode==10&&resultCode==200){
			pos = bun.getInt("position");
			text_contract.setText(subsetlist.get(pos).getSubsetName()+" ("+subsetlist.get(pos).getMobile()+")");
			remindUserId=subsetlist.get(pos).getMerchantSubsetId();
			remindMobile=subsetlist.get(pos).getMobile();
			remindUserType=2;
			
		}
		// Writes the picked guest into row guestPosition. guestsize becomes the whole list size, so it counts
		// any rows that are still empty.
		if(resultCode==CommonUtil.guest_back){
			long merchantCustomerId=bun.getLong("merchantCustomerId");
			String name=bun.getString("name");
			long phone=bun.getLong("phone");
			System.out.println(guestPosition+"/"+name);
			list_guest.get(guestPosition).setMerchantCustomerId(merchantCustomerId);
			list_guest.get(guestPosition).setMobile(phone);
			list_guest.get(guestPosition).setName(name);
			guestsize=list_guest.size();
			// setdata gets the same list object the adapter already holds; the notify call then
			// redraws the rows.
			guest_adapter.setdata(list_guest);
			guest_adapter.notifyDataSetChanged();
		}else if(resultCode==CommonUtil.correlation_back){
			long gatheringModeId=bun.getLong("gatheringModeId");
			String name=bun.getString("name");
			int correlationType=bun.getInt("correlationType");
			double totle=bun.getDouble("totle");
			String remark=bun.getString("remark");
			// Bundle.getLong returns 0 for a missing key, so costId is never null here.
			Long costId=bun.getLong("costId");
			list_correlation.add(new Correlation(totle,correlationType,gatheringModeId,name,remark,costId));
			if(correlation_adapter==null){
				correlation_adapter=new CorrelationAdapter();
				order_correlationlist.setAdapter(correlation_adapter);
			}else{
				correlation_adapter.notifyDataSetChanged();
			}
		}else if(resultCode==CommonUtil.correlation_back_edit){
			long gatheringModeId=bun.getLong("gatheringModeId");
			String name=bun.getString("name");
			int correlationType=bun.getInt("correlationType");
			double totle=bun.getDouble("totle");
			list_correlation.get(corr_p).setCorrelationType(correlationType);
			list_correlation.get(corr_p).setGatheringModeId(gatheringModeId);
			list_correlation.get(corr_p).setName(name);
			list_correlation.get(corr_p).setTotal(totle);
			list_correlation.get(corr_p).setRemark(bun.getString("remark"));
			list_correlation.get(corr_p).setCostId(bun.getLong("costId"));
			
			if(correlation_adapter==null){
				correlation_adapter=new CorrelationAdapter();
				order_correlationlist.setAdapter(correlation_adapter);
			}else{
				correlation_adapter.notifyDataSetChanged();
			}
		}
		
		
	}
	
	/**
	 * Keeps the row's text view so recycled rows skip findViewById.
	 */
	class GuestViewHold{
		TextView guest_item;
	}
	/**
	 * The row count comes from room_count rather than the list size; getView shows a placeholder
	 * for rows without a name or past the end of the list.
	 */
	class GuestAdapter extends BaseAdapter{
		private List<GuestList> list;
		public GuestAdapter(List<GuestList> list){
			this.list=list;
		}
		
		public void setdata(List<GuestList> list){
			this.list=list;
		}


		@Override
		public int getCount() {
			return room_count;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the GuestList at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertview, ViewGroup parent) {
			final GuestViewHold hold;
			// A null convertview means a fresh row must be inflated; otherwise the holder stored
			// in its tag is reused.
			if(convertview==null){
				convertview=LayoutInflater.from(CheckInActivity.this).inflate(R.layout.order_guest_item, null);
				hold=new GuestViewHold();
				hold.guest_item=(TextView) convertview.findViewById(R.id.guest_item);
				convertview.setTag(hold);
			}else{
				hold=(GuestViewHold) convertview.getTag();
			}
			if(list!=null){
				if(position<list.size()){
					if(list.get(position).getName()!=null){
						// Name and mobile are separated by two tabs.
						hold.guest_item.setText(list.get(position).getName()+"\t\t"+list.get(position).getMobile());
					}else{
						hold.guest_item.setText("用户名/电话");
					}
				}else{
					hold.guest_item.setText("用户名/电话");
				}
				
			}
			return convertview;
		}
	}
	class CorrelationViewHold{
		TextView correlation;
		ImageView edit;
	}
	/**
	 * Reads list_correlation directly, so appends and edits in the activity show after
	 * notifyDataSetChanged.
	 */
	class CorrelationAdapter extends BaseAdapter{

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final CorrelationViewHold hold;
			if(convertView==null){
				convertView=LayoutInflater.from(CheckInActivity.this).inflate(R.layout.order_correlation_item, null);
				hold=new CorrelationViewHold();
				hold.correlation=(TextView) convertView.findViewById(R.id.correlation);
				hold.edit=(ImageView) convertView.findViewById(R.id.edit);
				convertView.setTag(hold);
			}else{
				hold=(CorrelationViewHold) convertView.getTag();
			}
			String s_type=null;
			// Type codes 1 to 5 map to labels; any other code leaves s_type null, which string
			// concatenation prints as "null".
			if(list_correlation.get(position).getCorrelationType()==1){
				s_type="收款";
			}else if(list_correlation.get(position).getCorrelationType()==2){
				s_type="退款";
			}else if(list_correlation.get(position).getCorrelationType()==3){
				s_type="押金";
			}else if(list_correlation.get(position).getCorrelationType()==4){
				s_type="定金";
			}else if(list_correlation.get(position).getCorrelationType()==5){
				s_type="客房消费";
			}
			// The listener is bound again on every getView, so a recycled row edits the position
			// it currently shows.
			hold.edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					corr_p=position;
					Intent intent=new Intent(CheckInActivity.this,AddCorrelationActivity.class);
					Bundle bun=new Bundle();
					bun.putInt("from", 3);
					bun.putInt("code", AddCorrelationActivity.UPDATE);
					bun.putSerializable("correlation", list_correlation.get(position));
					intent.putExtras(bun);
					startActivityForResult(intent, 1);
				}
			});
			// The total is cast to int, so fractions are dropped from the shown amount.
			hold.correlation.setText(s_type+"金额：￥"+(int)list_correlation.get(position).getTotal()+"\t\t\t"+s_type+"方式："+list_correlation.get(position).getName());
			return convertView;
		}
	}
}
