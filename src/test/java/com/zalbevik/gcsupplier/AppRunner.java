package com.zalbevik.gcsupplier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Runs the program in Robolectric as its host: the stand-in backend on this machine, the launcher
 * activity that the manifest names, and each screen that the running screen starts.
 */
public class AppRunner {

	private static final String ANDROID = "http://schemas.android.com/apk/res/android";

	private static backend.BackendServer server;

	/** Starts the stand-in backend once and points the app at it through the setting. */
	public static backend.BackendServer startServer() throws java.io.IOException {
		// Started once per JVM; later calls return the same server.
		if (server == null) {
			// Port 0 lets the system choose a free port; the setting carries the real address to
			// the app.
			server = backend.BackendServer.start(0);
			System.setProperty("gcsupplier.server", server.getUrl());
		}
		return server;
	}

	/** The class name of the activity that the manifest marks as the launcher. */
	public static String launcherName() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Needed for getAttributeNS to find android:name.
		factory.setNamespaceAware(true);
		Element manifest = factory.newDocumentBuilder().parse(new File("src/main/AndroidManifest.xml")).getDocumentElement();
		NodeList activities = manifest.getElementsByTagName("activity");
		for (int i = 0; i < activities.getLength(); i++) {
			Element activity = (Element) activities.item(i);
			NodeList categories = activity.getElementsByTagName("category");
			for (int j = 0; j < categories.getLength(); j++) {
				if ("android.intent.category.LAUNCHER".equals(((Element) categories.item(j)).getAttributeNS(ANDROID, "name"))) {
					String name = activity.getAttributeNS(ANDROID, "name");
					// A name starting with "." is relative to the manifest package: ".Main" in
					// package "a.b" becomes "a.b.Main".
					return name.startsWith(".") ? manifest.getAttribute("package") + name : name;
				}
			}
		}
		// No launcher activity gives null, and launch then fails.
		return null;
	}

	/** Starts the launcher activity as Android would. */
	@SuppressWarnings("unchecked")
	public static Activity launch() throws Exception {
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launcherName());
		// setup takes the activity through create, start, resume and visible, as a real launch
		// would.
		return Robolectric.buildActivity(launcher, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	/** Runs the main looper and the app's background work until the condition holds. */
	public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			// idle runs the messages due now without moving the clock; background threads get time
			// during the sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			// The condition is checked before the deadline, so at least one check always runs and
			// a condition that holds at the deadline still counts.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interruption ends the wait as a failure.
				return false;
			}
		}
	}

	/** Lets the given time pass on the main looper (delayed messages run). */
	public static void pass(long millis) {
		// idleFor moves the looper clock forward, so delayed messages run without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The next screen that the program started, created and shown; null when none was started. */
	@SuppressWarnings("unchecked")
	public static Activity next() throws Exception {
		// The intent is taken off the queue, so each start is returned once.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// An implicit intent, such as one for ACTION_DIAL, is consumed and gives null.
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The texts of the visible views of a screen, one per line. */
	public static String texts(Activity activity) {
		StringBuilder out = new StringBuilder();
		collect(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Invisible or gone views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Texts come depth-first in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
