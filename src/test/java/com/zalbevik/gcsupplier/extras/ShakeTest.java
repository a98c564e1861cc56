/*
 * Robolectric tests for ShakeActivity. A shadow accelerometer is registered so that events sent
 * through the sensor shadow reach the screen's listener. shake sends two readings far enough apart
 * in value, and prize advances time until a prize dialog with a new message is showing. open
 * stores a latitude and longitude before building the screen. The tests follow the server's
 * sequence of draws for a visitor near projects and for a cooperative user, per its test name, far
 * from them.
 */
package com.zalbevik.gcsupplier.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.MyBusinessActivity;
import com.zalbevik.gcsupplier.activitys.NewNearProjectActivity;
import com.zalbevik.gcsupplier.activitys.ShakeActivity;
import com.zalbevik.gcsupplier.activitys.StoreActivity;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.widget.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** Shake to win: a shake of the phone asks the server's draw, and the prize's link opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

	private SensorManager sensors;

	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Without this sensor, getDefaultSensor below would return null.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Two accelerometer readings 0.1 s apart that differ by more than the shake threshold. */
	private void shake() throws InterruptedException {
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0, 0, 9 }).build());
		// Sleeping 110 ms guarantees at least the 0.1 s of real time between the two readings.
		Thread.sleep(110);
		// Each axis rises by 60 over the first reading.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 60, 60, 69 }).build());
	}

	/** Lets the hand animation end and the draw come back; the prize dialog then showing. */
	private static Dialog prize(String previous) {
		// Each poll advances 100 ms so the animation and the draw can progress. The message must
		// differ from the previous one, so a dialog left from the last draw is not mistaken for
		// the new one.
		AppRunner.runUntil(() -> {
			AppRunner.pass(100);
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_shake_message1) != null
					&& !message(dialog).equals(previous);
		}, 8000);
		return ShadowDialog.getLatestDialog();
	}

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.tv_shake_message1)).getText().toString();
	}

	private static ShakeActivity open(double latitude, double longitude) {
		StaticValue.setLatitude(latitude);
		StaticValue.setLongitude(longitude);
		return Robolectric.buildActivity(ShakeActivity.class).setup().get();
	}

	@Test
	public void aShakeDuringTheDrawGetsTheNextPrizeInTheOneDialogAndNearProjectsOpenTheirList() throws Exception {
		open(39.9050, 116.4080);
		shake();
		// the hand animation ends and the draw is sent; shaken again before its answer is handled
		AppRunner.runUntil(() -> {
			AppRunner.pass(16);
			return ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing();
		}, 5000);
		// This second shake arrives while the first draw is still pending.
		shake();
		Dialog last = prize("");
		AppRunner.runUntil(() -> {
			AppRunner.pass(100);
			return message(ShadowDialog.getLatestDialog()).startsWith("很遗憾");
		}, 8000);
		last = ShadowDialog.getLatestDialog();
		assertEquals("很遗憾，什么也没摇到，再摇一次试试吧", message(last));
		assertEquals(View.GONE, last.findViewById(R.id.tv_looklook).getVisibility());
		// Although two draws ran, only one prize dialog is showing.
		assertEquals(1, ShadowDialog.getShownDialogs().stream()
				.filter(d -> d.isShowing() && d.findViewById(R.id.tv_shake_message1) != null).count());
		last.findViewById(R.id.btn_shake_close).performClick();
		// shaking, off while a prize dialog is open, comes back once the dialog is closed
		AppRunner.pass(100);

		// the draw goes round: the projects near this place again
		shake();
		// Passing the last message keeps the closed dialog's text from satisfying the wait.
		Dialog near = prize(message(last));
		assertEquals("恭喜您！您附近20公里内有14个在建项目", message(near));
		near.findViewById(R.id.tv_looklook).performClick();
		Activity list = AppRunner.next();
		assertTrue(list instanceof NewNearProjectActivity);
		// The distance extra is 20, matching the 20 km named in the message.
		assertEquals(20.0, list.getIntent().getDoubleExtra("distance", 0), 0);
		assertFalse(near.isShowing());
	}

	@Test
	public void aCooperativeUserFarFromProjectsWinsBusinessThenStorePromotion() throws Exception {
		String phone = "13600001111";
		JsonObject user = AppRunner.startServer().getStore().findUser(phone);
		// The user is created only when the store lacks it, and is marked cooperative.
		if (user == null) {
			user = AppRunner.startServer().getStore().createUser(phone, "shake1");
			user.addProperty("cooperative", true);
		}
		Users.logIn(phone, "shake1");
		// Drains the screens that signing in started, so the next calls return only the screens
		// the prize links open.
		while (AppRunner.next() != null) {
		}
		open(45.0, 90.0);
		shake();
		Dialog business = prize("");
		assertEquals("恭喜您摇到一条商机，快去我的商机看看吧", message(business));
		business.findViewById(R.id.tv_looklook).performClick();
		assertTrue(AppRunner.next() instanceof MyBusinessActivity);
		shake();
		Dialog store = prize(message(business));
		assertEquals("恭喜您摇到店铺推广机会，快去完善您的店铺吧", message(store));
		store.findViewById(R.id.tv_looklook).performClick();
		assertTrue(AppRunner.next() instanceof StoreActivity);
	}
}
