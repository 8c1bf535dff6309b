/*
 * Exercises the order screens under Robolectric against a stub server whose store the tests seed,
 * read and change directly. Each test starts the server, logs merchant 1 in and loads its
 * channels. Orders are booked through the app's raw create call or entered on the booking form.
 * The list, detail, edit, payment, check-in and check-out screens are then driven by taps and
 * checked through their texts, toasts and the saved store rows. A screen started by another is
 * opened from the started intent, and the payment and guest pickers' results are handed back with
 * receiveResult.
 */
package com.obnotia.xiaob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.activity.AddCorrelationActivity;
import com.obnotia.xiaob.activity.CheckInActivity;
import com.obnotia.xiaob.activity.CheckOutActivity;
import com.obnotia.xiaob.activity.CopyOfOrderCheck;
import com.obnotia.xiaob.activity.GuestListActivity;
import com.obnotia.xiaob.activity.MainActivity;
import com.obnotia.xiaob.activity.OrderManagerActivity;
import com.obnotia.xiaob.activity.OrderSearchActivity;
import com.obnotia.xiaob.activity.SendTaskActivity;
import com.obnotia.xiaob.activity.SetOrderActivity;
import com.obnotia.xiaob.demo.ChannelList;
import com.obnotia.xiaob.demo.Correlation;
import com.obnotia.xiaob.demo.GuestList;
import com.obnotia.xiaob.demo.OrderDetail;
import com.obnotia.xiaob.demo.Permises;
import com.obnotia.xiaob.demo.Products;
import com.obnotia.xiaob.guest.GuestUtil;
import com.obnotia.xiaob.login.LoginUtil;
import com.obnotia.xiaob.merchantManager.MerchantUtil;
import com.obnotia.xiaob.util.SendHttpOrder;
import com.uns.util.MD5;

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

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;

/** Orders: book, list, detail and cancel, modify, linked payments, check in, check out. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	/**
	 * Taken once when the class loads; every seeded stay and expected date text is relative to it,
	 * so the tests run on any day.
	 */
	static final LocalDate TODAY = LocalDate.now();

	/**
	 * Each callback sets its own slot in done, and each wait blocks until that slot turns true, so
	 * the channel load starts only after log-in has succeeded.
	 */
	@Before
	public void setUp() {
		TestServer.start();
		boolean[] done = {false, false};
		// The password is hashed with MD5 before it is sent.
		new LoginUtil().login("13800000001", MD5.MD52String("123456"), (ok, st, o) -> done[0] = ok);
		TestServer.waitFor(() -> done[0]);
		new MerchantUtil().getResour(1, (ok, st, o) -> {
			// Stores the loaded channels in the static MainActivity.channel for the screens these
			// tests open directly.
			MainActivity.channel = (List<ChannelList>) o;
			done[1] = ok;
		});
		TestServer.waitFor(() -> done[1]);
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	static long ymd(LocalDate d) {
		// Dates are yyyyMMdd digits read as a number, that is year × 10000 + month × 100 + day.
		return Long.parseLong(d.format(DateTimeFormatter.BASIC_ISO_DATE));
	}

	/** An order of house 1's whole-stay product (online), 300 a night. */
	static OrderDetail order(String name, long room, LocalDate in, LocalDate out) {
		// For room 201 over two nights: house 2 (201 / 100 in integer division), reserve mobile
		// 13900000201 and rent 300 × 2 = 600. Channel, merchant and payment mode are all 1, with
		// no guests and no monthly terms.
		OrderDetail d = new OrderDetail();
		d.setReservePerson(name);
		d.setReserveMobile(13900000000L + room);
		d.setMerchantChannelId(1);
		d.setCheckInTime(ymd(in));
		d.setCheckOutTime(ymd(out));
		d.setRoomNumberId(room);
		d.setHouseId(room / 100);
		d.setMerchantId(1);
		d.setModePayment(1);
		d.setRentTotal(300 * (out.toEpochDay() - in.toEpochDay()));
		d.setPaymentMonth(0L);
		d.setPledgeMonth(0L);
		d.setCustomerList(new ArrayList<GuestList>());
		return d;
	}

	/** Books through the app's raw create call and gives the stored order. */
	static JSONObject book(OrderDetail d) throws Exception {
		// setOrder must report success. The new row is the last store row with this reserve
		// person, so a repeated name picks the newest booking.
		assertTrue(SendHttpOrder.setOrder(d));
		List<JSONObject> rows = TestServer.server().store().where("orders", "reservePerson", d.getReservePerson());
		return rows.get(rows.size() - 1);
	}

	static JSONObject stored(JSONObject order) {
		// Reads the order's current stored state by merchantOrderId, after the app has saved
		// changes.
		return TestServer.server().store().find("orders", "merchantOrderId", order.get("merchantOrderId"));
	}

	/** The latest toast's text, custom (ToastShow) or plain. */
	static String toast() {
		// Custom toasts carry their text in a toast_text view, which getTextOfLatestToast does not
		// read, so that view is checked first. Otherwise it falls back to the plain toast text, or
		// null when no toast was shown.
		Toast t = ShadowToast.getLatestToast();
		if (t != null && t.getView() != null && t.getView().findViewById(R.id.toast_text) != null) {
			return ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	static void awaitToast(String text) {
		// Polls, because the toast follows a server answer that arrives off the main thread.
		TestServer.waitFor(() -> text.equals(toast()));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	static View row(ListView list, int i) {
		// Inflates a fresh row view for the position, with no convertView, holding its current
		// texts.
		return list.getAdapter().getView(i, null, list);
	}

	static void choose(int item) {
		// Clicks a zero-based item of the alert dialog shown last.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** The order screen as the list opens it. */
	static CopyOfOrderCheck detail(JSONObject order, int istoday) {
		// istoday is passed as the list passes it; with 2 the check-in button stays hidden.
		Intent i = new Intent().putExtra("istoday", istoday).putExtra("orderId", order.getString("merchantOrderId"));
		CopyOfOrderCheck a = Robolectric.buildActivity(CopyOfOrderCheck.class, i).setup().get();
		// The status text righttext fills only once the detail has loaded.
		TestServer.waitFor(() -> text(a, R.id.righttext).length() > 0);
		return a;
	}

	/** The screen last started (from any screen), clearing the record of started screens. */
	static Intent started(Activity from, Class<?> type) {
		Intent last = null;
		// Keeps only the last started intent in the queue. If nothing was started, last stays null
		// and the assertion throws a NullPointerException.
		for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
			last = i;
		}
		// Empties the for-result record too, so an earlier launch is not picked up by a later
		// call.
		while (shadowOf(from).getNextStartedActivityForResult() != null) {
		}
		assertEquals(type.getName(), last.getComponent().getClassName());
		return last;
	}

	/** Opens the screen that `from` just started, of the given class. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, started(from, type)).setup().get();
	}

	/** Opens the order form from the detail's 修改/查看 button, once its products have loaded. */
	static SetOrderActivity edit(CopyOfOrderCheck check) {
		check.findViewById(R.id.updateOrder).performClick();
		SetOrderActivity a = next(check, SetOrderActivity.class);
		TestServer.waitFor(() -> a.findViewById(R.id.product).hasOnClickListeners());
		return a;
	}

	/**
	 * Runs the payment screen the caller just started and hands its result back: type (1-5) and
	 * payment method (index) when not null, the amount and remark, for 客房消费 the category index.
	 */
	static AddCorrelationActivity payment(Activity caller, Integer type, Integer mode, Integer cost, String amount,
			String remark) {
		// The caller started the payment screen for a result. Here it runs as a separately built
		// activity, so its result is delivered by hand at the end.
		Intent started = started(caller, AddCorrelationActivity.class);
		AddCorrelationActivity a = Robolectric.buildActivity(AddCorrelationActivity.class, started).setup().get();
		// The confirm button's listener is the sign that the screen's data has arrived.
		TestServer.waitFor(() -> a.findViewById(R.id.correlation_config).hasOnClickListeners());
		if (type != null) {
			a.findViewById(R.id.selectType).performClick();
			// Types are 1-based in this call but dialog items are 0-based, so type 3 clicks item
			// 2.
			choose(type - 1);
		}
		if (mode != null) {
			a.findViewById(R.id.selectMode).performClick();
			choose(mode);
		}
		if (cost != null) {
			a.findViewById(R.id.selectcosttype).performClick();
			choose(cost);
		}
		type(a, R.id.totle, amount);
		type(a, R.id.edit_orderremark, remark);
		a.findViewById(R.id.correlation_config).performClick();
		// Delivers the payment screen's result code and intent to the caller's onActivityResult,
		// as a real return would.
		shadowOf(caller).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		return a;
	}

	/** Taps a guest row and picks the guest (added first) in the real guest picker. */
	static void pickGuest(Activity caller, ListView guests, int row, String name, long mobile) {
		// A one-slot holder for the lambda; it stays null until the answer comes, so the wait ends
		// on success or failure alike.
		Object[] added = {null};
		new GuestUtil().addGuest(name, mobile, 1, 0, "", "身份证", "330100199001010011", "", "", 1,
				(ok, st, o) -> added[0] = ok);
		TestServer.waitFor(() -> added[0] != null);
		// Tapping a guest row starts the picker with code 2.
		guests.performItemClick(null, row, row);
		Intent started = started(caller, GuestListActivity.class);
		assertEquals(2, started.getIntExtra("code", 0));
		GuestListActivity pick = Robolectric.buildActivity(GuestListActivity.class, started).setup().get();
		// Tapping the title opens the premises dialog; the intent carries no premises, so the
		// dialog lists none and is closed.
		pick.findViewById(R.id.ll_title).performClick();
		AlertDialog premises = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("no premises handed in, none listed", 0, premises.<ListView>findViewById(R.id.permise_list).getCount());
		premises.dismiss();
		ListView lv = pick.findViewById(R.id.guest_list);
		// The adapter becomes a HeaderViewListAdapter once the guest list has loaded.
		TestServer.waitFor(() -> lv.getAdapter() instanceof HeaderViewListAdapter);
		ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			if (text(rows.getView(i, null, lv), R.id.name).contains(name)) {
				// ListView positions count the header as 0, so wrapped row i is position i + 1.
				// Every row whose name contains the given name is tapped.
				lv.performItemClick(null, i + 1, 0);
			}
		}
		shadowOf(caller).receiveResult(started, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
	}

	static SetOrderActivity newBooking(long room) {
		// A new booking for today in the given room: state 1, house room / 100, and the check-in
		// day as MM/dd text.
		Intent i = new Intent().putExtra("state", 1).putExtra("RoomNumberId", room).putExtra("RoomName", "" + room)
				.putExtra("houseId", room / 100).putExtra("checkintime", TODAY.format(DateTimeFormatter.ofPattern("MM/dd")))
				.putExtra("premisesName", "西湖店");
		SetOrderActivity a = Robolectric.buildActivity(SetOrderActivity.class, i).setup().get();
		TestServer.waitFor(() -> a.findViewById(R.id.product).hasOnClickListeners());
		return a;
	}

	@Test
	public void bookThroughTheScreenWithGuestAndPayment() {
		SetOrderActivity a = newBooking(101);
		// With no choice made, the form picks this product and prices one night at 300.
		assertEquals("预付门市价", text(a, R.id.product));
		assertEquals("the whole-stay product prices the stay", "300", text(a, R.id.order_price));
		List<Products> offered = ReflectionHelpers.getField(a, "productslist");
		// Three products are offered: the first two of type 1 and the third of type 2.
		assertEquals("split products keep their type", Arrays.asList(1, 1, 2), Arrays.asList(offered.get(0)
				.getProductTypeId(), offered.get(1).getProductTypeId(), offered.get(2).getProductTypeId()));

		a.findViewById(R.id.selectouttime).performClick();
		DatePickerDialog out = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate leave = TODAY.plusDays(2);
		// DatePickerDialog months are 0-based, hence getMonthValue() - 1.
		out.updateDate(leave.getYear(), leave.getMonthValue() - 1, leave.getDayOfMonth());
		out.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Two nights at 300 reprice the stay to 600.
		TestServer.waitFor(() -> "600".equals(text(a, R.id.order_price)));
		assertEquals("共住2天", text(a, R.id.days));

		a.findViewById(R.id.selectResour).performClick();
		// The second channel; the saved order shows merchantChannelId 2.
		choose(1);
		a.findViewById(R.id.room_name).performClick();
		// The second room in the list; the order is saved for room 102.
		choose(1);
		a.findViewById(R.id.product).performClick();
		AlertDialog products = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, products.getListView().getCount());
		// The third product, productInfoId 11, priced at 656 for the two nights.
		choose(2);
		assertEquals("预付含早套餐", text(a, R.id.product));
		assertEquals("656", text(a, R.id.order_price));
		// A typed price overrides the computed one and is saved as rentTotal.
		type(a, R.id.order_price, "620");
		type(a, R.id.order_name, "韩梅梅");
		type(a, R.id.order_phone, "13911112222");
		type(a, R.id.remark, "晚到");

		pickGuest(a, a.findViewById(R.id.order_guestlist), 0, "李雷", 13700000001L);
		assertTrue(text(row(a.findViewById(R.id.order_guestlist), 0), R.id.guest_item).startsWith("李雷"));
		a.findViewById(R.id.add_correlation).performClick();
		// Method index 1 (微信) for 200, with no type or cost category; it becomes the order's
		// proceeds.
		payment(a, null, 1, null, "200", "定金已付");
		ListView pays = a.findViewById(R.id.order_correlationlist);
		assertEquals("收款金额：￥200\t\t\t收款方式：微信", text(row(pays, 0), R.id.correlation));

		a.findViewById(R.id.order_config).performClick();
		awaitToast("订单提交成功");
		assertTrue(a.isFinishing());
		JSONObject o = TestServer.server().store().find("orders", "reservePerson", "韩梅梅");
		assertEquals(102, o.getIntValue("roomNumberId"));
		assertEquals(2, o.getIntValue("merchantChannelId"));
		assertEquals(ymd(TODAY), o.getLongValue("checkInTime"));
		assertEquals(ymd(leave), o.getLongValue("checkOutTime"));
		assertEquals(11, o.getIntValue("productInfoId"));
		assertEquals(620, o.getIntValue("rentTotal"));
		assertEquals(1, o.getIntValue("status"));
		assertEquals("晚到", o.getString("remark"));
		assertEquals("李雷", o.getJSONArray("customerList").getJSONObject(0).getString("name"));
		JSONObject pay = o.getJSONArray("correlationList").getJSONObject(0);
		assertEquals("微信", pay.getString("name"));
		assertEquals("定金已付", pay.getString("remark"));
		assertEquals(200, o.getIntValue("proceeds"));

		// A bad phone is refused on the screen; room 102 is now taken for tonight.
		SetOrderActivity again = newBooking(102);
		type(again, R.id.order_name, "王五");
		type(again, R.id.order_phone, "12345");
		again.findViewById(R.id.order_config).performClick();
		// The phone check runs on the screen, before any request is sent.
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(again, R.id.order_phone, "13933334444");
		again.findViewById(R.id.order_config).performClick();
		// The server refuses the overlapping booking, the failure toast shows and the form stays
		// open.
		awaitToast("订单提交失败");
		assertFalse(again.isFinishing());
		assertNull(TestServer.server().store().find("orders", "reservePerson", "王五"));
	}

	static ListView orders(OrderManagerActivity a) {
		return a.findViewById(R.id.orderlist);
	}

	/** Order rows shown (the trailing add row left out), after the expected count arrives. */
	static List<String> awaitRows(OrderManagerActivity a, int n) {
		ListView lv = orders(a);
		// The wrapped count includes one trailing add row, so n orders show as n + 1; the wait
		// ends only at exactly that count.
		TestServer.waitFor(() -> lv.getAdapter() != null
				&& ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount() == n + 1);
		List<String> names = new ArrayList<>();
		ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < n; i++) {
			View r = rows.getView(i, null, lv);
			// Each entry reads name/status, as in 王五0/已取消.
			names.add(text(r, R.id.text_ordername) + "/" + text(r, R.id.text_orderhousestate));
		}
		return names;
	}

	static void loadMore(OrderManagerActivity a) {
		// Tapping the XListView footer asks for the next page.
		a.findViewById(R.id.xlistview_footer_content).performClick();
	}

	@Test
	public void listFiltersByTabPremisesAndSearchAndPages() throws Exception {
		long[] rooms = {101, 102, 201, 202, 301, 302};
		// Twelve orders. k / 6 * 3 puts k 0-5 from today and k 6-11 three days later, and the
		// rooms cycle through the six. Only k 11 is named 李雷, and createTime 1000 + k makes a
		// higher k newer.
		for (int k = 0; k < 12; k++) {
			LocalDate in = TODAY.plusDays(k / 6 * 3);
			book(order((k == 11 ? "李雷" : "王五") + k, rooms[k % 6], in, in.plusDays(2))).put("createTime", 1000L + k);
		}
		// Status 4 shows as 已取消.
		TestServer.server().store().find("orders", "reservePerson", "王五0").put("status", 4);
		ActivityController<OrderManagerActivity> c = Robolectric.buildActivity(OrderManagerActivity.class,
				EbookingTest.withPremises(OrderManagerActivity.class)).setup();
		OrderManagerActivity a = c.get();
		// The first page holds 10, newest first, so 李雷11 leads.
		assertEquals("李雷11/预订成功", awaitRows(a, 10).get(0));
		loadMore(a);
		// The second page brings the other two; the oldest, 王五0, is last of the 12.
		assertEquals("王五0/已取消", awaitRows(a, 12).get(11));

		// The cancelled tab lists only 王五0.
		a.findViewById(R.id.text_ordercancle).performClick();
		assertEquals(Arrays.asList("王五0/已取消"), awaitRows(a, 1));
		a.findViewById(R.id.text_orderall).performClick();
		awaitRows(a, 10);

		// Search: the keyword holds for the next page, and the list reloads again on return.
		a.findViewById(R.id.rightimg).performClick();
		Intent started = started(a, OrderSearchActivity.class);
		OrderSearchActivity search = Robolectric.buildActivity(OrderSearchActivity.class, started).setup().get();
		type(search, R.id.edit_searchinfo, "王五");
		search.findViewById(R.id.righttext).performClick();
		shadowOf(a).receiveResult(started, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// Pausing and resuming reloads the list with the keyword from the search result.
		c.pause().resume();
		// 李雷11 does not match, so 王五10 leads. Eleven orders match in all, 王五0 to 王五10, across two
		// pages.
		TestServer.waitFor(() -> awaitRows(a, 10).get(0).startsWith("王五10"));
		loadMore(a);
		List<String> all = awaitRows(a, 11);
		assertFalse(all.toString(), all.toString().contains("李雷"));
		// A store change shows after the next resume, proving the list reloads on return.
		TestServer.server().store().find("orders", "reservePerson", "王五1").put("status", 4);
		c.pause().resume();
		assertTrue(awaitRows(a, 10).contains("王五1/已取消"));

		// Premises filter: 滨江店 holds rooms 301/302 (王五4, 王五5, 王五10).
		a.findViewById(R.id.ll_title).performClick();
		ListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.permise_list);
		// Position 1 of the premises dialog is 滨江店; its rows keep the search and stay newest
		// first.
		picker.performItemClick(null, 1, 1);
		assertEquals("滨江店", text(a, R.id.title));
		assertEquals(Arrays.asList("王五10/预订成功", "王五5/预订成功", "王五4/预订成功"), awaitRows(a, 3));

		// With the header at position 0, position 3 is the third row, 王五4.
		orders(a).performItemClick(null, 3, 0);
		Intent open = started(a, CopyOfOrderCheck.class);
		assertEquals(TestServer.server().store().find("orders", "reservePerson", "王五4").getString("merchantOrderId"),
				open.getStringExtra("orderId"));
		// 王五4's stay starts today, and its intent carries istoday 1.
		assertEquals(1, open.getIntExtra("istoday", 0));
	}

	@Test
	public void detailShowsOrderAndButtonsByStatusThenCancels() throws Exception {
		JSONObject o = book(order("韩梅梅", 101, TODAY, TODAY.plusDays(1)));
		// Opened with istoday 2, the check-in button is hidden.
		CopyOfOrderCheck later = detail(o, 2);
		assertEquals(View.GONE, later.findViewById(R.id.checkOrder).getVisibility());

		CopyOfOrderCheck a = detail(o, 1);
		assertEquals("预订成功", text(a, R.id.righttext));
		assertEquals("西湖店(1室0厅)", text(a, R.id.text_orderdetailpermissname));
		assertEquals("入住：101", text(a, R.id.roomName));
		assertEquals("￥300", text(a, R.id.total));
		assertEquals("韩梅梅", text(a, R.id.text_ruzhuname));
		assertEquals("(日租在线支付价)", text(a, R.id.payment_type));
		assertEquals(TODAY.getMonthValue() + "/" + TODAY.getDayOfMonth() + " 入住", text(a, R.id.text_order_detail_ruzhutime));
		assertEquals(View.VISIBLE, a.findViewById(R.id.checkOrder).getVisibility());
		// A booked order (预订成功) offers check-in.
		assertEquals("办理入住", text(a, R.id.checkOrder));

		// Cancelling finishes the screen and stores status 4.
		a.findViewById(R.id.canleOrder).performClick();
		awaitToast("订单已取消");
		assertTrue(a.isFinishing());
		assertEquals(4, stored(o).getIntValue("status"));

		// A cancelled order only opens for viewing.
		CopyOfOrderCheck cancelled = detail(o, 1);
		assertEquals("已取消", text(cancelled, R.id.righttext));
		assertEquals(View.GONE, cancelled.findViewById(R.id.canleOrder).getVisibility());
		assertEquals("查看", text(cancelled, R.id.updateOrder));
		SetOrderActivity view = edit(cancelled);
		// The form opens read-only: no save button, and the notice is shown instead.
		assertEquals(View.GONE, view.findViewById(R.id.order_config).getVisibility());
		assertEquals(View.VISIBLE, view.findViewById(R.id.ll_tishi).getVisibility());
		assertEquals("修改订单", text(view, R.id.title));
	}

	@Test
	public void modifyKeepsTheOrdersProductAndSaves() throws Exception {
		OrderDetail d = order("韩梅梅", 201, TODAY, TODAY.plusDays(2));
		// Books product 21 at 576 with a reminder, so the edit form must restore that product
		// rather than a default.
		d.setProductInfoId(21);
		d.setRentTotal(576);
		d.setRemindUserId(1L);
		d.setRemindUserType(1);
		d.setAheadDay(5);
		JSONObject o = book(d);
		CopyOfOrderCheck check = detail(o, 1);
		SetOrderActivity a = edit(check);
		assertEquals("管理员(13800000001)", text(a, R.id.text_contract));
		assertEquals("the reload keeps the order's product", "含早套餐", text(a, R.id.product));
		// The price reloads as a decimal, 576.0.
		assertEquals("576.0", text(a, R.id.order_price));
		type(a, R.id.order_name, "韩梅");
		type(a, R.id.explain, "加床");
		a.findViewById(R.id.order_config).performClick();
		TestServer.waitFor(() -> "修改订单成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(a.isFinishing());
		JSONObject saved = stored(o);
		assertEquals("韩梅", saved.getString("reservePerson"));
		assertEquals("加床", saved.getString("explain"));
		// Fields left untouched on the form keep their saved values.
		assertEquals(21, saved.getIntValue("productInfoId"));
		assertEquals(ymd(TODAY.plusDays(2)), saved.getLongValue("checkOutTime"));
	}

	@Test
	public void checkInNeedsAGuestAndKeepsEditedPaymentAndReminder() throws Exception {
		// A 40-day stay of product 22 paid monthly, with a reminder set and one payment recorded.
		OrderDetail d = order("韩梅梅", 201, TODAY, TODAY.plusDays(40));
		d.setProductInfoId(22);
		d.setPaymentMonth(1L);
		d.setRemindUserId(1L);
		d.setRemindUserType(1);
		d.setAheadDay(5);
		d.setRemindMobile(13800000001L);
		d.setCorrelationList(Arrays.asList(new Correlation(100, 5, 1, "现金", null, 1L)));
		JSONObject o = book(d);
		CopyOfOrderCheck check = detail(o, 1);
		// A booked order's detail button leads to check-in.
		check.findViewById(R.id.checkOrder).performClick();
		CheckInActivity a = next(check, CheckInActivity.class);
		TestServer.waitFor(() -> a.findViewById(R.id.chechkin_config).hasOnClickListeners());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_tingxing).getVisibility());
		assertEquals("the administrator, not staff member 1", "管理员(13800000001)", text(a, R.id.text_contract));

		a.findViewById(R.id.chechkin_config).performClick();
		// Check-in without a guest is refused.
		assertEquals("请填写入住人", ShadowToast.getTextOfLatestToast());

		ListView guests = a.findViewById(R.id.order_guestlist);
		pickGuest(a, guests, 0, "李雷", 13700000001L);
		// Adds a blank guest row, which must not be saved as a guest.
		a.findViewById(R.id.addruzhu).performClick();
		ListView pays = a.findViewById(R.id.order_correlationlist);
		// Edits the existing payment into a room consumption of 120, paid by method index 2 (支付宝),
		// under cost category index 2.
		row(pays, 0).findViewById(R.id.edit).performClick();
		payment(a, null, 2, 2, "120", "冰箱饮料");
		assertEquals("客房消费金额：￥120\t\t\t客房消费方式：支付宝", text(row(pays, 0), R.id.correlation));
		a.findViewById(R.id.add_correlation).performClick();
		// Adds a type 3 payment of 500 paid by method index 0.
		payment(a, 3, 0, null, "500", null);
		type(a, R.id.edit_daynum, "7");

		a.findViewById(R.id.chechkin_config).performClick();
		TestServer.waitFor(() -> "办理入住成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject saved = stored(o);
		assertEquals(2, saved.getIntValue("status"));
		JSONArray guestsSaved = saved.getJSONArray("customerList");
		assertEquals("the blank row is not a guest", 1, guestsSaved.size());
		JSONObject edited = saved.getJSONArray("correlationList").getJSONObject(0);
		assertEquals("冰箱饮料", edited.getString("remark"));
		// The edited payment carries the costId of merchant 1's 饮料零食 category from the costs
		// table.
		assertEquals(TestServer.server().store().rows("costs", r -> r.getIntValue("merchantId") == 1
				&& "饮料零食".equals(r.getString("costName"))).get(0).getLongValue("costId"), edited.getLongValue("costId"));
		// proceeds counts only the 500 stay payment, while total, 620, adds the 120 consumption.
		assertEquals("consumption is not stay money", 500, saved.getIntValue("proceeds"));
		assertEquals(620, saved.getIntValue("total"));
		// The typed reminder day, 7, replaces the booked 5, while the reminder user and mobile
		// stay.
		assertEquals(7, saved.getIntValue("aheadDay"));
		assertEquals(1, saved.getIntValue("remindUserId"));
		assertEquals(13800000001L, saved.getLongValue("remindMobile"));
	}

	@Test
	public void lockedOrderPaymentsCannotBeSaved() throws Exception {
		// A stay ending today, whose stored status is then set to 3.
		OrderDetail d = order("韩梅梅", 101, TODAY.minusDays(2), TODAY);
		d.setCorrelationList(Arrays.asList(new Correlation(600, 1, 1, "现金", null, null)));
		JSONObject o = book(d);
		stored(o).put("status", 3);
		CopyOfOrderCheck check = detail(o, 1);
		SetOrderActivity view = edit(check);
		// Opens the locked order's only payment for editing.
		row(view.findViewById(R.id.order_correlationlist), 0).findViewById(R.id.edit).performClick();
		AddCorrelationActivity pay = next(view, AddCorrelationActivity.class);
		TestServer.waitFor(() -> pay.findViewById(R.id.correlation_config).hasOnClickListeners());
		assertFalse("a checked-out order's payment stays locked for the merchant too",
				pay.findViewById(R.id.correlation_config).isClickable());
	}

	@Test
	public void checkInAndOutOpenWithoutPaymentsOrStaff() throws Exception {
		JSONObject o = book(order("韩梅梅", 101, TODAY, TODAY.plusDays(1)));
		CopyOfOrderCheck check = detail(o, 1);
		check.findViewById(R.id.checkOrder).performClick();
		Intent in = started(check, CheckInActivity.class);
		// Dropping the payments extra opens check-in as if the order had no payments; adding one
		// must still work.
		in.removeExtra("correlation");
		CheckInActivity a = Robolectric.buildActivity(CheckInActivity.class, in).setup().get();
		TestServer.waitFor(() -> a.findViewById(R.id.chechkin_config).hasOnClickListeners());
		a.findViewById(R.id.add_correlation).performClick();
		payment(a, null, 0, null, "300", null);
		assertEquals("收款金额：￥300\t\t\t收款方式：现金", text(row(a.findViewById(R.id.order_correlationlist), 0), R.id.correlation));

		JSONObject staying = book(order("李雷", 102, TODAY.minusDays(1), TODAY));
		stored(staying).put("status", 2);
		CopyOfOrderCheck out = detail(staying, 1);
		out.findViewById(R.id.checkOrder).performClick();
		Intent leave = started(out, CheckOutActivity.class);
		leave.removeExtra("correlation");
		CheckOutActivity b = Robolectric.buildActivity(CheckOutActivity.class, leave).setup().get();
		b.findViewById(R.id.add_correlation).performClick();
		// A cancelled payment screen returns RESULT_CANCELED with no data and adds no row, so the
		// next payment lands in row 0.
		shadowOf(b).receiveResult(started(b, AddCorrelationActivity.class), Activity.RESULT_CANCELED, null);
		b.findViewById(R.id.add_correlation).performClick();
		payment(b, null, 0, null, "300", null);
		assertEquals("收款金额：￥300\t\t\t收款方式：现金", text(row(b.findViewById(R.id.order_correlationlist), 0), R.id.correlation));

		// The staff list can't be had: the page still opens, with a message.
		TestServer.stop();
		// Reuses the check-in intent with the server down: the reminder list fails, but the form
		// still fills from the intent and can be confirmed.
		CheckInActivity offline = Robolectric.buildActivity(CheckInActivity.class, in).setup().get();
		awaitToast("获取提醒人失败");
		assertTrue(text(offline, R.id.reservePerson).startsWith("韩梅梅"));
		assertTrue(offline.findViewById(R.id.chechkin_config).hasOnClickListeners());
	}

	@Test
	public void detailButtonsWaitForTheDetail() throws Exception {
		JSONObject o = book(order("韩梅梅", 101, TODAY, TODAY.plusDays(1)));
		// With no permits, whatever TestServer.gate holds waits for release.
		Semaphore gate = new Semaphore(0);
		try (AutoCloseable held = TestServer.gate(7000002, gate)) {
			Intent i = new Intent().putExtra("istoday", 1).putExtra("orderId", o.getString("merchantOrderId"));
			CopyOfOrderCheck a = Robolectric.buildActivity(CopyOfOrderCheck.class, i).setup().get();
			// Taps on cancel, modify and check-in before the detail arrives start nothing and
			// leave the screen open.
			a.findViewById(R.id.canleOrder).performClick();
			a.findViewById(R.id.updateOrder).performClick();
			a.findViewById(R.id.checkOrder).performClick();
			assertNull(shadowOf(a).getNextStartedActivity());
			assertFalse(a.isFinishing());
			// Releasing the gate lets the detail load.
			gate.release();
			TestServer.waitFor(() -> text(a, R.id.righttext).length() > 0);
		}
		// The early cancel tap sent nothing, so the order is still booked (status 1).
		assertEquals(1, stored(o).getIntValue("status"));
	}

	@Test
	public void saveNeedsAPriceButNotAReminderDay() {
		SetOrderActivity a = newBooking(101);
		type(a, R.id.order_name, "韩梅梅");
		type(a, R.id.order_phone, "13911112222");
		// An empty reminder day does not block saving.
		type(a, R.id.edit_daynum, "");
		type(a, R.id.order_price, "");
		a.findViewById(R.id.order_config).performClick();
		// An empty price is refused on the screen.
		assertEquals("填写价格", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		type(a, R.id.order_price, "280");
		a.findViewById(R.id.order_config).performClick();
		awaitToast("订单提交成功");
		// The typed 280 is saved as the rent.
		assertEquals(280, TestServer.server().store().find("orders", "reservePerson", "韩梅梅").getIntValue("rentTotal"));
	}

	@Test
	public void payRuleDialogStartsFromTheOrdersRule() throws Exception {
		OrderDetail d = order("韩梅梅", 201, TODAY, TODAY.plusDays(40));
		d.setProductInfoId(22);
		d.setPaymentMonth(1L);
		d.setPledgeMonth(2L);
		JSONObject o = book(d);
		CopyOfOrderCheck check = detail(o, 1);
		SetOrderActivity a = edit(check);
		// The rule text comes from the order's paymentMonth 1 and pledgeMonth 2.
		assertEquals("付1个月 押2个月", text(a, R.id.text_rule));
		a.findViewById(R.id.ll_payrule).performClick();
		// Confirming the dialog without changes keeps the rule.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.choosepayrule_btn_sure).performClick();
		assertEquals("付1个月 押2个月", text(a, R.id.text_rule));
		a.findViewById(R.id.order_config).performClick();
		TestServer.waitFor(() -> "修改订单成功".equals(ShadowToast.getTextOfLatestToast()));
		// Both months are saved unchanged.
		assertEquals(1, stored(o).getIntValue("paymentMonth"));
		assertEquals(2, stored(o).getIntValue("pledgeMonth"));
	}

	@Test
	public void aFailedLoadMoreCanBeTriedAgain() throws Exception {
		long[] rooms = {101, 102, 201, 202, 301, 302};
		for (int k = 0; k < 12; k++) {
			LocalDate in = TODAY.plusDays(k / 6 * 3);
			book(order("王五" + k, rooms[k % 6], in, in.plusDays(2))).put("createTime", 1000L + k);
		}
		// Opens the list with an empty premises list.
		Intent i = new Intent().putExtra("permises", new ArrayList<Permises>());
		OrderManagerActivity a = Robolectric.buildActivity(OrderManagerActivity.class, i).setup().get();
		awaitRows(a, 10);
		JSONObject last = TestServer.server().store().find("orders", "reservePerson", "王五0");
		// Status 99 on the oldest order, which sits on the second page, makes that page's load
		// fail with a 服务器错误 toast.
		last.put("status", 99);
		loadMore(a);
		// String.valueOf turns a missing toast into the text null, so the check never throws.
		TestServer.waitFor(() -> String.valueOf(toast()).startsWith("服务器错误"));
		last.put("status", 1);
		// After status 1 is restored, the same footer tap loads the page.
		loadMore(a);
		assertEquals("王五0/预订成功", awaitRows(a, 12).get(11));
	}

	@Test
	public void checkOutSettlesStayedNightsAndOpensTheTaskSheet() throws Exception {
		// A two-night stay ending today, paid 700 and set to checked in (status 2).
		OrderDetail d = order("韩梅梅", 102, TODAY.minusDays(2), TODAY);
		d.setCorrelationList(Arrays.asList(new Correlation(700, 1, 1, "现金", null, null)));
		JSONObject o = book(d);
		stored(o).put("status", 2);
		// A second checked-in stay that ends tomorrow, for the early check-out case.
		JSONObject ahead = book(order("李雷", 101, TODAY, TODAY.plusDays(1)));
		stored(ahead).put("status", 2);

		CopyOfOrderCheck check = detail(o, 1);
		assertEquals("办理退房", text(check, R.id.checkOrder));
		check.findViewById(R.id.checkOrder).performClick();
		CheckOutActivity a = next(check, CheckOutActivity.class);
		LocalDate in = TODAY.minusDays(2);
		TestServer.waitFor(() -> text(a, R.id.des).length() > 0);
		// Two stayed nights at 300 make 600; 700 was paid, so 100 is refunded.
		assertEquals(in.getMonthValue() + "/" + in.getDayOfMonth() + "入住，实住2天，￥600", text(a, R.id.des));
		assertEquals("需退款：￥100", text(a, R.id.des_price));

		ListView pays = a.findViewById(R.id.order_correlationlist);
		row(pays, 0).findViewById(R.id.edit).performClick();
		// Edits the payment to 650, paid by method index 1 (微信).
		payment(a, null, 1, null, "650", "改为微信");
		assertEquals("收款金额：￥650\t\t\t收款方式：微信", text(row(pays, 0), R.id.correlation));
		a.findViewById(R.id.checkout_config).performClick();
		TestServer.waitFor(() -> "办理退房成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject saved = stored(o);
		// Check-out stores status 3, and the edited payment becomes the proceeds, 650.
		assertEquals(3, saved.getIntValue("status"));
		assertEquals("改为微信", saved.getJSONArray("correlationList").getJSONObject(0).getString("remark"));
		assertEquals(650, saved.getIntValue("proceeds"));
		// Check-out then starts the task sheet for the room, 102.
		Intent task = started(a, SendTaskActivity.class);
		assertEquals(102L, task.getLongExtra("roomNumber", 0));

		// A stay whose check-out date is still ahead is not checked out.
		CopyOfOrderCheck early = detail(ahead, 1);
		early.findViewById(R.id.checkOrder).performClick();
		CheckOutActivity b = next(early, CheckOutActivity.class);
		// This stay's check-out day is tomorrow, so check-out is refused with a toast and the
		// status stays 2.
		b.findViewById(R.id.checkout_config).performClick();
		assertEquals("退房时间修改为当日", ShadowToast.getTextOfLatestToast());
		assertEquals(2, stored(ahead).getIntValue("status"));
	}
}
