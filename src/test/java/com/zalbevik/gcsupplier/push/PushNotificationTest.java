/*
 * Drives the program's push handling with broadcasts shaped like the push service's, then checks
 * through AppRunner.next which screen, if any, the program started. Each test starts the server
 * first, and push() sends one broadcast and drains the main looper before returning. A
 * notification that is only received starts nothing. An opened one starts SplashActivity, whether
 * its extra fields carry a message type and project or are an empty JSON object.
 */
package com.zalbevik.gcsupplier.push;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** A push notification that the user taps opens the program at its start; one only received opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
	}

	/** Broadcasts a push as the push service does: to this package, with the message's extra fields. */
	private void push(String action, String extra) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(action);
		// The category and the explicit package both name this program's package, so the broadcast
		// is delivered only to receivers inside it.
		intent.addCategory(app.getPackageName());
		intent.setPackage(app.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_MSG_ID, "1001");
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		app.sendBroadcast(intent);
		// Draining the main looper runs the receivers, and any activity start they make, before
		// the caller asks AppRunner.next.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tappedNotificationOpensTheProgram() throws Exception {
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{}");
		// A received notification must leave no started screen behind.
		assertNull(AppRunner.next());

		push(JPushInterface.ACTION_NOTIFICATION_OPENED,
				"{\"messageTypeID\":\"366\",\"projectNumber\":\"P0001\",\"projectName\":\"北京大厦\"}");
		Activity screen = AppRunner.next();
		assertTrue(String.valueOf(screen), screen instanceof SplashActivity);

		// Empty extra fields still open SplashActivity, so the payload does not decide the first
		// screen.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{}");
		assertTrue(AppRunner.next() instanceof SplashActivity);
	}
}
