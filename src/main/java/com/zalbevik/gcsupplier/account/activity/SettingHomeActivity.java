/*
 * Builds the account settings screen. It wires the account, password, version, cache and logout
 * rows to one click handler, and it shows the image cache size and the version status. An update
 * check goes to the server through BaseCommonAsyncTask. A positive answer is posted to the
 * handler, which opens a dialog that hands the download URI to UpdateService. Logout resets the
 * session fields held on MyApplication and the values saved through BaseShareference, then opens
 * the home and login screens. setListener and onResume use the views that init looks up, so init
 * has to run first.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.MangerSubscribeActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.Version;
import com.zalbevik.gcsupplier.beans.VersionBase;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.service.JpushService;
import com.zalbevik.gcsupplier.service.UpdateService;
import com.zalbevik.gcsupplier.util.AppInfoUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.FileUtil;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SettingHomeActivity extends BaseActivity {
	private RelativeLayout rl_account_message, rl_account_modify_password,
			rl_version_update;
	private TextView tv_islast_version;
	private TextView tv_account_logout;
	private FrameLayout fl_goback;
	// 新版本信息
	private Version newVersion;

	private ImageView iv_setting_home;
	private FrameLayout fl_set_home;
	private ScrollView scorlView;
	private BaseShareference baseShareference;
	private RelativeLayout rl_clear_cache;
	private TextView tv_cacheSize;
	private DisplayImageOptions options;
	private AlertDialog dialog;
	private Bitmap oBitmap;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private final int APP_UPDATE_MSG = 1;
	/**
	 * Created on the activity's thread, so handleMessage runs there. APP_UPDATE_MSG opens the
	 * update dialog, and any other message code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case APP_UPDATE_MSG: // 有版本更新
				showUpdateDialog();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void init() {
		baseShareference = new BaseShareference(SettingHomeActivity.this);
		setContentView(R.layout.ac_home_setting);
		rl_account_message = (RelativeLayout) findViewById(R.id.rl_account_message);
		rl_account_modify_password = (RelativeLayout) findViewById(R.id.rl_account_modify_password);
		rl_version_update = (RelativeLayout) findViewById(R.id.rl_version_update);
		tv_islast_version = (TextView) findViewById(R.id.tv_islast_version);
		tv_account_logout = (TextView) findViewById(R.id.tv_zhangning_logout);
		fl_goback = (FrameLayout) findViewById(R.id.fl_account_goback);
		iv_setting_home = (ImageView) findViewById(R.id.iv_set_home);
		fl_set_home = (FrameLayout) findViewById(R.id.fl_set_home);
		scorlView = (ScrollView) findViewById(R.id.sl_account_home);

		rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		tv_cacheSize = (TextView) findViewById(R.id.tv_cache_size);
		// Size of the image loader cache directory under the cache path, divided by 1024 so the
		// label reads in kilobytes inside parentheses.
		tv_cacheSize.setText("("
				+ FileUtil.getCacheSize(FileUtil.getCachePath(),
						"/imageloader/Cache") / 1024 + "KB)");

		// Options for loading the user image. The people drawable is shown for an empty URI, while
		// loading and on failure. Memory caching is off, and RGB_565 uses two bytes per pixel
		// against four for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.people)
				.showImageOnLoading(R.drawable.people)
				.showImageOnFail(R.drawable.people).cacheInMemory(false)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	protected void onResume() {
		// The version label is refreshed on every resume, but only for a logged-in user.
		// isNewVersion true means the installed build is current; false shows the version in red
		// with an update notice.
		if (MyApplication.getInstance().isLogin) {
			String version = AppInfoUtil.getAppVersion(this, getPackageName());
			if (MyApplication.getInstance().isNewVersion) {
				tv_islast_version.setText(" ( " + version + "    已是最新版本)");
			} else {
				tv_islast_version.setText(Html.fromHtml(" ( "
						+ "<font color=\"#d80000\">" + version
						+ "    有新版本可更新</font>)"));
			}
		}
		super.onResume();
	}

	@Override
	public void setListener() {
		rl_account_message.setOnClickListener(this);
		rl_account_modify_password.setOnClickListener(this);
		rl_version_update.setOnClickListener(this);
		tv_account_logout.setOnClickListener(this);
		findViewById(R.id.iv_account_goback).setOnClickListener(this);
		fl_goback.setOnClickListener(this);
		iv_setting_home.setOnClickListener(this);
		fl_set_home.setOnClickListener(this);
		scorlView.setLongClickable(true);
		rl_clear_cache.setOnClickListener(this);
		// Each touch is also passed straight to the ScrollView's own onTouchEvent. Returning false
		// leaves the event unconsumed, so normal dispatch goes on.
		scorlView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scorlView.onTouchEvent(event);
				return false;
			}
		});

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the inherited detector before normal dispatch, so it is seen even
		// when a child view consumes the event.
		detector.onTouchEvent(ev);// touch事件拦截
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View view) {
		// Both back controls set isOpen to "1" and both set-home controls set it to "0" before
		// finishing.
		switch (view.getId()) {
		case R.id.fl_account_goback:
			MyApplication.getInstance().isOpen = "1";
			finish();
			break;
		// 返回
		case R.id.iv_account_goback:
			MyApplication.getInstance().isOpen = "1";

			finish();
			break;
		case R.id.rl_account_message:// 我的订阅
			goToOther(MangerSubscribeActivity.class);
			break;
		case R.id.rl_account_modify_password:// 修改密码
			goToOther(ModifyPasswordActivity.class);
			break;
		case R.id.rl_version_update:// 版本更新
			// When isNewVersion is true, a toast answers at once without contacting the server.
			if (MyApplication.getInstance().isNewVersion) {
				Toast.makeText(getApplicationContext(), "当前已经是最新版！！",
						Toast.LENGTH_LONG).show();
			} else {
				checkUpdateInfo();
			}

			break;
		case R.id.rl_clear_cache:
			Dialog alertDialog = new AlertDialog.Builder(this)
					.setMessage(
							Html.fromHtml("<font color=\"#333333\" >你确定要清除缓存吗？</font>"))
					.setPositiveButton(
							Html.fromHtml("<font color=\"#539ADB\">确定</font>"),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Confirming deletes the image loader cache directory and sets
									// the label to zero without measuring again.
									FileUtil.deleteDir(FileUtil.getCachePath(),
											"/imageloader/Cache");
									Toast.makeText(SettingHomeActivity.this,
											"成功清除缓存！", Toast.LENGTH_SHORT)
											.show();
									tv_cacheSize.setText("(0KB)");

								}
							})
					.setNegativeButton(
							Html.fromHtml("<font color=\"#539ADB\">取消</font>"),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();

			// The dialog is created before this test but shown only when the measured cache size
			// is non-zero.
			if (FileUtil.getCacheSize(FileUtil.getCachePath(),
					"/imageloader/Cache") == 0
					|| tv_cacheSize.getText().toString().equals("0")) {
				// 没有缓存时直接返回，不再交给父类处理
				return;
			} else {
				alertDialog.show();
			}

			break;
		case R.id.rl_about_me: // 关于我们
			goToOther(AboutUsActivity.class);
			break;
		case R.id.tv_zhangning_logout: // 退出登录
			// Logout resets the session state kept on MyApplication: counters, invite codes, login
			// flags, access token, activation state and user type.
			MyApplication.getInstance().msgCount = 0;
			MyApplication.getInstance().inviteCodes = "";
			MyApplication.getInstance().loginBacks = 0;
			MyApplication.getInstance().loginBack = 1;
			MyApplication.getInstance().isLogin = false;
			MyApplication.getInstance().isReList = false;
			MyApplication.getInstance().access_token = "";
			MyApplication.getInstance().isActivation = "0";
			MyApplication.getInstance().userType = 0;

			baseShareference.setLookProvinceCode("");
			baseShareference.setAccessToken("");// 清除保存的AccessToken
			FileUtil.deleteCache(FileUtil.getCachePath(),
					UriUtil.getUriBaseNew());
			Toast.makeText(this, getResources().getString(R.string.account_logout),
					Toast.LENGTH_SHORT).show();

			cleanIconMemory();
			// finish is called here and again after the navigation below. The remaining statements
			// still run, because finish only schedules the activity to close.
			finish();
			// 清楚所有缓存引用
			MyApplication.getInstance().checks = 0;
			MyApplication.getInstance().checksCity = "0";
			MyApplication.getInstance().checkClickStart = "0";

			StaticValue.setCityCode("");

			// The saved user name, password and refresh token are emptied as well, so no stored
			// credentials remain.
			baseShareference.setUserName("");
			baseShareference.setPassword("");
			baseShareference.setRefreshToken("");

			// 注销推送接口
			JpushService.destroy(this);
			// 页面跳转到主页
			goToOther(HomeActivity.class);
			// 跳转到登陆页面
			goToOther(UserLoginRegistActivity.class);
			finish();
			break;
		case R.id.fl_set_home:
			MyApplication.getInstance().isOpen = "0";
			finish();
			break;
		// 返回
		case R.id.iv_set_home:
			MyApplication.getInstance().isOpen = "0";
			finish();
			break;
		default:
			break;

		}

		// Every click that does not return early also reaches BaseActivity's own onClick handling.
		super.onClick(view);
	}

	// 清除保存的头像信息
	private void cleanIconMemory() {
		// baseShareference is created here if init has not set it, so the icon path and state can
		// still be reset.
		if (baseShareference == null) {
			baseShareference = new BaseShareference(this);
		}
		baseShareference.setIconPath("");
		// The logo on the in-memory user record is emptied as well as the stored icon path.
		MyApplication.getInstance().getUser_2().userLogo = "";
		baseShareference.setIconState(false);
	}

	protected void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");

		// newVersion must be non-null here. checkUpdateInfo assigns it before sending the message
		// that leads to this dialog.
		builder.setMessage(newVersion.appUpdatePrompt);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = null;
				// 通知栏更新
				intent = new Intent(SettingHomeActivity.this, 
						UpdateService.class);
				// 通知栏上显示的文字
				intent.putExtra("Key_App_Name",
						getResources().getString(R.string.app_name));
				// app下载地址
				intent.putExtra("Key_Down_Url", newVersion.appUri);
				startService(intent);
			}
		});

		// Declining only closes the dialog; the next tap on the version row checks with the server
		// again.
		builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.show();
	}

	protected void checkUpdateInfo() {
		// The request body carries only the current access token.
		VersionBase oldVersion = new VersionBase();
		oldVersion.accessToken = MyApplication.getInstance().access_token;
		
		new BaseCommonAsyncTask(SettingHomeActivity.this,
				new OnCommonPostSuccessListener() {

					@Override
					public void onPostSuccess(int action, JsonResult result) {
						// A callback with action 0 is ignored. So is any result whose success
						// field is not the string "true", or whose data is null; none of these
						// cases shows anything.
						if (action != 0) {
							String version = AppInfoUtil.getAppVersion(
									SettingHomeActivity.this,
									getPackageName());
							if ("true"
									.equals(result.success)) {
								if (result.data != null) {
									newVersion = (Version) result.data;

									if (newVersion != null
											&& newVersion.updateApp == true) {
										// An update is offered only when the server flags
										// updateApp and its version string differs from the
										// installed one, e.g. installed "2.1" against server
										// "2.2". Equal strings, or updateApp false, show the
										// up-to-date toast instead.
										if (!version.equals(newVersion.version)) {
											// The dialog is opened through the handler rather than
											// directly, so it runs on the activity's thread
											// whichever thread delivers this callback.
											Message msg = handler
													.obtainMessage();
											msg.what = APP_UPDATE_MSG;
											msg.obj = newVersion;
											handler.sendMessage(msg);
										} else {
											Toast.makeText(
													getApplicationContext(),
													"当前已经是最新版！！",
													Toast.LENGTH_LONG).show();
										}
									} else {
										Toast.makeText(getApplicationContext(),
												"当前已经是最新版！！",
												Toast.LENGTH_LONG).show();
									}
								}
							}
						}
					}
				}, UriUtil.APP_UPDATE_ACTION, Version.class).execute(oldVersion);
	}
	
	@Override
	protected void onDestroy() {
		// Releases the bitmap's pixel memory, if one is held, before the activity is torn down.
		if (oBitmap != null) {
			oBitmap.recycle();
			oBitmap = null;
		}
		super.onDestroy();
	}

	/**
	 * Plain holder for a user ID. As a non-static inner class, each instance keeps a reference to
	 * the enclosing activity.
	 */
	public class SysMessageInfo {
		public int userID;

		public int getUserID() {
			return userID;
		}

		public void setUserID(int userID) {
			this.userID = userID;
		}

	}

}
