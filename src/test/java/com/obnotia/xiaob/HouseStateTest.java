/*
 * Tests HouseStateActivity against the stub server in three views: the short-term grid of 30 day
 * rows by room columns, the long-term year of 12 month rows, and one room's month calendar dialog.
 * Stays are booked through the app's own SendHttpOrder.setOrder on a worker thread, tasks through
 * TaskUtil, and failures are forced by removing store rows or replacing a server handler. Each
 * test opens the screen, waits with loaded() until the header has the premises' rooms, and reads
 * cells from freshly built rows by column. Cell and header taps are checked through the Intent
 * they start, and failed loads through toasts and a hidden loading dialog.
 */
package com.obnotia.xiaob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.alibaba.fastjson.JSONObject;






import com.obnotia.xiaob.activity.CopyOfOrderCheck;
import com.obnotia.xiaob.activity.HouseStateActivity;
import com.obnotia.xiaob.activity.SendTaskActivity;
import com.obnotia.xiaob.activity.SetOrderActivity;
import com.obnotia.xiaob.demo.GuestList;
import com.obnotia.xiaob.demo.OrderDetail;
import com.obnotia.xiaob.demo.TaskList;
import com.obnotia.xiaob.task.TaskUtil;
import com.obnotia.xiaob.util.DpToPxUtil;
import com.obnotia.xiaob.util.SendHttpOrder;
import com.obnotia.xiaob.web.util.Web;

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


import java.time.LocalDate;
import java.time.Year;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

import stubserver.Handler;

/** The room-state screen (short-term grid, long-term year view, a room's month calendar) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HouseStateTest {
	/**
	 * Fixed once per class, so every date in the tests is relative to the same day.
	 */
	static final LocalDate TODAY = LocalDate.now();
	HouseStateActivity activity;

	@Before
	public void setUp() {
		TestServer.start();
		TestServer.logIn("13800000001");
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	static String md(LocalDate d) {
		// The "MM/dd" form used in the date column and in the checkintime extra.
		return d.format(DateTimeFormatter.ofPattern("MM/dd"));
	}

	static long ymd(LocalDate d) {
		// BASIC_ISO_DATE gives yyyyMMdd, so 2024-03-05 becomes 20240305, the number form of order
		// dates.
		return Long.parseLong(d.format(DateTimeFormatter.BASIC_ISO_DATE));
	}

	/** Books a room through the app's SendHttpOrder, from a worker thread as SetOrderActivity does. */
	static boolean book(long room, long house, LocalDate in, LocalDate out, String person, long channel) throws Exception {
		OrderDetail d = new OrderDetail();
		d.setReservePerson(person);
		d.setReserveMobile(13900000000L);
		d.setMerchantChannelId(channel);
		d.setCheckInTime(ymd(in));
		d.setCheckOutTime(ymd(out));
		d.setRoomNumberId(room);
		d.setHouseId(house);
		d.setMerchantId(Web.getgUserID());
		d.setCustomerList(new ArrayList<GuestList>());
		// The flag stays false if setOrder throws: the rethrown exception ends the worker thread,
		// and join still returns.
		boolean[] ok = new boolean[1];
		Thread t = new Thread(() -> {
			try {
				ok[0] = SendHttpOrder.setOrder(d);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.start();
		t.join();
		return ok[0];
	}

	static JSONObject order(String person) {
		return TestServer.server().store().find("orders", "reservePerson", person);
	}

	HouseStateActivity open() {
		activity = Robolectric.buildActivity(HouseStateActivity.class,
				EbookingTest.withPremises(HouseStateActivity.class)).setup().get();
		return activity;
	}

	ListView list() {
		return activity.findViewById(R.id.housestatelistView);
	}

	/** The room header cells. */
	ViewGroup header() {
		ViewGroup hs = activity.findViewById(R.id.toplayout).findViewById(R.id.horizontalScrollView_excel);
		// Null until the rooms have arrived and the header row has been added.
		return hs.getChildCount() == 0 ? null : (ViewGroup) hs.getChildAt(0);
	}

	/** Waits until the loading dialog is gone and the header has the premises' rooms. */
	void loaded(int rooms) {
		// Waiting for the dialog alone is not enough, because the rooms and the grid can arrive
		// after it closes.
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && header() != null
				&& header().getChildCount() == rooms && list().getAdapter() != null);
	}

	View row(int position) {
		return list().getAdapter().getView(position, null, list());
	}

	/** Cell of a row (a day, or a month in long-term mode) for the room in column col. */
	static View cell(View row, int col) {
		ViewGroup hs = row.findViewById(R.id.horizontalScrollView_excel);
		// The scroll view's single child holds one cell per room, in header order: 101, 102, 201,
		// and so on.
		return ((ViewGroup) hs.getChildAt(0)).getChildAt(col);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void shortTermGridShowsStaysAndRoomStates() throws Exception {
		TaskUtil tasks = new TaskUtil();
		AccountServiceTest.Result sent = new AccountServiceTest.Result();
		// A task on room 201 makes its header show both markers checked below.
		tasks.sendTask(23, Arrays.asList(new TaskList(1, 0, 201, "打扫并修空调", 1)), sent);
		assertTrue(sent.await().success);
		// Channel 2 shows as 携程 and channel 1 as 自来客 in the cells.
		assertTrue(book(101, 1, TODAY.plusDays(1), TODAY.plusDays(3), "张三", 2));
		assertTrue(book(201, 2, TODAY, TODAY.plusDays(1), "李四", 1));
		assertTrue(book(102, 1, TODAY.plusDays(1), TODAY.plusDays(2), "王五", 3));
		// Setting status 4 directly in the store cancels 王五's stay, so its cell is free.
		order("王五").put("status", 4);
		// An overlap of one night with 张三 is refused, but starting on his check-out day is
		// allowed.
		assertFalse("a taken room is refused", book(101, 1, TODAY.plusDays(2), TODAY.plusDays(4), "赵六", 1));
		assertTrue("check-out day is free", book(101, 1, TODAY.plusDays(3), TODAY.plusDays(4), "赵六", 1));

		open();
		loaded(4);
		assertEquals("西湖店", ((TextView) activity.findViewById(R.id.title)).getText());
		View room201 = header().getChildAt(2);
		assertEquals("201", text(room201, R.id.roomnumber));
		assertEquals("园景双床房", text(room201, R.id.housetype));
		assertEquals(View.VISIBLE, room201.findViewById(R.id.isZang).getVisibility());
		assertEquals(View.VISIBLE, room201.findViewById(R.id.isXiu).getVisibility());
		assertEquals(View.GONE, header().getChildAt(0).findViewById(R.id.isZang).getVisibility());

		assertEquals(30, list().getAdapter().getCount());
		View today = row(0);
		assertEquals(md(TODAY), text(today, R.id.date));
		assertEquals(activity.getResources().getColor(R.color.order_text_red),
				((TextView) today.findViewById(R.id.date)).getCurrentTextColor());
		// 4 rooms with 201 taken leave 3间 free today; on day +1 only 101 is taken, since 102's
		// stay is cancelled.
		assertEquals("3间", text(today, R.id.count));
		assertEquals("李四", text(cell(today, 2), R.id.orderName));
		assertEquals("自来客", text(cell(today, 2), R.id.orderResour));

		View first = cell(row(1), 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.showitem).getVisibility());
		assertEquals("张三", text(first, R.id.orderName));
		assertEquals("携程", text(first, R.id.orderResour));
		// Later nights of a stay are tagged isOrder, but only its first night shows the name.
		assertEquals("isOrder", cell(row(2), 0).getTag());
		assertFalse(cell(row(2), 0).findViewById(R.id.showitem).getVisibility() == View.VISIBLE);
		assertEquals("赵六", text(cell(row(3), 0), R.id.orderName));
		// Day +4 is 赵六's check-out, so the room is free again.
		assertEquals("noOrder", cell(row(4), 0).getTag());
		assertEquals("a cancelled stay is left out", "noOrder", cell(row(1), 1).getTag());
		assertEquals("3间", text(row(1), R.id.count));
	}

	@Test
	public void pickStartDateAndSwitchPremises() throws Exception {
		assertTrue(book(101, 1, TODAY.plusDays(1), TODAY.plusDays(4), "张三", 2));
		assertTrue(book(301, 3, TODAY.plusDays(5), TODAY.plusDays(6), "李四", 1));
		open();
		loaded(4);

		LocalDate start = TODAY.plusDays(2);
		startAt(start);
		assertEquals(md(start), text(row(0), R.id.date));
		// The stay began before the window: it covers its last two nights, not its check-out row.
		assertEquals("张三", text(cell(row(0), 0), R.id.orderName));
		assertEquals("isOrder", cell(row(1), 0).getTag());
		assertEquals("noOrder", cell(row(2), 0).getTag());

		activity.findViewById(R.id.ll_title).performClick();
		ListView premises = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.permise_list);
		// Position 1 of the premises dialog is 滨江店, with 2 rooms.
		premises.performItemClick(null, 1, 1);
		loaded(2);
		assertEquals("滨江店", ((TextView) activity.findViewById(R.id.title)).getText());
		assertEquals("A301", text(header().getChildAt(0), R.id.roomnumber));
		assertEquals("2间", text(row(0), R.id.count));
		// A cell tap carries the premises now shown.
		cell(row(3), 0).performClick();
		assertEquals("滨江店", shadowOf(activity).getNextStartedActivity().getStringExtra("premisesName"));
	}

	/** Switches to the long-term view and picks a year from the year list. */
	void longTerm(int year) {
		activity.findViewById(R.id.rl_qiehuan).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button2).performClick();
		loaded(4);
		assertEquals("长期房态", ((TextView) activity.findViewById(R.id.host_top_bar_0)).getText());
		assertEquals(String.valueOf(TODAY.getYear()), ((TextView) activity.findViewById(R.id.longyear)).getText());
		activity.findViewById(R.id.rightimg).performClick();
		ListView years = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_year);
		// The year list starts five years before the current one, so the current year is position
		// 5 and the year after is 6.
		years.performItemClick(null, year - TODAY.getYear() + 5, 0);
		loaded(4);
		assertEquals(String.valueOf(year), ((TextView) activity.findViewById(R.id.longyear)).getText());
	}

	static int leapYearAhead() {
		// Starts the search at next year so the year is never in the past and February has 29
		// days.
		int y = TODAY.getYear() + 1;
		while (!Year.isLeap(y)) {
			y++;
		}
		return y;
	}

	@Test
	public void longTermYearAndRoomMonthCalendar() throws Exception {
		int leap = leapYearAhead();
		assertTrue(book(101, 1, LocalDate.of(leap, 2, 1), LocalDate.of(leap, 2, 15), "张三", 2));
		open();
		loaded(4);
		longTerm(leap);

		assertEquals(12, list().getAdapter().getCount());
		View feb = row(1);
		assertEquals("2月份", text(feb, R.id.month));
		// 4 rooms times 29 days is 116 room-nights, minus the 14 booked leaves 102.
		assertEquals((4 * 29 - 14) + "间夜", text(feb, R.id.roomnightcount));
		View cell = cell(feb, 0);
		assertEquals("已订", text(cell, R.id.orderName));
		assertEquals("14间夜", text(cell, R.id.orderResour));
		// The bar is 70dp wide when full, truncated to whole pixels.
		assertEquals("bar = 14 of 29 days", (int) (14.0 / 29 * DpToPxUtil.dip2px(activity, 70)),
				cell.findViewById(R.id.ll_progresss).getLayoutParams().width);
		assertEquals("", text(cell(row(2), 0), R.id.orderName));

		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		cell.performClick();
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog calendar = ShadowAlertDialog.getLatestAlertDialog();
		GridView grid = calendar.findViewById(R.id.gridview);
		// getValue runs Monday=1 to Sunday=7, so the modulo makes Sunday 0 and gives the number of
		// blank cells before February 1.
		int first = LocalDate.of(leap, 2, 1).getDayOfWeek().getValue() % 7;
		// 5 weeks suffice unless the blanks push the 29 days past 35 cells; for example, a Tuesday
		// start gives 2 + 29 = 31, so 35 cells.
		assertEquals(first + 29 <= 35 ? 35 : 42, grid.getAdapter().getCount());
		// Index first+0 is February 1, so first+13 is the 14th, the last booked night: grey,
		// refused with a toast, and the dialog stays open.
		TextView taken = grid.getAdapter().getView(first + 13, null, grid).findViewById(R.id.tvtext);
		assertEquals("14", taken.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.gray), taken.getCurrentTextColor());
		taken.performClick();
		assertEquals("当前房间不可定", ShadowToast.getTextOfLatestToast());
		assertTrue(calendar.isShowing());

		// first+14 is the 15th, the check-out day, which is free; tapping it closes the dialog and
		// starts a booking for that date and year.
		grid.getAdapter().getView(first + 14, null, grid).findViewById(R.id.tvtext).performClick();
		assertFalse(calendar.isShowing());
		Intent booking = shadowOf(activity).getNextStartedActivity();
		assertEquals(SetOrderActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("02/15", booking.getStringExtra("checkintime"));
		assertEquals(leap, booking.getIntExtra("checkinyear", 0));
		assertEquals(101, booking.getLongExtra("RoomNumberId", 0));
		assertEquals(1, booking.getLongExtra("houseId", 0));
		assertEquals(1, booking.getIntExtra("state", 0));
	}

	@Test
	public void cellsOpenBookingOrderAndTaskSheet() throws Exception {
		assertTrue(book(101, 1, TODAY.plusDays(1), TODAY.plusDays(2), "张三", 2));
		open();
		loaded(4);

		// Row 0 (today) is free in room 101, so the tap opens a new booking (state 1) with the
		// room, date and premises.
		cell(row(0), 0).performClick();
		Intent booking = shadowOf(activity).getNextStartedActivity();
		assertEquals(SetOrderActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals(1, booking.getIntExtra("state", 0));
		assertEquals(101, booking.getLongExtra("RoomNumberId", 0));
		assertEquals("101", booking.getStringExtra("RoomName"));
		assertEquals(1, booking.getLongExtra("houseId", 0));
		assertEquals(md(TODAY), booking.getStringExtra("checkintime"));
		assertEquals("西湖店", booking.getStringExtra("premisesName"));

		cell(row(1), 0).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(CopyOfOrderCheck.class.getName(), detail.getComponent().getClassName());
		assertEquals(order("张三").getString("merchantOrderId"), detail.getStringExtra("orderId"));
		// The booking starts tomorrow, which the istoday extra marks as 2.
		assertEquals("starts after today", 2, detail.getIntExtra("istoday", 0));

		// Header cell 1 is room 102; tapping it opens the task screen for that room.
		header().getChildAt(1).performClick();
		Intent task = shadowOf(activity).getNextStartedActivity();
		assertEquals(SendTaskActivity.class.getName(), task.getComponent().getClassName());
		assertEquals(102, task.getLongExtra("roomNumber", 0));
	}

	/** Picks the short-term window's start date. */
	void startAt(LocalDate start) {
		activity.findViewById(R.id.rightimg).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		loaded(4);
	}

	@Test
	public void aCellAfterTheYearEndIsBookedInTheNextYear() {
		LocalDate start = LocalDate.of(TODAY.getYear(), 12, 20);
		// If December 20 has already passed this year, the next year's is used, so the window
		// never starts in the past.
		if (start.isBefore(TODAY)) {
			start = start.plusYears(1);
		}
		open();
		loaded(4);
		startAt(start);
		LocalDate jan5 = LocalDate.of(start.getYear() + 1, 1, 5);
		// Dec 20 plus 16 days is Jan 5 of the next year (11 days reach Dec 31); column 3 is the
		// fourth room.
		cell(row(16), 3).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("01/05", started.getStringExtra("checkintime"));
		SetOrderActivity booking = Robolectric.buildActivity(SetOrderActivity.class, started).setup().get();
		// Waits until the booking screen has finished loading and wired up its product picker.
		TestServer.waitFor(() -> booking.findViewById(R.id.product).hasOnClickListeners());
		((TextView) booking.findViewById(R.id.order_name)).setText("韩梅梅");
		((TextView) booking.findViewById(R.id.order_phone)).setText("13911112222");
		booking.findViewById(R.id.order_config).performClick();
		TestServer.waitFor(() -> order("韩梅梅") != null);
		// The booking is stored with the next year's date and one night.
		assertEquals(ymd(jan5), order("韩梅梅").getLongValue("checkInTime"));
		assertEquals(ymd(jan5.plusDays(1)), order("韩梅梅").getLongValue("checkOutTime"));
	}

	@Test
	public void aStayAheadOfTodayOpensWithoutCheckInFromALaterWindow() throws Exception {
		assertTrue(book(101, 1, TODAY.plusDays(14), TODAY.plusDays(16), "张三", 2));
		open();
		loaded(4);
		startAt(TODAY.plusDays(14));
		cell(row(0), 0).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		// A stay 14 days ahead, opened from a window starting that day, is still marked 2 (not
		// today).
		assertEquals(2, started.getIntExtra("istoday", 0));
		CopyOfOrderCheck detail = Robolectric.buildActivity(CopyOfOrderCheck.class, started).setup().get();
		TestServer.waitFor(() -> ((TextView) detail.findViewById(R.id.righttext)).length() > 0);
		// Waits for the loaded detail, then checks that a future stay offers no check-in.
		assertEquals(View.GONE, detail.findViewById(R.id.checkOrder).getVisibility());
	}

	@Test
	public void failedCalendarQueriesAreReported() throws Exception {
		open();
		loaded(4);
		longTerm(TODAY.getYear());

		// Without room 101 in the store, the calendar query for its cell fails.
		TestServer.server().store().table("rooms").remove(TestServer.server().store().find("rooms", "roomNumberId", 101));
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		cell(row(0), 0).performClick();
		TestServer.waitFor(() -> "获取房态详情失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue("no calendar opens", ShadowAlertDialog.getLatestAlertDialog() == before);

		TestServer.server().store().table("premises").remove(TestServer.server().store().find("premises", "premisesId", 1));
		int toasts = ShadowToast.shownToastCount();
		activity.findViewById(R.id.rightimg).performClick();
		ListView years = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv_year);
		// Position 6 is next year, whose load fails without premises 1 and shows two toasts, the
		// last one 物业不存在.
		years.performItemClick(null, 6, 0);
		TestServer.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals("物业不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLoadsHideTheWaitingDialog() {
		open();
		loaded(4);
		TestServer.server().store().table("premises").remove(TestServer.server().store().find("premises", "premisesId", 1));
		int toasts = ShadowToast.shownToastCount();
		activity.findViewById(R.id.rightimg).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Confirms the picker's default date to reload; two failure toasts follow, and the loading
		// dialog must be hidden.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals("物业不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Switching to long-term fails the same way, with two more toasts.
		activity.findViewById(R.id.rl_qiehuan).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button2).performClick();
		TestServer.waitFor(() -> ShadowToast.shownToastCount() == toasts + 4);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	static int observers(View scroll) {
		// Reads the scroll view's private observers list, so the test can count what rows register
		// on it.
		return ReflectionHelpers.<List<?>>getField(scroll, "observers").size();
	}

	@Test
	public void rowsAndReloadsAddNoScrollObservers() {
		open();
		loaded(4);
		laidOutCells();
		View head = activity.findViewById(R.id.toplayout).findViewById(R.id.horizontalScrollView_excel);
		int rows = observers(head);
		View first = list().getChildAt(0);
		// Rebinding a row that is already laid out must leave its scroll view with 2 observers,
		// not add more.
		View rebound = list().getAdapter().getView(0, first, list());
		assertEquals(2, observers(rebound.findViewById(R.id.horizontalScrollView_excel)));
		// The header's count stays the same after rebinding and after reloading with a new start
		// date.
		assertEquals(rows, observers(head));
		startAt(TODAY.plusDays(1));
		laidOutCells();
		assertEquals(rows, observers(head));
	}

	/**
	 * Rooms of the first row as the window laid it out (no layout of our own: a size change would
	 * rebind the rows and hide a missing notify).
	 */
	int laidOutCells() {
		// Idles the main looper so the window's own layout pass runs before counting.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView lv = list();
		return ((ViewGroup) ((ViewGroup) lv.getChildAt(0).findViewById(R.id.horizontalScrollView_excel))
				.getChildAt(0)).getChildCount();
	}

	@Test
	public void aReplyWithNoOrderListShowsFreeRooms() {
		// Swaps the server's "/merchantOrder" handler for one that answers null, so the orders
		// reply has no list.
		ReflectionHelpers.<Map<String, Handler>>getField(TestServer.server(), "handlers").put("/merchantOrder",
				new Handler("/merchantOrder") {
					@Override
					protected Object handle(int cmd, JSONObject head, JSONObject con) {
						return null;
					}
				});
		open();
		loaded(4);
		assertEquals(30, list().getAdapter().getCount());
		// The grid still has 30 days, and every cell is free.
		assertEquals("noOrder", cell(row(0), 0).getTag());
	}

	@Test
	public void roomsArrivingLastStillFillTheGrid() throws Exception {
		Semaphore gate = new Semaphore(0);
		// The gate holds the server back until its semaphore is released, and closing the resource
		// removes it.
		try (AutoCloseable rooms = TestServer.gate(6000002, gate)) {
			open();
			TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			// Until the release, the grid shows rows with no room cells.
			assertEquals(0, laidOutCells());
			gate.release();
			TestServer.waitFor(() -> header() != null && header().getChildCount() == 4);
			assertEquals(4, laidOutCells());

			activity.findViewById(R.id.rl_qiehuan).performClick();
			ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.button2).performClick();
			TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(12, list().getAdapter().getCount());
			assertEquals(0, laidOutCells());
			// Long-term mode waits on the gate again, and its rows fill once it is released.
			gate.release();
			TestServer.waitFor(() -> laidOutCells() == 4);
		}
	}
}
