/*
 * Shows a check-out screen for one order passed in the launching Intent, with guest, room, payment
 * mode, stay dates and nights, and asks the server what is owed up to today so it can show a
 * refund or a balance due. Extra payment or charge entries are kept in list_correlation and shown
 * through CorrelationAdapter. They are added or edited by launching AddCorrelationActivity and
 * merging its result in onActivityResult. Saving sends the order id, remark, explanation and the
 * whole list to the server, and on success opens SendTaskActivity for the room and closes this
 * screen.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.demo.Correlation;
import com.obnotia.xiaob.demo.OrderDetail;
import com.obnotia.xiaob.merchantOrder.MerchantOrderUtil;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.CommonUtil;
import com.obnotia.xiaob.util.LingToLingYi;
import com.obnotia.xiaob.util.SpecialCalendar;
import com.obnotia.xiaob.view.NoScrollListView;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CheckOutActivity extends Activity implements View.OnClickListener{
	private Button checkout_config;
	private ImageView soure_img;
	private TextView name,houseIntro,roomName,total,payment,proceeds,payment_type;
	private EditText remark;
	private TextView in_time;
	private EditText explain;
	private NoScrollListView listview;
	private OrderDetail detail;
	/**
	 * Shared Calendar, used to split the stay dates in init and reset to the current time before
	 * the server total request and on save; the total callback reads it when it runs, not when it
	 * is created.
	 */
	private Calendar c;
	/**
	 * Stay dates with 1-based months, set once in init and read again later by the asynchronous
	 * total callback.
	 */
	private int in_year,in_month,in_day,out_year,out_month,out_day;
	private DisplayImageOptions options;
	/**
	 * Entries sent with the check-out; init replaces this list with the Intent's list when one is
	 * given.
	 */
	private List<Correlation> list_correlation=new ArrayList<Correlation>();
	private CorrelationAdapter correlation_adapter;
	private TextView des,des_price;
	/**
	 * Index of the entry being edited, set by an item's edit icon just before
	 * AddCorrelationActivity starts and read when it returns with the edit result code.
	 */
	private int corr_p;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XiaoBApplication.addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_checkout);
		// Images are cached on disk but not in memory, downsampled by powers of two and faded in
		// over five seconds.
		options = new DisplayImageOptions.Builder()//不设缓存  
                .cacheInMemory(false)  
                .cacheOnDisk(true)//设缓存  
                .considerExifParams(false)  
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)//以2的平方设置大小  
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(5000))//渐变显示  
                .handler(new Handler()).build();
		c=Calendar.getInstance();
		init();
	}
	private void init(){
		this.findViewById(R.id.close).setOnClickListener(this);
		checkout_config=(Button) this.findViewById(R.id.checkout_config);
		checkout_config.setOnClickListener(this);
		soure_img=(ImageView) this.findViewById(R.id.soure_img);
		name=(TextView) this.findViewById(R.id.name);
		houseIntro=(TextView) this.findViewById(R.id.houseIntro);
		payment_type=(TextView) this.findViewById(R.id.payment_type);
		roomName=(TextView) this.findViewById(R.id.roomName);
		total=(TextView) this.findViewById(R.id.total);
		payment=(TextView) this.findViewById(R.id.payment);
		proceeds=(TextView) this.findViewById(R.id.proceeds);
		in_time=(TextView) this.findViewById(R.id.in_time);
		explain=(EditText) this.findViewById(R.id.explain);
		remark=(EditText) this.findViewById(R.id.remark);
		// The launching Intent must carry extras holding an OrderDetail under order; without any
		// extras getExtras() returns null and this line throws.
		detail=(OrderDetail) this.getIntent().getExtras().getSerializable("order");
		// An absent correlation extra yields null, which is replaced by an empty list so the later
		// size checks and adds work.
		list_correlation=(List<Correlation>) this.getIntent().getExtras().getSerializable("correlation");
		if (list_correlation==null) {
			list_correlation=new ArrayList<Correlation>();
		}
		name.setText(detail.getReservePerson()+"("+detail.getReserveMobile()+")");
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (detail.getLogo()!=null) {
			imageLoader.displayImage(detail.getLogo(), soure_img, options);
		}
		houseIntro.setText(detail.getHouseIntro());
		roomName.setText("入住："+detail.getRoomName());
		// Casting to int drops any fractional part of the amount instead of rounding it.
		total.setText("￥"+(int) detail.getRentTotal());
		proceeds.setText("已收款"+(int) detail.getProceeds()+"元");
		
		// Calendar months start at 0, hence the +1 on each month.
		c.setTimeInMillis(detail.getCheckOutTime());
		out_year=c.get(Calendar.YEAR);
		out_month=c.get(Calendar.MONTH)+1;
		out_day=c.get(Calendar.DATE);
		
		c.setTimeInMillis(detail.getCheckInTime());
		in_year=c.get(Calendar.YEAR);
		in_month=c.get(Calendar.MONTH)+1;
		in_day=c.get(Calendar.DATE);
		
		// Nights between check-in and check-out, each date passed as a string of the year followed
		// by the month and day run through LingToLingYi.ZeroToZeroOne.
		int nights=SpecialCalendar.getdisDays(in_year+LingToLingYi.ZeroToZeroOne(in_month)+LingToLingYi.ZeroToZeroOne(in_day), out_year+LingToLingYi.ZeroToZeroOne(out_month)+LingToLingYi.ZeroToZeroOne(out_day));
		
		// Mode 1 is labelled online payment and mode 2 front-desk payment; stays of 30 nights or
		// more get the long-rent label. Any other mode leaves both views as the layout sets them.
		if (detail.getModePayment()==1) {
			if (nights>=30) {
				payment_type.setText("长租在线支付价");
			}else {
				payment_type.setText("日租在线支付价");
			}
			payment.setText("在线支付");
		}else if (detail.getModePayment()==2) {
			if (nights>=30) {
				payment_type.setText("长租前台现付价");
			}else {
				payment_type.setText("日租前台现付价");
			}
			payment.setText("前台现付");
		}
		
		
		
		in_time.setText(in_year+"-"+in_month+"-"+in_day+" 至 "+out_year+"-"+out_month+"-"+out_day+"  共"+nights+"晚");
		if (detail.getRemark()!=null) {
			remark.setText(detail.getRemark());
		}
		if (detail.getExplain()!=null) {
			explain.setText(detail.getExplain());
		}
		des=(TextView) this.findViewById(R.id.des);
		des_price=(TextView) this.findViewById(R.id.des_price);
		// Dates sent to the server are yyyymmdd integers, so year Y, month 3, day 5 becomes
		// Y*10000+305.
		c=Calendar.getInstance();
		// Asks the server for the total owed from check-in until today under the order's payment
		// mode and product.
		new MerchantOrderUtil().getTotal(detail.getHouseId(), in_year*10000+in_month*100+in_day, c.get(Calendar.YEAR)*10000+(c.get(Calendar.MONTH)+1)*100+c.get(Calendar.DATE), detail.getModePayment(), detail.getProductInfoId(), new OnResultListener() {
			
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if (isSuccess) {
					double totle=(Double) obj;
					// Days actually stayed, from check-in to today, using the same yyyymmdd form
					// passed as strings.
					int day=SpecialCalendar.getdisDays(in_year*10000+in_month*100+in_day+"", c.get(Calendar.YEAR)*10000+(c.get(Calendar.MONTH)+1)*100+c.get(Calendar.DATE)+"");
					des.setText(in_month+"/"+in_day+"入住，实住"+day+"天，￥"+(int)totle);
					// A positive difference is a refund and otherwise the shortfall is due:
					// proceeds 500 against a total of 320 shows a refund of 180, proceeds 300
					// against 320 shows 20 due, and equal amounts show 0 due.
					if (detail.getProceeds()-totle>0) {
						des_price.setText("需退款：￥"+((int)(detail.getProceeds()-totle)));
					}else {
						des_price.setText("待付：￥"+((int)(totle-detail.getProceeds())));
					}
				}
			}
		});

		
		System.out.println("+++"+list_correlation.size());
		listview=(NoScrollListView) this.findViewById(R.id.order_correlationlist);
		// The adapter is set only when there are entries; onActivityResult creates it when the
		// first entry is added.
		if (list_correlation!=null&&list_correlation.size()!=0) {
			correlation_adapter=new CorrelationAdapter();
			listview.setAdapter(correlation_adapter);
		}
		this.findViewById(R.id.add_correlation).setOnClickListener(this);
		
		
		//列表权限配置
		if (Web.getSubuuid() != null) {
			if (Web.getMaplist().get("11") == null) {
				checkout_config.setBackgroundColor(this.getResources().getColor(R.color.gray));
				checkout_config.setClickable(false);
				checkout_config.setText("保存(您尚未开通该权限)");
				checkout_config.setTextColor(this.getResources().getColor(R.color.black));
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;

		// The request code 1 is never checked on return; onActivityResult goes by the result code
		// only.
		case R.id.add_correlation:
			Intent intent=new Intent(CheckOutActivity.this,AddCorrelationActivity.class);
			Bundle bun=new Bundle();
			bun.putInt("from", 4);
			bun.putInt("code", AddCorrelationActivity.ADD);
			intent.putExtras(bun);
			startActivityForResult(intent, 1);
			break;
		case R.id.checkout_config:
			c=Calendar.getInstance();
			// A check-out time still in the future blocks saving and only shows a toast asking for
			// it to be changed to today.
			if (detail.getCheckOutTime()>System.currentTimeMillis()) {
				Toast.makeText(this,"退房时间修改为当日",Toast.LENGTH_LONG).show();
			}else {
				checkOut();
			}
			break;
		default:
			break;
		}
	}
	
	//退房
	private void checkOut(){
			new MerchantOrderUtil().checkOut(detail.getMerchantOrderId(), remark.getText().toString(), explain.getText().toString(), list_correlation, new OnResultListener() {
				
				@Override
				public void onResult(boolean isSuccess, int errorCode, Object obj) {
					if (isSuccess) {
						Toast.makeText(CheckOutActivity.this, "办理退房成功", Toast.LENGTH_LONG).show();
						Bundle bun=new Bundle();
						bun.putLong("roomNumber", detail.getRoomNumberId());
						// On success the room number id is handed to SendTaskActivity and this
						// screen closes; on failure the screen stays open so the save can be
						// retried.
						ActivityJump.jumpActivity(CheckOutActivity.this, SendTaskActivity.class, bun);
						finish();
					}else {
						Toast.makeText(CheckOutActivity.this, "办理退房失败", Toast.LENGTH_LONG).show();
					}
				}
			});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns without data, such as a cancelled AddCorrelationActivity, are ignored.
		if (data==null) {
			return;
		}
		Bundle bun;
		bun=data.getExtras();
		// correlation_back appends a new entry. correlation_back_edit overwrites the entry at
		// corr_p, which the edit icon set before launching.
		if (resultCode==CommonUtil.correlation_back) {
			long gatheringModeId=bun.getLong("gatheringModeId");
			String name=bun.getString("name");
			int correlationType=bun.getInt("correlationType");
			double totle=bun.getDouble("totle");
			String remark=bun.getString("remark");
			// getLong gives 0 when costId is missing, and that value is boxed into the Long.
			Long costId=bun.getLong("costId");
			list_correlation.add(new Correlation(totle, correlationType, gatheringModeId, name, remark, costId));
			if (correlation_adapter==null) {
				correlation_adapter=new CorrelationAdapter();
				listview.setAdapter(correlation_adapter);
			}else {
				correlation_adapter.notifyDataSetChanged();
			}
		}else if (resultCode==CommonUtil.correlation_back_edit) {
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
			
			if (correlation_adapter==null) {
				correlation_adapter=new CorrelationAdapter();
				listview.setAdapter(correlation_adapter);
			}else {
				correlation_adapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Reads list_correlation directly, so every change to the list must be followed by
	 * notifyDataSetChanged or a new adapter.
	 */
	class CorrelationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_correlation.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Correlation at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CorrelationViewHold hold=null;
			// Rows are recycled through the tag holder; the edit listener is attached again on
			// every bind so it captures the current position.
			if (convertView==null) {
				convertView=LayoutInflater.from(CheckOutActivity.this).inflate(R.layout.order_correlation_item, null);
				hold=new CorrelationViewHold();
				hold.correlation=(TextView) convertView.findViewById(R.id.correlation);
				hold.edit=(ImageView) convertView.findViewById(R.id.edit);
				convertView.setTag(hold);
			}else {
				hold=(CorrelationViewHold) convertView.getTag();
			}
			String s_type = null;
			// Type codes 1 to 5 map to the collection, refund, deposit, down payment and room
			// consumption labels.
			if (list_correlation.get(position).getCorrelationType() == 1) {
				s_type = "收款";
			} else if (list_correlation.get(position).getCorrelationType() == 2) {
				s_type = "退款";
			} else if (list_correlation.get(position).getCorrelationType() == 3) {
				s_type = "押金";
			} else if (list_correlation.get(position).getCorrelationType() == 4) {
				s_type = "定金";
			} else if (list_correlation.get(position).getCorrelationType() == 5) {
				s_type = "客房消费";
			}
			hold.edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sends the current entry for UPDATE; the result returns with
					// correlation_back_edit and is written back into list_correlation at corr_p.
					corr_p=position;
					Intent intent=new Intent(CheckOutActivity.this,AddCorrelationActivity.class);
					Bundle bun=new Bundle();
					bun.putInt("from", 4);
					bun.putInt("code", AddCorrelationActivity.UPDATE);
					bun.putSerializable("correlation",list_correlation.get(position));
					intent.putExtras(bun);
					startActivityForResult(intent, 1);
				}
			});
			hold.correlation.setText(s_type+"金额：￥"+((int)list_correlation.get(position).getTotal())+"\t\t\t"+s_type+"方式："+list_correlation.get(position).getName());
			return convertView;
		}
	}
	class CorrelationViewHold{
		TextView correlation;
		ImageView edit;
	}
}
