package com.zalbevik.gcsupplier;

import android.app.Activity;
import android.widget.EditText;

import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;

/**
 * Test steps shared by the job tests: reaching home from the start, and logging in as a user does,
 * through home's account button and the program's login screen.
 */
public class Users {

	/** Starts the program (server, launcher) and returns the home screen that the splash opens. */
	public static HomeActivity home() throws Exception {
		AppRunner.startServer();
		AppRunner.launch();
		// The splash must open home within 20 seconds. Another screen fails in waitFor, before the
		// cast.
		return (HomeActivity) waitFor(HomeActivity.class, 20000);
	}

	/**
	 * From the start, opens the login screen with home's account button, logs in with the phone and
	 * password, and returns the screen that the login opens: home, or for a user whose profile is
	 * still empty (13800000003) the profile form (AccountPerfectInfoActivity).
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T logIn(String phone, String password) throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.iv_home_account).performClick();
		// next gives the screen the click started. It must be the login screen.
		Activity login = AppRunner.next();
		if (!(login instanceof UserLoginRegistActivity)) {
			throw new AssertionError("home's account button opened " + login);
		}
		((EditText) login.findViewById(R.id.et_login_account)).setText(phone);
		((EditText) login.findViewById(R.id.et_login_userpassword)).setText(password);
		login.findViewById(R.id.btn_login_account).performClick();
		// Any screen is accepted here: the login opens home or the profile form, depending on the
		// user.
		Activity loggedIn = waitFor(Activity.class, 10000);
		// An opened screen does not prove a login; the application's flag does.
		if (!MyApplication.getInstance().isLogin) {
			throw new AssertionError("not logged in as " + phone);
		}
		// Unchecked cast: a caller expecting HomeActivity for a user who gets the form fails with
		// ClassCastException at its own assignment.
		return (T) loggedIn;
	}

	/** Lets the program run until it starts a screen of the type; fails when it starts another or none. */
	public static Activity waitFor(Class<? extends Activity> type, long timeoutMillis) throws Exception {
		// The arrays carry the lambda's results out, since it can only capture effectively final
		// locals.
		final Activity[] started = new Activity[1];
		final Exception[] failure = new Exception[1];
		AppRunner.runUntil(() -> {
			AppRunner.pass(500);
			try {
				started[0] = AppRunner.next();
			} catch (Exception e) {
				// A failure in next ends the wait at once and is rethrown below, unwrapped.
				failure[0] = e;
				return true;
			}
			return started[0] != null;
		}, timeoutMillis);
		if (failure[0] != null) {
			throw failure[0];
		}
		// On timeout started[0] is null and isInstance(null) is false, so no screen fails like a
		// wrong one.
		if (!type.isInstance(started[0])) {
			throw new AssertionError("expected " + type.getSimpleName() + ", the program showed " + started[0]);
		}
		return started[0];
	}
}
