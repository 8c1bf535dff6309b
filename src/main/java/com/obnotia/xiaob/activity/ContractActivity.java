/*
 * Lets the user pick one reminder recipient from a list of SubsetList entries passed as sublist,
 * shown as radio buttons labelled name(mobile). The starting choice comes from the pos extra.
 * Because RadioButton ids equal list indices, the checked id is the chosen index. The right-side
 * control returns result 200 with that index under position, while the back control and the system
 * back key return 1000 with no extras.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.demo.SubsetList;

import java.util.ArrayList;
import java.util.List;

public class ContractActivity extends Activity {
	private RadioGroup group;
	private List<SubsetList> sublist= new ArrayList<SubsetList>();
	private TextView righttext;
	private LinearLayout rlright;
	/**
	 * Chosen index; it starts at the pos extra and follows each radio check.
	 */
	private int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contract);
		initView();
	}
	@Override
	public void onBackPressed() {
		Intent intent=new Intent();
		setResult(1000,intent);
		finish();
	}
	
	private void initView(){
		righttext=(TextView) findViewById(R.id.righttext);
		rlright=(LinearLayout) findViewById(R.id.rlright);
		righttext.setVisibility(View.VISIBLE);
		// The launching Intent must carry extras; without them getExtras() returns null and this
		// line throws.
		position=this.getIntent().getExtras().getInt("pos");
		sublist= (List<SubsetList>)getIntent().getSerializableExtra("sublist");
		group=(RadioGroup)findViewById(R.id.group);
		group.clearCheck();
		((TextView)findViewById(R.id.title)).setText("给谁提醒");
		rlright.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle bun=new Bundle();
				bun.putInt("position", position);
				intent.putExtras(bun);
				setResult(200, intent);
				finish();
			}
		});
		
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				setResult(1000,intent);
				finish();
			}
		});
		
		if (sublist!=null&&sublist.size()!=0) {
			for (int i = 0; i < sublist.size(); i++) {
				RadioButton tempButton=new RadioButton(this);
				tempButton.setPadding(80, 0, 0, 0);
				tempButton.setText(sublist.get(i).getSubsetName()+"("+sublist.get(i).getMobile()+")");
				// Using the list index as the view id lets onCheckedChanged store checkedId
				// directly as position.
				tempButton.setId(i);
				group.addView(tempButton,  ViewGroup.LayoutParams.FILL_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
				// This button is checked before the listener is attached, so the starting choice
				// never fires onCheckedChanged; position already holds it. A pos outside the list
				// leaves nothing checked.
				if (i==position) {
					tempButton.setChecked(true);
				}
			}
		}
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				position=checkedId;
			}
		});
	}
}
