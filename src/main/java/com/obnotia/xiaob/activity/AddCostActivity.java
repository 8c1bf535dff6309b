/*
 * Collects a new cost category name and, after checking that it is not empty, passes it with
 * selectcode to DialogUtilSave, which shows the confirmation dialog "是否确定新增类目".
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.util.DialogUtilSave;

public class AddCostActivity extends Activity implements View.OnClickListener {

	private EditText edit_addname;
	private int selectcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcost_activity);
		// Defaults to 1 when the extra is missing, and is passed unchanged to DialogUtilSave.
		selectcode = getIntent().getIntExtra("selectcode", 1);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.title)).setText("新增类目");
		findViewById(R.id.back).setOnClickListener(this);
		edit_addname = (EditText) findViewById(R.id.edit_addname);
		findViewById(R.id.ll_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_save:
			AddNewproject();
			break;
		default:
			break;
		}

	}

	private void AddNewproject() {

		// Only a completely empty name is rejected; the text is not trimmed, so a name of spaces
		// passes.
		if (TextUtils.isEmpty(edit_addname.getText().toString())) {
			Toast.makeText(this, "类目名不能为空", Toast.LENGTH_SHORT).show();
		} else {
			new DialogUtilSave(AddCostActivity.this, "是否确定新增类目", selectcode,
					edit_addname.getText().toString()).ShowDialog();
		}

	}
}
