/*
 * Runs the program from launch through the splash screen, under splash settings held by the test
 * server: seconds and link. setUp keeps the splash as the server was seeded with it. tearDown puts
 * that splash back and points the gcsupplier.server property at the server again. A helper
 * launches the program and treats the go button gaining a click listener as the sign that the
 * server's answer arrived. The tests move the clock with AppRunner.pass and take opened screens
 * from AppRunner.next, expecting null when nothing has opened.
 */
package com.zalbevik.gcsupplier.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.SplashActivity;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.WebViewCopyActivity;
import com.zalbevik.gcsupplier.util.BaseShareference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start, from the launcher's splash screen to home, and the splash rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private backend.BackendServer server;
	/**
	 * The seeded splash. setSplash deep-copies it, so this field stays unchanged for tearDown to
	 * restore.
	 */
	private JsonObject seedSplash;

	@Before
	public void setUp() throws Exception {
		server = AppRunner.startServer();
		seedSplash = server.getStore().splash();
	}

	@After
	public void tearDown() {
		server.getStore().setSplash(seedSplash);
		// Resets the address that the failed-request test points at an unreachable port.
		System.setProperty("gcsupplier.server", server.getUrl());
	}

	/** Launches the program and runs it until the splash has the server's answer (its picture shown). */
	private Activity launchAndShowPicture() throws Exception {
		Activity splash = AppRunner.launch();
		assertTrue(splash instanceof SplashActivity);
		View go = splash.findViewById(R.id.btn_go);
		// Waits up to 10 seconds for the listener that comes with the picture.
		assertTrue(AppRunner.runUntil(go::hasOnClickListeners, 10000));
		return splash;
	}

	private void setSplash(String seconds, String link) {
		JsonObject splash = seedSplash.deepCopy();
		splash.addProperty("seconds", seconds);
		splash.addProperty("link", link);
		server.getStore().setSplash(splash);
	}

	@Test
	public void startShowsTheSplashForItsTimeThenHome() throws Exception {
		Activity splash = launchAndShowPicture();
		// the server's 3 seconds after 2 s of the picture
		AppRunner.pass(4900);
		// At 4900 ms, short of 2 + 3 seconds, nothing has opened. Another 200 ms passes the 5000
		// ms mark, and home opens.
		assertNull(AppRunner.next());
		AppRunner.pass(200);
		Activity home = AppRunner.next();
		assertTrue(home instanceof HomeActivity);
		assertTrue(splash.isFinishing());
		String texts = AppRunner.texts(home);
		// The home's texts serve as the failure message, so a failure shows what home displayed.
		assertTrue(texts, texts.contains("项目") && texts.contains("订阅") && texts.contains("收藏"));
	}

	@Test
	public void zeroTimeGoesStraightHome() throws Exception {
		setSplash("0", "");
		Activity splash = AppRunner.launch();
		// With zero seconds the splash finishes without the test moving the clock.
		assertTrue(AppRunner.runUntil(splash::isFinishing, 10000));
		assertTrue(AppRunner.next() instanceof HomeActivity);
	}

	@Test
	public void failedRequestGoesHomeWithoutTheSplashTime() throws Exception {
		// Port 1 on the loopback address makes the splash request fail. tearDown restores the
		// server address afterwards.
		System.setProperty("gcsupplier.server", "http://127.0.0.1:1");
		Activity splash = AppRunner.launch();
		assertTrue(AppRunner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
		// After the failure toast the go button stays hidden, and home opens once about 2 seconds
		// have passed.
		assertEquals(View.GONE, splash.findViewById(R.id.btn_go).getVisibility());
		AppRunner.pass(2100);
		Activity home = AppRunner.next();
		assertTrue(home instanceof HomeActivity);
	}

	@Test
	public void goButtonGoesHomeAndStopsTheTimer() throws Exception {
		setSplash("3", "/html5/app/page/serviceIntroduction");
		Activity splash = launchAndShowPicture();
		View go = splash.findViewById(R.id.btn_go);
		assertEquals(View.VISIBLE, go.getVisibility());
		go.performClick();
		assertTrue(AppRunner.next() instanceof HomeActivity);
		AppRunner.pass(6000);
		// 6000 ms outlasts the full 2 + 3 second splash time, so any timer still running would
		// have opened home a second time.
		assertNull("the timer must not open home again", AppRunner.next());
	}

	@Test
	public void tappingALinkedPictureOpensTheLinkForAStoredLoginElseHomeAndLogin() throws Exception {
		setSplash("3", "/html5/app/page/serviceIntroduction?from=*");
		Activity splash = launchAndShowPicture();
		splash.findViewById(R.id.iv_splash1).performClick();
		// the login screen on top of home (next() gives the latest started first)
		assertTrue(AppRunner.next() instanceof UserLoginRegistActivity);
		assertTrue(AppRunner.next() instanceof HomeActivity);

		// A stored user name and password make the next picture tap log in and open the link, in
		// place of the login screen.
		BaseShareference stored = new BaseShareference(RuntimeEnvironment.getApplication());
		stored.setUserName("13800000001");
		stored.setPassword("123456");
		splash = launchAndShowPicture();
		splash.findViewById(R.id.iv_splash1).performClick();
		// Waits up to 10 seconds for the web screen to start.
		Activity web = Users.waitFor(WebViewCopyActivity.class, 10000);
		assertTrue(MyApplication.getInstance().isLogin);
		assertEquals(server.getUrl() + "/html5/app/page/serviceIntroduction?from=android_new",
				web.getIntent().getStringExtra("Key_activity_Url"));
	}
}
