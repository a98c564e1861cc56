/*
 * Exercises the senior search screen, reached from the precise search. Each condition's picker
 * screen is opened, a choice is made and confirmed, and then the label the condition row shows is
 * read. Searching opens a project list, whose rows are waited for and compared by project name, so
 * the expected names and counts depend on the projects the server stores. The number and date
 * pickers are checked for the toasts they show when a range is missing or reversed. Clearing the
 * conditions is followed by paging through every project with pulls up, until a toast reports that
 * there is no more data.
 */
package com.zalbevik.gcsupplier.search;

import static com.zalbevik.gcsupplier.search.SearchSteps.click;
import static com.zalbevik.gcsupplier.search.SearchSteps.count;
import static com.zalbevik.gcsupplier.search.SearchSteps.list;
import static com.zalbevik.gcsupplier.search.SearchSteps.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.seniorsearch.SeniorSearchActivity;
import com.zalbevik.gcsupplier.activitys.seniorsearch.SeniorSearchProjectListActivity;
import com.zalbevik.gcsupplier.util.BaseShareference;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The senior search: conditions chosen in its pickers, checked, combined, cleared, and the projects they find. */
@RunWith(RobolectricTestRunner.class)
public class SeniorSearchTest {

	/** From the precise search, the senior search with its conditions loaded from the server. */
	private static SeniorSearchActivity seniorSearch() throws Exception {
		Activity preciseSearch = SearchSteps.preciseSearch().get();
		preciseSearch.findViewById(R.id.tv_searche_go1).performClick();
		SeniorSearchActivity senior = (SeniorSearchActivity) AppRunner.next();
		BaseShareference preferences = new BaseShareference(senior);
		// The screen counts as ready only once the stored searchConditions value is non-empty. The
		// assert fails the test if that takes more than 10 seconds.
		assertTrue(AppRunner.runUntil(() -> !preferences.getValueByKey("searchConditions").isEmpty(), 10000));
		return senior;
	}

	/** The chosen value that a condition row shows. */
	private static String label(Activity senior, int row) {
		// Reads child 1 of the row's layout, the text holding the chosen value. After clearing,
		// this reads as the empty string.
		return ((TextView) ((LinearLayout) senior.findViewById(row)).getChildAt(1)).getText().toString();
	}

	private static Activity open(Activity senior, int row) throws Exception {
		senior.findViewById(row).performClick();
		return AppRunner.next();
	}

	private static void confirm(Activity picker) {
		picker.findViewById(R.id.right_text_view).performClick();
		// A confirmed picker finishes itself, which hands control back to the senior search with
		// the row label set.
		assertTrue(picker.isFinishing());
	}

	private static ListView search(Activity senior) throws Exception {
		senior.findViewById(R.id.goSearch_textView).performClick();
		Activity result = AppRunner.next();
		assertTrue(result instanceof SeniorSearchProjectListActivity);
		// The result is the refreshable list inside the pull-to-refresh widget with that id, so
		// the adapter helpers can count its rows.
		return list(result, R.id.project_listView);
	}

	@Test
	public void chosenConditionsFindTheProjectsMeetingAll() throws Exception {
		SeniorSearchActivity senior = seniorSearch();
		Activity area = open(senior, R.id.project_area_layout);
		click((ListView) area.findViewById(R.id.first_select_listView), 0);
		click((ListView) area.findViewById(R.id.second_select_listView), 0);
		confirm(area);
		assertEquals("北京", label(senior, R.id.project_area_layout));

		Activity category = open(senior, R.id.project_category_layout);
		click((ListView) category.findViewById(R.id.first_select_listView), 0);
		ListView types = (ListView) category.findViewById(R.id.second_select_listView);
		// Row 0 of the types is the all entry, read from its map's dictName. Row 4 is therefore
		// the fourth type after it.
		assertEquals("全部", ((java.util.Map<?, ?>) types.getAdapter().getItem(0)).get("dictName"));
		click(types, 4);
		confirm(category);
		assertEquals("办公楼", label(senior, R.id.project_category_layout));

		Activity cost = open(senior, R.id.total_cost_layout);
		((EditText) cost.findViewById(R.id.max_editText)).setText("300");
		// Only a maximum of 300 is entered, so the label reads as an upper bound alone.
		cost.findViewById(R.id.determine_button).performClick();
		assertTrue(cost.isFinishing());
		assertEquals("300百万以下", label(senior, R.id.total_cost_layout));

		ListView projects = search(senior);
		// Waits until the list holds exactly 2 rows, then compares the names in order.
		assertTrue(waitForRows(projects, 2));
		assertEquals(Arrays.asList("北京海淀区科技园办公楼项目", "北京通州区金融中心项目"), SearchSteps.projectNames(projects));

		// back to change the conditions: the material information adds one more
		((Activity) projects.getContext()).findViewById(R.id.right_text_view).performClick();
		// The list screen's right text view leads back here with the earlier conditions still set.
		// The material choice then narrows two projects to one.
		Activity material = open(senior, R.id.material_info_layout);
		click((ListView) material.findViewById(R.id.first_select_listView), 1);
		click((ListView) material.findViewById(R.id.second_select_listView), 1);
		confirm(material);
		assertEquals("钢结构", label(senior, R.id.material_info_layout));
		projects = search(senior);
		assertTrue(waitForRows(projects, 1));
		assertEquals(Arrays.asList("北京通州区金融中心项目"), SearchSteps.projectNames(projects));
	}

	@Test
	public void numberAndDateRangesAreCheckedBeforeTheyCount() throws Exception {
		SeniorSearchActivity senior = seniorSearch();
		Activity area = open(senior, R.id.building_area_layout);
		area.findViewById(R.id.determine_button).performClick();
		// Confirming with both fields empty only shows a toast.
		assertEquals("请输入总建筑面积", ShadowToast.getTextOfLatestToast());
		((EditText) area.findViewById(R.id.min_editText)).setText("50000");
		((EditText) area.findViewById(R.id.max_editText)).setText("30000");
		area.findViewById(R.id.determine_button).performClick();
		assertEquals("最小面积不能大于最大面积", ShadowToast.getTextOfLatestToast());
		// A minimum above the maximum is rejected, and the picker stays open.
		assertFalse(area.isFinishing());
		((EditText) area.findViewById(R.id.min_editText)).setText("40000");
		((EditText) area.findViewById(R.id.max_editText)).setText("");
		// A minimum with an empty maximum is accepted and reads as a lower bound.
		area.findViewById(R.id.determine_button).performClick();
		assertTrue(area.isFinishing());
		assertEquals("40000平方米以上", label(senior, R.id.building_area_layout));

		Activity time = open(senior, R.id.update_date_layout);
		time.findViewById(R.id.determine_button).performClick();
		// Confirming before any date is picked is rejected.
		assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
		pickDate(time, R.id.earliest_layout, 2024, 5, 20);
		pickDate(time, R.id.latest_layout, 2024, 5, 10);
		assertEquals("2024-06-10", label(time, R.id.latest_layout));
		time.findViewById(R.id.determine_button).performClick();
		// An earliest date after the latest one keeps the picker open with this toast.
		assertEquals("最早时间不能大于最晚时间", ShadowToast.getTextOfLatestToast());
		assertFalse(time.isFinishing());
		pickDate(time, R.id.latest_layout, 2024, 5, 25);
		time.findViewById(R.id.determine_button).performClick();
		assertTrue(time.isFinishing());
		assertEquals("2024-06-20至2024-06-25", label(senior, R.id.update_date_layout));

		// released 2024-06-20 to 06-25 and at least 40000 square metres
		ListView projects = search(senior);
		// Three projects meet both the area bound and the update range.
		assertTrue(waitForRows(projects, 3));
		assertEquals(Arrays.asList("北京海淀区社区服务中心项目", "北京丰台区滨河家园项目", "北京通州区金融中心项目"),
				SearchSteps.projectNames(projects));
	}

	/** Picks the date in the date dialog that the row opens. */
	private static void pickDate(Activity time, int row, int year, int month, int day) {
		time.findViewById(row).performClick();
		// The dialog is taken as the latest alert dialog Robolectric recorded, so this read must
		// follow the row's click directly.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datePickerStart)).updateDate(year, month, day);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A short pass lets the picked date reach the row label before the caller reads it.
		AppRunner.pass(10);
	}

	@Test
	public void clearedConditionsFindEveryProjectPageByPage() throws Exception {
		SeniorSearchActivity senior = seniorSearch();
		Activity stage = open(senior, R.id.project_stage_layout);
		// Row 3 of the stage list is chosen, and it finds 4 projects.
		click((ListView) stage.findViewById(R.id.select_item_listView), 3);
		confirm(stage);
		assertEquals("文件草议", label(senior, R.id.project_stage_layout));
		ListView projects = search(senior);
		assertTrue(waitForRows(projects, 4));
		((Activity) projects.getContext()).findViewById(R.id.right_text_view).performClick();

		// Clearing resets each condition label to the empty string.
		senior.findViewById(R.id.clear_textView).performClick();
		assertEquals("", label(senior, R.id.project_stage_layout));
		projects = search(senior);
		PullToRefreshListView view = (PullToRefreshListView) ((Activity) projects.getContext()).findViewById(R.id.project_listView);
		// The total comes from the server's stored projects, so the paging follows whatever number
		// the server holds.
		int all = AppRunner.startServer().getStore().projects().size();
		for (int page = 1; page * 20 < all; page++) {
			assertTrue(waitForRows(projects, page * 20));
			SearchSteps.pullUp(view);
		}
		assertTrue(waitForRows(projects, all));
		// The reset makes the toast read next come from the final pull alone.
		ShadowToast.reset();
		SearchSteps.pullUp(view);
		assertTrue(AppRunner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		// A pull past the end adds no rows.
		assertEquals(all, count(projects));
	}
}
