package com.zalbevik.gcsupplier.detail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.ImagePagerActivity;
import com.zalbevik.gcsupplier.activitys.LiveImageGridActivity;
import com.zalbevik.gcsupplier.beans.ProjectImageInfo;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The live pictures of a project: taken with the camera, uploaded, listed and looked at. */
@RunWith(RobolectricTestRunner.class)
public class LiveImagesTest {

	/**
	 * The phone's media store, which the host lacks: Android hands it a camera's file address to
	 * scan; it finds nothing to change, so the address stays as the app gave it.
	 */
	public static class MediaStoreOfThePhone extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			return new Bundle();
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
		Robolectric.setupContentProvider(MediaStoreOfThePhone.class, MediaStore.AUTHORITY);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aPhotoTakenForTheProjectIsUploadedListedAndShown() throws Exception {
		Users.logIn("13800000001", "123456");
		// the screen that a new-picture message opens, for the project the message names
		BaseShareference prefs = new BaseShareference(RuntimeEnvironment.getApplication());
		prefs.setCurrentProjectId("30002");
		prefs.setCurrentProjectName("上海浦东新区产业园项目");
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
		FileOutputStream out = new FileOutputStream(screen.file);
		out.write(photo);
		out.close();
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertTrue(AppRunner.runUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

		controller.pause().resume();
		final GridView grid = (GridView) screen.findViewById(R.id.gridview);
		assertTrue(AppRunner.runUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 5000));
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ImagePagerActivity pager = (ImagePagerActivity) AppRunner.next();
		assertEquals("1/1", Detail.text(pager, R.id.tv_image_index));

		List<ProjectImageInfo> pictures = (List<ProjectImageInfo>) MyApplication.getInstance().comCache.get("projectImageInfos");
		InputStream in = new URL(pictures.get(0).imageUrl).openStream();
		byte[] served = new byte[photo.length];
		assertEquals(photo.length, in.read(served));
		in.close();
		assertArrayEquals(photo, served);
	}
}
