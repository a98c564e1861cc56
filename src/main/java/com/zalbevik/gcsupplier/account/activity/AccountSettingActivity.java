/*
 * Shows and edits the signed-in user's profile: avatar, nickname, real name and sex, job, company
 * name, company location and business scope. On resume it fetches the profile from the server,
 * caches it in MyApplication and fills the labels. Tapping a row opens an editor screen for a
 * result, and onActivityResult sends only the changed field in a modify request, updating the
 * label and the cached profile when the server reports success. The avatar goes camera or gallery,
 * then a 1:1 crop, then an upload, and the uploaded file's path is stored in preferences so later
 * resumes show the local file.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.LocationSelectActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.NewUserBean;
import com.zalbevik.gcsupplier.beans.SetuserBean;
import com.zalbevik.gcsupplier.beans.UserLogin;
import com.zalbevik.gcsupplier.beans.UserResultBean;
import com.zalbevik.gcsupplier.interfaces.FullOnPostSuccessListener;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.interfaces.OnDialogItemClieckListener;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.interfaces.OnUploadSuccess;
import com.zalbevik.gcsupplier.net.AvatarUpLoadTask;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.FullBaseAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.Tools;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 个人资料-个人中心界面
 */
public class AccountSettingActivity extends BaseActivity implements
		OnDialogItemClieckListener {
	/**
	 * MIME type sent with the gallery ACTION_PICK intent, so any image format can be chosen.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*"; // 调用系统的本地相册的途径。
	/**
	 * Avatar pipeline request codes: 106 camera, 107 gallery, 108 crop. onActivityResult routes on
	 * requestCode alone, so these must not collide with the editor codes 100–105 and 109.
	 */
	public static final int PHOTORESOULT = 108; // 剪切返回
	public static final int PHOTOHRAPH = 106; //本地拍照
	public static final int PHOTOZOOM = 107; //选择本地照片

	public static final int NONE = 0;

	/**
	 * Request code for the company-name editor, handled in the COMPANYNAME_CODE case of
	 * onActivityResult.
	 */
	public static final int COMPANYNAME_CODE = 109;//修改公司返回码
	private ImageView iv_setting_home;
	private ImageView iv_setting_goback;
	/**
	 * Editor request codes 100–105. Each one that is passed to goToOtherForResult is matched by a
	 * case of the same name in onActivityResult.
	 */
	private static final int ICON_CODE = 100;
	private static final int AILAS_CODE = 101;
	private static final int NAME_CODE = 102;
	private static final int JOB_CODE = 103;
	private static final int LOCATION_CODE = 104;
	private static final int SIGNATURE_CODE = 105;
	private ScrollView sl_setting;
	private RelativeLayout rl_account_icon;
	private RelativeLayout rl_account_ailas;
	private RelativeLayout rl_account_name;
	private RelativeLayout rl_account_job;
	private RelativeLayout rl_company_location, rl_company_name;
	private RelativeLayout rl_account_signature;
	private TextView tv_setting_content;

	private TextView tv_setting_alias, tv_setting_company_name;
	private TextView tv_setting_username;
	private TextView tv_setting_userjob;
	private TextView tv_setting_company_location;
	private TextView tv_setting_signture;
	private BaseShareference baseShareference;
	/**
	 * Captured once in init and reused in every modify request, so a token refreshed after this
	 * screen opens is not picked up here.
	 */
	private String accessToken;
	private String loginName;
	/**
	 * Last decoded avatar bitmap, kept so onDestroy can recycle it.
	 */
	private Bitmap oBitmap;
	private OnUploadSuccess upListener;
	private ImageView iv_account_icon;
	private SelectPopupWindow menuWindow;
	/**
	 * Crop output location chosen in startPhotoZoom and read back in the PHOTORESOULT case to find
	 * the file to upload.
	 */
	private Uri requestUri;
	/**
	 * Camera file name, set when the capture intent starts and joined to the storage root when the
	 * camera result returns.
	 */
	private String ImageName;
	/**
	 * Sex value from the latest profile fetch, handed to the name editor and overwritten only
	 * after a successful name change.
	 */
	private int oldSex;
	private FrameLayout fl_set_home, fl_set_goback;
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Reads the token and login name, inflates the layout, looks up every view, builds the avatar
	 * display options and the upload callback, and sets the title by user type.
	 */
	@Override
	public void init() {
		baseShareference = new BaseShareference(getApplicationContext());
		accessToken = MyApplication.getInstance().access_token;
		loginName = baseShareference.getUserName();
		// The content view has to be set before the findViewById calls below, otherwise each
		// lookup returns null.
		setContentView(R.layout.ac_account_setting);
		iv_setting_home = (ImageView) findViewById(R.id.iv_setting_home);
		iv_setting_goback = (ImageView) findViewById(R.id.iv_setting_goback);
		iv_account_icon = (ImageView) findViewById(R.id.iv_account_icon);
		rl_account_icon = (RelativeLayout) findViewById(R.id.rl_account_icon);
		rl_account_ailas = (RelativeLayout) findViewById(R.id.rl_account_ailas);
		rl_account_name = (RelativeLayout) findViewById(R.id.rl_account_name);
		rl_account_job = (RelativeLayout) findViewById(R.id.rl_account_job);
		rl_company_name = (RelativeLayout) findViewById(R.id.rl_company_name);
		rl_company_location = (RelativeLayout) findViewById(R.id.rl_company_location);
		rl_account_signature = (RelativeLayout) findViewById(R.id.rl_account_signature);

		tv_setting_alias = (TextView) findViewById(R.id.tv_setting_alias);
		tv_setting_username = (TextView) findViewById(R.id.tv_setting_username);
		tv_setting_userjob = (TextView) findViewById(R.id.tv_setting_userjob);
		tv_setting_company_name = (TextView) findViewById(R.id.tv_setting_company_name);


		tv_setting_company_location = (TextView) findViewById(R.id.tv_setting_company_location);
		tv_setting_signture = (TextView) findViewById(R.id.tv_setting_signture);
		fl_set_home = (FrameLayout) findViewById(R.id.fl_set_home);
		fl_set_goback = (FrameLayout) findViewById(R.id.fl_set_goback);

		sl_setting = (ScrollView) findViewById(R.id.sl_settings);

		// The people drawable is shown for an empty logo URL, while loading and on failure, so the
		// avatar slot is never blank.
		options = new DisplayImageOptions.Builder()
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.people)
				// 设置图片下载期间显示的图片
				.showImageOnLoading(R.drawable.people)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.people)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(false)
				// 保留Exif信息
				.considerExifParams(true)
				// 设置图片的解码类型
				.bitmapConfig(Bitmap.Config.RGB_565).build();// 构建完成
		// Runs after AvatarUpLoadTask finishes. The file is decoded to a bitmap, and the view is
		// updated through runOnUiThread so it is touched on the UI thread whichever thread calls
		// onSuccess.
		upListener = new OnUploadSuccess() {

			@Override
			public void onSuccess(final String filePath) {
				BitmapFactory bf = new BitmapFactory();
				BitmapFactory.Options option = new BitmapFactory.Options();
				oBitmap = BitmapFactory.decodeFile(filePath, option);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						iv_account_icon.setImageBitmap(oBitmap);
					}
				});

				// Storing the path with the flag set makes onResume decode this local file instead
				// of loading the remote logo.
				baseShareference.setIconPath(filePath);
				baseShareference.setIconState(true);
			}
		};
		tv_setting_content = (TextView) findViewById(R.id.tv_setting_content);
		// User type 4 gets the enterprise title. onClick also blocks editing of company location,
		// company name and business scope for that type.
		if(MyApplication.getInstance().userType == 4){
			tv_setting_content.setText("企业设置");

		}else{
			tv_setting_content.setText("个人设置");
		}
	}

	/**
	 * Takes a Bundle holding code, city and companyaddress and sends only the area code through
	 * FullBaseAsyncTask with action 309.
	 */
	public void getCompanyAddress(Bundle b){
		final String areaCode = b.getString("code");
		final String city = b.getString("city");
		final String companyaddress = b.getString("companyaddress");
		final String oldcity = tv_setting_company_location.getText().toString();
		// Nothing is sent when city is empty or equals the current label text.
		if ((!Tools.isEmpty(city)) && !city.equals(oldcity)) {
			UserAreaCode mUser = new UserAreaCode();
			mUser.setAreaCode(areaCode);
			FullBaseAsyncTask<UserAreaCode, JasonResult> asyncTask = new FullBaseAsyncTask<UserAreaCode, JasonResult>(
					this, new FullOnPostSuccessListener() {
				@Override
				public void onFullPostSuccess(int action, JasonResult result) {
					// Success here is code 0 on JasonResult, unlike the "true" success string
					// checked on JsonResult elsewhere. The label and the cached user address
					// become "city-address".
					if (result.code == 0) {
						tv_setting_company_location.setText(city+"-"+companyaddress);
						MyApplication.getInstance().getUser_2().address = city+"-"+companyaddress;
						Toast.makeText(getApplicationContext(), "修改成功！", 1).show();
					} else {
						Toast.makeText(getApplicationContext(), "修改失败！", 0)
								.show();
					}
				}
			}, 309);
			asyncTask.execute(mUser);
		}
	}
	/**
	 * Every clickable row and both back/home targets route to this activity's onClick.
	 */
	@Override
	public void setListener() {
		iv_setting_home.setOnClickListener(this);
		iv_setting_goback.setOnClickListener(this);
		rl_account_icon.setOnClickListener(this);
		rl_account_ailas.setOnClickListener(this);
		rl_account_name.setOnClickListener(this);
		rl_account_job.setOnClickListener(this);
		rl_company_name.setOnClickListener(this);
		rl_company_location.setOnClickListener(this);
		rl_account_signature.setOnClickListener(this);

		fl_set_goback.setOnClickListener(this);
		fl_set_home.setOnClickListener(this);
		// The ScrollView listener forwards each event to the ScrollView's own onTouchEvent and
		// returns false, so the view's default handling still runs afterwards.
		sl_setting.setLongClickable(true);
		sl_setting.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sl_setting.onTouchEvent(event);
				return false;
			}
		});

	}

	/**
	 * Each touch is given to detector before normal dispatch, so it sees events even when a child
	 * view consumes them.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Profile data is refreshed only while logged in, and it is fetched again on every resume,
	 * including the return from each editor.
	 */
	@Override
	protected void onResume() {
		if (MyApplication.getInstance().isLogin) {
			getInfo();
			// A locally stored avatar wins only when the flag is set and the path is non-empty.
			// Otherwise the server's userLogo URL is loaded with the placeholder options.
			if (baseShareference.getIconState()
					&& !Tools.isEmpty(baseShareference.getIconPath())) {
				BitmapFactory bf = new BitmapFactory();
				String iconpath = baseShareference.getIconPath();
				oBitmap = BitmapFactory.decodeFile(iconpath);
				iv_account_icon.setImageBitmap(oBitmap);
			} else {
				//获取头像
				imageLoader.displayImage(MyApplication.getInstance().getUser_2().userLogo, iv_account_icon, options, null);
			}
		}
		super.onResume();
	}

	/* 显示激活dialog */
	protected void showNewSortDialog(String str) {
		// Shows an untitled dialog with a fixed message. The str argument is not displayed.
		final Dialog newDialog = new Dialog(this, R.style.Dialog); // 显示在当前Activity中
		newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this,
				R.layout.ac_account_perfect_popuwindow1, null);
		((TextView) view.findViewById(R.id.tv_captcha))
				.setText("恭喜您，您增加了10条权益！");
		newDialog.setContentView(view);
		Window dialogWindow = newDialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// The width is a fraction of the display width. For example, 1080 px × 0.65 = 702.0,
		// truncated to 702 px.
		p.width = (int) (d.getWidth() * 0.65); // 宽度设置为屏幕65%
		dialogWindow.setAttributes(p);
		newDialog.show();
		Handler handler = new Handler();
		// The dialog closes itself after 2000 ms with no user action, unless the screen is gone by then.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isDestroyed()) newDialog.dismiss();
			}
		}, 2000);
	}

/*
 * 获取个人资料
 */
	private void getInfo() {
		// Fetches the profile with the current application token. The response is parsed as
		// SetuserBean and handled in the callback below.
		UserLogin ul = new UserLogin();
		ul.accessToken = MyApplication.getInstance().access_token;
		BaseCommonAsyncTask<UserLogin, JsonResult> mTask = new BaseCommonAsyncTask<UserLogin, JsonResult>(
				this, new OnCommonPostSuccessListener() {
					@Override
					public void onPostSuccess(int action, JsonResult result) {	
						// Any value of success other than the exact string "true" counts as
						// failure and shows a retry toast.
						if ("true".equals(result.success)) {
							// A null or empty data payload returns without touching any label or
							// the cache.
							if (result.data==null||result.data.equals("")) {
								return;
							}
							SetuserBean uinfo = (SetuserBean)result.data;
							MyApplication.getInstance().setUinfo(uinfo);
							final String cityName = uinfo.companyCityName;
							final String companyaddress = uinfo.companyAddress;
							// Location appears only when both parts exist. City "A" with address
							// "B" shows "A-B". Each label below changes only for a non-empty
							// field, so otherwise it keeps its text.
							if (!Tools.isEmpty(cityName) && !Tools.isEmpty(companyaddress)) {
							tv_setting_company_location.setText(cityName+"-"+companyaddress);
							}
							if (!Tools.isEmpty(uinfo.userNickname)) {
							tv_setting_alias.setText(uinfo.userNickname);
							}
							if (!Tools.isEmpty(uinfo.userPlace)) {
							tv_setting_userjob.setText(uinfo.userPlace);
							}
							if (!Tools.isEmpty(uinfo.userTruename)) {
							tv_setting_username.setText(uinfo.userTruename);
							}
							if (!Tools.isEmpty(uinfo.companyName)) {
							tv_setting_company_name.setText(uinfo.companyName);
							}
							if (!Tools.isEmpty(uinfo.businessScope)) {
							tv_setting_signture.setText(uinfo.businessScope);
							}
							// The sex and city code are stored even when the text fields were
							// skipped.
							oldSex = uinfo.userSex;
							MyApplication.getInstance().city_code = uinfo.companyCityCode;
							// The messageSave flag "1" shows the dialog, and resetting it to "0"
							// means it appears once per setting of the flag, not on every resume.
							if(MyApplication.getInstance().messageSave.equals("1")){
								showNewSortDialog(MyApplication.getInstance().captchaStr);
								MyApplication.getInstance().messageSave = "0";
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"获取个人信息失败,请重试！", 0).show();
						}
					}
				}, UriUtil.GetUserInfo, SetuserBean.class);
		mTask.execute(ul);
	}
	


	/**
	 * Handles the profile rows and the avatar popup buttons. The popup's buttons are wired to this
	 * method in showMenuDialog.
	 */
	@Override
	public void onClick(View v) {
		// A fresh Bundle per click carries the current label text to the editor so it opens
		// pre-filled.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.rl_company_location:
			// Location, company name and business scope taps do nothing for user type 4.
			if (MyApplication.getInstance().userType != 4) {
			bundle.putString("reqWhere", "accountSettingInfo");
			baseShareference.isClickMe(true);
			goToOtherForResult(LOCATION_CODE, LocationSelectActivity.class,
					bundle);
			}
			break;
		case R.id.tv_cancel:
			if (menuWindow != null) {
				menuWindow.dismiss();
			}
			break;
		// Back sets isOpen to "1" and home sets it to "0" before finishing. The frame and the icon
		// variants of each behave the same way.
		case R.id.fl_set_goback:
			MyApplication.getInstance().isOpen = "1";
			finish();
			break;
		case R.id.iv_setting_goback:
			MyApplication.getInstance().isOpen = "1";
			finish();
			break;
		case R.id.fl_set_home:
			MyApplication.getInstance().isOpen = "0";
			finish();
			break;
		case R.id.iv_setting_home:
			MyApplication.getInstance().isOpen = "0";
			finish();
			break;
		case R.id.rl_account_icon:
			showMenuDialog(false);
			break;
		case R.id.rl_account_ailas:
			bundle.putString("ailas", tv_setting_alias.getText().toString());
			goToOtherForResult(AILAS_CODE, ModifyAliasActivity.class, bundle);
			break;
		case R.id.rl_account_name:
			bundle.putString("name", tv_setting_username.getText()
					.toString());
			bundle.putInt("sex", oldSex);
			goToOtherForResult(NAME_CODE, ModifyUserNameActivity.class, bundle);
			break;
		case R.id.rl_account_job:
			bundle.putString("job", tv_setting_userjob.getText().toString());
			goToOtherForResult(JOB_CODE, ModifyUserJobActivity.class, bundle);
			break;
		case R.id.rl_company_name:
			if (MyApplication.getInstance().userType != 4) {
			bundle.putString("companyname", tv_setting_company_name.getText()
					.toString());
			goToOtherForResult(COMPANYNAME_CODE, ModifyCompanyNameActivity.class, bundle);
			}
			break;
		case R.id.rl_account_signature:
				if (MyApplication.getInstance().userType != 4) {
				bundle.putString("signature", tv_setting_signture.getText()
						.toString());
				goToOtherForResult(SIGNATURE_CODE,
						ModifySignatureActivity.class, bundle);
				}
			break;
		case R.id.tv_photograph:
			// 拍照
			if (menuWindow != null) {
				menuWindow.dismiss();
			}
			// The name is "/" plus the 14-digit yyyyMMddHHmmss stamp plus ".jpg", stored at the
			// root of external storage.
			ImageName = "/" + getStringToday() + ".jpg";
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			getImageByCamera
					.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment
									.getExternalStorageDirectory(), ImageName)));
			startActivityForResult(getImageByCamera, PHOTOHRAPH);
			break;
		case R.id.tv_pic_select:
			// 选择本地照片
			if (menuWindow != null) {
				menuWindow.dismiss();
			}
			// ACTION_PICK with a null URI, then typed to the external images collection, opens a
			// gallery chooser whose result arrives as PHOTOZOOM.
			Intent getImage = new Intent(Intent.ACTION_PICK, null);
			getImage.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			startActivityForResult(getImage, PHOTOZOOM);
			break;
		default:
			break;
		}
		// The base class's onClick runs after the switch for every click, including ids handled
		// above.
		super.onClick(v);
	}
	
	/**
	 * Apart from the camera case above and the resultCode check on location, routing depends only
	 * on requestCode and a non-null data Intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera result of RESULT_OK is handled before the null check on data, because a capture that
		// writes to EXTRA_OUTPUT may return no Intent. The file path is rebuilt from ImageName,
		// which already starts with "/", so it is joined to the storage directory by plain
		// concatenation.
		if (requestCode == PHOTOHRAPH && resultCode == RESULT_OK) {
			// 设置文件保存路径这里放在跟目录下
			startPhotoZoom(Uri.fromFile(new File(Environment
					.getExternalStorageDirectory()
					+ ImageName)));
		}
		// PHOTOHRAPH has no case in the switch, so a camera result with data falls to default.
		if (data != null)
		switch (requestCode) {
		case AILAS_CODE:
			final String ailas = data.getStringExtra("ailas");
			final String oldAilas = tv_setting_alias.getText().toString();
			// The request is skipped only when the returned nickname is non-empty and equal to the
			// shown one.
			if ((Tools.isEmpty(ailas)) || !ailas.equals(oldAilas)) {
				NewUserBean ailasUser = new NewUserBean();
				ailasUser.accessToken = accessToken;
				ailasUser.loginName = loginName;
				ailasUser.userNickname = ailas;
				BaseCommonAsyncTask<NewUserBean, UserResultBean> taskAName = new BaseCommonAsyncTask<NewUserBean, UserResultBean>(
						this, new OnCommonPostSuccessListener() {
							@Override
							public void onPostSuccess(int action,
									JsonResult resultA) {
								// Action 0 is left unhandled. Only other actions read the result.
								if (action == 0) {

								} else {
									// The returned captcha is kept in MyApplication, and on
									// failure the server's content text is shown as a long toast.
									UserResultBean userBean = (UserResultBean) resultA.data;
									if ("true".equals(resultA.success)) {
										tv_setting_alias.setText(ailas);
										MyApplication.getInstance().captchaStr = userBean.captcha;
									} else {
										Toast.makeText(
												getApplicationContext(),
												userBean.content, 1).show();
									}
								}

							}
						}, UriUtil.ModifyUserInfo,
						UserResultBean.class);
				taskAName.execute(ailasUser);

			}
			break;
		case NAME_CODE:
			final String name = data.getStringExtra("name");
			final String sex = data.getStringExtra("sex");
			final String oldname = tv_setting_username.getText().toString();
			// Only a non-empty name lets the request go. Because oldSex + "" is a decimal string,
			// that part of the test does not block it.
			if ((!Tools.isEmpty(name))
					&& (!Tools.isEmpty(oldSex + ""))) {
				NewUserBean nameUser = new NewUserBean();
				nameUser.accessToken = accessToken;
				nameUser.loginName = loginName;
				nameUser.userTruename = name;
				// The sex extra is parsed as an int, so a null or non-numeric extra throws
				// NumberFormatException here before any request is built.
				nameUser.userSex = Integer.parseInt(sex);
				BaseCommonAsyncTask<NewUserBean, UserResultBean> taskAName = new BaseCommonAsyncTask<NewUserBean, UserResultBean>(
						this, new OnCommonPostSuccessListener() {
							@Override
							public void onPostSuccess(int action,
									JsonResult resultA) {
								if (action == 0) {
								} else {
									UserResultBean userBean = (UserResultBean) resultA.data;
									if ("true".equals(resultA.success)) {
										tv_setting_username.setText(name);
										SetuserBean uinfo = MyApplication
												.getInstance().getUinfo();
										uinfo.userTruename = name;
										MyApplication.getInstance().getUser_2().completeState = uinfo
												.getCompleteState();
										// oldSex and the cached real name change only after the
										// server accepts the change, keeping local state in step
										// with the server.
										oldSex = Integer.parseInt(sex);
										MyApplication.getInstance().captchaStr = userBean.captcha;
									} else {
										Toast.makeText(
												getApplicationContext(),
												userBean.content, 1).show();
									}
								}
							}
						}, UriUtil.ModifyUserInfo,
						UserResultBean.class);
				taskAName.execute(nameUser);
			}
			break;
		case JOB_CODE:
			final String job = data.getStringExtra("job");
			final String oldJob = tv_setting_userjob.getText().toString();
			// Same rule as the nickname: an unchanged non-empty job sends nothing.
			if ((Tools.isEmpty(job)) || !job.equals(oldJob)) {
				NewUserBean jobUser = new NewUserBean();
				jobUser.accessToken = accessToken;
				jobUser.loginName = loginName;
				jobUser.userPlace = job;
				BaseCommonAsyncTask<NewUserBean, UserResultBean> taskAName = new BaseCommonAsyncTask<NewUserBean, UserResultBean>(
						this, new OnCommonPostSuccessListener() {
							@Override
							public void onPostSuccess(int action,
									JsonResult resultA) {
								if (action == 0) {

								} else {
									UserResultBean userBean = (UserResultBean) resultA.data;
									if ("true".equals(resultA.success)) {
										tv_setting_userjob.setText(job);
										SetuserBean uinfo = MyApplication
												.getInstance().getUinfo();
										uinfo.userPlace = job;
										// The completeness state is recomputed from the updated
										// cached profile and copied onto the user object after
										// each successful edit.
										MyApplication.getInstance().getUser_2().completeState = uinfo
												.getCompleteState();
										MyApplication.getInstance().captchaStr = userBean.captcha;
									} else {
										Toast.makeText(
												getApplicationContext(),
												userBean.content, 1).show();
									}
								}
							}
						}, UriUtil.ModifyUserInfo,
						UserResultBean.class);
				taskAName.execute(jobUser);
			}
			break;
		case LOCATION_CODE:
			// Location data is used only when the selector returns result code 123, whatever else
			// the Intent holds.
			if(resultCode == 123){//获取地址、code
			Bundle b = data.getExtras();
			final String areaCode = b.getString("code");
			final String city = b.getString("city");
			final String companyaddress = b.getString("companyaddress");
			Toast.makeText(getApplicationContext(), "公司详细地址--》"+companyaddress, 0).show();
			final String oldcity = tv_setting_company_location.getText().toString();
			// The new city is compared with the whole label text, which getInfo writes as
			// "city-address".
			if ((Tools.isEmpty(city)) || !city.equals(oldcity)) {
				NewUserBean mUser = new NewUserBean();
				mUser.accessToken = accessToken;
				mUser.loginName = loginName;
				// The selector's "code" extra is sent as the company province code, together with
				// the detailed address.
				mUser.companyProvinceCode = areaCode;
				mUser.companyAddress = companyaddress;
				BaseCommonAsyncTask<NewUserBean, UserResultBean> taskAName = new BaseCommonAsyncTask<NewUserBean, UserResultBean>(
						this, new OnCommonPostSuccessListener() {
							@Override
							public void onPostSuccess(int action,
									JsonResult resultA) {
								if (action == 0) {
								} else {
									UserResultBean userBean = (UserResultBean) resultA.data;
									if ("true".equals(resultA.success)) {
										// After success the label shows only the city, while the
										// cache stores city and address separately.
										tv_setting_company_location.setText(city);
										SetuserBean uinfo = MyApplication
												.getInstance().getUinfo();
										uinfo.companyCityName = city;
										uinfo.companyAddress = companyaddress;
										MyApplication.getInstance()
												.getUser_2().completeState = uinfo
												.getCompleteState();
										MyApplication.getInstance().captchaStr = userBean.captcha;
									} else {
										Toast.makeText(
												getApplicationContext(),
												userBean.content, 1).show();
									}
								}
							}
						}, UriUtil.ModifyUserInfo,
						UserResultBean.class);
				taskAName.execute(mUser);
			}
			}
			break;
		case SIGNATURE_CODE:
			final String newSignture = data.getStringExtra("signature");
			final String oldSignture = tv_setting_signture.getText()
					.toString();
			// An unchanged non-empty business scope skips the request.
			if ((Tools.isEmpty(newSignture))
					|| !newSignture.equals(oldSignture)) {
				NewUserBean signUser = new NewUserBean();
				signUser.accessToken = accessToken;
				signUser.loginName = loginName;
				signUser.businessScope = newSignture;
				BaseCommonAsyncTask<NewUserBean, UserResultBean> taskAName = new BaseCommonAsyncTask<NewUserBean, UserResultBean>(
						this, new OnCommonPostSuccessListener() {
							@Override
							public void onPostSuccess(int action,
									JsonResult resultA) {
								if (action == 0) {
								} else {
									UserResultBean userBean = (UserResultBean) resultA.data;
									if ("true".equals(resultA.success)) {
										tv_setting_signture
												.setText(newSignture);
										SetuserBean uinfo = MyApplication
												.getInstance().getUinfo();
										uinfo.businessScope = newSignture;
										MyApplication.getInstance().getUser_2().completeState = uinfo
												.getCompleteState();
										MyApplication.getInstance().captchaStr = userBean.captcha;
									} else {
										Toast.makeText(
												getApplicationContext(),
												userBean.content, 1).show();
									}
								}
							}
						}, UriUtil.ModifyUserInfo,
						UserResultBean.class);
				taskAName.execute(signUser);
			}
			break;

		// The picked gallery image goes straight to the crop step, which re-enters here as
		// PHOTORESOULT.
		case PHOTOZOOM:
			// 读取相册缩放图片
			startPhotoZoom(data.getData());
			break;
		case PHOTORESOULT:
			// 处理结果
			if (data.getExtras() != null) {// 判断Intent中是否有附加信息
				if (requestUri != null && requestUri.getPath() != null) {
					AvatarUpLoadTask t = new AvatarUpLoadTask(this,
							new OnPostSuccessListener() {
								@Override
								public void onPostSuccess(int action, String result) {
									Toast.makeText(
												getApplicationContext(),
												"" + result, 1)
												.show();
								}
							}, upListener);
					// The crop file is uploaded by its path. On completion the result text is
					// toasted, and on success upListener swaps the avatar.
					t.execute(requestUri.getPath());
				}
			}
			break;
		case COMPANYNAME_CODE:
			//修改公司返回码
			final String newcompanyname = data.getStringExtra("companyname");
			final String oldcompanyname = tv_setting_company_name.getText().toString();
			// An unchanged non-empty company name sends nothing.
			if ((Tools.isEmpty(newcompanyname)) || !newcompanyname.equals(oldcompanyname)) {
				NewUserBean comNameUser = new NewUserBean();
				comNameUser.accessToken = accessToken;
				comNameUser.loginName = loginName;
				comNameUser.companyName = newcompanyname;
				BaseCommonAsyncTask<NewUserBean, UserResultBean> taskAName = new BaseCommonAsyncTask<NewUserBean, UserResultBean>(
						this, new OnCommonPostSuccessListener() {
							@Override
							public void onPostSuccess(int action,
									JsonResult resultA) {
								if (action == 0) {

								} else {
									UserResultBean userBean = (UserResultBean) resultA.data;
									if ("true".equals(resultA.success)) {
										tv_setting_company_name.setText(newcompanyname);
										SetuserBean uinfo = MyApplication
												.getInstance().getUinfo();
										uinfo.companyName = newcompanyname;
										MyApplication.getInstance().getUser_2().completeState = uinfo
												.getCompleteState();
										MyApplication.getInstance().captchaStr = userBean.captcha;
									} else {
										Toast.makeText(
												getApplicationContext(),
												userBean.content, 1).show();
									}
								}
							}
						}, UriUtil.ModifyUserInfo,
						UserResultBean.class);
				taskAName.execute(comNameUser);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Builds the bottom popup with camera, gallery and cancel. Those three ids are handled in
	 * onClick, which dismisses menuWindow first.
	 */
	public void showMenuDialog(boolean isShowMessage) {
		final View mView = View.inflate(this, R.layout.dialog_picture_none,
				null);
		mView.findViewById(R.id.tv_photograph)
				.setOnClickListener(this);
		mView.findViewById(R.id.tv_pic_select)
				.setOnClickListener(this);
		mView.findViewById(R.id.tv_cancel)
				.setOnClickListener(this);
		// The message line shows only when requested. The only call in this class passes false.
		int i = isShowMessage ? View.VISIBLE : View.GONE;
		mView.findViewById(R.id.dialog_message).setVisibility(i);
		menuWindow = new SelectPopupWindow(this, mView);
		// The popup is anchored to the settings ScrollView and shown at the bottom centre.
		menuWindow.showAtLocation((View) findViewById(R.id.sl_settings),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// A touch released above the top of ll_content, the dimmed area, closes the popup.
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = mView.findViewById(R.id.ll_content).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						menuWindow.dismiss();
					}
				}
				// Returning true consumes every touch on the popup's root view.
				return true;
			}
		});
	}

	/* 获取现在的日期 */
	public static String getStringToday() {
		// Formats the current local time as yyyyMMddHHmmss, 14 digits with no separators, used to
		// make camera file names unique per second.
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
 
	/**
	 * Sends the image to the system crop activity with a 1:1 aspect and a 64×64 output, and
	 * records where the cropped file should be written.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		// The crop is asked both to return data in the Intent and to write to EXTRA_OUTPUT. The
		// PHOTORESOULT case needs the extras to be non-null.
		intent.putExtra("return-data", true);

		// The crop file name is the source file name, with ".jpg" appended unless it already ends
		// in .jpg, .JPG, .png or .PNG. A content URI path ending in "12345" gives "12345.jpg", and
		// "a.Jpg" gives "a.Jpg.jpg".
		if (!(new File(uri.getPath()).getName().endsWith(".JPG")
				|| new File(uri.getPath()).getName().endsWith(".PNG")
				|| new File(uri.getPath()).getName().endsWith(".jpg") || new File(
				uri.getPath()).getName().endsWith(".png"))) {

			requestUri = Tools.getCropImageUri(new File(uri.getPath())
					.getName() + ".jpg");

		} else {
			requestUri = Tools.getCropImageUri(new File(uri.getPath())
					.getName());
		}
		// The crop writes its output to requestUri, the same location the PHOTORESOULT case later
		// uploads.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, requestUri);
		startActivityForResult(intent, PHOTORESOULT);
	}
		/**
		 * Request body carrying only the area code for getCompanyAddress. As a non-static inner
		 * class, each instance holds a reference to the activity.
		 */
		public class UserAreaCode{
			public String areaCode;
			public String getAreaCode() {
				return areaCode;
			}

			public void setAreaCode(String areaCode) {
				this.areaCode = areaCode;
			}
			
		}

	/**
	 * The avatar bitmap is recycled and cleared before the base class is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (oBitmap != null) {
			oBitmap.recycle();
			oBitmap = null;
		}
		super.onDestroy();
	}

	/**
	 * Closes the screen and plays the tran_in/tran_out transition in place of the default one.
	 */
	@Override
	public void showpre() {
		finish();
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}
}
