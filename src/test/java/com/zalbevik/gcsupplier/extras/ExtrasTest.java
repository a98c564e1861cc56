/*
 * Exercises three extras against the test server: the invited-friends screen reached through the
 * account and about screens, the usage record the server keeps for that visit, and the version
 * update from its offer through UpdateService's download. Background work is awaited with
 * AppRunner.runUntil. The server's records are read back through logged, which parses
 * AppRunner.startServer().usageLog(). The update test first checks that a home screen at the
 * current version shows no offer. It then lowers the package's version name and sets isUpdateShow
 * before building a second HomeActivity, and expects only that one to offer.
 */
package com.zalbevik.gcsupplier.extras;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.AboutUsActivity;
import com.zalbevik.gcsupplier.account.activity.AccountHomeActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.InviteFriendsActivity;
import com.zalbevik.gcsupplier.service.UpdateService;
import com.zalbevik.gcsupplier.util.FileUtil;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Invitations, the version update and its download, and the usage log. */
@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
	}

	@Test
	public void theInvitedFriendsAreListedWithTheirPhonesMaskedAndTheVisitIsLogged() throws Exception {
		HomeActivity home = Users.logIn("13800000002", "abc12345");
		home.findViewById(R.id.iv_home_account).performClick();
		// Users.waitFor waits up to 5000 ms for the account screen. AppRunner.next hands over each
		// following screen once the row before it is clicked.
		AccountHomeActivity account = (AccountHomeActivity) Users.waitFor(AccountHomeActivity.class, 5000);
		account.findViewById(R.id.rl_about_me).performClick();
		AboutUsActivity about = (AboutUsActivity) AppRunner.next();
		about.findViewById(R.id.fl_about_home).performClick();
		InviteFriendsActivity invite = (InviteFriendsActivity) AppRunner.next();
		ListView friends = (ListView) invite.findViewById(R.id.lv_invite_friends);
		// The adapter is only set once the friends request has been answered, so its presence
		// marks the load.
		assertTrue(AppRunner.runUntil(() -> friends.getAdapter() != null, 5000));
		// Checked before the equality so that it cannot pass with two empty strings.
		assertFalse(MyApplication.getInstance().inviteCodes.isEmpty());
		assertEquals(MyApplication.getInstance().inviteCodes, ((TextView) invite.findViewById(R.id.tv_invite_code)).getText().toString());
		// Each row's three texts are joined by spaces and the row ends with a newline, so the two
		// friends give the expected two-line string with masked phones.
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < friends.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter bind a fresh row for each position.
			View row = friends.getAdapter().getView(i, null, friends);
			for (int id : new int[] { R.id.tel, R.id.register, R.id.login }) {
				rows.append(((TextView) row.findViewById(id)).getText()).append(' ');
			}
			rows.append('\n');
		}
		assertEquals("139****2222 已注册 已登录 \n139****1234 已注册 未登录 \n", rows.toString());

		// the tap on "invite friends" went to the usage log at the server, with the user's id
		assertTrue(AppRunner.runUntil(() -> logged("4048") != null, 5000));
		// The record's gid must be the logged-in user's id, tying the log entry to this visit.
		assertEquals(MyApplication.getInstance().getUser_2().userId, logged("4048").get("gid").getAsString());
		assertEquals(2, logged("4048").get("utype").getAsInt());
	}

	/** The last usage record the server keeps for the function code, or null. */
	private static JsonObject logged(String fncode) {
		// Every record is scanned and a later match overwrites an earlier one, so the last match
		// in the server's order is returned, or null when there is none.
		JsonObject found = null;
		try {
			for (JsonElement record : JsonParser.parseString(AppRunner.startServer().usageLog()).getAsJsonArray()) {
				if (record.getAsJsonObject().get("fncode").getAsString().equals(fncode)) {
					found = record.getAsJsonObject();
				}
			}
		} catch (java.io.IOException e) {
			// The IOException is rethrown unchecked so that the runUntil lambdas can call logged.
			throw new AssertionError(e);
		}
		return found;
	}

	@Test
	public void anOlderAppIsOfferedTheUpdateAndDownloadsItFromTheServer() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// the same version as the server's latest: no offer
		Users.home();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Setting "6.1.0" on the shadow package info makes the installed version older than the
		// server's latest.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "6.1.0";
		MyApplication.getInstance().isUpdateShow = true;
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertTrue(AppRunner.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，建议立即更新。", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Gives the click's handlers 100 ms to start the service before the queue is read.
		AppRunner.pass(100);
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		// The download URL is the server's own URL plus the APK path, passed in the "Key_Down_Url"
		// extra.
		assertEquals(AppRunner.startServer().getUrl() + "/download/gcsupplier-6.2.0.1.apk", start.getStringExtra("Key_Down_Url"));

		// Reports external storage as mounted so that the service has somewhere to write the APK.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create().get();
		// buildService(...).create() does not deliver the start intent, so onStartCommand is
		// called by hand with it.
		service.onStartCommand(start, 0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service stopping itself marks the end of the download, which is allowed up to 10
		// seconds.
		assertTrue(AppRunner.runUntil(() -> shadowOf(service).isStoppedBySelf(), 10000));
		assertEquals("下载完成，点击安装", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
		byte[] apk = Files.readAllBytes(FileUtil.updateFile.toPath());
		// The downloaded file must be the server's 65536 bytes, and its first 20 bytes must read
		// as the version banner.
		assertEquals(65536, apk.length);
		assertTrue(new String(apk, 0, 20, "UTF-8").startsWith("GC Supplier 6.2.0.1"));
	}
}
