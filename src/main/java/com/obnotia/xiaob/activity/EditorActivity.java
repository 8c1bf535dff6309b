/*
 * Edits a category name. The field is prefilled with the name from the intent, and on save the Id,
 * the new text and the status go to DialogUtilEditor, which shows a confirmation dialog.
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
import com.obnotia.xiaob.util.DialogUtilEditor;

public class EditorActivity extends Activity implements View.OnClickListener {
	private EditText edit_addname;
	private Long Id;
	private int selectcode;
	private String name,status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcost_activity);
		name = getIntent().getStringExtra("name");
		// Falls back to 1 when the intent carries no Id extra.
		Id = getIntent().getLongExtra("Id", 1);
		status = getIntent().getStringExtra("status");
		init();
	}
	private void init() {
		((TextView) findViewById(R.id.title)).setText("编辑");
		findViewById(R.id.back).setOnClickListener(this);
		edit_addname = (EditText) findViewById(R.id.edit_addname);
		edit_addname.setText(name);
		findViewById(R.id.ll_save).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_save:
			confirmRename();
			break;
		}
	}
	private void confirmRename() {
		// Only an empty field is rejected; text made only of spaces still goes on to the dialog.
		if (TextUtils.isEmpty(edit_addname.getText().toString())) {
			Toast.makeText(EditorActivity.this, "类目名不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			new DialogUtilEditor(this, "是否确定修改类目名称", Id, edit_addname.getText()
					.toString(),status).ShowDialog();

		}
	}
}
