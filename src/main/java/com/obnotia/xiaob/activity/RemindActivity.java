/*
 * Shows two reminder lists, rent to collect and rent to pay, on one ListView with a tab for each.
 * onCreate fires both requests, and each successful response replaces its list and calls
 * setAdapter. setAdapter binds whichever list matches selectCode and writes its size on that tab's
 * badge. Tapping a tab sets selectCode, restyles both tabs through changbg and fetches that tab's
 * list again. Failed requests are ignored, which leaves the previous list in place.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.adapter.SystemNewsAdapter;
import com.obnotia.xiaob.adapter.SystemNewsAdapterTo;
import com.obnotia.xiaob.bean.RemindInfo;
import com.obnotia.xiaob.bean.RemindInfoTo;
import com.obnotia.xiaob.message.MessageRemind;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.util.ArrayList;
import java.util.List;

//收/交租提醒
public class RemindActivity extends Activity implements View.OnClickListener{

	private ImageView renrremind_line;//收租提醒横线
	private ImageView payrenrremind_line;//交租提醒横线
	private Button btn_rentremind;//收租提醒按钮
	private Button btn_payrentremind;//交租提醒按钮
	private TextView text_payrentremind;//交租提醒text
	private TextView text_rentremind;//收租提醒text
	private List<RemindInfo> list=new ArrayList<RemindInfo>();
	private List<RemindInfoTo> listto=new ArrayList<RemindInfoTo>();
	private SystemNewsAdapter adapter;
	private SystemNewsAdapterTo adapterto;
	private ListView lv;
	/**
	 * The screen starts on the rent-collection tab, and only the two constants below are used as
	 * values.
	 */
	private int selectCode=rentremind;
	public static final int rentremind=1;//收租提醒
	public static final int payrentremind=2;//交租提醒
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_activity);
		// The callbacks use lv and the badge buttons, which are assigned further down, so they
		// must not run before init has finished.
		getData();
		getDataTo();
		findViewById(R.id.back).setOnClickListener(this);
		lv=(ListView) findViewById(R.id.lv);
		
		((TextView)findViewById(R.id.title)).setText("收租/交租提醒");
		init();
	}
	private void getDataTo() {
		new MessageRemind().getRemindlistTo(Web.getgUserID(), new OnResultListener() {
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if (isSuccess) {
					listto=(List<RemindInfoTo>) obj;
					setAdapter();
					// This sets the pay badge even while the collect tab is showing, so after
					// start-up both badges hold counts; the collect badge is only updated while
					// its own tab is selected.
					btn_payrentremind.setText(""+listto.size());
				}
			}
		});
	}
	private void init() {
		findViewById(R.id.ll_rentremind).setOnClickListener(this);
		findViewById(R.id.ll_payrentremind).setOnClickListener(this);
		text_payrentremind=(TextView) findViewById(R.id.text_payrentremind);
		text_rentremind=(TextView) findViewById(R.id.text_rentremind);
		btn_payrentremind=(Button) findViewById(R.id.btn_payrentremind);
		btn_rentremind=(Button) findViewById(R.id.btn_rentremind);
		renrremind_line=(ImageView) findViewById(R.id.renrremind_line);
		payrenrremind_line=(ImageView) findViewById(R.id.payrentremind_line);
	}
	//适配器
	public void setAdapter() {
		// Each call builds a fresh adapter over the current list rather than updating the old one.
		if (selectCode==rentremind) {
			adapter=new SystemNewsAdapter(this, list);
			lv.setAdapter(adapter);
			btn_rentremind.setText(""+list.size());
		}
		else {
			adapterto=new SystemNewsAdapterTo(this, listto);
			lv.setAdapter(adapterto);
			btn_payrentremind.setText(""+listto.size());
		}
	}
	private void getData() {
		new MessageRemind().getRemindlist(Web.getgUserID(), new OnResultListener() {
			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				if (isSuccess) {
					list=(List<RemindInfo>)obj;
					setAdapter();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.ll_rentremind:
			selectCode=rentremind;
			changbg();
			getData();
			break;
		case R.id.ll_payrentremind:
			selectCode=payrentremind;
			changbg();
			getDataTo();
			break;
		default:
			break;
		}
	}
	
	private void changbg() {
		// The selected tab gets the login_button colour, the yuandian2 dot and a coloured
		// underline; the other tab gets login_edit_text, yuandian1 and a white underline.
		if (selectCode==rentremind) {
			text_rentremind.setTextColor(getResources().getColor(R.color.login_button));
			btn_rentremind.setBackgroundResource(R.drawable.yuandian2);
			renrremind_line.setImageResource(R.color.login_button);
			text_payrentremind.setTextColor(getResources().getColor(R.color.login_edit_text));
			btn_payrentremind.setBackgroundResource(R.drawable.yuandian1);
			payrenrremind_line.setImageResource(R.color.white);
		}
		else if (selectCode==payrentremind) {
			text_payrentremind.setTextColor(getResources().getColor(R.color.login_button));
			btn_payrentremind.setBackgroundResource(R.drawable.yuandian2);
			payrenrremind_line.setImageResource(R.color.login_button);
			text_rentremind.setTextColor(getResources().getColor(R.color.login_edit_text));
			btn_rentremind.setBackgroundResource(R.drawable.yuandian1);
			renrremind_line.setImageResource(R.color.white);
		}
	}
	
}
