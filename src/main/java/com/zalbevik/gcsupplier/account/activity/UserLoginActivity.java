/*
 * Drives the sign-in screen. It fills the name and password fields from saved preferences and
 * offers a drop-down of up to five accounts stored in a local database. It sends the entered
 * credentials to the server through an asynchronous task. On success it keeps the access token in
 * the shared application object and fires two more requests whose results fill app and merchant
 * credentials there. It then branches on the response code to open the home, profile-completion or
 * phone-binding screen. Back navigation from two buttons and the hardware key shares one branch on
 * loginBacks, and many application-wide flags are written along the way for other screens to read.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.ApiKeyBean;
import com.zalbevik.gcsupplier.beans.AppIdBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.ReqUserInfo;
import com.zalbevik.gcsupplier.beans.User;
import com.zalbevik.gcsupplier.beans.UserInfo;
import com.zalbevik.gcsupplier.beans.UserLogin;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.BaseMessageAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.NetUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.sqlite.dao.UserDao;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.FileUtil;
import com.zalbevik.gcsupplier.util.PromptManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 用户登录
 */
public class UserLoginActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private EditText et_username, et_password;
	private Button btn_login;
	private TextView btn_registTextView;
	/**
	 * Trimmed field text captured when login is pressed; the login callbacks read these fields
	 * later, after the request returns.
	 */
	private String userName, password;
	private FrameLayout fl_login_goback, fl_show_dialog;
	private ImageView iv_1;
	private BaseShareference sb;
	private InputMethodManager imm, imm2;
	private TextView btn_findpass,btn_tel;
	private ImageView iv_login_goback;
	/**
	 * Stored accounts in the reverse of the order queryAll returns. The same list object is handed
	 * to MyAdapter, so a row deleted there also disappears here, and the size checks in onClick
	 * see it.
	 */
	private ArrayList<User> nameList;
	private ListView lv_userName;
	/**
	 * Created anew on each showPopupWidow call, so it stays null until the drop-down has been
	 * opened once.
	 */
	private PopupWindow pw;
	private static final int LOGIN_SUCCESS = 100,LOGIN_ERROR = 200;

	private ReqUserInfo reqUserInfo;

	/**
	 * setContentView must run before the findViewById calls. initListView comes last because it
	 * only needs the activity context and the database.
	 */
	public void init() {
		MyApplication.getInstance().isReLogin=true;
		// 是否刷新首页列表
		ConstantUtil.isListRefresh = true;
		setContentView(R.layout.ac_user_login);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		et_username = (EditText) findViewById(R.id.et_login_username);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_findpass = (TextView) findViewById(R.id.btn_findpass);
		iv_login_goback = (ImageView) findViewById(R.id.iv_login_goback);
		fl_login_goback = (FrameLayout) findViewById(R.id.fl_login_goback);
		btn_registTextView = (TextView) findViewById(R.id.btn_regist);
		fl_show_dialog = (FrameLayout) findViewById(R.id.fl_show_dialog);
		btn_registTextView = (TextView) findViewById(R.id.btn_regist);
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		btn_tel = (TextView) findViewById(R.id.btn_tel);

		// mProgressBar comes from BaseActivity; whenever that dialog is dismissed, the login
		// button is made clickable again.
		mProgressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				btn_login.setClickable(true);
			}
		});

		initListView();

	}

	@Override
	protected void onResume() {
		// Preferences are reread on every resume, so returning from another screen shows the
		// current saved pair. Fields are filled only when a saved name exists.
		sb = new BaseShareference(this);
		if (sb.getUserName() != null) {
			et_password.setText(sb.getPassword());
			et_username.setText(sb.getUserName());

		}
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The popup's width was measured from the name field, so it is dismissed rather than kept
		// at a stale size after a configuration change.
		if (pw != null) {
			pw.dismiss();
		}
		Toast.makeText(this, "ruanjianpan", 0).show();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void setListener() {
		// Every listener is this activity, and onClick dispatches on the view id.
		btn_login.setOnClickListener(this);
		btn_findpass.setOnClickListener(this);
		iv_login_goback.setOnClickListener(this);
		btn_registTextView.setOnClickListener(this);
		
		fl_login_goback.setOnClickListener(this);
		iv_1.setOnClickListener(this);
		fl_show_dialog.setOnClickListener(this);
		btn_tel.setOnClickListener(this);
	}

	/**
	 * 本地登录
	 * 
	 * @param reqUserInfo
	 */
	private void loginLocal(ReqUserInfo reqUserInfo) {

		// Parses the server reply into UserInfo, makes that the current user and registers the
		// user id as the push alias. It then clears the cache directory, signs into the chat
		// service with the same credentials, saves them to preferences and the database, and
		// finishes.
		new BaseMessageAsyncTask(this, new OnPostSuccessListener() {

			public void onPostSuccess(int action, String result) {

				if (result != null) {
					UserInfo userInfo = new DataUtil().getData(result,
							UserInfo.class);
					// A missing reply object or a non-positive userID ends the callback silently,
					// with nothing saved and the screen left open.
					if (userInfo == null || userInfo.userID <= 0) {
						return;
					}

					MyApplication.getInstance().setUser(userInfo);

					JPushInterface.init(getApplicationContext());
					JPushInterface.setAlias(getApplicationContext(),
							String.valueOf(userInfo.userID), mTagsCallback);

					Toast.makeText(getApplicationContext(), "登录成功", 1).show();

					// 删除缓存目录文件
					FileUtil.deleteCache(FileUtil.getCachePath(),
							UriUtil.getUriBase());

					// Both chat callbacks post empty runnables, so finish() below runs without
					// waiting for this sign-in.
					EMChatManager.getInstance().login(userName, password,
							new EMCallBack() {// 回调
								@Override
								public void onSuccess() {
									runOnUiThread(new Runnable() {
										public void run() {
										}
									});
								}

								@Override
								public void onProgress(int progress,
										String status) {
								}

								@Override
								public void onError(int code, String message) {
									runOnUiThread(new Runnable() {
										public void run() {
										}
									});
								}
							});

					BaseShareference baseShareference = new BaseShareference(
							UserLoginActivity.this);
					baseShareference.setUserName(userName);
					baseShareference.setPassword(password);

					User user = new User();
					user.setUserName(userName);
					user.setPassword(password);
					UserDao dao = new UserDao(getContext());
					// queryAll may give null when nothing is stored; both branches insert, so the
					// pair is added unless an equal User is already present. contains depends on
					// User.equals.
					List<User> users = dao.queryAll();
					if (users != null) {
						if (!users.contains(user)) {
							dao.instert(userName, password);
						}
					} else {
						dao.instert(userName, password);
					}
					finish();

				}

			}
		}, UriUtil.UserLoginAction).execute(reqUserInfo);
	}

	/**
	 * 用户登录
	 * 
	 * @param userLogin
	 */
	private void userLogin(UserLogin userLogin) {

		// Main login path. It parses the reply as UserInfo, then acts on result.success and
		// result.code. A zero action skips everything.
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {

			public void onPostSuccess(int action, JsonResult result) {
				if (action != 0) {
					if ("true".equals(result.success)) {
						new BaseShareference(UserLoginActivity.this);
						UserInfo userInfo = (UserInfo) result.data;
						if (userInfo != null) {
							// The two follow-up requests start only with a non-empty token. They
							// run in parallel with the code branch below and write only to the
							// application object, so they may finish after this screen has closed.
							if (!TextUtils.isEmpty(userInfo.accessToken)) {
								MyApplication.getInstance().access_token = userInfo.accessToken;

								// app_idの獲得
								AppIdBean appIdrequest = new AppIdBean();
								appIdrequest.setAccessToken(MyApplication
										.getInstance().access_token);
								// Each request carries its own action number and result class, so
								// the task can parse the data into AppIdBean here and ApiKeyBean
								// below.
								new BaseCommonAsyncTask(
										UserLoginActivity.this, new OnCommonPostSuccessListener() {

											@Override
											public void onPostSuccess(
													int action,
													JsonResult result) {
												if (action != 0) {
													if ("true".equals(result.success)) {
														// get the data from server;
														AppIdBean appIdBean = (AppIdBean) result.data;
														MyApplication.getInstance().appid = appIdBean
																.getAppId();
														MyApplication.getInstance().appSecret = appIdBean
																.getAppSecret();

													}

												}

											}
										}, 392,
										AppIdBean.class).execute(
										appIdrequest);
								
								// mchId and mchSecret
								ApiKeyBean apiKeyRequest = new ApiKeyBean();
								apiKeyRequest.setAccessToken(MyApplication
										.getInstance().access_token);
								new BaseCommonAsyncTask(
										UserLoginActivity.this, new OnCommonPostSuccessListener() {

											@Override
											public void onPostSuccess(
													int action,
													JsonResult result) {
												if (action != 0) {
													if ("true".equals(result.success)) {
														// get the data from server;
														ApiKeyBean apiKeyBean = (ApiKeyBean) result.data;
														MyApplication.getInstance().mchId = apiKeyBean
																.getMchId();
														MyApplication.getInstance().mchSecret = apiKeyBean
																.getMchSecret();

													}

												}

											}
										}, 393,
										ApiKeyBean.class).execute(
										apiKeyRequest);
							}
							// Code 401 is the full-success branch here. The code value is compared
							// through toString, so both numeric and string codes match.
							if ("401".equals(result.code.toString())) {
								MyApplication.getInstance().setUser(userInfo);
								MyApplication.getInstance().isLogin = true;
								MyApplication.getInstance().isReList = false;
								MyApplication.getInstance().isRefreshState = true;
								JPushInterface
										.init(getApplicationContext());
								JPushInterface
										.setAlias(getApplicationContext(),
												String.valueOf(userInfo.userId),
												mTagsCallback);
								// Preferences take the loginName, password and userType returned
								// by the server. The database entry uses the typed userName and
								// password fields.
								BaseShareference baseShareference = new BaseShareference(
										UserLoginActivity.this);
								baseShareference
										.setUserName(userInfo.loginName);
								baseShareference.setPassword(userInfo.password);
								baseShareference.setUserType(userInfo.userType
										+ "");
								User user = new User();
								user.setUserName(userInfo.loginName);
								user.setPassword(userInfo.password);
								UserDao dao = new UserDao(getContext());
								List<User> users = dao.queryAll();
								if (users != null) {
									if (!users.contains(user)) {
										dao.instert(userName, password);
									}
								} else {
									dao.instert(userName, password);
								}
								
								// An isComplete of "0" sends the user to profile completion with
								// constraintMessage set to "1"; a null or any other value
								// continues to the home screen.
								if (userInfo.isComplete!=null&&userInfo.isComplete.equals("0")) {
									MyApplication.getInstance().constraintMessage="1";
									Bundle bundle = new Bundle();
									bundle.putString("isComplete",userInfo.isComplete);
									goToOther(AccountPerfectInfoActivity.class, bundle);
									finish();
								}else{
									// When checkStart is "1", the home screen opens with no toast
									// and this screen stays on the back stack. Otherwise loginBack
									// is reset to 0 and the screen finishes.
									if (MyApplication.getInstance().checkStart
											.equals("1")) {

										MyApplication.getInstance().isLogin = true;
										goToOther(HomeActivity.class);
									} else {
										Toast.makeText(
												getApplicationContext(), "登录成功",
												Toast.LENGTH_LONG).show();
										// 登录完直接跳转到首页
										goToOther(HomeActivity.class);
										MyApplication.getInstance().loginBack = 0;
										finish();
									}
								}

							} else if ("402".equals(result.code.toString())) {

								// 跳转注册完善资料
								Intent intent = new Intent();
								// Code 402 opens profile completion without finishing, so back
								// returns to this screen.
								intent.setClass(UserLoginActivity.this,
										AccountPerfectInfoActivity.class);
								startActivity(intent);

							} else if ("306".equals(result.code.toString())) {

								// Code 306 opens phone binding, passing captcha as phoneNumber
								// (empty string when null) and the server's content text.
								Intent intent = new Intent(UserLoginActivity.this,
										AccountBindPhoneActivity.class);
								String phoneNumber = "";
								if (userInfo.captcha != null) {
									phoneNumber = userInfo.captcha;
								}
								intent.putExtra("phoneNumber", phoneNumber);
								intent.putExtra("content", userInfo.content);
								startActivity(intent);

							}
						}
					} else {

						// On failure the server's content message is shown when a data object came
						// back, otherwise a generic retry message.
						UserInfo userInfo = (UserInfo) result.data;
						if (userInfo != null) {
							Toast.makeText(getApplicationContext(),
									userInfo.content, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(), "登录失败,请重试！",
									Toast.LENGTH_SHORT).show();
						}

					}
				}

			}
		}, UriUtil.UserLoginAction, UserInfo.class).execute(userLogin);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// isOpen is written as the string "1" or "0" from leftloginPosition before any check,
			// so it changes even when login is then refused.
			if (MyApplication.getInstance().leftloginPosition==1) {
				MyApplication.getInstance().isOpen = "1";
			}else {
				MyApplication.getInstance().isOpen = "0";
			}
			MyApplication.getInstance().loadPhoto = "0";
			MyApplication.getInstance().checks = 0;
			MyApplication.getInstance().checksCity = "0";
			userName = et_username.getText().toString().trim();
			password = et_password.getText().toString().trim();
			// The network check comes before the empty-field check, so without a connection only
			// the no-network message appears.
			if (!NetUtil.checkNet(this)) {
				Toast.makeText(getApplicationContext(), "当前没有网络", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
				userLogin(userName, password);
			} else {
				Toast.makeText(getApplicationContext(), "用户名或密码不能为空！", Toast.LENGTH_LONG)
						.show();
				return;

			}
			break;
		case R.id.fl_login_goback:
			// With loginBacks at 1, isOpen is set from checkClick: checkClick 1 gives "0" and
			// resets checkClick to 0, anything else gives "1". The screen then just closes.
			// Otherwise loginBacks becomes 1, so a later back takes the first branch unless other
			// code resets it, and the home screen opens.
			if (MyApplication.getInstance().loginBacks==1) {
				if (MyApplication.getInstance().checkClick == 1) {
					MyApplication.getInstance().isOpen = "0";
					MyApplication.getInstance().checkClick = 0;
				}else {
					MyApplication.getInstance().isOpen = "1";
				}
				MyApplication.getInstance().isReLogin=false;
				finish();
			}else {
				MyApplication.getInstance().loginBacks=1;
				MyApplication.getInstance().loginBack = 1;
				MyApplication.getInstance().isUpdateShow = true;
				MyApplication.getInstance().checkClickStart = "0";
				MyApplication.getInstance().checksCity = "0";
				goToOther(HomeActivity.class);
				finish();
			}
			break;
		// Same back handling as the frame above and the hardware back key.
		case R.id.iv_login_goback:
			if (MyApplication.getInstance().loginBacks==1) {
				if (MyApplication.getInstance().checkClick == 1) {
					MyApplication.getInstance().isOpen = "0";
					MyApplication.getInstance().checkClick = 0;
				}else {
					MyApplication.getInstance().isOpen = "1";
				}
				MyApplication.getInstance().isReLogin=false;
				finish();
			}else {
				MyApplication.getInstance().loginBacks=1;
				MyApplication.getInstance().loginBack = 1;
				MyApplication.getInstance().isUpdateShow = true;
				MyApplication.getInstance().checkClickStart = "0";
				MyApplication.getInstance().checksCity = "0";
				goToOther(HomeActivity.class);
				finish();
			}
			break;
		case R.id.fl_show_dialog:
			// hideSoftInputFromWindow returns true only if it actually hid a visible keyboard. In
			// that case the keyboard is shown again and the popup stays closed, so the popup opens
			// only when no keyboard was up.
			if (imm.hideSoftInputFromWindow(et_username.getWindowToken(), 0) == true) {
				imm.showSoftInput(et_username, 0);
			} else {
				showPopupWidow();

			}
			if (nameList.size() == 0) {
				iv_1.setBackgroundResource(R.drawable.down);
			}

			break;

		// Same toggle as the frame click above.
		case R.id.iv_1:// 点击图片弹框
			if (imm.hideSoftInputFromWindow(et_username.getWindowToken(), 0) == true) {
				imm.showSoftInput(et_username, 0);
			} else {
				showPopupWidow();

			}
			if (nameList.size() == 0) {
				iv_1.setBackgroundResource(R.drawable.down);
			}
			break;
		case R.id.btn_findpass:
			// 忘记密码跳转
			goToOther(ForgetPasswordActivity.class);
			break;
		case R.id.btn_regist:
			goToOther(AccountRegistActivity.class);// 注册界面
			break;
			
		case R.id.btn_tel:
			// 调用客服电话
			PromptManager.showCallPhoneDg(this, "000-00000000");
			break;

		default:
			break;
		}
		super.onClick(v);

	}

	/*
	 * 调用登录接口(用户登录)
	 */
	public void userLogin(String userName, String psw) {

		UserLogin user = new UserLogin();
		user.userPhone = userName;
		user.userPwd = psw;
		userLogin(user);
	}

	// 别名和tag的回调
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
			case 6002:

				break;
			default:
				String logs = "Failed with errorCode = " + code;

				break;
			}
		}

	};
	/**
	 * Same handling as mAliasCallback; this is the instance passed to setAlias at both login
	 * points.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
			case 6002:

				break;
			default:
				String logs = "Failed with errorCode = " + code;

				break;
			}
		}

	};

	/**
	 * The list is built in code and used only as popup content. stackFromBottom keeps rows
	 * anchored to the bottom edge, and no adapter is set when queryAll returns null, so
	 * showPopupWidow then does nothing.
	 */
	private void initListView() {
		lv_userName = new ListView(this);
		lv_userName.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
		lv_userName.setStackFromBottom(true);
		lv_userName.setOnItemClickListener(this);
		lv_userName.setSelector(android.R.color.transparent);
		lv_userName.setBackgroundResource(R.drawable.listview_background);
		lv_userName.setDividerHeight(1);// 分割线高度
		UserDao userDao = new UserDao(this);
		nameList = (ArrayList<User>) userDao.queryAll();
		if (nameList != null) { // 数据库有值才能加载适配器，否则自动跳过该段代码
			Collections.reverse(nameList); // 倒叙排列
			lv_userName.setAdapter(new MyAdapter(nameList));
		}

	}

	/**
	 * Each row is inflated and measured with unspecified specs, and the heights are summed.
	 * Because getCount caps at five, the popup fits at most five rows. Width is the field width
	 * plus 16 with an x offset of -8: a field 300 wide gives a 316-wide popup overhanging 8 on
	 * each side.
	 */
	private void showPopupWidow() {
		ListAdapter listAdapter = lv_userName.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0; // 总高度
			int len = listAdapter.getCount(); // 得到元素个数
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, lv_userName);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			pw = new PopupWindow(lv_userName, et_username.getWidth() + 16,
					totalHeight + 3);
			pw.setOutsideTouchable(true);
			pw.setBackgroundDrawable(new BitmapDrawable()); // 防止点击外部区域不能关闭框
			pw.setFocusable(true);
			pw.showAsDropDown(et_username, -8, -2);// 传入对应textView（此方法还有x,y轴参数，可改变位置）
		}
	}

	/**
	 * position indexes nameList directly; this matches the adapter because both hold the same list
	 * object.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String number = nameList.get(position).getUserName();
		String password = nameList.get(position).getPassword();
		et_username.setText(number);
		et_password.setText(password);
		pw.dismiss(); // 关闭
		iv_1.setBackgroundResource(R.drawable.down);
	}

	/**
	 * Keeps a reference to the activity's list, not a copy, so removals here are visible to
	 * onItemClick and onClick.
	 */
	class MyAdapter extends BaseAdapter { // 内部类
		public MyAdapter(ArrayList<User> nameList) {
			this.nameList = nameList;
		}

		private ArrayList<User> nameList;

		@Override
		public int getCount() {
			// Shows at most five rows, the first five of the list: with eight stored accounts,
			// rows 0 to 4 appear.
			return nameList.size() < 5 ? nameList.size() : 5;
		}

		@Override
		public Object getItem(int position) {
			// Returns no item; callers read nameList directly instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		NumberViewHolder mHolder;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Reuses a recycled row through its tagged holder, so the child views are looked up
			// only once per inflated row.
			if (convertView == null) {
				convertView = View.inflate(UserLoginActivity.this,
						R.layout.name_item, null);
				mHolder = new NumberViewHolder();
				mHolder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				mHolder.ibDelete = (ImageButton) convertView
						.findViewById(R.id.ib_delete);
				convertView.setTag(mHolder);
			} else {
				mHolder = (NumberViewHolder) convertView.getTag();
			}
			mHolder.tvName.setText(nameList.get(position).getUserName());

			// The listener is replaced on each bind so it captures the row's current position
			// rather than the one from when the view was first inflated.
			mHolder.ibDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.out.println("删除: " + position);

					UserDao dao = new UserDao(getContext());
					// Deletes the database entry by user name. If that name is the one in
					// preferences, the fields and saved pair are cleared too, so onResume will not
					// refill them.
					dao.delete(nameList.get(position).getUserName());
					if (nameList.get(position).getUserName()
							.equals(sb.getUserName())) {
						et_username.setText("");
						et_password.setText("");
						sb.setUserName("");
						sb.setPassword("");
					}
					iv_1.setBackgroundResource(R.drawable.down);
					// Removal comes after the position has been used for the database and
					// preference steps, because it shifts every later entry down by one.
					nameList.remove(position); // 移除底层集合数据
					MyAdapter.this.notifyDataSetChanged(); // 刷新适配器
					// Closing the popup means the next open re-measures it with the smaller row
					// count.
					pw.dismiss();// 隐藏对话框
					if (nameList.size() == 0) {
						iv_1.setBackgroundResource(R.drawable.down);
					}
				}
			});

			return convertView;
		}

	}

	/** ListView中一个item的结构 */
	class NumberViewHolder {
		public TextView tvName;
		public ImageButton ibDelete;

	}

	// 在登录界面点击返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key runs the same branch as the two back views, then still passes the
		// event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)  {
			if (MyApplication.getInstance().loginBacks==1) {
				if (MyApplication.getInstance().checkClick == 1) {
					MyApplication.getInstance().isOpen = "0";
					MyApplication.getInstance().checkClick = 0;
				}else {
					MyApplication.getInstance().isOpen = "1";
				}
				MyApplication.getInstance().isReLogin=false;
				finish();
			}else {
				MyApplication.getInstance().loginBacks=1;
				MyApplication.getInstance().loginBack = 1;
				MyApplication.getInstance().isUpdateShow = true;
				MyApplication.getInstance().checkClickStart = "0";
				MyApplication.getInstance().checksCity = "0";
				goToOther(HomeActivity.class);
				finish();
			}
			
				
		}

		return super.onKeyDown(keyCode, event);
	}

}
