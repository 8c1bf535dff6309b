/*
 * Shows the user's chat sessions in a list, with a second tab that hides the list and shows a
 * no-messages panel. Sessions are read from Data.getMsgs() by getList, which reverses their map
 * order. The list is rebuilt on every onResume and every onReceiveChatMsg callback, and the one
 * shared ChartListViewAdapter is created on first use and refilled after that. selectCode records
 * the active tab: changebg recolours the tabs from it, and the item click handler uses it to
 * choose between opening a chat and showing a reminder dialog.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.adapter.ChartListViewAdapter;
import com.obnotia.xiaob.adapter.SystemNewsAdapter;
import com.obnotia.xiaob.demo.Message;
import com.obnotia.xiaob.im.Data;
import com.obnotia.xiaob.im.SDKhelper;
import com.obnotia.xiaob.util.DialogUtilTixing;
import com.yuntongxun.ecsdk.ECMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class MessageActivity extends Activity implements View.OnClickListener , SDKhelper.OnReceiveChatMsgListener{

	/**
	 * Tab codes kept in selectCode; the screen opens on USER.
	 */
	public static final int USER = 1;
	public static final int SYSTEM = 2;
	private int selectCode = USER;
	private ImageView unfinish_line,finish_line;
	private TextView user_text,xitong_text;
	private LinearLayout ll_wuxitongxiao ;
	private ListView chartlist;
	private TextView title;
	private ChartListViewAdapter adapter;
	private SystemNewsAdapter sysadapter;
	/**
	 * Sessions ordered newest first, rebuilt from Data.getMsgs() on each resume and each incoming
	 * message; null when that map is null.
	 */
	private List<Message> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		init();
	}

	private void init() {
		findViewById(R.id.back).setOnClickListener(this);
		ll_wuxitongxiao = (LinearLayout) findViewById(R.id.ll_wuxiaoxi);
		unfinish_line = (ImageView)findViewById(R.id.unfinish_line);
		finish_line = (ImageView)findViewById(R.id.finish_line);
		user_text = (TextView)findViewById(R.id.user_text);
		user_text.setOnClickListener(this);
		xitong_text = (TextView)findViewById(R.id.xitong_text);
		xitong_text.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText("消息");

		findViewById(R.id.pullselect).setVisibility(View.GONE);

		chartlist = (ListView) findViewById(R.id.chartlist);

	}
	@Override
	protected void onResume() {
		super.onResume();
		// The listener is registered again on every resume, so incoming messages refresh this
		// screen whenever it is in front.
		SDKhelper.getInstance().setOnReceiveChatMsgListener(this);
		chartlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(selectCode==USER){
					// Zeroes the unread count on the shared Message object before opening the
					// chat, and the notifyDataSetChanged below redraws the row without it.
					list.get(position).setMsgCount(0);
					Intent intent = new Intent(MessageActivity.this,CharttingActivity.class);
					intent.putExtra("ID", list.get(position).getSessionId());
					intent.putExtra("name", list.get(position).getName());
					startActivity(intent);
					adapter.notifyDataSetChanged();
				}else{
					//弹出提醒
					new DialogUtilTixing(MessageActivity.this).ShowDialog();
				}
			}
		});

		// When the session map is null the list stays null and any existing adapter keeps its old
		// rows.
		list = getList(Data.getMsgs());
  
		if(adapter!=null){
			if(list!=null){
				adapter.setData(list);
				chartlist.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}else{
			if(list!=null){
				adapter = new ChartListViewAdapter(MessageActivity.this, list);
				chartlist.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.user_text:
			// Only a real tab switch does work; tapping the active tab does nothing.
			if(selectCode!=USER){
				selectCode = USER;
				changebg();
				chartlist.setVisibility(View.VISIBLE);
				if(adapter!=null){
					adapter.setData(list);
				}else{
					adapter = new ChartListViewAdapter(MessageActivity.this, list);
					chartlist.setAdapter(adapter);
				}
				ll_wuxitongxiao.setVisibility(View.GONE);
				chartlist.setVisibility(View.VISIBLE); 
			}
			break;
		case R.id.xitong_text:
			if(selectCode!=SYSTEM){
				selectCode = SYSTEM;
				changebg();
				// The system tab shows only the empty-state panel and hides the session list.
				ll_wuxitongxiao.setVisibility(View.VISIBLE);
				chartlist.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	private void GetData() {
	}

	/**
	 * The active tab gets the login_button colour on its text and underline, and the other tab
	 * falls back to login_edit_text text on a white underline.
	 */
	private void changebg(){
		if(selectCode==USER){
			user_text.setTextColor(getResources().getColor(R.color.login_button));
			unfinish_line.setImageResource(R.color.login_button);
			xitong_text.setTextColor(getResources().getColor(R.color.login_edit_text));
			finish_line.setImageResource(R.color.white);
		}else if(selectCode==SYSTEM){
			xitong_text.setTextColor(getResources().getColor(R.color.login_button));
			finish_line.setImageResource(R.color.login_button);
			user_text.setTextColor(getResources().getColor(R.color.login_edit_text));
			unfinish_line.setImageResource(R.color.white);
		}
	}

	@Override
	public void onReceiveChatMsg(ECMessage msg) {
		// Each message triggers a full rebuild from Data.getMsgs() rather than a single-row
		// update.
		list = getList(Data.getMsgs());
		for(int i=0;i<list.size();i++){
		}
		if(adapter!=null){
			adapter.setData(list);
		}else{
			adapter = new ChartListViewAdapter(MessageActivity.this, list);
			chartlist.setAdapter(adapter);
		}
	}
	/**
	 * Copies the map values in iteration order and then reverses them; for a LinkedHashMap that
	 * order is insertion order. Returns null for a null map and an empty list for an empty one.
	 */
	private List<Message> getList(LinkedHashMap<String,Message> msgs){
		List<Message> lists;
		List<Message> newlist;
		if(msgs!=null){
			Set<String> set = msgs.keySet();
			lists =  new ArrayList<Message>();
			for (String key : set) {
				lists.add(msgs.get(key));
			}
			// newest session first
			newlist = new ArrayList<Message>();
			// Example: values inserted A, B, C come out as C, B, A.
			for(int i=lists.size()-1;i>=0;i--){
				newlist.add(lists.get(i));
			}
		}else{
			return null;
		}
		return newlist;
	}
}
