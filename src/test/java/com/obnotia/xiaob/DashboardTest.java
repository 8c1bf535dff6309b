/*
 * Exercises the dashboard end to end under Robolectric against a stub server that is started
 * before and stopped after every test. Most tests go through welcome(), a log-in and main(), which
 * waits for the loading dialog to close. They then read the tile grid or tap tiles, and check
 * which screen each started intent targets and which extras it carries. Data is seeded into or
 * removed from the server's store before a screen is built, so the order matters: seed first, then
 * build the screen that loads it. Statistics URLs and service callbacks are checked through small
 * helpers that wait for the asynchronous answer.
 */
package com.obnotia.xiaob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.activity.AccountBookActivity;
import com.obnotia.xiaob.activity.AddFunctionActivity;
import com.obnotia.xiaob.activity.ContractManagerActivity;
import com.obnotia.xiaob.activity.EbookingActivity;
import com.obnotia.xiaob.activity.GuestListActivity;
import com.obnotia.xiaob.activity.HouseStateActivity;
import com.obnotia.xiaob.activity.LoginActivity;
import com.obnotia.xiaob.activity.MainActivity;
import com.obnotia.xiaob.activity.OrderManagerActivity;
import com.obnotia.xiaob.activity.SetActivity;
import com.obnotia.xiaob.activity.TaskManagerActivity;
import com.obnotia.xiaob.activity.WebViewActivity;
import com.obnotia.xiaob.activity.WelcomeActivity;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.demo.GatheringModeId;
import com.obnotia.xiaob.demo.Permises;
import com.obnotia.xiaob.demo.SubsetList;
import com.obnotia.xiaob.merchantManager.MerchantUtil;
import com.obnotia.xiaob.subset.SubsetUtil;
import com.obnotia.xiaob.util.SharedPreferencesUtil;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import stubserver.Store;

/** The dashboard (MainActivity), its tiles, the function switches, settings and the statistics page. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	/**
	 * Prefix of the statistics page URL; tests append the session code from Web.getChcode() and
	 * then the merchant parameters.
	 */
	static final String STATS = "http://stats.example/statistics/operationAndReport?chcode=";

	@Before
	public void setUp() {
		// Started before every test because each helper below talks to it; tests that simulate a
		// network failure stop it themselves.
		TestServer.start();
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/** Runs the welcome screen, which builds or loads the function list and moves on to log-in after 3 s. */
	static void welcome() {
		WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// The welcome screen moves on after a delay, so the test polls until it has both queued
		// the next screen and begun finishing, rather than checking right after setup.
		TestServer.waitFor(() -> shadowOf(w).peekNextStartedActivity() != null && w.isFinishing());
		// getNextStartedActivity consumes the queued intent, so later calls in the same test will
		// not see it again.
		assertEquals(LoginActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
	}

	/** Welcome, log in as the app does, then the dashboard with its four loads in. */
	static MainActivity dashboard(String account) {
		welcome();
		TestServer.logIn(account);
		return main().get();
	}

	static ActivityController<MainActivity> main() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		// The dashboard shows its waiting dialog during setup; taking the latest dialog right
		// after setup relies on no other dialog having been shown since.
		AlertDialog waiting = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(waiting);
		// Returns only once the dialog is dismissed; the failed-load test relies on this still
		// happening when the server is down.
		TestServer.waitFor(() -> shadowOf(waiting).hasBeenDismissed());
		return c;
	}

	static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The tile names as the grid's adapter draws them (the last cell is the add cell). */
	static List<String> tiles(MainActivity a) {
		GridView grid = (GridView) a.findViewById(R.id.programGridview);
		List<String> out = new ArrayList<>();
		// The adapter's last cell is the add cell, so the loop stops one short: with eight open
		// functions the count is nine and eight names come back.
		for (int i = 0; i < grid.getAdapter().getCount() - 1; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			out.add(((TextView) cell.findViewById(R.id.grid_item_text)).getText().toString());
		}
		return out;
	}

	/** Taps the tile of that name (null = the add cell) and returns the screen it opened, or null. */
	static Intent tap(MainActivity a, String name) {
		GridView grid = (GridView) a.findViewById(R.id.programGridview);
		List<String> names = tiles(a);
		// A null name maps to index names.size(), which is the add cell's position after the named
		// tiles.
		grid.performItemClick(null, name == null ? names.size() : names.indexOf(name), 0);
		// Null when the tap started nothing, as with the room-state tile once no premises exist.
		return shadowOf(a).getNextStartedActivity();
	}

	static void tally(Object merchantId, int type, double money, String time) {
		// Inserts one bookkeeping record straight into the stub store; in the test below type 1
		// rows feed the income total and type 2 rows the expense total.
		TestServer.server().store().insert("tallyRecords", new JSONObject()
				.fluentPut("merchantId", merchantId).fluentPut("tallyBookType", type)
				.fluentPut("money", money).fluentPut("incomeExpendTime", time));
	}

	@Test
	public void dashboardShowsMerchantMonthTotalsAndOpenTiles() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String now = f.format(c.getTime());
		tally(1, 1, 1200.5, now);
		tally(1, 1, 300, now);
		tally(1, 2, 300.25, now);
		tally(2, 1, 5000, now);
		// Moves the calendar back one month so the 999 record falls outside the current month and
		// must not be counted.
		c.add(Calendar.MONTH, -1);
		tally(1, 1, 999, f.format(c.getTime()));

		MainActivity a = dashboard("13800000001");
		assertEquals("小B民宿", text(a, R.id.merchant));
		// Only merchant 1's current-month rows count: type 1 gives 1200.5 + 300 = 1500.5, and
		// merchant 2's 5000 is left out.
		assertEquals("¥1500.5", text(a, R.id.income));
		assertEquals("¥300.25", text(a, R.id.roomnight));
		// The balance is income minus expense: 1500.5 - 300.25 = 1200.25.
		assertEquals("¥1200.25", text(a, R.id.jieyu));
		assertEquals(Arrays.asList("房态管理", "订单管理", "合同管理", "数据统计", "eBooking", "小账本", "客人管理", "任务单"),
				tiles(a));
		// channel is a static list on MainActivity, filled by the dashboard's loads.
		assertEquals(3, MainActivity.channel.size());
		assertEquals("携程", MainActivity.channel.get(1).getName());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void tilesOpenTheirScreensWithTheirExtras() {
		MainActivity a = dashboard("13800000001");
		String[] names = {"房态管理", "订单管理", "eBooking", "客人管理"};
		Class<?>[] screens = {HouseStateActivity.class, OrderManagerActivity.class, EbookingActivity.class,
				GuestListActivity.class};
		for (int k = 0; k < names.length; k++) {
			Intent i = tap(a, names[k]);
			assertEquals(screens[k].getName(), i.getComponent().getClassName());
			// Each of these four tiles passes the premises list under "permises"; the seed has two
			// premises, the second named 滨江店.
			List<Permises> p = (List<Permises>) i.getSerializableExtra("permises");
			assertEquals(2, p.size());
			assertEquals("滨江店", p.get(1).getPermisesName());
			// Only the guest list, the fourth tile, is opened with code 1; the others carry no
			// code and so read the default 0.
			assertEquals(k == 3 ? 1 : 0, i.getIntExtra("code", 0));
		}

		Class<?>[] plain = {TaskManagerActivity.class, AccountBookActivity.class, ContractManagerActivity.class,
				WebViewActivity.class, AddFunctionActivity.class};
		// The null entry taps the add cell, which opens the function switches without extras.
		names = new String[] {"任务单", "小账本", "合同管理", "数据统计", null};
		for (int k = 0; k < names.length; k++) {
			Intent i = tap(a, names[k]);
			assertEquals(plain[k].getName(), i.getComponent().getClassName());
			assertNull(i.getExtras());
		}

		// With the premises table emptied, a fresh dashboard has no premises to hand on, so the
		// room-state tile starts nothing and shows a toast instead.
		TestServer.server().store().table("premises").clear();
		MainActivity empty = main().get();
		assertNull(tap(empty, "房态管理"));
		assertEquals("没有楼盘", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void staffSeesOnlyPermittedTilesAndStatistics() {
		// 李前台: keys 2 (orders), 41 (guests), 44 (statistics); room state has no key
		MainActivity front = dashboard("13800000002");
		assertEquals(Arrays.asList("房态管理", "订单管理", "数据统计", "客人管理"), tiles(front));
		// The message comes first: no records are counted for this account this month, so income
		// and balance both read ¥0.
		assertEquals("no records this month", "¥0", text(front, R.id.income));
		assertEquals("¥0", text(front, R.id.jieyu));
		View stats = front.findViewById(R.id.ll_webweview);
		// Key 44 makes the statistics block clickable, and its click opens the web view screen.
		assertTrue(stats.isClickable());
		stats.performClick();
		assertEquals(WebViewActivity.class.getName(),
				shadowOf(front).getNextStartedActivity().getComponent().getClassName());

		// 孙管家: keys 18 (contracts), 19, 20
		TestServer.logIn("13800000005");
		MainActivity keeper = main().get();
		assertEquals(Arrays.asList("房态管理", "合同管理"), tiles(keeper));
		stats = keeper.findViewById(R.id.ll_webweview);
		// Without key 44 the block is not clickable, and performClick then starts nothing.
		assertFalse(stats.isClickable());
		stats.performClick();
		assertNull(shadowOf(keeper).getNextStartedActivity());

		// The switch screen lists only functions the account has keys for: contracts show, while
		// orders and statistics are hidden.
		AddFunctionActivity switches = Robolectric.buildActivity(AddFunctionActivity.class).setup().get();
		assertEquals(View.VISIBLE, switches.findViewById(R.id.ll_contractmanager).getVisibility());
		assertEquals(View.GONE, switches.findViewById(R.id.ll_ordermanager).getVisibility());
		assertEquals(View.GONE, switches.findViewById(R.id.ll_data).getVisibility());
	}

	@Test
	public void switchingAFunctionOffAndOnHidesAndShowsItsTileAndIsKept() {
		welcome();
		TestServer.logIn("13800000001");
		ActivityController<MainActivity> c = main();
		MainActivity a = c.get();
		// The add cell's intent is passed to the switch screen so it is built as the dashboard
		// would start it.
		Intent add = tap(a, null);
		AddFunctionActivity switches = Robolectric.buildActivity(AddFunctionActivity.class, add).setup().get();
		// Tapping the order switch turns that function off; back then finishes the screen.
		switches.findViewById(R.id.iv_order_manager).performClick();
		switches.findViewById(R.id.back).performClick();
		assertTrue(switches.isFinishing());
		// The grid is checked only after a pause and resume of the same dashboard, the path by
		// which a return from the switch screen reaches it.
		c.pause().resume();
		assertFalse(tiles(a).contains("订单管理"));
		// Eight tiles minus the one switched off leaves seven.
		assertEquals(7, tiles(a).size());

		// the next start loads the saved list
		welcome();
		// Index 1 of the reloaded function list is the order manager, now stored as closed (isOpen
		// 0).
		assertEquals(0, XiaoBApplication.getPrograms_list().get(1).getIsOpen());
		c = main();
		a = c.get();
		assertFalse(tiles(a).contains("订单管理"));

		switches = Robolectric.buildActivity(AddFunctionActivity.class, tap(a, null)).setup().get();
		switches.findViewById(R.id.iv_order_manager).performClick();
		// onBackPressed is used here instead of the back button; both paths must keep the change.
		switches.onBackPressed();
		c.pause().resume();
		// Switched on again, the order tile returns to second place in the grid, and the stored
		// flag is 1.
		assertEquals("订单管理", tiles(a).get(1));
		assertEquals(1, SharedPreferencesUtil.getList().get(1).getIsOpen());
	}

	@Test
	public void settingsShowsTheMerchantName() {
		MainActivity a = dashboard("13800000001");
		a.findViewById(R.id.toset).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(SetActivity.class.getName(), i.getComponent().getClassName());
		SetActivity set = Robolectric.buildActivity(SetActivity.class, i).setup().get();
		assertEquals("小B民宿", ((TextView) set.findViewById(R.id.name)).getText().toString());
	}

	@Test
	public void failedLoadsStillHideTheWaitingDialogAndSettingsOpens() {
		welcome();
		TestServer.logIn("13800000001");
		// The server goes down after the log-in, so every dashboard load fails; main() still
		// requires the waiting dialog to be dismissed.
		TestServer.stop();
		MainActivity a = main().get();
		a.findViewById(R.id.toset).performClick();
		// The settings button still opens settings without any loaded data.
		assertEquals(SetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	static String statsUrl(MainActivity a) {
		// The statistics tile's intent has no extras, so the web view screen builds its URL
		// itself.
		Intent i = tap(a, "数据统计");
		WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
		// The shadow records the last URL passed to loadUrl, which is the full statistics address.
		return shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	@Test
	public void statisticsPageGetsTheSessionAndMerchant() {
		MainActivity a = dashboard("13800000001");
		// The main account sends only merchantId=1 after the session code.
		assertEquals(STATS + Web.getChcode() + "&merchantId=1", statsUrl(a));

		// a sub-account sends its merchant's id and its own id as type
		Store store = TestServer.server().store();
		// Grants key 44 to sub-account 4 directly in the store so 孙管家 can reach the statistics
		// tile; the log-in after it must pick up the change.
		store.find("subsets", "merchantSubsetId", 4).getJSONArray("accessList").add("44");
		TestServer.logIn("13800000005");
		// The sub-account URL adds type=4, its own sub-account id, after its merchant's id.
		assertEquals(STATS + Web.getChcode() + "&merchantId=1&type=4", statsUrl(main().get()));
	}

	/** The object a service call hands back on success, null on failure. */
	static Object result(Consumer<OnResultListener> call) {
		// r[1] is a done flag kept apart from the result, so a failed call (null) can be told
		// apart from one that has not answered yet.
		Object[] r = new Object[2];
		call.accept((ok, st, obj) -> {
			// A failure yields null whatever object the call hands back.
			r[0] = ok ? obj : null;
			r[1] = true;
		});
		// Blocks until the callback has run.
		TestServer.waitFor(() -> r[1] != null);
		return r[0];
	}

	@Test
	@SuppressWarnings("unchecked")
	public void staffPaymentMethodsAndAddressForOtherScreens() {
		// The three calls differ only in their third argument: the first two each return a staff
		// member and the third an empty list.
		List<SubsetList> p1 = (List<SubsetList>) result(l -> new SubsetUtil().getSubsetList(1, 4, 1, 1, l));
		List<SubsetList> p2 = (List<SubsetList>) result(l -> new SubsetUtil().getSubsetList(1, 4, 2, 1, l));
		List<SubsetList> p3 = (List<SubsetList>) result(l -> new SubsetUtil().getSubsetList(1, 4, 3, 1, l));
		assertEquals("李前台", p1.get(0).getSubsetName());
		assertEquals(13800000005L, p2.get(0).getMobile());
		assertTrue(p3.isEmpty());
		// The shorter overload, given 2, returns a single entry.
		List<SubsetList> repair = (List<SubsetList>) result(l -> new SubsetUtil().getSubsetList(1, 2, l));
		assertEquals(1, repair.size());
		assertEquals("赵维修", repair.get(0).getSubsetName());

		List<GatheringModeId> modes = (List<GatheringModeId>) result(l -> new MerchantUtil().getgatheringModeId(1, l));
		// Index 2 of merchant 1's payment methods is 支付宝.
		assertEquals("支付宝", modes.get(2).getName());
		assertEquals("杭州市滨江区江南大道66号", result(l -> new MerchantUtil().getAddress(2L, l)));
		// The message comes first: an unknown premises id makes the call fail, so result() gives
		// null.
		assertNull("unknown premises refused", result(l -> new MerchantUtil().getAddress(99L, l)));
	}
}
