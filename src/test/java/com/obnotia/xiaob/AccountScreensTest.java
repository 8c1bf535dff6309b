/*
 * Drives the start, log-in, register and forgotten-password screens under Robolectric against a
 * stub server that is started before and stopped after each test. Each test builds an activity,
 * fills its fields through type and clicks its buttons. It then either checks a toast at once, for
 * checks made before any request, or polls with TestServer.waitFor for the server reply, the next
 * started activity or the activity finishing. Server state is read back through
 * TestServer.server().store(). The forgotten-password test reuses AccountServiceTest.login to
 * confirm the new password outside the screens.
 */
package com.obnotia.xiaob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obnotia.xiaob.activity.ForgetpasswordActivity;
import com.obnotia.xiaob.activity.LoginActivity;
import com.obnotia.xiaob.activity.MainActivity;
import com.obnotia.xiaob.activity.RegistActivity;
import com.obnotia.xiaob.activity.RegistSuccessActivity;
import com.obnotia.xiaob.activity.WelcomeActivity;
import com.obnotia.xiaob.application.XiaoBApplication;
import com.obnotia.xiaob.bean.ProgramsInfo;
import com.obnotia.xiaob.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The start and the account screens: splash, log in, register, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	/**
	 * A phone that is not yet an account, so a register code can be requested for it and it can be
	 * registered.
	 */
	static final long NEW_PHONE = 13912345678L;

	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/**
	 * Throws ClassCastException if the view is not an EditText; setText replaces the content, so a
	 * second call overwrites the field.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * The wait uses peek, which leaves the intent queued, and the return uses get, which removes
	 * it, so a later call sees only activities started after this one.
	 */
	static Intent awaitStarted(Activity a) {
		TestServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Only the latest toast is compared, so if another toast follows the matching one before the
	 * poll sees it, the wait does not end.
	 */
	static void awaitToast(String text) {
		TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void startBuildsFunctionListThenOpensLogin() {
		// The function list is already built when setup returns, so its size and first entry can
		// be checked without waiting.
		WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		List<ProgramsInfo> programs = XiaoBApplication.getPrograms_list();
		assertEquals(8, programs.size());
		assertEquals("房态管理", programs.get(0).getProgramName());
		// The login screen is polled for rather than read at once, and the welcome screen must
		// then finish.
		assertEquals(LoginActivity.class.getName(), awaitStarted(first).getComponent().getClassName());
		TestServer.waitFor(first::isFinishing);

		// A later start loads the saved list, with the user's choices in it.
		programs.get(3).setIsOpen(0);
		// Index 3 is switched off before saving, and clearing the application list forces the next
		// WelcomeActivity to load the saved list. Index 4 staying at 1 shows that only the changed
		// entry differs.
		SharedPreferencesUtil.saveList(programs);
		XiaoBApplication.setPrograms_list(null);
		WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(8, XiaoBApplication.getPrograms_list().size());
		assertEquals(0, XiaoBApplication.getPrograms_list().get(3).getIsOpen());
		assertEquals(1, XiaoBApplication.getPrograms_list().get(4).getIsOpen());
		awaitStarted(later);
		TestServer.waitFor(later::isFinishing);
	}

	@Test
	public void logInOpensDashboardAndKeepsAccount() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.account, "13800000001");
		type(login, R.id.password, "123456");
		login.findViewById(R.id.toLogin).performClick();

		assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
		// The userInfo preferences hold what a log in keeps: the account as typed and the user id
		// from the server reply, here "021".
		SharedPreferences prefs = login.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		assertEquals("13800000001", prefs.getString("account", null));
		assertEquals("021", prefs.getString("UserID", null));
		assertNull("the password is not kept", prefs.getString("password", null));

		// The next start fills the account in from what was kept, and leaves the password to be typed.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A second LoginActivity reads the kept account back when it is created, while its
		// password field starts empty.
		assertEquals("13800000001", ((EditText) again.findViewById(R.id.account)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.password)).getText().toString());
	}

	@Test
	public void logInRefusesEmptyFieldsAndWrongPassword() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Both empty-field toasts are checked without waiting, because they appear before any
		// request is sent; the account is checked before the password.
		login.findViewById(R.id.toLogin).performClick();
		assertEquals("账户名不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.account, "13800000001");
		login.findViewById(R.id.toLogin).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		type(login, R.id.password, "654321");
		login.findViewById(R.id.toLogin).performClick();
		// The wrong-password toast comes from the server reply, so it is polled, and no activity
		// may have been started.
		awaitToast("用户名密码错误");
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerWithCodeThenEnter() {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		Button getCode = regist.findViewById(R.id.getchcode);
		// Ten digits, one short of a valid number, so the format toast appears and no code is
		// requested.
		type(regist, R.id.account, "1391234567");
		getCode.performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

		type(regist, R.id.account, String.valueOf(NEW_PHONE));
		getCode.performClick();
		// A valid number starts a countdown on the button: its text shows the seconds left and it
		// stays unclickable until the count ends.
		assertEquals("60", getCode.getText().toString());
		assertFalse(getCode.isClickable());
		// Flag 0 asks for a register code. The code is read from the stub store once it is there.
		TestServer.waitFor(() -> TestServer.server().store().code(NEW_PHONE, 0) != null);
		String code = TestServer.server().store().code(NEW_PHONE, 0);

		regist.findViewById(R.id.selecthotiltype).performClick();
		// Item 2 of the type dialog puts types[2] in the label, and the merchant is stored below
		// with merchantType 3, one more than the item index.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		String[] types = regist.getResources().getStringArray(R.array.hotiltype_array);
		assertEquals(types[2], ((TextView) regist.findViewById(R.id.hotiltype)).getText().toString());

		type(regist, R.id.chcode, code);
		type(regist, R.id.password, "secret1");
		type(regist, R.id.company, "海边小屋");
		type(regist, R.id.city, "厦门");
		type(regist, R.id.cooperationname, "王五");
		regist.findViewById(R.id.toregist).performClick();
		Intent started = awaitStarted(regist);
		assertEquals(RegistSuccessActivity.class.getName(), started.getComponent().getClassName());
		// Registering, like logging in, must leave no password in the preferences.
		assertNull("the password is not kept",
				regist.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("password", null));
		JSONObject merchant = TestServer.server().store().account(NEW_PHONE);
		assertEquals(3, merchant.getIntValue("merchantType"));
		assertEquals("海边小屋", merchant.getString("merchantName"));

		RegistSuccessActivity success = Robolectric.buildActivity(RegistSuccessActivity.class, started).setup().get();
		success.findViewById(R.id.toMain).performClick();
		assertEquals(MainActivity.class.getName(), awaitStarted(success).getComponent().getClassName());

		// Advancing the main looper by 60 seconds runs the countdown out, which restores the
		// button's label and makes it clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("验证", getCode.getText().toString());
		assertTrue(getCode.isClickable());
	}

	@Test
	public void forgottenPasswordIsReset() {
		ForgetpasswordActivity forget = Robolectric.buildActivity(ForgetpasswordActivity.class).setup().get();
		type(forget, R.id.phone, "13800000001");
		forget.findViewById(R.id.getchcode).performClick();
		// Flag 1 asks for a reset code for an account that already exists.
		TestServer.waitFor(() -> TestServer.server().store().code(13800000001L, 1) != null);
		type(forget, R.id.chcode, TestServer.server().store().code(13800000001L, 1));
		type(forget, R.id.password1, "newpass");
		// A confirmation that differs from the new password is refused on the screen with a toast.
		type(forget, R.id.password2, "newpas");
		forget.findViewById(R.id.toreset).performClick();
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());

		type(forget, R.id.password2, "newpass");
		forget.findViewById(R.id.toreset).performClick();
		// On success the screen finishes. The two log-in checks then call the service directly:
		// the old password gives state -3.
		TestServer.waitFor(forget::isFinishing);
		assertEquals(-3, AccountServiceTest.login("13800000001", "123456").state);
		assertTrue(AccountServiceTest.login("13800000001", "newpass").success);
	}
}
