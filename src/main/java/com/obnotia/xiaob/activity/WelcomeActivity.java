/*
 * Splash screen that makes sure the application-wide list of feature entries is ready, then opens
 * the login screen after a delay. A marker in the scenelist preferences decides the path. When it
 * holds "13", the list saved by SharedPreferencesUtil is loaded. Otherwise the marker is written
 * and a default list of eight entries is built, handed to XiaoBApplication and saved.
 */
package com.obnotia.xiaob.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.obnotia.xiaob.R;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.bean.ProgramsInfo;
import com.obnotia.xiaob.util.ActivityJump;
import com.obnotia.xiaob.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 启动界面
 * 
 */
public class WelcomeActivity extends Activity {

	private SharedPreferences preferences;
	private String count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		XiaoBApplication.addActivity(this);
		preferences = getSharedPreferences("scenelist", Context.MODE_PRIVATE);
		count = preferences.getString("count", null);
		// An absent value or any value other than "13" rebuilds the defaults.
		if (count != null && count.equals("13")) {
			List<ProgramsInfo> list_programsInfos = SharedPreferencesUtil
					.getList();
			XiaoBApplication.setPrograms_list(list_programsInfos);
			System.out.println("XiaoBApplication"
					+ list_programsInfos.size());
		} else {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("count", "13");
			// commit writes synchronously, so the marker is stored before the list is saved below.
			editor.commit();
			List<ProgramsInfo> list_programsInfos = new ArrayList<ProgramsInfo>();
			// Each entry takes an id from 1 to 8, a title, two drawable resources and a final 1.
			ProgramsInfo pro1 = new ProgramsInfo(1, "房态管理",
					R.drawable.housestate, R.drawable.icon1, 1);
			ProgramsInfo pro2 = new ProgramsInfo(2, "订单管理",
					R.drawable.ordermanager, R.drawable.ordermanage11r, 1);
			ProgramsInfo pro3 = new ProgramsInfo(3, "合同管理",
					R.drawable.contracticorn, R.drawable.remindsmall, 1);
			ProgramsInfo pro4 = new ProgramsInfo(4, "数据统计", R.drawable.report,
					R.drawable.reportroom, 1);
			ProgramsInfo pro5 = new ProgramsInfo(5, "eBooking",
					R.drawable.ebooking, R.drawable.ebookingsmall, 1);
			ProgramsInfo pro6 = new ProgramsInfo(6, "小账本",
					R.drawable.zhangben, R.drawable.icon_add, 1);
			ProgramsInfo pro7 = new ProgramsInfo(7, "客人管理", R.drawable.keren,
					R.drawable.icon2, 1);
			ProgramsInfo pro8 = new ProgramsInfo(8, "任务单", R.drawable.renwudan,
					R.drawable.icon3, 1);
			list_programsInfos.add(pro1);
			list_programsInfos.add(pro2);
			list_programsInfos.add(pro3);
			list_programsInfos.add(pro4);
			list_programsInfos.add(pro5);
			list_programsInfos.add(pro6);
			list_programsInfos.add(pro7);
			list_programsInfos.add(pro8);
			XiaoBApplication.setPrograms_list(list_programsInfos);
			SharedPreferencesUtil.saveList(list_programsInfos);
		}

		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				ActivityJump.jumpActivity(WelcomeActivity.this,
						LoginActivity.class);
				finish();
				timer.cancel();
			}
		};
		timer.schedule(task, 3000);
	}
}
