/*
 * Walks the flows that follow a login: completing an empty profile, picking one of two roles, and
 * binding a phone to an account that has none. Each test starts from home, opens the login screen
 * with the account button, types credentials and waits for the screen that the server's answer
 * leads to. The profile form is checked twice, first half filled and then full, with the city
 * picked in the location list and the address typed in the address editor. Results are read back
 * from the backend's store, which startServer also returns, so the saved fields are checked as the
 * server holds them.
 */
package com.zalbevik.gcsupplier.accountpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.AccountBindPhoneActivity;
import com.zalbevik.gcsupplier.account.activity.AccountPerfectInfoActivity;
import com.zalbevik.gcsupplier.account.activity.ModifyCompanyAddressActivity;
import com.zalbevik.gcsupplier.account.activity.PerAndcomActivity;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.LocationSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A user whose profile is empty is asked after login to complete it; the form is checked, saved and the user goes home. */
@RunWith(RobolectricTestRunner.class)
public class CompleteProfileTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
	}

	/**
	 * The view under the id must be an EditText, or the cast throws.
	 */
	static void type(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	@Test
	public void theProfileIsCompletedAfterLogin() throws Exception {
		HomeActivity home = Users.home();
		home.findViewById(R.id.iv_home_account).performClick();
		Activity login = Users.waitFor(UserLoginRegistActivity.class, 5000);
		type(login, R.id.et_login_account, "13800000003");
		type(login, R.id.et_login_userpassword, "888888");
		login.findViewById(R.id.btn_login_account).performClick();
		// The wait is longer than for other screens because the login request and the profile
		// check both come before this screen.
		AccountPerfectInfoActivity form = (AccountPerfectInfoActivity) Users.waitFor(AccountPerfectInfoActivity.class, 10000);
		// The condition is never true, so the call spends the whole 1000 ms and its result is
		// ignored; this gives the form's loading time to finish before fields are typed.
		AppRunner.runUntil(() -> false, 1000);

		// an incomplete form is not sent
		type(form, R.id.et_perfect_input_name, "赵敏");
		form.findViewById(R.id.tv_perfect_save).performClick();
		// Only the name is filled at this point, so the save is refused with this toast and
		// nothing reaches the server.
		assertEquals("亲，请完善一下您的个人信息", ShadowToast.getTextOfLatestToast());

		type(form, R.id.et_perfect_input_position, "采购员");
		type(form, R.id.et_perfect_input_companyname, "杭州钱江建材有限公司");
		type(form, R.id.et_perfect_input_manage_range, "防水材料");
		// Picking the woman option is what gives the stored userSex of 0 checked below.
		form.findViewById(R.id.tv_woman).performClick();
		form.findViewById(R.id.rl_company_location).performClick();
		Activity cities = Users.waitFor(LocationSelectActivity.class, 5000);
		ProfileTest.click(cities, R.id.city_list, "杭州");
		// Choosing a city leads straight on to the address editor, where the street address is
		// typed.
		Activity address = Users.waitFor(ModifyCompanyAddressActivity.class, 5000);
		type(address, R.id.et_company_address, "西湖区文三路1号");
		address.findViewById(R.id.iv_address_confirm).performClick();
		// The form shows the city and the address joined by "-".
		assertEquals("杭州-西湖区文三路1号", ProfileTest.text(form, R.id.tv_setting_company_location));

		form.findViewById(R.id.tv_perfect_save).performClick();
		// A successful save takes the user to home, and the toast is read only after that.
		Users.waitFor(HomeActivity.class, 5000);
		assertEquals("更新个人信息成功！", ShadowToast.getTextOfLatestToast());
		// startServer is called again only to reach the store of the server the app is talking to;
		// the user is found by phone.
		JsonObject saved = AppRunner.startServer().getStore().findUser("13800000003");
		assertEquals("赵敏", saved.get("userTruename").getAsString());
		assertEquals(0, saved.get("userSex").getAsInt());
		assertEquals("杭州", saved.get("companyCityName").getAsString());
		// The city code is stored next to the city name that was picked.
		assertEquals("330100", saved.get("companyCityCode").getAsString());
		assertEquals("西湖区文三路1号", saved.get("companyAddress").getAsString());
		assertEquals("防水材料", saved.get("businessScope").getAsString());
	}

	@Test
	public void aUserWithTwoRolesPicksOneFirst() throws Exception {
		HomeActivity home = Users.home();
		home.findViewById(R.id.iv_home_account).performClick();
		Activity login = Users.waitFor(UserLoginRegistActivity.class, 5000);
		type(login, R.id.et_login_account, "13800000005");
		type(login, R.id.et_login_userpassword, "555555");
		login.findViewById(R.id.btn_login_account).performClick();
		// This account has two roles, so the login leads to the role chooser instead of home.
		Activity roles = Users.waitFor(PerAndcomActivity.class, 10000);
		// The chooser shows the account's phone in brackets.
		assertEquals("(13800000005)", ProfileTest.text(roles, R.id.pertell));
		roles.findViewById(R.id.rl_left_menu_per).performClick();
		// the personal role's profile is empty: it is to be completed
		Users.waitFor(AccountPerfectInfoActivity.class, 10000);
		// The user stays logged in after picking a role and being sent on to the profile form.
		assertTrue(MyApplication.getInstance().isLogin);
	}

	@Test
	public void anAccountWithoutAPhoneBindsOne() throws Exception {
		HomeActivity home = Users.home();
		home.findViewById(R.id.iv_home_account).performClick();
		Activity login = Users.waitFor(UserLoginRegistActivity.class, 5000);
		type(login, R.id.et_login_account, "zhaogong");
		type(login, R.id.et_login_userpassword, "606060");
		login.findViewById(R.id.btn_login_account).performClick();
		// An account that logs in by name and has no phone is sent to the bind screen.
		Activity bind = Users.waitFor(AccountBindPhoneActivity.class, 10000);

		// Ten digits are refused before any code is asked for.
		type(bind, R.id.et_bind_phone, "1390000006");
		bind.findViewById(R.id.bt_bind_get_code).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.et_bind_phone, "13900000006");
		bind.findViewById(R.id.bt_bind_get_code).performClick();
		// The running server is reached through startServer to read the codes it has sent.
		backend.BackendServer server = AppRunner.startServer();
		// The code is created on the server after the request, so it is polled by phone and by the
		// "bind" purpose.
		assertTrue(AppRunner.runUntil(() -> server.smsCode("13900000006", "bind") != null, 5000));
		// Types a code sure to differ from the real one: if the server's code is "000000" it types
		// "111111", otherwise "000000".
		type(bind, R.id.et_bind_code, "000000".equals(server.smsCode("13900000006", "bind")) ? "111111" : "000000");
		bind.findViewById(R.id.tv_bind_commit).performClick();
		assertTrue(AppRunner.runUntil(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The real code from the server is typed this time, so the bind goes through.
		type(bind, R.id.et_bind_code, server.smsCode("13900000006", "bind"));
		bind.findViewById(R.id.tv_bind_commit).performClick();
		// The screen finishes once the bind succeeds; the toast is read only after that.
		assertTrue(AppRunner.runUntil(bind::isFinishing, 5000));
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// The new phone is stored on the account that logged in by name.
		assertEquals("13900000006", server.getStore().findUser("zhaogong").get("userPhone").getAsString());
	}
}
