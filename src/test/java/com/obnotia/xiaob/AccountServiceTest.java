/*
 * Calls the app's account service classes directly (code request, register, log in and password
 * reset) against the stub server, which is started and stopped around each test. Every call
 * reports through a Result listener, and Result.await polls until the callback has run. Codes are
 * read from the server's store rather than delivered. Each password is hashed with MD5.MD52String
 * before it is sent. Other test classes reuse the static Result, login and askCode helpers.
 */
package com.obnotia.xiaob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obnotia.xiaob.chcode.ChcodeUtil;
import com.obnotia.xiaob.login.LoginUtil;
import com.obnotia.xiaob.regist.RegistUtil;
import com.obnotia.xiaob.resetPassword.ResetPasswordUtil;
import com.obnotia.xiaob.web.util.OnResultListener;
import com.obnotia.xiaob.web.util.Web;
import com.uns.util.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account commands through the app's own service classes, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {
	static final String MERCHANT = "13800000001";
	static final long NEW_PHONE = 13912345678L;

	/** Keeps the one result a service call hands back. */
	static class Result implements OnResultListener {
		/**
		 * Boxed, so null means no callback yet; a later callback overwrites all three fields.
		 */
		Boolean success;
		/**
		 * -3 means a wrong password or an account that does not exist.
		 */
		int state;
		Object obj;

		@Override
		public void onResult(boolean success, int state, Object obj) {
			this.success = success;
			this.state = state;
			this.obj = obj;
		}

		/**
		 * Returns this so calls chain, as in r.await().success.
		 */
		Result await() {
			TestServer.waitFor(() -> success != null);
			return this;
		}
	}

	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void tearDown() {
		TestServer.stop();
	}

	/**
	 * Flag 0 asks for a register code and flag 1 for a reset code. The call must report success
	 * before the code is looked up by phone and flag.
	 */
	static String askCode(long phone, int flag) {
		Result r = new Result();
		new ChcodeUtil().getChcode(phone, flag, phone * 0xFFFFFFFFL, r);
		assertTrue(r.await().success);
		return TestServer.server().store().code(phone, flag);
	}

	static Result login(String account, String password) {
		Result r = new Result();
		// The service is given the MD5 hash, never the typed password.
		new LoginUtil().login(account, MD5.MD52String(password), r);
		return r.await();
	}

	static Result register(long phone, String password, String code) {
		Result r = new Result();
		// Merchant type 2 and fixed company, city and contact values; only the phone, password and
		// code vary.
		new RegistUtil().regist(String.valueOf(phone), MD5.MD52String(password), "海边小屋", "厦门", 2, "王五", code, r);
		return r.await();
	}

	@Test
	public void registerWithCodeThenLogIn() {
		String code = askCode(NEW_PHONE, 0);
		Result registered = register(NEW_PHONE, "secret1", code);
		assertTrue(registered.success);

		Result login = login(String.valueOf(NEW_PHONE), "secret1");
		assertTrue(login.success);
		// registered.obj carries the new user id as a String, and after log in Web holds it as
		// gUserID.
		assertEquals(Integer.parseInt((String) registered.obj), Web.getgUserID());
		assertNull("a main account has no sub-account id", Web.getSubuuid());
	}

	@Test
	public void wrongPasswordGivesMinus3() {
		Result login = login(MERCHANT, "wrong");
		assertFalse(login.success);
		assertEquals(-3, login.state);
		// An account that was never registered gets the same -3 as a wrong password.
		assertEquals(-3, login("13999999999", "123456").state);
	}

	@Test
	public void staffLoginCarriesSubAccountAndPermissions() {
		assertTrue(login("13800000002", "123456").success);
		// A staff log in reports the merchant's id 1 as the user id and its own sub-account id 1.
		// It also fills a permission map keyed by string codes.
		assertEquals(1, Web.getgUserID());
		assertEquals(Long.valueOf(1), Web.getSubuuid());
		assertTrue(Web.getMaplist().containsKey("44"));
		assertFalse(Web.getMaplist().containsKey("62"));
	}

	@Test
	public void resetPasswordThenLogInWithNewOne() {
		String code = askCode(Long.parseLong(MERCHANT), 1);
		Result reset = new Result();
		new ResetPasswordUtil().resetPassword(Long.parseLong(MERCHANT), code, MD5.MD52String("newpass"), reset);
		assertTrue(reset.await().success);

		// After the reset, the old password fails with -3.
		assertEquals(-3, login(MERCHANT, "123456").state);
		assertTrue(login(MERCHANT, "newpass").success);
	}

	@Test
	public void wrongOrUsedCodeAndTakenAccountAreRefused() {
		String code = askCode(NEW_PHONE, 0);
		// Appending a digit makes the code wrong. The failed attempt does not use the code up, as
		// the next register shows.
		assertFalse(register(NEW_PHONE, "pw", code + "1").success);
		assertTrue(register(NEW_PHONE, "pw", code).success);
		assertFalse("a code works once", register(NEW_PHONE, "pw", code).success);

		Result taken = new Result();
		new ChcodeUtil().getChcode(Long.parseLong(MERCHANT), 0, Long.parseLong(MERCHANT) * 0xFFFFFFFFL, taken);
		// A phone that is already an account is refused a register code.
		assertFalse("a registered phone gets no register code", taken.await().success);

		Result reset = new Result();
		// No reset code was requested in this test, so the reset fails.
		new ResetPasswordUtil().resetPassword(Long.parseLong(MERCHANT), "000000", MD5.MD52String("x"), reset);
		assertFalse(reset.await().success);
	}
}
