/*
 * Robolectric tests of the account flows against the backend server that AppRunner runs. Each test
 * drives the real screens by typing into fields and clicking, and waits through AppRunner for
 * toasts or started screens. It then checks the application's login state and the server's user
 * store. The tests that register each use their own phone number.
 */
package com.zalbevik.gcsupplier.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.AccountHomeActivity;
import com.zalbevik.gcsupplier.account.activity.AccountPerfectInfoActivity;
import com.zalbevik.gcsupplier.account.activity.AccountRegistActivity;
import com.zalbevik.gcsupplier.account.activity.ForgetPasswordActivity;
import com.zalbevik.gcsupplier.account.activity.UserLoginActivity;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in, a refused login, registering with the server's SMS code, logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private backend.BackendServer server;

	@Before
	public void setUp() throws Exception {
		// startServer reuses any server that AppRunner already holds and sets the system property
		// from which the app reads the server address.
		server = AppRunner.startServer();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static boolean toastShown(String text) {
		// Runs the main looper for up to 10 seconds until the latest toast has this text, since
		// server replies arrive asynchronously; returns true once it appears.
		return AppRunner.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/** Home's account button when logged out: the login screen. */
	private static Activity loginScreen() throws Exception {
		HomeActivity home = Users.home();
		home.findViewById(R.id.iv_home_account).performClick();
		// next builds and shows the screen that the click started; the assertion fails if the
		// button opened anything else, or nothing.
		Activity login = AppRunner.next();
		assertTrue(login instanceof UserLoginRegistActivity);
		return login;
	}

	@Test
	public void logInWithAKnownUser() throws Exception {
		HomeActivity home = Users.logIn("13800000001", "123456");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// The access token kept by the app must map to this user in the server's store, which ties
		// the token to this account.
		JsonObject user = server.getStore().userByAccessToken(MyApplication.getInstance().access_token);
		assertEquals("10001", user.get("userId").getAsString());
		assertEquals("13800000001", MyApplication.getInstance().getUser_2().loginName);
		// Once the user is logged in, the same account button opens the account home instead of
		// the login screen.
		home.findViewById(R.id.iv_home_account).performClick();
		assertTrue(AppRunner.next() instanceof AccountHomeActivity);
	}

	@Test
	public void wrongOrMissingPasswordIsRefused() throws Exception {
		Activity login = loginScreen();
		type(login, R.id.et_login_account, "13800000001");
		login.findViewById(R.id.btn_login_account).performClick();
		// With no password, the toast is already there right after the click, so the check runs
		// before any server round trip.
		assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());

		type(login, R.id.et_login_userpassword, "654321");
		login.findViewById(R.id.btn_login_account).performClick();
		// A wrong password reaches the server, so the test waits for the toast.
		assertTrue(toastShown("用户名或密码错误"));
		assertFalse(MyApplication.getInstance().isLogin);
		assertNull(MyApplication.getInstance().access_token);
		// No screen was started, and the login screen stays open for another try.
		assertNull(AppRunner.next());
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerWithTheSmsCodeOnTheLoginScreen() throws Exception {
		String phone = "13912340405";
		Activity login = loginScreen();
		// Switches the login screen to its phone-and-code mode.
		login.findViewById(R.id.btn_goto_mobile).performClick();
		type(login, R.id.et_login_userphone, phone);
		login.findViewById(R.id.bt_verify_code).performClick();
		assertTrue(toastShown("验证码已发送"));
		// Reads the code that the server generated for this phone and purpose, as an SMS would
		// deliver it.
		String code = server.smsCode(phone, "login");
		assertNotNull(code);

		// Picks a six-digit code that surely differs from the real one: 000000, or 111111 when the
		// real code is 000000.
		type(login, R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
		login.findViewById(R.id.btn_login_mobile).performClick();
		assertTrue(toastShown("验证码不正确"));
		assertFalse(MyApplication.getInstance().isLogin);

		type(login, R.id.et_verify_code, code);
		login.findViewById(R.id.btn_login_mobile).performClick();
		// A phone new to the server is registered by the code login, and the app opens the profile
		// form for the new, empty account.
		assertTrue(Users.waitFor(AccountPerfectInfoActivity.class, 10000) != null);
		assertTrue(MyApplication.getInstance().isLogin);
		JsonObject user = server.getStore().userByAccessToken(MyApplication.getInstance().access_token);
		assertEquals(phone, user.get("userPhone").getAsString());
	}

	@Test
	public void registerWithPasswordAndSmsCode() throws Exception {
		String phone = "13912340406";
		// the program opens this login screen for logged-out users on the map and the project list
		Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.btn_regist).performClick();
		Activity regist = AppRunner.next();
		assertTrue(regist instanceof AccountRegistActivity);
		type(regist, R.id.et_regist_phone_number, phone);
		regist.findViewById(R.id.bt_regist_get_verification_code).performClick();
		// The code request is asynchronous, so the test waits until the server has recorded a
		// signup code.
		assertTrue(AppRunner.runUntil(() -> server.smsCode(phone, "signup") != null, 10000));

		type(regist, R.id.et_regist_input_getVerificationCode, server.smsCode(phone, "signup"));
		type(regist, R.id.et_regist_password, "pass1");
		regist.findViewById(R.id.tv_regist_commit).performClick();
		// pass1 is refused with an immediate toast, while pass1234 below is accepted.
		assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.et_regist_password, "pass1234");
		regist.findViewById(R.id.tv_regist_commit).performClick();
		assertTrue(toastShown("注册成功"));
		assertTrue(AppRunner.next() instanceof AccountPerfectInfoActivity);
		assertTrue(MyApplication.getInstance().isLogin);
		// The store keeps the password as typed, so the assertion compares it directly.
		assertEquals("pass1234", server.getStore().findUser(phone).get("password").getAsString());

		// the phone is taken now
		Activity again = Robolectric.buildActivity(AccountRegistActivity.class).setup().get();
		type(again, R.id.et_regist_phone_number, phone);
		again.findViewById(R.id.bt_regist_get_verification_code).performClick();
		// Asking for a code for a phone that now has an account is refused with the taken-number
		// toast.
		assertTrue(toastShown("此手机号已绑定其他账号,\n请用此手机号登录,\n或更换手机号"));
	}

	@Test
	public void resetAForgottenPasswordWithTheSmsCode() throws Exception {
		String phone = "13912340407";
		// Creates the user directly in the server's store, so the reset has an account to work on.
		server.getStore().createUser(phone, "old12345");
		Activity login = loginScreen();
		login.findViewById(R.id.btn_findpass).performClick();
		Activity forget = AppRunner.next();
		assertTrue(forget instanceof ForgetPasswordActivity);
		type(forget, R.id.et_regist_phone_number, "13912340499");
		forget.findViewById(R.id.bt_regist_get_verification_code).performClick();
		// A phone with no account gets an alert dialog offering registration, not a toast.
		assertTrue(AppRunner.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
		assertEquals("此手机号未注册，点击前去注册",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		type(forget, R.id.et_regist_phone_number, phone);
		forget.findViewById(R.id.bt_regist_get_verification_code).performClick();
		assertTrue(AppRunner.runUntil(() -> server.smsCode(phone, "reset") != null, 10000));
		type(forget, R.id.et_regist_input_getVerificationCode, server.smsCode(phone, "reset"));
		type(forget, R.id.et_regist_password, "new12345");
		type(forget, R.id.et_comfire_password, "new54321");
		forget.findViewById(R.id.tv_regist_commit).performClick();
		// The mismatch is reported at once, before any reset request.
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.et_comfire_password, "new12345");
		forget.findViewById(R.id.tv_regist_commit).performClick();
		assertTrue(toastShown("重置密码成功！"));
		// A successful reset closes the forgot-password screen and leaves the earlier login
		// screen.
		assertTrue(forget.isFinishing());

		// Logs in on that same login screen with the new password to confirm that the server
		// applied it.
		type(login, R.id.et_login_account, phone);
		type(login, R.id.et_login_userpassword, "new12345");
		login.findViewById(R.id.btn_login_account).performClick();
		// Any started screen is accepted, since where the login leads depends on the user's
		// profile.
		assertTrue(Users.waitFor(Activity.class, 10000) != null);
		assertTrue(MyApplication.getInstance().isLogin);
	}

	@Test
	public void logOut() throws Exception {
		HomeActivity home = Users.logIn("13800000002", "abc12345");
		home.findViewById(R.id.iv_home_account).performClick();
		Activity account = AppRunner.next();
		assertTrue(account instanceof AccountHomeActivity);
		account.findViewById(R.id.tv_zhangning_logout).performClick();
		// Logging out shows its toast at once, clears isLogin, closes the account home and opens
		// the login screen.
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertFalse(MyApplication.getInstance().isLogin);
		assertTrue(account.isFinishing());
		assertTrue(AppRunner.next() instanceof UserLoginRegistActivity);
		// Home's account button opens the login screen again, as it does for a logged-out user.
		home.findViewById(R.id.iv_home_account).performClick();
		assertTrue(AppRunner.next() instanceof UserLoginRegistActivity);
	}
}
