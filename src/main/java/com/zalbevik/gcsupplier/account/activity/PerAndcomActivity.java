/*
 * Lets a user who already saved a phone and password log in again, choosing the company role
 * (userType 4) or the personal role (userType 3). The saved name is shown in pertell, and each
 * role row sends a login request through userLogin. On a "true" result, the handler sets login
 * flags on the MyApplication singleton and saves the access token. It also sends a second request
 * to fetch mchId and mchSecret. The response code then picks the next screen: "401" finishes
 * setting up the session, "402" opens profile completion and "306" opens phone binding. On
 * failure, "901" opens the login/register screen; anything else shows a retry toast.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.ApiKeyBean;
import com.zalbevik.gcsupplier.beans.InviteBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.User;
import com.zalbevik.gcsupplier.beans.UserInfo;
import com.zalbevik.gcsupplier.beans.UserLogin;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.service.JpushService;
import com.zalbevik.gcsupplier.util.BaseShareference;

public class PerAndcomActivity extends BaseActivity{

	private RelativeLayout rl_left_menu_company;
	private RelativeLayout rl_left_menu_per;
	private TextView pertell;
	/**
	 * Read in init and in both click listeners, so it must be created in init before setListener
	 * attaches them.
	 */
	BaseShareference baseShareference;
	
	@Override
	public void init() {
		setContentView(R.layout.per_com_activity);
		rl_left_menu_company = (RelativeLayout) findViewById(R.id.rl_left_menu_company);
		rl_left_menu_per = (RelativeLayout) findViewById(R.id.rl_left_menu_per);
		pertell = (TextView) findViewById(R.id.pertell);
		baseShareference = new BaseShareference(this);
		// Wraps the saved name in parentheses, so a stored name "abc" shows as "(abc)".
		pertell.setText("("+baseShareference.getUserName()+")");
	}

	@Override
	public void setListener() {
		rl_left_menu_company.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserLogin user =new UserLogin();
				user.userPhone =baseShareference.getUserName();
				user.userPwd=baseShareference.getPassword();
				// The personal row below sends the same saved credentials with userType 3; only
				// the role differs.
				user.userType=4;
				userLogin(user);
			}
		});
		rl_left_menu_per.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserLogin user =new UserLogin();
				user.userPhone =baseShareference.getUserName();
				user.userPwd=baseShareference.getPassword();
				user.userType=3;
				userLogin(user);
			}
		});
	}
	/**
	 * Posts the credentials with UriUtil.UserLoginAction and expects a UserInfo in result.data;
	 * every step after login runs in this callback.
	 */
	private void userLogin(UserLogin userLogin){
		new BaseCommonAsyncTask(PerAndcomActivity.this, new OnCommonPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, JsonResult result) {
				// Results with action 0 are ignored: no flags change and no toast appears.
				if (action != 0) {
					String success = result.success;
					UserInfo userInfo = null;
					if ("true".equals(success)) {
						// 成功即登录
						MyApplication.getInstance().isLogin = true;
						MyApplication.getInstance().login = "1";
						MyApplication.getInstance().checkLogin = 1;
						MyApplication.getInstance().loginBack = 1;
						MyApplication.getInstance().checksCity = "0";
						BaseShareference baseShareference = new BaseShareference(PerAndcomActivity.this);
						userInfo = (UserInfo) result.data;
						if (userInfo != null) {
							// Dual-role accounts set companyLogin to "1" here, before the response
							// code is checked.
							if (userInfo != null && userInfo.isDoubleRole) {
								MyApplication.getInstance().companyLogin = "1";
							}
							if (!TextUtils.isEmpty(userInfo.accessToken)) {
								MyApplication.getInstance().access_token = userInfo.accessToken;
								BaseShareference bs = new BaseShareference(PerAndcomActivity.this);
								bs.setAccessToken(userInfo.accessToken);
								ApiKeyBean apiKeyBean = new ApiKeyBean();
								apiKeyBean.setAccessToken(MyApplication.getInstance().access_token);
								// Runs only when the token is non-empty, because the key request
								// carries that token. It is sent and not awaited, so mchId and
								// mchSecret may be set after the screen changes below.
								new BaseCommonAsyncTask(PerAndcomActivity.this,
										new OnCommonPostSuccessListener() {

											@Override
											public void onPostSuccess(int action, JsonResult result) {
												if (action != 0) {
													String success = result.success;
													if ("true".equals(success)) {
														// Guards against both a null payload and one equal
														// to the empty string before the cast.
														if (result.data != null && !result.data.equals("")) {
															ApiKeyBean apiKey = (ApiKeyBean) result.data;
															MyApplication.getInstance().mchId = apiKey.getMchId();
															MyApplication.getInstance().mchSecret = apiKey.getMchSecret();
														}
													}
												}
											}
										}, 393, ApiKeyBean.class).execute(apiKeyBean);
							}
							// The full session setup (invite code, user cache, push, saved
							// credentials, routing) runs only for code "401". Other codes inside a
							// successful result skip it.
							if ("401".equals(result.code.toString())) {
								
								InviteBean ivbean = new InviteBean();
								ivbean.setAccessToken(MyApplication.getInstance().access_token);
								// Action 378 is sent without waiting for it; inviteCodes changes
								// only when the returned content is non-empty.
								new BaseCommonAsyncTask(PerAndcomActivity.this, new OnCommonPostSuccessListener() {

									@Override
									public void onPostSuccess(int action, JsonResult result) {
										if (action != 0) {
											InviteBean inviteBean = (InviteBean) result.data;
											if (inviteBean != null) {
												if (!TextUtils.isEmpty(inviteBean.getContent())) {
													MyApplication.getInstance().inviteCodes = inviteBean.getContent();
												}
											}

										}
									}
								}, 378, InviteBean.class).execute(ivbean);
								MyApplication.getInstance().setUser(userInfo);
								MyApplication.getInstance().isReList = false;
								MyApplication.getInstance().isRefreshState = true;
								MyApplication.getInstance().isReContact = true;
								MyApplication.getInstance().setUser(userInfo);
								// 推送注册
								JpushService.registerByTag(PerAndcomActivity.this);
								Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_LONG).show();
								// 存储用户名和密码
								BaseShareference baseShareference1 = new BaseShareference(PerAndcomActivity.this);
								baseShareference1.setUserName(userInfo.loginName);
								baseShareference1.setPassword(userInfo.password);
								// userType is stored as text, for example 3 becomes "3".
								baseShareference1.setUserType(userInfo.userType + "");
								baseShareference1.setUserId(userInfo.userId);
								User user = new User();
								user.setUserName(userInfo.loginName);
								user.setPassword(userInfo.password);
								// 跳转
								if (userInfo.isComplete != null && userInfo.isComplete.equals("0")
										&& Integer.parseInt(userInfo.userType) == 3) {
									// An incomplete personal account (isComplete "0" and userType
									// 3) normally goes to AccountPerfectInfoActivity with
									// isComplete in the bundle. When aboutUs is "1", the screen
									// just closes. Integer.parseInt throws NumberFormatException
									// if userType is not a decimal integer.
									if (MyApplication.getInstance().aboutUs.equals("1")) {
										finish();
									} else {
										Bundle bundle = new Bundle();
										bundle.putString("isComplete", userInfo.isComplete);
										goToOther(AccountPerfectInfoActivity.class, bundle);
										finish();
									}
								} else {

									// Dual-role accounts record companyFrom "0" and the numeric
									// userType, then open HomeActivity.
									if (userInfo.isDoubleRole) {
										MyApplication.getInstance().companyFrom="0";
										MyApplication.getInstance().companyLogin = "1";
										MyApplication.getInstance().userType = Integer.parseInt(userInfo.userType);
										Intent intent = new Intent();
										 intent.setClass(PerAndcomActivity.this,
										 HomeActivity.class);
										startActivity(intent);
										finish();
									} else {
										// Single-role accounts of type 3 or 4 set companyFrom to
										// "2" and return to the previous screen.
										if (Integer.parseInt(userInfo.userType)==4 || Integer.parseInt(userInfo.userType)==3) {
											MyApplication.getInstance().companyFrom="2";
										}
										finish();
									}
								}
							} else if ("402".equals(result.code.toString())) {
								// 用户信息不完整
								Intent intent = new Intent();
								// Code "402" opens profile completion without storing the user or
								// credentials.
								intent.setClass(PerAndcomActivity.this, AccountPerfectInfoActivity.class);
								startActivity(intent);
								finish();
							} else if ("306".equals(result.code.toString())) {
								// 手机号未绑定
								Intent intent = new Intent(PerAndcomActivity.this, AccountBindPhoneActivity.class); 
								// The phone number extra comes from the captcha field and is ""
								// when that field is null.
								intent.putExtra("phoneNumber",userInfo.captcha!=null ? userInfo.captcha : "");
								intent.putExtra("content", userInfo.content);
								startActivity(intent);
								finish();
							}
						}
					} else {
						if ("901".equals(result.code.toString())) {
							// Code "901" sets perSafeVerify to "1" before opening the
							// login/register screen; this screen stays open.
							MyApplication.getInstance().perSafeVerify ="1";
							Intent intent = new Intent(PerAndcomActivity.this, UserLoginRegistActivity.class); 
							startActivity(intent);
						} else {
							Toast.makeText(getApplicationContext(), "登录失败,请重试！", Toast.LENGTH_SHORT).show();
						}

					}
				}
			}
		}, UriUtil.UserLoginAction, UserInfo.class).execute(userLogin);
	}
}
