/*
 * Extends the base screen with ButterKnife binding and four ordered setup hooks, and adds shared
 * server calls. getUserInfo and getVersions each send a GET through AsynHttp and store their
 * results in SystemConstant. getVersions also lists the dictionary types whose version changed,
 * and when the stored web package version is older than the server's it sets isUpdate and starts
 * IncrementalUpdateService. checkPermission and onRequestPermissionsResult share the saved
 * listener and rationale, so the listener runs once every requested permission is granted.
 */
package com.zalbevik.gcsupplier.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.zalbevik.gcsupplier.bean.Version;
import com.zalbevik.gcsupplier.bean.config.InterfaceConfig;
import com.zalbevik.gcsupplier.bean.config.SystemConstant;
import com.zalbevik.gcsupplier.bean.request.User;
import com.zalbevik.gcsupplier.bean.response.JsonResult;
import com.zalbevik.gcsupplier.callback.HttpCallBack;
import com.zalbevik.gcsupplier.service.IncrementalUpdateService;
import com.zalbevik.gcsupplier.utils.AsynHttp;
import com.zalbevik.gcsupplier.utils.SPUtil;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 用 ButterKnife 绑定控件的页面的基类：子类先 setContentView 再调用 super.onCreate，
 * 这里绑定控件后依次调用 initStatusBar、initView、initData、initEvent（子类复写时先调用父类的方法）
 */
public class BaseBindActivity extends BaseActivity {

	private static final int PERMISSION_REQUEST_CODE = 1000;

	/** 状态栏设置，在 initStatusBar 中创建 */
	protected ImmersionBar mImmersionBar;
	/** 有新的网页包正在下载更新时为 true，此时不进入首页 */
	protected boolean isUpdate = false;

	private Unbinder unbinder;
	private CheckPermListener checkPermListener;
	private int permissionRationale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// By now the layout is set, either before super.onCreate or in init, so the views to bind
		// exist.
		unbinder = ButterKnife.bind(this);
		initStatusBar();
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
		}
		// The bar exists only if a subclass created it in initStatusBar.
		if (mImmersionBar != null) {
			mImmersionBar.destroy();
		}
	}

	/**
	 * 设置状态栏
	 */
	protected void initStatusBar() {
	}

	/**
	 * 初始化控件
	 */
	protected void initView() {
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
	}

	/**
	 * 设置事件
	 */
	protected void initEvent() {
	}

	/**
	 * 标题栏
	 */
	public ActionBar getSupportActionBar() {
		return getActionBar();
	}

	/**
	 * 设置页面背景透明度：弹出框显示时变暗（如 0.5），关闭时恢复（1.0）
	 */
	public void backgroundAlpha(Activity context, float bgAlpha) {
		// Works on the given activity's window, which need not be this screen's own.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha;
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}

	/**
	 * 已登录时从服务器取当前用户的信息，保存到 SystemConstant.user 和本地
	 */
	public void getUserInfo() {
		if (!SystemConstant.isLogin) {
			return;
		}
		Type type = new TypeToken<JsonResult<User>>() {
		}.getType();
		AsynHttp.executeNetworkRequest(InterfaceConfig.ACCOUNTS, new BaseRequest(), type, this, new HttpCallBack<JsonResult<User>>() {
			@Override
			public void success(JsonResult<User> result) {
				if (result.success && result.getResult() != null) {
					User user = result.getResult();
					// Keeps the token from login when the account response carries none, so the
					// stored user still has a token.
					if (TextUtils.isEmpty(user.getToken())) {
						user.setToken(SystemConstant.login_token);
					}
					SystemConstant.user = user;
					// The same user is also saved as JSON under "user" so it can be restored
					// later.
					SPUtil.putString("user", new Gson().toJson(user));
				}
			}

			@Override
			public void failure() {
			}
		}, false, "GET");
	}

	/**
	 * 取版本信息：保存到 SystemConstant.versionInfo；版本变了的字典类型记在 SystemConstant.updateDics
	 * （逗号分隔，首页据此更新字典）；网页包有新版本时下载更新（isUpdate 为 true）
	 */
	public void getVersions() {
		Type type = new TypeToken<JsonResult<Version>>() {
		}.getType();
		AsynHttp.executeNetworkRequest(InterfaceConfig.VERSIONS, new BaseRequest(), type, this, new HttpCallBack<JsonResult<Version>>() {
			@Override
			public void success(JsonResult<Version> result) {
				if (!result.success || result.getResult() == null) {
					return;
				}
				final Version version = result.getResult();
				SystemConstant.versionInfo = version;
				Map<String, Version.DictVersion> dictMap = SystemConstant.getDictMap();
				StringBuilder updateDics = new StringBuilder();
				// Example: the local map holds type "area" at version "3", and the server lists
				// "area" at "4" plus "trade" with no local entry. updateDics becomes "area,trade".
				// Types whose versions are equal are left out.
				for (Version.DictVersion dict : version.getDictVersionVo()) {
					Version.DictVersion localDict = dictMap.get(dict.getType());
					if (localDict == null || !TextUtils.equals(localDict.getVersion(), dict.getVersion())) {
						if (updateDics.length() > 0) {
							updateDics.append(",");
						}
						updateDics.append(dict.getType());
					}
				}
				SystemConstant.updateDics = updateDics.toString();
				if (!TextUtils.isEmpty(version.getHtmlLink())
						&& compareVersion(SPUtil.getString("htmlVersion", ""), version.getHtmlVersion()) < 0) {
					isUpdate = true;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Started on the UI thread, whatever thread delivers the callback.
							new IncrementalUpdateService(BaseBindActivity.this, version.getHtmlLink()).startUpdate();
						}
					});
				}
			}

			@Override
			public void failure() {
			}
		}, false, "GET");
	}

	/**
	 * 检查权限：都已授予时直接调用 listener；否则申请，授予后调用 listener，被拒绝时提示 rationale 文字
	 */
	public void checkPermission(CheckPermListener listener, int rationale, String... permissions) {
		// Saved for onRequestPermissionsResult; a second call made before the answer arrives
		// replaces them.
		checkPermListener = listener;
		permissionRationale = rationale;
		// Below Android 6.0 permissions are granted at install, and the short-circuit keeps
		// checkSelfPermission from running there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasPermissions(permissions)) {
			listener.superPermission();
		} else {
			requestPermissions(permissions, PERMISSION_REQUEST_CODE);
		}
	}

	/**
	 * 按点分段比较版本号，数字段按数值大小比较，其他段按字符串比较
	 */
	protected static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			// Leading zeros are stripped but one digit is kept, so "007" becomes "7" and "000"
			// becomes "0". A missing segment counts as "".
			String x = i < pa.length ? pa[i].replaceFirst("^0+(?=\\d)", "") : "";
			String y = i < pb.length ? pb[i].replaceFirst("^0+(?=\\d)", "") : "";
			// Example: comparing "1.02.10" with "1.2.9", the first two segments become equal. Then
			// "10" and "9" are both numeric with lengths 2 and 1, so the result is 1 and the first
			// version is newer. Plain string order would have put "10" before "9".
			int c = (x.matches("\\d+") && y.matches("\\d+") && x.length() != y.length())
					? x.length() - y.length() : x.compareTo(y);
			// Another case: "1.2" is older than "1.2.0", because "" sorts before "0".
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	private boolean hasPermissions(String... permissions) {
		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Ignores answers to requests that were not made through checkPermission.
		if (requestCode != PERMISSION_REQUEST_CODE || checkPermListener == null) {
			return;
		}
		for (int result : grantResults) {
			// One refusal is enough: the rationale string is shown and the listener is not called.
			if (result != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(this, getString(permissionRationale), Toast.LENGTH_LONG).show();
				return;
			}
		}
		checkPermListener.superPermission();
	}

	/**
	 * 权限都已授予后的回调
	 */
	public interface CheckPermListener {
		void superPermission();
	}
}
