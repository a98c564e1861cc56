/*
 * Robolectric tests for the account settings screen, run against the local server that AppRunner
 * starts before each test. The helpers sign in through AccountHomeTest, open settings, and drive
 * each editor screen by clicking, typing and confirming. The editor's result is then handed back
 * to settings by hand through the shadow activity. Each test checks persistence by building a
 * fresh settings screen or reading the server's store. The avatar tests feed the picker, crop and
 * camera results in directly.
 */
package com.zalbevik.gcsupplier.accountpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.MediaStoreOfThePhone;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.AccountHomeActivity;
import com.zalbevik.gcsupplier.account.activity.AccountSettingActivity;
import com.zalbevik.gcsupplier.account.activity.ModifyAliasActivity;
import com.zalbevik.gcsupplier.account.activity.ModifyCompanyAddressActivity;
import com.zalbevik.gcsupplier.account.activity.ModifyCompanyNameActivity;
import com.zalbevik.gcsupplier.account.activity.ModifySignatureActivity;
import com.zalbevik.gcsupplier.account.activity.ModifyUserJobActivity;
import com.zalbevik.gcsupplier.account.activity.ModifyUserNameActivity;
import com.zalbevik.gcsupplier.activitys.LocationSelectActivity;
import com.zalbevik.gcsupplier.util.BaseShareference;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Editing the profile from account settings: each saved value is sent, comes back from the server and shows. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void setUp() throws Exception {
		// Runs before every test; the tests call startServer again later to reach the server's
		// store.
		AppRunner.startServer();
	}

	static AccountSettingActivity openSettings(String phone, String password) throws Exception {
		AccountHomeActivity account = AccountHomeTest.openAccountHome(phone, password);
		account.findViewById(R.id.rl_account_setting).performClick();
		AccountSettingActivity settings = (AccountSettingActivity) Users.waitFor(AccountSettingActivity.class, 5000);
		// Waiting for the username label means the profile has loaded before any edit starts, so
		// later checks do not race the first load.
		AppRunner.runUntil(() -> text(settings, R.id.tv_setting_username).length() > 0, 5000);
		return settings;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens an editor from its settings row, types the value and confirms; its result goes back to settings. */
	static void edit(AccountSettingActivity settings, int row, Class<? extends Activity> editor, int field, String value)
			throws Exception {
		settings.findViewById(row).performClick();
		Activity opened = Users.waitFor(editor, 5000);
		((EditText) opened.findViewById(field)).setText(value);
		confirm(opened);
		// Without this step the settings screen never receives the editor's result.
		returnResult(settings, opened);
	}

	static void confirm(Activity editor) {
		// Each editor layout holds one of these confirm buttons, and the first one found is
		// clicked. If none is present, nothing is clicked and no error is raised.
		for (int id : new int[] { R.id.iv_ailas_confirm, R.id.iv_name_confirm, R.id.iv_job_confirm,
				R.id.iv_company_name_confirm, R.id.iv_signature_confirm, R.id.iv_address_confirm }) {
			View button = editor.findViewById(id);
			if (button != null) {
				button.performClick();
				return;
			}
		}
	}

	/** Hands a finished screen's result to the screen that opened it for a result. */
	static void returnResult(Activity opener, Activity opened) {
		ShadowActivity shadow = shadowOf(opened);
		// The opened screen's own intent is passed as the request, so the shadow can match it to
		// the startActivityForResult call that opened it.
		shadowOf(opener).receiveResult(opened.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
	}

	@Test
	public void editedFieldsComeBackFromTheServer() throws Exception {
		AccountSettingActivity settings = openSettings("13800000004", "666666");
		assertEquals("刘经理", text(settings, R.id.tv_setting_alias));

		edit(settings, R.id.rl_account_ailas, ModifyAliasActivity.class, R.id.et_ailas, "刘总");
		// The name editor also takes the gender, so it is driven by hand instead of through edit.
		settings.findViewById(R.id.rl_account_name).performClick();
		Activity name = Users.waitFor(ModifyUserNameActivity.class, 5000);
		((EditText) name.findViewById(R.id.et_username)).setText("刘强明");
		((RadioButton) name.findViewById(R.id.rb_woman)).setChecked(true);
		confirm(name);
		returnResult(settings, name);
		edit(settings, R.id.rl_account_job, ModifyUserJobActivity.class, R.id.et_userjob, "销售总监");
		edit(settings, R.id.rl_company_name, ModifyCompanyNameActivity.class, R.id.et_companyname, "广州粤建建材集团");
		edit(settings, R.id.rl_account_signature, ModifySignatureActivity.class, R.id.et_signature, "电线电缆");
		// This waits for the last edit's round trip before a fresh screen reads the profile back.
		AppRunner.runUntil(() -> text(settings, R.id.tv_setting_signture).equals("电线电缆"), 5000);

		// opened again, the screen shows what the server now holds
		AccountSettingActivity again = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
		assertTrue(AppRunner.runUntil(() -> text(again, R.id.tv_setting_alias).equals("刘总"), 5000));
		assertEquals("刘强明", text(again, R.id.tv_setting_username));
		assertEquals("销售总监", text(again, R.id.tv_setting_userjob));
		assertEquals("广州粤建建材集团", text(again, R.id.tv_setting_company_name));
		assertEquals("电线电缆", text(again, R.id.tv_setting_signture));
		// The store holds 0 for the gender after the woman button was checked above.
		assertEquals(0, AppRunner.startServer().getStore().findUser("13800000004").get("userSex").getAsInt());
	}

	@Test
	public void theCompanyAddressIsPickedFromTheCityListAndSaved() throws Exception {
		AccountSettingActivity settings = openSettings("13800000004", "666666");
		settings.findViewById(R.id.rl_company_location).performClick();
		LocationSelectActivity cities = (LocationSelectActivity) Users.waitFor(LocationSelectActivity.class, 5000);
		// Picking a city opens the address editor with that city already filled in.
		click(cities, R.id.city_list, "深圳");
		ModifyCompanyAddressActivity address = (ModifyCompanyAddressActivity) Users.waitFor(ModifyCompanyAddressActivity.class, 5000);
		assertEquals("深圳", text(address, R.id.et_company_city));
		((EditText) address.findViewById(R.id.et_company_address)).setText("南山区科技园1号");
		address.findViewById(R.id.iv_address_confirm).performClick();
		// The address editor finishes itself after saving and no result is passed back, so the
		// check below reopens settings.
		assertTrue(AppRunner.runUntil(address::isFinishing, 5000));

		AccountSettingActivity again = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
		// The location label joins the city and the address with a hyphen.
		assertTrue(AppRunner.runUntil(() -> text(again, R.id.tv_setting_company_location).equals("深圳-南山区科技园1号"), 5000));
	}

	/** Clicks the entry of a list whose text is the given one. */
	static void click(Activity activity, int listId, String entry) {
		ListView list = (ListView) activity.findViewById(listId);
		ListAdapter adapter = list.getAdapter();
		// Each row is built fresh with a null convertView, and the matching view itself is
		// clicked, not the list item.
		for (int position = 0; position < adapter.getCount(); position++) {
			View found = find(adapter.getView(position, null, list), entry);
			if (found != null) {
				found.performClick();
				return;
			}
		}
		throw new AssertionError("no " + entry + " in the list");
	}

	/**
	 * Depth-first search in child order that returns the first TextView whose text equals the
	 * given text exactly, or null.
	 */
	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aPickedAndCroppedPhotoIsUploadedAsTheAvatar() throws Exception {
		AccountSettingActivity settings = openSettings("13800000004", "666666");
		settings.findViewById(R.id.rl_account_icon).performClick();
		// The avatar row opens a popup; its select-picture option starts the pick.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_pic_select).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_1.jpg");
		// A few bytes make the picked file exist and be non-empty.
		Files.write(photo.toPath(), new byte[] { 1, 2, 3, 4, 5 });
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri cropped = crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		// The app chooses the crop output path through EXTRA_OUTPUT, and the test writes the
		// cropped file there as a crop app would.
		File croppedFile = new File(cropped.getPath());
		croppedFile.getParentFile().mkdirs();
		Files.write(croppedFile.toPath(), new byte[] { 9, 8, 7 });
		shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", "cropped"));

		assertTrue(AppRunner.runUntil(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(croppedFile.getPath(), new BaseShareference(settings).getIconPath());
		String logo = AppRunner.startServer().getStore().findUser("13800000004").get("userLogo").getAsString();
		// The stored logo path is used as the failure message, so a mismatch shows what the server
		// saved.
		assertTrue(logo, logo.contains("/images/avatar/10004-"));
	}

	@Test
	public void aCancelledPhotoOpensNoCrop() throws Exception {
		MediaStoreOfThePhone.install();
		AccountSettingActivity settings = openSettings("13800000004", "666666");
		settings.findViewById(R.id.rl_account_icon).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_photograph).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		// A cancelled camera result comes back with no data intent.
		shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		// the crop, had it started, would be the latest screen started for a result
		assertFalse("com.android.camera.action.CROP".equals(shadowOf(settings).getNextStartedActivityForResult().intent.getAction()));
	}
}
