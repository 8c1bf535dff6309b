/*
 * Robolectric tests that drive TaskManagerActivity and SendTaskActivity against the stub server,
 * which TestServer restarts with seed data before each test and stops after it. The activities
 * load over HTTP off the main thread, so every check first polls with TestServer.waitFor, which
 * idles the main looper until the condition holds. Helpers read rows through the list's wrapped
 * adapter and read text by view id. Assertions compare the screen with the server's store, and
 * some tests edit that store before building an activity so the activity reads the edited data.
 */
package com.obnotia.xiaob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.activity.OrderManagerActivity;
import com.obnotia.xiaob.activity.SendTaskActivity;
import com.obnotia.xiaob.activity.TaskManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Task sheets: the tabs, type, staff/date filter and paging; sending a sheet for a room. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

	@Before
	public void setUp() {
		// Runs before the activity is built inside each test, so the login and every later request
		// go to this server.
		TestServer.start();
		// Account ...01 can save task sheets; the last test switches to ...03 to see the locked
		// button.
		TestServer.logIn("13800000001");
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * The list carries a load-more footer, so its adapter is a HeaderViewListAdapter. Unwrapping
	 * it makes getCount report data rows only. The method returns null until an adapter is set.
	 */
	static ListAdapter rows(TaskManagerActivity a) {
		ListView lv = a.findViewById(R.id.taskmanagerlist);
		return lv.getAdapter() == null ? null : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	static void awaitRows(TaskManagerActivity a, int n) {
		// Waits for an exact count, so awaiting 0 still needs the adapter to exist.
		TestServer.waitFor(() -> rows(a) != null && rows(a).getCount() == n);
	}

	static View row(TaskManagerActivity a, int i) {
		// A null convertView makes the adapter inflate a fresh row on each call.
		return rows(a).getView(i, null, a.findViewById(R.id.taskmanagerlist));
	}

	static void awaitBadge(TaskManagerActivity a, int id, String n) {
		TestServer.waitFor(() -> n.equals(text(a.getWindow().getDecorView(), id)));
	}

	/** Picks a date in the filter's date picker and taps 完成. */
	static void pickDate(View field, int y, int m, int d) {
		field.performClick();
		// Relies on the click having just shown a DatePickerDialog.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so March (3) is set as month index 2.
		picker.getDatePicker().updateDate(y, m - 1, d);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void tabsCountsTypeFilterAndNextPage() {
		TaskManagerActivity a = Robolectric.buildActivity(TaskManagerActivity.class).setup().get();
		assertEquals("保洁", text(a.getWindow().getDecorView(), R.id.title));
		// The default tab lists no rows and hides the filter icon, while the finished badge
		// already shows 18.
		awaitBadge(a, R.id.finish_button, "18");
		awaitRows(a, 0);
		assertEquals(View.GONE, a.findViewById(R.id.rightimg).getVisibility());

		a.findViewById(R.id.finish).performClick();
		// The first page holds 15 rows, newest first, so row 0 is #18.
		awaitRows(a, 15);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rightimg).getVisibility());
		View latest = row(a, 0);
		JSONObject t18 = TestServer.server().store().find("tasks", "taskInfoId", 18);
		assertEquals("#18", text(latest, R.id.taskInfoId));
		assertEquals("滨江店-江景两居室", text(latest, R.id.permisesName));
		assertEquals("A302", text(latest, R.id.roomname));
		// Formats with the default time zone, matching the pattern the row uses for endTime.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t18.getLongValue("endTime"))),
				text(latest, R.id.tasktime));
		assertEquals("1小时", text(latest, R.id.usetime));
		assertEquals("张保洁", text(latest, R.id.subsetName));

		ListView lv = a.findViewById(R.id.taskmanagerlist);
		// In the unwrapped adapter the last item is the footer. Tapping its content fetches page
		// 2, giving 15 + 3 = 18 rows that end at #1.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)
				.findViewById(R.id.xlistview_footer_content).performClick();
		awaitRows(a, 18);
		assertEquals("#1", text(row(a, 17), R.id.taskInfoId));

		// A repair finished by someone else, to be left out by the staff filter.
		TestServer.server().store().insert("tasks", JSONObject.parseObject("{\"taskInfoId\":30,\"merchantId\":1,"
				+ "\"roomNumberId\":101,\"subsetType\":2,\"describe\":\"门锁故障\",\"status\":2,\"merchantSubsetId\":4,"
				+ "\"createTime\":" + t18.get("createTime") + ",\"startTime\":" + t18.get("startTime")
				+ ",\"endTime\":" + t18.get("endTime") + "}"));
		// After a second page, the other type starts again from its own page 1.
		a.findViewById(R.id.ll_title).performClick();
		// Item 1 of the type dialog is 维修.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("维修", text(a.getWindow().getDecorView(), R.id.title));
		// A badge of 4 includes the repair task inserted above, finished by staff 4.
		awaitBadge(a, R.id.finish_button, "4");
		awaitRows(a, 4);
		assertEquals("赵维修", text(row(a, 0), R.id.subsetName));

		a.findViewById(R.id.rightimg).performClick();
		View filter = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		GridView staff = filter.findViewById(R.id.dialog_screening_gridview);
		TestServer.waitFor(() -> staff.getAdapter() != null);
		// Only one repairer is offered, even with the inserted task.
		assertEquals(1, staff.getAdapter().getCount());
		View radio = staff.getAdapter().getView(0, null, staff).findViewById(R.id.screening_radio);
		assertEquals("赵维修", ((TextView) radio).getText().toString());
		radio.performClick();
		pickDate(filter.findViewById(R.id.in_time), 2024, 3, 10);
		// The field shows the picked date in the form 年月日 once the picker closes.
		TestServer.waitFor(() -> "2024年3月10日".equals(text(filter, R.id.in_time)));
		pickDate(filter.findViewById(R.id.out_time), 2024, 3, 20);
		TestServer.waitFor(() -> "2024年3月20日".equals(text(filter, R.id.out_time)));
		filter.findViewById(R.id.config).performClick();
		awaitRows(a, 2);
		// With the repairer and the date range 10–20 March applied, two rows remain, newest first.
		assertEquals("#21", text(row(a, 0), R.id.taskInfoId));
		assertEquals("#20", text(row(a, 1), R.id.taskInfoId));
		awaitBadge(a, R.id.finish_button, "3");

		// The repairer filter goes with the type: cleaning lists its own finished tasks.
		a.findViewById(R.id.ll_title).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Switching back to cleaning shows 张保洁 rows, so the repairer choice is not applied to the
		// other type.
		TestServer.waitFor(() -> rows(a).getCount() > 0 && "张保洁".equals(text(row(a, 0), R.id.subsetName)));
	}

	@Test
	public void failedLoadMoreStopsAndKeepsThePage() {
		TaskManagerActivity a = Robolectric.buildActivity(TaskManagerActivity.class).setup().get();
		awaitRows(a, 0);
		a.findViewById(R.id.finish).performClick();
		awaitRows(a, 15);
		// With the server down, the page-2 request fails.
		TestServer.stop();
		ListView lv = a.findViewById(R.id.taskmanagerlist);
		// The full adapter returns the footer view itself, so the same footer is clicked before
		// and after the restart.
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		// A hidden progress bar shows that the failed load has ended.
		TestServer.waitFor(() -> footer.findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.GONE);
		TestServer.start();
		footer.findViewById(R.id.xlistview_footer_content).performClick();
		// The retry appends page 2 to the kept first page: 15 + 3 = 18.
		awaitRows(a, 18);
		assertEquals("#1", text(row(a, 17), R.id.taskInfoId));
	}

	@Test
	public void reusedRowOfATaskWithoutPremisesNameShowsNone() {
		// Premises 2 loses its name in the store.
		TestServer.server().store().find("premises", "premisesId", 2).remove("permisesName");
		long now = System.currentTimeMillis();
		for (int room : new int[] {101, 301}) {
			TestServer.server().store().insert("tasks", new JSONObject().fluentPut("taskInfoId", 40 + room)
					.fluentPut("merchantId", 1).fluentPut("roomNumberId", room).fluentPut("subsetType", 1)
					.fluentPut("describe", "x").fluentPut("status", 1).fluentPut("createTime", now - 1000 * (400 - room)));
		}
		TaskManagerActivity a = Robolectric.buildActivity(TaskManagerActivity.class).setup().get();
		awaitRows(a, 2);
		View named = row(a, 1);
		assertEquals("西湖店-湖景大床房", text(named, R.id.permisesName));
		// Passing row 1 as convertView checks that binding a task with no premises name clears the
		// field instead of keeping 西湖店-湖景大床房.
		View reused = rows(a).getView(0, named, a.findViewById(R.id.taskmanagerlist));
		assertEquals("A301", text(reused, R.id.roomname));
		assertEquals("", text(reused, R.id.permisesName));
	}

	static SendTaskActivity openSendTask(long room) {
		SendTaskActivity s = Robolectric.buildActivity(SendTaskActivity.class,
				new Intent().putExtra("roomNumber", room)).setup().get();
		// The private field "list" turns non-null once the room's tasks have loaded.
		TestServer.waitFor(() -> ReflectionHelpers.getField(s, "list") != null);
		return s;
	}

	static String latestCustomToast() {
		Toast t = ShadowToast.getLatestToast();
		// Plain-text toasts have no custom view and give null. The app's custom toasts put their
		// text in toast_text.
		return t == null || t.getView() == null ? null : text(t.getView(), R.id.toast_text);
	}

	static List<JSONObject> openTasks(long room) {
		// Status 1 marks a task that is still open.
		return TestServer.server().store().rows("tasks", t -> t.getIntValue("status") == 1
				&& t.getLongValue("roomNumberId") == room);
	}

	@Test
	public void sendTaskSheetChangesRoomStateAndOpenTasks() {
		SendTaskActivity s = openSendTask(101);
		assertEquals("发送任务单", text(s.getWindow().getDecorView(), R.id.title));
		s.findViewById(R.id.config).performClick();
		// With no box changed, the toast appears at once and nothing is sent.
		assertEquals("未修改任务状态", ShadowToast.getTextOfLatestToast());

		s.findViewById(R.id.ll_1).performClick();
		s.findViewById(R.id.big).performClick();
		s.findViewById(R.id.image_xiu).performClick();
		// Ticks the cleaning box and the large option, then repair with the 电力故障 reason.
		s.findViewById(R.id.xiu_3).performClick();
		assertEquals("电力故障", text(s.getWindow().getDecorView(), R.id.des_2));
		s.findViewById(R.id.config).performClick();
		TestServer.waitFor(() -> "操作成功".equals(latestCustomToast()));
		assertEquals("the sheet is sent as the user", 1,
				TestServer.server().store().table("taskSendHeads").getJSONObject(0).getIntValue("uuid"));
		TestServer.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		Intent next = shadowOf(s).getNextStartedActivity();
		assertEquals(OrderManagerActivity.class.getName(), next.getComponent().getClassName());
		// After sending, OrderManagerActivity opens with status 3 and this screen finishes.
		assertEquals(3L, next.getExtras().getLong("status"));
		assertTrue(s.isFinishing());
		// The room's status becomes 23, and one open task is created for each ticked type,
		// cleaning first.
		assertEquals(23, TestServer.server().store().find("rooms", "roomNumberId", 101).getIntValue("status"));
		List<JSONObject> open = openTasks(101);
		assertEquals(2, open.size());
		assertEquals("客人退房大保洁", open.get(0).getString("describe"));
		assertEquals("电力故障", open.get(1).getString("describe"));

		// The open tab shows the new cleaning task, not yet taken.
		TaskManagerActivity m = Robolectric.buildActivity(TaskManagerActivity.class).setup().get();
		awaitBadge(m, R.id.unfinish_button, "1");
		awaitRows(m, 1);
		View row = row(m, 0);
		// A task not yet taken shows 待处理... as its time and 等待接单 as its staff. Its elapsed time
		// ends in 前.
		assertEquals("待处理...", text(row, R.id.tasktime));
		assertEquals("等待接单", text(row, R.id.subsetName));
		assertEquals("西湖店-湖景大床房", text(row, R.id.permisesName));
		assertTrue(text(row, R.id.usetime).endsWith("前"));

		// Reopened, the boxes show the room's tasks; unticking cleaning cancels it, repair stays.
		SendTaskActivity again = openSendTask(101);
		// Box state is kept as the String tag "true", restored from the room's open tasks.
		assertEquals("true", again.findViewById(R.id.image_zang).getTag());
		assertEquals("true", again.findViewById(R.id.image_xiu).getTag());
		again.findViewById(R.id.image_zang).performClick();
		again.findViewById(R.id.config).performClick();
		TestServer.waitFor(() -> openTasks(101).size() == 1);
		assertEquals(2, openTasks(101).get(0).getIntValue("subsetType"));
		// Cancelling cleaning leaves only the repair task open, and the room status drops to 3.
		assertEquals(3, TestServer.server().store().find("rooms", "roomNumberId", 101).getIntValue("status"));

		// Unchanged boxes send nothing.
		SendTaskActivity same = openSendTask(101);
		same.findViewById(R.id.config).performClick();
		// Reopening unchanged boxes and saving sends nothing again.
		assertEquals("未修改任务状态", ShadowToast.getTextOfLatestToast());

		// Staff without the task right cannot save.
		TestServer.logIn("13800000003");
		Button save = openSendTask(102).findViewById(R.id.config);
		// Without the task right, save is not clickable and its label says why.
		assertFalse(save.isClickable());
		assertEquals("保存(您尚未开通该权限)", save.getText().toString());
	}
}
