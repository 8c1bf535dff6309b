/*
 * Loads one merchant order by the id in the launching intent and shows its guest, room, dates,
 * price, payment rule and status, then lets the user cancel it, edit it, or check the guest in or
 * out. init runs on every onResume: it binds the views, requests the order detail from
 * MerchantOrderUtil, and in the callback fills detail, map and the check-in and check-out date
 * parts. onClick reads those fields, so the edit, check and cancel actions depend on that callback
 * having succeeded first. The wait dialog shown in onCreate is hidden when the callback returns,
 * whether or not the request succeeded.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.demo.OrderDetail;
import com.obnotia.xiaob.merchantOrder.MerchantOrderUtil;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.ShowDialog;
import com.obnotia.xiaob.util.SpecialCalendar;
import com.obnotia.xiaob.util.ToastShow;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Map;

/**
 * 获取订单详细信息
 */
public class CopyOfOrderCheck extends Activity implements
		android.view.View.OnClickListener {

	private DisplayImageOptions options;
	private TextView text_ruzhuname,text_ruzhumobile,righttext;
	private TextView text_orderdetailpermissname,orderdeatil_text_payrule;
	private TextView text_order_detail_likaitime,text_order_detail_ruzhutime;
	private TextView updateOrder,checkOrder,canleOrder;
	private ImageView img_lin1,img_lin2;
	private OrderDetail detail;
	/**
	 * state is the order status from the detail (1 booked, 2 checked in, 3 checked out, 4
	 * cancelled, as labelled below); the in_ and out_ fields hold calendar dates with 1-based
	 * months.
	 */
	private int state,in_year,in_month,in_day,out_year,out_month,out_day;
	/**
	 * Detail callback payload; its "detail", "correlation" and "customerList" entries are passed
	 * on to the next screens.
	 */
	private Map<String,Object> map;
	private Calendar calendar;
	private LinearLayout orderdetail_ll_payrule;
	private TextView payment_type;
	private TextView roomName;
	private TextView total; // 总计
	private TextView payment; // 支付方式
	private TextView proceeds; // 代理收益
	private TextView merchantOrder; // 订单号
	private String merchantOrderId;
	/**
	 * Read from the intent's "istoday" extra: 1 for an order starting today, 2 otherwise, and it
	 * only matters for status 1.
	 */
	private int isDay;//是否是当天单子
	
	/**
	 * The date parts start at zero and are filled only by the detail callback.
	 */
	public CopyOfOrderCheck() {
		in_year=0;
		in_month=0;
		in_day=0;
		out_year=0;
		out_month=0;
		out_day=0;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XiaoBApplication.addActivity(this);
		setContentView(R.layout.order_detail_activity);
		options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(5000))
				.handler(new Handler())
				.build();
		// Shared by the detail callback to break the check-out and check-in timestamps into parts.
		calendar =Calendar.getInstance();
		//显示进度条
        ShowDialog.showWaitting(CopyOfOrderCheck.this);
	}

	private void init() {
		orderdetail_ll_payrule=(LinearLayout)findViewById(R.id.orderdetail_ll_payrule);
		orderdeatil_text_payrule=(TextView)findViewById(R.id.orderdeatil_text_payrule);
		// The order id and day flag come from the launching intent and are read again on each
		// resume.
		isDay=getIntent().getExtras().getInt("istoday");
		merchantOrderId=getIntent().getExtras().getString("orderId");
		findViewById(R.id.close).setOnClickListener(this);
		canleOrder = (TextView) findViewById(R.id.canleOrder);
		updateOrder = (TextView) findViewById(R.id.updateOrder);
		checkOrder = (TextView) findViewById(R.id.checkOrder);
		payment_type = (TextView) findViewById(R.id.payment_type);
		roomName = (TextView) findViewById(R.id.roomName);
		total = (TextView) findViewById(R.id.total);
		payment = (TextView) findViewById(R.id.payment);
		proceeds = (TextView) findViewById(R.id.proceeds);
		merchantOrder = (TextView) findViewById(R.id.merchantOrderId);
		canleOrder.setOnClickListener(this);
		updateOrder.setOnClickListener(this);
		checkOrder.setOnClickListener(this);
		text_ruzhuname=(TextView) findViewById(R.id.text_ruzhuname);
		text_ruzhumobile=(TextView)findViewById(R.id.text_ruzhumobile);
		text_order_detail_likaitime=(TextView)findViewById(R.id.text_order_detail_likaitime);
		text_order_detail_ruzhutime=(TextView)findViewById(R.id.text_order_detail_ruzhutime);
		righttext=(TextView)findViewById(R.id.righttext);
		img_lin1=(ImageView)findViewById(R.id.img_line1);
		img_lin2=(ImageView)findViewById(R.id.img_line2);
		text_orderdetailpermissname=(TextView) findViewById(R.id.text_orderdetailpermissname);
		// The request runs again on every resume, so coming back from the edit or check screens
		// refreshes the status and the buttons.
		new MerchantOrderUtil().getOrderDetail(Web.getgUserID(), merchantOrderId,
		        new OnResultListener() {
            		@SuppressWarnings("unchecked")
            		@Override
            		public void onResult(boolean isSuccess, int errorCode, Object obj) {
            		    if (isSuccess) {
            		        map = (Map<String, Object>) obj;
                			detail = (OrderDetail)map.get("detail");
                			state=detail.getStatus();
                			// Status picks the buttons: booked for today shows all three with
                			// checkOrder tagged "in", booked for a later day hides checkOrder,
                			// checked in tags it "out", and checked-out or cancelled orders keep
                			// only updateOrder, relabelled as a view action.
                			if(state==1){
                			righttext.setText("预订成功") ;
                				if(isDay==1){
                				//预订成功当天单子
                			    canleOrder.setVisibility(View.VISIBLE);
                                updateOrder.setVisibility(View.VISIBLE);
                                checkOrder.setVisibility(View.VISIBLE);
                                checkOrder.setText("办理入住");
                                checkOrder.setTag("in");
                				}else if(isDay==2){
	                				//预订成功非当天单子
	                				canleOrder.setVisibility(View.VISIBLE);
	                                updateOrder.setVisibility(View.VISIBLE);
	                                checkOrder.setVisibility(View.GONE); 
                				}
                			}else if(state==2){
                				//已入住
                				righttext.setText("已入住") ;
                				canleOrder.setVisibility(View.VISIBLE);
                                updateOrder.setVisibility(View.VISIBLE);
                                checkOrder.setVisibility(View.VISIBLE);
                                checkOrder.setText("办理退房");
                                checkOrder.setTag("out");
                			}else if(state==3){
                				righttext.setText("已退房") ;
                				img_lin1.setVisibility(View.GONE);
                    			img_lin2.setVisibility(View.GONE); 
                    			canleOrder.setVisibility(View.GONE);
                                checkOrder.setVisibility(View.GONE); 
                                updateOrder.setText("查看");
                                
                			}else if (state==4){
                				righttext.setText("已取消") ;
                				img_lin1.setVisibility(View.GONE);
                    			img_lin2.setVisibility(View.GONE); 
                    			canleOrder.setVisibility(View.GONE);
                                checkOrder.setVisibility(View.GONE); 
                                updateOrder.setText("查看");
                			}
                			// The toilet count is added only when present; 2 rooms and 1 hall read
                			// as name(2室1厅).
                			if(detail.getTollet()==null){
                				text_orderdetailpermissname.setText(""+detail.getPermisesName()+"("+detail.getHouse()+"室"+detail.getHall()+"厅"+")");
                			}else{
                				text_orderdetailpermissname.setText(""+detail.getPermisesName()+"("+detail.getHouse()+"室"+detail.getHall()+"厅"+detail.getTollet()+"卫"+")");
                			}
                			roomName.setText("入住："+detail.getRoomName());
                			// The cast drops the fraction, so 199.9 shows as ￥199.
                			total.setText("￥"+ (int)detail.getRentTotal());
                            proceeds.setText("¥"+ (int)detail.getProceeds());
                            merchantOrder.setText(""+merchantOrderId);
                            //离开日期
                			calendar.setTimeInMillis(detail.getCheckOutTime());
                			out_year = calendar.get(Calendar.YEAR);
    						out_month = calendar.get(Calendar.MONTH) + 1;
    						out_day = calendar.get(Calendar.DAY_OF_MONTH);
    						///入住日期
                			calendar.setTimeInMillis(detail.getCheckInTime());
    						in_year = calendar.get(Calendar.YEAR);
    						in_month = calendar.get(Calendar.MONTH) + 1;
    						in_day =calendar.get(Calendar.DAY_OF_MONTH);
    						// Each date is packed as year*10000+month*100+day, so month 3, day 7
    						// becomes year*10000+307, and both strings go to
    						// SpecialCalendar.getdisDays for the stay length in days.
    						int disDays=SpecialCalendar.getdisDays(""+(in_year*10000+in_month*100+in_day), ""+(out_year*10000+out_month*100+out_day));
                			//满30天是长租
                			if(disDays<30){
                				//短租
                				orderdetail_ll_payrule.setVisibility(View.GONE);
                			}else{
                				//长租
                				orderdetail_ll_payrule.setVisibility(View.VISIBLE);
                				// The pay rule is set only when both month counts are present;
                				// otherwise the row is shown with the text it already had. Payment
                				// 3 and pledge 1 gives 付3个月 押1个月, and 0 and 0 gives 付全款 无押金.
                				if(detail.getPaymentMonth()!=null&&detail.getPledgeMonth()!=null){//计算付款方式
                					if(detail.getPaymentMonth()==0){//付全款为0个月
                						if(detail.getPledgeMonth()==0){//押金为0个月
                							orderdeatil_text_payrule.setText("付全款"+" "+"无押金");
                						}else{
                							orderdeatil_text_payrule.setText("付全款"+" "+"押"+detail.getPledgeMonth()+"个月");
                						}
                					}else {//付款月数不为0
                						if(detail.getPledgeMonth()==0){//押金为0个月
                							orderdeatil_text_payrule.setText("付"+detail.getPaymentMonth()+"个月"+" "+"无押金");
                						}else{
                							orderdeatil_text_payrule.setText("付"+detail.getPaymentMonth()+"个月"+" "+"押"+detail.getPledgeMonth()+"个月");
                						}
                					}
                				}
                			}
                			//支付方式：1:在线支付;
                            //         2:前台现付
                			  if (detail.getModePayment() == 1) {
                			    if (disDays >= 30) {
                                  payment_type.setText("(长租在线支付价)");
                                } else {
                                  payment_type.setText("(日租在线支付价)");
                                }
                                payment.setText("在线支付");
                              } else if (detail.getModePayment() == 2) {
                                if (disDays >= 30) {
                                  payment_type.setText("(长租前台现付价)");
                                } else {
                                  payment_type.setText("(日租前台现付价)");
                                }
                                payment.setText("前台现付");
                              } 
                			text_ruzhuname.setText(detail.getReservePerson());
                			text_ruzhumobile.setText(""+detail.getReserveMobile());
                			text_order_detail_ruzhutime.setText(""+in_month+"/"+in_day+" "+"入住");
                			text_order_detail_likaitime.setText(""+out_month+"/"+out_day+" "+"离开");
                			
                		}
                		//结束显示进度条
                		ShowDialog.hideWaitting();
                		
            		}
            		
            });
		// Under a non-null Web.getSubuuid(), an account without key "15" in Web.getMaplist() gets
		// a grey, unclickable cancel button with a note that the permission is not enabled.
		if(Web.getSubuuid()!=null){
			if(Web.getMaplist().get("15")==null){
			canleOrder.setBackgroundColor(getResources().getColor(
					R.color.gray));
			canleOrder.setClickable(false);
			canleOrder.setText("取消订单\n(您尚未开通该权限)");
			canleOrder.setTextSize(14);
			canleOrder.setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();

	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// A fresh bundle is built per click and holds only what the chosen screen needs.
		Bundle bun = new Bundle();
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.updateOrder:
			// Nothing to open until the detail has loaded.
			if (map == null) {
				break;
			}
			// SetOrderActivity is opened with state 2 for every status, including the view-only
			// checked-out and cancelled orders.
			bun.putInt("state", 2);
			bun.putSerializable("order", detail);
            bun.putSerializable("correlation", (Serializable) map.get("correlation"));
            bun.putSerializable("customerList", (Serializable) map.get("customerList"));
			ActivityJump.jumpActivity(this, SetOrderActivity.class, bun);
			break;

		case R.id.checkOrder:
			// The tag set by the detail callback decides the target; with no tag, as before the
			// detail loads, nothing happens.
			if("in".equals(v.getTag())){
				bun.putSerializable("order", detail);
                bun.putSerializable("correlation", (Serializable) map.get("correlation"));
                bun.putSerializable("customerList", (Serializable) map.get("customerList"));
				ActivityJump.jumpActivity(this, CheckInActivity.class, bun);
			}else if("out".equals(v.getTag())){
				bun.putSerializable("order", detail);
                bun.putSerializable("correlation", (Serializable) map.get("correlation"));
				// Check-out gets the order and correlation but not the customer list.
				ActivityJump.jumpActivity(this, CheckOutActivity.class, bun);
			}
			
			break;

		case R.id.canleOrder:
            // Uses the same yyyymmdd packing as the day count above. Nothing is sent until the
            // detail has loaded.
            if (detail == null) {
                break;
            }
            // Dates are sent in the packed yyyymmdd form as numbers, not as timestamps.
            long startTime=in_year*10000+in_month*100+in_day;
            long endTime=out_year*10000+out_month*100+out_day;
			new MerchantOrderUtil().cancelOrder(detail.getHouseId(),
				        startTime, endTime, Web.getgUserID(), detail.getRoomNumberId(),
				        merchantOrderId, new OnResultListener() {
	                    @Override
	                    public void onResult(boolean isSuccess, int errorCode, Object obj) {
	                        // Only success shows a toast and closes the screen; a failure leaves
	                        // it open with no message.
	                        if (isSuccess) {
	                        	ToastShow.showCustomToast("订单已取消");
	                        	finish();
	                        }
	                    }
	                });
		}
	}
}
