/*
 * Walks from the precise-search screen of SearchSteps into company and contact lists, their detail
 * screens and the links between them. Each test types a key, taps the company or contact entry,
 * and waits with waitForRows until the list holds the expected count. It then taps rows and
 * follows the screen AppRunner.next returns. Detail screens are checked through their visible
 * texts (AppRunner.texts) plus the rows of their detail lists. The same list screen stays open
 * under the detail screens, so later searches in it reuse the list found at the start.
 */
package com.zalbevik.gcsupplier.search;

import static com.zalbevik.gcsupplier.search.SearchSteps.click;
import static com.zalbevik.gcsupplier.search.SearchSteps.count;
import static com.zalbevik.gcsupplier.search.SearchSteps.list;
import static com.zalbevik.gcsupplier.search.SearchSteps.rowTexts;
import static com.zalbevik.gcsupplier.search.SearchSteps.search;
import static com.zalbevik.gcsupplier.search.SearchSteps.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.activitys.company.CompanyDetailActivity;
import com.zalbevik.gcsupplier.activitys.company.CompanyListActivity;
import com.zalbevik.gcsupplier.activitys.contact.ContactDetailActivity;
import com.zalbevik.gcsupplier.activitys.contact.ContactListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Companies and contacts found through the precise search, their details, projects and each other. */
@RunWith(RobolectricTestRunner.class)
public class CompanyContactTest {

	@Test
	public void companyFoundWithItsProjectsAndContacts() throws Exception {
		Activity preciseSearch = SearchSteps.preciseSearch().get();
		// The third argument picks the entry tapped, here companies, and the screen it opens is
		// returned.
		Activity companies = search(preciseSearch, "建筑设计", R.id.company_layout);
		assertTrue(companies instanceof CompanyListActivity);
		ListView list = list(companies, R.id.company_list_view);
		assertTrue(waitForRows(list, 3));
		String shown = rowTexts(list);
		assertTrue(shown, shown.contains("北京建筑设计研究院有限公司") && shown.contains("广州建筑设计研究院有限公司"));
		// Of the three matching rows, none may be a city-investment company, which the key does
		// not name.
		assertFalse(shown, shown.contains("城市建设投资"));

		click(list, 0);
		Activity company = AppRunner.next();
		assertTrue(company instanceof CompanyDetailActivity);
		ListView projects = list(company, R.id.project_list_view);
		assertTrue(waitForRows(projects, 14));
		assertTrue(rowTexts(projects).contains("北京朝阳区安居花园项目"));
		// The heading count is polled separately, because filled rows do not prove the heading
		// text has been set.
		assertTrue(AppRunner.runUntil(() -> AppRunner.texts(company).contains("相关项目(14)"), 10000));
		shown = AppRunner.texts(company);
		assertTrue(shown, shown.contains("北京建筑设计研究院有限公司") && shown.contains("相关联系人(14)"));
		// a guest sees the numbers masked and the prompt to log in
		assertTrue(shown, shown.contains("登录后即可查看联系方式"));
		// Without a login the phone number keeps its first digits and masks the last four.
		assertTrue(rowTexts((ListView) company.findViewById(R.id.company_lv)).contains("010-8003****"));

		// the related contacts page: a contact opens its own detail
		company.findViewById(R.id.slide_contact_view).performClick();
		// The contacts page is the pager's second child and reuses the project_list_view id, so
		// the lookup is scoped to that child; a search from the activity would return the first
		// page's project list.
		ListView contacts = ((PullToRefreshListView) ((android.support.v4.view.ViewPager) company
				.findViewById(R.id.viewpager)).getChildAt(1).findViewById(R.id.project_list_view)).getRefreshableView();
		assertTrue(waitForRows(contacts, 14));
		click(contacts, 0);
		Activity contact = AppRunner.next();
		assertTrue(contact instanceof ContactDetailActivity);
		AppRunner.runUntil(() -> AppRunner.texts(contact).contains("北京建筑设计研究院有限公司"), 10000);
		assertTrue(AppRunner.texts(contact).contains("杨华 先生"));

		// a search in the list screen replaces the rows; a key nothing matches shows the empty notice
		((EditText) companies.findViewById(R.id.et_search_key)).setText("上海");
		companies.findViewById(R.id.tv_searche_go).performClick();
		// Waiting for a known Shanghai row before counting avoids reading the old rows that were
		// still shown when the search started.
		assertTrue(AppRunner.runUntil(() -> rowTexts(list).contains("上海浦东新区城市建设投资有限公司"), 10000));
		assertEquals(4, count(list));
		((EditText) companies.findViewById(R.id.et_search_key)).setText("不存在的公司");
		companies.findViewById(R.id.tv_searche_go).performClick();
		View error = companies.findViewById(R.id.error_layout);
		// The empty notice is looked up once and polled until the list screen makes it visible.
		assertTrue(AppRunner.runUntil(() -> error.getVisibility() == View.VISIBLE, 10000));
		assertTrue(AppRunner.texts(companies).contains("很抱歉，未找到相关结果"));
	}

	@Test
	public void contactFoundWithItsCompanyAndProjects() throws Exception {
		Activity preciseSearch = SearchSteps.preciseSearch().get();
		Activity contacts = search(preciseSearch, "李明", R.id.contact_layout);
		assertTrue(contacts instanceof ContactListActivity);
		ListView list = list(contacts, R.id.contact_list_view);
		assertTrue(waitForRows(list, 2));
		click(list, 0);
		Activity contact = AppRunner.next();
		// "(1)" is the count of the contact's projects, matching the single project row checked
		// below.
		assertTrue(AppRunner.runUntil(() -> AppRunner.texts(contact).contains("(1)"), 10000));
		// Name, company, number and address are split between the screen's texts and the detail
		// list, so both are joined before matching.
		String shown = AppRunner.texts(contact) + rowTexts((ListView) contact.findViewById(R.id.contact_lv));
		assertTrue(shown, shown.contains("李明 先生  (工程部-项目经理)") && shown.contains("北京朝阳区城市建设投资有限公司")
				&& shown.contains("1390000****") && shown.contains("北京朝阳区建设路10号"));
		ListView projects = list(contact, R.id.project_list_view);
		assertTrue(waitForRows(projects, 1));

		// the project opens the project page with its number
		click(projects, 0);
		// Only the start request is inspected; the project page itself is not created.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProjectInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("P30001", opened.getStringExtra("projectNumber"));

		// the company name opens the company
		contact.findViewById(R.id.company_name).performClick();
		Activity company = AppRunner.next();
		assertTrue(company instanceof CompanyDetailActivity);
		assertTrue(AppRunner.runUntil(() -> AppRunner.texts(company).contains("相关项目(3)"), 10000));
		assertTrue(AppRunner.texts(company).contains("北京朝阳区城市建设投资有限公司"));
	}

	@Test
	public void contactListPagesToItsEnd() throws Exception {
		Activity preciseSearch = SearchSteps.preciseSearch().get();
		((EditText) preciseSearch.findViewById(R.id.et_search_key1)).setText(" ");
		preciseSearch.findViewById(R.id.contact_layout).performClick();
		Activity contacts = AppRunner.next();
		PullToRefreshListView view = (PullToRefreshListView) contacts.findViewById(R.id.contact_list_view);
		// The first page holds 20 rows, and one pull up appends the next 20.
		assertTrue(waitForRows(view.getRefreshableView(), 20));
		SearchSteps.pullUp(view);
		assertTrue(waitForRows(view.getRefreshableView(), 40));
		// Clearing earlier toasts lets the poll below see only a toast raised by the second pull.
		ShadowToast.reset();
		SearchSteps.pullUp(view);
		assertTrue(AppRunner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		// The final pull adds no rows, so the list stays at 40.
		assertEquals(40, count(view.getRefreshableView()));
	}
}
