/*
 * Shows a room-status grid for one premises in two modes: a short-term view with one row per day
 * and one column per room, and a long-term view with one row per month of a chosen year. Each load
 * starts from onResume or from the mode, date, year or premises pickers. A load fires several
 * asynchronous web calls whose callbacks fill shared lists, rebuild the horizontal header of room
 * names, and install a new list adapter once the needed lists are present. The header scroll view
 * and each row's scroll view observe each other, so all columns scroll together. The premises id
 * and name live both in fields and in CommonUtil, and onResume reads them back from CommonUtil
 * before reloading.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.adapter.PermisesAdapterTo;
import com.obnotia.xiaob.adapter.YearAdapter;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.bean.AllMonthDetailInfo;
import com.obnotia.xiaob.bean.CloseTime;
import com.obnotia.xiaob.bean.MonthInfo;
import com.obnotia.xiaob.changzu.GetAlljianyeshu;
import com.obnotia.xiaob.demo.HouseCount;
import com.obnotia.xiaob.demo.HouseOrderList;
import com.obnotia.xiaob.demo.HouseState;
import com.obnotia.xiaob.demo.Permises;
import com.obnotia.xiaob.houseorder.HouseOrderUtil;
import com.obnotia.xiaob.housestate.HouseStateUtil;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.CalendarUtil;
import com.obnotia.xiaob.util.CommonUtil;
import com.obnotia.xiaob.util.DaysUtil;
import com.obnotia.xiaob.util.DpToPxUtil;
import com.obnotia.xiaob.util.ShowDialog;
import com.obnotia.xiaob.util.SpecialCalendar;
import com.obnotia.xiaob.util.ToastShow;
import com.obnotia.xiaob.util.rili.DialogUtil;
import com.obnotia.xiaob.view.MyHScrollView;
import com.obnotia.xiaob.view.MyHScrollView.ScrollViewObserver;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 *  房态
 */
public class HouseStateActivity extends Activity implements OnClickListener {
	

    /**
     * Mode label, switched between the short-term and long-term texts in showModeDialog.
     */
    private TextView host_top_bar_0;
    /**
     * Tapping this area opens the short/long mode dialog.
     */
    private RelativeLayout rl_qiehuan;
    /**数据layout和表头layout **/
    private LinearLayout toplayout;
    /**顶部表头水平滚动视图 **/
    private HorizontalScrollView horizontalScrollView;
    /**线性布局**/
    private LinearLayout linear;
    /**主列表**/
    private ListView listView;
    /**房间状态的数据**/
    private List<HouseState> houseState=new ArrayList<HouseState>();
    /**
     * Room list for the long-term view, kept apart from houseState so the two modes' loads replace
     * different fields.
     */
    private List<HouseState> houseStateLong=new ArrayList<HouseState>();
    /**日期和天数**/
    private List<HouseCount> houseCount=new ArrayList<HouseCount>();
    /**订单数据**/
    private List<HouseOrderList> houseOrder = new ArrayList<HouseOrderList>();
    /** 1为短期房态 2为长期房态**/
    private int longorsmall=1;
    /**当前的房态状态1为短期房态 ，2为长期房态*/
    private int Small=1,LONG=2;
    /**
     * Current mode, compared against Small and LONG; it starts as the short-term value and only
     * showModeDialog changes it.
     */
    private int select=1;
    private boolean isChooseloupan=false; 
    private AlertDialog dialog;
    /**
     * Short-term adapter, replaced by a new instance each time setadapter finds both day counts
     * and orders.
     */
    private HouseStateAdapter adapter_housestate;
    //标题
    private TextView title;
    /**
     * Shows changzuyear in the long-term view and is hidden in the short-term view.
     */
    private TextView longyear;
    /**跳转单个房间,需要传递的值**/
    private long premisesId;
	private String premisesName;
	/**
	 * Window start as a yyyyMMdd-shaped integer, sent to the short-term calls and to the long-term
	 * room call; only init and the date picker change it.
	 */
	private long startTime;
	/**
	 * Row index of today in the short-term grid, set by initShortData and compared with an order's
	 * start row when an order cell is tapped.
	 */
	int today_position;
	private DaysUtil util;
	private HouseStateAdapterTo adapterTo;
	/**
	 * Per-month summaries for changzuyear; the long-term adapter reads one entry per month row, so
	 * it needs at least twelve.
	 */
	private List<MonthInfo> list;
	/**
	 * Per-month lists of room-night totals; the long-term adapter indexes months 0 to 11, so
	 * twelve inner lists are expected.
	 */
	private List<List<AllMonthDetailInfo>> allmonthlist;
	/**
	 * year, month and day hold the date the short-term window starts at, with month counted from
	 * 1; init seeds them with today and the date picker replaces them.
	 */
	private int year;
	private int month;
	private int day;
	private AlertDialog yeardialog;
	/**
	 * Year at start-up, used to decide whether the current-month highlight applies in the
	 * long-term grid.
	 */
	private int nowyear;
	private List<Permises> permises=new ArrayList<Permises>();
	/**
	 * Name passed on to SetOrderActivity; onCreate and the premises picker keep it equal to
	 * premisesName.
	 */
	private String chosenPremisesName;
	/**
	 * Fifteen years offered in the year picker, from five years before the start-up year to nine
	 * after it.
	 */
	private List<Integer> yearlist=new ArrayList<Integer>();
	private int load_count=0;
	private int load_countlong=0;
	private int changzuyear;
	/**
	 * Start row of each order within the short-term grid, indexed like houseOrder; it is resized
	 * when orders arrive and refilled in every getView.
	 */
	private int[] array_ps;
	/**
	 * Holds the most recently created activity; assigned in onCreate.
	 */
	public static  HouseStateActivity instance= null;
	
	/**
	 * Expects a serialized list of Permises under the extras key "permises" with at least one
	 * entry. The first entry becomes the current premises, both here and in CommonUtil, before
	 * init wires the views. No data is loaded here, because onResume runs next and does that.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XiaoBApplication.addActivity(this);
		// Window features must be requested before setContentView, so this step comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉状态栏
		setContentView(R.layout.activity_housestate);
	     instance=this;
	      permises = (List<Permises>) getIntent().getExtras().getSerializable("permises");
	      premisesId=permises.get(0).getPremisesId();
	      premisesName=permises.get(0).getPermisesName();
	      chosenPremisesName=permises.get(0).getPermisesName();
		  // CommonUtil is written too, because onResume reloads premisesId and premisesName from
		  // it.
		  CommonUtil.premisesId=  permises.get(0).getPremisesId();
		  CommonUtil.premisesName=  permises.get(0).getPermisesName();
		init();
	}
	
	/**
	 * Looks up the views, attaches click handlers, creates the header row container and seeds the
	 * date fields from today; it starts no network calls.
	 */
	private void init() {
		util = new DaysUtil();
		host_top_bar_0=(TextView) findViewById(R.id.host_top_bar_0);
		rl_qiehuan=(RelativeLayout) findViewById(R.id.rl_qiehuan);
		rl_qiehuan.setOnClickListener(this);
		longyear=(TextView) findViewById(R.id.longyear);
		findViewById(R.id.back).setOnClickListener(this);
		ImageView selectData=(ImageView) findViewById(R.id.rightimg);
		selectData.setVisibility(View.VISIBLE);
		selectData.setImageResource(R.drawable.canlad);
		selectData.setOnClickListener(this);
		  title = (TextView) findViewById(R.id.title);
		  title.setText(premisesName);
		  findViewById(R.id.ll_title).setOnClickListener(this);
		   findViewById(R.id.pullselect).setVisibility(View.VISIBLE);
	 	 //顶部表头以及listView和数据布局
	       	toplayout =(LinearLayout) findViewById(R.id.toplayout);
	       //顶部表头水平滚动视图
	        horizontalScrollView = (HorizontalScrollView)toplayout.findViewById(R.id.horizontalScrollView_excel);
	        //创建顶部表头的线性布局
	        linear = new LinearLayout(this);
	        linear.setOrientation(LinearLayout.HORIZONTAL);
	        linear.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	        linear.setFocusable(false);
	        //主列表
	        listView = (ListView) findViewById(R.id.housestatelistView);
	 		/**创建一个calendar的对象**/
	 		Calendar cal =Calendar.getInstance();
	 		//用来首次加载当前时间
	 		 day = cal.get(Calendar.DAY_OF_MONTH);
	 		    month = cal.get(Calendar.MONTH) + 1;
	 		    year = cal.get(Calendar.YEAR);
	 		    nowyear=year;
		 		 // Packs the date as yyyyMMdd digits: month 3 and day 7 add 300 and 7, so the
		 		 // number ends in 0307.
		 		 startTime = year*10000+month*100+day;
		 		 changzuyear=year;
		 		// Builds the fifteen-year list for the year picker, starting five years back.
		 		for(int i=0;i<15;i++){
		 			yearlist.add(year-5+i);
		 		}
	 	}
	
	
	/**
	 *长租房态数据
	 */
	protected void initLongData() {
		// Counts the two long-term data calls that have succeeded. The waiting dialog is hidden
		// after both succeed and an adapter exists, or when either fails. The room header call is
		// not counted.
		load_countlong=0;
		ShowDialog.showWaitting(this);
		longyear.setVisibility(View.VISIBLE);
		longyear.setText(changzuyear+"");
		//房间状态
		new HouseStateUtil().getHouseState(Web.getgUserID(), premisesId, startTime,new OnResultListener(){

			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				// On success the header is rebuilt from scratch: the old room cells and their
				// container are removed, one cell is inflated per room, and the container is put
				// back into the header scroll view. In this mode the dirty and repair icons are
				// always hidden and the cells get no click handler.
				if(isSuccess){
					houseStateLong.clear();
					houseStateLong=(List<HouseState>) obj;
					linear.removeAllViews();
					horizontalScrollView.removeAllViews();
					  for(int i=0;i<houseStateLong.size();i++){
							 
						 		final HouseState  house_State =houseStateLong.get(i);
						               /**创建线性布局**/
						               final LinearLayout ll =(LinearLayout) LayoutInflater.from(HouseStateActivity.this).inflate(R.layout.myhscrollview_item_text_1, null);
						                TextView housetype=(TextView) ll.findViewById(R.id.housetype);
						                TextView roomnumber=(TextView) ll.findViewById(R.id.roomnumber);
						                ImageView zang=(ImageView) ll.findViewById(R.id.isZang);
						                ImageView xiu=(ImageView) ll.findViewById(R.id.isXiu);
						                housetype.setText(house_State.getHouseIntro());
						                roomnumber.setText(house_State.getRoomName());
						             zang.setVisibility(View.GONE);
						             xiu.setVisibility(View.GONE);
						      
						                    linear.addView(ll);
						 	}
						  horizontalScrollView.addView(linear);
					  // An existing adapter takes the new room list at once; otherwise
					  // setadapterto builds the adapter later.
					  if(adapterTo!=null) adapterTo.setData(houseStateLong,list,allmonthlist);
				}
				
			}
			
		});
		 // Fetches the per-month summary for changzuyear; a success counts towards the two and may
		 // build the adapter.
		 new GetAlljianyeshu().getAlljianyeshu(changzuyear, Web.getgUserID(), premisesId, new OnResultListener() {
			
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if(isSuccess){
					list=(List<MonthInfo>) obj;
					 load_countlong++;
					setadapterto();
				}else{
					ShowDialog.hideWaitting();
					Toast.makeText(HouseStateActivity.this, (String)obj, Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Fetches the per-month room details for changzuyear, the second counted call.
		new GetAlljianyeshu().getmonthRoomDetail(Web.getgUserID(), premisesId, changzuyear, new OnResultListener() {
			
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if(isSuccess){
					allmonthlist=(List<List<AllMonthDetailInfo>>) obj;
					 load_countlong++;
					setadapterto();
				}else{
					ShowDialog.hideWaitting();
					Toast.makeText(HouseStateActivity.this, (String)obj, Toast.LENGTH_SHORT).show();
				}
			
			}
		});
		
	}
	/**
	 * Called after each of the two counted long-term callbacks. It builds a fresh adapter whenever
	 * the summary list is non-empty and the details are present, so it can run twice in one load.
	 * The waiting dialog closes only after both calls have succeeded.
	 */
	public  void setadapterto() {
		if(list!=null&&list.size()!=0&&allmonthlist!=null){
			// The old rows go with the old adapter, so the header drops their observers.
			((MyHScrollView) horizontalScrollView).RemoveAllScrollViewObservers();
			adapterTo = new HouseStateAdapterTo(houseStateLong,list,allmonthlist);
			listView.setAdapter(adapterTo);
		}
		 if(load_countlong==2&&adapterTo!=null){
		  		ShowDialog. hideWaitting();
		  	}
		
	}
	/**
	 *短租房态数据 
	 */
	private void initShortData() {
		// Starts three calls for the window beginning at startTime: rooms for the header, per-day
		// counts, and orders.
		longyear.setVisibility(View.GONE);
		// Counts the two short-term data calls (day counts and orders) that have succeeded. At 2,
		// and with an adapter set, the waiting dialog is hidden; a failure of either hides it too.
		load_count=0;
		// Today's row in this window, counted from its start date; it may lie before or after the rows.
		Calendar now = Calendar.getInstance();
		// Today is packed the same way as startTime, and both go to SpecialCalendar.getdisDays as
		// digit strings.
		today_position = SpecialCalendar.getdisDays(startTime + "", now.get(Calendar.YEAR) * 10000
				+ (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) + "");
		ShowDialog.showWaitting(this);
		 //房间状态
		new HouseStateUtil().getHouseState(Web.getgUserID(), premisesId, startTime,new OnResultListener(){

			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				// Rebuilds the header as in the long-term view, but here each room cell also shows
				// dirty and repair icons from its status and opens SendTaskActivity when tapped.
				if(isSuccess){
					houseState.clear();
					houseState=(List<HouseState>) obj;
					linear.removeAllViews();
					horizontalScrollView.removeAllViews();
					  for(int i=0;i<houseState.size();i++){
							 
						 		final HouseState  house_State = houseState.get(i);
						               /**创建线性布局**/
						               final LinearLayout ll =(LinearLayout) LayoutInflater.from(HouseStateActivity.this).inflate(R.layout.myhscrollview_item_text_1, null);
						                TextView housetype=(TextView) ll.findViewById(R.id.housetype);
						                TextView roomnumber=(TextView) ll.findViewById(R.id.roomnumber);
						                ImageView zang=(ImageView) ll.findViewById(R.id.isZang);
						                ImageView xiu=(ImageView) ll.findViewById(R.id.isXiu);
						                housetype.setText(house_State.getHouseIntro());
						                roomnumber.setText(house_State.getRoomName());
						                // HouseStatus = 1 正常的房态
						                if(house_State.getStatus()==1){
						                	zang.setVisibility(View.GONE);
						             xiu.setVisibility(View.GONE);
						                }// HouseStatus = 2 脏的房态
						                else if(house_State.getStatus()==2){
						                	zang.setVisibility(View.VISIBLE);
						                	xiu.setVisibility(View.GONE);
						                }// HouseStatus = 3 修的房态
						                else if(house_State.getStatus()==3){
						                	zang.setVisibility(View.GONE);
						                	xiu.setVisibility(View.VISIBLE);
						                }// HouseStatus = 23 脏且修的房态
						                else if(house_State.getStatus()==23){
						                	zang.setVisibility(View.VISIBLE);
						                	xiu.setVisibility(View.VISIBLE);
						                }
						                
						                // house_State is final, so each click handler captures its
						                // own room's id.
						                ll.setOnClickListener(new View.OnClickListener() {
						                	
											@Override
											public void onClick(View v) {
												Bundle bun=new Bundle();
												bun.putLong("roomNumber", house_State.getRoomNumberId());
												ActivityJump.jumpActivity(HouseStateActivity.this, SendTaskActivity.class, bun);
											}
										});
						                    linear.addView(ll);
						 	}
						  horizontalScrollView.addView(linear);
						  // The rows read houseState when they are drawn, so an existing adapter
						  // only needs a redraw.
						  if(adapter_housestate!=null) adapter_housestate.notifyDataSetChanged();
				}
				
			}
			
		});
		 
		
		//获取房间计数 和日期
		 
		new HouseStateUtil().getHouseCount(Web.getgUserID(), premisesId, startTime,new OnResultListener() {
			
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				// Day rows for the window; setadapter builds the grid once the orders are also
				// present.
				if(isSuccess){
					load_count++;
		 			houseCount.clear();
		 			houseCount=(List<HouseCount>) obj;
					setadapter();
				}else{
					ShowDialog.hideWaitting();
					Toast.makeText(HouseStateActivity.this, (String)obj, Toast.LENGTH_SHORT).show();
				}
			}
		});
		 
 		 
		//获取订单现有的订单
   	 	new HouseOrderUtil().getHouseOrderList(Web.getgUserID(), premisesId, startTime,new OnResultListener() {
			
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if(isSuccess){
					 load_count++;
		 			houseOrder.clear();
		 			houseOrder=(List<HouseOrderList>) obj;
		 			// array_ps gets one slot per order before any row is drawn; getView fills the
		 			// slots.
		 			array_ps=new int [houseOrder.size()];
		 			if(houseOrder!=null&&houseOrder.size()!=0){
		 				// sets_time adds the MM/dd strings and night counts that getView matches
		 				// against the day rows.
		 				sets_time();
		 			}
 		 			
					setadapter();
				}else{
					ShowDialog.hideWaitting();
					Toast.makeText(HouseStateActivity.this, (String)obj, Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
    /**
     * Runs after onCreate and on every return to this screen, so the current mode is reloaded each
     * time. The premises comes from CommonUtil, which the premises picker also writes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        premisesId=CommonUtil.premisesId;
    	premisesName=CommonUtil.premisesName;
    if(select==Small){
    	longyear.setVisibility(View.INVISIBLE);
    	initShortData();
    }else{
    	longyear.setVisibility(View.VISIBLE);
    	initLongData();
    }
       
    }
	/**
	 * 给单个物业的列表设置适配器
	 */
	private void setadapter() {
		// Builds a new adapter once day counts exist and orders are non-null. It runs after each
		// of the two counted callbacks, and the waiting dialog closes only when both have
		// succeeded.
		if(houseCount!=null&&houseCount.size()!=0&&houseOrder!=null){
			// The old rows go with the old adapter, so the header drops their observers.
			((MyHScrollView) horizontalScrollView).RemoveAllScrollViewObservers();
			adapter_housestate = new HouseStateAdapter();
			listView.setAdapter(adapter_housestate);
			System.out.println("------------");
		}
	
		if(load_count==2&&adapter_housestate!=null){
	  		ShowDialog. hideWaitting();
	  	}
		
	}
    /**
     * 处理订单日期
     */
    private void sets_time() {
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < houseOrder.size(); i++) {
        	HouseOrderList h = houseOrder.get(i);
            cal.setTimeInMillis(h.getCheckInTime());
            String in_m,in_d;
            // Calendar months run from 0, hence the +1; values below 10 get a leading zero, so
            // month 3 and day 5 give 03/05.
            in_m = (cal.get(Calendar.MONTH) + 1) < 10 ? "0" + (cal.get(Calendar.MONTH) + 1) : "" + (cal.get(Calendar.MONTH) + 1);
            in_d = cal.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + cal.get(Calendar.DAY_OF_MONTH) : "" + cal.get(Calendar.DAY_OF_MONTH);
            h.setS_checkInTime(in_m + "/" + in_d);

            cal.setTimeInMillis(h.getCheckOutTime());
            String out_m,out_d;
            out_m = (cal.get(Calendar.MONTH) + 1) < 10 ? "0" + (cal.get(Calendar.MONTH) + 1) : "" + (cal.get(Calendar.MONTH) + 1);
            out_d = cal.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + cal.get(Calendar.DAY_OF_MONTH) : "" + cal.get(Calendar.DAY_OF_MONTH);
            h.setS_checkOutTime(out_m + "/" + out_d);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
           int days= SpecialCalendar.getdisDays(sdf.format(new Date(h.getCheckInTime())),sdf.format(new Date(h.getCheckOutTime())));
            h.setDays(days);
            System.out.println(h.getS_checkInTime()+"/"+h.getS_checkOutTime()+"/"+h.getReservePerson()+h.getDays());
        }
    }
	
	 /**
	  * Short-term grid adapter: one list row per entry in houseCount, each holding a horizontal
	  * strip with one cell per room in houseState. It reads the activity's fields directly, so a
	  * row shows whatever those lists hold when it is drawn.
	  */
	 class HouseStateAdapter extends BaseAdapter{

		
		
		 public HouseStateAdapter() {
		  }

		@Override
		public int getCount() {
			return houseCount.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds the whole strip of room cells anew on every call, even for a recycled row view;
		 * only the scroll wiring stays with the view holder.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoder viewHoder;
		 if(convertView == null)
         {
			 viewHoder = new ViewHoder();
			 
			 convertView = LayoutInflater.from(HouseStateActivity.this).inflate(R.layout.housestate_list_item, null);
			
			 viewHoder.horizontalScrollView_item_excel_chart = (MyHScrollView)convertView.findViewById(R.id.horizontalScrollView_excel);
			 // Every row points at the single header scroll view in toplayout.
			 viewHoder.headSrcrollView = (MyHScrollView)toplayout.findViewById(R.id.horizontalScrollView_excel);
			 viewHoder.data=(TextView) convertView.findViewById(R.id.date);
			 viewHoder.week=(TextView) convertView.findViewById(R.id.week);
			 viewHoder.count=(TextView) convertView.findViewById(R.id.count);
			 convertView.setTag(viewHoder);
			 // Scrolling the header moves this row, and scrolling the row moves the header. This
			 // keeps every row aligned with the header. Registered once, when the row view is made.
			 viewHoder.headSrcrollView.AddScrollViewObserver(new ScrollViewObserverImp( viewHoder.horizontalScrollView_item_excel_chart));
			 // Besides the two cross links, this observer makes the row follow its own scroll
			 // events.
			 viewHoder.horizontalScrollView_item_excel_chart.AddScrollViewObserver(new ScrollViewObserverImp( viewHoder.horizontalScrollView_item_excel_chart));
			 viewHoder.horizontalScrollView_item_excel_chart.AddScrollViewObserver(new ScrollViewObserverImp( viewHoder.headSrcrollView));
			 
         }else{
        	 viewHoder = (ViewHoder) convertView.getTag();
         }
		 final HouseCount house_Count=houseCount.get(position);
		 // isDay 1 marks today's row.
		 if(house_Count.getIsDay()==1){
			 viewHoder.data.setTextColor(getResources().getColor(R.color.order_text_red));
			 viewHoder.week.setTextColor(getResources().getColor(R.color.order_text_red));
			 viewHoder.count.setTextColor(getResources().getColor(R.color.order_text_red));
		 }else{
			 viewHoder.data.setTextColor(getResources().getColor(R.color.login_edit_text));
			 viewHoder.week.setTextColor(getResources().getColor(R.color.login_help));
			 viewHoder.count.setTextColor(getResources().getColor(R.color.login_help));
		 }
		 viewHoder.data.setText(house_Count.getTime()); 
		 viewHoder.week.setText(house_Count.getWeek());
		 viewHoder.count.setText(house_Count.getRoomCount()+"间");
		 
		 /**创建线性布局**/
	       LinearLayout linear = new LinearLayout(HouseStateActivity.this);
	        linear.setOrientation(LinearLayout.HORIZONTAL);
	        linear.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	        linear.setFocusable(false);
		 // One cell per room in houseState, in the same order as the header cells, so the columns
		 // line up.
		 for(int i=0;i<houseState.size();i++){
		        final  int	houseIndex=i;
		               /**创建线性布局**/
	
	               final LinearLayout ll =(LinearLayout) LayoutInflater.from(HouseStateActivity.this).inflate(R.layout.myhscrollview_item_text, null);
	               // The tag marks the cell as free; it becomes isOrder when an order covers this
	               // day, which decides the click handler below.
	               ll.setTag("noOrder");
	                 TextView orderName=(TextView) ll.findViewById(R.id.orderName);
	                 TextView orderResour=(TextView) ll.findViewById(R.id.orderResour);
	                 ImageView orderImg=(ImageView) ll.findViewById(R.id.orderImg);
	              final   LinearLayout showitem=(LinearLayout) ll.findViewById(R.id.showitem);
	                 // Today's row gets a shaded background in every free cell.
	                 if(house_Count.getIsDay()==1){
	                	 ll.setBackgroundColor(getResources().getColor(R.color.housestate_bg));
	                 }else{
	                	 ll.setBackgroundColor(getResources().getColor(R.color.white));
	                 }
	                 View heng=ll.findViewById(R.id.line_heng);
	                 
	                 //计算订单在列表中的开始位置
	                 for(int j=0;j<houseOrder.size();j++){
	                	 // For each order of room i, the day rows are scanned. A check-in match
	                	 // sets the start row. If instead the check-out falls on row k before the
	                	 // order's end, the order is treated as starting at row 0 with k nights.
	                	 // For example, a 5-night order that checks out on row 2 then covers rows
	                	 // 0 and 1.
	                	 if(houseOrder.get(j).getRoomNumberId()==houseState.get(i).getRoomNumberId()){
	                		for(int countIndex=0;countIndex<houseCount.size();countIndex++){
	                		 if(houseOrder.get(j).getS_checkInTime().equals(houseCount.get(countIndex).getTime()) ){
	                			 array_ps[j]=countIndex;
	                		 }else if( houseOrder.get(j).getS_checkOutTime().equals(houseCount.get(countIndex).getTime()) &&countIndex<houseOrder.get(j).getDays()){
	                			 array_ps[j]=0;
	                			 houseOrder.get(j).setDays(countIndex);
	                		 }
	                		}
	                		 
	                	 }
	                	 
	                 }
	                 //解析订单
	                 for(int j=0;j<houseOrder.size();j++){
	                	 final HouseOrderList order=houseOrder.get(j);
	                	 final int orderStartPos = array_ps[j];
	                	 // A cell belongs to order j when the room matches and the row lies in
	                	 // [start, start + days); start 3 with 2 nights covers rows 3 and 4.
	                	 if(houseOrder.get(j).getRoomNumberId() == houseState.get(i).getRoomNumberId() &&
		                		position >= array_ps[j] &&
		                		position < array_ps[j] + houseOrder.get(j).getDays()
		                		) {
	                         /**设置数据另外的部分visibility ,需要把人名和订单来源设置**/
	                         if (position == array_ps[j]) {
	                             // Only the order's first row shows the guest name and source.
	                             showitem.setVisibility(View.VISIBLE);
	                             orderName.setText(houseOrder.get(j).getReservePerson());
	                             orderResour.setText(houseOrder.get(j).getSource());
	                         }
	                        
	                         /**设置订单状态，背景颜色，字体颜色和左上角的图标**/
	                         if (houseOrder.get(j).getStatus() == 3) { 
	                         	orderName.setTextColor(getResources().getColor(R.color.login_edit_text));
	                             orderResour.setTextColor(getResources().getColor(R.color.login_help));
	                         	ll.setBackgroundResource(R.color.house_state_1);
	                         	  heng.setBackgroundResource(R.color.house_state_1);
	                         	orderImg.setImageResource(R.drawable.stateicon2);
	                         } else if (houseOrder.get(j).getStatus() == 2) {
	                         	orderName.setTextColor(getResources().getColor(R.color.white));
	                             orderResour.setTextColor(getResources().getColor(R.color.white));
	                            ll.setBackgroundResource(R.color.house_state_2);
	                         	  heng.setBackgroundResource(R.color.house_state_2);
	                         	orderImg.setImageResource(R.drawable.stateicon3);
	                         } else {
	                         	orderName.setTextColor(getResources().getColor(R.color.white));
	                             orderResour.setTextColor(getResources().getColor(R.color.white));
	                         	    ll.setBackgroundResource(R.color.house_state);
	                                heng.setBackgroundResource(R.color.house_state);
	                         	orderImg.setImageResource(R.drawable.stateicon1);
	                         }
	                         // For start 3 and 2 nights the last row is 3 + 2 - 1 = 4, which gets
	                         // the separator colour below.
	                         int	startIndex=array_ps[j];
	                                 //订单的最后一天显示分隔线
	                                 if (position == startIndex + houseOrder.get(j).getDays() - 1) {
	                                 	  heng.setBackgroundResource(R.color.login_edit_line);
	                                 }
	                       
	                         ll.setTag("isOrder");
	                         
	                         // When several orders of one room cover a cell, each match replaces
	                         // the click handler, so the last matching order in houseOrder wins.
	                         ll.setOnClickListener(new View.OnClickListener() {
	                             @Override
	                             public void onClick(View v) {
	                               if(v.getTag().equals("isOrder")){ 
									Bundle bun=new Bundle();
									bun.putInt("state", order.getStatus());
									int day=0;
									// istoday is 1 when the order starts on or before today's row
									// and 2 when it starts later; orderStartPos is the start row
									// captured when the cell was drawn.
									if(orderStartPos<=today_position){
										day=1;
									}else{
										day=2;
									}
								
									bun.putInt("istoday", day);
						 				bun.putString("orderId", order.getMerchantOrderId());
						 				bun.putString("premisesName", premisesName);
					 					ActivityJump.jumpActivity(HouseStateActivity.this, CopyOfOrderCheck.class, bun);
			               	            }
			           }
	                     });
	                       
	                   }
	                 
	                 }if(ll.getTag().equals("noOrder")){
	                	ll.setOnClickListener(new View.OnClickListener() {
	                   	 
		                     @Override
		                     public void onClick(View v) {
		                    	 // A room without a name, or with id 0, shows a toast instead.
		                    	 if(houseState.get(houseIndex).getRoomName()!=null&&houseState.get(houseIndex).getRoomNumberId()!=0){
		                    			Bundle bun = new Bundle();
 		                    			bun.putInt("state", 1);
		                    			bun.putLong("RoomNumberId", houseState.get(houseIndex).getRoomNumberId());
		                    			bun.putString("RoomName",houseState.get(houseIndex).getRoomName());
		                    			bun.putLong("houseId", houseState.get(houseIndex).getHouseId());
		                    			// The check-in value passed on is this row's date string,
		                    			// in the same form as HouseCount.getTime(), with the row's year
		                    			// counted from the window's start date.
		                    			bun.putString("checkintime", houseCount.get(position).getTime());
		                    			// Calendar is lenient by default, so day + position past
		                    			// the month's end rolls over. Starting on the
		                    			// second-to-last day of the year, position 3 lands on the
		                    			// second day of the next year, and checkinyear carries
		                    			// that year.
		                    			Calendar rowDay = Calendar.getInstance();
		                    			rowDay.set(year, month - 1, day + position);
		                    			bun.putInt("checkinyear", rowDay.get(Calendar.YEAR));
		                    			bun.putString("premisesName", chosenPremisesName);
		                    			ActivityJump.jumpActivity(HouseStateActivity.this, SetOrderActivity.class, bun);
	                    	 }else{
	                    		 ToastShow.showCustomToast("该房间没有房号！");
	                    	 }
		                     }
		                 });
	                    }

	                    linear.addView(ll);
		               
		 	}
			 // The row's strip is replaced every time, so no old cells remain in a recycled view.
			 viewHoder.horizontalScrollView_item_excel_chart.removeAllViews();
            viewHoder.horizontalScrollView_item_excel_chart.addView(linear);
		    return convertView;
		}
		
	}
	 /**
	  * Caches one short-term row's views, so a recycled row skips the lookups and keeps its scroll
	  * observers.
	  */
	 public class ViewHoder{
		 TextView data;
		 TextView week;
		 TextView count;
	       MyHScrollView horizontalScrollView_item_excel_chart;
	        MyHScrollView headSrcrollView;
	        TextView host_top_bar_title;
	    } 
	 
	 
	 /**
	  * 数据滚动
	  */
	 class ScrollViewObserverImp implements ScrollViewObserver {
	     /**
	      * The scroll view this observer drives; on each scroll change it is smooth-scrolled to
	      * the same x and y offsets.
	      */
	     MyHScrollView mScrollViewArg;

	     public ScrollViewObserverImp(MyHScrollView scrollViewar) {
	         mScrollViewArg = scrollViewar;
	     }

	     @Override
	     public void onScrollChanged(int l, int t, int oldl, int oldt) {
	         mScrollViewArg.smoothScrollTo(l, t);
	     }

	 }
	  /**
	     * 当选中，或者点击事件的时候触发
	     */
	    @Override
	    public void onClick(View v) {
	        // back closes the screen, the title opens the premises picker, and rl_qiehuan opens
	        // the mode dialog. The right image opens a date picker in the short-term view or the
	        // year picker in the long-term view.
	        switch (v.getId()) {
	            case R.id.back:
	                finish();
	                break;
	            case R.id.ll_title:{
	            	changePermises();
	            }break;
	            case R.id.rl_qiehuan:{
	            	showModeDialog();
	            }break;
	            case R.id.rightimg:
	            	if(select==Small){
	            	// The picker starts at the current window start, and Datelistener handles the
	            	// chosen date.
	            	CalendarUtil.showCalendarDialog(year, month, day, this, Datelistener,"选择一个日期,显示30天之后的房态");
	            	}else{
	            		ChooseYear();
	            	}
	            break;
	            default:
	                break;
	              
	        }
	    }

	    /**
	     * Shows yearlist in a dialog. Picking a year stores it in changzuyear and reloads the
	     * long-term data; the cancel button only closes the dialog. yeardialog is assigned below
	     * before it is shown, so both handlers can dismiss it.
	     */
	    private void ChooseYear() {
	    	View view=LayoutInflater.from(this).inflate(R.layout.choose_year,null);
	    	ListView lv_year=(ListView)view.findViewById(R.id.lv_year);
	    	YearAdapter adapter=new YearAdapter(this,yearlist);
	    	lv_year.setAdapter(adapter);
	    	Button btn=(Button) view.findViewById(R.id.btn_cancle);
	    	btn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					yeardialog.dismiss();
				}
			});
	    	lv_year.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Only the long-term year changes. year, month and day still drive the
					// short-term view, and month the highlighted row below.
					changzuyear=yearlist.get(position);
					yeardialog.dismiss();
					initLongData();
				}
			});
	    	AlertDialog.Builder bulider=new AlertDialog.Builder(this);
    		yeardialog=bulider.create();
    		yeardialog.setView(view, 0, 0, 0, 0);
    		yeardialog.show();
			
		}

		/**
	     * 显示切换房态的dialog
	     */
	    private void showModeDialog() {
	    	View view = LayoutInflater.from(this).inflate(R.layout.change_status, null);
    		AlertDialog.Builder bulider=new AlertDialog.Builder(this);
    		dialog=bulider.create();
    		dialog.setView(view, 0, 0, 0, 0);
    		RadioGroup group = (RadioGroup) view.findViewById(R.id.group);
    		RadioButton buttn1=(RadioButton) view.findViewById(R.id.button1);
    		RadioButton buttn2=(RadioButton) view.findViewById(R.id.button2);
    		  // The check is set before the listener is attached, so pre-checking does not trigger
    		  // a reload.
    		  if(select==Small){
    	            	buttn1.setChecked(true);  
    	            }else{
    	            	buttn2.setChecked(true);
    	            }
    		// Picking the other mode stores it, reloads that mode's data, sets the label and
    		// closes the dialog; tapping the already checked button fires no change.
    		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
    			
    			@Override
    			public void onCheckedChanged(RadioGroup group, int checkedId) {
    				if(checkedId==R.id.button1){
    					select=Small;
    					initShortData();
    					host_top_bar_0.setText("短期\n房态");
    					dialog.cancel();
    				}else{
    					select=LONG;
    					host_top_bar_0.setText("长期房态");
    					initLongData();
    					dialog.cancel();
    				}
    				
    			}
    		});
    		dialog.show();
		}
	    
		/**
		 * monthOfYear from the picker is zero-based, hence the +1. The new date replaces year,
		 * month, day and startTime, then the current mode reloads. The long-term view sends
		 * startTime only to its room call; its yearly data still follows changzuyear.
		 */
		private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int myyear, int monthOfYear,
					int dayOfMonth) {
					day=dayOfMonth;
					 month=monthOfYear+1;
					year=myyear;
					startTime = year*10000+month*100+day;
		    	    if(select==Small){
		    	    	   initShortData();
		    	    }else{
		    	    	   initLongData();
		    	    }
				
			}
		};
		/**切换物业**/
		private void changePermises() {
			// Lists the permises from the intent. Picking one makes it current in the fields, the
			// title and CommonUtil, then reloads the current mode.
			final AlertDialog alertdialog = new AlertDialog.Builder(this).create();
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_permises, null);
			alertdialog.setView(view, 0, 0, 0, 0);
			ListView listview = (ListView)view.findViewById(R.id.permise_list);
			listview.setAdapter( new PermisesAdapterTo(this, permises));
			listview.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							premisesId = permises.get(position).getPremisesId();
							title.setText(permises.get(position).getPermisesName());
						    chosenPremisesName=permises.get(position).getPermisesName();
						    premisesName=permises.get(position).getPermisesName();
							  // CommonUtil is updated so that onResume keeps this choice when the
							  // screen returns.
							  CommonUtil.premisesId=  permises.get(position).getPremisesId();
							  CommonUtil.premisesName=  permises.get(position).getPermisesName();
							if(select==Small){
								initShortData();
							}else{
								initLongData();
							}
							
							alertdialog.cancel();
						}
					});
			alertdialog.show();
		}
		
	 /**
	  * Long-term grid adapter: always twelve rows, one per month of changzuyear, each with one
	  * cell per room in houselist. A cell shows booked room-nights and a bar sized by that month's
	  * share, and tapping it loads the room's month detail.
	  */
	 class HouseStateAdapterTo extends BaseAdapter{

			private List<HouseState> houselist;
			private List<MonthInfo> Monthlist;
			private List<List<AllMonthDetailInfo>> alllist;
			
			public HouseStateAdapterTo( List<HouseState> housestate,List<MonthInfo> monthlist,List<List<AllMonthDetailInfo>> alllist) {
			  super();
			  this.houselist=housestate; 
			  this.Monthlist=monthlist;
			  this.alllist=alllist;
			 }
			/**
			 * Swaps in new lists and redraws without recreating the adapter or its row views.
			 */
			public void setData( List<HouseState> housestate,List<MonthInfo> monthlist,List<List<AllMonthDetailInfo>> alllist){
				this.houselist=housestate;
				this.Monthlist=monthlist;
				this.alllist=alllist;
				notifyDataSetChanged();
			}
			@Override
			public int getCount() {
				// Fixed at twelve, so Monthlist must hold at least twelve entries.
				return 12;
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
			ViewHoderTo viewHoder;
			 if(convertView == null)
	         {
				 viewHoder = new ViewHoderTo();
				 
				 convertView = LayoutInflater.from(HouseStateActivity.this).inflate( R.layout.housestate_list_itemto, null);
				
				viewHoder.horizontalScrollView_item_excel_chart = (MyHScrollView)convertView.findViewById(R.id.horizontalScrollView_excel);
				viewHoder.headSrcrollView = (MyHScrollView)toplayout.findViewById(R.id.horizontalScrollView_excel);
				 viewHoder.month=(TextView) convertView.findViewById(R.id.month);
				 viewHoder.roomnightcount=(TextView) convertView.findViewById(R.id.roomnightcount);
				 convertView.setTag(viewHoder);
				 viewHoder.headSrcrollView.AddScrollViewObserver(new ScrollViewObserverImp( viewHoder.horizontalScrollView_item_excel_chart));
				 viewHoder.horizontalScrollView_item_excel_chart.AddScrollViewObserver(new ScrollViewObserverImp( viewHoder.horizontalScrollView_item_excel_chart));
				 viewHoder.horizontalScrollView_item_excel_chart.AddScrollViewObserver(new ScrollViewObserverImp( viewHoder.headSrcrollView));
				 
	         }else{
	        	 viewHoder = (ViewHoderTo) convertView.getTag();
	         }
			 // Row position 0 is the first month, so the labels run from 1 to 12.
			 viewHoder.month.setText((position+1)+"月份");
			 viewHoder.roomnightcount.setText(Monthlist.get(position).getSurplustotal()+"间夜");
			 
			 /**创建线性布局**/
			 LinearLayout	linear = new LinearLayout(HouseStateActivity.this);
			    linear.setOrientation(LinearLayout.HORIZONTAL);
			    linear.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			    linear.setFocusable(false);
			 for(int i=0;i<houselist.size();i++){
			               final  int houseIndex=i;
			               final LinearLayout ll =(LinearLayout) LayoutInflater.from(HouseStateActivity.this).inflate(R.layout.myhscrollview_item_textto, null);
			               TextView textordername=(TextView) ll.findViewById(R.id.orderName);
			               TextView textorderresource=(TextView) ll.findViewById(R.id.orderResour);
			        	  LinearLayout ll_progress=(LinearLayout)ll.findViewById(R.id.ll_progresss);
			        	   // Highlights the row whose month matches month, but only when changzuyear
			        	   // equals the year at start-up.
			        	   if(changzuyear==nowyear&&month==position+1){
			                	 ll.setBackgroundColor(getResources().getColor(R.color.housestate_bg));
			                 }
			        	   
			               // All twelve month lists are scanned, but only j equal to this row's
			               // month can match, so only alllist.get(position) affects the cell; a
			               // zero total leaves the cell empty.
			               for(int j=0;j<12;j++){
			             List<AllMonthDetailInfo> allmondetaillist=	alllist.get(j);
			              for(int k=0;k<allmondetaillist.size();k++){
			                    AllMonthDetailInfo allinfo=allmondetaillist.get(k);
			                    
			                if(allinfo.getRoomNumberId()==houselist.get(houseIndex).getRoomNumberId()&&j==position&&allinfo.getTotal()!=0){
			                	
			             
			                textordername.setText("已订");
			                textorderresource.setText(allinfo.getTotal()+"间夜");
			                // Days in this month of changzuyear, used as the full width of the bar.
			                int days=util.getDaysOfMonth(util.isLeapYear(changzuyear), (position+1));
			                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_progress.getLayoutParams();//取进度条当前的布局参数
			                // For example, 15 room-nights in a 30-day month fill half of the 70dp
			                // bar.
			                layoutParams.width = (int) (((double)allinfo.getTotal()/days)*DpToPxUtil.dip2px(HouseStateActivity.this, 70));// 按已订间夜占本月天数的比例设置宽度
			                ll_progress.setLayoutParams(layoutParams);
			                }
			                }
			            
			               }
			 	
			                    ll.setOnClickListener(new View.OnClickListener() {
			                   	 
				                     @Override
				                     public void onClick(View v) {
				                    	 // Rooms without a name, or with id 0, show a toast and
				                    	 // fetch nothing.
				                    	 if(houselist.get(houseIndex).getRoomName()!=null&&houselist.get(houseIndex).getRoomNumberId()!=0){
				                    		 
				                    		 String mon=null;
				                    		 // The month is zero-padded so the strings read
				                    		 // yyyyMMdd: row position 1 becomes 02.
				                    		 if(position+1<10){
				                    			 mon="0"+(position+1);
				                    		 }else{
				                    			 mon=""+(position+1);
				                    		 }
				                    		   String startime=changzuyear+mon+"01";
				                    		 
				                    		   // The day part is the last day that DaysUtil returns
				                    		   // for this month of changzuyear, appended without
				                    		   // padding.
				                    		   String endtime=changzuyear+mon+util.getDaysOfMonth(util.isLeapYear(changzuyear), (position+1));
				                    		 new GetAlljianyeshu(). getRoomDetail(Web.getgUserID(), houselist.get(houseIndex).getRoomNumberId(),startime,endtime,houselist.get(houseIndex).getHouseId(),new OnResultListener() {
												
												@Override
												public void onResult(boolean isSuccess, int errorCode, Object obj) {
													// On success the CloseTime list for that month is
													// shown in a DialogUtil dialog for this room; a
													// failure only shows a toast.
													if(isSuccess){
														List<CloseTime> list=(List<CloseTime>) obj;
				                    		 new DialogUtil(HouseStateActivity.this, CommonUtil.premisesName, houselist.get(houseIndex).getRoomNumberId(),
				                    				 houselist.get(houseIndex).getRoomName(), houselist.get(houseIndex).getHouseId(), changzuyear, (position+1), list).showDialog();
												}else{
													Toast.makeText(HouseStateActivity.this, "获取房态详情失败",Toast.LENGTH_SHORT).show();
												}
												
											}
				                    		 });
				                    	 }else{
				                    		 ToastShow.showCustomToast("该房间没有房号！");
				                    	 }
				                     }
				                 });

			                    linear.addView(ll);
			 	}
			 // Replaces the strip on each call, as the short-term adapter does.
			 viewHoder.horizontalScrollView_item_excel_chart.removeAllViews();
	         viewHoder.horizontalScrollView_item_excel_chart.addView(linear);
			    return convertView;
			}
			
		}
		 /**
		  * View holder for a month row, caching its labels and the two scroll views it links.
		  */
		 public class ViewHoderTo{
			 TextView month;
			 TextView roomnightcount;
		       MyHScrollView horizontalScrollView_item_excel_chart;
		        MyHScrollView headSrcrollView;
		    } 

}
