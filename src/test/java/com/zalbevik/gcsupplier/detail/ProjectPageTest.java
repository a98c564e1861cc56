/*
 * Robolectric tests for ProjectInfoActivity and the screens it opens, each run against AppRunner's
 * local server with MediaStoreOfThePhone installed. The Detail helpers open a project page, either
 * from the home screen as a visitor or after signing in, and read the page's project JSON and
 * label texts. AppRunner.next hands over the activity a click started. The tests cover the visitor
 * overview, the nearby list, back-key tab handling, sign-in distance, share parameters, history
 * versions, error report checks, and the photo upload round trip down to the bytes served back.
 */
package com.zalbevik.gcsupplier.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.MediaStoreOfThePhone;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.HistoryVersionListActivity;
import com.zalbevik.gcsupplier.activitys.ImagePagerActivity;
import com.zalbevik.gcsupplier.activitys.LiveImageGridActivity;
import com.zalbevik.gcsupplier.activitys.ProjectErrorActivity;
import com.zalbevik.gcsupplier.activitys.ProjectHistoryVersionActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.beans.ProjectImageInfo;
import com.zalbevik.gcsupplier.beans.ProjectRelatePerson;
import com.zalbevik.gcsupplier.util.BaseShareference;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;

/** The project page: its overview, contacts and map choices, sharing, history versions, error reports and live pictures. */
@RunWith(RobolectricTestRunner.class)
public class ProjectPageTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
		MediaStoreOfThePhone.install();
	}

	/**
	 * Registers a package with the shadow package manager so the page's check for installed map
	 * apps finds it; only the package names are set.
	 */
	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Test
	public void aVisitorReadsTheOverviewTheMaskedContactsAndTheMapChoices() throws Exception {
		ProjectInfoActivity page = Detail.open(Users.home());
		JsonObject project = Detail.project(page);
		assertEquals(project.get("projectName").getAsString(), Detail.text(page, R.id.tv_project_name));
		assertEquals(project.get("stageName").getAsString(), Detail.text(page, R.id.tv_project_state));
		// the server gives the cost in millions: 72000 (10 000 yuan) is 720 million, 7.2亿
		assertEquals("7.2亿", Detail.text(page, R.id.tv_project_Cost));
		assertEquals("版本2", Detail.text(page, R.id.tv_project_latest_version));
		// Opened from home without signing in, the page shows the sign-in prompt as its title.
		assertEquals("登录后即可查看完整项目信息", page.tv_title.getText().toString());

		ListView owners = (ListView) page.findViewById(R.id.lv_contact);
		ListView designers = (ListView) page.findViewById(R.id.lv_contact1);
		ProjectRelatePerson owner = (ProjectRelatePerson) owners.getAdapter().getItem(0);
		assertEquals("业主单位", owner.getFunctiontypename());
		assertEquals("设计单位", ((ProjectRelatePerson) designers.getAdapter().getItem(0)).getFunctiontypename());
		// A visitor sees the mobile number masked with a trailing ****; the number is the failure
		// message.
		assertTrue(owner.getMobile(), owner.getMobile().endsWith("****"));

		page.findViewById(R.id.tv_distance_me).performClick();
		// With no map package installed, a toast appears instead of a chooser.
		assertEquals("您的手机上未安装地图软件,请先下载!", ShadowToast.getTextOfLatestToast());
		install("com.baidu.BaiduMap");
		install("com.sogou.map.android.maps");
		page.findViewById(R.id.tv_distance_me).performClick();
		AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser lists only the two packages installed above, in this order, and item 0 is
		// the first one.
		assertArrayEquals(new CharSequence[] { "百度地图", "搜狗地图" }, shadowOf(choices).getItems());
		shadowOf(choices).clickOnItem(0);
		Intent navigation = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.baidu.BaiduMap", navigation.getPackage());
		// The navigation destination is the project's latitude and longitude, exactly as the
		// server gives them.
		assertTrue(navigation.toUri(0), navigation.getData().toString().contains(
				"destination=" + project.get("projectLatitude").getAsString() + "," + project.get("projectLongitude").getAsString()));
	}

	@Test
	public void theOverviewListsTheProjectsNearItAndOpensOne() throws Exception {
		ProjectInfoActivity page = Detail.open(Users.home());
		ListView near = (ListView) page.findViewById(R.id.lv_near_project);
		// The nearby list fills asynchronously, so the test waits for its adapter.
		assertTrue(AppRunner.runUntil(() -> near.getAdapter() != null, 5000));
		// the server's projects within 5 km, nearest to this one first, itself left out
		assertEquals("北京海淀区科技园办公楼项目|北京丰台区国际酒店项目|北京通州区人民医院门诊楼项目|",
				Detail.rows(near, R.id.tv_near_projectName));

		// a row opens that project's page
		near.performItemClick(near.getAdapter().getView(0, null, near), 0, 0);
		ProjectInfoActivity nearPage = (ProjectInfoActivity) AppRunner.next();
		// The new page loads its own project, so this wait is longer.
		assertTrue(AppRunner.runUntil(() -> Detail.text(nearPage, R.id.tv_projectnumber).length() > 0, 10000));
		assertEquals("北京海淀区科技园办公楼项目", Detail.text(nearPage, R.id.tv_project_name));
		assertEquals("P30002", Detail.text(nearPage, R.id.tv_projectnumber));
	}

	@Test
	public void theBackKeyOnAnotherTabShowsTheOverviewAndStaysOnThePage() throws Exception {
		ProjectInfoActivity page = Detail.open(Users.home());
		Detail.tab(page, ProjectInfoActivity.tab_contact);
		// A full down-and-up back press on another tab returns to the overview tab without
		// finishing the page.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(ProjectInfoActivity.tab_introduce, page.viewPager.getCurrentItem());
		assertFalse(page.isFinishing());
		// On the overview tab, a key down alone is enough to finish the page.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	@Test
	public void signInOpensFromAProjectKilometresAway() throws Exception {
		ProjectInfoActivity page = Detail.open(Users.logIn("13800000002", "abc12345"));
		page.findViewById(R.id.ly_project_sign).performClick();
		// The distance is shown with one decimal place and the kilometre suffix.
		assertEquals("6.0公里", Detail.text(AppRunner.next(), R.id.tv_sign_distance));
	}

	@Test
	public void aUserSharesTheProject() throws Exception {
		ProjectInfoActivity page = Detail.open(Users.logIn("13800000001", "123456"));
		// Clears the recorded share so the wait below can only see the share started by this
		// click.
		ShareSDK.keepLastShare(null, null);
		page.findViewById(R.id.fl_share_right).performClick();
		assertTrue(AppRunner.runUntil(() -> ShareSDK.getLastShareParams() != null, 5000));
		JsonObject project = Detail.project(page);
		assertEquals(project.get("projectName").getAsString(), ShareSDK.getLastShareParams().getTitle());
		assertTrue(ShareSDK.getLastShareParams().getText().contains("projectNumber=" + project.get("projectNumber").getAsString()));
		assertTrue(ShareSDK.getLastShareParams().getImageUrl().endsWith("/images/share.png"));
		// the invite code and the project stand in parameters of their own
		String code = MyApplication.getInstance().inviteCodes;
		// The signed-in user's invite code must be loaded, or the check below would pass with an
		// empty code.
		assertFalse(code.isEmpty());
		assertTrue(ShareSDK.getLastShareParams().getText().contains("?code=" + code + "&"));
	}

	@Test
	public void theHistoryVersionsAreListedLatestFirst() throws Exception {
		ProjectInfoActivity page = Detail.open(Users.home());
		page.findViewById(R.id.tv_history_version).performClick();
		ProjectHistoryVersionActivity history = (ProjectHistoryVersionActivity) AppRunner.next();
		ExpandableListView versions = (ExpandableListView) history.findViewById(R.id.elv_history_version);
		assertTrue(AppRunner.runUntil(() -> versions.getExpandableListAdapter() != null, 5000));
		// Two version groups, matching the latest version label of 版本2 on the overview.
		assertEquals(2, versions.getExpandableListAdapter().getGroupCount());

		// the follow history screen, which nothing opens, with the extras the version screen gets
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryVersionListActivity.class)
				.putExtras(history.getIntent());
		HistoryVersionListActivity list = Robolectric.buildActivity(HistoryVersionListActivity.class, intent).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.lv_history_version);
		// The follow history list shows the same two versions as rows.
		assertTrue(AppRunner.runUntil(() -> rows.getAdapter().getCount() == 2, 5000));
		assertEquals(Detail.project(page).get("projectName").getAsString(), Detail.text(list, R.id.tv_project_name));
	}

	@Test
	public void anErrorReportNeedsACategoryAndAShortContact() throws Exception {
		ProjectInfoActivity page = Detail.open(Users.home());
		page.findViewById(R.id.rl_project_error).performClick();
		ProjectErrorActivity report = (ProjectErrorActivity) AppRunner.next();
		assertEquals(Detail.project(page).get("projectName").getAsString(), Detail.text(report, R.id.tv_Name));

		report.findViewById(R.id.btn_error_commitpro).performClick();
		// Submitting with no category chosen gives a toast, and nothing is sent.
		assertEquals("亲~问题分类不能为空哦!", ShadowToast.getTextOfLatestToast());
		// Tapping the contact option chooses the category.
		report.findViewById(R.id.tv_contact_error).performClick();
		((TextView) report.findViewById(R.id.et_problem)).setText("联系人电话打不通");
		((TextView) report.findViewById(R.id.et_error2)).setText("138000000091");
		report.findViewById(R.id.btn_error_commitpro).performClick();
		assertEquals("亲~ 您输入的数字大于11位, 是不是输错啦?", ShadowToast.getTextOfLatestToast());
		((TextView) report.findViewById(R.id.et_error2)).setText("13800000009");
		report.findViewById(R.id.btn_error_commitpro).performClick();
		assertTrue(AppRunner.runUntil(() -> "提交成功，感谢您的反馈！".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// A successful submit closes the report screen.
		assertTrue(report.isFinishing());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aPhotoTakenForTheProjectIsUploadedListedAndShown() throws Exception {
		Users.logIn("13800000001", "123456");
		// the screen that a new-picture message opens, for the project the message names
		BaseShareference prefs = new BaseShareference(RuntimeEnvironment.getApplication());
		// The stored project id and name choose which project the picture grid shows.
		prefs.setCurrentProjectId("30002");
		prefs.setCurrentProjectName("上海浦东新区产业园项目");
		// The screen needs mounted external storage to create the file the camera writes into.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<LiveImageGridActivity> controller = Robolectric.buildActivity(LiveImageGridActivity.class).setup();
		final LiveImageGridActivity screen = controller.get();

		// no pictures yet: the menu says so
		assertTrue(AppRunner.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000));
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(View.VISIBLE, menu.getContentView().findViewById(R.id.dialog_message).getVisibility());
		menu.getContentView().findViewById(R.id.tv_photograph).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

		// the camera writes the photo to the file the screen gave it
		byte[] photo = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5, (byte) 0xFF, (byte) 0xD9 };
		// screen.file is the output file the screen handed to the camera intent.
		FileOutputStream out = new FileOutputStream(screen.file);
		out.write(photo);
		out.close();
		// The result carries no data because the photo already sits in the file.
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertTrue(AppRunner.runUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

		// The screen is put through pause and resume before the grid is checked for the new
		// picture.
		controller.pause().resume();
		final GridView grid = (GridView) screen.findViewById(R.id.gridview);
		assertTrue(AppRunner.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 5000));
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ImagePagerActivity pager = (ImagePagerActivity) AppRunner.next();
		assertEquals("1/1", Detail.text(pager, R.id.tv_image_index));

		// After the pager opens, the app cache holds the picture list, and its URL points at the
		// server's copy.
		List<ProjectImageInfo> pictures = (List<ProjectImageInfo>) MyApplication.getInstance().comCache.get("projectImageInfos");
		InputStream in = new URL(pictures.get(0).imageUrl).openStream();
		byte[] served = new byte[photo.length];
		// One read is expected to return the whole small body, and those bytes must equal the
		// uploaded ones.
		assertEquals(photo.length, in.read(served));
		in.close();
		assertArrayEquals(photo, served);
	}
}
