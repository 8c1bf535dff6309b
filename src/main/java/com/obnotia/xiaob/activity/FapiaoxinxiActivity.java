/*
 * Shows invoice details passed in the intent extras. init reads fapiao, address and payment, then
 * shows either the invoice and address rows or a single placeholder text, depending on payment and
 * on whether fapiao has text.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotia.xiaob.R;

public class FapiaoxinxiActivity extends Activity {

	private String fapiao;
	private String address;
	private Long payment;
	private TextView text_wu, text_fapiao, text_address,title;
	private ImageView img_linefapiao, img_lineaddress;
	private LinearLayout ll_fapiao, ll_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fapiao);
		init();
	}

	private void init() {
		fapiao = getIntent().getExtras().getString("fapiao");
		address = getIntent().getExtras().getString("address");
		// getLong returns 0 when the extra is missing, so an intent without payment takes the
		// placeholder branch.
		payment = getIntent().getExtras().getLong("payment");
		text_wu = (TextView) findViewById(R.id.text_wu);
		text_fapiao = (TextView) findViewById(R.id.text_fapiao);
		text_address = (TextView) findViewById(R.id.text_address);
		ll_fapiao = (LinearLayout) findViewById(R.id.ll_fapiao);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		img_linefapiao = (ImageView) findViewById(R.id.img_linefapiao);
		img_lineaddress = (ImageView) findViewById(R.id.img_lineaddress);
		title = (TextView) findViewById(R.id.title);
		title.setText("发票信息");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The boxed payment is unboxed for this comparison. Only a value of 1 can show the invoice
		// rows; for example, payment 2 falls through to the final else.
		if (payment == 1l) {
			if (fapiao != null && !TextUtils.isEmpty(fapiao)) {
				ll_fapiao.setVisibility(View.VISIBLE);
				ll_address.setVisibility(View.VISIBLE);
				img_linefapiao.setVisibility(View.VISIBLE);
				img_lineaddress.setVisibility(View.VISIBLE);
				text_wu.setVisibility(View.GONE);
				text_fapiao.setText(fapiao);
				// When address is empty the address row stays visible but keeps its text from the
				// layout.
				if (address != null && !TextUtils.isEmpty(address)) {
					text_address.setText(address);
				}
			} else {
				ll_fapiao.setVisibility(View.GONE);
				ll_address.setVisibility(View.GONE);
				img_linefapiao.setVisibility(View.GONE);
				img_lineaddress.setVisibility(View.GONE);
				text_wu.setVisibility(View.VISIBLE);
				text_wu.setText("暂无发票信息");
			}

		} else {
			// Unlike the empty-invoice branch, no text is set here, so text_wu shows whatever the
			// layout gives it.
			ll_fapiao.setVisibility(View.GONE);
			ll_address.setVisibility(View.GONE);
			img_linefapiao.setVisibility(View.GONE);
			img_lineaddress.setVisibility(View.GONE);
			text_wu.setVisibility(View.VISIBLE);
		}
	}
}
