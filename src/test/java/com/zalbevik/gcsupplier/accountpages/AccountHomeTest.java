/*
 * Drives account home through Robolectric against the backend that setUp starts, logging users in
 * and reading the texts the screen shows. openAccountHome logs in, clicks home's account button
 * and waits for the account screen. text reads a TextView, and MessagesTest and PagesTest reuse
 * both helpers. Counts, user type and rights load after a screen opens, so checks on them poll
 * with AppRunner.runUntil for up to 5000 ms. The cache test writes a list cache file before
 * opening the screen, so its size is measured at start, then clears it through the confirm dialog.
 */
package com.zalbevik.gcsupplier.accountpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.widget.TextView;

import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.AccountHomeActivity;
import com.zalbevik.gcsupplier.account.activity.MyAccountActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.beans.ProjectResult;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.FileUtil;
import com.zalbevik.gcsupplier.util.MD5Utils;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Account home: the user's info, unread messages, business count, cache size (logging out: account/AccountTest). */
@RunWith(RobolectricTestRunner.class)
public class AccountHomeTest {

	/**
	 * The backend is started before each test, so every login below reaches a running server.
	 */
	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
	}

	/** Logs in and opens account home with home's account button. */
	static AccountHomeActivity openAccountHome(String phone, String password) throws Exception {
		HomeActivity home = Users.logIn(phone, password);
		home.findViewById(R.id.iv_home_account).performClick();
		// waitFor returns the screen once it has started, within 5000 ms; the cast holds because
		// it waits for that same class.
		return (AccountHomeActivity) Users.waitFor(AccountHomeActivity.class, 5000);
	}

	/**
	 * The view must be a TextView or the cast throws; the text is turned into a plain String for
	 * comparison.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCooperativeUsersInfoAndCounts() throws Exception {
		AccountHomeActivity account = openAccountHome("13800000004", "666666");
		// Both counts arrive after the screen opens, so they are polled together; if they are not
		// there within 5000 ms, runUntil's false fails the assertion.
		assertTrue(AppRunner.runUntil(() -> text(account, R.id.tv_account_message_count).equals("2")
				&& text(account, R.id.tv_account_bussiness_count).equals("3"), 5000));
		assertEquals("13800000004", text(account, R.id.tv_account_name));
		assertEquals("合作供应商", text(account, R.id.tv_account_type));
		// Nothing was cached in this test, so the size reads zero.
		assertEquals("(0KB)", text(account, R.id.tv_cache_size));
		account.findViewById(R.id.rl_version_update).performClick();
		assertTrue(AppRunner.runUntil(() -> "当前已经是最新版！！".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	/** The project list's cache, written as its list screen does (a screen that nothing reachable opens). */
	@Test
	public void theCachedListIsMeasuredAndCleared() throws Exception {
		// External storage is marked mounted because the cache file is written and then looked up
		// under the SD-card path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ProjectResult cached = new ProjectResult();
		// 1000 copies of a two-character string give 2000 characters, enough to take the written
		// file past 1024 bytes.
		cached.content = "项目".repeat(1000);
		FileUtil.writeObj(cached, FileUtil.getCachePath(), UriUtil.getUriBase());
		// The path repeats how the cache file is named: the SD-card path, then the cache path,
		// then the MD5 of the base URI the write was keyed by.
		File file = new File(FileUtil.getSDCardPath() + FileUtil.getCachePath() + MD5Utils.MD5(UriUtil.getUriBase()));
		AccountHomeActivity account = openAccountHome("13800000001", "123456");
		// The shown size is the file length integer-divided by 1024, in brackets, so a 2500-byte
		// file reads "(2KB)".
		assertEquals("(" + file.length() / 1024 + "KB)", text(account, R.id.tv_cache_size));
		// At least 1 KB makes the later drop to "(0KB)" a visible change and not a value that was
		// already zero.
		assertTrue(file.length() >= 1024);

		account.findViewById(R.id.rl_clear_cache).performClick();
		// The clear runs from the positive button of the latest dialog, which the row's click has
		// just opened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.pass(0);
		assertEquals("成功清除缓存！", ShadowToast.getTextOfLatestToast());
		assertEquals("(0KB)", text(account, R.id.tv_cache_size));
		assertFalse(file.exists());
	}

	@Test
	public void myAccountShowsTheUserTypeAndRights() throws Exception {
		Users.logIn("13800000004", "666666");
		// opened by the web pages' "my rights" and after a purchase
		MyAccountActivity mine = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		assertEquals("13800000004", text(mine, R.id.tv_my_account_phone));
		// The type and the rights count load after setup, so both are polled until they match.
		assertTrue(AppRunner.runUntil(() -> text(mine, R.id.tv_my_account_type).equals("合作供应商")
				&& text(mine, R.id.tv_account_show_more).equals("全部0条"), 5000));
	}

	@Test
	public void aNonCooperativeUserSeesNoCounts() throws Exception {
		AccountHomeActivity account = openAccountHome("13800000001", "123456");
		// For this user the business count loads as "0"; it is polled because it arrives after the
		// screen opens.
		assertTrue(AppRunner.runUntil(() -> text(account, R.id.tv_account_bussiness_count).equals("0"), 5000));
		assertEquals("非合作供应商", text(account, R.id.tv_account_type));
		assertEquals("13800000001", text(account, R.id.tv_account_name));
	}
}
