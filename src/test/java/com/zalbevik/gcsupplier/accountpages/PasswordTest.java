/*
 * Drives the password change screens through their views against the test server, and reads each
 * outcome from the latest toast, the screen's finishing state and the login flag. fill types all
 * three fields and clicks confirm, so each call is one submission. The first test chains four
 * steps: a rejected change, an accepted change, a fresh login with the new password, and a second
 * change screen whose final password is read from the server's store. The second test submits
 * seven malformed forms to one screen and expects each to be stopped locally with its own toast.
 */
package com.zalbevik.gcsupplier.accountpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.AccountHomeActivity;
import com.zalbevik.gcsupplier.account.activity.ModifyPasswordActivity;
import com.zalbevik.gcsupplier.account.activity.ModifyPasswordActivityCopy;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Changing the password: the old one is checked by the server, the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
	}

	/**
	 * Reuses one screen for several submissions; the fields are overwritten rather than cleared,
	 * so each call sets all three before the click.
	 */
	static void fill(Activity screen, String old, String changed, String repeated) {
		((EditText) screen.findViewById(R.id.et_old_password)).setText(old);
		((EditText) screen.findViewById(R.id.et_new_password)).setText(changed);
		((EditText) screen.findViewById(R.id.et_comfirm_password)).setText(repeated);
		screen.findViewById(R.id.tv_password_confirm).performClick();
	}

	@Test
	public void theServerChecksTheOldPasswordAndTheNewOneLogsIn() throws Exception {
		AccountHomeActivity account = AccountHomeTest.openAccountHome("13800000004", "666666");
		account.findViewById(R.id.rl_account_modify_password).performClick();
		Activity password = Users.waitFor(ModifyPasswordActivity.class, 5000);

		fill(password, "000000", "666777", "666777");
		// The old password 000000 does not match the real 666666. The server's rejection comes
		// back later, so the toast is polled for up to 5000 ms instead of being read at once.
		assertTrue(AppRunner.runUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(password.isFinishing());

		fill(password, "666666", "666777", "666777");
		// Success finishes the screen and clears the login flag, so the new password has to be
		// proven by a full login below.
		assertTrue(AppRunner.runUntil(password::isFinishing, 5000));
		assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		assertFalse(MyApplication.getInstance().isLogin);

		Activity login = Users.waitFor(UserLoginRegistActivity.class, 5000);
		((EditText) login.findViewById(R.id.et_login_account)).setText("13800000004");
		((EditText) login.findViewById(R.id.et_login_userpassword)).setText("666777");
		login.findViewById(R.id.btn_login_account).performClick();
		// Reaching home after login is given 10000 ms, twice the wait of the other steps.
		Users.waitFor(HomeActivity.class, 10000);
		assertTrue(MyApplication.getInstance().isLogin);

		// the account service's own password call (cloud/MidifyPasswordUtil) checks the old one too
		Activity copy = Robolectric.buildActivity(ModifyPasswordActivityCopy.class).setup().get();
		// The password is now 666777, so offering 666666 as the old one must fail on this screen
		// too.
		fill(copy, "666666", "888999", "888999");
		assertTrue(AppRunner.runUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
		fill(copy, "666777", "888999", "888999");
		assertTrue(AppRunner.runUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The store reached through startServer() must hold 888999, the last password accepted.
		assertEquals("888999", AppRunner.startServer().getStore().findUser("13800000004").get("password").getAsString());
	}

	@Test
	public void theFormIsCheckedBeforeItIsSent() throws Exception {
		AppRunner.startServer();
		Activity password = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		// Each row holds old, new, repeated and the expected toast. Lengths 5 and 17 sit just
		// outside the accepted 6 to 16, and the last row reuses the current password 666666 as the
		// new one.
		String[][] cases = { { "", "666777", "666777", "请输入原始密码" }, { "666666", "", "666777", "请输入新密码" },
				{ "666666", "666777", "", "请输入确认密码" }, { "666666", "12345", "12345", "请输入6—16位密码" },
				{ "666666", "12345678901234567", "12345678901234567", "请输入6—16位密码" },
				{ "666666", "666777", "666778", "两次密码不一致" }, { "666666", "666666", "666666", "新密码和当前账户密码相同！" } };
		for (String[] form : cases) {
			fill(password, form[0], form[1], form[2]);
			// The toast is read straight after the click with no wait, so each check must fire
			// before any request is sent.
			assertEquals(form[3], ShadowToast.getTextOfLatestToast());
		}
		// None of the seven cases may close the screen.
		assertFalse(password.isFinishing());
	}
}
