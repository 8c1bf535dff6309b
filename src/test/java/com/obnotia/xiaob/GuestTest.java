/*
 * Drives the guest list and guest form screens under Robolectric against the stub server, which
 * each test starts and logs into and then stops. Data is seeded in two ways: guests through the
 * app's own GuestUtil add command, and orders written straight into the server's "orders" table.
 * Each test opens the list, waits for rows, and reads cell text from freshly built row views.
 * Paging shows 15 rows on the first load, and load-more appends the next page. Replies arrive
 * asynchronously, so every check that depends on the server polls with TestServer.waitFor.
 */
package com.obnotia.xiaob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.activity.AddGuestActivity;
import com.obnotia.xiaob.activity.GuestListActivity;
import com.obnotia.xiaob.guest.GuestUtil;
import com.obnotia.xiaob.util.CommonUtil;
import com.obnotia.xiaob.web.util.Web;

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
import org.robolectric.util.ReflectionHelpers;


/** Guests: list, search, premises filter, paging, add, detail and edit, delete, pick for an order. */
@RunWith(RobolectricTestRunner.class)
public class GuestTest {

	/**
	 * Every test runs against a started stub server and a logged-in account; tearDown stops the
	 * server again after each test.
	 */
	@Before
	public void setUp() {
		TestServer.start();
		TestServer.logIn("13800000001");
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}


	/** Adds a guest through the app's own command and waits for the answer. */
	static void addGuest(String name, long mobile, long birthday) {
		// The one-element array lets the callback lambda hand its result back, and the wait ends
		// only once the callback passes a non-null object.
		Object[] id = {null};
		// Fixed values: sex 1 (shown as 男 in the detail test), an ID-card paper with a fixed
		// number, and the logged-in merchant; a birthday of 0 is what the tests treat as "none".
		new GuestUtil().addGuest(name, mobile, 1, birthday, "", "身份证", "330100199003050011", "", "",
				Web.getgUserID(), (ok, st, o) -> id[0] = o);
		TestServer.waitFor(() -> id[0] != null);
	}

	/** An order as the orders helpers store it, holding one guest. */
	static void order(String id, long customerId, int premises, int room, int in, int out, int status) {
		// The order's guest entry carries only merchantCustomerId and a name, which is how the
		// list and detail screens tie stays to a guest; in and out are yyyymmdd ints.
		JSONArray guests = new JSONArray();
		guests.add(new JSONObject().fluentPut("merchantCustomerId", customerId).fluentPut("name", "x"));
		TestServer.server().store().insert("orders", new JSONObject().fluentPut("merchantOrderId", id)
				.fluentPut("merchantId", 1).fluentPut("premisesId", premises).fluentPut("roomNumberId", room)
				.fluentPut("checkInTime", in).fluentPut("checkOutTime", out).fluentPut("status", status)
				.fluentPut("customerList", guests));
	}

	/**
	 * Names within a test are unique, so looking up the generated id by name picks the intended
	 * row.
	 */
	static long customerId(String name) {
		return TestServer.server().store().find("customers", "name", name).getLongValue("merchantCustomerId");
	}

	static ActivityController<GuestListActivity> openList(int code) {
		// Code 1 is the manage mode and needs the premises extra from EbookingTest.withPremises;
		// code 2 (pick mode, see the last test) gets a bare intent.
		Intent i = (code == 1 ? EbookingTest.withPremises(GuestListActivity.class) : new Intent()).putExtra("code", code);
		ActivityController<GuestListActivity> c = Robolectric.buildActivity(GuestListActivity.class, i).setup();
		// The adapter is set only once the first load answers, so later helpers that dereference
		// it must not run earlier.
		TestServer.waitFor(() -> list(c.get()).getAdapter() != null);
		return c;
	}

	static ListView list(GuestListActivity a) {
		return a.findViewById(R.id.guest_list);
	}

	/** The guest rows (header and footer left out). */
	static ListAdapter rows(GuestListActivity a) {
		// The ListView wraps its data in a HeaderViewListAdapter because of the header and the
		// load-more footer; unwrapping makes counts and indexes match guests, not list positions.
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
	}

	static void awaitRows(GuestListActivity a, int n) {
		// The null check comes first because rows() casts and dereferences the adapter.
		TestServer.waitFor(() -> list(a).getAdapter() != null && rows(a).getCount() == n);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static View row(GuestListActivity a, int i) {
		// Builds a new row view from the adapter rather than reading a laid-out child, so no
		// layout pass is needed and off-screen rows can be read too.
		return rows(a).getView(i, null, list(a));
	}

	/** Taps "load more" in the list's footer, which shows. */
	static void loadMore(ListView lv) {
		ListAdapter all = lv.getAdapter();
		// The footer is the last item of the outer (header/footer) adapter, not of the wrapped
		// one.
		View footer = all.getView(all.getCount() - 1, null, lv).findViewById(R.id.xlistview_footer_content);
		// Asserting visibility makes a test fail here if no further page is offered, instead of
		// the click silently doing nothing.
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
	}

	static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void awaitToast(String text) {
		// Compares with the latest toast only, so an earlier toast with the same text can satisfy
		// the wait.
		TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void browseSearchFilterAndNextPage() {
		// 16 guests plus 张三 make 17: one full page of 15 and 2 more on page 2.
		for (int i = 1; i <= 16; i++) {
			addGuest("客人" + i, 13900000000L + i, 0);
		}
		addGuest("张三", 13712345678L, 0);
		long zhang = customerId("张三");
		// Of the four orders, only statuses 2 and 3 count toward the row asserted below: 2 stays,
		// and the last check-out is 2024-03-12 from XB2. The later dates of XB3 (status 1) and XB4
		// (status 4) are not used.
		order("XB1", zhang, 1, 101, 20240301, 20240303, 3);
		order("XB2", zhang, 2, 301, 20240310, 20240312, 2);
		order("XB3", zhang, 2, 302, 20240320, 20240322, 1);
		order("XB4", zhang, 1, 102, 20240401, 20240402, 4);

		ActivityController<GuestListActivity> c = openList(1);
		GuestListActivity a = c.get();
		assertEquals("全部门店/酒店", ((TextView) a.findViewById(R.id.title)).getText().toString());
		awaitRows(a, 15);
		// 张三 was added last and heads the list, while 客人1, added first, ends up at index 16 after
		// load-more, so rows run newest first.
		View first = row(a, 0);
		assertEquals("张三", text(first, R.id.name));
		assertEquals("13712345678", text(first, R.id.mobile));
		assertEquals("2024-03-12", text(first, R.id.checkOutTime));
		assertEquals("2", text(first, R.id.ruzhucishu));
		// A guest with no orders shows 无 for check-out and 0次 for stays.
		assertEquals("无", text(row(a, 1), R.id.checkOutTime));
		assertEquals("0次", text(row(a, 1), R.id.ruzhucishu));

		loadMore(list(a));
		awaitRows(a, 17);
		assertEquals("客人1", text(row(a, 16), R.id.name));

		// Coming back to the screen reloads from page 1, and the next page is page 2 again.
		c.pause().resume();
		// If the reload kept the earlier page counter, load-more would ask for page 3 and the
		// count would stay at 15.
		awaitRows(a, 15);
		loadMore(list(a));
		awaitRows(a, 17);

		// Mobiles run from 13900000001 to 13900000016, and "1390000001" is a substring only of
		// 13900000010 to 13900000016, hence 7 rows.
		type(a, R.id.edit_guestinfo, "1390000001");
		a.findViewById(R.id.img_searchguest).performClick();
		awaitRows(a, 7);
		type(a, R.id.edit_guestinfo, "张");
		a.findViewById(R.id.img_searchguest).performClick();
		awaitRows(a, 1);
		// A cleared search reloads a full page, after which load-more reaches the rest again.
		type(a, R.id.edit_guestinfo, "");
		a.findViewById(R.id.img_searchguest).performClick();
		awaitRows(a, 15);
		loadMore(list(a));
		awaitRows(a, 17);

		// Emptying the field first makes the premises filter below apply without a search term.
		type(a, R.id.edit_guestinfo, "");
		a.findViewById(R.id.ll_title).performClick();
		ListView premises = ShadowDialog.getLatestDialog().findViewById(R.id.permise_list);
		// Position 1 is 滨江店, the premises of XB2 and XB3; only 张三 has orders there, and guests
		// without orders drop out, leaving one row.
		premises.performItemClick(null, 1, 0);
		assertEquals("滨江店", ((TextView) a.findViewById(R.id.title)).getText().toString());
		awaitRows(a, 1);
		a.findViewById(R.id.ll_title).performClick();
		premises = ShadowDialog.getLatestDialog().findViewById(R.id.permise_list);
		// Position 0 also leaves only 张三, who has orders at premises 1 (XB1, XB4) too.
		premises.performItemClick(null, 0, 0);
		awaitRows(a, 1);
		type(a, R.id.edit_guestinfo, "客人");
		// The search is combined with the chosen premises, so the 客人 guests, who have no orders,
		// match nothing.
		a.findViewById(R.id.img_searchguest).performClick();
		awaitRows(a, 0);
	}

	@Test
	public void addGuestChecksPhoneAndShowsInList() {
		GuestListActivity list = openList(1).get();
		// The right title-bar image opens the add screen in mode 1, passed on as the "code" extra.
		list.findViewById(R.id.rightimg).performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(AddGuestActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getExtras().getInt("code"));

		AddGuestActivity add = Robolectric.buildActivity(AddGuestActivity.class, open).setup().get();
		assertEquals("添加客人", ((TextView) add.findViewById(R.id.title)).getText().toString());
		View save = add.findViewById(R.id.config);
		// Save becomes clickable only once both name and phone are non-empty.
		assertFalse("save waits for name and phone", save.isClickable());
		type(add, R.id.guestName, "李四");
		type(add, R.id.guestPhone, "1381234567");
		assertTrue(save.isClickable());
		save.performClick();
		// A 10-digit phone passes the clickable check but is refused on save with a toast, and the
		// screen stays open.
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

		type(add, R.id.guestPhone, "13812345678");
		add.findViewById(R.id.selectpapers).performClick();
		// Item 1 of the papers list is 护照.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("护照", ((TextView) add.findViewById(R.id.papersName)).getText().toString());
		type(add, R.id.papersNumber, "E12345678");
		add.findViewById(R.id.selectSex).performClick();
		// Item 1 of the sex list is stored as sex 2, as asserted below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		add.findViewById(R.id.selectBrithday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 2 is March: shown as "1990-3-5" without padding and
		// stored as 19900305.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TextView birthday = add.findViewById(R.id.brithday);
		TestServer.waitFor(() -> "1990-3-5".equals(birthday.getText().toString()));
		type(add, R.id.guestnotial, "汉");
		save.performClick();
		awaitToast("保存成功");
		// Only a successful save closes the screen.
		assertTrue(add.isFinishing());

		JSONObject stored = TestServer.server().store().find("customers", "name", "李四");
		assertEquals(13812345678L, stored.getLongValue("mobile"));
		assertEquals(2, stored.getIntValue("sex"));
		assertEquals(19900305, stored.getIntValue("birthday"));
		assertEquals("护照", stored.getString("papersName"));
		assertEquals("E12345678", stored.getString("papersNumber"));
		assertEquals("汉", stored.getString("nation"));
		// The list opened at the start of the test shows the new guest without being reopened.
		awaitRows(list, 1);
		assertEquals("李四", text(row(list, 0), R.id.name));
	}

	@Test
	public void openGuestShowsDetailsAndStaysThenSaves() {
		// 王五 gets a real birthday and 赵六 gets 0, so the detail screen is checked with and without
		// one.
		addGuest("王五", 13600000001L, 19851231);
		addGuest("赵六", 13600000002L, 0);
		long wang = customerId("王五");
		order("XB1", wang, 1, 101, 20240301, 20240303, 3);
		order("XB2", wang, 2, 301, 20240310, 20240314, 3);

		GuestListActivity list = openList(1).get();
		// Newest first puts 赵六 at index 0 and 王五 at index 1; the tap uses list position 2 because
		// the header takes position 0.
		awaitRows(list, 2);
		list(list).performItemClick(row(list, 1), 2, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		// Code 2 opens the detail mode of the same form, keyed by merchantCustomerId.
		assertEquals(2, open.getExtras().getInt("code"));
		assertEquals(wang, open.getExtras().getLong("merchantCustomerId"));

		AddGuestActivity detail = Robolectric.buildActivity(AddGuestActivity.class, open).setup().get();
		EditText name = detail.findViewById(R.id.guestName);
		// Fields are filled only after the detail reply, so the wait is on the name being
		// non-empty.
		TestServer.waitFor(() -> name.getText().length() > 0);
		assertEquals("客人详情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		// The required-field marker is hidden in detail mode.
		assertEquals(View.GONE, detail.findViewById(R.id.text_bitian1).getVisibility());
		assertEquals("王五", name.getText().toString());
		assertEquals("13600000001", ((EditText) detail.findViewById(R.id.guestPhone)).getText().toString());
		assertEquals("1985-12-31", ((TextView) detail.findViewById(R.id.brithday)).getText().toString());
		assertEquals("男", ((TextView) detail.findViewById(R.id.sex)).getText().toString());
		assertEquals("身份证", ((TextView) detail.findViewById(R.id.papersName)).getText().toString());
		ListView stays = detail.findViewById(R.id.lv);
		// Both status-3 orders appear as stays, and position 0 is the later one (XB2).
		assertEquals(2, stays.getAdapter().getCount());
		View last = stays.getAdapter().getView(0, null, stays);
		// The room shows as A301, the room's name, rather than its id 301; 03-10 to 03-14 gives
		// 共4晚.
		assertEquals("滨江店 A301", text(last, R.id.text_permissname));
		assertEquals("2024-03-10 至 2024-03-14", text(last, R.id.text_ruzhulidiantime));
		assertEquals("共4晚", text(last, R.id.text_nightcount));

		type(detail, R.id.address, "杭州市上城区");
		type(detail, R.id.guestPhone, "13600000009");
		detail.findViewById(R.id.config).performClick();
		awaitToast("保存成功");
		assertTrue(detail.isFinishing());
		JSONObject stored = TestServer.server().store().find("customers", "name", "王五");
		assertEquals("杭州市上城区", stored.getString("address"));
		assertEquals(13600000009L, stored.getLongValue("mobile"));
		// Only the edited fields change; the birthday set at creation survives a save that did not
		// reopen the picker.
		assertEquals("a birthday not picked again stays", 19851231, stored.getIntValue("birthday"));

		// A guest without a birthday shows none (not 1970-01-01), and no stays.
		Intent other = new Intent().putExtra("code", 2).putExtra("merchantCustomerId", customerId("赵六"));
		AddGuestActivity second = Robolectric.buildActivity(AddGuestActivity.class, other).setup().get();
		EditText name2 = second.findViewById(R.id.guestName);
		TestServer.waitFor(() -> name2.getText().length() > 0);
		assertEquals("", ((TextView) second.findViewById(R.id.brithday)).getText().toString());
		assertEquals(0, ((ListView) second.findViewById(R.id.lv)).getAdapter().getCount());
	}

	@Test
	public void longPressDeletesAfterConfirmAndPagingGoesOn() {
		// 31 guests fill two pages (30 rows) with one left for page 3.
		for (int i = 1; i <= 31; i++) {
			addGuest("客人" + i, 13900000000L + i, 0);
		}
		GuestListActivity a = openList(1).get();
		awaitRows(a, 15);
		loadMore(list(a));
		awaitRows(a, 30);

		ListView lv = list(a);
		// Position 1 is adapter row 0, the newest guest 客人31, which the confirmed delete removes.
		assertTrue("the long press is used up, so no tap follows",
				lv.getOnItemLongClickListener().onItemLongClick(lv, row(a, 0), 1, 0));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除客人", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("删除成功");
		assertNull(TestServer.server().store().find("customers", "name", "客人31"));

		// The list is back at page 1, so the next page is page 2: all 30 remaining guests show.
		awaitRows(a, 15);
		loadMore(list(a));
		awaitRows(a, 30);
		assertEquals("客人1", text(row(a, 29), R.id.name));
	}

	@Test
	public void failedLoadsLeaveTheListWorking() {
		// A first load that fails in a fresh process leaves no list: a search then does nothing, and a
		// later visit loads it.
		TestServer.stop();
		// Clearing the static list makes the activity start with no list kept from an earlier
		// test, as in a fresh process.
		ReflectionHelpers.setStaticField(GuestListActivity.class, "list", null);
		ActivityController<GuestListActivity> c = Robolectric.buildActivity(GuestListActivity.class,
				new Intent().putExtra("code", 1)).setup();
		GuestListActivity a = c.get();
		// The loading dialog closes even though the load failed.
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A search with no list loaded must not crash; the test checks nothing else here.
		a.findViewById(R.id.img_searchguest).performClick();
		TestServer.start();
		for (int i = 1; i <= 16; i++) {
			addGuest("客人" + i, 13900000000L + i, 0);
		}
		// Resuming reloads page 1 from the server that was started and seeded just before.
		c.pause().resume();
		awaitRows(a, 15);

		// A load-more that fails keeps the page, so the next one still fetches page 2.
		TestServer.stop();
		loadMore(list(a));
		ListAdapter all = list(a).getAdapter();
		// The footer's progress bar hides once the failed request ends.
		View bar = all.getView(all.getCount() - 1, null, list(a)).findViewById(R.id.xlistview_footer_progressbar);
		TestServer.waitFor(() -> bar.getVisibility() == View.GONE);
		TestServer.start();
		// The restarted server is seeded again; with 16 guests, page 2 holds one, so the 15 rows
		// already shown plus that one make 16.
		for (int i = 1; i <= 16; i++) {
			addGuest("客人" + i, 13900000000L + i, 0);
		}
		loadMore(list(a));
		awaitRows(a, 16);
	}

	@Test
	public void pickModeReturnsTappedGuestToCaller() {
		addGuest("孙七", 13500000007L, 0);
		// Pick mode shows the edit button on each row and hides the call button.
		GuestListActivity pick = openList(2).get();
		awaitRows(pick, 1);
		View row = row(pick, 0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.update).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.tophone).getVisibility());

		ListView lv = list(pick);
		// A long press opens the same dialog but does not pick; the negative button dismisses it.
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, row, 1, 0));
		assertFalse("a long press does not pick", pick.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// A tap finishes with result code CommonUtil.guest_back and the guest's id, name and phone
		// as extras.
		lv.performItemClick(row, 1, 0);
		assertTrue(pick.isFinishing());
		assertEquals(CommonUtil.guest_back, shadowOf(pick).getResultCode());
		Intent back = shadowOf(pick).getResultIntent();
		assertEquals(customerId("孙七"), back.getExtras().getLong("merchantCustomerId"));
		assertEquals("孙七", back.getExtras().getString("name"));
		assertEquals(13500000007L, back.getExtras().getLong("phone"));

		GuestListActivity cancel = openList(2).get();
		// Backing out sets result code -1 (the value of Activity.RESULT_OK), and the guest stays
		// in the store.
		cancel.onBackPressed();
		assertEquals(-1, shadowOf(cancel).getResultCode());
		assertNotNull(TestServer.server().store().find("customers", "name", "孙七"));
	}
}
