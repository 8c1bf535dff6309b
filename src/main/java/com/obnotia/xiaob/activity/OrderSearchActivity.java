package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.application.XiaoBApplication;

/**
 * 订单搜索。Started for result by OrderManagerActivity and ObnotiaOrderManagerActivity
 * (request 0). 搜索 returns result code 1 with the typed text under "searchinfo"; back returns
 * nothing, so the caller keeps its list.
 */
public class OrderSearchActivity extends Activity implements View.OnClickListener {
	private EditText edit_searchinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XiaoBApplication.addActivity(this);
		setContentView(R.layout.order_search);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.righttext).setOnClickListener(this);
		edit_searchinfo = (EditText) findViewById(R.id.edit_searchinfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.righttext:// 搜索
			Intent intent = new Intent();
			intent.putExtra("searchinfo", edit_searchinfo.getText().toString());
			setResult(1, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
