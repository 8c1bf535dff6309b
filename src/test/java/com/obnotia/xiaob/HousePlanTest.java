/*
 * Tests the HousePlan viewing-appointment screen against the stub server's seeded plans. setUp
 * opens the screen and waits until the three tab counts read 16 waiting, 5 scheduled and 4
 * visited. Each test switches tabs, acts on a row's buttons, then checks the plan record in the
 * server's "plans" table and the new counts. Row views come from the laid-out ListView after
 * idling the main looper, so buttons act on the views the screen actually bound.
 */
package com.obnotia.xiaob;

import static com.obnotia.xiaob.EbookingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.activity.HousePlan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;

/** Viewing appointments (看房清单): tabs and counts, schedule, cancel, mark visited. */
@RunWith(RobolectricTestRunner.class)
public class HousePlanTest {
	/**
	 * Rebuilt in setUp for every test.
	 */
	HousePlan screen;
	ListView lv;

	@Before
	public void setUp() {
		TestServer.start();
		TestServer.logIn("13800000001");
		screen = Robolectric.buildActivity(HousePlan.class).setup().get();
		lv = (ListView) screen.findViewById(R.id.houseplanlist);
		// The starting counts of the seeded plans: waiting, scheduled, visited.
		waitForCounts("16", "5", "4");
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	void waitForCounts(String waiting, String scheduled, String visited) {
		View root = screen.getWindow().getDecorView();
		// All three counts are compared together because they refresh asynchronously after each
		// action.
		TestServer.waitFor(() -> text(root, R.id.wating_btn).equals(waiting) && text(root, R.id.unlook_button).equals(scheduled)
				&& text(root, R.id.looked_button).equals(visited));
	}

	/** Rows in the list (header and footer left out). */
	int rows() {
		// The adapter includes the header and the footer, hence the minus 2; before the first load
		// there is no adapter and the count is 0.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - 2;
	}

	/** The shown view of row i. */
	View row(int i) {
		// Idling lets pending layout run so the child exists; the +1 skips the header, and
		// subtracting the first visible position turns the list position into a child index.
		shadowOf(Looper.getMainLooper()).idle();
		return lv.getChildAt(i + 1 - lv.getFirstVisiblePosition());
	}

	static JSONObject plan(long id) {
		return TestServer.server().store().find("plans", "planId", id);
	}

	/**
	 * Checks the question in the custom confirm dialog, then confirms through its own "sure" view.
	 */
	static void sure(String question) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, text(d.getWindow().getDecorView(), R.id.text));
		d.findViewById(R.id.sure).performClick();
	}

	@Test
	public void tabsShowTheirRowsAndPages() {
		// The scheduled tab is shown first with 5 rows; waiting then holds 16, one more than a
		// page of 15.
		TestServer.waitFor(() -> rows() == 5);
		screen.findViewById(R.id.wating).performClick();
		TestServer.waitFor(() -> rows() == 15);
		EbookingTest.loadMore(lv);
		TestServer.waitFor(() -> rows() == 16);
		screen.findViewById(R.id.looked).performClick();
		TestServer.waitFor(() -> rows() == 4);
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.text_lookhosestate).getVisibility());
	}

	@Test
	public void failedLoadMoreStopsAndTheNextAsksForTheSamePage() {
		screen.findViewById(R.id.wating).performClick();
		TestServer.waitFor(() -> rows() == 15);
		TestServer.stop();	// the network fails
		EbookingTest.loadMore(lv);
		// The request is in flight until the stopped server's failure ends it.
		assertTrue(EbookingTest.loading(lv));
		TestServer.waitFor(() -> !EbookingTest.loading(lv));
		TestServer.start();
		// The retry asks for page 2 again rather than skipping to 3, so the 16th row still
		// arrives.
		EbookingTest.loadMore(lv);
		TestServer.waitFor(() -> rows() == 16);
	}

	@Test
	public void scheduleOnSiteNeedsWhoShowsItThenVideoNeedsNothing() throws Exception {
		screen.findViewById(R.id.wating).performClick();
		TestServer.waitFor(() -> rows() == 15);
		View onSite = row(1);	// plan 7001, on site
		assertEquals("线下看房", text(onSite, R.id.housetype_text));
		onSite.findViewById(R.id.btn_sure).performClick();
		// An on-site plan with no contact details is refused with a toast.
		assertEquals("尚未完整输入带看人信息", ShadowToast.getTextOfLatestToast());
		((EditText) onSite.findViewById(R.id.edit_look_people)).setText("孙管家");
		((EditText) onSite.findViewById(R.id.edit_look_number)).setText("1380000000");
		ShadowToast.reset();
		onSite.findViewById(R.id.btn_sure).performClick();
		// A 10-digit number is refused the same way, and no confirm dialog opens.
		assertEquals("尚未完整输入带看人信息", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		((EditText) onSite.findViewById(R.id.edit_look_number)).setText("13800000005");
		onSite.findViewById(R.id.btn_intime).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Any future date works; 20 days ahead stays within the picker's range.
		LocalDate day = LocalDate.now().plusDays(20);	// the picker allows today on
		date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Spinner hour = (Spinner) onSite.findViewById(R.id.sp_hour);
		hour.setSelection(5);	// 10:00
		// Idling lets the spinner's selection reach the row before saving.
		shadowOf(Looper.getMainLooper()).idle();
		onSite.findViewById(R.id.btn_sure).performClick();
		sure("是否确认？");
		// One plan moves from waiting to scheduled.
		waitForCounts("15", "6", "4");
		assertEquals(2, plan(7001).getIntValue("status"));
		assertEquals("孙管家", plan(7001).getString("contacts"));
		assertEquals(13800000005L, plan(7001).getLongValue("contactsPhone"));
		// The stored planTime is epoch milliseconds for the picked day at 10:00, local time.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " 10:00").getTime(), plan(7001).getLongValue("planTime"));

		// Kept as shown, the date and hour are this row's own, not those of the row bound last.
		long asked = plan(7012).getLongValue("planTime");
		View video = row(0);	// plan 7012
		assertEquals("视频看房", text(video, R.id.housetype_text));
		video.findViewById(R.id.btn_sure).performClick();
		// A video plan needs no contact details and goes straight to the confirm dialog.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sure).performClick();
		waitForCounts("14", "7", "4");
		assertEquals(2, plan(7012).getIntValue("status"));
		assertEquals(asked - asked % 3600000, plan(7012).getLongValue("planTime"));
	}

	@Test
	public void markVisitedKeepsThePlansTimeAndCancelRemovesOne() {
		TestServer.waitFor(() -> rows() == 5);
		long time = plan(7017).getLongValue("planTime");
		// Marks the on-site plan visited: its status becomes 0, planTime is kept, and one count
		// moves from scheduled to visited.
		row(0).findViewById(R.id.ll_xianxia_sheweiyikan).performClick();	// plan 7017, on site
		waitForCounts("16", "4", "5");
		assertEquals(0, plan(7017).getIntValue("status"));
		assertEquals(time, plan(7017).getLongValue("planTime"));

		TestServer.waitFor(() -> rows() == 4);	// the reloaded list, without 7017
		row(0).findViewById(R.id.delete).performClick();	// plan 7018
		// Cancelling sets status 4 and takes one off the scheduled count.
		sure("确认取消本次看房预约？");
		waitForCounts("16", "3", "5");
		assertEquals(4, plan(7018).getIntValue("status"));
	}
}
