/*
 * Drives the account-book screens under Robolectric against TestServer. Each test books records
 * through CostBookUtil or the entry form, then checks screen texts and the rows in the server's
 * store. Replies arrive asynchronously, so helpers poll with TestServer.waitFor, or block on
 * AccountServiceTest.Result.await, before reading anything. Several tests edit store rows directly
 * to make server calls fail or categories drop out: they put an unreadable createTime or money, or
 * flip a category's status. They restore the rows when later steps need the data.
 */
package com.obnotia.xiaob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.activity.AccountBookActivity;
import com.obnotia.xiaob.activity.AccountingActivity;
import com.obnotia.xiaob.activity.AddCostActivity;
import com.obnotia.xiaob.activity.ChooseContractActivity;
import com.obnotia.xiaob.activity.CostManagerActivity;
import com.obnotia.xiaob.activity.EditorActivity;
import com.obnotia.xiaob.activity.IncomeActivity;
import com.obnotia.xiaob.activity.OutComeActivity;
import com.obnotia.xiaob.activity.QishuActivity;
import com.obnotia.xiaob.costbook.CostBookUtil;
import com.obnotia.xiaob.merchantManager.MerchantUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

/** The account book: summary, month lists, categories, new entries and rent payments. */
@RunWith(RobolectricTestRunner.class)
public class AccountBookTest {

	@Before
	public void setUp() {
		// A fresh server for each test keeps the rows booked by one test out of the others; the
		// helpers below all work with merchant id 1.
		TestServer.start();
		TestServer.logIn("13800000001");
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/** The merchant's category of that name (its presets are copied to it on the first book call). */
	static long cost(String name) {
		AccountServiceTest.Result r = new AccountServiceTest.Result();
		new CostBookUtil().getAllInfo(1L, r);
		// Blocks until the call returns, so the costs table is filled before it is read; get(0)
		// throws when no category has that name.
		r.await();
		return TestServer.server().store().rows("costs", c -> c.getIntValue("merchantId") == 1
				&& name.equals(c.getString("costName"))).get(0).getLongValue("costId");
	}

	/** Books a record through the app's service; returns the result. */
	static AccountServiceTest.Result book(long type, String costName, double money, String time, String contract,
			Long term) {
		AccountServiceTest.Result r = new AccountServiceTest.Result();
		// Money, time, contract and term go through as given, the remark is fixed, and the other
		// ids are all 1; the tests book income with type 1 and outlay with type 2.
		new CostBookUtil().Insert(1L, type, cost(costName), money, 1L, 1L, time, "备注", null, null, contract, term, r);
		return r.await();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void await(Activity a, int id, String text) {
		// Compares the exact text, so a view showing ¥179.50 never satisfies a wait for ¥179.5.
		TestServer.waitFor(() -> text.equals(text(a, id)));
	}

	static void awaitToast(String text) {
		TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static Intent awaitStarted(Activity a, Class<?> cls) {
		// peek waits without consuming the intent; getNextStartedActivity then takes it, so the
		// next call sees the following start.
		TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Confirms the latest util_dialog. */
	static void sure() {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure).performClick();
	}

	/** Picks row n of the latest dialog_permises picker. */
	static void pick(int n) {
		ListView lv = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.permise_list);
		// Builds a fresh row view and passes n as both position and id, which is what the picker's
		// item listener receives.
		lv.performItemClick(lv.getAdapter().getView(n, null, lv), n, n);
	}

	/** The rows of a list, without an XListView's header and footer. */
	static ListAdapter rows(Activity a, int id) {
		ListAdapter ad = ((ListView) a.findViewById(id)).getAdapter();
		// A header or footer makes ListView wrap the adapter in a HeaderViewListAdapter;
		// unwrapping keeps row indexes free of the header's offset.
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	static String rowText(Activity a, int list, int row, int id) {
		ListView lv = a.findViewById(list);
		// Builds the row from the adapter instead of reading an on-screen child, so rows beyond
		// the visible area can be read too.
		return ((TextView) rows(a, list).getView(row, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void monthSummaryStepsAndPicksMonths() {
		LocalDate now = LocalDate.now();
		LocalDate last = now.minusMonths(1);
		// This month's balance is 300 - 120.5 = 179.5, while the total income of 300 + 50 = 350
		// spans both months.
		book(1, "租金收入", 300, now + " 10:00", null, null);
		book(2, "水电费", 120.5, now + " 11:00", null, null);
		book(1, "押金收入", 50, last + " 09:00", null, null);

		AccountBookActivity a = Robolectric.buildActivity(AccountBookActivity.class).setup().get();
		// The balance is shown without padding to two decimals, unlike the other figures.
		await(a, R.id.text_benyuejieyu, "¥179.5");
		assertEquals(now.getYear() + "年" + now.getMonthValue() + "月", text(a, R.id.account_text_time));
		assertEquals("¥350.00", text(a, R.id.text_zongshouru));
		assertEquals("¥300.00", text(a, R.id.text_benyueshouru));
		assertEquals("¥120.50", text(a, R.id.text_benyuezhichu));
		// The dashboard's month totals are the same records.
		AccountServiceTest.Result dash = new AccountServiceTest.Result();
		new MerchantUtil().getTotalAndNight(1L, dash);
		Map<?, ?> totals = (Map<?, ?>) dash.await().obj;
		// The dashboard's map holds the month's outlay under the key roomNight.
		assertEquals(300.0, totals.get("income"));
		assertEquals(120.5, totals.get("roomNight"));

		// img_left steps one month back, where only the 50 deposit was booked; the two steps right
		// that follow land on next month, which has no records.
		click(a, R.id.img_left);
		await(a, R.id.text_benyueshouru, "¥50.00");
		assertEquals(last.getYear() + "年" + last.getMonthValue() + "月", text(a, R.id.account_text_time));
		await(a, R.id.text_benyuezhichu, "¥0.00");
		click(a, R.id.img_right);
		await(a, R.id.text_benyuejieyu, "¥179.5");
		click(a, R.id.img_right);
		LocalDate next = now.plusMonths(1);
		await(a, R.id.account_text_time, next.getYear() + "年" + next.getMonthValue() + "月");
		await(a, R.id.text_benyueshouru, "¥0.00");

		// The month picker opens with its day column hidden and loads the month picked.
		click(a, R.id.account_text_time);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker dp = picker.getDatePicker();
		// The day and month spinners are found by the framework's own ids, looked up in the system
		// resources.
		assertEquals(View.GONE, dp.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"))
				.getVisibility());
		assertEquals(View.VISIBLE, dp.findViewById(Resources.getSystem().getIdentifier("month", "id", "android"))
				.getVisibility());
		// DatePicker months are 0-based, hence the minus one.
		picker.updateDate(last.getYear(), last.getMonthValue() - 1, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(a, R.id.text_benyueshouru, "¥50.00");
		assertEquals(last.getYear() + "年" + last.getMonthValue() + "月", text(a, R.id.account_text_time));
		// Last month's balance is 50 - 0 = 50.0, again without padding.
		assertEquals("¥50.0", text(a, R.id.text_benyuejieyu));
	}

	@Test
	public void monthListsPageNewestFirst() {
		for (int d = 1; d <= 12; d++) {
			// Twelve incomes on March 1 to 12, each worth its day number, so the month's income
			// total is 1 + 2 + … + 12 = 78.
			book(1, "租金收入", d, String.format("2024-03-%02d 09:%02d", d, d), null, null);
		}
		// The April income and the March outlay must stay out of the March income list.
		book(1, "其他收入", 99, "2024-04-01 08:00", null, null);
		book(2, "维修费", 80, "2024-03-02 08:00", null, null);

		// Opened from the book's March 2024 figures.
		AccountBookActivity book = Robolectric.buildActivity(AccountBookActivity.class).setup().get();
		// The test waits until the total row has a click listener before it uses the book.
		TestServer.waitFor(() -> book.findViewById(R.id.Rl_zongshouru).hasOnClickListeners());
		click(book, R.id.account_text_time);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 2 is March, since the picker's months are 0-based.
		picker.updateDate(2024, 2, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(book, R.id.text_benyuezhichu, "¥80.00");
		click(book, R.id.Rl_zongshouru);
		IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class, awaitStarted(book, IncomeActivity.class))
				.setup().get();
		TestServer.waitFor(() -> rows(income, R.id.income_costdetaillist) != null);
		assertEquals("收入明细", text(income, R.id.title));
		assertEquals("2024年", text(income, R.id.income_text_timeyear));
		assertEquals("03", text(income, R.id.income_text_timemonth));
		// The first page holds 10 rows, newest first, so row 0 is March 12, worth 12.00, and March
		// 1 and 2 are left for the next page.
		assertEquals(10, rows(income, R.id.income_costdetaillist).getCount());
		int lv = R.id.income_costdetaillist;
		assertEquals("12.00元", rowText(income, lv, 0, R.id.income_text_money));
		assertEquals("2024-03-12 09:12", rowText(income, lv, 0, R.id.income_text_incometime));
		assertEquals("星期二", rowText(income, lv, 0, R.id.income_item_text_xingqi));
		assertEquals("租金收入", rowText(income, lv, 0, R.id.income_text_costName));
		assertEquals("现金", rowText(income, lv, 0, R.id.income_text_payWayName));
		assertEquals("西湖店", rowText(income, lv, 0, R.id.income_text_permissionName));
		await(income, R.id.income_text_zongshouru, "78.00");

		// A failed next page ends the footer's loading and is asked for again.
		JSONObject first = TestServer.server().store().table("tallyRecords").getJSONObject(0);
		Object created = first.get("createTime");
		first.put("createTime", "x");
		int toasts = ShadowToast.shownToastCount();
		income.findViewById(R.id.xlistview_footer_content).performClick();
		TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		first.put("createTime", created);

		// The footer loads the next page; a short page ends paging.
		income.findViewById(R.id.xlistview_footer_content).performClick();
		// The second page brings the last 2 rows; 2 is fewer than 10, so paging ends with the
		// footer hidden and its hint changed.
		TestServer.waitFor(() -> rows(income, lv).getCount() == 12);
		assertEquals("1.00元", rowText(income, lv, 11, R.id.income_text_money));
		assertEquals("没有更多了", text(income, R.id.xlistview_footer_hint_textview));
		assertEquals(View.GONE, income.findViewById(R.id.xlistview_footer_content).getVisibility());

		click(book, R.id.Rl_zongzhichu);
		OutComeActivity out = Robolectric.buildActivity(OutComeActivity.class, awaitStarted(book, OutComeActivity.class))
				.setup().get();
		TestServer.waitFor(() -> rows(out, R.id.outcome_costdetaillist) != null);
		// Only the 维修费 record is March outlay; outlay rows reuse the income row's view ids.
		assertEquals(1, rows(out, R.id.outcome_costdetaillist).getCount());
		assertEquals("维修费", rowText(out, R.id.outcome_costdetaillist, 0, R.id.income_text_costName));
		await(out, R.id.outcome_text_zongshouru, "80.00");
	}

	@Test
	public void categoriesSwitchRenameAndAdd() {
		ActivityController<CostManagerActivity> mc = Robolectric.buildActivity(CostManagerActivity.class).setup();
		CostManagerActivity m = mc.get();
		TestServer.waitFor(() -> rows(m, R.id.lv) != null);
		assertEquals("费用管理", text(m, R.id.title));
		// The income tab shows three categories plus a trailing add row, and the adapter counts
		// all four.
		assertEquals(4, rows(m, R.id.lv).getCount());
		assertEquals("租金收入", rowText(m, R.id.lv, 0, R.id.text_name));
		click(m, R.id.text_outcome);
		assertEquals("交租", rowText(m, R.id.lv, 0, R.id.text_name));
		assertEquals(7, rows(m, R.id.lv).getCount());
		click(m, R.id.text_roomcostcome);
		assertEquals("早餐", rowText(m, R.id.lv, 0, R.id.text_name));
		click(m, R.id.text_income);

		// Switch 押金收入 off, then on again.
		ListView lv = m.findViewById(R.id.lv);
		// Row 1 is 押金收入; its status toggle asks for confirmation before calling the server.
		rows(m, R.id.lv).getView(1, null, lv).findViewById(R.id.img_status).performClick();
		assertEquals("确定关闭", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text)).getText());
		sure();
		awaitToast("修改成功");
		JSONObject deposit = TestServer.server().store().find("costs", "costId", cost("押金收入"));
		// Status 2 is the off state checked here, and earnList then lists one category fewer.
		assertEquals(2, deposit.getIntValue("status"));
		AccountServiceTest.Result info = new AccountServiceTest.Result();
		new CostBookUtil().getAllInfo(1L, info);
		assertEquals(2, ((List<?>) ((Map<?, ?>) info.await().obj).get("earnList")).size());
		rows(m, R.id.lv).getView(1, null, lv).findViewById(R.id.img_status).performClick();
		assertEquals("确定启用", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text)).getText());
		sure();
		// Switching back sets the status to 1 again.
		TestServer.waitFor(() -> deposit.getIntValue("status") == 1);

		// A preset can't be renamed.
		rows(m, R.id.lv).getView(0, null, lv).findViewById(R.id.text_name).performClick();
		// Row 0, 租金收入, is a preset: tapping its name only shows a toast and starts nothing.
		assertEquals("系统预设字段不可修改", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(m).getNextStartedActivity());

		// Add one from the trailing row; an empty name is refused.
		rows(m, R.id.lv).getView(3, null, lv).findViewById(R.id.ll_add).performClick();
		// Row 3 is the add row; saving with an empty name is refused before any confirmation
		// dialog appears.
		Intent addIntent = awaitStarted(m, AddCostActivity.class);
		AddCostActivity add = Robolectric.buildActivity(AddCostActivity.class, addIntent).setup().get();
		click(add, R.id.ll_save);
		assertEquals("类目名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.edit_addname)).setText("代收快递");
		click(add, R.id.ll_save);
		sure();
		awaitToast("保存成功");
		JSONObject added = TestServer.server().store().find("costs", "costName", "代收快递");
		// costTypeId 2 is the value formDropsStaleChoices also uses to find the income categories.
		assertEquals(2, added.getIntValue("costTypeId"));
		assertEquals(1, added.getIntValue("whether"));

		// Back on the list (resumed), the new one is last and can be renamed.
		mc.pause().resume();
		// Resuming reloads the list: the new category takes row 3 and the add row moves to row 4,
		// five rows in all.
		TestServer.waitFor(() -> rows(m, R.id.lv).getCount() == 5);
		rows(m, R.id.lv).getView(3, null, lv).findViewById(R.id.text_name).performClick();
		EditorActivity ed = Robolectric.buildActivity(EditorActivity.class, awaitStarted(m, EditorActivity.class))
				.setup().get();
		assertEquals("代收快递", text(ed, R.id.edit_addname));
		((EditText) ed.findViewById(R.id.edit_addname)).setText("快递代收");
		click(ed, R.id.ll_save);
		sure();
		awaitToast("修改成功");
		// The store row found earlier is read again, so the rename must update that row in place,
		// and its status stays 1.
		assertEquals("快递代收", added.getString("costName"));
		assertEquals(1, added.getIntValue("status"));
	}

	/** The latest dialog once a toast has followed the ones shown so far. */
	static Dialog afterToast(int toasts) {
		// Waits for a toast newer than the given count, then returns the latest dialog, which the
		// callers expect to be the waiting dialog.
		TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void failedLoadsHideTheWaitingDialog() throws Exception {
		LocalDate now = LocalDate.now();
		// The month text is year-month-01 with the month not zero-padded.
		String month = now.getYear() + "-" + now.getMonthValue() + "-01";
		book(1, "租金收入", 10, now + " 09:00", null, null);
		book(2, "水电费", 20, now + " 09:00", null, null);

		// A month list the server can't read (11000003).
		JSONObject income = TestServer.server().store().table("tallyRecords").getJSONObject(0);
		JSONObject outlay = TestServer.server().store().table("tallyRecords").getJSONObject(1);
		Object created = income.get("createTime");
		// Both records get an unreadable createTime, so both month lists fail.
		income.put("createTime", "x");
		outlay.put("createTime", "x");
		int toasts = ShadowToast.shownToastCount();
		Robolectric.buildActivity(IncomeActivity.class, new Intent().putExtra("time", month)
				.putExtra("IncomeToatal", "10.00")).setup();
		// The failure toast must arrive with the waiting dialog already dismissed.
		assertFalse(afterToast(toasts).isShowing());
		toasts = ShadowToast.shownToastCount();
		Robolectric.buildActivity(OutComeActivity.class, new Intent().putExtra("time", month)
				.putExtra("OutToatal", "20.00")).setup();
		assertFalse(afterToast(toasts).isShowing());

		// Last month's outlay can't be summed: the month shows ¥0 there, not this month's outlay.
		book(2, "水电费", 30, now.minusMonths(1) + " 09:00", null, null);
		// Table row 2 is the outlay just booked for last month; making its money unreadable makes
		// that month's outlay sum fail.
		TestServer.server().store().table("tallyRecords").getJSONObject(2).put("money", "x");
		AccountBookActivity book = Robolectric.buildActivity(AccountBookActivity.class).setup().get();
		await(book, R.id.text_benyuezhichu, "¥20.00");
		toasts = ShadowToast.shownToastCount();
		click(book, R.id.img_left);
		assertFalse(afterToast(toasts).isShowing());
		// The failed sum leaves ¥0 on screen, not this month's ¥20.00 carried over.
		assertEquals("¥0", text(book, R.id.text_benyuezhichu));

		// The list loads, then the month total fails.
		income.put("createTime", created);
		// The order matters here. The list is awaited first, then the server stops, and only then
		// is the semaphore released for the call gated on 11000002, so that call fails.
		Semaphore total = new Semaphore(0);
		try (AutoCloseable gate = TestServer.gate(11000002, total)) {
			IncomeActivity in = Robolectric.buildActivity(IncomeActivity.class, new Intent().putExtra("time", month)
					.putExtra("IncomeToatal", "10.00")).setup().get();
			TestServer.waitFor(() -> rows(in, R.id.income_costdetaillist) != null);
			TestServer.stop();
			toasts = ShadowToast.shownToastCount();
			total.release();
			assertFalse(afterToast(toasts).isShowing());
		}

		// No connection: the book's figures fail, and its buttons still work.
		toasts = ShadowToast.shownToastCount();
		// The server is stopped by now, so every call fails, yet the book's btn must still start
		// AccountingActivity.
		book = Robolectric.buildActivity(AccountBookActivity.class).setup().get();
		assertFalse(afterToast(toasts).isShowing());
		click(book, R.id.btn);
		awaitStarted(book, AccountingActivity.class);
	}

	static AccountingActivity openForm() {
		AccountingActivity a = Robolectric.buildActivity(AccountingActivity.class).setup().get();
		// Waits until the time row shows text, which the form sets after it opens.
		TestServer.waitFor(() -> a.findViewById(R.id.text_time) != null && !text(a, R.id.text_time).isEmpty());
		return a;
	}

	@Test
	public void newIncomeEntryShowsInSummary() {
		AccountingActivity a = openForm();
		assertEquals("记一笔", text(a, R.id.title));
		assertEquals("租金收入", text(a, R.id.text_costName));
		assertEquals("现金", text(a, R.id.text_costtypeName));
		assertEquals("西湖店", text(a, R.id.text_permisionName));
		// The save button starts out not clickable.
		assertFalse(a.findViewById(R.id.btn_save).isClickable());

		click(a, R.id.Rl_yanjiuName);
		// Row 2 of the categories is 其他收入, and row 1 of the pay ways and of the premises gives 微信
		// and 滨江店; both are stored below as id 2.
		pick(2);
		assertEquals("其他收入", text(a, R.id.text_costName));
		click(a, R.id.Rl_payway);
		pick(1);
		assertEquals("微信", text(a, R.id.text_costtypeName));
		click(a, R.id.Rl_permissionName);
		pick(1);
		assertEquals("滨江店", text(a, R.id.text_permisionName));
		click(a, R.id.Rl_time);
		AlertDialog dt = ShadowAlertDialog.getLatestAlertDialog();
		LocalDate today = LocalDate.now();
		((DatePicker) dt.findViewById(R.id.datepicker)).updateDate(today.getYear(), today.getMonthValue() - 1,
				today.getDayOfMonth());
		((TimePicker) dt.findViewById(R.id.timepicker)).setHour(8);
		((TimePicker) dt.findViewById(R.id.timepicker)).setMinute(30);
		// DatePicker months are 0-based; the form then shows the chosen date and time as
		// yyyy-MM-dd HH:mm.
		dt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(a, R.id.text_time, today + " 08:30");
		((EditText) a.findViewById(R.id.edit_income)).setText("88.5");
		((EditText) a.findViewById(R.id.edit_remark)).setText("代订门票");
		click(a, R.id.btn_save);
		assertEquals("是否确定添加该条收入记录",
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text)).getText());
		sure();
		awaitToast("保存成功");
		Intent back = awaitStarted(a, AccountBookActivity.class);

		// Row 0 is this record, the only one booked in this test.
		JSONObject r = TestServer.server().store().table("tallyRecords").getJSONObject(0);
		assertEquals(cost("其他收入"), r.getLongValue("costId"));
		assertEquals(1, r.getIntValue("tallyBookType"));
		assertEquals(2, r.getIntValue("gatheringModeId"));
		assertEquals(2, r.getIntValue("premisesId"));
		assertEquals("代订门票", r.getString("remark"));
		// Reopening the book from the intent the form started shows the new income in both the
		// month and the total figures.
		AccountBookActivity book = Robolectric.buildActivity(AccountBookActivity.class, back).setup().get();
		await(book, R.id.text_benyueshouru, "¥88.50");
		assertEquals("¥88.50", text(book, R.id.text_zongshouru));
	}

	@Test
	public void formDropsStaleChoices() {
		ContractTest.addContract(1, LocalDate.of(2024, 1, 1), 3, "2000", 1, 0, 2);
		AccountingActivity a = openForm();
		click(a, R.id.ll_btn_outcome);
		await(a, R.id.text_costName, "交租");
		((EditText) a.findViewById(R.id.edit_income)).setText("2000");

		// A contract of 西湖店 goes when the premises change.
		click(a, R.id.Rl_rent);
		Intent toChoose = awaitStarted(a, ChooseContractActivity.class);
		ChooseContractActivity choose = Robolectric.buildActivity(ChooseContractActivity.class, toChoose).setup().get();
		((ListView) choose.findViewById(R.id.lv)).performItemClick(null, 0, 0);
		// Result code 2 is what the contract chooser returns, as rentPaymentMarksTermPaid checks.
		shadowOf(a).receiveResult(toChoose, 2, shadowOf(choose).getResultIntent());
		click(a, R.id.Rl_permissionName);
		pick(1);
		// Switching premises clears the chosen contract, so saving asks for one again.
		assertEquals("", text(a, R.id.text_rent));
		click(a, R.id.btn_save);
		assertEquals("请选择合同", ShadowToast.getTextOfLatestToast());

		// With every income category off, the income tab keeps none of the outlay's 交租.
		List<JSONObject> earn = TestServer.server().store().rows("costs", r -> r.getIntValue("merchantId") == 1
				&& r.getIntValue("costTypeId") == 2);
		// Setting every income category's status to 2 in the store leaves the income tab with
		// none, so it shows 请选择 rather than keeping 交租 from the outlay tab.
		earn.forEach(r -> r.put("status", 2));
		click(a, R.id.ll_btn_income);
		await(a, R.id.text_costName, "请选择");
		assertEquals(View.GONE, a.findViewById(R.id.Rl_rent).getVisibility());
		click(a, R.id.btn_save);
		assertEquals("收入Id不能为空", ShadowToast.getTextOfLatestToast());

		// An amount without a digit is refused.
		earn.forEach(r -> r.put("status", 1));
		click(a, R.id.ll_btn_income);
		await(a, R.id.text_costName, "租金收入");
		((EditText) a.findViewById(R.id.edit_income)).setText(".");
		// "." contains no digit, so it counts as no amount.
		click(a, R.id.btn_save);
		assertEquals("请填写金额", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rentPaymentMarksTermPaid() {
		ContractTest.addContract(1, LocalDate.of(2024, 1, 1), 3, "2000", 1, 0, 2);
		// Id of the one contract, used to check the label and the booked record.
		String contractId = TestServer.server().store().table("contracts").getJSONObject(0).getString("contractInfoId");

		// The outlay tab's first category is 交租: its rent rows show and a contract is required.
		AccountingActivity a = openForm();
		// The rent rows are hidden on the income tab the form opens on, and shown once the outlay
		// tab selects 交租.
		assertEquals(View.GONE, a.findViewById(R.id.Rl_rent).getVisibility());
		click(a, R.id.ll_btn_outcome);
		await(a, R.id.text_costName, "交租");
		assertEquals(View.VISIBLE, a.findViewById(R.id.Rl_rent).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.Rl_qishu).getVisibility());
		((EditText) a.findViewById(R.id.edit_income)).setText("2000");
		click(a, R.id.btn_save);
		assertEquals("请选择合同", ShadowToast.getTextOfLatestToast());
		click(a, R.id.Rl_qishu);
		assertEquals("请选择合同", ShadowToast.getTextOfLatestToast());

		click(a, R.id.Rl_rent);
		Intent toChoose = awaitStarted(a, ChooseContractActivity.class);
		ChooseContractActivity choose = Robolectric.buildActivity(ChooseContractActivity.class, toChoose).setup().get();
		ListView lv = choose.findViewById(R.id.lv);
		// Only this one contract is offered.
		assertEquals(1, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		assertEquals(2, shadowOf(choose).getResultCode());
		shadowOf(a).receiveResult(toChoose, 2, shadowOf(choose).getResultIntent());
		assertEquals("合同信息" + contractId + "(西湖店3楼301)", text(a, R.id.text_rent));

		click(a, R.id.Rl_qishu);
		Intent toTerms = awaitStarted(a, QishuActivity.class);
		QishuActivity q = Robolectric.buildActivity(QishuActivity.class, toTerms).setup().get();
		RadioGroup group = q.findViewById(R.id.group);
		// There is one radio button per term, and confirming without a choice is refused.
		assertEquals(3, group.getChildCount());
		click(q, R.id.righttext);
		assertEquals("请选择交租期数", ShadowToast.getTextOfLatestToast());
		((RadioButton) group.getChildAt(1)).performClick();
		click(q, R.id.righttext);
		// Result code 100 carries the picked term back, shown as 第2期.
		assertEquals(100, shadowOf(q).getResultCode());
		shadowOf(a).receiveResult(toTerms, 100, shadowOf(q).getResultIntent());
		assertEquals("第2期", text(a, R.id.text_qishu));

		click(a, R.id.btn_save);
		assertEquals("是否确定添加该条支出记录",
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text)).getText());
		sure();
		awaitToast("保存成功");
		awaitStarted(a, AccountBookActivity.class);
		// Term 2's flag becomes 1 once the rent payment is saved.
		JSONObject term = TestServer.server().store().rows("contractTerms", t -> t.getIntValue("term") == 2).get(0);
		assertEquals(1, term.getIntValue("flag"));
		JSONObject r = TestServer.server().store().table("tallyRecords").getJSONObject(0);
		assertEquals(contractId, r.getString("contractInfoId"));
		assertEquals(2, r.getIntValue("tallyBookType"));

		// The paid term shows as paid and can't be chosen; paying it again is refused.
		click(a, R.id.Rl_qishu);
		q = Robolectric.buildActivity(QishuActivity.class, awaitStarted(a, QishuActivity.class)).setup().get();
		RadioButton paid = (RadioButton) ((RadioGroup) q.findViewById(R.id.group)).getChildAt(1);
		assertEquals("第2期(已交)", paid.getText().toString());
		assertFalse(paid.isClickable());
		assertEquals("第1期", ((RadioButton) ((RadioGroup) q.findViewById(R.id.group)).getChildAt(0)).getText());
		// Booking term 2 again through the service fails with the message 该期租金已交.
		AccountServiceTest.Result again = book(2, "交租", 2000, "2024-02-01 09:00", contractId,
				term.getLong("handOverRemindId"));
		assertFalse(again.success);
		assertEquals("该期租金已交", again.obj);
		// Only 交租 pays a term: another record sent with a contract leaves its terms as they are.
		JSONObject first = TestServer.server().store().rows("contractTerms", t -> t.getIntValue("term") == 1).get(0);
		assertTrue(book(1, "租金收入", 2000, "2024-01-01 09:00", contractId, first.getLong("handOverRemindId")).success);
		assertEquals(0, first.getIntValue("flag"));
	}
}
