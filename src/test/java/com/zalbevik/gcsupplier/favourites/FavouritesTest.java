/*
 * Drives the favourites features against the test server: home's favourites tab and folder
 * chooser, collecting from a project page, the folder manager screen, moving and removing
 * favourites, and the copies kept on the phone for use without a network or a reachable server.
 * Each test removes what it collected and deletes the folder it moved a project into, so the next
 * test starts from the seed folders. Lists are read through their adapters. names unwraps the
 * header adapter, and row and folderRow bind fresh row views with getView, so clicks act on the
 * adapter's current items. Most steps that send a request are followed by AppRunner.runUntil
 * waiting on a visible result.
 */
package com.zalbevik.gcsupplier.favourites;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.CollectionManagerActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.beans.CollectCopy;
import com.zalbevik.gcsupplier.service.OffilneProjectService;
import com.zalbevik.gcsupplier.subscriptions.SubscriptionsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Favourites. The seed user 13800000002 has the default folder "未分类" holding 上海徐汇区科技园办公楼项目
 * and the folder "重点跟进" holding 上海浦东新区安居花园项目; each test leaves them so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FavouritesTest {

	/**
	 * The seed favourite in the default folder.
	 */
	private static final String IN_DEFAULT = "上海徐汇区科技园办公楼项目";
	/**
	 * The seed favourite in the "重点跟进" folder.
	 */
	private static final String IN_FOLDER = "上海浦东新区安居花园项目";

	@Before
	public void server() throws Exception {
		AppRunner.startServer();
	}

	@Test
	public void homeShowsTheProjectsOfTheChosenFolder() throws Exception {
		// collectTab logs in the seed user, switches to favourites and waits until at least one
		// shows.
		HomeActivity home = collectTab();
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.lv_focus);
		assertEquals("未分类", text(home, R.id.tv_home_filter));
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_home_manage).getVisibility());
		// The list itself is the assertion message, so a failure shows every name.
		assertEquals(names(list).toString(), IN_DEFAULT, names(list).get(0));

		// choose waits for the folder to be in home's folder copy before opening the chooser.
		choose(home, "重点跟进");
		assertTrue(AppRunner.runUntil(() -> names(list).contains(IN_FOLDER), 5000));
		assertEquals(1, names(list).size());
		assertEquals("重点跟进", text(home, R.id.tv_home_filter));

		// More pages come on pulling from the end; there are none.
		ShadowToast.reset();
		// The true argument pulls from the end of the list, which asks for the next page.
		SubscriptionsTest.pull(list, true);
		assertTrue(AppRunner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(1, names(list).size());

		// The click passes position 1 and no view. The opened screen is then checked only through
		// its intent's extras.
		list.getRefreshableView().performItemClick(null, 1, 0);
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ProjectInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("P30015", opened.getStringExtra("projectNumber"));
		assertTrue(opened.getBooleanExtra("iscollectEnjoy", false));
	}

	@Test
	public void collectFromTheProjectPageAndRemoveFromTheList() throws Exception {
		// 13800000001 has no folders but the default one.
		HomeActivity home = Users.logIn("13800000001", "123456");
		// openProject opens the second project of home's project list, after the header rows.
		ProjectInfoActivity page = openProject(home, 1);
		String name = text(page, R.id.tv_project_name);
		// A second page of the same project, opened before it is collected.
		ProjectInfoActivity again = Robolectric.buildActivity(ProjectInfoActivity.class, page.getIntent()).setup().get();
		assertTrue(AppRunner.runUntil(() -> text(again, R.id.tv_projectnumber).length() > 0, 10000));

		// Collected into the default folder, which the folder choice leaves out.
		page.findViewById(R.id.iv_focus).performClick();
		Dialog folders = waitForDialog(R.id.lv_select);
		// The user has only the default folder, and the chooser leaves it out, so the list is
		// empty.
		assertEquals(0, ((ListView) folders.findViewById(R.id.lv_select)).getAdapter().getCount());
		folders.findViewById(R.id.btn_cancle).performClick();
		// Collecting twice, from the other page: the server refuses and the page says why.
		ShadowToast.reset();
		again.findViewById(R.id.iv_focus).performClick();
		assertTrue(AppRunner.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
		assertEquals("您已收藏过该项目", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.iv_project_goback).performClick();
		home.findViewById(R.id.rb_home_collect).performClick();
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.lv_focus);
		assertTrue(AppRunner.runUntil(() -> names(list).contains(name), 5000));
		assertEquals("未分类", text(home, R.id.tv_home_filter));
		// Removing the favourite lets the other page collect it again below.
		removeFromTheList(list, name);

		// Collected again from the other page, into a new folder made there.
		again.findViewById(R.id.iv_focus).performClick();
		waitForDialog(R.id.ll_new_sort).findViewById(R.id.ll_new_sort).performClick();
		Dialog newFolder = ShadowDialog.getLatestDialog();
		// An empty name is refused and sends nothing: the user stays logged in.
		newFolder.findViewById(R.id.btn_error_commit).performClick();
		assertEquals("请输入分类名称！", ShadowToast.getTextOfLatestToast());
		// Waits 2000 ms for a logout that must not happen, so the expected result is false.
		assertFalse(AppRunner.runUntil(() -> !MyApplication.getInstance().isLogin, 2000));
		((EditText) newFolder.findViewById(R.id.et_modify_type)).setText("在建跟进");
		newFolder.findViewById(R.id.btn_error_commit).performClick();
		// The folder choice comes again with the new folder picked.
		Dialog chooser = waitForDialog(R.id.lv_select);
		// A new dialog, not the one cancelled earlier, shows that the chooser was reopened after
		// the folder was made.
		assertNotSame(folders, chooser);
		chooser.findViewById(R.id.btn_ok).performClick();
		assertTrue(AppRunner.runUntil(() -> "选择分类成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		again.findViewById(R.id.iv_project_goback).performClick();
		choose(home, "在建跟进");
		// The new folder must hold exactly this one project.
		assertTrue(AppRunner.runUntil(() -> names(list).equals(Arrays.asList(name)), 5000));
		removeFromTheList(list, name);
	}

	private static void removeFromTheList(PullToRefreshListView list, String name) {
		// Reset so that the toast checked at the end comes from this removal.
		ShadowToast.reset();
		row(list, name).findViewById(R.id.manager_collection).performClick();
		// The popup opened by the row's manage button is the latest one, so it is read right after
		// the click.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.cancel_collection).performClick();
		assertTrue(AppRunner.runUntil(() -> !names(list).contains(name), 5000));
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void manageFoldersAndMoveAProjectIntoOneThenDeleteIt() throws Exception {
		HomeActivity home = collectTab();
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.lv_focus);
		// openManager waits until the seed folder "重点跟进" is listed, which marks the manager as
		// loaded.
		CollectionManagerActivity manager = openManager(home);
		// The default folder is not offered for changes, and its name is taken.
		assertFalse(folders(manager).contains("未分类"));
		EditText input = (EditText) manager.findViewById(R.id.collection_name_editext);
		input.setText("未分类");
		manager.findViewById(R.id.save_collection).performClick();
		// A duplicate name and an empty name get their own toasts; only "临时" goes through and
		// shows up in the list.
		assertEquals("收藏分类名称不能重复", ShadowToast.getTextOfLatestToast());
		input.setText("");
		manager.findViewById(R.id.save_collection).performClick();
		assertEquals("请填写收藏分类名称", ShadowToast.getTextOfLatestToast());
		input.setText("临时");
		manager.findViewById(R.id.save_collection).performClick();
		assertTrue(AppRunner.runUntil(() -> folders(manager).contains("临时"), 5000));

		// folderRow binds a fresh view for the folder's current position, so it is fetched after
		// the save has shown up.
		View row = folderRow(manager, "临时");
		TextView edit = (TextView) row.findViewById(R.id.edit_view);
		// The edit button is clicked once before typing and once after. The save is treated as
		// done when its label reads "编辑名称" again.
		edit.performClick();
		((EditText) row.findViewById(R.id.collection_name)).setText("临时夹");
		edit.performClick();
		assertTrue(AppRunner.runUntil(() -> "编辑名称".equals(edit.getText().toString()), 5000));
		manager.findViewById(R.id.iv_close_goback).performClick();

		// Home reloads its folders; the list's own menu moves the project into the renamed folder.
		AppRunner.runUntil(() -> HomeActivity.typeListCopy.stream().anyMatch(type -> "临时夹".equals(type.favoriteName)), 5000);
		row(list, IN_DEFAULT).findViewById(R.id.manager_collection).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// withText returns null when no view carries the text, so this checks that the menu offers
		// no default folder.
		assertNull(withText(menu, "未分类"));
		withText(menu, "临时夹").performClick();
		// The default folder held only this project, and home still shows that folder, so the list
		// empties.
		assertTrue(AppRunner.runUntil(() -> names(list).isEmpty(), 5000));
		assertEquals("选择分类成功", ShadowToast.getTextOfLatestToast());

		// Deleting a folder that holds a project puts the project back in the default folder.
		CollectionManagerActivity again = openManager(home);
		folderRow(again, "临时夹").findViewById(R.id.del_view).performClick();
		// Confirms deletion in the alert dialog the delete button raises.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppRunner.runUntil(() -> !folders(again).contains("临时夹"), 5000));
		again.findViewById(R.id.iv_close_goback).performClick();
		assertTrue(AppRunner.runUntil(() -> names(list).contains(IN_DEFAULT), 5000));
		// After the project returns, home shows the default folder again.
		assertEquals("未分类", text(home, R.id.tv_home_filter));
	}

	@Test
	public void theFavouritesKeptOnThePhoneShowWithoutNetworkAndWhenTheRequestFails() throws Exception {
		HomeActivity home = collectTab();
		// The phone-side store is checked until it holds both the favourite P30016 and its detail,
		// allowing up to 10 seconds.
		OffilneProjectService kept = OffilneProjectService.getOffilneProjectService(home);
		assertTrue(AppRunner.runUntil(() -> kept.getCollectProjectByNumber("P30016") != null
				&& kept.getProjectDetailInfoByNumber("P30016") != null, 10000));
		// Its page knows it is a favourite and keeps the copy.
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.lv_focus);
		list.getRefreshableView().performItemClick(null, 1, 0);
		ProjectInfoActivity page = (ProjectInfoActivity) AppRunner.next();
		assertTrue(AppRunner.runUntil(() -> text(page, R.id.tv_projectnumber).length() > 0, 10000));
		// Lets 1000 ms of the page's work pass, after which the kept copy must still be there.
		AppRunner.runUntil(() -> false, 1000);
		assertNotNull(kept.getCollectProjectByNumber("P30016"));
		page.finish();

		ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so that the network can be restored after the offline check.
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		// A null active network is how the offline case is produced.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(IN_DEFAULT, offlineHomeShows().get(0));
		shadowOf(connectivity).setActiveNetworkInfo(network);

		String server = System.getProperty("gcsupplier.server");
		// Port 1 on the loopback address is used as the server, so the new home's requests fail.
		// The finally block restores the address even if the assertion fails.
		System.setProperty("gcsupplier.server", "http://127.0.0.1:1");
		try {
			assertEquals(IN_DEFAULT, offlineHomeShows().get(0));
		} finally {
			System.setProperty("gcsupplier.server", server);
		}
	}

	/** A new home screen's favourites once its requests have had their time. */
	private static List<String> offlineHomeShows() {
		// A new home screen each time, so its favourites load from scratch instead of from an
		// earlier list.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rb_home_collect).performClick();
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.lv_focus);
		// A fixed 2000 ms wait, since there is no result to wait on beyond what the list ends up
		// showing.
		AppRunner.runUntil(() -> false, 2000);
		return names(list);
	}

	private static CollectionManagerActivity openManager(HomeActivity home) throws Exception {
		home.findViewById(R.id.tv_home_manage).performClick();
		CollectionManagerActivity manager = (CollectionManagerActivity) AppRunner.next();
		assertTrue(AppRunner.runUntil(() -> folders(manager).contains("重点跟进"), 5000));
		return manager;
	}

	private static List<String> folders(CollectionManagerActivity manager) {
		List<String> names = new ArrayList<>();
		ListView rows = (ListView) manager.findViewById(R.id.collection_list_view);
		// The adapter check ends the loop at once before the list has loaded, giving an empty
		// list.
		for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
			names.add(((CollectCopy) rows.getAdapter().getItem(i)).favoriteName);
		}
		return names;
	}

	private static View folderRow(CollectionManagerActivity manager, String name) {
		ListView rows = (ListView) manager.findViewById(R.id.collection_list_view);
		// The row is bound at the folder's index among the adapter's items.
		return rows.getAdapter().getView(folders(manager).indexOf(name), null, rows);
	}

	private static View withText(View view, String text) {
		// Depth-first search: the first view whose text matches exactly is returned, and null
		// means none in the whole tree.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static HomeActivity collectTab() throws Exception {
		HomeActivity home = Users.logIn("13800000002", "abc12345");
		home.findViewById(R.id.rb_home_collect).performClick();
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.lv_focus);
		assertTrue(AppRunner.runUntil(() -> names(list).size() > 0, 10000));
		return home;
	}

	/** Picks a folder with home's folder chooser. */
	private static void choose(HomeActivity home, String folder) {
		// The wait's result is ignored. If the folder never appears, the chooser loop below throws
		// its AssertionError.
		AppRunner.runUntil(() -> HomeActivity.typeListCopy != null
				&& HomeActivity.typeListCopy.stream().anyMatch(type -> folder.equals(type.favoriteName)), 5000);
		home.findViewById(R.id.tv_home_filter).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// The chooser is an AlertDialog list, so its items are read through the shadow and clicked
		// by index.
		CharSequence[] items = shadowOf(chooser).getItems();
		for (int i = 0; i < items.length; i++) {
			if (folder.equals(items[i].toString())) {
				shadowOf(chooser).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError(folder + " not among the folders");
	}

	/** Opens the project in the given row of home's project list. */
	private static ProjectInfoActivity openProject(HomeActivity home, int index) throws Exception {
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.lv_project_info_list)).getRefreshableView();
		// More than two entries are needed before a row by index is taken.
		assertTrue(AppRunner.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 10000));
		// The header rows are added so that index counts projects, for example one header and
		// index 1 give position 2.
		int position = list.getHeaderViewsCount() + index;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		ProjectInfoActivity page = (ProjectInfoActivity) AppRunner.next();
		assertTrue(AppRunner.runUntil(() -> text(page, R.id.tv_projectnumber).length() > 0, 10000));
		return page;
	}

	private static Dialog waitForDialog(int viewId) {
		// A one-element array lets the lambda hand back the dialog it found.
		final Dialog[] found = new Dialog[1];
		AppRunner.runUntil(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Only a showing dialog that contains the view counts, so an older dialog without it
			// is passed over.
			found[0] = dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : null;
			return found[0] != null;
		}, 5000);
		assertNotNull(found[0]);
		return found[0];
	}

	static List<String> names(PullToRefreshListView list) {
		List<String> shown = new ArrayList<>();
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		// The header wrapper is removed so that positions count favourites only.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		// Returns an empty list when the list is hidden or has no adapter yet.
		for (int i = 0; list.getVisibility() == View.VISIBLE && adapter != null && i < adapter.getCount(); i++) {
			shown.add(((CollectCopy) adapter.getItem(i)).projectName);
		}
		return shown;
	}

	/** The row view of a favourite, as the list binds it. */
	private static View row(PullToRefreshListView list, String name) {
		ListView rows = list.getRefreshableView();
		// Converts the favourite's index into a list position by adding the header rows.
		int position = rows.getHeaderViewsCount() + names(list).indexOf(name);
		return rows.getAdapter().getView(position, null, rows);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
