/*
 * Lists the contracts passed in under "list", one text row each, and returns the tapped row's
 * index to the caller. The rows are built from the list in the same order, so a row index is also
 * an index into the list the caller sent.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.bean.ContractInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择交租的合同。读取 "list"（List<ContractInfo>），点选一行后以结果码 2 返回其下标 "position"；
 * 返回键不带结果。
 */
public class ChooseContractActivity extends Activity {
	private List<ContractInfo> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_contract);
		((TextView) findViewById(R.id.title)).setText("选择合同");
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The cast is unchecked. A missing extra leaves list null, and the guard below then
		// produces no rows.
		list = (List<ContractInfo>) getIntent().getSerializableExtra("list");
		List<String> names = new ArrayList<String>();
		if (list != null) {
			for (ContractInfo info : list) {
				// Row text is the contract id, then premises, storey and room run together in
				// brackets. For example, id 12, premises A, storey 3 and room 301 give 12(A3301).
				// A null part prints as "null".
				names.add(info.getContractInfoId() + "(" + info.getPermisesName()
						+ info.getStorey() + info.getRoomName() + ")");
			}
		}
		// A missing list and an empty list both show the no-contract hint. The ListView still gets
		// an adapter, just an empty one.
		if (names.size() == 0) {
			findViewById(R.id.text_choosecontract).setVisibility(View.VISIBLE);
		}
		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.search_contract_item,
				R.id.text_item, names));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bun = new Bundle();
				bun.putInt("position", position);
				intent.putExtras(bun);
				// position matches the index in list, because names mirrors list one entry for
				// one.
				setResult(2, intent);
				finish();
			}
		});
	}
}
