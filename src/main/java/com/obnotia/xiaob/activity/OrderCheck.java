/*
 * Shows one merchant order fetched by its id and offers cancel, edit, check-in or check-out
 * depending on the order's status and on whether it is today's or tomorrow's order. onCreate
 * builds the image options and a Calendar, then calls init, which reads the intent extras, binds
 * the views and requests the detail asynchronously. onResume calls init again, so the detail is
 * requested again each time the screen comes back. The success callback fills detail, map and the
 * six date fields, which onClick later reads to build the cancel request or the bundles for the
 * next screens.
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
import com.obnotia.xiaob.util.ReturnDialog;
import com.obnotia.xiaob.util.SpecialCalendar;
import com.obnotia.xiaob.util.ToastShow;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Map;

/**
 * 订单审核界面
 * 
 **/
public class OrderCheck extends Activity implements View.OnClickListener {
	// 入住、退房日期
	private int in_year = 0;
	private int in_month = 0;
	private int in_day = 0;
	private int out_year = 0;
	private int out_month = 0;
	private int out_day = 0;

	private ImageView soure_img;
	private TextView name, houseIntro, payment_type, roomName, total, payment,
			proceeds, merchantOrder, in_time, soure_name;
	private TextView checktext;
	private DisplayImageOptions options;
	/**
	 * Visibility of these three bars is set in the detail callback from state and isDay;
	 * checkOrder also gets the tag "in" or "out" there, which onClick uses to choose the next
	 * screen.
	 */
	private LinearLayout canleOrder, updateOrder, checkOrder;
    
	private int isDay;// 1 今日订单 2 次日订单
	/**
	 * Only the values 1, 2 and 3 change the bars; any other status leaves them as the layout
	 * defines.
	 */
	private int state;//订单状态 1待审核 2待退房 3历史订单

	private OrderDetail detail;
	/**
	 * Holds the callback result; the keys "detail", "correlation" and "customerList" are read from
	 * it.
	 */
	private Map<String, Object> map;

	private Calendar calendar;
	private String merchantOrderId;// 订单id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	   XiaoBApplication.addActivity(this);
		this.setContentView(R.layout.activity_check);
		// The logo loads with disk caching but no memory cache, power-of-two downsampling and a
		// 5000 ms fade-in.
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(false)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new FadeInBitmapDisplayer(5000))
				.handler(new Handler()).build();
		// This one Calendar is reused to convert both the check-out and the check-in timestamps.
		calendar = Calendar.getInstance();
		init();
	}

	private void init() {
		// The launching intent must carry extras; a missing "istoday" reads as 0, which matches
		// neither the today nor the tomorrow branch.
		isDay = getIntent().getExtras().getInt("istoday");
		merchantOrderId = getIntent().getExtras().getString("orderId");

		this.findViewById(R.id.close).setOnClickListener(this);
		canleOrder = (LinearLayout) this.findViewById(R.id.canleOrder);
		updateOrder = (LinearLayout) this.findViewById(R.id.updateOrder);
		checkOrder = (LinearLayout) this.findViewById(R.id.checkOrder);
		checktext = (TextView) this.findViewById(R.id.checktext);
		soure_img = (ImageView) findViewById(R.id.soure_img);
		name = (TextView) this.findViewById(R.id.name);
		houseIntro = (TextView) this.findViewById(R.id.houseIntro);
		payment_type = (TextView) this.findViewById(R.id.payment_type);
		roomName = (TextView) this.findViewById(R.id.roomName);
		total = (TextView) this.findViewById(R.id.total);
		payment = (TextView) this.findViewById(R.id.payment);
		proceeds = (TextView) this.findViewById(R.id.proceeds);
		merchantOrder = (TextView) this.findViewById(R.id.merchantOrderId);
		in_time = (TextView) this.findViewById(R.id.in_time);
		soure_name = (TextView) this.findViewById(R.id.soure_name);

		canleOrder.setOnClickListener(this);
		updateOrder.setOnClickListener(this);
		checkOrder.setOnClickListener(this);
		// The screen is updated only when isSuccess is true; on failure the views and fields stay
		// as they were.
		new MerchantOrderUtil().getOrderDetail(Web.getgUserID(), merchantOrderId,
				new OnResultListener() {
					@Override
					public void onResult(boolean isSuccess, int errorCode,
							Object obj) {
						if (isSuccess) {
							map = (Map<String, Object>) obj;
							detail = (OrderDetail) map.get("detail");
							state = detail.getStatus();
							// A pending order offers all three actions with a check-in label when
							// it is today's, but only cancel and edit when it is tomorrow's.
							if (state == 1) {
								if (isDay == 1) {
									canleOrder.setVisibility(View.VISIBLE);
									updateOrder.setVisibility(View.VISIBLE);
									checkOrder.setVisibility(View.VISIBLE);
									checktext.setText("办理入住");
									checkOrder.setTag("in");// 点击时据此判断需要跳转的界面
								} else if (isDay == 2) {
									canleOrder.setVisibility(View.VISIBLE);
									updateOrder.setVisibility(View.VISIBLE);
									checkOrder.setVisibility(View.GONE);
								}
							} else if (state == 2) {
								canleOrder.setVisibility(View.VISIBLE);
								updateOrder.setVisibility(View.VISIBLE);
								checkOrder.setVisibility(View.VISIBLE);
								checktext.setText("办理退房");
								checkOrder.setTag("out");// 点击时据此判断需要跳转的界面
							} else if (state == 3) {
								canleOrder.setVisibility(View.GONE);
								updateOrder.setVisibility(View.GONE);
								checkOrder.setVisibility(View.GONE);
							}

							name.setText(detail.getReservePerson() + "("
									+ detail.getReserveMobile() + ")");
							ImageLoader imageLoader = ImageLoader.getInstance();
							
							// A source with a logo shows the image and hides the source text;
							// without a logo the source name is shown instead.
							if (detail.getLogo() != null) {
								soure_img.setVisibility(View.VISIBLE);
								soure_name.setVisibility(View.GONE);
								imageLoader.displayImage(detail.getLogo(),
										soure_img, options);
							} else {
								soure_img.setVisibility(View.GONE);
								soure_name.setVisibility(View.VISIBLE);
								soure_name.setText(detail.getSource());
							}
							
							
							houseIntro.setText(detail.getHouseIntro());
							roomName.setText("入住：" + detail.getRoomName());
							// The int cast drops the fraction, so a total of 299.9 shows as ￥299.
							total.setText("￥"
									+ (int) detail.getRentTotal());
							proceeds.setText("已收款"
									+ (int) detail.getProceeds() + "元");
							merchantOrder.setText("订单号："
									+ merchantOrderId);
							// Both times are epoch milliseconds; Calendar months are zero-based,
							// hence the +1 so March is stored as 3.
							calendar.setTimeInMillis(detail.getCheckOutTime());
							out_year = calendar.get(Calendar.YEAR);
							out_month = calendar.get(Calendar.MONTH) + 1;
							out_day = calendar.get(Calendar.DAY_OF_MONTH);
							calendar.setTimeInMillis(detail.getCheckInTime());
							in_year = calendar.get(Calendar.YEAR);
							in_month = calendar.get(Calendar.MONTH) + 1;
							in_day = calendar.get(Calendar.DAY_OF_MONTH);
							int counts = 0;

							// yyyyMMdd
							String startTime = "" + (in_year * 10000 + in_month
									* 100 + in_day);
							String endTime = "" + (out_year * 10000 + out_month
									* 100 + out_day);
							// The night count drives both the 30-night label threshold and the
							// "共N晚" text.
							counts = SpecialCalendar.getdisDays(startTime,
									endTime);

							// Mode 1 is online payment and mode 2 is paying at the front desk; 30
							// or more nights is labelled long-stay, fewer is daily. Any other mode
							// leaves both texts unchanged.
							if (detail.getModePayment() == 1) {
								if (counts >= 30) {
									payment_type.setText("长租在线支付价");
								} else {
									payment_type.setText("日租在线支付价");
								}
								payment.setText("在线支付");
							} else if (detail.getModePayment() == 2) {
								if (counts >= 30) {
									payment_type.setText("长租前台现付价");
								} else {
									payment_type.setText("日租前台现付价");
								}
								payment.setText("前台现付");
							}
							// Months and days are not zero-padded, so the fifth of March shows as
							// "3-5".
							in_time.setText(in_year + "-" + in_month + "-"
									+ in_day + " 至 " + out_year + "-"
									+ out_month + "-" + out_day + "  共"
									+ counts + "晚");
						}
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly; it shows the confirm dialog with the same message as the
		// close button.
		ReturnDialog.showReturndialog(OrderCheck.this, "订单没有修改，确认要离开吗？");
	};

	@Override
	public void onClick(View v) {
		// One bundle serves whichever branch runs; each branch fills only the keys its target
		// screen reads.
		Bundle bun = new Bundle();
		switch (v.getId()) {
		case R.id.close:
			ReturnDialog.showReturndialog(OrderCheck.this, "订单没有修改，确认要离开吗？");
			break;
		case R.id.canleOrder:
			// Same yyyyMMdd packing as in the callback, but as long; before the detail has loaded
			// these fields are still 0.
			long startTime = in_year * 10000 + in_month * 100 + in_day;
			long endTime = out_year * 10000 + out_month * 100 + out_day;
			// Only on success does it show the toast and finish the screen; a failed cancel leaves
			// the screen open without a message.
			new MerchantOrderUtil().cancelOrder(detail.getHouseId(), startTime, endTime,
					Web.getgUserID(), detail.getRoomNumberId(),
					merchantOrderId, new OnResultListener() {
						@Override
						public void onResult(boolean isSuccess, int errorCode,
								Object obj) {
							if (isSuccess) {
								ToastShow.showCustomToast("订单已取消");
								OrderCheck.this.finish();
							}
						}
					});
			break;

		case R.id.updateOrder:
			// The edit screen receives state 2 along with the order, its correlation data and the
			// customer list.
			bun.putInt("state", 2);
			bun.putSerializable("order", detail);
			bun.putSerializable("correlation",
					(Serializable) map.get("correlation"));
			bun.putSerializable("customerList",
					(Serializable) map.get("customerList"));
			ActivityJump.jumpActivity(OrderCheck.this, SetOrderActivity.class,
					bun);
			break;

		case R.id.checkOrder:

			// The tag exists only after the callback set it, which happens for a pending order
			// today ("in") or an order awaiting check-out ("out").
			if (v.getTag().equals("in")) {
				bun.putSerializable("order", detail);
				bun.putSerializable("correlation",
						(Serializable) map.get("correlation"));
				bun.putSerializable("customerList",
						(Serializable) map.get("customerList"));
				ActivityJump.jumpActivity(OrderCheck.this,
						CheckInActivity.class, bun);
			} else if (v.getTag().equals("out")) {
				// Check-out receives the order and correlation data but, unlike check-in, not the
				// customer list.
				bun.putSerializable("order", detail);
				bun.putSerializable("correlation",
						(Serializable) map.get("correlation"));
				ActivityJump.jumpActivity(OrderCheck.this,
						CheckOutActivity.class, bun);
			}
			break;
		default:
			break;
		}
	}
}
