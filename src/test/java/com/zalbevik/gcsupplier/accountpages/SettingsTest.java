/*
 * Runs the settings screens directly with Robolectric and checks their visible effects. The first
 * test logs in, confirms both stored tokens are present and runs the version check. It then logs
 * out and expects the stored name, password and tokens emptied, the screen finishing and two
 * launches. The second writes a 5000-byte file into the image cache folder and checks the size
 * label. It then confirms the clearing dialog, checks that the folder is gone, and checks that a
 * second click shows no dialog. The third switches between the two show modes and checks which
 * tick is visible.
 */
package com.zalbevik.gcsupplier.accountpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.SetShowModeActivity;
import com.zalbevik.gcsupplier.account.activity.SettingHomeActivity;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.FileUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings (SettingHomeActivity, which no screen opens: started as the host would): logout, the image cache, the show mode. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void theVersionIsCheckedAndLogoutClearsTheStoredLogin() throws Exception {
		Users.logIn("13800000001", "123456");
		BaseShareference stored = new BaseShareference(MyApplication.getInstance());
		assertFalse(stored.getAccessToken().isEmpty());
		assertFalse(stored.getRefreshToken().isEmpty());
		SettingHomeActivity settings = Robolectric.buildActivity(SettingHomeActivity.class).setup().get();
		settings.findViewById(R.id.rl_version_update).performClick();
		assertTrue(AppRunner.runUntil(() -> "当前已经是最新版！！".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The checks below read state right after this click with no wait, so logout must take
		// effect synchronously.
		settings.findViewById(R.id.tv_zhangning_logout).performClick();

		assertFalse(MyApplication.getInstance().isLogin);
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		assertEquals("", stored.getUserName());
		assertEquals("", stored.getPassword());
		assertEquals("", stored.getAccessToken());
		assertEquals("", stored.getRefreshToken());
		assertTrue(settings.isFinishing());
		// The two launches are compared as a set, leaving their order open; each nextStarted call
		// takes one started activity.
		assertEquals(new HashSet<>(Arrays.asList(HomeActivity.class.getName(), UserLoginRegistActivity.class.getName())),
				new HashSet<>(Arrays.asList(PagesTest.nextStarted(), PagesTest.nextStarted())));
	}

	@Test
	public void theImageCacheIsMeasuredAndCleared() throws Exception {
		// Marks external storage mounted before the cache path is built and before the screen
		// measures it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cache = new File(FileUtil.getSDCardPath() + FileUtil.getCachePath() + "/imageloader/Cache");
		cache.mkdirs();
		// One file of 5000 zero bytes, so the cache has something to measure and clear.
		Files.write(new File(cache, "picture").toPath(), new byte[5000]);
		SettingHomeActivity settings = Robolectric.buildActivity(SettingHomeActivity.class).setup().get();
		TextView size = (TextView) settings.findViewById(R.id.tv_cache_size);
		// The expected label divides cache.length() by 1024 with integer division and wraps it as
		// "(NKB)"; a length of 5000 would show as (4KB).
		assertEquals("(" + cache.length() / 1024 + "KB)", size.getText().toString());

		settings.findViewById(R.id.rl_clear_cache).performClick();
		// Confirms the dialog that the clear click opened; clearing happens only after this
		// button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.pass(0);
		assertEquals("成功清除缓存！", ShadowToast.getTextOfLatestToast());
		assertEquals("(0KB)", size.getText().toString());
		// Clearing removes the folder itself, not only the file inside it.
		assertFalse(cache.exists());

		// nothing left to clear: no dialog
		ShadowAlertDialog.reset();
		// With the folder gone there is nothing to clear. The reset just before makes a null
		// latest dialog mean that this click showed none.
		settings.findViewById(R.id.rl_clear_cache).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theShowModeIsChosen() {
		SetShowModeActivity mode = Robolectric.buildActivity(SetShowModeActivity.class).setup().get();
		// The two modes exclude each other: each click shows its own tick and hides the other one.
		mode.findViewById(R.id.rl_subscribe_mode).performClick();
		assertEquals(View.VISIBLE, mode.findViewById(R.id.iv_subscribe_choose).getVisibility());
		assertEquals(View.GONE, mode.findViewById(R.id.iv_location_choose).getVisibility());
		mode.findViewById(R.id.rl_location_mode).performClick();
		assertEquals(View.VISIBLE, mode.findViewById(R.id.iv_location_choose).getVisibility());
		assertEquals(View.GONE, mode.findViewById(R.id.iv_subscribe_choose).getVisibility());
	}
}
