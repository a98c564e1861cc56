/*
 * Account home screen. init binds the views, shows the cache size and starts one background
 * request for the used promotion count. Each onResume, if the user is logged in, it refreshes the
 * unread-message badge, name, avatar, cooperation label and version label. Clicks open other
 * activities, clear the cache, log out, or run checkUpdateInfo. That method fetches version data
 * on a worker thread and hands a found update to the main-thread handler, which shows the dialog.
 * The newVersion field is shared between that thread and the dialog. The bitmap decoded for the
 * avatar is recycled in onDestroy.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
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
import com.zalbevik.gcsupplier.activitys.FocusActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.BussinessInfo;
import com.zalbevik.gcsupplier.beans.BussinessProjectHeader;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.beans.MessageDetail;
import com.zalbevik.gcsupplier.beans.Version;
import com.zalbevik.gcsupplier.interfaces.FullOnPostSuccessListener;
import com.zalbevik.gcsupplier.interfaces.OnUploadSuccess;
import com.zalbevik.gcsupplier.net.BaseParams;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.FullBaseAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.service.UpdateService;
import com.zalbevik.gcsupplier.util.AppInfoUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.FileUtil;
import com.zalbevik.gcsupplier.util.MD5Utils;
import com.zalbevik.gcsupplier.util.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class AccountHomeActivity extends BaseActivity {
	/**
	 * The what value that checkUpdateInfo puts on its Message and the handler switches on to show
	 * the update dialog.
	 */
	private final int APP_UPDATE_MSG = 1;
	private FrameLayout fl_goback;// 点击返回
	private RelativeLayout rl_account_setting;// 我的设置
	private RelativeLayout rl_account_message;// 我的消息
	private RelativeLayout rl_account_focus;// 我的关注
	private RelativeLayout rl_account_recently_viewed;// 浏览记录
	private RelativeLayout rl_account_modify_password;// 修改密码
	private RelativeLayout rl_account_feedback;// 需求反馈
	private RelativeLayout rl_version_update;// 版本更新
	private RelativeLayout rl_account_business_cooperation;// 我要合作
	private RelativeLayout rl_about_me;// 关于
	private RelativeLayout rl_account_business;// 我要推广
	private RelativeLayout rl_clear_cache;// 清除缓存
	private ImageView iv_account_icon;// 头像
	private TextView tv_account_name;// 用户名
	private TextView tv_account_type;// 合作类型
	private TextView tv_cacheSize;// 缓存大小
	private TextView tv_islast_version;// 是不是最新版本
	private TextView tv_account_logout;// 退出登录
	private TextView account_message_count;
	private TextView msg_count;
	/**
	 * The same people drawable is used for an empty URI, while loading and on failure; memory
	 * caching is off and RGB_565 halves bytes per pixel compared with ARGB_8888.
	 */
	private DisplayImageOptions options;
	private ScrollView scorlView;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Holds the local avatar path and its on/off flag read in onResume; created in init, and
	 * cleanIconMemory recreates it if it is null.
	 */
	private BaseShareference baseShareference;// 基础数据存储基类

	@Override
	public void init() {
		baseShareference = new BaseShareference(this);
		setContentView(R.layout.ac_account_home);

		rl_account_setting = (RelativeLayout) findViewById(R.id.rl_account_setting);
		rl_account_message = (RelativeLayout) findViewById(R.id.rl_account_message);
		rl_account_focus = (RelativeLayout) findViewById(R.id.rl_account_focus);
		rl_account_recently_viewed = (RelativeLayout) findViewById(R.id.rl_account_recently_viewed);
		rl_account_modify_password = (RelativeLayout) findViewById(R.id.rl_account_modify_password);
		rl_account_feedback = (RelativeLayout) findViewById(R.id.rl_account_feedback);
		rl_version_update = (RelativeLayout) findViewById(R.id.rl_version_update);
		rl_account_business_cooperation = (RelativeLayout) findViewById(R.id.rl_account_business_cooperation);
		rl_about_me = (RelativeLayout) findViewById(R.id.rl_about_me);
		iv_account_icon = (ImageView) findViewById(R.id.iv_account_icon);
		tv_account_name = (TextView) findViewById(R.id.tv_account_name);
		tv_account_type = (TextView) findViewById(R.id.tv_account_type);
		tv_islast_version = (TextView) findViewById(R.id.tv_islast_version);
		tv_account_logout = (TextView) findViewById(R.id.tv_zhangning_logout);
		rl_account_business = (RelativeLayout) findViewById(R.id.rl_account_business);
		fl_goback = (FrameLayout) findViewById(R.id.fl_account_goback);
		scorlView = (ScrollView)findViewById(R.id.sl_account_home); 
		rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		tv_cacheSize = (TextView) findViewById(R.id.tv_cache_size);
		// The size is measured against the MD5 of the base URI, the same arguments the clear-cache
		// check in onClick uses, and divided by 1024 to display kilobytes.
		tv_cacheSize.setText("("
				+ FileUtil.getCacheSize(FileUtil.getCachePath(), MD5Utils.MD5(UriUtil.getUriBase())) / 1024L + "KB)");
		account_message_count = (TextView)findViewById(R.id.tv_account_bussiness_count);
		msg_count = (TextView) findViewById(R.id.tv_account_message_count);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.people)
				.showImageOnLoading(R.drawable.people)
				.showImageOnFail(R.drawable.people)
				.cacheInMemory(false)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		// Called once per activity creation, unlike the unread count, which is requested on every
		// onResume.
		getBusinessNumber();
	}

	/**
	 * Written by the worker thread in checkUpdateInfo and read by showUpdateDialog; the dialog
	 * only opens after that thread has seen it non-null with updateApp set.
	 */
	private Version newVersion;
	/**
	 * Holds the avatar decoded from the local path so onDestroy can recycle it.
	 */
	private Bitmap oBitmap;
	/**
	 * A Handler built with no Looper argument binds to the thread constructing the activity, the
	 * main thread, so handleMessage can show a dialog; what values other than APP_UPDATE_MSG are
	 * ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case APP_UPDATE_MSG:
				showUpdateDialog();
				break;

			default:
				break;
			}
		}

	};
	private OnUploadSuccess upListener;

	/**
	 * Request body for the unread-message query; it carries only the user ID.
	 */
	public class SysMessageInfo  {

		/**
		 * 用户对应ID
		 */
		public int userID;

		public int getUserID() {
			return userID;
		}

		public void setUserID(int userID) {
			this.userID = userID;
		}
	}
	/**
	 * Sends the request only for a logged-in cooperative user, so other users keep whatever the
	 * badge already shows.
	 */
	private void judgeMessageCount(){
		SysMessageInfo info = new SysMessageInfo();
		if(MyApplication.getInstance().isLogin && MyApplication.getInstance().getUser_2().cooperative){
			info.setUserID(MyApplication.getInstance().getUser_2().userID);
			// Action 317 is passed to FullBaseAsyncTask with info as the body; the callback fills
			// the badge with the unread count, or "0" when code is not 0 or data cannot be parsed
			// into a MessageDetail.
			new FullBaseAsyncTask(this, new FullOnPostSuccessListener() {
				
				private MessageDetail msgCount;

				@Override
				public void onFullPostSuccess(int action, JasonResult result) {
					Log.w("read", result.code+"......"+result.message);
					DataUtil dataUtil = new DataUtil();
					
					if(result != null){
						msgCount = dataUtil.getData(result.data, MessageDetail.class);
						if(result.code == 0 && msgCount != null){
							msg_count.setText(msgCount.getUnReadCount()+"");
						}else{
							msg_count.setText("0");
						}
						
					}
					
				}
				
			}, 317).execute(info);
		}
		
		
		
	}
	/**
	 * All refresh work needs isLogin; when logged out, views keep their previous contents and only
	 * super.onResume runs.
	 */
	@Override
	protected void onResume() {
		if (MyApplication.getInstance().isLogin) {//判断是否登录        
			
			judgeMessageCount();
			
			tv_account_name.setText(MyApplication.getInstance().getUser_2().loginName);
            // The local avatar is used only when its flag is true and its path is non-empty;
            // otherwise topImagePath is loaded through ImageLoader with the people placeholder.
            if(baseShareference.getIconState() && !Tools.isEmpty(baseShareference
    				.getIconPath()))
            {
            	BitmapFactory bitmapFactory = new BitmapFactory();
    			String iconpath = baseShareference.getIconPath();
    			oBitmap = bitmapFactory.decodeFile(iconpath);
    			iv_account_icon.setImageBitmap(oBitmap);
            }else{
    			imageLoader.displayImage(MyApplication.getInstance().getUser_2().topImagePath, iv_account_icon, options, null);
            }
			
			if (MyApplication.getInstance().getUser_2().cooperative) {//是否是合作供应商
				tv_account_type.setText("合作供应商");
				Drawable drawable = getResources().getDrawable(R.drawable.cooperation_icon);
				// setCompoundDrawables draws nothing without bounds, so bounds are set from the
				// drawable's minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_account_type.setCompoundDrawables(drawable, null, null, null);
			}else{
				tv_account_type.setText("非合作供应商");
				Drawable drawable = getResources().getDrawable(R.drawable.no_cooperation);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				tv_account_type.setCompoundDrawables(drawable, null, null, null);
			}
			// The label comes only from isNewVersion on MyApplication; this method does no version
			// check of its own.
			if(MyApplication.getInstance().isNewVersion){//最新版本
				tv_islast_version.setText("(内测版:当前已是最新版本)");
			}else{
				tv_islast_version.setText(Html.fromHtml("(<font color=\"#d80000\">有新版本可更新</font>)"));
			}
		}
		super.onResume();

	}

	@Override
	public void setListener() {
		rl_account_setting.setOnClickListener(this);
		rl_account_message.setOnClickListener(this);
		rl_account_focus.setOnClickListener(this);
		rl_account_recently_viewed.setOnClickListener(this);
		rl_account_modify_password.setOnClickListener(this);
		rl_account_feedback.setOnClickListener(this);
		rl_version_update.setOnClickListener(this);
		rl_account_business_cooperation.setOnClickListener(this);
		rl_about_me.setOnClickListener(this);
		iv_account_icon.setOnClickListener(this);
		tv_account_logout.setOnClickListener(this);
		findViewById(R.id.iv_account_goback).setOnClickListener(this);
		rl_account_business.setOnClickListener(this);
		fl_goback.setOnClickListener(this);
		scorlView.setLongClickable(true);
		rl_clear_cache.setOnClickListener(this);
		scorlView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Forwards the event to the ScrollView's own handler and returns false, so normal
				// dispatch to the view also continues.
				scorlView.onTouchEvent(event);
				return false;
			}
		});
		
	}

	/**
	 * Every touch reaches the detector before normal dispatch, even when a child view consumes it;
	 * super's result is returned unchanged.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	};
	/**
	 * super.onClick runs after the switch for every view except the clear-cache case when the
	 * cache is empty, which returns early.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fl_account_goback://触屏返回
			finish();
			break;
		case R.id.iv_account_goback://点击返回
			finish();
			break;
		case R.id.rl_account_setting:
			goToOther(AccountSettingActivity.class);
			break;
		case R.id.rl_account_business:
			goToOther(MyBusinessActivity.class);
			break;
		case R.id.rl_account_message:
			goToOther(AccountMessageActivity.class);
			break;
		case R.id.rl_account_focus:
			goToOther(FocusActivity.class);
			break;
		case R.id.rl_account_recently_viewed:
			goToOther(RecentlyViewedActivity.class);
			break;
		case R.id.rl_account_modify_password:
			goToOther(ModifyPasswordActivity.class);
			break;
		case R.id.rl_account_feedback:
			goToOther(FeekBackActivity.class);
			break;
		case R.id.rl_version_update:
			checkUpdateInfo();
			break;
		case R.id.rl_clear_cache:
			// The dialog is built before the emptiness check. Confirming shows a toast, deletes
			// the cache for the base URI and sets the label to "(0KB)"; cancel does nothing.
			final Dialog alertDialog = new AlertDialog.Builder(
					this)
					.setMessage(
							Html.fromHtml("<font color=\"#333333\" >你确定要清除缓存吗？</font>"))
					.setPositiveButton(
							Html.fromHtml("<font color=\"#ea9a00\">确定</font>"),
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface paramDialogInterface,
										int paramInt) {
									Toast.makeText(AccountHomeActivity.this,
											"成功清除缓存！",
											Toast.LENGTH_SHORT).show();
									FileUtil.deleteCache(
											FileUtil.getCachePath(), UriUtil.getUriBase());
									tv_cacheSize.setText("(0KB)");

								}

							})
					.setNegativeButton(
							Html.fromHtml("<font color=\"#ea9a00\">取消</font>"),
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface paramDialogInterface,
										int paramInt) {
								}
							}).create();
			// With a zero size or a label reading exactly "0", no dialog is shown and the return
			// skips super.onClick.
			if (FileUtil.getCacheSize(FileUtil.getCachePath(), MD5Utils.MD5(UriUtil.getUriBase())) == 0 ||tv_cacheSize.getText().toString().equals("0"))
				return;
			alertDialog.show();
			break;
		case R.id.rl_account_business_cooperation:
			goToOther(BusinessCooperationActivity.class);
			break;
		case R.id.rl_about_me:
			goToOther(AboutUsActivity.class);
			break;
		// Login state is cleared, the cache deleted and the stored avatar reset before this screen
		// finishes and the login-register screen opens.
		case R.id.tv_zhangning_logout:
			MyApplication.getInstance().isLogin = false;
			FileUtil.deleteCache(FileUtil.getCachePath(), UriUtil.getUriBase());
			Toast.makeText(this,
					getResources().getString(R.string.account_logout),
					Toast.LENGTH_SHORT).show();
			cleanIconMemory();
			finish();
			goToOther(UserLoginRegistActivity.class);
			break;

		default:
			break;
		}
		super.onClick(view);
	}

	/**
	 * Frees the bitmap decoded in onResume and drops the reference before the base class tears
	 * down.
	 */
	@Override
	protected void onDestroy() {
		if(oBitmap != null){
			oBitmap.recycle();
			oBitmap =null;
		}
		super.onDestroy();
	}
	
	/** 清空图片缓存 */
	private void cleanIconMemory() {
		// Guards against a null store so the reset still works if init has not created it.
		if (baseShareference == null) {
			baseShareference = new BaseShareference(this);
		}
		// An empty path with the flag false makes the next onResume fall back to the remote image.
		baseShareference.setIconPath("");
		baseShareference.setIconState(false);
	}

	/** 显示版本升级*/
	protected void showUpdateDialog() {
		/** app更新消息 */
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		// Relies on newVersion having been set by checkUpdateInfo before the handler calls this
		// method.
		builder.setMessage(newVersion.appUpdatePrompt);
		// The download runs in UpdateService, which receives the app name under Key_App_Name and
		// the new appUri under Key_Down_Url.
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 启动服务下载新版本
				Intent intent = new Intent(AccountHomeActivity.this,
						UpdateService.class);
				String appName = getResources().getString(R.string.app_name);
				intent.putExtra("Key_App_Name", appName);
				intent.putExtra("Key_Down_Url", newVersion.appUri);
				startService(intent);
			}
		});
		builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

	/** 检查版本更新 */
	protected void checkUpdateInfo() {
		// The network call runs on a new thread; the request body is a Version holding the
		// installed app version, and the reply is parsed into newVersion.
		new Thread() {

			public void run() {
				DataUtil dataUtil = new DataUtil();
				Map<String, String> params = BaseParams.getInstance()
						.getBaseParams(UriUtil.APP_UPDATE_ACTION, AccountHomeActivity.this);
				Version oldVersion = new Version();
				oldVersion.version = AppInfoUtil
						.getAppVersion(getApplicationContext(),
								getPackageName());
				newVersion = dataUtil.getDataInfo(UriUtil.getUriBase(),
						params, oldVersion, Version.class);
				// A null reply, from a failed request or unparsable data, takes the else branch
				// and shows the "already latest" toast, the same as a reply without updateApp.
				if (newVersion != null && newVersion.updateApp) {

					Message msg = handler.obtainMessage();
					msg.what = APP_UPDATE_MSG;
					msg.obj = newVersion;
					handler.sendMessage(msg);
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(getApplicationContext(),
									"当前已经是最新版！！", Toast.LENGTH_LONG).show();
						}
					});

				}
			};

		}.start();

	}
	
	/**
	 * The user ID is copied only when it is zero or more; a negative ID leaves the BussinessInfo
	 * default in the request.
	 */
	private void getBusinessNumber(){

		BussinessInfo bussInfo = new BussinessInfo();
		int userId = MyApplication.getInstance().getUser_2().userID;
		if (userId >= 0)
			bussInfo.setUserID(userId);
		// doInBackground posts on a worker thread; onPostExecute runs on the main thread, so the
		// label is only touched there.
		new AsyncTask<Object, Void, Void>(){

			private JasonResult businessHeader;
			private BussinessProjectHeader bussinessProHead;
			
			@Override
			protected Void doInBackground(Object... params) {
				DataUtil dataUtil = new DataUtil();
				String basicUrl = UriUtil.getUriBase();
				Map<String, String> mapInfo = BaseParams.getInstance()
						.getBaseParams(UriUtil.MyBussinessHeaderAction, AccountHomeActivity.this);
				businessHeader = dataUtil.postJasonResult(basicUrl,
						mapInfo, bussInfo);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				DataUtil dataUtil = new DataUtil();
				// If the request returned nothing, bussinessProHead stays null and the label is
				// left unchanged.
				if(dataUtil != null && businessHeader !=null){
					
					bussinessProHead = dataUtil.getData(businessHeader.data,
							BussinessProjectHeader.class);
				}
				
				if(bussinessProHead !=null){
					// The used count is shown only for cooperative users; everyone else sees "0"
					// even when the reply has a count.
					int used = bussinessProHead.getUsed();//已经使用的推广项目数量
					if(MyApplication.getInstance().getUser_2().cooperative)
						account_message_count.setText(used+"");
					else
						account_message_count.setText("0");
				}
				
			}
		}.execute();
		
	}
	
	
	
	

}
