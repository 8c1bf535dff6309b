/*
 * Drives the eBooking screens under Robolectric against the stub server, logged in before each
 * test as the main merchant account. Screens are built from intents shaped like those the app
 * starts, and results are handed back with receiveResult so the calling screen reacts as it would
 * when the system returns to it. Order lists are read through the header-wrapped adapter of an
 * XListView, leaving out the trailing row, and paging is driven by tapping the footer. Waits poll
 * until the asynchronous loads have filled the views, and order state is then checked both on
 * screen and in the store.
 */
package com.obnotia.xiaob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.activity.EbookingActivity;
import com.obnotia.xiaob.activity.FapiaoxinxiActivity;
import com.obnotia.xiaob.activity.HousePlan;
import com.obnotia.xiaob.activity.JiageMingxiActivity;
import com.obnotia.xiaob.activity.KehuxuqiuActivity;
import com.obnotia.xiaob.activity.ObnotiaOrderDetailActivity;
import com.obnotia.xiaob.activity.ObnotiaOrderManagerActivity;
import com.obnotia.xiaob.activity.OrderSearchActivity;
import com.obnotia.xiaob.bean.accessList;
import com.obnotia.xiaob.demo.Permises;
import com.obnotia.xiaob.view.XListView;
import com.obnotia.xiaob.web.util.Web;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** eBooking: the hub, platform orders (list, detail, confirm, refuse) and their sub-screens. */
@RunWith(RobolectricTestRunner.class)
public class EbookingTest {

	@Before
	public void setUp() {
		TestServer.start();
		// Every test starts logged in as the merchant; tests about staff log in again as another
		// account.
		TestServer.logIn("13800000001");
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}


	/** The premises list MainActivity hands on (seed: 1 西湖店, 2 滨江店). */
	static Intent withPremises(Class<?> screen) {
		// Ids are 1 and 2 in list order, matching the seeded premises, so the server can answer
		// for each.
		List<Permises> list = new ArrayList<Permises>();
		for (String name : new String[]{"西湖店", "滨江店"}) {
			Permises p = new Permises();
			p.setPremisesId(list.size() + 1);
			p.setPermisesName(name);
			list.add(p);
		}
		// The class name is set with the app's package because no Context is at hand; the list is
		// cast to Serializable so it goes in as one extra.
		return new Intent().setClassName("com.obnotia.xiaob", screen.getName()).putExtra("permises", (Serializable) list);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static JSONObject order(long id) {
		// Reads the order's row from the stub store, so a test sees what the server saved rather
		// than what a screen shows.
		return TestServer.server().store().find("platformOrders", "orderId", id);
	}

	/** Guest names of the order rows shown (the adapter's trailing add row left out). */
	static List<String> names(ListView lv) {
		List<String> out = new ArrayList<String>();
		// Returns an empty list rather than failing when the list is hidden or has no adapter yet,
		// so waits can poll it from the start.
		if (lv.getVisibility() != View.VISIBLE || lv.getAdapter() == null) {
			return out;
		}
		// The XListView wraps its rows in a HeaderViewListAdapter; the wrapped adapter holds the
		// order rows plus one trailing row, which the loop skips.
		ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount() - 1; i++) {
			out.add(text(rows.getView(i, null, lv), R.id.text_ordername));
		}
		return out;
	}

	/** Taps the list's "more" footer. */
	static void loadMore(ListView lv) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
		// The footer is the wrapper's last item; its content view carries the click that asks for
		// the next page.
		a.getView(a.getCount() - 1, null, lv).findViewById(R.id.xlistview_footer_content).performClick();
	}

	/** Whether the list's "more" footer shows its loading spinner. */
	static boolean loading(ListView lv) {
		HeaderViewListAdapter a = (HeaderViewListAdapter) lv.getAdapter();
		// Polled by the failed-load test: the spinner is visible while a page request runs and
		// hidden once it ends.
		return a.getView(a.getCount() - 1, null, lv).findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.VISIBLE;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Opens a started screen as the system would. */
	static <T extends Activity> T open(Class<T> screen, Intent started) {
		// Checks that the started intent really targets this screen before building the screen
		// with that intent.
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	static ObnotiaOrderDetailActivity detail(long orderId) {
		ObnotiaOrderDetailActivity d = Robolectric.buildActivity(ObnotiaOrderDetailActivity.class,
				new Intent().putExtra("orderId", orderId)).setup().get();
		// The order id text is filled only after the detail load answers, so a match means the
		// load is done.
		TestServer.waitFor(() -> text(d.getWindow().getDecorView(), R.id.text_orderId).equals("" + orderId));
		return d;
	}

	@Test
	public void hubCountsNewOrdersAndWaitingVisitsAndOpensBoth() {
		EbookingActivity hub = Robolectric.buildActivity(EbookingActivity.class, withPremises(EbookingActivity.class)).setup().get();
		// Both counts arrive from separate loads, so the wait needs both: 5 new orders and 16
		// waiting visits.
		TestServer.waitFor(() -> text(hub.getWindow().getDecorView(), R.id.orderCount).equals("5")
				&& text(hub.getWindow().getDecorView(), R.id.yuyuecountCount).equals("16"));

		click(hub, R.id.ll_mamahomeormanager);
		Intent list = shadowOf(hub).getNextStartedActivity();
		assertEquals(ObnotiaOrderManagerActivity.class.getName(), list.getComponent().getClassName());
		// The order list is opened with the same two premises the hub was given.
		assertEquals(2, ((List<?>) list.getSerializableExtra("permises")).size());
		click(hub, R.id.ll_yuyueguanli);
		assertEquals(HousePlan.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void subAccountSeesOnlyTheRowsItsKeysAllow() {
		TestServer.logIn("13800000002");	// keys 2, 41, 44: neither 37 nor 38
		EbookingActivity none = Robolectric.buildActivity(EbookingActivity.class, withPremises(EbookingActivity.class)).setup().get();
		assertEquals(View.GONE, none.findViewById(R.id.ll_mamahomeormanager).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.ll_yuyueguanli).getVisibility());
		// With neither key, both rows hide and the text view shows instead.
		assertEquals(View.VISIBLE, none.findViewById(R.id.text).getVisibility());

		// The key map is static state in Web, so putting 38 in takes effect for the next screen
		// built, without a new log-in.
		Web.getMaplist().put("38", new accessList());
		EbookingActivity plans = Robolectric.buildActivity(EbookingActivity.class, withPremises(EbookingActivity.class)).setup().get();
		assertEquals(View.GONE, plans.findViewById(R.id.ll_mamahomeormanager).getVisibility());
		assertEquals(View.VISIBLE, plans.findViewById(R.id.ll_yuyueguanli).getVisibility());
		assertEquals(View.GONE, plans.findViewById(R.id.text).getVisibility());

		// Removing 38 before adding 37 checks each key on its own.
		Web.getMaplist().remove("38");
		Web.getMaplist().put("37", new accessList());
		EbookingActivity orders = Robolectric.buildActivity(EbookingActivity.class, withPremises(EbookingActivity.class)).setup().get();
		assertEquals(View.VISIBLE, orders.findViewById(R.id.ll_mamahomeormanager).getVisibility());
		assertEquals(View.GONE, orders.findViewById(R.id.ll_yuyueguanli).getVisibility());
	}

	@Test
	public void orderListTabsPagesAndPremisesPickStartsAtPageOne() {
		ObnotiaOrderManagerActivity a = Robolectric.buildActivity(ObnotiaOrderManagerActivity.class,
				withPremises(ObnotiaOrderManagerActivity.class)).setup().get();
		XListView lv = (XListView) a.findViewById(R.id.orderlist);
		// A first page holds 10 orders, and the first is 王芳.
		TestServer.waitFor(() -> names(lv).size() == 10);
		assertEquals("王芳", names(lv).get(0));

		// The reserve-success tab lists 5 orders, the fifth still waiting for the supplier to
		// confirm.
		click(a, R.id.text_reservesuccess);
		TestServer.waitFor(() -> names(lv).size() == 5);
		assertEquals("等待供应商确认中", text(((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(4, null, lv), R.id.text_orderhousestate));
		click(a, R.id.text_ordercancle);
		TestServer.waitFor(() -> names(lv).size() == 3);

		// Back on the all tab, paging goes 10, 20, then 22, the total number of orders, since the
		// last page holds only two.
		click(a, R.id.text_orderall);
		TestServer.waitFor(() -> names(lv).size() == 10);
		loadMore(lv);
		TestServer.waitFor(() -> names(lv).size() == 20);
		loadMore(lv);
		TestServer.waitFor(() -> names(lv).size() == 22);

		// After two pages more, picking 滨江店 lists its 6 orders from page 1.
		click(a, R.id.ll_title);
		// The premises picker is the latest dialog; its item 1 is 滨江店.
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		ListView premises = (ListView) pick.findViewById(R.id.permise_list);
		premises.performItemClick(null, 1, 1);
		// Both the title and the list change; 6 orders means page 1 of the new premises, not page
		// 3 carried over.
		TestServer.waitFor(() -> text(a.getWindow().getDecorView(), R.id.title).equals("滨江店") && names(lv).size() == 6);
		// The sixth row's premises name confirms the rows belong to 滨江店.
		assertEquals("滨江店", text(((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(5, null, lv), R.id.text_oderpermissname));
	}

	@Test
	public void searchKeepsItsKeywordOnLaterPages() {
		ObnotiaOrderManagerActivity a = Robolectric.buildActivity(ObnotiaOrderManagerActivity.class,
				withPremises(ObnotiaOrderManagerActivity.class)).setup().get();
		XListView lv = (XListView) a.findViewById(R.id.orderlist);
		TestServer.waitFor(() -> names(lv).size() == 10);

		// The right image opens the search screen; its started intent is kept so the result can be
		// matched to it.
		click(a, R.id.rightimg);
		Intent started = shadowOf(a).getNextStartedActivity();
		OrderSearchActivity search = open(OrderSearchActivity.class, started);
		((EditText) search.findViewById(R.id.edit_searchinfo)).setText("王");
		click(search, R.id.righttext);
		// Hands the search screen's result back to the list, as the system would when the list
		// resumes.
		shadowOf(a).receiveResult(started, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// Every name on the first page starts with the keyword 王.
		TestServer.waitFor(() -> names(lv).size() == 10 && names(lv).stream().allMatch(n -> n.startsWith("王")));

		loadMore(lv);
		TestServer.waitFor(() -> names(lv).size() > 10);
		// Eleven orders match 王, so page 2 adds just one, 王雪.
		assertEquals(11, names(lv).size());
		assertEquals("王雪", names(lv).get(10));
	}

	@Test
	public void failedLoadMoreStopsAndTheNextAsksForTheSamePage() {
		ObnotiaOrderManagerActivity a = Robolectric.buildActivity(ObnotiaOrderManagerActivity.class,
				withPremises(ObnotiaOrderManagerActivity.class)).setup().get();
		XListView lv = (XListView) a.findViewById(R.id.orderlist);
		TestServer.waitFor(() -> names(lv).size() == 10);

		TestServer.stop();	// the network fails
		loadMore(lv);
		// The spinner shows right after the tap, proving a request was sent.
		assertTrue(loading(lv));
		// The spinner goes away once the failure comes back, with no rows added.
		TestServer.waitFor(() -> !loading(lv));
		TestServer.start();
		loadMore(lv);
		TestServer.waitFor(() -> names(lv).size() > 10);
		// 20 rows after the retry show that page 2 was asked for again, not page 3.
		assertEquals(20, names(lv).size());
	}

	@Test
	public void detailShowsTheOrderAndItsPricesNeedsInvoiceThenConfirmWaitsForTheServer() {
		ObnotiaOrderManagerActivity list = Robolectric.buildActivity(ObnotiaOrderManagerActivity.class,
				withPremises(ObnotiaOrderManagerActivity.class)).setup().get();
		XListView lv = (XListView) list.findViewById(R.id.orderlist);
		TestServer.waitFor(() -> names(lv).size() == 10);
		// Position 1 is the first order row, since the XListView's header sits at position 0.
		lv.performItemClick(null, 1, 1);	// row 0, after the header
		Intent started = shadowOf(list).getNextStartedActivity();
		// The list passes the order id, 5001 for 王芳, as a long extra.
		assertEquals(5001L, started.getLongExtra("orderId", 0));

		ObnotiaOrderDetailActivity d = open(ObnotiaOrderDetailActivity.class, started);
		View root = d.getWindow().getDecorView();
		TestServer.waitFor(() -> text(root, R.id.text_orderId).equals("5001"));
		assertEquals("西湖店(1房)", text(root, R.id.text_orderdetailpermissname));
		// Two nights, which is why the price detail below lists two cells.
		assertEquals("共住2晚", text(root, R.id.text_days));
		assertEquals("¥816", text(root, R.id.text_paymoney));
		assertEquals("待确认", text(root, R.id.righttext));
		assertEquals("王芳", text(root, R.id.text_ruzhupeople));
		// The buttons show for an order still waiting to be confirmed (待确认).
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_btn).getVisibility());

		click(d, R.id.Rl_jiagemingxi);
		JiageMingxiActivity prices = open(JiageMingxiActivity.class, shadowOf(d).getNextStartedActivity());
		ListAdapter nights = ((GridView) prices.findViewById(R.id.grid)).getAdapter();
		assertEquals(2, nights.getCount());
		// The second night costs ¥388.
		assertEquals("¥388", text(nights.getView(1, null, null), R.id.text_money));
		click(d, R.id.Rl_kehuxuqiu);
		KehuxuqiuActivity needs = open(KehuxuqiuActivity.class, shadowOf(d).getNextStartedActivity());
		assertEquals("希望安排高楼层", text(needs.getWindow().getDecorView(), R.id.text_xuqiu));
		click(d, R.id.Rl_fapiaoxinxi);
		FapiaoxinxiActivity invoice = open(FapiaoxinxiActivity.class, shadowOf(d).getNextStartedActivity());
		assertEquals("杭州远山科技有限公司", text(invoice.getWindow().getDecorView(), R.id.text_fapiao));

		// Confirm opens a dialog, and its sure button sends the request.
		click(d, R.id.btn_yes);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure).performClick();
		// The message comes first: the detail must not finish before the server answers.
		assertFalse("stays until the server has answered", d.isFinishing());
		TestServer.waitFor(d::isFinishing);
		assertEquals("确认订单成功", ShadowToast.getTextOfLatestToast());
		// Status 2 in the store is the confirmed state that the list's tab then shows.
		assertEquals(2, order(5001).getIntValue("status"));

		// The list goes to the 已确认 tab, which now holds the order.
		shadowOf(list).receiveResult(started, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		// Five rows including 王芳 show that the list reloaded after the result.
		TestServer.waitFor(() -> names(lv).size() == 5 && names(lv).contains("王芳"));
	}

	@Test
	public void confirmTheServerRefusesIsShownAndTheDetailStays() {
		ObnotiaOrderDetailActivity d = detail(5001);
		// Status is changed in the store before the tap so the server refuses, answering 订单已处理.
		order(5001).put("status", 2);	// confirmed meanwhile elsewhere
		click(d, R.id.btn_yes);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure).performClick();
		TestServer.waitFor(() -> "订单已处理".equals(ShadowToast.getTextOfLatestToast()));
		// A refused confirm leaves the detail open.
		assertFalse(d.isFinishing());
	}

	@Test
	public void refuseSendsTheTypedOtherReason() {
		ObnotiaOrderDetailActivity d = detail(5005);	// a monthly order: this payment, total rent, rule
		View root = d.getWindow().getDecorView();
		// The monthly order shows a payment label and a payment rule instead of nightly prices, so
		// the price detail row is hidden.
		assertEquals("本次支付：", text(root, R.id.text_name1));
		assertEquals("付1个月押1个月", text(root, R.id.text_longpayrule));
		assertEquals(View.GONE, d.findViewById(R.id.Rl_jiagemingxi).getVisibility());

		click(d, R.id.btn_no);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((RadioGroup) dialog.findViewById(R.id.group)).getChildAt(2).performClick();	// 其他
		((EditText) dialog.findViewById(R.id.edit_remark)).setText("客人改期");
		dialog.findViewById(R.id.sure).performClick();
		TestServer.waitFor(d::isFinishing);
		assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
		// Status 3 marks the refusal in the store, cancelReason holds the typed text, and the
		// result intent carries the same status back to the list.
		assertEquals(3, order(5005).getIntValue("status"));
		assertEquals("客人改期", order(5005).getString("cancelReason"));
		assertEquals(3, shadowOf(d).getResultIntent().getIntExtra("status", 0));

		// Refusing with the preset reason sends it; the refused order shows no buttons any more.
		ObnotiaOrderDetailActivity d2 = detail(5003);
		click(d2, R.id.btn_no);
		// Tapping sure without picking a reason sends the one selected by default, 无房.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure).performClick();
		TestServer.waitFor(d2::isFinishing);
		assertEquals("无房", order(5003).getString("cancelReason"));
		// A fresh detail of the refused order reads 订单取消 and hides both buttons.
		ObnotiaOrderDetailActivity handled = detail(5003);
		assertEquals("订单取消", text(handled.getWindow().getDecorView(), R.id.righttext));
		assertEquals(View.GONE, handled.findViewById(R.id.ll_btn).getVisibility());
	}
}
