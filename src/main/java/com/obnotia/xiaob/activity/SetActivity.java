/*
 * A settings screen that shows the merchant name from the "name" extra and closes on back. It
 * registers itself with XiaoBApplication's activity list.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.application.XiaoBApplication;

/**
 * 设置（显示商家名称，由MainActivity以"name"传入）
 */
public class SetActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		XiaoBApplication.addActivity(this);
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("设置");
		((TextView) findViewById(R.id.name)).setText(getIntent().getExtras().getString("name"));
	}

	@Override
	public void onClick(View v) {
		// Only the back button is given this listener, so any other id falls to the empty default.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
}
