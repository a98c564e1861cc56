/*
 * Runs the launch screen: a deep link with action prodetail and a numeric projectid opens the
 * project page after 500 ms, and otherwise a splash description is requested from the server and
 * drives what follows. The response gives a display time, an image, an optional link and an
 * optional view code. The image is shown and a timer chain (a 2000 ms message, then the configured
 * delay) opens the home screen unless the user has tapped first. Taps on the skip button or the
 * image set the shared isClick flag so that pending timers do nothing. An image tap may log in
 * with stored credentials or a refresh token before routing to a page chosen by the view code or
 * the link, writing login flags, tokens and user type into MyApplication along the way.
 */
package com.zalbevik.gcsupplier;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.activitys.WebViewCopyActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.ApiKeyBean;
import com.zalbevik.gcsupplier.beans.InviteBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.SplashBean;
import com.zalbevik.gcsupplier.beans.UserInfo;
import com.zalbevik.gcsupplier.beans.UserLogin;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.service.ImageGoToPage;
import com.zalbevik.gcsupplier.service.JpushService;
import com.zalbevik.gcsupplier.sqlite.db.UserSQliteOpenHelper;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.Tools;
import com.networkbench.agent.impl.NBSAppAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @description 启动画面
 */
public class SplashActivity extends BaseActivity {

	protected final static String TAG = "SplashActivity";
	private BaseShareference baseShareference;
	UserInfo userInfos;
	UserSQliteOpenHelper mOpenHelper;
	private long startTime;
	private ImageView mImgView;
	private FrameLayout rl_splash_root;
	/**
	 * Message codes for the handler below, alongside 100 (delayed home) and 300 (image countdown).
	 */
	private final int LOGIN_SUCCESS = 101;
	private final int LOGIN_ERROR = 200;
	/**
	 * Splash display time in milliseconds, set from the server's seconds value times 1000; 0 means
	 * go straight home.
	 */
	private long seconds=0;
	/**
	 * Splash image address from the server; loadMainUI shows it again when set, otherwise it goes
	 * home.
	 */
	private String imgUrl=null;
	/**
	 * Link attached to the splash image; it chooses which image click handler is installed and is
	 * the page opened after login when there is no view code.
	 */
	private String imgGoUrl=null;
	/**
	 * Page code from the server; when non-empty, an image tap logs in and then routes through
	 * ImageGoToPage.
	 */
	private String viewCode=null;
	private Button btnGo;
	@Override
	public void init() {
		setContentView(R.layout.activity_splash);
		rl_splash_root = (FrameLayout) findViewById(R.id.rl_splash_root);	
		mImgView = (ImageView) findViewById(R.id.iv_splash1);
		btnGo=(Button)findViewById(R.id.btn_go);
		
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri != null) {// all的形式查询参数。
			String action = uri.getQueryParameter("action");
			
			if (action != null) {
				// Only action prodetail, compared after trimming and lower-casing, is handled
				// here; any other non-null action sends no splash request.
				if (action.trim().toLowerCase().equals("prodetail")) {// 产品详情页面。
					String projectID = uri.getQueryParameter("projectid");
					String projectName=uri.getQueryParameter("pname");
					String projectNumber = uri.getQueryParameter("projectNumber");
					final Bundle proInfo = new Bundle();
					// If projectid is missing or not numeric, the splash image is shown instead.
					try {
						// Integer.parseInt throws NumberFormatException for null as well as for
						// non-numeric text, so both cases reach the catch.
						proInfo.putInt("pid", Integer.parseInt(projectID));
					} catch (NumberFormatException e) {
						// Clearing projectID cancels the delayed project-page launch below.
						projectID = null;
						baseShareference = new BaseShareference(SplashActivity.this);
						loadImage();
					}
					proInfo.putString("projectNumber", projectNumber);
					proInfo.putString("projectName",projectName);
					Handler handler = new Handler();
					// After 500 ms the project page starts in a new task with CLEAR_TOP, carrying
					// pid, projectNumber and projectName, with loginBack set to 1 first.
					if (projectID != null) handler.postDelayed(new Runnable() {
						@Override
						public void run() {	
							Intent mainIntent = new Intent(getApplicationContext(), ProjectInfoActivity.class);
							mainIntent.putExtras(proInfo);
							mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							MyApplication.getInstance().loginBack=1;
							SplashActivity.this.startActivity(mainIntent);
						}
					}, 500);
				}
			} else {
				baseShareference = new BaseShareference(SplashActivity.this);
				loadImage();					
			}
		} else {
			baseShareference = new BaseShareference(SplashActivity.this);
			loadImage();					
		}
		NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(this);
			
	}
	/**
	 * Requests the splash description with action code 370 and a SplashBean result. Both a
	 * callback action of 0 and a success value other than "true" fall back to goHome.
	 */
	private void loadImage() {
		SplashBean sBean=new SplashBean();
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, JsonResult result) {
				if (action == 0) {
					goHome();
					btnGo.setVisibility(View.GONE);
				} else if ("true".equals(result.success)) {
					SplashBean bean=(SplashBean)result.data;
					// Seconds arrive as text; for example "3" gives 3000 ms.
					seconds=Long.parseLong(bean.getSeconds())*1000;
					viewCode=bean.getViewCode();
					// Hiding the button here is not final: ImageLoad calls setListeners, which
					// makes it visible again.
					if(bean.getLink()==null||bean.getLink().equals("")){
						btnGo.setVisibility(View.GONE);
					}else{
						imgGoUrl=bean.getLink();
						btnGo.setVisibility(View.VISIBLE);
					}
						
					// A zero display time skips the image and opens the home screen at once.
					if(seconds==0){
						Intent mainIntent = new Intent(SplashActivity.this,
								HomeActivity.class);
						startActivity(mainIntent);
						finish();
					}else{
						imgUrl=bean.getUrl();
						ImageLoad(imgUrl, mImgView);
					}
				
				} else {
					goHome();
					btnGo.setVisibility(View.GONE);
				}
			}
		}, 370, SplashBean.class)
				.execute(sBean);
	}

	/**
	 * Shows the image with the launch drawable as both loading and failure placeholder, cached in
	 * memory and on disk, then wires the listeners. Unless a tap has happened, message 300 fires
	 * after 2000 ms and setClose waits the configured time more; for example seconds 3000 keeps
	 * the image up about 5000 ms.
	 */
	private void ImageLoad(String loadImageUrl, ImageView mImageView) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_qidongye)
		.showImageOnFail(R.drawable.ic_qidongye)
		.cacheInMemory(true).cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		ImageLoader.getInstance().displayImage(loadImageUrl, mImageView, options);
		setListeners();
		if (!MyApplication.getInstance().isClick) {
			Message message = Message.obtain();
			message.what = 300;						
			handler.sendMessageDelayed(message,
					2000);
		}
	}

	/**
	 * Opens the home screen after the given delay in milliseconds; the isClick check stops a
	 * second launch when a tap already navigated.
	 */
	public void setClose(long second) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!MyApplication.getInstance().isClick) {
					Intent mainIntent = new Intent(SplashActivity.this,
							HomeActivity.class);
					MyApplication.getInstance().isUpdateShow = true;

					startActivity(mainIntent);
					finish();
				}
			}
		}, second);

	}
	/**
	 * Shows the skip button and sets its handler, then picks one of two image handlers by whether
	 * imgGoUrl is empty. Saved credentials count as present when both user name and password
	 * exist, or when a refresh token does.
	 */
	public void setListeners(){
		btnGo.setVisibility(View.VISIBLE);
		btnGo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MyApplication.getInstance().isUpdateShow = true;
				// Setting isClick makes every pending timer skip its navigation.
				MyApplication.getInstance().isClick = true;

				Intent mainIntent = new Intent(SplashActivity.this,
						HomeActivity.class);
				startActivity(mainIntent);
				finish();
			}
		});
		if(imgGoUrl==null||imgGoUrl.equals("")){
			mImgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MyApplication.getInstance().isUpdateShow = true;
					MyApplication.getInstance().isClick = true;
					// With a view code the user must be logged in: stored credentials trigger
					// userLogin, which routes after success; without them the home screen starts
					// and the login screen opens on top of it.
					if (!TextUtils.isEmpty(viewCode)){
						Intent intent;
						UserLogin users = new UserLogin();
						if ((!TextUtils.isEmpty(baseShareference
								.getUserName()) && !TextUtils
								.isEmpty(baseShareference.getPassword()))
								|| !TextUtils.isEmpty(baseShareference
										.getRefreshToken())) {
							users.userPhone = baseShareference
									.getUserName();
							users.userPwd = baseShareference.getPassword();
							userLogin(users);
						} else {	
							// 如果登录信息为空
							intent = new Intent(SplashActivity.this,
									HomeActivity.class);
							startActivity(intent);
							Intent intent1 = new Intent(
									SplashActivity.this,
									UserLoginRegistActivity.class);
							startActivity(intent1);
							MyApplication.getInstance().checkStart="1";
							finish();
						}		
					}else{
						// No view code and no link: just open home.
						Intent intent = new Intent(SplashActivity.this,
								HomeActivity.class);
						startActivity(intent);
						finish();
					}
				
				}
			});
		}else{
			mImgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Unlike the no-link handler, this one sets isClick but not isUpdateShow.
					MyApplication.getInstance().isClick = true;
					if (!TextUtils.isEmpty(viewCode)){
						Intent intent;
						UserLogin users = new UserLogin();
						if ((!TextUtils.isEmpty(baseShareference.getUserName()) && !TextUtils
								.isEmpty(baseShareference.getPassword()))
								|| !TextUtils.isEmpty(baseShareference.getRefreshToken())) {
							users.userPhone = baseShareference.getUserName();
							users.userPwd = baseShareference.getPassword();
							// loadPhoto is reset to "0" only on this path.
							MyApplication.getInstance().loadPhoto="0";
							userLogin(users);
						} else {	
							// 如果登录信息为空
							intent = new Intent(SplashActivity.this,
									HomeActivity.class);
							Intent intent1 = new Intent(
									SplashActivity.this,
									UserLoginRegistActivity.class);
							startActivity(intent);
							startActivity(intent1);
							MyApplication.getInstance().checkStart="1";
							finish();
						}		
					}else{

						// With a link but no view code, login still runs; its success path then
						// opens the link through goToWebPage.
						Intent intent;
						UserLogin users = new UserLogin();
						if ((!TextUtils.isEmpty(baseShareference
								.getUserName()) && !TextUtils.isEmpty(baseShareference
								.getPassword()))
								|| !TextUtils.isEmpty(baseShareference
										.getRefreshToken())) {
							users.userPhone = baseShareference
									.getUserName();
							users.userPwd = baseShareference.getPassword();
							userLogin(users);
						} else {	
							// 如果登录信息为空
							intent = new Intent(SplashActivity.this, HomeActivity.class);
							startActivity(intent);							
							intent = new Intent(SplashActivity.this,UserLoginRegistActivity.class);
							startActivity(intent);
							MyApplication.getInstance().checkStart="1";
							finish();
						}
					}
				
				}
			});
		
		
		}
		
	}
	/**
	 * Logs in with stored phone and password by default. A saved refresh token takes precedence:
	 * the request is replaced by one carrying only the token, and the token login action is used.
	 * The response is read as UserInfo.
	 */
	private void userLogin(UserLogin userLogin) {
		int action = UriUtil.UserLoginAction;
		baseShareference = new BaseShareference(SplashActivity.this);
		String refreshToken = baseShareference.getRefreshToken();
		UserLogin userLogin2 = new UserLogin();
		if (!Tools.isEmpty(refreshToken)) {
			userLogin = new UserLogin();
			userLogin.refreshToken = refreshToken;
			action = UriUtil.tokenAutoLogin;
		}
		new BaseCommonAsyncTask(SplashActivity.this,
				new OnCommonPostSuccessListener() {
					@Override
					public void onPostSuccess(int action, JsonResult result) {
						if (action == 0) {

						} else if ("true".equals(result.success)) {
							MyApplication.getInstance().isLogin = true;
							UserInfo userInfo = (UserInfo) result.data;
							if (userInfo != null) {
								if(userInfo!=null&&userInfo.isDoubleRole){
									MyApplication.getInstance().companyLogin="1";
									
								}
								// Only a non-empty access token is stored, the user id saved and
								// the merchant id and secret requested with action code 393. That
								// request runs in the background; routing below does not wait for
								// it.
								if (!TextUtils.isEmpty(userInfo.accessToken)) {
									MyApplication.getInstance().access_token = userInfo.accessToken;
									baseShareference.setUserId(userInfo.userId);
									ApiKeyBean apiKeyBean = new ApiKeyBean();
									apiKeyBean.setAccessToken(MyApplication
											.getInstance().access_token);
									new BaseCommonAsyncTask(SplashActivity.this,
											new OnCommonPostSuccessListener() {

												@Override
												public void onPostSuccess(
														int action,
														JsonResult result) {
													if (action == 0) {

													} else if ("true"
															.equals(result.success)) {
														ApiKeyBean apiKey = (ApiKeyBean) result.data;
														MyApplication
																.getInstance().mchId = apiKey
																.getMchId();
														MyApplication
																.getInstance().mchSecret = apiKey
																.getMchSecret();

													}
												}
											}, 393,
											ApiKeyBean.class).execute(apiKeyBean);
								}
								// 获取邀请码
								InviteBean ivbean = new InviteBean();
								// The invite request is sent whether or not a token was stored
								// above, using the token MyApplication currently holds. Its
								// callback reads the data without checking success and keeps only
								// non-empty content.
								ivbean.setAccessToken(MyApplication
										.getInstance().access_token);
								new BaseCommonAsyncTask(SplashActivity.this,
										new OnCommonPostSuccessListener() {

											@Override
											public void onPostSuccess(
													int action, JsonResult result) {
												if (action == 0) {

												} else {
													InviteBean inviteBean = (InviteBean) result.data;
													if (inviteBean != null
															&& !TextUtils
																	.isEmpty(inviteBean
																			.getContent())) {
														MyApplication
																.getInstance().inviteCodes = inviteBean
																.getContent();
													}
												}
											}
										}, 378,
										InviteBean.class).execute(ivbean);
								MyApplication.getInstance().setUser(userInfo);
								JpushService.registerByTag(SplashActivity.this);
								MyApplication.getInstance().checkStart="1";
								MyApplication.setLoginState(1);
								MyApplication.getInstance().isLogin = true;
								// userType arrives as decimal text. A double role sets companyFrom
								// "0" and companyLogin "1"; otherwise types 3 and 4 set
								// companyFrom "2".
								MyApplication.getInstance().userType = Integer
										.parseInt(userInfo.userType);	
								if(userInfo.isDoubleRole){
									MyApplication.getInstance().companyFrom="0";
									MyApplication.getInstance().companyLogin="1";
								}else{
									if(Integer
											.parseInt(userInfo.userType)==4||Integer
											.parseInt(userInfo.userType)==3){
										MyApplication.getInstance().companyFrom="2";
									}
								}						
								// After login, a trimmed view code goes to ImageGoToPage;
								// otherwise the image link opens in the web view.
								if (!TextUtils.isEmpty(viewCode)){
									new ImageGoToPage(SplashActivity.this).imageGoToPage(viewCode.trim(),true,"");
								}else{
									goToWebPage(imgGoUrl);
								}
							}
						} else {
							// On failed login the home screen starts first and the login screen on
							// top, then the splash finishes.
							Toast.makeText(getApplicationContext(), "登录失败,请重试！",
									Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(SplashActivity.this,
									HomeActivity.class);
							startActivity(intent);
							Intent intent1 = new Intent(SplashActivity.this,
									UserLoginRegistActivity.class);
							startActivity(intent1);
							finish();
						}
					}
				}, action, UserInfo.class).execute(userLogin);
	}

	/**
	 * Schedules message 100 after 2000 ms unless a tap has already navigated; it leads to
	 * loadMainUI(3).
	 */
	public void goHome() {
		if (!MyApplication.getInstance().isClick) {
			Message message = Message.obtain();
			message.what = 100;						
			handler.sendMessageDelayed(message,
					2000);
		}
	}

	@Override
	public void setListener() {
		mImgView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The splash image case does nothing here; every click goes on to the base class.
		switch (v.getId()) {
		case R.id.iv_splash1:
			break;
		}
		super.onClick(v);
	}

	/**
	 * Created with the activity on the main thread, so its messages run on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// 101 takes a UserInfo from msg.obj, stores its token and marks the user logged in;
			// both 101 and 200 continue through loadMainUI(3).
			case LOGIN_SUCCESS: // 登录成功
				UserInfo userInfo = (UserInfo) msg.obj;
				if (userInfo != null) {
					MyApplication.getInstance().access_token = userInfo.accessToken;
				}
				MyApplication.getInstance().isLogin = true;
				MyApplication.getInstance().isUpdateShow = true;

				loadMainUI(3);
				break;
			case LOGIN_ERROR:
				Toast.makeText(getApplicationContext(), "用户登录失败",
						Toast.LENGTH_LONG).show();
				MyApplication.getInstance().isLogin = false;
				loadMainUI(3);
				break;
			// 300 comes from ImageLoad and starts the display-time countdown.
			case 300:
				setClose(seconds);
				break;
			case 100:
				loadMainUI(3);
				
				break;
			}
		}
	};
	/**
	 * Builds the target from the imgGoUrl field, replacing every "*" with "android_new" (a*b
	 * becomes aandroid_newb). The result opens in the web view activity tagged as a banner visit;
	 * when it is empty, no page is opened.
	 */
	private void goToWebPage(String url){
		String newstring=imgGoUrl.toString().replace("*","android_new");
		Intent intent = new Intent(SplashActivity.this, WebViewCopyActivity.class);
		if (!Tools.isEmpty(newstring)) {
		intent.putExtra("Key_activity_Url", newstring);
		intent.putExtra("gowhere", "banner");
		startActivity(intent);
		finish();
		}
	}
	/**
	 * The argument is a delay in milliseconds, so loadMainUI(3) waits 3 ms. With no splash image
	 * and no tap it opens home; otherwise it shows the image again, restarting the display-time
	 * chain.
	 */
	private void loadMainUI(long seconds) {

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if(imgUrl==null||imgUrl.equals("")){
					if (!MyApplication.getInstance().isClick) {
						Intent mainIntent = new Intent(SplashActivity.this,
								HomeActivity.class);
						MyApplication.getInstance().isUpdateShow = true;

						startActivity(mainIntent);
						finish();
					}
				}else{
					ImageLoad(imgUrl, mImgView);
				}		
			}
		}, seconds);

	}
}
