/*
 * Lets the user create or cancel two kinds of task for one room. Subset type 1 is tied to the
 * image_zang checkbox and the des_1 text, and subset type 2 to image_xiu and des_2. On start it
 * reads roomNumber from the intent, fetches that room's existing tasks, and sets each checkbox's
 * image and its "true"/"false" tag. Pressing config compares the tags with the fetched list,
 * builds taskList and roomStatus, and starts runnable on a new thread. runnable posts message 1 to
 * handle, which on success refetches the premises, closes this screen and opens
 * OrderManagerActivity. The view tags are the state shared between the load callback, the toggles
 * and config.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.demo.Permises;
import com.obnotia.xiaob.demo.TaskList;
import com.obnotia.xiaob.merchantManager.MerchantUtil;
import com.obnotia.xiaob.task.TaskUtil;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.SendHttpTask;
import com.obnotia.xiaob.util.ToastShow;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SendTaskActivity extends Activity implements View.OnClickListener {
	private ImageView image_zang;
	private ImageView image_xiu;
	private EditText des_1;
	private EditText des_2;
	private long taskInfoId = 0;
	private List<Permises> permises = new ArrayList<Permises>();
	/**
	 * Set by the config branch: true starts the send thread, false only shows a toast.
	 */
	private boolean isChange = false;
	/**
	 * The room's existing tasks from getTaskInfo; null until that callback succeeds, and config
	 * treats null or empty as no existing tasks.
	 */
	private List<TaskList> list;
	private long roomNumber;
	private Button config;
	/**
	 * Entries to send; rebuilt on each config press and read by runnable on the worker thread.
	 */
	private List<TaskList> taskList = new ArrayList<TaskList>();
	private TaskUtil util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		XiaoBApplication.addActivity(this);
		setContentView(R.layout.activity_sendtask);
		init();

	}

	private void init() {
		// The caller must put a long under "roomNumber"; getExtras() is dereferenced directly.
		roomNumber = getIntent().getExtras().getLong("roomNumber");
		util = new TaskUtil();
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("发送任务单");
		image_zang = ((ImageView) findViewById(R.id.image_zang));
		image_xiu = ((ImageView) findViewById(R.id.image_xiu));
		image_zang.setOnClickListener(this);
		image_xiu.setOnClickListener(this);
		des_1 = (EditText) findViewById(R.id.des_1);
		des_2 = (EditText) findViewById(R.id.des_2);
		config = (Button) findViewById(R.id.config);
		config.setOnClickListener(this);
		findViewById(R.id.big).setOnClickListener(this);
		findViewById(R.id.small).setOnClickListener(this);
		findViewById(R.id.xiu_1).setOnClickListener(this);
		findViewById(R.id.xiu_2).setOnClickListener(this);
		findViewById(R.id.xiu_3).setOnClickListener(this);
		findViewById(R.id.xiu_4).setOnClickListener(this);
		findViewById(R.id.ll_1).setOnClickListener(this);
		findViewById(R.id.ll_2).setOnClickListener(this);
		util.getTaskInfo(roomNumber, new OnResultListener() {

			@Override
			public void onResult(boolean isSuccess, int errorCode,
					Object object) {
				if (isSuccess) {
					list = (List<TaskList>) object;
					// Each check inside the loop depends only on the list's size, so every pass
					// sets the same state. Two tasks check both boxes. One task checks only the
					// box matching its subset type; for example, subset type 2 leaves zang
					// unchecked and xiu checked.
					if (list != null && list.size() != 0) {
						for (int i = 0; i < list.size(); i++) {
							if (list.size() == 1) {

								if (list.get(i).getSubsetType() == 1L) {
									image_zang
											.setImageResource(R.drawable.checkbox_green2x);
									image_zang.setTag("true");
									image_xiu
											.setImageResource(R.drawable.checkbox_2x);
									image_xiu.setTag("false");
								} else if (list.get(i).getSubsetType() == 2L) {
									image_zang
											.setImageResource(R.drawable.checkbox_2x);
									image_zang.setTag("false");
									image_xiu
											.setImageResource(R.drawable.checkbox_green2x);
									image_xiu.setTag("true");
								}
							} else if (list.size() == 2) {
								image_zang
										.setImageResource(R.drawable.checkbox_green2x);
								image_zang.setTag("true");
								image_xiu
										.setImageResource(R.drawable.checkbox_green2x);
								image_xiu.setTag("true");
							}
						}
					} else {
						// No existing tasks, so both boxes start unchecked.
						image_zang.setImageResource(R.drawable.checkbox_2x);
						image_zang.setTag("false");
						image_xiu.setImageResource(R.drawable.checkbox_2x);
						image_xiu.setTag("false");
					}

				}
			}
		});
		// 判断设置权限
		if (Web.getSubuuid() != null) {
			// When Web.getSubuuid() is non-null, the save button is greyed out and made
			// unclickable unless Web.getMaplist() has an entry under "13".
			if (Web.getMaplist().get("13") == null) {
				config.setBackgroundColor(getResources().getColor(R.color.gray));
				config.setClickable(false);
				config.setText("保存(您尚未开通该权限)");
				config.setTextColor(getResources().getColor(R.color.black));
			}
		}

	}

	/**
	 * Status code sent with taskList: 23 when both boxes are checked, 3 for xiu only, 2 for zang
	 * only, 1 for neither. It is set in config and read by runnable.
	 */
	int roomStatus;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.config:
			// Cleared so entries from an earlier press are not sent again.
			taskList.clear();
			// With existing tasks, a newly checked box adds a TaskList with id 0 and its
			// description. An unchecked box that matches an existing task adds that task's id with
			// empty text and subset type 0. Example: one type-1 task exists, and the user unchecks
			// zang and checks xiu. roomStatus becomes 3, and taskList holds [existing id, "", 0]
			// and [0, des_2 text, 2].
			if (list != null && list.size() != 0) {
				if (image_zang.getTag().equals("true")
						&& image_xiu.getTag().equals("true")) {
					roomStatus = 23;
					if (list.size() == 1) {
						if (list.get(0).getSubsetType() == 1L) {
							isChange = true;
							taskList.add(new TaskList(Web.getgUserID(), 0,
									roomNumber, des_2.getText().toString(),
									2L));

						} else if (list.get(0).getSubsetType() == 2L) {
							taskList.add(new TaskList(Web.getgUserID(), 0,
									roomNumber, des_1.getText().toString(),
									1L));
						}
						// In this branch a single existing task always counts as a change,
						// whichever inner case ran.
						isChange = true;
					} else if (list.size() == 2) {
						// Both tasks already exist and both stay checked, so nothing new is sent.
						isChange = false;
					}
				} else if (image_zang.getTag().equals("false")
						&& image_xiu.getTag().equals("true")) {
					roomStatus = 3;
					if (list.size() == 1) {
						if (list.get(0).getSubsetType() == 1L) {
							taskList.add(new TaskList(Web.getgUserID(), list
									.get(0).getTaskInfoId(), roomNumber, "",
									0L));
							taskList.add(new TaskList(Web.getgUserID(), 0,
									roomNumber, des_2.getText().toString(),
									2L));
							isChange = true;
						} else if (list.get(0).getSubsetType() == 2L) {
							isChange = false;
						}
					} else if (list.size() == 2) {
						// Only the type-1 task is cancelled; the existing type-2 task is left as
						// it is.
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getSubsetType() == 1L) {
								taskList.add(new TaskList(Web.getgUserID(),
										list.get(i).getTaskInfoId(), roomNumber,
										"", 0L));
								isChange = true;
							}
						}
					}
				} else if (image_zang.getTag().equals("true")
						&& image_xiu.getTag().equals("false")) {
					roomStatus = 2;
					if (list.size() == 1) {
						if (list.get(0).getSubsetType() == 1L) {
							isChange = false;
						} else if (list.get(0).getSubsetType() == 2L) {
							isChange = true;
							taskList.add(new TaskList(Web.getgUserID(), 0,
									roomNumber, des_1.getText().toString(),
									1L));
							taskList.add(new TaskList(Web.getgUserID(), list
									.get(0).getTaskInfoId(), roomNumber, "",
									0L));
						}
					} else if (list.size() == 2) {
						// Mirrors the xiu-only case: only the type-2 task is cancelled.
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getSubsetType() == 2L) {
								taskList.add(new TaskList(Web.getgUserID(),
										list.get(i).getTaskInfoId(), roomNumber,
										"", 0L));
								isChange = true;
							}
						}
					}
				} else if (image_zang.getTag().equals("false")
						&& image_xiu.getTag().equals("false")) {

					// Both boxes unchecked: every existing task is sent with subset type 0.
					roomStatus = 1;
					isChange = true;
					if (list.size() == 1) {
						taskList.add(new TaskList(Web.getgUserID(), list.get(0)
								.getTaskInfoId(), roomNumber, "", 0L));
					} else if (list.size() == 2) {
						for (int i = 0; i < list.size(); i++) {
							taskList.add(new TaskList(Web.getgUserID(), list
									.get(i).getTaskInfoId(), roomNumber, "",
									0L));
						}
					}

				}
			} else {
				// With no existing tasks, each checked box adds a new task with id 0, and if
				// neither box is checked nothing is sent.
				if (image_zang.getTag().equals("true")
						&& image_xiu.getTag().equals("true")) {
					roomStatus = 23;
					isChange = true;
					taskList.add(new TaskList(Web.getgUserID(), 0, roomNumber,
							des_1.getText().toString(), 1L));
					taskList.add(new TaskList(Web.getgUserID(), 0, roomNumber,
							des_2.getText().toString(), 2L));
				} else if (image_zang.getTag().equals("false")
						&& image_xiu.getTag().equals("true")) {
					roomStatus = 3;
					isChange = true;
					taskList.add(new TaskList(Web.getgUserID(), 0, roomNumber,
							des_2.getText().toString(), 2L));
				} else if (image_zang.getTag().equals("true")
						&& image_xiu.getTag().equals("false")) {
					roomStatus = 2;
					isChange = true;
					taskList.add(new TaskList(Web.getgUserID(), 0, roomNumber,
							des_1.getText().toString(), 1L));
				} else if (image_zang.getTag().equals("false")
						&& image_xiu.getTag().equals("false")) {
					isChange = false;
					roomStatus = 1;
				}
			}

			// The request is sent only when something changed; otherwise a toast is shown and the
			// screen stays open.
			if (isChange) {
				new Thread(runnable).start();
			} else {
				Toast.makeText(this, "未修改任务状态", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_1:
			// The ll_1 row and image_zang flip the same tag and image, so tapping either one
			// toggles the box.
			if (image_zang.getTag().equals("false")) {
				image_zang.setImageResource(R.drawable.checkbox_green2x);
				image_zang.setTag("true");
			} else if (image_zang.getTag().equals("true")) {
				image_zang.setImageResource(R.drawable.checkbox_2x);
				image_zang.setTag("false");

			}
			break;
		case R.id.image_zang:
			if (v.getTag().equals("false")) {
				image_zang.setImageResource(R.drawable.checkbox_green2x);
				image_zang.setTag("true");
			} else if (v.getTag().equals("true")) {
				image_zang.setImageResource(R.drawable.checkbox_2x);
				image_zang.setTag("false");

			}
			break;
		case R.id.big:
			// Preset text replaces anything already typed in des_1.
			des_1.setText("客人退房大保洁");
			break;
		case R.id.small:
			des_1.setText("客人续租小保洁");
			break;
		case R.id.ll_2:
			if (image_xiu.getTag().equals("false")) {
				image_xiu.setImageResource(R.drawable.checkbox_green2x);
				image_xiu.setTag("true");
			} else if (image_xiu.getTag().equals("true")) {
				image_xiu.setImageResource(R.drawable.checkbox_2x);
				image_xiu.setTag("false");

			}
			break;
		case R.id.image_xiu:
			if (v.getTag().equals("false")) {
				image_xiu.setImageResource(R.drawable.checkbox_green2x);
				image_xiu.setTag("true");
			} else if (v.getTag().equals("true")) {
				image_xiu.setImageResource(R.drawable.checkbox_2x);
				image_xiu.setTag("false");
			}
			break;
		case R.id.xiu_1:
			// Each xiu preset replaces anything already typed in des_2.
			des_2.setText("马桶堵住");
			break;
		case R.id.xiu_2:
			des_2.setText("电视看不了");
			break;
		case R.id.xiu_3:
			des_2.setText("电力故障");
			break;
		case R.id.xiu_4:
			des_2.setText("门锁故障");
			break;
		}
	}

	/**
	 * Created while the activity is being constructed, so it binds to that thread's looper, and
	 * dispatchMessage shows toasts and navigates there.
	 */
	private Handler handle = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The boolean returned by SendHttpTask.setTask, which runnable put under "ok".
				boolean ok = msg.getData().getBoolean("ok");
				if (ok) {
					ToastShow.showCustomToast("操作成功");
					MerchantUtil merchantUtil = new MerchantUtil();
					merchantUtil.getPremises(Web.getgUserID(),
							new OnResultListener() {

								@Override
								public void onResult(boolean isSuccess,
										int errorCode, Object object) {
									if (isSuccess) {
										permises = (List<Permises>) object;
										// This screen closes before OrderManagerActivity is opened
										// with status 3 and the freshly loaded premises list.
										finish();
										Bundle bund = new Bundle();
										bund.putLong("status", 3);
										bund.putSerializable("permises",
												(Serializable) permises);
										ActivityJump.jumpActivity(
												SendTaskActivity.this,
												OrderManagerActivity.class,
												bund);
									}
								}
							});

				} else {
					ToastShow.showCustomToast("操作失败");
				}
				break;

			default:
				break;
			}

		}

	};

	// Sends the task list off the UI thread and reports the result to the handler
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {

				// Reads the roomStatus and taskList fields that the config press filled before
				// starting this thread.
				boolean ok = SendHttpTask.setTask(roomStatus, taskList);
				Bundle bun = new Bundle();
				bun.putBoolean("ok", ok);
				Message msg = new Message();
				msg.what = 1;
				msg.setData(bun);
				handle.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

}
