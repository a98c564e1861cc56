/*
 * Runs a login screen. On a button tap it trims the user name and password, checks the network and
 * posts them through BaseCommonAsyncTask. On success the callback stores the access token on the
 * MyApplication singleton and fires two more posts that fill in app and merchant credentials. The
 * result code then decides the next step: save the credentials to BaseShareference and UserDao and
 * set a JPush alias, or open the profile or phone-binding screen. initListView builds a list of
 * saved names, newest first, and its delete buttons remove entries from UserDao.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.ApiKeyBean;
import com.zalbevik.gcsupplier.beans.AppIdBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.User;
import com.zalbevik.gcsupplier.beans.UserInfo;
import com.zalbevik.gcsupplier.beans.UserLogin;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.NetUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.sqlite.dao.UserDao;
import com.zalbevik.gcsupplier.util.BaseShareference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class UserLoginActivityCopy extends BaseActivity {
	private InputMethodManager  imm;
	private EditText et_username;
	private EditText et_password;
	private String userName;
	private String password;
	private Button btn_login;
	private TextView btn_findpass;
	private ImageButton ibtnClose;
	private TextView btn_registTextView;
	private ListView lv_userName;
	private ArrayList<User> nameList;
	/**
	 * Assigned in onResume and read by the delete handler in MyAdapter, so it reflects the
	 * preferences as of the latest resume.
	 */
	private BaseShareference sb;
	private PopupWindow pw;
	
	/**
	 * Set Jpush alias
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		// Receives the outcome of JPushInterface.setAlias from the login callback. Code 0 and code
		// 6002 each pick their own message, and every other code gets a generic message that
		// carries the number.
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs ;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				break;

			default:
				logs = "Failed with errorCode = " + code;
			}
		}

	};

	@Override
	public void init() {
		// These app-wide flags are set each time the screen is built, before the layout is
		// inflated.
		MyApplication.getInstance().isReLogin = true;
		ConstantUtil.isListRefresh = true;
		setContentView(R.layout.ac_user_login_copy);
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		et_username = (EditText) findViewById(R.id.et_login_username);
		et_password = (EditText) findViewById(R.id.et_password);

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_findpass = (TextView) findViewById(R.id.btn_findpass);
		btn_registTextView = (TextView) findViewById(R.id.btn_regist);
		
		ibtnClose = (ImageButton)findViewById(R.id.login_ibtn_close);
		
		
		// mProgressBar comes from BaseActivity. Dismissing it makes the login button clickable
		// again.
		mProgressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				btn_login.setClickable(true);
			}
		});
		
		initListView();
	}

	@Override
	protected void onResume() {
		sb = new BaseShareference(UserLoginActivityCopy.this);
		// onResume reads imm and the EditText fields, so it depends on init having assigned them.
		imm.hideSoftInputFromWindow(et_username.getWindowToken(), 0);
		// Both fields are refilled only when a saved user name exists. The stored password goes in
		// alongside it.
		if(sb.getUserName() != null){
			et_password.setText(sb.getPassword());
			et_username.setText(sb.getUserName());
		}
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (pw != null) {
			pw.dismiss();
		}
		Toast.makeText(UserLoginActivityCopy.this, "ruanjianpan", Toast.LENGTH_SHORT).show();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void setListener() {
		btn_login.setOnClickListener(UserLoginActivityCopy.this);
		btn_findpass.setOnClickListener(UserLoginActivityCopy.this);
		btn_registTextView.setOnClickListener(UserLoginActivityCopy.this);
	    ibtnClose.setOnClickListener(UserLoginActivityCopy.this);
	}

	private void userLogin(UserLogin userLogin){
		new BaseCommonAsyncTask(UserLoginActivityCopy.this, new OnCommonPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, JsonResult result) {
				// An action of 0 ends the callback with no effect, not even the failure toast.
				if (action != 0) {
					if ("true".equals(result.success)) {
							MyApplication.getInstance().checkLogin=1;
							MyApplication.getInstance().loginBack=1;
							MyApplication.getInstance().checksCity="0";
							
							new BaseShareference(UserLoginActivityCopy.this);
							UserInfo userInfo = (UserInfo) result.data; 
							
							if (userInfo != null) {
								
								// Without a non-empty token, no credential requests are sent, but
								// the result-code branches below still run.
								if (!TextUtils.isEmpty(userInfo.accessToken)) {
									MyApplication.getInstance().access_token = userInfo.accessToken;
									
									//AppId和appSecret
									AppIdBean appIdBean = new AppIdBean();
									appIdBean.setAccessToken(MyApplication.getInstance().access_token);
									
									// The two requests start back to back, and each callback
									// writes its own pair of fields on the singleton
									// independently. The code after them does not wait for appid
									// or mchId to arrive.
									BaseCommonAsyncTask appIdAsyncTask = new BaseCommonAsyncTask(UserLoginActivityCopy.this, 
											new OnCommonPostSuccessListener() {
										
										@Override
										public void onPostSuccess(int action, JsonResult result) {
											if (action != 0) {
												if ("true".equals(result.success)) {
													AppIdBean appIdBean = (AppIdBean) result.data; 
													
													MyApplication.getInstance().appid = appIdBean.getAppId();
													MyApplication.getInstance().appSecret = appIdBean.getAppSecret();
												}
											}	
										}
							}, 392, AppIdBean.class);
									appIdAsyncTask.execute(appIdBean);
									
									//MchId 和 MchSecret
									ApiKeyBean apiKeyBean = new ApiKeyBean();
									apiKeyBean.setAccessToken(MyApplication.getInstance().access_token);
									
									BaseCommonAsyncTask apiKeyAsyncTask = new BaseCommonAsyncTask(UserLoginActivityCopy.this, 
											new OnCommonPostSuccessListener() {
										
										@Override
										public void onPostSuccess(int action, JsonResult result) {
											if (action != 0) {
												if ("true".equals(result.success)) {
													ApiKeyBean apiKeyBean = (ApiKeyBean) result.data; 
													
													MyApplication.getInstance().mchId = apiKeyBean.getMchId();
													MyApplication.getInstance().mchSecret = apiKeyBean.getMchSecret();
												}
											}	
										}
							}, 393, ApiKeyBean.class);
									apiKeyAsyncTask.execute(apiKeyBean);
								}
								
							// The result code is compared as a string. "401" completes the login,
							// "402" opens the profile screen and "306" opens phone binding. Any
							// other code does nothing more, and this screen stays open.
							if("401".equals(result.code.toString())){
								MyApplication.getInstance().setUser(userInfo);
								MyApplication.getInstance().isLogin = true;
								MyApplication.getInstance().isReList = false;
							
								MyApplication.getInstance().isRefreshState = true;//登录成功后需要刷新列表状态
								MyApplication.getInstance().isReContact = true;
								
								//Jpush设置别名
								JPushInterface.init(getApplicationContext());
								// The alias is the decimal string of userId, for example 42
								// becomes "42". Its outcome goes to mTagsCallback.
								JPushInterface.setAlias(getApplicationContext(), String.valueOf(userInfo.userId), mTagsCallback);
								
								
								Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_LONG).show();
								//登陆成功保存用户名和密码
								BaseShareference sb = new BaseShareference(UserLoginActivityCopy.this);
								sb.setUserName(userInfo.loginName);
								sb.setPassword(userInfo.password);
								sb.setUserType(userInfo.userType + "");
								
								User user = new User();
								user.setUserName(userInfo.loginName);
								user.setPassword(userInfo.password);
								UserDao dao = new UserDao(getContext());
								// The duplicate check relies on User.equals. The insert itself
								// uses the trimmed userName and password fields captured in
								// onClick. A null list from queryAll also leads to an insert.
								List<User> list = dao.queryAll();
								if (list != null) {
									if (!list.contains(user)) {
										dao.instert(userName, password);
									}
								} else {
									dao.instert(userName, password);
								}
								// Only an isComplete value of exactly "0" routes to the profile
								// screen, with that value in the bundle. A null or any other value
								// just closes this screen.
								if (userInfo.isComplete!=null && userInfo.isComplete.equals("0")) {
									Bundle bundle = new Bundle();
									bundle.putString("isComplete", userInfo.isComplete);
									goToOther(AccountPerfectInfoActivity.class,bundle);
									finish();
								} else {
									finish();
								}
								
							} else if("402".equals(result.code.toString())){
								Intent intent = new Intent();
								intent.setClass(UserLoginActivityCopy.this, AccountPerfectInfoActivity.class);
								startActivity(intent);
								finish();
								
							} else if ("306".equals(result.code.toString())) {
								Intent intent = new Intent(UserLoginActivityCopy.this, AccountBindPhoneActivity.class);
								// The captcha field is forwarded as the phone number, and a null
								// captcha becomes an empty string.
								intent.putExtra("phoneNumber", userInfo.captcha == null ? "" : userInfo.captcha);
								intent.putExtra("content", userInfo.content);
								startActivity(intent);
								finish();
							}
						}
					} else {
						// When the server reports failure, its own content text is shown if a
						// UserInfo came back; otherwise a fixed retry message is shown.
						UserInfo userInfo = (UserInfo) result.data;
						if (userInfo != null) {
							Toast.makeText(getApplicationContext(), userInfo.content, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getApplicationContext(),"登录失败,请重试！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}, UriUtil.UserLoginAction, UserInfo.class).execute(userLogin);
	}
	/**
	 * Handles the login, find-password, register and close taps.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// 对用户名和密码进行非空判断
			MyApplication.getInstance().loadPhoto="0";
			userName = et_username.getText().toString().trim();
			password = et_password.getText().toString().trim();
			// The network check comes before input validation, so with no connection the fields
			// are not checked at all.
			if (!NetUtil.checkNet(this)) {
				Toast.makeText(getApplicationContext(), "当前没有网络", Toast.LENGTH_LONG).show();
				return;
			} else {
				// Both values are trimmed first. A name of "   " becomes empty and triggers the
				// empty-input toast instead of a request.
				if (!TextUtils.isEmpty(userName)
						&& !TextUtils.isEmpty(password)) {
					userLogin(userName, password);

				} else {
					Toast.makeText(getApplicationContext(),
							"用户名或密码不能为空！", Toast.LENGTH_LONG).show();
					return;
				}
			}
			break;

		case R.id.btn_findpass:  	 
			 goToOther(ForgetPasswordActivity.class); 
			 break;

		// Register closes the login screen, while find-password leaves it on the back stack.
		case R.id.btn_regist:
			goToOther(AccountRegistActivity.class);
			finish(); 
			break;
		case R.id.login_ibtn_close:
			finish();
			break;
		}
		// Reached after every case except the two early returns for no network or empty input.
		super.onClick(v);
	}

	/**
	 * The typed name is sent as userPhone.
	 */
	public void userLogin(String userName, String password) {
		UserLogin userLogin = new UserLogin();
		userLogin.userPhone = userName;
		userLogin.userPwd = password;
		userLogin(userLogin);
	}

	class NumberViewHolder {
		public TextView tvName;
		public ImageButton ibDelete;
	}
	
	
	/**
	 * Builds the saved-name list. The list from queryAll is reversed, so with getCount capped at
	 * five, the last five stored users show. If queryAll returns null, no adapter is set.
	 */
	private void initListView() {
		lv_userName = new ListView(UserLoginActivityCopy.this);
		lv_userName.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		lv_userName.setStackFromBottom(true);
		lv_userName.setSelector(android.R.color.transparent);
		lv_userName.setBackgroundResource(R.drawable.listview_background);
		lv_userName.setDividerHeight(1);

		UserDao userDao = new UserDao(UserLoginActivityCopy.this);
		nameList = (ArrayList<User>) userDao.queryAll();
		if (nameList != null) {
			Collections.reverse(nameList);
			lv_userName.setAdapter(new MyAdapter(nameList));
		}
	}
	
	

	/**
	 * Lists up to five saved user names, each with a delete button.
	 */
	 class MyAdapter extends BaseAdapter {
			private ArrayList<User> nameList;
			
			

			public MyAdapter(ArrayList<User> nameList) {
				this.nameList = nameList;
				
			}

			@Override
			public int getCount() {
				// The row count is the size capped at five. For example, 8 saved names give 5 rows
				// (positions 0 to 4), and 3 give 3 rows.
				return nameList.size() < 5 ? nameList.size() : 5 ;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				NumberViewHolder mHolder;
				// A recycled row keeps its holder in its tag, so findViewById runs only when a row
				// is first inflated.
				if (convertView == null) {
					convertView = View.inflate(UserLoginActivityCopy.this, R.layout.name_item, null);
					mHolder = new NumberViewHolder();
					mHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
					mHolder.ibDelete = (ImageButton) convertView.findViewById(R.id.ib_delete);
					convertView.setTag(mHolder);
				} else {
					mHolder = (NumberViewHolder) convertView.getTag();
				}
				mHolder.tvName.setText(nameList.get(position).getUserName());
				// A new listener is attached on every bind so that it captures this row's current
				// position, not the one from when the view was recycled.
				mHolder.ibDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						System.out.println("删除: " + position);
						UserDao dao = new UserDao(getContext());
						// The entry is deleted from the database by user name. If it matches the
						// name saved in preferences, both fields and the stored credentials are
						// cleared too.
						dao.delete(nameList.get(position).getUserName());
						if (nameList.get(position).getUserName().equals(sb.getUserName())) {
							et_username.setText("");
							et_password.setText("");
							sb.setUserName("");
							sb.setPassword("");
						}
					}
				});
				return convertView;
			}
		}
	
	
}
