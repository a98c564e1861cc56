/*
 * Opens the sign screen directly, with the extras the project page passes, for a logged-in user,
 * and checks that one sign-in adds one record. The record count is taken before the commit, and
 * the test waits until it grows by exactly one. The newest record, at position 0, must carry the
 * project name and remark, and a tap on its project name must request the project page for the
 * same number.
 */
package com.zalbevik.gcsupplier.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.MySignActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Signing in at a project, as the project page opens the sign screen for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class MySignTest {

	@Test
	public void aSignInShowsInTheUsersRecords() throws Exception {
		Users.logIn("13800000002", "abc12345");
		Bundle extras = new Bundle();
		extras.putString("projectName", "北京丰台区国际酒店项目");
		extras.putString("projectId", "30003");
		extras.putString("projectNumber", "P30003");
		extras.putInt("channel", 1);
		extras.putString("distance", "1350");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySignActivity.class).putExtras(extras);
		Activity sign = Robolectric.buildActivity(MySignActivity.class, intent).setup().get();
		// The distance extra "1350" is shown as "1.4公里", that is 1.35 shown with one decimal.
		assertTrue(AppRunner.texts(sign).contains("1.4公里"));
		ListView records = (ListView) sign.findViewById(R.id.lv_sign_record);
		// The wait's result is ignored, so the adapter may still be null; the next line then
		// counts zero records.
		AppRunner.runUntil(() -> records.getAdapter() != null, 3000);
		int before = records.getAdapter() == null ? 0 : records.getAdapter().getCount();

		((EditText) sign.findViewById(R.id.et_sign_remark)).setText("到现场看了主体结构");
		sign.findViewById(R.id.tv_sign_commit).performClick();
		// The adapter is null-checked again because the count is read while loading may still be
		// under way.
		assertTrue(AppRunner.runUntil(() -> records.getAdapter() != null && records.getAdapter().getCount() == before + 1, 10000));
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		// A successful sign-in empties the remark box.
		assertEquals("", ((EditText) sign.findViewById(R.id.et_sign_remark)).getText().toString());
		// The newest record is built by the adapter at position 0 with no recycled view, so its
		// fields can be read directly.
		android.view.View newest = records.getAdapter().getView(0, null, records);
		assertEquals("北京丰台区国际酒店项目", ((TextView) newest.findViewById(R.id.sign_record_project_view)).getText().toString());
		assertEquals("到现场看了主体结构", ((TextView) newest.findViewById(R.id.sign_record_remark_view)).getText().toString());

		newest.findViewById(R.id.sign_record_project_view).performClick();
		// Only the start request is inspected, to check the target class and the project number.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProjectInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("P30003", opened.getStringExtra("projectNumber"));
	}
}
