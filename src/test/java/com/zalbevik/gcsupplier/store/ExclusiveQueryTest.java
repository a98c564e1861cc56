/*
 * Fills in the exclusive query form step by step and checks the toast for each missing field in
 * the order the form checks them. The address is supplied through the static values the location
 * pages leave, and two camera photographs are written to the files the camera intent names.
 * Submitting is followed by reading the query back from the server, including the size of each
 * picture stored. The server's query pages are reached through the web view's JavaScript bridge to
 * open the query's detail page. The helpers work on the screen's image layout, where each
 * photograph is a frame, and on the intents the screen starts for results.
 */
package com.zalbevik.gcsupplier.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.MediaStoreOfThePhone;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.activitys.ExclusiveQueryActivity;
import com.zalbevik.gcsupplier.activitys.LocationSelectActivity;
import com.zalbevik.gcsupplier.activitys.MyQueryDetailActivity;
import com.zalbevik.gcsupplier.base.BasicWebView;
import com.zalbevik.gcsupplier.beans.HandleConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Random;

import javax.imageio.ImageIO;

/** The exclusive query (ExclusiveQueryActivity, opened by the query pages) and a query's detail. */
@RunWith(RobolectricTestRunner.class)
public class ExclusiveQueryTest {

	@Before
	public void setUp() throws Exception {
		AppRunner.startServer();
		MediaStoreOfThePhone.install();
	}

	@Test
	public void aQueryIsSentWithItsPicturesAndItsDetailOpens() throws Exception {
		Users.logIn("13800000001", "123456");
		ExclusiveQueryActivity screen = Robolectric.buildActivity(ExclusiveQueryActivity.class).setup().get();
		assertEquals("专属查询", ((TextView) screen.findViewById(R.id.tv_base_content)).getText().toString());

		// what the form checks, in its order
		View submit = screen.findViewById(R.id.query_submit_button);
		// An empty form is rejected first for the project name.
		submit.performClick();
		assertEquals("请填写项目名称", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.query_project_name)).setText("望京商务中心二期");
		submit.performClick();
		assertEquals("请填写项目地址", ShadowToast.getTextOfLatestToast());
		chooseAddress(screen);
		// The address text joins the city and the street with a dash, taken from the values that
		// chooseAddress sets.
		assertEquals("北京-朝阳区望京街10号", ((TextView) screen.findViewById(R.id.query_address_textView)).getText().toString());
		submit.performClick();
		assertEquals("请填写甲方名称", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.query_partA_name)).setText("北京望京置业有限公司");
		submit.performClick();
		assertEquals("请填写查询内容", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.query_content)).setText("查询项目的幕墙和门窗采购负责人");

		// two photographs, each sent at about 100 KB at most
		takePhoto(screen, 1);
		takePhoto(screen, 2);
		assertEquals(2, photos((LinearLayout) screen.findViewById(R.id.query_image_layout)));

		submit.performClick();
		// Waits up to 15 seconds for the success toast. The screen then finishes.
		assertTrue(AppRunner.runUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
		assertTrue(screen.isFinishing());
		JsonObject sent = null;
		// Picks the stored query with this project name; if there are several, the last one wins.
		for (JsonElement query : JsonParser.parseString(AppRunner.startServer().queries("10001")).getAsJsonArray()) {
			if ("望京商务中心二期".equals(query.getAsJsonObject().get("projectName").getAsString())) {
				sent = query.getAsJsonObject();
			}
		}
		assertEquals("北京望京置业有限公司", sent.get("projectPartyAName").getAsString());
		// The city code is the one set through HandleConstant.setCode in chooseAddress.
		assertEquals("110100", sent.get("projectCity").getAsString());
		JsonArray pictures = sent.getAsJsonArray("images");
		assertEquals(2, pictures.size());
		for (JsonElement picture : pictures) {
			int size = picture.getAsJsonObject().get("size").getAsInt();
			// Each stored picture must be between 1 and 102400 bytes.
			assertTrue("picture of " + size + " bytes", size > 0 && size <= 100 * 1024);
		}
		// a fresh, empty form
		ExclusiveQueryActivity again = Screens.opened(ExclusiveQueryActivity.class).get();
		assertEquals("", ((EditText) again.findViewById(R.id.query_project_name)).getText().toString());

		// the query pages open a query's detail through the page's bridge
		Object bridge = shadowOf((BasicWebView) again.findViewById(R.id.query_web_view)).getJavascriptInterface("local_obj");
		// The bridge registered as local_obj is reached by reflection, and setAccessible allows a
		// method that is not public.
		Method detail = bridge.getClass().getDeclaredMethod("gotoProjectQueryDetail", String.class);
		detail.setAccessible(true);
		detail.invoke(bridge, sent.get("id").getAsString());
		MyQueryDetailActivity page = Screens.opened(MyQueryDetailActivity.class).get();
		assertEquals("专属查询详情", ((TextView) page.findViewById(R.id.tv_base_content)).getText().toString());
		String url = shadowOf((BasicWebView) page.findViewById(R.id.query_detail_view)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/html5/app/projectQuery/detail?id=" + sent.get("id").getAsString()));
	}

	/** The address pages: a place, then the street; they leave it for the form, which reads it on return. */
	private static void chooseAddress(ExclusiveQueryActivity screen) {
		screen.findViewById(R.id.query_address_layout).performClick();
		// The form starts the location picker for a result, tagged with reqWhere.
		ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(LocationSelectActivity.class.getName(), opened.intent.getComponent().getClassName());
		assertEquals("exclusive_query_address", opened.intent.getStringExtra("reqWhere"));
		HandleConstant.setCity("北京");
		HandleConstant.setCode("110100");
		HandleConstant.setCompanyaddress("朝阳区望京街10号");
		// The test never runs the location pages. The static values they would leave are set
		// directly, and a canceled result is returned; the form still picks the address up.
		shadowOf(screen).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
	}

	/** The picture choice, then the camera, which writes its photograph where it was asked to. */
	private static void takePhoto(ExclusiveQueryActivity screen, int seed) throws Exception {
		LinearLayout images = (LinearLayout) screen.findViewById(R.id.query_image_layout);
		int before = photos(images);
		// The first photograph uses the take-picture button. Once that button is hidden, the last
		// child of the image layout serves as the add button.
		if (screen.findViewById(R.id.query_take_picture).getVisibility() == View.VISIBLE) {
			screen.findViewById(R.id.query_take_picture).performClick();
		} else {
			// the add button after the photographs
			images.getChildAt(images.getChildCount() - 1).performClick();
		}
		// The picture choice appears as the latest popup window.
		View choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		choice.findViewById(R.id.tv_photograph).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera intent carries the output URI, and the test writes the photograph file there
		// itself.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		BufferedImage photo = new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB);
		Random random = new Random(seed);
		for (int y = 0; y < photo.getHeight(); y++) {
			for (int x = 0; x < photo.getWidth(); x++) {
				photo.setRGB(x, y, random.nextInt(0xffffff));
			}
		}
		ImageIO.write(photo, "jpg", new File(output.getPath()));
		shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The frame may appear later than the OK result, so the test waits up to 5 seconds for one
		// more.
		assertTrue(AppRunner.runUntil(() -> photos(images) == before + 1, 5000));
	}

	/** The photographs shown (each in a frame with its delete mark). */
	private static int photos(LinearLayout images) {
		int count = 0;
		for (int i = 0; i < images.getChildCount(); i++) {
			// Only frames count, so the add button among the children is left out.
			if (images.getChildAt(i) instanceof FrameLayout) {
				count++;
			}
		}
		return count;
	}
}
