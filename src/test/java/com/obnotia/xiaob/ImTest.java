/*
 * Drives the merchant app's messaging screens under Robolectric against a stub server and the IM
 * relay, which plays the customer side. Each test starts the server, resets the relay and the
 * static message state, and logs the merchant in through the real log-in screen. It then pushes
 * messages or calls through the relay and checks the session list, chat screen, notification,
 * stub-store tables and relay inboxes. Helpers turn list adapters into pipe-joined row text, so a
 * whole screen compares as one string. TestServer.waitFor polls until work done off the main
 * thread shows up.
 */
package com.obnotia.xiaob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.activity.CharttingActivity;
import com.obnotia.xiaob.activity.HousePlan;
import com.obnotia.xiaob.activity.LoginActivity;
import com.obnotia.xiaob.activity.MainActivity;
import com.obnotia.xiaob.activity.MessageActivity;
import com.obnotia.xiaob.activity.RegistSuccessActivity;
import com.obnotia.xiaob.activity.VideoActivity;
import com.obnotia.xiaob.im.Data;
import com.obnotia.xiaob.im.SDKhelper;
import com.obnotia.xiaob.view.XListView;
import com.yuntongxun.ecsdk.IMRelay;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Messages, chat and video calls, with the IM relay acting as the customer side. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {
	/**
	 * The merchant's IM id; the chat log stores it parsed as a number, 21, with sender type 2.
	 */
	static final String ME = "021";
	/**
	 * A customer IM id, used as the sender of incoming messages and as the peer of opened chats.
	 */
	static final String CUSTOMER = "0112";
	/** The customer of the first video viewing to come (seed plan 7018). */
	static final String VIEWER = "01318";

	/**
	 * Resets the relay and nulls Data's lists and SDKhelper's private static sInstance and list by
	 * reflection. Static fields keep their values between tests in one class loader, so a helper
	 * or list from an earlier test would otherwise carry over.
	 */
	@Before
	public void setUp() throws Exception {
		TestServer.start();
		IMRelay.reset();
		Data.setList(null);
		Data.setMsgs(null);
		// Both names must match SDKhelper's declared fields exactly, or getDeclaredField throws
		// NoSuchFieldException and every test fails in setup.
		for (String name : new String[] { "sInstance", "list" }) {
			Field f = SDKhelper.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/**
	 * Builds the JSON text a customer's message carries: an empty head, the sender's display name
	 * and the text. The session rows then show name and msg.
	 */
	static String body(String name, String msg) {
		JSONObject o = new JSONObject();
		o.put("head", "");
		o.put("name", name);
		o.put("msg", msg);
		return o.toString();
	}

	/** Logs merchant 1 in through the log-in screen, which also starts the IM login. */
	static void logIn() {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.account)).setText("13800000001");
		((EditText) a.findViewById(R.id.password)).setText("123456");
		a.findViewById(R.id.toLogin).performClick();
		// The IM login runs after the click returns, so this waits until the relay reports ME as
		// its device.
		TestServer.waitFor(() -> ME.equals(IMRelay.device()));
	}

	static String prefsUserId() {
		// Reads the IM id stored under UserID in the userInfo preferences, or null when none is
		// stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("UserID", null);
	}

	/** Taps a control on the first video viewing's row of the viewing list's "to view" tab. */
	static Intent fromAppointment(int control) {
		HousePlan h = Robolectric.buildActivity(HousePlan.class).setup().get();
		XListView lv = (XListView) h.findViewById(R.id.houseplanlist);
		// The list loads from the stub server, so the adapter stays null until that answer
		// arrives.
		TestServer.waitFor(() -> lv.getAdapter() != null);
		// XListView wraps its adapter with header and footer views; the wrapped adapter indexes
		// only the data rows.
		ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// A fresh row is inflated for each index with no convertView, so clicking a control on
			// it runs whatever listener getView set.
			View row = rows.getView(i, null, lv);
			if (row.findViewById(R.id.ll_shipin_unlook).getVisibility() == View.VISIBLE) {
				row.findViewById(control).performClick();
				// The intent the click started, or null if it started nothing.
				return shadowOf(h).getNextStartedActivity();
			}
		}
		throw new AssertionError("no video viewing");
	}

	static CharttingActivity chat(String id, String name) {
		// Opens the chat directly with the same ID and name extras that the session list puts on
		// its intent.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CharttingActivity.class);
		i.putExtra("ID", id);
		i.putExtra("name", name);
		return Robolectric.buildActivity(CharttingActivity.class, i).setup().get();
	}

	static void send(Activity chat, String text) {
		((EditText) chat.findViewById(R.id.edit_message)).setText(text);
		chat.findViewById(R.id.send).performClick();
	}

	/** The texts of a list's rows (of the given text view id; the chat's header row gives ""). */
	static String rows(Activity a, int... ids) {
		ListView list = (ListView) a.findViewById(R.id.chartlist);
		ListAdapter ad = list.getAdapter();
		List<String> out = new ArrayList<>();
		// A null adapter gives an empty string. A row whose listed views are all hidden or absent
		// adds an empty segment, which is why chat text starts with a pipe, as in |你好|还在吗.
		for (int p = 0; ad != null && p < ad.getCount(); p++) {
			View row = ad.getView(p, null, list);
			StringBuilder r = new StringBuilder();
			for (int id : ids) {
				TextView t = (TextView) row.findViewById(id);
				if (t != null && t.getVisibility() == View.VISIBLE) {
					// Visible texts in a row are joined with spaces, so a session row reads 王先生 你好
					// 1: name, last message and unread count.
					r.append(r.length() > 0 ? " " : "").append(t.getText());
				}
			}
			out.add(r.toString());
		}
		return String.join("|", out);
	}

	static String chatRows(Activity chat) {
		return rows(chat, R.id.msg_text_me, R.id.msg_text_other);
	}

	static String sessionRows(Activity messages) {
		return rows(messages, R.id.text_name, R.id.message, R.id.count);
	}

	static List<JSONObject> table(String name) {
		Store store = TestServer.server().store();
		// Every row of the table, through a predicate that accepts all.
		return store.rows(name, r -> true);
	}

	@Test
	public void logInConnectsMerchantAndTakesMessagesSentWhileAway() {
		// Sent while the merchant is logged out, so it reaches the app only after the IM login,
		// where the unread count of 1 shows it.
		IMRelay.send(CUSTOMER, ME, body("王先生", "在吗"));
		logIn();
		assertEquals(ME, prefsUserId());
		// Data.getMsgs stays null until messages are first stored after login.
		TestServer.waitFor(() -> Data.getMsgs() != null);
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals("王先生 在吗 1", sessionRows(messages));
	}

	@Test
	public void customerMessageNotifiesAndShowsInSessionsAndOpenChat() {
		logIn();
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		IMRelay.send(CUSTOMER, ME, body("王先生", "你好"));
		TestServer.waitFor(() -> !sessionRows(messages).isEmpty());
		assertEquals("王先生 你好 1", sessionRows(messages));
		IMRelay.send("0113", ME, body("李女士", "有房吗"));
		IMRelay.send(CUSTOMER, ME, body("王先生", "还在吗"));
		// Waits for two sessions: 李女士 opens a new one, and the third message joins 王先生's session,
		// raising its count to 2 and moving it to the top.
		TestServer.waitFor(() -> sessionRows(messages).split("\\|").length == 2);
		assertEquals("the latest session first", "王先生 2|李女士 1", rows(messages, R.id.text_name, R.id.count));

		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The app posts its message notification under id 1, showing the latest sender and text.
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals("您有新短消息，请注意查收！", n.tickerText.toString());
		assertEquals("王先生", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("还在吗", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MessageActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		ListView list = (ListView) messages.findViewById(R.id.chartlist);
		// Opening a session clears its unread count, so 王先生's row loses its count while 李女士 keeps
		// 1.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent open = shadowOf(messages).getNextStartedActivity();
		assertEquals(CharttingActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("王先生|李女士 1", rows(messages, R.id.text_name, R.id.count));
		CharttingActivity chat = chat(open.getStringExtra("ID"), open.getStringExtra("name"));
		assertEquals("王先生", ((TextView) chat.findViewById(R.id.title)).getText().toString());
		// The chat opens with both earlier messages from this customer.
		assertEquals("|你好|还在吗", chatRows(chat));
		IMRelay.send(CUSTOMER, ME, body("王先生", "明天能看吗"));
		// A message from another customer must not appear in this open chat, so the list ends with
		// 王先生's three.
		IMRelay.send("0113", ME, body("李女士", "喂"));
		TestServer.waitFor(() -> chatRows(chat).endsWith("明天能看吗"));
		assertEquals("|你好|还在吗|明天能看吗", chatRows(chat));
	}

	@Test
	public void chatSendShowsAtOnceDeliversClearsAndLogs() {
		logIn();
		// Starts the chat from the viewing list, so the peer id and title come from the viewing's
		// customer.
		Intent open = fromAppointment(R.id.ll_unlook_shipin_startchart);
		assertEquals(VIEWER, open.getStringExtra("ID"));
		CharttingActivity chat = Robolectric.buildActivity(CharttingActivity.class, open).setup().get();
		assertEquals("沈涛", ((TextView) chat.findViewById(R.id.title)).getText().toString());
		EditText edit = (EditText) chat.findViewById(R.id.edit_message);
		// An empty send is refused with a toast; the single-message check below shows nothing went
		// out.
		send(chat, "");
		assertEquals("发送不能为空", ShadowToast.getTextOfLatestToast());
		send(chat, "明天十点看房");
		// The sent text shows at once, before the relay or server answer.
		assertEquals("|明天十点看房", chatRows(chat));
		// Clearing the field and logging to the chats table both follow the completed send, so the
		// wait covers both.
		TestServer.waitFor(() -> edit.getText().length() == 0 && !table("chats").isEmpty());
		List<String> got = IMRelay.received(VIEWER);
		assertEquals(1, got.size());
		JSONObject m = JSON.parseObject(got.get(0));
		// The sender name inside the body is the merchant's log-in phone.
		assertEquals("13800000001", m.getString("name"));
		assertEquals("明天十点看房", m.getString("msg"));
		JSONObject log = table("chats").get(0);
		assertEquals("明天十点看房", log.getString("content"));
		// Logged ids are IM ids parsed as numbers: 021 gives 21 with type 2, and 01318 gives 1318
		// with type 1.
		assertEquals(21L, (long) log.getLong("sendUId"));
		assertEquals(2, (int) log.getInteger("sendUType"));
		assertEquals(1318L, (long) log.getLong("receiveUId"));
		assertEquals(1, (int) log.getInteger("receiveUType"));
	}

	@Test
	public void sendLogsTheTextSentAndAFailedSendKeepsItToSendAgain() {
		logIn();
		CharttingActivity chat = chat(CUSTOMER, "王先生");
		EditText edit = (EditText) chat.findViewById(R.id.edit_message);
		send(chat, "明天十点");
		// Text typed while a send is in flight survives it: after the log row appears, the field
		// still holds 好.
		edit.setText("好");	// typed before the send has completed
		TestServer.waitFor(() -> !table("chats").isEmpty());
		assertEquals("明天十点", table("chats").get(0).getString("content"));
		assertEquals("好", edit.getText().toString());

		IMRelay.reset();	// the device has gone offline: the send fails
		send(chat, "在吗");
		// Runs queued main-thread work so the failed send has finished before the field is read.
		shadowOf(Looper.getMainLooper()).idle();
		// A failed send leaves its text in the field.
		assertEquals("在吗", edit.getText().toString());
		logIn();
		// After logging in again, tapping send with the kept text delivers it, and the log gains a
		// second row.
		chat.findViewById(R.id.send).performClick();
		TestServer.waitFor(() -> edit.getText().length() == 0 && table("chats").size() > 1);
		assertEquals(2, table("chats").size());
		assertEquals("在吗", table("chats").get(1).getString("content"));
	}

	/** The mended slip: SDKhelper took its own list over the shared one at the first receive. */
	@Test
	public void sentMessagesSurviveReceivesWithoutDoubling() {
		logIn();
		CharttingActivity a = chat(CUSTOMER, "王先生");
		send(a, "a1");
		// Finishes the send before this chat screen closes.
		shadowOf(Looper.getMainLooper()).idle();
		a.finish();
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		IMRelay.send("0113", ME, body("李女士", "b1"));
		// A message from another customer is the first receive; the reopened chat with CUSTOMER
		// must still show a1.
		TestServer.waitFor(() -> !sessionRows(messages).isEmpty());
		assertEquals("sent before the first receive, not lost", "|a1", chatRows(chat(CUSTOMER, "王先生")));

		CharttingActivity c = chat("0114", "赵先生");
		send(c, "c1");
		shadowOf(Looper.getMainLooper()).idle();
		// A message received in a chat that already holds a sent one is appended once, giving c1
		// then c2.
		IMRelay.send("0114", ME, body("赵先生", "c2"));
		TestServer.waitFor(() -> Data.getMsgs().containsKey("0114"));
		assertEquals("not shown twice", "|c1|c2", chatRows(c));

		CharttingActivity d = chat("0115", "钱女士");
		// Twenty sends in a row; the adapter then counts the header row plus all twenty, with none
		// lost or doubled.
		for (int i = 1; i <= 20; i++) {
			send(d, "d" + i);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(21, ((ListView) d.findViewById(R.id.chartlist)).getAdapter().getCount());
	}

	static VideoActivity call(Intent open) {
		// Checks the tap started the video screen, then opens it with that intent so its extras
		// name the callee.
		assertEquals(VideoActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(VideoActivity.class, open).setup().get();
	}

	@Test
	public void videoCallAnsweredThenEitherSideHangsUp() {
		logIn();
		// Puts VIEWER online on the relay so the call can connect.
		IMRelay.login(VIEWER);
		Intent open = fromAppointment(R.id.ll_unlook_startshipin);
		VideoActivity v = call(open);
		TestServer.waitFor(() -> IMRelay.inCall(VIEWER));
		// While connected, the hang-up and back controls stay hidden until the video frame is
		// touched.
		assertEquals(View.GONE, v.findViewById(R.id.guaduan).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.ll_back1).getVisibility());
		long t = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (5, 5) on the frame reveals the in-call hang-up control
		// guaduan1.
		v.findViewById(R.id.fram).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		View hangUp = v.findViewById(R.id.guaduan1);
		assertEquals(View.VISIBLE, hangUp.getVisibility());
		hangUp.performClick();
		// Hanging up finishes the screen and ends the relay call at once, with no wait.
		assertTrue(v.isFinishing());
		assertFalse(IMRelay.inCall(VIEWER));
		// Flushes the first call's remaining main-thread work before the second call starts.
		shadowOf(Looper.getMainLooper()).idle();

		// Calls again with the same intent; this time the customer ends it from the relay side,
		// which must finish the screen.
		VideoActivity w = call(open);
		TestServer.waitFor(() -> IMRelay.inCall(VIEWER));
		assertFalse(w.isFinishing());
		IMRelay.hangUp(VIEWER);
		TestServer.waitFor(w::isFinishing);
	}

	@Test
	public void videoCallToOfflineCustomerIsRecorded() {
		logIn();
		// VIEWER never logs into the relay here, so the call cannot connect.
		VideoActivity v = call(fromAppointment(R.id.ll_unlook_startshipin));
		// The screen closes itself and the call is recorded in failedCalls, with the callee id
		// 01318 stored as 1318.
		TestServer.waitFor(() -> v.isFinishing() && !table("failedCalls").isEmpty());
		assertEquals("对方不在线，请稍后在试", ShadowToast.getTextOfLatestToast());
		assertEquals(1318L, (long) table("failedCalls").get(0).getLong("phone"));
	}

	/** Entering after a fresh registration logs the IM in, as the log-in screen does. */
	@Test
	public void enterAfterRegistrationLogsImIn() {
		long phone = AccountServiceTest.NEW_PHONE;
		String code = AccountServiceTest.askCode(phone, 0);
		// register hands back the new account's id as a string.
		String id = (String) AccountServiceTest.register(phone, "secret1", code).obj;
		// Seeds the account in the userInfo prefs and passes the password as an extra before the
		// success screen opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("account", String.valueOf(phone)).commit();
		RegistSuccessActivity r = Robolectric.buildActivity(RegistSuccessActivity.class,
				new Intent().putExtra("password", "secret1")).setup().get();
		r.findViewById(R.id.toMain).performClick();
		// The new merchant's IM id is 02 followed by its id, the same form as ME for merchant 1.
		TestServer.waitFor(() -> ("02" + id).equals(IMRelay.device()));
		assertEquals("02" + id, prefsUserId());
		assertEquals(MainActivity.class.getName(),
				shadowOf(r).getNextStartedActivity().getComponent().getClassName());

		send(chat(CUSTOMER, "王先生"), "您好");
		TestServer.waitFor(() -> !table("chats").isEmpty());
		// The chat log's sender is that IM id parsed as a number, with the leading zero dropped.
		assertEquals(Long.parseLong("02" + id), (long) table("chats").get(0).getLong("sendUId"));
	}
}
