/*
 * Tests long-stay contracts through their screens and through ContractUtil and MerchantOrderUtil,
 * against the stub server started and stopped around each test. Tests log in and seed contracts
 * with addContract or with rows written straight into the store. They build the manager, form,
 * detail, search, record and remind activities with Robolectric, and pass results between them
 * with receiveResult. Server replies are awaited by polling adapters, click listeners, toasts or
 * finishing. The stored contract and its term rows are then checked: each term is pay months times
 * rent, and the first term adds pledge months times rent.
 */
package com.obnotia.xiaob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.activity.AddContractActivity;
import com.obnotia.xiaob.activity.ContractActivity;
import com.obnotia.xiaob.activity.ContractDetailActivity;
import com.obnotia.xiaob.activity.ContractManagerActivity;
import com.obnotia.xiaob.activity.MainActivity;
import com.obnotia.xiaob.activity.PayRentRecordActivity;
import com.obnotia.xiaob.activity.RemindActivity;
import com.obnotia.xiaob.activity.SearchContractActivity;
import com.obnotia.xiaob.adapter.SystemNewsAdapterTo;
import com.obnotia.xiaob.bean.qishu;
import com.obnotia.xiaob.contract.ContractUtil;
import com.obnotia.xiaob.merchantOrder.MerchantOrderUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.Semaphore;

/** Long-stay contracts: list, search, add, modify, renew, rent record and the rent reminders. */
@RunWith(RobolectricTestRunner.class)
public class ContractTest {
	/**
	 * Read once when the class loads. The paging, expiry and reminder checks rely on contracts
	 * dated relative to it.
	 */
	static final LocalDate TODAY = LocalDate.now();

	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}


	/** A contract through 13000005 (merchant 1, 3楼-301), reminding 孙管家 (subset 4). Returns its id. */
	static String addContract(long premisesId, LocalDate start, int months, String rent, int pay, int pledge, int remind) {
		AccountServiceTest.Result r = new AccountServiceTest.Result();
		// Merchant 1, reminding user 4 of type 2. The end time is start plus months, and months is
		// also passed as the contract length. remind is 1 for reminders on and 2 for off, as the
		// reminder test uses it.
		new ContractUtil().AddContract(1L, premisesId, "龙井路18号", "3楼", "301", start.toString(),
				start.plusMonths(months).toString(), rent, pay, pledge, "张房东", remind, "", "", "", "13900000000",
				months, 4L, 2L, 5L, 13800000005L, r);
		assertTrue(r.await().success);
		// The new id is the row count of the contracts table. This holds only while ids are handed
		// out in order from 1 and no contract is removed.
		return String.valueOf(TestServer.server().store().table("contracts").size());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void waitToast(String text) {
		TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The list adapter of a ListView (inside XListView's header/footer wrapper). */
	static ListAdapter rows(Activity a, int id) {
		// Null until the screen sets an adapter; the tests poll on that.
		ListAdapter ad = ((ListView) a.findViewById(id)).getAdapter();
		return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
	}

	static View row(Activity a, int id, int position) {
		// Builds a new row view without a recycled one, so it shows the adapter data as it is at
		// call time.
		return rows(a, id).getView(position, null, (ListView) a.findViewById(id));
	}

	/** Taps a row of the list in the latest dialog. */
	static void pick(int listId, int position) {
		ListView lv = ShadowAlertDialog.getLatestAlertDialog().findViewById(listId);
		// The clicked view is null and the id equals the position, so a listener that reads the
		// view gets null.
		lv.performItemClick(null, position, position);
	}

	static void pickDate(int y, int m, int d) {
		DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from 0, so m - 1 turns a calendar month into its index.
		dp.updateDate(y, m - 1, d);
		dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the button click queued, so the chosen date is on
		// screen before this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void dialogClick(int id) {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
	}

	/** Saving with the reminder-days field emptied is refused; the field then gets its 5 back. */
	static void refusesEmptyReminderDays(Activity a) {
		((EditText) a.findViewById(R.id.edit_daynum)).setText("");
		a.findViewById(R.id.order_config).performClick();
		// Checked at once, because this check happens before any request.
		assertEquals("提醒天数不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edit_daynum)).setText("5");
	}

	/**
	 * Terms are matched on contractInfoId as a String, the form addContract returns.
	 */
	static List<JSONObject> terms(String contractId) {
		return TestServer.server().store().where("contractTerms", "contractInfoId", contractId);
	}

	@Test
	public void listPagesAndFiltersByPremises() {
		TestServer.logIn("13800000001");
		// Eleven contracts on premises 1 and one on premises 2 make 12, two more than the first
		// page of 10.
		for (int i = 0; i < 11; i++) {
			addContract(1, TODAY.minusMonths(1), 12, "1500", 1, 0, 1);
		}
		addContract(2, TODAY.minusMonths(1), 12, "2000", 1, 0, 1);
		ContractManagerActivity m = Robolectric.buildActivity(ContractManagerActivity.class).setup().get();
		TestServer.waitFor(() -> rows(m, R.id.contractlist) != null);
		assertEquals(10, rows(m, R.id.contractlist).getCount());
		View first = row(m, R.id.contractlist, 0);
		// Newest first: the last one added, id 12 on premises 2, heads the list.
		assertEquals("12", text(first, R.id.text_contractid));
		assertEquals("滨江店", text(first, R.id.text_contract_permissname));
		assertEquals("龙井路18号-3楼-301", text(first, R.id.text_contract_address));
		// The renew icon is hidden on a contract that started a month ago and runs 12 months.
		assertEquals(View.GONE, first.findViewById(R.id.img_xuzu).getVisibility());

		// A failed next page ends the footer's loading and is asked for again.
		JSONObject c1 = TestServer.server().store().find("contracts", "contractInfoId", "1");
		// Renaming contract 1's id makes the next page fail, which shows as one more toast.
		// Restoring the id lets the retry load the remaining 2.
		c1.put("contractInfoId", "x");
		int toasts = ShadowToast.shownToastCount();
		m.findViewById(R.id.xlistview_footer_content).performClick();
		TestServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		c1.put("contractInfoId", "1");
		m.findViewById(R.id.xlistview_footer_content).performClick();
		TestServer.waitFor(() -> rows(m, R.id.contractlist).getCount() == 12);
		// Once all 12 rows are loaded, the footer is hidden.
		assertEquals(View.GONE, m.findViewById(R.id.xlistview_footer_content).getVisibility());

		// Pick a premises on the search screen.
		m.findViewById(R.id.ll_searchcontract).performClick();
		// The search screen is started for a result, and its intent is reused to build both search
		// screens.
		Intent ask = shadowOf(m).getNextStartedActivityForResult().intent;
		SearchContractActivity s = Robolectric.buildActivity(SearchContractActivity.class, ask).setup().get();
		TestServer.waitFor(() -> rows(s, R.id.lv) != null);
		assertEquals("滨江店", text(row(s, R.id.lv, 1), R.id.text_item));
		((ListView) s.findViewById(R.id.lv)).performItemClick(null, 1, 1);
		// Tapping row 1 answers with result code 5 and that premises. receiveResult hands it to
		// the manager, which filters the list down to the one contract on premises 2.
		assertEquals(5, shadowOf(s).getResultCode());
		shadowOf(m).receiveResult(ask, 5, shadowOf(s).getResultIntent());
		assertEquals("滨江店", text(m, R.id.edit_searchinfo));
		TestServer.waitFor(() -> rows(m, R.id.contractlist).getCount() == 1);

		// Or type part of a name.
		SearchContractActivity s2 = Robolectric.buildActivity(SearchContractActivity.class, ask).setup().get();
		((EditText) s2.findViewById(R.id.edit_searchinfo)).setText("西湖");
		// Typed text comes back the same way; the partial name matches premises 1, whose 11
		// contracts fill a first page of 10.
		s2.findViewById(R.id.rlright).performClick();
		shadowOf(m).receiveResult(ask, 5, shadowOf(s2).getResultIntent());
		TestServer.waitFor(() -> rows(m, R.id.contractlist).getCount() == 10
				&& "西湖店".equals(text(row(m, R.id.contractlist, 0), R.id.text_contract_permissname)));
	}

	@Test
	public void addContractThroughTheForm() {
		TestServer.logIn("13800000001");
		AddContractActivity a = Robolectric.buildActivity(AddContractActivity.class).setup().get();
		// The address and premises are filled in from the server, so the form is ready only when
		// the address appears.
		TestServer.waitFor(() -> "杭州市西湖区龙井路18号".equals(text(a, R.id.edit_contarct_address)));
		assertEquals("西湖店", text(a, R.id.text_contarct_permissname));
		assertEquals("管理员(13800000001)", text(a, R.id.text_contract));

		// Saving checks the floor, then the start time, then the rent, with one toast for each
		// missing field.
		a.findViewById(R.id.order_config).performClick();
		assertEquals("楼层号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edit_story_name)).setText("3楼");
		((EditText) a.findViewById(R.id.edit_roomname)).setText("301");
		a.findViewById(R.id.order_config).performClick();
		assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());

		// February's last day: 28 in 2025, 29 in the leap year 2024.
		a.findViewById(R.id.text_starttime).performClick();
		pickDate(2024, 1, 30);
		a.findViewById(R.id.text_endtime).performClick();
		// Row i of the end-time list adds i + 1 months to the start, and a day past the month's
		// end is cut to its last day.
		pick(R.id.lv_year, 0);
		assertEquals("2024-02-29", text(a, R.id.text_endtime));
		a.findViewById(R.id.text_starttime).performClick();
		pickDate(2025, 1, 31);
		assertEquals("2025-01-31", text(a, R.id.text_starttime));
		a.findViewById(R.id.text_endtime).performClick();
		pick(R.id.lv_year, 0);
		assertEquals("2025-02-28", text(a, R.id.text_endtime));
		a.findViewById(R.id.text_endtime).performClick();
		// Row 11 adds 12 months to the start.
		pick(R.id.lv_year, 11);
		assertEquals("2026-01-31", text(a, R.id.text_endtime));
		a.findViewById(R.id.order_config).performClick();
		assertEquals("租金不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.edit_yuezujin)).setText("1500");
		a.findViewById(R.id.rl_payrule).performClick();
		// In the pay and pledge lists the row index is the month count: row 3 pays 3 months and
		// row 1 pledges 1.
		pick(R.id.lv_year, 3);
		a.findViewById(R.id.rl_yarule).performClick();
		pick(R.id.lv_year, 1);

		// The person to remind, on ContractActivity.
		a.findViewById(R.id.text_contract).performClick();
		Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
		ContractActivity who = Robolectric.buildActivity(ContractActivity.class, ask).setup().get();
		RadioGroup group = who.findViewById(R.id.group);
		assertEquals("孙管家(13800000005)", ((TextView) group.getChildAt(1)).getText().toString());
		group.check(1);
		who.findViewById(R.id.rlright).performClick();
		// Confirming the pick answers with result code 200, and the form then shows the name with
		// a space before the number.
		assertEquals(200, shadowOf(who).getResultCode());
		shadowOf(a).receiveResult(ask, 200, shadowOf(who).getResultIntent());
		assertEquals("孙管家 (13800000005)", text(a, R.id.text_contract));

		refusesEmptyReminderDays(a);
		a.findViewById(R.id.order_config).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation dialog restates the pay rule before anything is saved.
		assertEquals("付3个月押1个月", ((TextView) confirm.findViewById(R.id.text_payrule)).getText().toString());
		dialogClick(R.id.btn_save);
		waitToast("新增合同成功");
		// The form finishes after the success toast.
		assertTrue(a.isFinishing());

		JSONObject c = TestServer.server().store().find("contracts", "contractInfoId", "1");
		assertEquals("2025-01-31", c.getString("startTime"));
		assertEquals(12, c.getIntValue("months"));
		assertEquals(4, c.getIntValue("remindUserId"));
		assertEquals(2, c.getIntValue("remindUserType"));
		List<JSONObject> t = terms("1");
		// 12 months paid 3 at a time make 4 terms. Term 1 is 3 × 1500 rent plus a 1500 pledge,
		// 6000; later terms are 3 × 1500, 4500.
		assertEquals(4, t.size());
		assertEquals(6000, t.get(0).getIntValue("money"));
		assertEquals(4500, t.get(3).getIntValue("money"));
	}

	/** Opens the contract of a list row as a tap does (position 0 is the list's header). */
	static ContractDetailActivity detail(ContractManagerActivity m, int position) {
		((ListView) m.findViewById(R.id.contractlist)).performItemClick(null, position, position);
		ContractDetailActivity d = Robolectric.buildActivity(ContractDetailActivity.class,
				shadowOf(m).getNextStartedActivity()).setup().get();
		// The tests treat a listener on the save button as the sign that the detail form has
		// loaded.
		TestServer.waitFor(() -> d.findViewById(R.id.order_config).hasOnClickListeners());
		return d;
	}

	@Test
	public void modifyAContractButNotAnExpiredOne() throws Exception {
		TestServer.logIn("13800000001");
		// Added first, so id "1". The 2023 contract is id "2"; with the newest first, it sits at
		// position 1 and id "1" sits at position 2.
		String id = addContract(1, TODAY.minusMonths(1), 12, "1500", 3, 1, 1);
		String old = addContract(1, LocalDate.of(2023, 1, 1), 12, "1500", 3, 1, 1);
		ContractManagerActivity m = Robolectric.buildActivity(ContractManagerActivity.class).setup().get();
		TestServer.waitFor(() -> rows(m, R.id.contractlist) != null);

		// The stored person to remind is a staff member: the form waits for the staff list, even a slow one.
		Semaphore staff = new Semaphore(0);
		ContractDetailActivity d;
		// Request 3000001 is held by the gate until the semaphore is released, a second after the
		// detail screen is built; the form must still end up showing the stored staff member.
		try (AutoCloseable gate = TestServer.gate(3000001, staff)) {
			((ListView) m.findViewById(R.id.contractlist)).performItemClick(null, 2, 2);
			d = Robolectric.buildActivity(ContractDetailActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
			long end = System.currentTimeMillis() + 1000;
			// Polls on wall time so the screen spends a full second without the held reply.
			TestServer.waitFor(() -> System.currentTimeMillis() > end);
			staff.release();
			TestServer.waitFor(() -> d.findViewById(R.id.order_config).hasOnClickListeners());
		}
		assertEquals("孙管家(13800000005)", text(d, R.id.text_contract));
		assertEquals(TODAY.minusMonths(1) + "起", text(d, R.id.text_starttime));
		d.findViewById(R.id.text_starttime).performClick();
		// Tapping the start time of a saved contract opens a notice dialog instead of a date
		// picker.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_iknow) != null);
		dialogClick(R.id.btn_iknow);
		((EditText) d.findViewById(R.id.text_paymoney)).setText("1600");
		refusesEmptyReminderDays(d);
		d.findViewById(R.id.order_config).performClick();
		dialogClick(R.id.btn_modifysure);
		waitToast("修改成功");
		JSONObject c = TestServer.server().store().find("contracts", "contractInfoId", id);
		assertEquals(1600, c.getIntValue("contractRental"));
		assertEquals(12, c.getIntValue("months"));
		assertEquals(4, c.getIntValue("remindUserId"));
		// Rent 1600 with pay 3 and pledge 1 makes term 1 3 × 1600 + 1600 = 6400, and the length
		// stays 12 months.
		assertEquals(6400, terms(id).get(0).getIntValue("money"));

		// The administrator (merchant 1) to remind is not the staff member of the same id (李前台).
		TestServer.server().store().find("contracts", "contractInfoId", old).fluentPut("remindUserId", 1)
				.put("remindUserType", 1);
		ContractDetailActivity e = detail(m, 1);
		assertEquals("管理员(13800000001)", text(e, R.id.text_contract));
		// The 2023 contract has run out, and its save button is not clickable.
		assertFalse(e.findViewById(R.id.order_config).isClickable());

		// Reminders on without a stored number of days: the form keeps its default.
		c.remove("aheadDay");
		// c is the object find returned, and the test expects removing aheadDay from it to change
		// what the server sends the reopened screen.
		assertEquals("5", text(detail(m, 2), R.id.edit_daynum));
	}

	@Test
	public void renewAnExpiredContract() {
		TestServer.logIn("13800000001");
		addContract(1, LocalDate.of(2023, 1, 1), 12, "1500", 3, 1, 1);
		ContractManagerActivity m = Robolectric.buildActivity(ContractManagerActivity.class).setup().get();
		TestServer.waitFor(() -> rows(m, R.id.contractlist) != null);
		View first = row(m, R.id.contractlist, 0);
		// A contract that ran 12 months from 2023 shows the expired text in its row.
		assertEquals("合同已到期", text(first, R.id.text_daoqi));
		first.findViewById(R.id.img_xuzu).performClick();
		Intent renew = shadowOf(m).getNextStartedActivity();
		// The renew icon opens the detail screen with status 2.
		assertEquals(2, renew.getIntExtra("status", 0));

		ContractDetailActivity d = Robolectric.buildActivity(ContractDetailActivity.class, renew).setup().get();
		// The renew form copies the room from the old contract but leaves the start time empty.
		TestServer.waitFor(() -> "301".equals(text(d, R.id.edit_roomname)));
		d.findViewById(R.id.order_config).performClick();
		assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.text_starttime).performClick();
		pickDate(2023, 12, 31);
		d.findViewById(R.id.text_endtime).performClick();
		// From 2023-12-31, row 1 adds two months and is cut to 2024-02-29; row 11 below adds 12
		// months, giving 2024-12-31.
		pick(R.id.lv_year, 1);
		assertEquals("2024-02-29止", text(d, R.id.text_endtime));
		d.findViewById(R.id.text_endtime).performClick();
		pick(R.id.lv_year, 11);
		assertEquals("2024-12-31止", text(d, R.id.text_endtime));
		d.findViewById(R.id.rl_payrule).performClick();
		pick(R.id.lv_year, 1);
		d.findViewById(R.id.rl_yarule).performClick();
		pick(R.id.lv_year, 2);
		((EditText) d.findViewById(R.id.text_paymoney)).setText("1800");
		refusesEmptyReminderDays(d);
		d.findViewById(R.id.order_config).performClick();
		assertEquals("付1个月押2个月",
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text_payrule)).getText().toString());
		dialogClick(R.id.btn_save);
		waitToast("新增合同成功");

		// The renewal is stored as a new contract, id "2", beside the expired one.
		JSONObject c = TestServer.server().store().find("contracts", "contractInfoId", "2");
		assertEquals("301", c.getString("roomName"));
		assertEquals("2024-12-31", c.getString("endTime"));
		// Paying 1 month at a time over 12 months makes 12 terms. Term 1 is 1800 + 2 × 1800 pledge
		// = 5400.
		assertEquals(12, terms("2").size());
		assertEquals(5400, terms("2").get(0).getIntValue("money"));
	}

	@Test
	public void rentRecordShowsPaymentsAndTerms() {
		TestServer.logIn("13800000001");
		// Three months at 1234.56 with pay 1 and pledge 1 give three terms, the first 2 × 1234.56
		// = 2469.12.
		String id = addContract(1, LocalDate.of(2025, 1, 10), 3, "1234.56", 1, 1, 1);
		// A rent payment of term 1 as /tallyBook 11000005 stores it.
		JSONObject term1 = terms(id).get(0);
		// Term 1 is marked paid, and a tally record tied to its handOverRemindId holds the
		// payment. Its payment mode 2 decides the label shown after the amount.
		term1.put("flag", 1);
		TestServer.server().store().insert("tallyRecords", new JSONObject().fluentPut("tallyRecordId", 1)
				.fluentPut("merchantId", 1).fluentPut("tallyBookType", 2).fluentPut("money", "2469.12")
				.fluentPut("gatheringModeId", 2).fluentPut("premisesId", 1).fluentPut("incomeExpendTime", "2025-01-10 09:30")
				.fluentPut("remark", "首期").fluentPut("contractInfoId", id)
				.fluentPut("handOverRemindId", term1.get("handOverRemindId")));

		ContractManagerActivity m = Robolectric.buildActivity(ContractManagerActivity.class).setup().get();
		TestServer.waitFor(() -> rows(m, R.id.contractlist) != null);
		row(m, R.id.contractlist, 0).findViewById(R.id.img_pay_rent_record).performClick();
		PayRentRecordActivity p = Robolectric.buildActivity(PayRentRecordActivity.class,
				shadowOf(m).getNextStartedActivity()).setup().get();
		TestServer.waitFor(() -> rows(p, R.id.lv_payable) != null);
		assertEquals("西湖店", text(p, R.id.text_permissname));
		// The end date is the start plus 3 months.
		assertEquals("起止日期：2025-01-10 至  2025-04-10", text(p, R.id.text_time));
		assertEquals("地址：龙井路18号-3楼-301", text(p, R.id.text_address));
		assertEquals(View.GONE, p.findViewById(R.id.text_isGone).getVisibility());
		View paid = row(p, R.id.lv_acctu, 0);
		assertEquals("2025-01-10 09:30", text(paid, R.id.acctu_time));
		assertEquals("支付  2469.12元，微信", text(paid, R.id.acctu_moneyandway));
		assertEquals("首期", text(paid, R.id.acctu_other));
		assertEquals(3, rows(p, R.id.lv_payable).getCount());
		View due = row(p, R.id.lv_payable, 0);
		assertEquals("第1期 2025-01-10", text(due, R.id.text_paytime));
		// Only term 1 shows a deposit part; later terms show the rent alone.
		assertEquals("2469.12元(含押金1234.56元)", text(due, R.id.text_paymoney));
		assertEquals("1234.56元", text(row(p, R.id.lv_payable, 1), R.id.text_paymoney));

		// The same terms with their paid flags (7000011).
		AccountServiceTest.Result r = new AccountServiceTest.Result();
		new MerchantOrderUtil().queryQishuList(id, r);
		@SuppressWarnings("unchecked")
		List<qishu> q = (List<qishu>) r.await().obj;
		// queryQishuList returns the terms as qishu objects: FLAG is 1 for the term marked paid
		// and 0 for the others.
		assertEquals(3, q.size());
		assertEquals(1, q.get(0).getFLAG().intValue());
		assertEquals(0, q.get(1).getFLAG().intValue());
	}

	@Test
	public void dailyPopupAndRemindTabs() {
		// An order with a pay rule whose next rent day is in 2 days, reminded 5 days ahead.
		DateTimeFormatter ymd = DateTimeFormatter.BASIC_ISO_DATE;
		// A check-in two months before TODAY + 2, with a monthly pay rule, puts the next rent day
		// on TODAY + 2, inside the 5-day reminder window. BASIC_ISO_DATE stores the dates as
		// yyyyMMdd numbers.
		TestServer.server().store().insert("orders", new JSONObject().fluentPut("merchantOrderId", "7001")
				.fluentPut("merchantId", 1).fluentPut("roomNumberId", 101).fluentPut("premisesId", 1).fluentPut("status", 2)
				.fluentPut("checkInTime", Long.parseLong(TODAY.plusDays(2).minusMonths(2).format(ymd)))
				.fluentPut("checkOutTime", Long.parseLong(TODAY.plusMonths(6).format(ymd)))
				.fluentPut("paymentMonth", 1).fluentPut("pledgeMonth", 1).fluentPut("remindUserId", 1).fluentPut("aheadDay", 5));
		TestServer.logIn("13800000001");
		// Term 1 due today; the second contract's reminders are off.
		String id = addContract(1, TODAY, 12, "1500", 3, 1, 1);
		addContract(2, TODAY, 12, "1500", 3, 1, 2);

		MainActivity main = DashboardTest.dashboard("13800000001");
		// The daily popup appears only after the dashboard has loaded, so the test waits for its
		// look button to exist.
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.look) != null);
		dialogClick(R.id.look);
		Intent look = shadowOf(main).getNextStartedActivity();
		assertEquals(RemindActivity.class.getName(), look.getComponent().getClassName());

		RemindActivity r = Robolectric.buildActivity(RemindActivity.class, look).setup().get();
		// Each tab label counts its reminders: one order to collect from and one contract term to
		// pay.
		TestServer.waitFor(() -> "1".equals(text(r, R.id.btn_rentremind)) && "1".equals(text(r, R.id.btn_payrentremind)));
		View collect = row(r, R.id.lv, 0);
		assertEquals("7001", text(collect, R.id.text_remind_orderid));
		assertEquals("西湖店-1楼-101", text(collect, R.id.text_remind_premissname));
		assertEquals(TODAY.plusDays(2).toString(), text(collect, R.id.text_remind_lasttime));

		r.findViewById(R.id.ll_payrentremind).performClick();
		// The pay tab switches the list to a SystemNewsAdapterTo, and the test waits for that
		// switch before reading rows.
		TestServer.waitFor(() -> rows(r, R.id.lv) instanceof SystemNewsAdapterTo);
		View pay = row(r, R.id.lv, 0);
		assertEquals(id, text(pay, R.id.text_remind_orderid));
		assertEquals("应交租金：6000.0", text(pay, R.id.text_contract_pay));
		assertEquals(TODAY.toString(), text(pay, R.id.text_remind_lasttime));
		// Only the contract with reminders on appears. Its term 1 is due today: 3 × 1500 + 1500
		// pledge = 6000.0.
		assertEquals(1, ((BaseAdapter) rows(r, R.id.lv)).getCount());
	}
}
