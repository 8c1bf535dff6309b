/*
 * Shows the customer need text passed in the "xuqiu" extra, with a back button that closes the
 * screen. When the text is missing or empty, a placeholder view is shown and the text and its
 * divider line are hidden. Otherwise the placeholder is hidden and the text with its line is
 * shown.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotia.xiaob.R;

public class KehuxuqiuActivity extends Activity {
	private TextView text_wu,text_xuqiu,title;
	private String xuqiu;
	private ImageView img_line;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kehuxuqiu);
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		// Reads from the intent extras bundle, so the extras themselves must be present; only the
		// string inside may be absent.
		xuqiu=getIntent().getExtras().getString("xuqiu");
		text_wu=(TextView) findViewById(R.id.text_wu);
		text_xuqiu=(TextView) findViewById(R.id.text_xuqiu);
		img_line=(ImageView) findViewById(R.id.img_line);
		title=(TextView) findViewById(R.id.title);
		title.setText("客户需求");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// TextUtils.isEmpty already treats null as empty, so both null and "" take this branch.
		if (xuqiu==null||TextUtils.isEmpty(xuqiu)) {
			text_wu.setVisibility(View.VISIBLE);
			text_xuqiu.setVisibility(View.GONE);
			img_line.setVisibility(View.GONE);
		}else {
			text_wu.setVisibility(View.GONE);
			text_xuqiu.setVisibility(View.VISIBLE);
			img_line.setVisibility(View.VISIBLE);
			text_xuqiu.setText(xuqiu);
		}
	}

}
