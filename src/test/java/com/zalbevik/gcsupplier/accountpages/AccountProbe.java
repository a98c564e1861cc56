package com.zalbevik.gcsupplier.accountpages;

import android.app.Activity;

import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scratch probe (removed at the end). */
@RunWith(RobolectricTestRunner.class)
public class AccountProbe {
	@Test
	public void probe() throws Exception {
		HomeActivity home = Users.logIn("13800000001", "123456");
		home.findViewById(R.id.iv_home_account).performClick();
		Activity account = AppRunner.next();
		AppRunner.runUntil(() -> false, 3000);
		System.out.println("== " + account);
		System.out.print(AppRunner.texts(account));
		int[] ids = { R.id.rl_account_setting, R.id.rl_account_message, R.id.rl_account_recently_viewed,
				R.id.rl_account_modify_password, R.id.rl_account_feedback, R.id.rl_account_business_cooperation,
				R.id.rl_about_me, R.id.rl_account_business };
		for (int id : ids) {
			try {
				account.findViewById(id).performClick();
				Activity next = AppRunner.next();
				AppRunner.runUntil(() -> false, 2000);
				System.out.println("== " + next);
				if (next != null) System.out.print(AppRunner.texts(next));
			} catch (Throwable t) {
				System.out.println("!! " + t);
				t.printStackTrace(System.out);
			}
		}
	}
}
