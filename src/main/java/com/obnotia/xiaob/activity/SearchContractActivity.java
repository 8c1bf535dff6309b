/*
 * Loads the current user's premises list through MerchantUtil, shows it in a ListView, and hands a
 * name back to the caller as the activity result. Result code 5 carries a "name" extra, taken
 * either from the typed search text when rlright is clicked or from the tapped row's premises
 * name. Result code 10 with an empty intent is returned when leaving by the back key or the back
 * view. init must run before Getdata, because the load callback uses lv.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.adapter.SearchContractAdapter;
import com.obnotia.xiaob.demo.Permises;
import com.obnotia.xiaob.merchantManager.MerchantUtil;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.util.List;

public class SearchContractActivity extends Activity {
	private SearchContractAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_contract);
		this.init();
		// Called after init because its callback writes into lv, which init assigns.
		Getdata();
	}
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Code 10 with no extras matches the back view's result, so the caller can tell leaving
		// apart from a pick (code 5).
		this.setResult(10, intent);
		finish();		
	
	}
	private void Getdata() {
		MerchantUtil merchantUtil = new MerchantUtil();
		merchantUtil.getPremises(Web.getgUserID(), new OnResultListener() {

			@Override
			public void onResult(boolean isSuccess, int errorCode,
					Object object) {
				// On failure nothing changes, and the list keeps whatever it showed before.
				if (isSuccess) {
					permises = (List<Permises>) object;

					// The first successful load creates and attaches the adapter; later loads only
					// hand new data to the existing adapter.
					if (adapter == null) {
						adapter = new SearchContractAdapter(
								SearchContractActivity.this, permises);
						lv.setAdapter(adapter);
					} else
						adapter.setdata(permises);
				}
			}
		});

	}

	private ListView lv;
	private EditText edit_searchinfo;
	private LinearLayout rlright;

	private void init() {

		findViewById(R.id.righttext).setVisibility(View.VISIBLE);
		edit_searchinfo = (EditText) findViewById(R.id.edit_searchinfo);
		TextView title = (TextView) findViewById(R.id.title);
		lv = (ListView) findViewById(R.id.lv);
		rlright = (LinearLayout) findViewById(R.id.rlright);
		rlright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bun = new Bundle();
				// Sends the raw typed text, which may be empty, under the same "name" key as a
				// list pick.
				bun.putString("name", edit_searchinfo.getText().toString());
				intent.putExtras(bun);
				setResult(5, intent);
				finish();
			}
		});
		title.setText("搜索合同");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				setResult(10, intent);
				finish();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				Bundle bun = new Bundle();
				// position indexes permises, the same list given to the adapter, so the tapped row
				// maps to its entry.
				bun.putString("name", permises.get(position).getPermisesName());
				intent.putExtras(bun);
				setResult(5, intent);
				finish();
			}
		});
	}

	/**
	 * Assigned only in the Getdata callback; null until the first successful load.
	 */
	private List<Permises> permises;
}
