/*
 * Builds the main dashboard: a grid of opened programs, merchant totals, and reminder prompts.
 * init wires the views, fills the grid through getOpenProgram, and fires four merchant requests.
 * Each reply bumps a shared counter, and hideDialog closes the waiting dialog once all four have
 * answered. At that point it may chain two reminder requests, at most once per calendar day per
 * logged-in user. Clicks on grid items and header views open other activities, passing along the
 * premises and reminder lists gathered by those requests.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.adapter.MainGridViewAdapter;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.bean.ProgramsInfo;
import com.obnotia.xiaob.bean.RemindInfo;
import com.obnotia.xiaob.bean.RemindInfoTo;
import com.obnotia.xiaob.demo.ChannelList;
import com.obnotia.xiaob.demo.MerchantInfo;
import com.obnotia.xiaob.demo.Permises;
import com.obnotia.xiaob.merchantManager.MerchantUtil;
import com.obnotia.xiaob.message.MessageRemind;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.RemindDialogUtil;
import com.obnotia.xiaob.util.ShowDialog;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private GridView gridview;
	private MainGridViewAdapter adapter;
	/**
	 * The adapter is built over this same list object, so getOpenProgram clears and refills it in
	 * place rather than replacing it.
	 */
	private List<ProgramsInfo> show_list = new ArrayList<ProgramsInfo>();
	private TextView income, roomnight, jieyu, merchant;
	private MerchantUtil util = new MerchantUtil();
	private MerchantInfo info;
	private List<Permises> permises = new ArrayList<Permises>();
	/**
	 * Public and static, so the latest getResour result is shared beyond this activity; it stays
	 * an empty list if that request fails.
	 */
	public static List<ChannelList> channel = new ArrayList<ChannelList>();
	/**
	 * Counts answered merchant requests; hideDialog acts only when it equals 4, and it is never
	 * reset.
	 */
	private int count = 0;
	private ImageView img_remind, img_message;
	private LinearLayout ll_webweview;
	private List<RemindInfo> Remindlist;
	private List<RemindInfoTo> Remindlistto;
	private SharedPreferences sp;
	/**
	 * Both hold "year-month-day" strings built from Calendar fields; hostorydata mirrors the value
	 * stored under "hostorydata" in the "data" preferences.
	 */
	private String nowdata, hostorydata;
	private int OlduserId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		XiaoBApplication.addActivity(this);
		init();
		MobclickAgent.updateOnlineConfig(this);
	}

	private void init() {
		// Shown before any request starts and hidden only from hideDialog after the fourth reply.
		ShowDialog.showWaitting(this);
		gridview = (GridView) findViewById(R.id.programGridview);
		img_remind = (ImageView) findViewById(R.id.img_remind);
		img_remind.setOnClickListener(this);
		ll_webweview = (LinearLayout) findViewById(R.id.ll_webweview);
		// 子商家没有官网权限时禁用点击
		if (Web.getSubuuid()!=null&&Web.getMaplist().get("44")==null) {
			ll_webweview.setClickable(false);
			Log.e("Tag", "Web.getMaplist().get(!null");
		} else {
			Log.e("Tag", "Web.getMaplist().getnull");
			ll_webweview.setClickable(true);
			ll_webweview.setOnClickListener(this);
		}
		// Runs before the adapter exists, so its notify step is skipped here; the adapter created
		// below reads the already-filled list.
		getOpenProgram();
		jieyu = (TextView) findViewById(R.id.jieyu);
		adapter = new MainGridViewAdapter(this, show_list);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		findViewById(R.id.toset).setOnClickListener(this);
		merchant = (TextView) findViewById(R.id.merchant);
		img_message = (ImageView) findViewById(R.id.img_message);
		img_message.setOnClickListener(this);
		// 获取商家信息
		util.getMerchantInfo(Web.getgUserID(), new OnResultListener() {

			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				// Incremented before checking success so failed replies still count toward closing
				// the dialog.
				count++;
				if (isSuccess) {
					info = (MerchantInfo) obj;
					merchant.setText(info.getMerchantName());
				}
				hideDialog();
			}

		});
		income = (TextView) findViewById(R.id.income);
		roomnight = (TextView) findViewById(R.id.roomnight);
		// 获取收入和房夜
		util.getTotalAndNight(Web.getgUserID(), new OnResultListener() {

			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				count++;
				if (isSuccess) {
					Map<String, Double> map = (Map<String, Double>) obj;
					income.setText("¥"
							+ doubleTrans1(map.get("income").doubleValue()));
					roomnight.setText("¥"
							+ doubleTrans1(map.get("roomNight").doubleValue()));
					// Shows income minus roomNight rounded to cents, e.g. 1200.5 − 300.25 = 900.25
					// gives "¥900.25", while 1500 − 500 gives "¥1000".
					jieyu.setText("¥"
							+ doubleTrans1(formatDouble(map.get("income")
									.doubleValue()
									- map.get("roomNight").doubleValue())));

				}
				hideDialog();
			}

		});
		// 获取所有改商家下的楼盘
		util.getPremises(Web.getgUserID(), new OnResultListener() {

			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				count++;
				if (isSuccess) {
					// On failure the list keeps its previous value, initially empty, which
					// onItemClick reports as no premises.
					permises = (List<Permises>) obj;
				}
				hideDialog();
			}

		});
		// 获取所有改商家下的资源
		util.getResour(Web.getgUserID(), new OnResultListener() {

			@Override
			public void onResult(boolean isSuccess, int errorCode, Object obj) {
				count++;
				if (isSuccess) {
					channel = (List<ChannelList>) obj;
				}
				hideDialog();
			}

		});
	}

	private void hideDialog() {
		// Each of the four merchant requests increments count when it answers, success or not, so
		// this block runs once all four have answered.
		if (count == 4) {

			ShowDialog.hideWaitting();
			sp = this.getSharedPreferences("data", Context.MODE_PRIVATE);
			// 获得系统当前时间
			Calendar c = Calendar.getInstance();
			// 将系统当前时间转化成时间格式
			nowdata = c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-"
					+ c.get(Calendar.DATE);
			OlduserId = sp.getInt("userid", 0);
			hostorydata = sp.getString("hostorydata", "");
			// Prompts when the stored date differs from today or a different user is logged in.
			// The same user opening the app twice on one day sees the prompt only the first time.
			if (!nowdata.equals(hostorydata)
					|| Web.getgUserID() != OlduserId) {
				// 如果两次提示的日期不相同或者当前登录的一升级刚才不一样就
				hostorydata = c.get(Calendar.YEAR) + "-"
						+ c.get(Calendar.MONTH) + "-" + c.get(Calendar.DATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("hostorydata", hostorydata);
				editor.putInt("userid", Web.getgUserID());
				// The date and user are saved before the reminder requests run, so a failed
				// request is not retried until the next day or user change.
				editor.commit();
				// 从消息中获取当前的所有改用户的提醒
				new MessageRemind().getRemindlist(Web.getgUserID(),
						new OnResultListener() {

							@Override
							public void onResult(boolean isSuccess,
									int errorCode, Object obj) {
								if (isSuccess) {
									Remindlist = (List<RemindInfo>) obj;
									// The second list is requested only after the first succeeds,
									// so both are set when the size check below runs.
									new MessageRemind().getRemindlistTo(
											Web.getgUserID(),
											new OnResultListener() {

												@Override
												public void onResult(
														boolean isSuccess,
														int errorCode, Object obj) {
													if (isSuccess) {
														Remindlistto = (List<RemindInfoTo>) obj;
														// If the remind number
														// is not zero
														if (Remindlist.size() != 0
																|| Remindlistto
																		.size() != 0) {
															// Either list being non-empty triggers the dialog,
															// but only Remindlist is handed to it.
															new RemindDialogUtil(
																	MainActivity.this,
																	Remindlist);
														}

													} else {
														// On failure the callback's object is treated as a
														// message string and shown.
														Toast.makeText(
																MainActivity.this,
																(String) obj,
																Toast.LENGTH_SHORT)
																.show();
													}
												}
											});

								} else {
									Toast.makeText(MainActivity.this,
											(String) obj, Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
			}
		}
	}

	/**
	 * 获取已经开通了的功能，用于展示在mainactivity
	 */
	private void getOpenProgram() {
		// Rebuilt from scratch each call, keeping only application programs whose isOpen is 1.
		show_list.clear();
		for (int i = 0; i < XiaoBApplication.getPrograms_list().size(); i++) {
			if (XiaoBApplication.getPrograms_list().get(i).getIsOpen() == 1) {
				show_list.add(XiaoBApplication.getPrograms_list().get(i));
			}
		}
		// 如果是子商家将没有权限的地方隐藏
		if (Web.getSubuuid() != null) {
			if (Web.getMaplist().get("18") == null) {
				// 删除成员
				for (int i = 0; i < show_list.size(); i++) {
					if (show_list.get(i).getId() == 3) {
						show_list.remove(i);
					}
				}
			}
			if (Web.getMaplist().get("17") == null) {
				// 删除任务
				for (int i = 0; i < show_list.size(); i++) {
					if (show_list.get(i).getId() == 8) {
						show_list.remove(i);
					}
				}
			}
			if (Web.getMaplist().get("2") == null) {
				// 删除订单
				for (int i = 0; i < show_list.size(); i++) {
					if (show_list.get(i).getId() == 2) {
						show_list.remove(i);
					}
				}
			}
			if (Web.getMaplist().get("44") == null) {
				// 删除官网
				for (int i = 0; i < show_list.size(); i++) {
					if (show_list.get(i).getId() == 4) {
						show_list.remove(i);
					}
				}
			}
			if (Web.getMaplist().get("41") == null) {
				// 删除入住页
				for (int i = 0; i < show_list.size(); i++) {
					if (show_list.get(i).getId() == 7) {
						show_list.remove(i);
					}
				}
			}
			if (Web.getMaplist().get("62") == null) {
				// 删除记账
				for (int i = 0; i < show_list.size(); i++) {
					if (show_list.get(i).getId() == 6) {
						show_list.remove(i);
					}
				}
			}
			if (Web.getMaplist().get("34") == null) {
				// 删除预订页
				for (int i = 0; i < show_list.size(); i++) {
					if (show_list.get(i).getId() == 5) {
						show_list.remove(i);
					}
				}
			}
		}
		// Null only on the first call from init; later calls from onResume refresh the grid.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or past the end of show_list open AddFunctionActivity instead of a program.
		if (position < show_list.size()) {
			ProgramsInfo in = show_list.get(position);

			if (in.getId() == 1) {// 房态
				// Room state needs at least one premises; null or empty only shows a toast.
				if (permises == null||permises.size()==0) {
					Toast.makeText(this, "没有楼盘", Toast.LENGTH_SHORT).show();
				} else {
					Bundle bun = new Bundle();
					bun.putSerializable("permises", (Serializable) permises);
					ActivityJump.jumpActivity(this, HouseStateActivity.class,
							bun);
				}
			}else if (in.getId() == 7) {// 入住页
				Bundle bun = new Bundle();
				// Passes code 1 along with the premises, whereas the booking and order screens get
				// only the premises.
				bun.putInt("code", 1);
				bun.putSerializable("permises", (Serializable) permises);
				ActivityJump.jumpActivity(this, GuestListActivity.class,
						bun);
			}  else if (in.getId() == 8) {// 任务
				ActivityJump.jumpActivity(this, TaskManagerActivity.class);
			} else if (in.getId() == 5) {// 预定页
				Bundle bund = new Bundle();
				bund.putSerializable("permises", (Serializable) permises);
				ActivityJump.jumpActivity(this, EbookingActivity.class, bund);
			} else if (in.getId() == 6) {// 记账
				ActivityJump.jumpActivity(this, AccountBookActivity.class);
			} else if (in.getId() == 4) {// 官网
				ActivityJump.jumpActivity(this, WebViewActivity.class);
			} else if (in.getId() == 2) {// 订单
				Bundle bund = new Bundle();
				bund.putSerializable("permises", (Serializable) permises);
				ActivityJump.jumpActivity(this, OrderManagerActivity.class,
						bund);
			}else if (in.getId()==9) {
				Bundle bundle=new Bundle();
				// Remindlist is set only when the remind requests run and succeed in hideDialog,
				// so it can still be null here.
				bundle.putSerializable("remindlist", (Serializable) Remindlist);
				ActivityJump.jumpActivity(this, RemindActivity.class, bundle);
			} else if (in.getId() == 3) {// 成员
				ActivityJump.jumpActivity(this, ContractManagerActivity.class);
			} 
		} else {
			ActivityJump.jumpActivity(this, AddFunctionActivity.class);
		}
	}

	/**
	 * Refreshes the open programs on every resume, including right after onCreate, so changes made
	 * in other activities appear when returning.
	 */
	@Override
	protected void onResume() {
		// 从其他活动返回时刷新已开通的功能
		getOpenProgram();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toset:
			Bundle bun = new Bundle();
			// info is assigned only after getMerchantInfo succeeds; until then no name is passed.
			bun.putString("name", info == null ? null : info.getMerchantName());
			ActivityJump.jumpActivity(this, SetActivity.class, bun);
			break;
		case R.id.img_remind:
			Bundle bundle=new Bundle();
			// Same as grid id 9: Remindlist may still be null if the reminder requests have not
			// run or have failed.
			bundle.putSerializable("remindlist", (Serializable) Remindlist);
			ActivityJump.jumpActivity(this, RemindActivity.class, bundle);
			break;
		case R.id.img_message:
			ActivityJump.jumpActivity(this, MessageActivity.class);
			break;
		case R.id.ll_webweview:
			ActivityJump.jumpActivity(this, WebViewActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * 保留两位小数
	 */
	public double formatDouble(double d) {
		// Scales to cents and rounds half up, e.g. 3.14159 → 314.159 → 314 → 3.14.
		return (double) Math.round(d * 100) / 100;
	}

	/**
	 * doble的格式，利用上面的formatDouble方法处理之后，可能1.00变成1.0 指数形式
	 */
	public String doubleTrans1(double num) {
		// Whole numbers print without a fraction, e.g. 1000.0 gives "1000", while 12.5 stays
		// "12.5".
		if (num % 1.0 == 0.0) {
			return String.valueOf((long) num);
		}
		return String.valueOf(num);
	}
}
