/*
 * Drives the project detail screen against the test server for four kinds of user and checks what
 * each can reach. Each test gets a home screen from Users, opens the page with Detail.open, moves
 * between tabs with Detail.tab and then reads views, dialogs, popups and started activities. The
 * two membership tests first write their user into the server's Store through member, so member
 * has to run before Users.logIn for the rights to count.
 */
package com.zalbevik.gcsupplier.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.activitys.member.MemberOpenActivity;
import com.zalbevik.gcsupplier.beans.ProjectRelatePerson;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** What a project page gives a visitor, a user without access to the project's province, one whose access ended, and one with it. */
@RunWith(RobolectricTestRunner.class)
public class ProjectRightsTest {

	@Before
	public void setUp() throws Exception {
		// Runs before each test so that the logins and page loads below have a server to reach.
		AppRunner.startServer();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each click below is paired with one
	 * call. If no activity was started, the chain throws on a null intent instead of failing an
	 * assertion.
	 */
	private static String nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void aVisitorIsSentToLogIn() throws Exception {
		// Users.home gives a home screen with no login, which is the visitor case.
		ProjectInfoActivity page = Detail.open(Users.home());
		page.findViewById(R.id.tv_projectinfofollow).performClick();
		assertEquals(UserLoginRegistActivity.class.getName(), nextStarted());
		// The first start was already taken off the queue, so this checks a second, separate
		// redirect from the title banner.
		page.tv_title.performClick();
		assertEquals(UserLoginRegistActivity.class.getName(), nextStarted());
	}

	@Test
	public void aUserWithoutAccessIsRefusedTheContactsAndOfferedMembership() throws Exception {
		// This user has no province rights, so the banner offers membership for the project's
		// region instead of hiding.
		ProjectInfoActivity page = Detail.open(Users.logIn("13800000001", "123456"));
		assertEquals("开通北京地区的会员服务，即可查看完整项目信息", page.tv_title.getText().toString());
		// the permission check of the contacts tab refuses and goes back to the overview
		Detail.tab(page, ProjectInfoActivity.tab_contact);
		// The pager has been sent back to the overview tab, and the refusal is shown in a dialog.
		assertEquals(ProjectInfoActivity.tab_introduce, page.viewPager.getCurrentItem());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// the follow-up records only counted, behind the offer
		assertEquals(View.GONE, page.findViewById(R.id.lv_projectinfofollow).getVisibility());
		assertTrue(Detail.text(page, R.id.tv_projectinfofollow).startsWith("共有2条跟进记录"));

		// no material bill either
		Detail.tab(page, ProjectInfoActivity.tab_material);
		// The error layout's first child holds the refusal text, which is why the cast to
		// ViewGroup and getChildAt(0) are needed.
		assertEquals(View.VISIBLE, page.findViewById(R.id.error_layout).getVisibility());
		assertEquals("您当前没有材料清单查阅权限",
				((TextView) ((ViewGroup) page.findViewById(R.id.error_layout)).getChildAt(0)).getText().toString());

		Detail.tab(page, ProjectInfoActivity.tab_introduce);
		page.findViewById(R.id.tv_projectinfofollow).performClick();
		// getLatestPopupWindow returns the most recent popup, so it has to be read after the click
		// that opens the offer.
		View offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		offer.findViewById(R.id.buy_member).performClick();
		assertEquals(MemberOpenActivity.class.getName(), nextStarted());
	}

	/** A user of the test's own (a complete profile) who bought every project's province until the given end. */
	private static void member(String phone, String end) throws Exception {
		Store store = AppRunner.startServer().getStore();
		// The profile fields and rights are added to the JSON object that createUser returns, and
		// the logins below depend on them.
		JsonObject member = store.createUser(phone, "member88");
		// Each of the six fields gets "会员" followed by its own name, for example nickName becomes
		// "会员nickName", which makes the profile complete.
		for (String field : new String[] { "nickName", "userTruename", "companyName", "businessScope", "companyCityName",
				"companyAddress" }) {
			member.addProperty(field, "会员" + field);
		}
		JsonObject provinces = new JsonObject();
		// accessAreas maps each project's province code to the end time. Projects in the same
		// province write the same key with the same value, so the result has one entry per
		// distinct province.
		for (JsonObject project : store.projects()) {
			provinces.addProperty(project.get("projectProvinceCode").getAsString(), end);
		}
		member.add("accessAreas", provinces);
	}

	@Test
	public void aUserWhoseRightHasEndedSeesTheProjectLockedAndItsContactsMasked() throws Exception {
		// The end is the last second of yesterday, so it has already passed at any time of day the
		// test runs.
		member("13900000089", LocalDate.now().minusDays(1) + " 23:59:59");
		ProjectInfoActivity page = Detail.open(Users.logIn("13900000089", "member88"));
		assertEquals("开通北京地区的会员服务，即可查看完整项目信息", page.tv_title.getText().toString());
		ProjectRelatePerson owner = (ProjectRelatePerson) ((ListView) page.findViewById(R.id.lv_contact)).getAdapter().getItem(0);
		// The mobile is the assertion message, so a failure shows the number as it was rendered.
		assertTrue(owner.getMobile(), owner.getMobile().contains("*"));
		Detail.tab(page, ProjectInfoActivity.tab_material);
		assertEquals(View.VISIBLE, page.findViewById(R.id.error_layout).getVisibility());
	}

	@Test
	public void aUserWithAccessToTheProvinceSeesTheWholeProject() throws Exception {
		// The last second of today stays ahead of the current time for the whole day, so the right
		// is still valid.
		member("13900000088", LocalDate.now() + " 23:59:59");
		ProjectInfoActivity page = Detail.open(Users.logIn("13900000088", "member88"));
		assertEquals(View.GONE, page.tv_title.getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.lv_projectinfofollow).getVisibility());
		ProjectRelatePerson owner = (ProjectRelatePerson) ((ListView) page.findViewById(R.id.lv_contact)).getAdapter().getItem(0);
		// Detail.project gives the project JSON the page loaded. With access, the first contact's
		// mobile must equal the unmasked seeded value.
		JsonObject seeded = Detail.project(page).getAsJsonArray("projectRelatePerson").get(0).getAsJsonObject();
		assertEquals(seeded.get("mobile").getAsString(), owner.getMobile());

		// the material bill from its title tab, each item once, and a search in it
		page.findViewById(R.id.ll_project_info_right).performClick();
		// The condition is never true, so this just lets 1500 ms of background work run before the
		// list is read.
		AppRunner.runUntil(() -> false, 1500);
		ListView materials = ((PullToRefreshListView) page.findViewById(R.id.material_list_view)).getRefreshableView();
		// Detail.rows ends every row's name with "|", so the six materials give six separators.
		assertEquals("铝合金门窗|螺纹钢|商品混凝土|加气混凝土砌块|防水卷材|电梯|", Detail.rows(materials, R.id.tv_material_name));
		assertEquals("该项目共6条", Detail.text(page, R.id.material_total));
		// shown again after the overview: the pager builds the bill's view anew, with the same rows
		Detail.tab(page, ProjectInfoActivity.tab_introduce);
		Detail.tab(page, ProjectInfoActivity.tab_material);
		ListView shownAgain = ((PullToRefreshListView) page.findViewById(R.id.material_list_view)).getRefreshableView();
		assertEquals("铝合金门窗|螺纹钢|商品混凝土|加气混凝土砌块|防水卷材|电梯|", Detail.rows(shownAgain, R.id.tv_material_name));
		assertEquals("该项目共6条", Detail.text(page, R.id.material_total));
		EditText search = (EditText) page.findViewById(R.id.search_field);
		search.setText("混凝土");
		// The search action runs the filter. Only the two names containing "混凝土" remain, and the
		// total falls to 2.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(AppRunner.runUntil(() -> Detail.rows(shownAgain, R.id.tv_material_name).equals("商品混凝土|加气混凝土砌块|"), 5000));
		assertEquals("该项目共2条", Detail.text(page, R.id.material_total));
		Detail.tab(page, ProjectInfoActivity.tab_contact);
		// Unlike the user without access, the contacts tab stays selected here.
		assertEquals(ProjectInfoActivity.tab_contact, page.viewPager.getCurrentItem());
	}
}
