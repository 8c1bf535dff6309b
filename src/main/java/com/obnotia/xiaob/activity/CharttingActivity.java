/*
 * Runs a one-to-one chat screen for the session whose id and title come from the "ID" and "name"
 * extras. Messages live in the shared list held by Data. Each refresh filters that list by session
 * id and hands the result to ChartListAdapter, which puts a fixed header row ahead of the
 * messages. Sending adds the text locally first, then sends a JSON text message through the
 * ECDevice chat manager, and on success records it through SendSuccess. The activity registers
 * with SDKhelper, so onReceiveChatMsg rebuilds the list when a message arrives.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.R;
import com.obnotia.xiaob.demo.Message;
import com.obnotia.xiaob.im.Data;
import com.obnotia.xiaob.im.SDKhelper;
import com.obnotia.xiaob.sendSuccess.SendSuccess;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.SdkErrorCode;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class CharttingActivity extends Activity implements SDKhelper.OnReceiveChatMsgListener {

	private ChartListAdapter adapter;
	private ListView chartlist;
	private TextView title;
	private EditText edit_message;
	private View view;
	private String ID;
	private String name;
	private Button send;
	private List<Message> list;
	/**
	 * These values are what Message.getType returns and also serve as indexes into the to and
	 * layout arrays.
	 */
	public static final int ME = 0;
	public static final int OTHER = 1;

	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chart_activity);
		ID = getIntent().getStringExtra("ID");
		name = getIntent().getStringExtra("name");

		SDKhelper.getInstance().setOnReceiveChatMsgListener(this);
		initView();
		// Assigned after initView, but it is only read inside the send callback, which cannot run
		// before onCreate returns.
		sharedPreferences = this.getSharedPreferences("userInfo", MODE_PRIVATE);
	}

	/**
	 * Copies the map's values in key insertion order, then reverses them, so keys a, b, c give c,
	 * b, a. A null map gives null.
	 */
	private List<Message> getList(LinkedHashMap<String, Message> arr) {
		if (arr != null) {
			Set<String> keySet = arr.keySet();
			List<Message> listm = new ArrayList<Message>();
			for (String string : keySet) {
				listm.add(arr.get(string));
			}

			List<Message> listn = new ArrayList<Message>();
			for (int i = listm.size() - 1; i >= 0; i--) {
				listn.add(listm.get(i));
			}
			return listn;

		} else {
			return null;
		}
	}

	/**
	 * to[i] is the text view id inside layout[i]; both are indexed by message type.
	 */
	int[] to = { R.id.msg_text_me, R.id.msg_text_other };// 对应的布局中的控件的id

	int[] layout = { R.layout.msg_item_me, R.layout.msg_item_other };// 加载的布局

	private void initView() {
		// Data may hold no list yet. The filter then yields an empty list and the adapter shows
		// only its header row.
		list = Data.getList();
		List<Message> listmsg = new ArrayList<Message>();
		if (list != null) {
			for (Message mee : list) {
				if (mee.getSessionId().equals(ID)) {
					listmsg.add(mee);
				}
			}
		}

		chartlist = (ListView) findViewById(R.id.chartlist);
		chartlist.setDivider(null);
		adapter = new ChartListAdapter(this, listmsg);
		chartlist.setAdapter(adapter);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText(name);

		edit_message = (EditText) findViewById(R.id.edit_message);
		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(edit_message.getText().toString())) {

					Message message = new Message();
					message.setMsg(edit_message.getText().toString());
					message.setSessionId(ID);
					message.setType(ME);

					if (list == null) {
						list = new ArrayList<Message>();
					}

					// The message is stored in Data and shown before the network send, so it
					// appears at once whatever the send outcome.
					list.add(message);
					Data.setList(list);
					list = Data.getList();
					List<Message> listmsg = new ArrayList<Message>();
					if (list != null) {
						for (Message mee : list) {
							if (mee.getSessionId().equals(ID)) {
								listmsg.add(mee);
							}
						}
					}
					if (adapter != null) {
						adapter.setData(listmsg);
					} else {
						adapter = new ChartListAdapter(CharttingActivity.this, listmsg);
						chartlist.setAdapter(adapter);
					}

					ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
					// The sender id is "02" followed by the user id, the same two-character prefix
					// scheme the callback reads from the peer ID.
					msg.setForm("02" + Web.getgUserID());
					msg.setMsgTime(System.currentTimeMillis());
					msg.setTo(ID);
					msg.setSessionId(ID);
					msg.setDirection(ECMessage.Direction.SEND);
					// The body is a JSON object with head, name and msg keys.
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("head", "");
					jsonObject.put("name", Web.getUserName());
					// Captured as final so the callback commits and compares the exact text that
					// was sent, even if the box has been edited since.
					final String text = edit_message.getText().toString();
					jsonObject.put("msg", text);
					String content = jsonObject.toString();

					// 创建一个文本消息体，并添加到消息中
					// 消息实体类:ECMessage
					ECTextMessageBody msgBody = new ECTextMessageBody(content);
					msg.setBody(msgBody);
					// 调用SDK发送接口发送消息到服务器
					ECChatManager manager = ECDevice.getECChatManager();
					manager.sendMessage(msg, new ECChatManager.OnSendMessageListener() {

						@Override
						public void onSendMessageComplete(ECError error, ECMessage message) {

							// Only a send that succeeded is committed, with the text sent; the edit box
							// is cleared only while it still holds that text.
							if (message != null && error.errorCode == SdkErrorCode.REQUEST_SUCCESS) {
								// 按会话ID前缀区分对方类型后提交消息记录
								String substring = ID.substring(0, 2);
								// Only peers whose ID starts with "01" or "03" are committed, and
								// the prefix digit becomes the fourth argument. For example, ID
								// "01123" gives CommitMsg(text, user, 2, 1, 1123), since parsing
								// "01123" drops the leading zero.
								if (substring.equals("01")) {
									new SendSuccess().CommitMsg(text,
											Long.parseLong(sharedPreferences.getString("UserID", "")), 2, 1,
											Long.parseLong(ID), new OnResultListener() {
												@Override
												public void onResult(boolean isSuccess, int errorCode, Object object) {
													if (isSuccess) {
														Log.e("Tag", "消息提交成功");
													}
												}
											});
								} else if (substring.equals("03")) {
									new SendSuccess().CommitMsg(text,
											Long.parseLong(sharedPreferences.getString("UserID", "")), 2, 3,
											Long.parseLong(ID), new OnResultListener() {
												@Override
												public void onResult(boolean isSuccess, int errorCode, Object object) {
													if (isSuccess) {
														Log.e("Tag", "消息提交成功");
													}
												}
											});
								}
								if (text.equals(edit_message.getText().toString())) {
									edit_message.setText("");
								}
							}
						}

						@Override
						public void onProgress(String msgId, int totalByte, int progressByte) {
						}

						public void onComplete(ECError error) {
						}
					});

				} else {
					Toast.makeText(CharttingActivity.this, "发送不能为空", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@Override
	public void onReceiveChatMsg(ECMessage msg) {
		// Uses the same session filter as initView, applied to whatever Data now holds.
		list = Data.getList();
		List<Message> listmsg = new ArrayList<Message>();
		for (Message mee : list) {
			if (mee.getSessionId().equals(ID)) {
				listmsg.add(mee);
			}
		}
		if (adapter != null) {
			adapter.setData(listmsg);
		} else {
			adapter = new ChartListAdapter(CharttingActivity.this, listmsg);
			chartlist.setAdapter(adapter);
		}
	}

	/**
	 * Row 0 is a fixed header inflated from R.layout.first, and row n shows message n − 1 with the
	 * layout that matches its type.
	 */
	public class ChartListAdapter extends BaseAdapter {
		private List<Message> list;
		private Context context;

		public ChartListAdapter(Context context, List<Message> list) {
			this.list = list;
			this.context = context;
		}

		public void setData(List<Message> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// One extra row for the header: 3 messages give 4 rows.
			return list.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View convertview;
			if (position == 0) {
				convertview = LayoutInflater.from(context).inflate(R.layout.first, null);
			} else {
				int type = list.get(position - 1).getType();
				// convertView is not reused, so every call inflates a fresh row and tags it with a
				// new holder.
				ViewHold viewHold = new ViewHold();
				if (type == ME) {
					convertview = LayoutInflater.from(context).inflate(layout[0], null);
				} else {
					convertview = LayoutInflater.from(context).inflate(layout[1], null);
				}
				// to[type] picks the text view id that belongs to the layout inflated just above.
				viewHold.text = (TextView) convertview.findViewById(to[type]);
				convertview.setTag(viewHold);
				viewHold.text.setText(list.get(position - 1).getMsg().toString());
			}
			return convertview;
		}
	}

	class ViewHold {
		TextView text;
	}

	/**
	 * Holds the "userInfo" preferences, whose "UserID" entry the send callback parses as the local
	 * user id.
	 */
	private SharedPreferences sharedPreferences;
}
