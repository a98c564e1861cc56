package com.zalbevik.gcsupplier.search;

import static com.zalbevik.gcsupplier.search.SearchSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.contact.ContactDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A contact's numbers: masked with a prompt for a guest or a user without access to the province, in
 * full with the call and save actions for a user who bought it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAccessTest {

	/**
	 * Kept so giveAccessBack can put the stored user's access back after the test.
	 */
	private JsonObject user;
	private JsonElement accessBefore;

	/** The user's access as it was before the test gave its own. */
	@After
	public void giveAccessBack() {
		// Null in a test that did not touch a user, such as the guest's.
		if (user != null) {
			user.remove("accessAreas");
			// A user who had no access before is left without any.
			if (accessBefore != null) {
				user.add("accessAreas", accessBefore);
			}
		}
	}

	/** What the contact's detail shows: its texts and the rows of its details. */
	private static String shown(Activity contact) {
		return AppRunner.texts(contact) + SearchSteps.rowTexts((ListView) contact.findViewById(R.id.contact_lv));
	}

	/** The contact's detail as the project's contacts and the contact lists open it; waits for its rows. */
	private static Activity contact(String contactId) {
		Bundle extras = new Bundle();
		extras.putString("contactId", contactId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class).putExtras(extras);
		// setup() runs the whole start lifecycle, as when another screen opens the detail.
		Activity contact = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
		ListView rows = (ListView) contact.findViewById(R.id.contact_lv);
		// Rows are read only after the list has its adapter.
		assertTrue(AppRunner.runUntil(() -> rows.getAdapter() != null, 10000));
		return contact;
	}

	@Test
	public void aGuestIsAskedToLogIn() throws Exception {
		AppRunner.startServer();
		Activity contact = contact("C300011");
		String shown = shown(contact);
		assertTrue(shown, shown.contains("登录后即可查看联系方式") && shown.contains("1390000****"));
		// Row 1 holds the number; for a guest, tapping it opens the login screen.
		click((ListView) contact.findViewById(R.id.contact_lv), 1);
		assertTrue(AppRunner.next() instanceof UserLoginRegistActivity);
	}

	@Test
	public void onlyAccessToTheProvinceShowsTheNumbersToCallAndSave() throws Exception {
		Users.logIn("13800000001", "123456");
		// the access the user bought, set by the test (the payment stand-ins never pay): none, then Beijing
		user = AppRunner.startServer().getStore().findUser("13800000001");
		// remove returns the former value, or null if there was none. That value is what
		// giveAccessBack restores.
		accessBefore = user.remove("accessAreas");
		String shown = shown(contact("C300011"));
		assertTrue(shown, shown.contains("开通北京地区的会员服务，即可查看完整联系方式") && shown.contains("1390000****"));
		JsonObject areas = new JsonObject();
		// The access lasts until the end of today, so it holds whatever day the test runs.
		areas.addProperty("110000", java.time.LocalDate.now() + " 23:59:59");
		user.add("accessAreas", areas);
		// A contact outside the area the user holds stays masked.
		assertTrue(shown(contact("C300151")).contains("1390000****"));
		Activity contact = contact("C300011");
		shown = shown(contact);
		// With access the number is shown in full and the purchase prompt is gone.
		assertTrue(shown, shown.contains("13900000001") && !shown.contains("开通北京"));

		ListView rows = (ListView) contact.findViewById(R.id.contact_lv);
		click(rows, 1);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("13900000001", ((TextView) menu.getContentView().findViewById(R.id.tv_tel)).getText().toString());
		menu.getContentView().findViewById(R.id.tv_call_tel).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());

		// The menu is opened again for the save action.
		click(rows, 1);
		menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.tv_save_tel).performClick();
		Intent save = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, save.getAction());
		// The saved name is the contact's name and a suffix, joined by an underscore.
		assertEquals("李明_跑项目", save.getStringExtra("name"));
		assertEquals("13900000001", save.getStringExtra("phone"));
		assertEquals("北京朝阳区城市建设投资有限公司", save.getStringExtra("company"));
	}
}
