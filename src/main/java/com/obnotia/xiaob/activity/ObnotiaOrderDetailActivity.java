/*
 * Shows one merchant order fetched by id and lets the merchant confirm or reject it. onCreate
 * reads the order id and getData requests the order; only on a successful reply is info stored and
 * init run, which binds the views, registers the click handlers and fills the screen, including
 * which status label and action buttons appear. The confirm and reject dialogs share the dialog
 * and cancelReason fields and both go through changeOrderStatus, which finishes the screen once
 * the server reports success.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.bean.MamahoeOrderDetailInfoTo;
import com.obnotia.xiaob.merchantOrder.MerchantOrderUtil;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.MillsToDateUtil;
import com.obnotia.xiaob.util.ShowDialog;
import com.obnotia.xiaob.util.SpecialCalendar;
import com.obnotia.xiaob.web.util.OnResultListener;

import java.io.Serializable;

/**订单详情
 */
public class ObnotiaOrderDetailActivity extends Activity implements View.OnClickListener{
	private TextView text_longpayrule, text_orderId, text_payrule, text_modePayment, text_orderdetailpermissname, text_proname, text_order_detail_ruzhutime,
			text_order_detail_likaitime, text_roomnum, text_days, text_paymoney, text_kehuxuqiu, text_fapiaoxinxi, text_lianxi, text_name1,
			text_ruzhupeople, text_xiadanren, text_email, text_zongzujin, righttext;
	private RelativeLayout Rl_jiagemingxi, Rl_fapiaoxinxi, Rl_kehuxuqiu, Rl_zongzujin, Rl_zhifuguize;
	private ImageView img_zongjinlun, img_zhifuguizeline;
	private TextView btn_no,btn_yes;
	private ImageView img_userbg,img_userbg1,img_userbg2;
	private LinearLayout ll_btn,ll_tishi;
	private ImageView img_status;
	private LayoutInflater inflater;
	private EditText edit_remark;
	/**
	 * Reject-dialog choice from 1 to 3, equal to the ids that showNoDialog assigns to its radio
	 * buttons.
	 */
	private int cheked;
	/**
	 * Holds whichever dialog was opened last; the buttons in both dialogs dismiss through this
	 * field.
	 */
	private AlertDialog dialog;
	/**
	 * Null until getData succeeds; the click handlers that read it are registered only by init,
	 * after it is set.
	 */
	private MamahoeOrderDetailInfoTo info;
	private int nights;
	private Long orderId;
	private Button cancle,sure;
	/**
	 * Sent with every status change: reset to null by the confirm dialog and filled in by the
	 * reject dialog's choices.
	 */
	private String cancelReason;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XiaoBApplication.addActivity(this);
		setContentView(R.layout.mamahomeorder_detail_activity);
		inflater= LayoutInflater.from(this);
		// Bundle.getLong returns 0 when the key is absent, so a missing extra requests order 0.
		orderId = this.getIntent().getExtras().getLong("orderId");
		getData();
	}

	private void getData() {
		// The wait dialog is hidden in both branches of the reply below.
		ShowDialog.showWaitting(this);
		new MerchantOrderUtil().getObnotiaOrderDetail(orderId, new OnResultListener() {
			
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if (isSuccess) {
					info = (MamahoeOrderDetailInfoTo) obj;
					// init needs info set first, since it reads the order while binding the views.
					init();
					ShowDialog.hideWaitting();
				} else {
					// On failure obj carries the error text; init is not run, so no views are
					// filled and no handlers are registered.
					Toast.makeText(ObnotiaOrderDetailActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
					ShowDialog.hideWaitting();
				}
			}
		});

	}

	private void init() {
		// The close handler is registered here rather than in onCreate, so it exists only once the
		// order has loaded.
		findViewById(R.id.close).setOnClickListener(this);
		text_longpayrule=(TextView) findViewById(R.id.text_longpayrule);
		text_name1 = (TextView) findViewById(R.id.text_name1);
		Rl_zongzujin = (RelativeLayout) findViewById(R.id.Rl_zongzujin);
		Rl_zhifuguize = (RelativeLayout) findViewById(R.id.Rl_zhifuguize);
		text_zongzujin = (TextView) findViewById(R.id.text_zongzujin);
		img_zongjinlun = (ImageView) findViewById(R.id.img_zongjinlun);
		img_zhifuguizeline = (ImageView) findViewById(R.id.img_zhifuguizeline);
		righttext=(TextView) findViewById(R.id.righttext);
		Rl_fapiaoxinxi = (RelativeLayout) this.findViewById(R.id.Rl_fapiaoxinxi);
		Rl_kehuxuqiu = (RelativeLayout) this.findViewById(R.id.Rl_kehuxuqiu);
		Rl_jiagemingxi = (RelativeLayout) findViewById(R.id.Rl_jiagemingxi);
		Rl_jiagemingxi.setOnClickListener(this);
		Rl_fapiaoxinxi.setOnClickListener(this);
		Rl_kehuxuqiu.setOnClickListener(this);
		text_orderId = (TextView) findViewById(R.id.text_orderId);
		text_payrule = (TextView) findViewById(R.id.text_payrule);
		text_modePayment = (TextView) findViewById(R.id.text_modePayment);
		text_orderdetailpermissname = (TextView) findViewById(R.id.text_orderdetailpermissname);
		text_proname = (TextView) findViewById(R.id.text_proname);
		text_order_detail_ruzhutime = (TextView) findViewById(R.id.text_order_detail_ruzhutime);
		text_order_detail_likaitime = (TextView) findViewById(R.id.text_order_detail_likaitime);
		text_roomnum = (TextView) findViewById(R.id.text_roomnum);
		text_days = (TextView) findViewById(R.id.text_days);
		text_paymoney = (TextView) findViewById(R.id.text_paymoney);
		text_kehuxuqiu = (TextView) findViewById(R.id.text_kehuxuqiu);
		text_fapiaoxinxi = (TextView) findViewById(R.id.text_fapiaoxinxi);
		text_ruzhupeople = (TextView) findViewById(R.id.text_ruzhupeople);
		text_xiadanren = (TextView) findViewById(R.id.text_xiadanren);
		text_lianxi = (TextView) findViewById(R.id.text_lianxi);
		text_lianxi.setOnClickListener(this);
		text_email = (TextView) findViewById(R.id.text_email);
		btn_no = (TextView) findViewById(R.id.btn_no);
		btn_yes = (TextView) findViewById(R.id.btn_yes);
		btn_no.setOnClickListener(this);
		btn_yes.setOnClickListener(this);
		img_userbg=(ImageView) findViewById(R.id.img_userbg);
		img_userbg1=(ImageView) findViewById(R.id.img_userbg1);
		img_userbg2=(ImageView) findViewById(R.id.img_userbg2);
		ll_btn=(LinearLayout) findViewById(R.id.ll_btn);
		ll_tishi=(LinearLayout) findViewById(R.id.ll_tishi);
		img_status=(ImageView) findViewById(R.id.img_status);
		
		text_orderId.setText(info.getOrderId() + "");
		String room = null;
		// Builds a room summary from nonzero counts only: house 2, hall 1, toilet 0 gives "2房1厅";
		// if all are null or zero, room stays null and the name is shown without brackets.
		if (info.getHouse() != null && info.getHouse() != 0) {
			room = info.getHouse() + "房";
		}
		if (info.getHall() != null && info.getHall() != 0) {
			room = (room == null ? "" : room) + info.getHall() + "厅";
		}
		if (info.getToilet() != null && info.getToilet() != 0) {
			room = (room == null ? "" : room) + info.getToilet() + "卫";
		}
		if (room != null) {
			text_orderdetailpermissname.setText(info.getPermisesName() + "(" + room + ")");
		} else {
			text_orderdetailpermissname.setText(info.getPermisesName());
		}
		text_proname.setText(info.getProductInfoName());
		// Maps 1 to deposit, 2 to balance, 3 to full payment and 4 to receipt; any other value
		// leaves the layout's text.
		if (info.getOrderDesc() == 1) {
			text_payrule.setText("订金");
		} else if (info.getOrderDesc() == 2) {
			text_payrule.setText("余款");
		} else if (info.getOrderDesc() == 3) {
			text_payrule.setText("全款");
		} else if (info.getOrderDesc() == 4) {
			text_payrule.setText("收款");
		}

		// 1 means prepaid to the platform and 2 means paid at the front desk; other values leave
		// the layout's text.
		if (info.getModePayment() == 1) {
			text_modePayment.setText("预付给Acmestay平台");
		} else if (info.getModePayment() == 2) {
			text_modePayment.setText("前台现付");
		}

		// The check-in value is turned to a string, parsed to milliseconds and formatted again
		// with the "入住" (check-in) suffix; check-out gets the same treatment.
		text_order_detail_ruzhutime.setText(MillsToDateUtil.millToDate(MillsToDateUtil.DateToMillTo(info.getCheckInTime().toString()))
				+ "入住");
		text_order_detail_likaitime.setText(MillsToDateUtil.millToDate(MillsToDateUtil.DateToMillTo((info.getCheckOutTime().toString())))
				+ "退房");

		text_roomnum.setText("预订" + info.getRommNum() + "套");

		// Nights are counted from the string forms of the two times and kept in the nights field.
		nights = SpecialCalendar.getdisDays(info.getCheckInTime() + "", info.getCheckOutTime() + "");

		text_days.setText("共住" + nights + "晚");

		// Only null becomes "无" (none); an empty string is shown as is.
		if (info.getRequirements() == null) {
			text_kehuxuqiu.setText("无");
		} else {
			text_kehuxuqiu.setText(info.getRequirements());
		}

		if (info.getInvoiceTitle() == null) {
			text_fapiaoxinxi.setText("无");
		} else {
			text_fapiaoxinxi.setText(info.getInvoiceTitle());
		}

		// Shows the first entry in the order's person list as the occupant.
		text_ruzhupeople.setText(info.getOrderPerson().get(0).getName());
		text_xiadanren.setText(info.getOrderAnName());
		
		
		
		if(info.getEmail()!=null){
			text_email.setText("***"+info.getEmail().substring(2, info.getEmail().length()));
		}
		
		// The second setText overrides the first when there is no pledge: payment 3 and pledge 1
		// give "付3个月押1个月", payment 3 and pledge 0 give "付3个月无押金", and payment 0 means full payment
		// up front.
		if(info.getPaymentMonth()!=null){
			if(info.getPaymentMonth()==0){
				text_longpayrule.setText("付全款押"+info.getPledgeMonth()+"个月");
				if(info.getPledgeMonth()==0){
					text_longpayrule.setText("付全款无押金");
				}
			}else{
				text_longpayrule.setText("付"+info.getPaymentMonth()+"个月押"+info.getPledgeMonth()+"个月");
				if(info.getPledgeMonth()==0){
					text_longpayrule.setText("付"+info.getPaymentMonth()+"个月无押金");
				}
			}
			
		}
		// Type 1 shows the total as the whole rent; type 2 shows it as this payment, reveals the
		// total-rent and payment-rule rows and hides the price-detail row.
		if (info.getOrderType() == 1) {
			ll_tishi.setVisibility(View.GONE);
			text_name1.setText("总租金：");
			text_paymoney.setText("¥"+info.getTotal());
		} else if (info.getOrderType() == 2) {
			ll_tishi.setVisibility(View.VISIBLE);
			Rl_zongzujin.setVisibility(View.VISIBLE);
			Rl_zhifuguize.setVisibility(View.VISIBLE);
			img_zongjinlun.setVisibility(View.VISIBLE);
			img_zhifuguizeline.setVisibility(View.VISIBLE);
			Rl_jiagemingxi.setVisibility(View.GONE);
			text_name1.setText("本次支付：");
			text_paymoney.setText("¥" + info.getTotal());

			text_zongzujin.setText("¥" + info.getTotal() + "(不含押金)");
		}
		// Status 1 (awaiting confirmation) is the only listed status that keeps the action
		// buttons; it shows a red label, and the tip row only for type 2 orders.
		if (info.getStatus() == 1) {
			img_status.setVisibility(View.GONE);
			righttext.setVisibility(View.VISIBLE);
			righttext.setText("待确认");
			righttext.setTextColor(this.getResources().getColor(R.color.order_text_red));
		if(info.getOrderType()==2){
			ll_tishi.setVisibility(View.VISIBLE);
		}
		} else if (info.getStatus() == 2) {
			// Statuses 2 and 6 show a badge image instead of text; these and statuses 3, 4, 5 and
			// 7 hide the buttons, background images and tip row.
			righttext.setVisibility(View.GONE);
			img_status.setVisibility(View.VISIBLE);
			img_status.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.yiqueren));
			ll_btn.setVisibility(View.GONE);
			img_userbg.setVisibility(View.GONE);
			img_userbg1.setVisibility(View.GONE);
			img_userbg2.setVisibility(View.GONE);
			ll_tishi.setVisibility(View.GONE);
		} else if(info.getStatus()==3){
			img_status.setVisibility(View.GONE);
			righttext.setVisibility(View.VISIBLE);
			righttext.setText("订单取消");
			righttext.setTextColor(this.getResources().getColor(R.color.login_help));
			ll_btn.setVisibility(View.GONE);
			img_userbg.setVisibility(View.GONE);
			img_userbg1.setVisibility(View.GONE);
			img_userbg2.setVisibility(View.GONE);
			ll_tishi.setVisibility(View.GONE);
		}else if(info.getStatus()==6){
			righttext.setVisibility(View.GONE);
			img_status.setVisibility(View.VISIBLE);
			img_status.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.jiaoyiwancheng));
			ll_btn.setVisibility(View.GONE);
			img_userbg.setVisibility(View.GONE);
			img_userbg1.setVisibility(View.GONE);
			img_userbg2.setVisibility(View.GONE);
			ll_tishi.setVisibility(View.GONE);
		}else if(info.getStatus()==4){
			righttext.setVisibility(View.VISIBLE);
			righttext.setText("预定成功");
			img_status.setVisibility(View.GONE);
			ll_btn.setVisibility(View.GONE);
			img_userbg.setVisibility(View.GONE);
			img_userbg1.setVisibility(View.GONE);
			img_userbg2.setVisibility(View.GONE);
			ll_tishi.setVisibility(View.GONE);
		}else if(info.getStatus()==5){
			righttext.setVisibility(View.VISIBLE);
			righttext.setText("已入住");
			img_status.setVisibility(View.GONE);
			ll_btn.setVisibility(View.GONE);
			img_userbg.setVisibility(View.GONE);
			img_userbg1.setVisibility(View.GONE);
			img_userbg2.setVisibility(View.GONE);
			ll_tishi.setVisibility(View.GONE);
		}else if(info.getStatus()==7){
			righttext.setVisibility(View.VISIBLE);
			righttext.setText("企业审核中");
			img_status.setVisibility(View.GONE);
			ll_btn.setVisibility(View.GONE);
			img_userbg.setVisibility(View.GONE);
			img_userbg1.setVisibility(View.GONE);
			img_userbg2.setVisibility(View.GONE);
			ll_tishi.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Each case reads info, which is safe only because these handlers are attached in init
		// after the order has loaded.
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.Rl_jiagemingxi:
			Bundle jiagebun=new Bundle();
			// The price list is passed as a Serializable, so its runtime type must implement
			// Serializable.
			jiagebun.putSerializable("list",(Serializable)info.getHousePrice());
			ActivityJump.jumpActivity(this,JiageMingxiActivity.class,jiagebun);
			break;
		case R.id.Rl_kehuxuqiu:
			Bundle xuqiubun=new Bundle();
			xuqiubun.putString("xuqiu", info.getRequirements());
			ActivityJump.jumpActivity(this,KehuxuqiuActivity.class,xuqiubun);
			break;
		case R.id.Rl_fapiaoxinxi:
			Bundle fapiaobun=new Bundle();
			fapiaobun.putString("fapiao", info.getInvoiceTitle());
			fapiaobun.putString("address", info.getInvoiceAddress());
			// The payment mode is stored as a long under "payment".
			fapiaobun.putLong("payment", info.getModePayment());
			ActivityJump.jumpActivity(this,FapiaoxinxiActivity.class,fapiaobun);
			break;
		case R.id.text_lianxi:
			String number="4000000000";
			// ACTION_CALL dials directly instead of opening the dialer, which on Android needs the
			// CALL_PHONE permission.
			Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+number));
			startActivity(intent);
			break;
		case R.id.btn_no:
			showNoDialog();
			break;
		case R.id.btn_yes:
			showYesDialog();
			break;
		default:
			break;
		}
	}

	private void showYesDialog() {
		// Clears any reason left from an earlier reject dialog so confirmation is sent without
		// one.
		cancelReason = null;
		// The confirm dialog inflates no_dialog, which needs buttons with ids cancle and sure.
		View view = inflater.inflate(R.layout.no_dialog, null);
		Button cancle = (Button) view.findViewById(R.id.cancle);
		Button sure = (Button) view.findViewById(R.id.sure);
	
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Status 1 is sent to the server as confirm, while the caller receives status 2
				// with result code 1002. The activity finishes when the server has answered.
				changeOrderStatus(1);
				Intent i = new Intent();
				i.putExtra("status", 2);
				setResult(1002, i);
			}
		});
		AlertDialog.Builder bulider = new AlertDialog.Builder(this);
		// Overwrites the shared dialog field, so the buttons here dismiss this dialog.
		dialog = bulider.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();
	}

	protected void changeOrderStatus(final int status) {

		// Sends the current cancelReason with the order id from info, not from the intent.
		new MerchantOrderUtil().changeOrderStatus(info.getOrderId(), status, cancelReason, new OnResultListener() {

			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if (isSuccess) {
					// Status 1 gets the confirm toast; any other value gets the cancel toast.
					if (status == 1) {
						Toast.makeText(ObnotiaOrderDetailActivity.this, "确认订单成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ObnotiaOrderDetailActivity.this, "取消订单成功", Toast.LENGTH_SHORT).show();
					}
					// The result set by the dialog button stays in place when the screen closes
					// here.
					finish();
				} else {
					// On failure the screen stays open, though the dialog has already set its
					// result.
					Toast.makeText(ObnotiaOrderDetailActivity.this, (String) obj, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void showNoDialog() {
		View view = inflater.inflate(R.layout.yes_dialog, null);
		Button cancle = (Button) view.findViewById(R.id.cancle);
		Button sure = (Button) view.findViewById(R.id.sure);
		RadioButton r1 = (RadioButton) view.findViewById(R.id.Radiobutton1);
		RadioButton r2 = (RadioButton) view.findViewById(R.id.Radiobutton2);
		RadioButton r3 = (RadioButton) view.findViewById(R.id.Radiobutton3);
		edit_remark = (EditText) view.findViewById(R.id.edit_remark);

		// Giving the radio buttons ids 1 to 3 lets checkedId map straight to a reason.
		r1.setId(1);
		r2.setId(2);
		r3.setId(3);

		// The first option is checked before the listener is attached, so the default choice and
		// reason are set by hand.
		r1.setChecked(true);
		cheked = 1;
		cancelReason = "无房";
		RadioGroup group = (RadioGroup) view.findViewById(R.id.group);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
		
				cheked = checkedId;
				if (cheked == 1) {
					cancelReason = "无房";
				} else if (cheked == 2) {
					cancelReason = "价格有误";
				} else if (cheked == 3) {
					// The remark is read when option 3 is picked; if it is empty then, "其他"
					// (other) is used.
					if (!TextUtils.isEmpty(edit_remark.getText().toString()))
						cancelReason = edit_remark.getText().toString();
					else {
						cancelReason = "其他";
					}

				}

			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The remark is read again on confirm, since it may be typed after option 3 was
				// picked; if empty now, the reason stays as set when the option was picked.
				if(cheked==3&&!TextUtils.isEmpty(edit_remark.getText())) cancelReason=edit_remark.getText().toString();
				// Status 2 is sent to the server as a rejection, while the caller receives status
				// 3 with result code 1002.
				changeOrderStatus(2);
				Intent i = new Intent();
				i.putExtra("status", 3);
				setResult(1002, i);
			}

			
		});
		AlertDialog.Builder bulider = new AlertDialog.Builder(this);
		// Overwrites the shared dialog field, so the reject dialog's buttons dismiss this one.
		dialog = bulider.create();
		dialog.setView(view, 0, 0, 0, 0);
		dialog.show();

	}
}
