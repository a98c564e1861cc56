package com.zalbevik.gcsupplier;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): the stand-in backend, then the application and the launcher that
 * the manifest names, in Robolectric; prints each screen shown and the texts of its views.
 * Run alone with -Dtest=StartApp; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("backend: " + AppRunner.startServer().getUrl());
		String launcher = AppRunner.launcherName();
		try {
			// The launcher class is looked up first, so that a missing one is reported and the run
			// ends without failing.
			Class.forName(launcher);
		} catch (ClassNotFoundException e) {
			System.out.println("The launcher " + launcher + " is not in the build yet.");
			return;
		}
		Activity screen = AppRunner.launch();
		// Each screen gets start.seconds (default 10) to open the next. For example,
		// -Dstart.seconds=30 waits 30000 ms.
		long seconds = Long.getLong("start.seconds", 10);
		// At most five screens are printed. The walk ends early when no screen opens within the
		// wait.
		for (int step = 0; screen != null && step < 5; step++) {
			System.out.println("== screen: " + screen.getClass().getName());
			System.out.print(AppRunner.texts(screen));
			final Activity[] started = new Activity[1];
			AppRunner.runUntil(() -> {
				AppRunner.pass(500);
				try {
					started[0] = AppRunner.next();
				} catch (Exception e) {
					// Wrapped because the lambda cannot throw next's checked exception.
					throw new RuntimeException(e);
				}
				return started[0] != null;
			}, seconds * 1000);
			screen = started[0];
		}
	}
}
