/*
 * Lets the user pick one contract term from a serialized list passed in the intent, and returns
 * its index to the caller. Each term becomes a radio button whose id is its list index, so the
 * checked id from the group is stored directly as position. Confirming sends position back with
 * result code 100 under the key "position", while back finishes without setting a result.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.bean.qishu;

import java.util.ArrayList;
import java.util.List;

//选择合同期数
public class QishuActivity extends Activity {

	private RadioGroup group;
	private List<qishu> qishulist=new ArrayList<qishu>();
	private int position;//当前选定的合同期数
	private boolean isChoose;
	private TextView righttext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contract);
		initView();
		
	}
	private void initView() {
		righttext=(TextView)findViewById(R.id.righttext);
		righttext.setVisibility(View.VISIBLE);
		// This is the starting value from the caller, and it is returned unchanged if the user
		// confirms without touching the list.
		position=getIntent().getExtras().getInt("pos");
		qishulist=(List<qishu>)getIntent().getSerializableExtra("qishulist");
		group=(RadioGroup)findViewById(R.id.group);
		group.clearCheck();
		((TextView)findViewById(R.id.title)).setText("选择合同期数");
		righttext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirm is refused only when the starting position is 0 and nothing has been
				// picked; picking the first term sets isChoose, so index 0 can still be returned.
				if(position==0&&isChoose==false){
					Toast.makeText(QishuActivity.this, "请选择交租期数", Toast.LENGTH_SHORT).show();
				}
				else{
				Intent intent=new Intent();
				Bundle bun=new Bundle();
				bun.putInt("position", position);
				intent.putExtras(bun);
				QishuActivity.this.setResult(100, intent);
				finish();
				}
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if(qishulist!=null&&qishulist.size()!=0){
			for (int i=0; i<qishulist.size();i++) {
				RadioButton tempButton = new RadioButton(this);
				tempButton.setPadding(80, 0, 0, 0);
				tempButton.setText("第"+qishulist.get(i).getTERM()+"期");
				// Terms flagged 1 are already paid, so they are grayed, labelled as paid and made
				// unclickable so they cannot be chosen.
				if(qishulist.get(i).getFLAG()==1){
					tempButton.setClickable(false);//该期不可点击
					tempButton.setChecked(false);
					tempButton.setText("第"+qishulist.get(i).getTERM()+"期(已交)");
					tempButton.setTextColor(getResources().getColor(R.color.gray));
				}
				// The id equals the list index; for example, tapping the third button reports
				// checkedId 2, which becomes position 2.
				tempButton.setId(i);
				group.addView(tempButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
		
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//获得当前期数的id
				position=checkedId;
				isChoose=true;
			}
		});
	}
}
