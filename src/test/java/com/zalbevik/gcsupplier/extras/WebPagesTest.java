/*
 * Checks, under Robolectric and against the local server, how the app turns a start-screen record,
 * a page code or a web page's calls into screens. Tests log in through Users where a path needs a
 * session. They drive activities built by Robolectric or launched by AppRunner, then take each
 * screen the app starts from AppRunner.next, which returns null once nothing more was started. Web
 * screens are checked through the WebView shadow: the last loaded address, the extra headers sent
 * with it, the bridge registered as "local_obj" and the WebViewClient. Some state outlives a test:
 * the server's splash record (put back in a finally block), ConstantUtil.isReSendMsg,
 * EnquiryInfoActivity.resendPos and WebViewCopyActivity.paySusscessListener.
 */
package com.zalbevik.gcsupplier.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonObject;
import com.zalbevik.gcsupplier.AppRunner;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.SplashActivity;
import com.zalbevik.gcsupplier.Users;
import com.zalbevik.gcsupplier.account.activity.MyAccountActivity;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.InviteFriendsActivity;
import com.zalbevik.gcsupplier.activitys.LookProjectListActivity;
import com.zalbevik.gcsupplier.activitys.LuckDrawDetailActivity;
import com.zalbevik.gcsupplier.activitys.NewBuyActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.activitys.WebViewActivity;
import com.zalbevik.gcsupplier.activitys.WebViewCopyActivity;
import com.zalbevik.gcsupplier.activitys.invoice.InvoiceActivity;
import com.zalbevik.gcsupplier.activitys.member.MemberOpenActivity;
import com.zalbevik.gcsupplier.beans.OnPaySusscessListener;
import com.zalbevik.gcsupplier.javascript.CommonInJavaScriptLocalObj;
import com.zalbevik.gcsupplier.service.ImageGoToPage;

import android.widget.TextView;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.activitys.EnquiryInfoActivity;
import com.zalbevik.gcsupplier.activitys.MessageActivity;
import com.zalbevik.gcsupplier.activitys.MyAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start screen's link, the page codes, and the web pages with their calls into the app. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	@Before
	public void setUp() throws Exception {
		// Every screen below talks to this server, so it must be running before any activity is
		// built.
		AppRunner.startServer();
	}

	/**
	 * Casts the view found under the id to WebView; an id naming another kind of view throws
	 * ClassCastException, and an id missing from the layout gives null.
	 */
	static WebView web(Activity page, int id) {
		return (WebView) page.findViewById(id);
	}

	/** Starts the program with this start-screen record and taps the picture as soon as it shows. */
	private static void tapStartPicture(String link, String viewCode) throws Exception {
		// The store's current splash record is kept so the finally block can put it back even when
		// an assertion fails.
		backend.Store store = AppRunner.startServer().getStore();
		JsonObject splash = store.splash();
		// The test's record is a deep copy, so setting link and viewCode below leaves the saved
		// original untouched.
		JsonObject record = splash.deepCopy();
		record.addProperty("link", link);
		record.addProperty("viewCode", viewCode);
		store.setSplash(record);
		try {
			// The launched first screen must be the splash screen; anything else fails here with
			// ClassCastException.
			SplashActivity start = (SplashActivity) AppRunner.launch();
			// The picture is tapped only once the go button is shown, waiting up to 5000 ms; if it
			// never shows, the test fails before any tap.
			assertTrue(AppRunner.runUntil(() -> start.findViewById(R.id.btn_go).isShown(), 5000));
			start.findViewById(R.id.iv_splash1).performClick();
			// The wait for the splash screen to finish is not asserted, so the caller's checks on
			// the next started screen decide whether the tap led anywhere.
			AppRunner.runUntil(() -> start.isFinishing(), 5000);
		} finally {
			store.setSplash(splash);
		}
	}

	@Test
	public void theStartPicturesLinkOpensItsPageOrTheScreenOfItsCode() throws Exception {
		Users.logIn("13800000001", "123456");
		// Drains the screens the login started, so the next calls to AppRunner.next see only what
		// the tap starts.
		while (AppRunner.next() != null) {
		}
		// a code: the user is logged in again from the stored session, then the code's screen opens
		tapStartPicture("", "gotoBuy");
		// Exactly one screen follows the code: NewBuyActivity, and then nothing.
		assertTrue(AppRunner.next() instanceof NewBuyActivity);
		assertNull(AppRunner.next());
		// a page: opened with its * made android_new; leaving it goes home
		tapStartPicture("/html5/app/activity/spring*", "");
		// The link "/html5/app/activity/spring*" comes out as the server's base address plus
		// "/html5/app/activity/springandroid_new": the trailing * is replaced.
		WebViewCopyActivity page = (WebViewCopyActivity) AppRunner.next();
		assertEquals(AppRunner.startServer().getUrl() + "/html5/app/activity/springandroid_new",
				shadowOf(web(page, R.id.query_detail_view)).getLastLoadedUrl());
		assertEquals("活动详情", ((TextView) page.findViewById(R.id.tv_base_content)).getText().toString());
		page.onBackPressed();
		assertTrue(AppRunner.next() instanceof HomeActivity);
	}

	@Test
	public void eachPageCodeOpensItsScreen() throws Exception {
		Users.logIn("13800000001", "123456");
		while (AppRunner.next() != null) {
		}
		// A real MessageActivity is the starting context; the gotoBuy case further down checks
		// that it gets finished.
		Activity from = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ImageGoToPage codes = new ImageGoToPage(from);
		codes.imageGoToPage("InvitationPage", false);
		assertTrue(AppRunner.next() instanceof InviteFriendsActivity);
		codes.imageGoToPage("applyInvoice", false);
		Activity invoice = AppRunner.next();
		assertTrue(invoice instanceof InvoiceActivity);
		assertEquals("申请发票", invoice.getIntent().getStringExtra("title"));
		codes.imageGoToPage("searchProject", false);
		Activity search = AppRunner.next();
		assertTrue(search instanceof LookProjectListActivity);
		assertEquals("searchProject", search.getIntent().getStringExtra("channel"));
		// The code carries spaces on both sides and still opens the prize screen, so surrounding
		// spaces don't stop the match.
		codes.imageGoToPage(" myPrize ", false);
		LuckDrawDetailActivity prize = (LuckDrawDetailActivity) AppRunner.next();
		// The prize page loads a fixed address on the portal host rather than the test server's,
		// and sends the session token in the accessToken header.
		assertEquals("http://www.portal.example/html5/app/activity/turntable",
				shadowOf(web(prize, R.id.luckDraw_detail_view)).getLastLoadedUrl());
		assertEquals(MyApplication.getInstance().access_token,
				shadowOf(web(prize, R.id.luckDraw_detail_view)).getLastAdditionalHttpHeaders().get("accessToken"));
		// The three-argument form passes its third value along; only the action extra of the
		// started screen is checked.
		codes.imageGoToPage("recommendList", false, "banner");
		assertEquals("recommendList", AppRunner.next().getIntent().getStringExtra("action"));
		// With true as the second argument the starting screen is finished as well as
		// NewBuyActivity being started.
		codes.imageGoToPage("gotoBuy", true);
		assertTrue(AppRunner.next() instanceof NewBuyActivity);
		assertTrue(from.isFinishing());
		// An unknown code starts no screen and doesn't throw.
		codes.imageGoToPage("noSuchPage", false);
		assertNull(AppRunner.next());
	}

	@Test
	public void aMessageShowsItsTitleAndTextAndTheResendDialogAnswers() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
				.putExtra("title", "系统通知").putExtra("content", "服务将于周六维护。");
		MessageActivity message = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
		// AppRunner.texts gives every text of the screen followed by a newline; the content
		// appears indented by six spaces.
		assertEquals("系统通知\n      服务将于周六维护。\n", AppRunner.texts(message));
		message.findViewById(R.id.iv_msg_about_home).performClick();
		assertTrue(AppRunner.next() instanceof HomeActivity);
		message.findViewById(R.id.msg_about_back).performClick();
		assertTrue(message.isFinishing());

		// The position 3 given to the dialog must come back three ways after OK: in the static
		// resendPos, in the result code and in the result intent.
		Intent resend = new Intent(RuntimeEnvironment.getApplication(), MyAlertDialog.class).putExtra("position", 3);
		MyAlertDialog dialog = Robolectric.buildActivity(MyAlertDialog.class, resend).setup().get();
		dialog.findViewById(R.id.btn_ok).performClick();
		// These are static flags, so they stay set for later tests in the same process until
		// something clears them.
		assertTrue(ConstantUtil.isReSendMsg);
		assertEquals(3, EnquiryInfoActivity.resendPos);
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		assertEquals(3, shadowOf(dialog).getResultIntent().getIntExtra("position", -1));
		// A dialog started without a position; since the OK step above set the flag to true, the
		// assertFalse after cancel shows that cancel clears it.
		MyAlertDialog again = Robolectric.buildActivity(MyAlertDialog.class).setup().get();
		again.findViewById(R.id.btn_cancel).performClick();
		assertFalse(ConstantUtil.isReSendMsg);
		assertTrue(again.isFinishing());
	}

	@Test
	public void webPagesLoadTheirAddressAndTheirCallsOpenTheScreensTheyName() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("Key_activity_Url", "http://www.portal.example/html5/app/feedback");
		WebViewActivity feedback = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		// The address from the Key_activity_Url extra is loaded unchanged, with no * to replace.
		assertEquals("http://www.portal.example/html5/app/feedback", shadowOf(web(feedback, R.id.query_detail_view)).getLastLoadedUrl());
		assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.tv_base_content)).getText().toString());

		// a page's calls while logged out lead to login, except the pages that need none
		WebViewCopyActivity page = Robolectric.buildActivity(WebViewCopyActivity.class,
				new Intent().putExtra("Key_activity_Url", "http://www.portal.example/html5/app/a").putExtra("gowhere", "url")).setup().get();
		// The object the page registers under "local_obj" is fetched from the shadow and called
		// directly, as page script would call it.
		CommonInJavaScriptLocalObj bridge = (CommonInJavaScriptLocalObj) shadowOf(web(page, R.id.query_detail_view)).getJavascriptInterface("local_obj");
		bridge.gotoProjectDetail("P30001");
		assertTrue(AppRunner.next() instanceof UserLoginRegistActivity);
		// gotoWeb needs no login: it opens another screen whose address has the trailing *
		// replaced by android_new.
		bridge.gotoWeb("http://www.portal.example/html5/app/b*");
		Activity other = AppRunner.next();
		assertEquals("http://www.portal.example/html5/app/bandroid_new", other.getIntent().getStringExtra("Key_activity_Url"));

		Users.logIn("13800000001", "123456");
		// Drains the screens started by logging in, so each bridge call below is matched to the
		// one screen it starts.
		while (AppRunner.next() != null) {
		}
		bridge.gotoProjectDetail("P30001");
		Activity project = AppRunner.next();
		assertTrue(project instanceof ProjectInfoActivity);
		assertEquals("P30001", project.getIntent().getStringExtra("projectNumber"));
		bridge.openMember();
		assertTrue(AppRunner.next() instanceof MemberOpenActivity);
		bridge.gotoInvitation();
		assertTrue(AppRunner.next() instanceof InviteFriendsActivity);
		bridge.gotoMyRights();
		assertTrue(AppRunner.next() instanceof MyAccountActivity);
		bridge.gotoMyPrize();
		assertTrue(AppRunner.next() instanceof LuckDrawDetailActivity);

		// a payment page: a link inside it loads with the token; the success address reports the payment
		final boolean[] paid = { false };
		// The listener is a static field, so it stays set on WebViewCopyActivity after this test
		// ends.
		WebViewCopyActivity.paySusscessListener = new OnPaySusscessListener() {
			@Override
			public void paySusscess() {
				paid[0] = true;
			}
		};
		WebViewCopyActivity pay = Robolectric.buildActivity(WebViewCopyActivity.class,
				new Intent().putExtra("Key_activity_Url", "http://www.portal.example/pay").putExtra("gowhere", "buy")).setup().get();
		WebView payView = web(pay, R.id.query_detail_view);
		// The client is driven directly with the addresses the page would navigate to.
		WebViewClient client = shadowOf(payView).getWebViewClient();
		// An ordinary address inside the payment page is loaded again by the view with the token
		// header, and doesn't count as a payment.
		client.shouldOverrideUrlLoading(payView, "http://www.portal.example/pay/confirm");
		assertEquals("http://www.portal.example/pay/confirm", shadowOf(payView).getLastLoadedUrl());
		assertEquals(MyApplication.getInstance().access_token, shadowOf(payView).getLastAdditionalHttpHeaders().get("accessToken"));
		assertFalse(paid[0]);
		// The success address calls the listener and finishes the payment screen.
		client.shouldOverrideUrlLoading(payView, "http://www.portal.example/pay/success?orderNo=1");
		assertTrue(paid[0]);
		assertTrue(pay.isFinishing());
	}

	@Test
	public void aPageCallingThePhoneMethodFromItsThreadShowsTheCallMenu() throws Exception {
		WebViewCopyActivity page = Robolectric.buildActivity(WebViewCopyActivity.class,
				new Intent().putExtra("Key_activity_Url", "http://www.portal.example/html5/app/a").putExtra("gowhere", "url")).setup().get();
		CommonInJavaScriptLocalObj bridge = (CommonInJavaScriptLocalObj) shadowOf(web(page, R.id.query_detail_view)).getJavascriptInterface("local_obj");
		// page script calls the bridge on a background thread, not the UI thread
		Thread script = new Thread(() -> bridge.callPhone("13922220002"));
		script.start();
		// join makes the bridge call return before the test starts waiting for its effect.
		script.join();
		// No popup is expected straight after join; the test lets the app run for up to 5000 ms
		// until one appears.
		assertTrue(AppRunner.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 5000));
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(menu.isAttachedToWindow());
		// The menu shows the number the page passed to the bridge.
		assertEquals("13922220002", ((TextView) menu.findViewById(R.id.tv_tel)).getText().toString());
	}
}
