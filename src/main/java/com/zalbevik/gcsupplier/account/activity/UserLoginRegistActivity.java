/*
 * Drives a login screen that switches between an account-and-password panel, a
 * mobile-plus-SMS-code panel and a safe-verify panel by toggling which layouts are visible. Clicks
 * validate input in verifyLogin, then userLogin picks the request action from whichever panel is
 * visible and sends it through BaseCommonAsyncTask. Its callback stores session data in
 * MyApplication and BaseShareference and routes to the next screen by response code. SMS codes are
 * requested by GetAuthCodeTask, whose success starts the one-second countdown in handler that both
 * get-code buttons share. Typing a six-character code into the safe-verify field sends a check
 * request and, when it passes, repeats the account login with the saved credentials.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.regist.SmsCodeSender;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.ApiKeyBean;
import com.zalbevik.gcsupplier.beans.HandleConstant;
import com.zalbevik.gcsupplier.beans.InviteBean;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.User;
import com.zalbevik.gcsupplier.beans.UserDomain;
import com.zalbevik.gcsupplier.beans.UserInfo;
import com.zalbevik.gcsupplier.beans.UserLogin;
import com.zalbevik.gcsupplier.interfaces.FullOnPostSuccessListener;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.FullBaseAsyncTask;
import com.zalbevik.gcsupplier.net.NetUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.service.JpushService;
import com.zalbevik.gcsupplier.util.AppInfoUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.CommUtils;

/**
 * 登录注册页面
 *
 */
public class UserLoginRegistActivity extends BaseActivity {

    private final int LOGIN_ERROR = 200;

    private UserDomain info;

    private LinearLayout ll_login_account;
    private LinearLayout ll_login_mobile;
    private TextView btn_goto_account;
    private EditText et_login_userphone;
    private Button bt_verify_code;
    private Button btn_login_mobile;
    private RelativeLayout keylayout;
    /**
     * userAccount and password are filled either by verifyLogin from the account fields or by init
     * from stored preferences when perSafeVerify is "1"; the safe-verify watcher reuses them to
     * retry the login.
     */
    private String userAccount;// 帐号
    private String password;//密码
    /**
     * mobile and verifyCode are set only by verifyLogin while the mobile panel is visible, and
     * userLogin(UserLogin) reads them to build the SMS-login request.
     */
    private String mobile;//手机号
    private String verifyCode;//验证码
    private RelativeLayout rl_login_title;
    private EditText et_login_account;
    private EditText et_login_userpassword;
    private Button btn_login_account;
    private TextView btn_findpass;
    private TextView btn_goto_mobile;
    private ImageButton login_ibtn_close;

    // 安全验证信息
    private EditText et_verify_code;
    /**
     * Panel shown in place of the account panel, either at startup when perSafeVerify is "1" or
     * after a "901" login response.
     */
    private LinearLayout ll_safe_verify;
    private EditText et_login_safe_userphone;
    private Button bt_safe_verify_code;//安全验证 获取验证码
    private EditText et_safe_verify_code;
    /**
     * Set by init from preferences or by the "901" failure branch of the login callback; the
     * safe-verify watcher sends it with the code unless perSafeVerify is "1", in which case it
     * reads the stored id instead.
     */
    private String userId;
    /**
     * Seconds left in the resend countdown, shared by both get-code buttons; handler decrements it
     * before testing and puts it back to 60 once it reaches zero or below.
     */
    private int limitTime = 60;
    /**
     * Attached only to et_safe_verify_code in setListener, so every edit of that field runs
     * onTextChanged.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit cancels a running countdown: forcing limitTime to 0 and sending message 0
            // at once makes handler decrement it to -1, take its reset branch, re-enable the
            // button and restore limitTime to 60.
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
                limitTime = 0;
                handler.sendEmptyMessage(0);
            }
            // All spaces are stripped before the length check, so "12 34 56" becomes "123456" and
            // fires the request, while five or seven characters return without any call.
            String safePassword = et_safe_verify_code.getText().toString().trim().replace(" ", "");
            if (safePassword.equals("") || safePassword.length() != 6) {
                return;
            } else {
                UserInfo mUserInfo = new UserInfo();
                mUserInfo.userPhone = et_login_safe_userphone.getText().toString();
                mUserInfo.phoneCode = safePassword;
                // With perSafeVerify "1" the user id and password both come from BaseShareference,
                // and password is overwritten so the retry below logs in with the stored value.
                if (MyApplication.getInstance().perSafeVerify.equals("1")) {
                    BaseShareference baseShareference = new BaseShareference(UserLoginRegistActivity.this);
                    password = baseShareference.getPassword();
                    mUserInfo.userId = baseShareference.getUserId();
                } else {
                    mUserInfo.userId = userId;
                }

                new FullBaseAsyncTask(UserLoginRegistActivity.this, new FullOnPostSuccessListener() {
                    @Override
                    public void onFullPostSuccess(int action, JasonResult result) {
                        if (result == null) {
                            return;
                        }
                        // The numeric result code is compared as a string: "1" means the code was
                        // accepted, "0" shows a toast, and any other code, like a null result,
                        // does nothing.
                        String codes = Integer.toString(result.code);

                        if (codes.equals("1")) {
                            // Same app flag reset that verifyLogin performs before a normal login,
                            // needed because this retry bypasses verifyLogin.
                            if (MyApplication.getInstance().leftloginPosition == 1) {
                                MyApplication.getInstance().isOpen = "1";
                            } else {
                                MyApplication.getInstance().isOpen = "0";
                            }
                            MyApplication.getInstance().loadPhoto = "0";
                            MyApplication.getInstance().checks = 0;
                            MyApplication.getInstance().checksCity = "0";
                            // The retry goes through userLogin(String,String), which still
                            // switches to the SMS action if the mobile panel happens to be
                            // visible.
                            if (!NetUtil.checkNet(UserLoginRegistActivity.this)) {
                                Toast.makeText(getApplicationContext(), "当前没有网络", 0).show();
                            } else if (TextUtils.isEmpty(password)) {
                                Toast.makeText(getApplicationContext(), "密码不能为空！", 0).show();
                            } else {
                                userLogin(userAccount, password);
                            }
                        } else if (codes.equals("0")) {
                            Toast.makeText(getApplicationContext(), "验证码输入不正确！", 0).show();
                        }
                    }
                }, 395).execute(mUserInfo);

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void init() {
        // Binds every view; when perSafeVerify is "1" the screen opens straight on the safe-verify
        // panel with phone, account name, password and user id taken from stored preferences, so
        // the watcher has credentials without the user typing them.
        setContentView(R.layout.ac_user_login_regist);
        ll_login_account = (LinearLayout) findViewById(R.id.ll_login_account);
        ll_login_mobile = (LinearLayout) findViewById(R.id.ll_login_mobile);
        btn_goto_account = (TextView) findViewById(R.id.btn_goto_account);
        et_login_userphone = (EditText) findViewById(R.id.et_login_userphone);
        bt_verify_code = (Button) findViewById(R.id.bt_verify_code);
        btn_login_mobile = (Button) findViewById(R.id.btn_login_mobile);
        rl_login_title = (RelativeLayout) findViewById(R.id.rl_login_title);
        et_login_account = (EditText) findViewById(R.id.et_login_account);
        et_login_userpassword = (EditText) findViewById(R.id.et_login_userpassword);
        btn_login_account = (Button) findViewById(R.id.btn_login_account);
        btn_findpass = (TextView) findViewById(R.id.btn_findpass);
        btn_goto_mobile = (TextView) findViewById(R.id.btn_goto_mobile);
        login_ibtn_close = (ImageButton) findViewById(R.id.login_ibtn_close);
        keylayout = (RelativeLayout) findViewById(R.id.keylayout);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);


        ll_safe_verify = (LinearLayout) findViewById(R.id.ll_safe_verify);
        et_login_safe_userphone = (EditText) findViewById(R.id.et_login_safe_userphone);
        bt_safe_verify_code = (Button) findViewById(R.id.bt_safe_verify_code);
        et_safe_verify_code = (EditText) findViewById(R.id.et_safe_verify_code);
        BaseShareference baseShareference = new BaseShareference(this);

        if (MyApplication.getInstance().perSafeVerify.equals("1")) {
            ll_safe_verify.setVisibility(View.VISIBLE);
            ll_login_account.setVisibility(View.GONE);
            userId = baseShareference.getUserId();
            et_login_safe_userphone.setText(baseShareference.getUserName());
            userAccount = baseShareference.getUserName();
            password = baseShareference.getPassword();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ConstantUtil.registPhone is consumed once: copied into the mobile field, then cleared so
        // later resumes don't overwrite what the user typed.
        if (!"".equals(ConstantUtil.registPhone)) {
            et_login_userphone.setText(ConstantUtil.registPhone);
            ConstantUtil.registPhone = "";
        }
    }

    @Override
    public void setListener() {
        // The activity itself handles every click; only the safe-verify code field gets the text
        // watcher.
        keylayout.setOnClickListener(this);
        btn_findpass.setOnClickListener(this);
        login_ibtn_close.setOnClickListener(this);
        bt_verify_code.setOnClickListener(this);
        rl_login_title.setOnClickListener(this);
        btn_goto_account.setOnClickListener(this);
        btn_goto_mobile.setOnClickListener(this);
        btn_login_account.setOnClickListener(this);
        btn_login_mobile.setOnClickListener(this);
        bt_safe_verify_code.setOnClickListener(this);
        et_safe_verify_code.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        // Cases that fail validation return early and skip the super.onClick call at the end;
        // every other click, including unmatched ids, reaches it.
        switch (v.getId()) {
            case R.id.keylayout:
                // Tapping the background or the title toggles the soft keyboard.
                InputMethodManager imms = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imms.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.rl_login_title:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.btn_findpass:
                goToOther(ForgetPasswordActivity.class);
                break;
            case R.id.login_ibtn_close:
                finish();
                break;
            case R.id.btn_login_account:// 使用帐号登录
                if (!verifyLogin()) {
                    return;
                }
                // verifyLogin has just copied the account and password fields into userAccount and
                // password.
                userLogin(userAccount, password);
                break;
            case R.id.btn_goto_mobile:// 手机号一键登录
                ll_login_account.setVisibility(View.GONE);
                ll_login_mobile.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_verify_code:// 获取验证码

                // The button is disabled right after the task starts and is re-enabled either by
                // GetAuthCodeTask on failure or by handler when the countdown ends.
                if (!isConnectNet(this)) {
                    return;
                }
                String mobile = CommUtils.nullToEmpty(et_login_userphone.getText().toString());
                if (!verifyMobile(mobile)) {
                    return;
                }
                UserInfo mUserInfo = new UserInfo();
                mUserInfo.userPhone = mobile;
                new GetAuthCodeTask().execute(mUserInfo);
                bt_verify_code.setEnabled(false);
                break;
            case R.id.btn_login_mobile:// 手机号一键登录
                if (!verifyLogin()) {
                    return;
                }
                // With the mobile panel visible, userLogin(UserLogin) ignores its argument and
                // builds the request from mobile and verifyCode, so null is enough here.
                userLogin(null);
                break;
            case R.id.btn_goto_account:// 帐号登录
                ll_login_account.setVisibility(View.VISIBLE);
                ll_login_mobile.setVisibility(View.GONE);
                break;
            // Same flow as bt_verify_code but for the safe-verify phone field; both buttons share
            // GetAuthCodeTask and the countdown.
            case R.id.bt_safe_verify_code:
                if (!isConnectNet(this)) {
                    return;
                }
                String sefeMobile = CommUtils.nullToEmpty(et_login_safe_userphone.getText().toString());
                if (!verifyMobile(sefeMobile)) {
                    return;
                }
                UserInfo safe_mUserInfo = new UserInfo();
                safe_mUserInfo.userPhone = sefeMobile;
                new GetAuthCodeTask().execute(safe_mUserInfo);
                bt_safe_verify_code.setEnabled(false);
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * 帐号密码登录
     */
    public void userLogin(String userName, String password) {
        // The account name goes into userPhone, so account and phone logins use the same request
        // field.
        UserLogin user = new UserLogin();
        user.userPhone = userName;
        user.userPwd = password;
        userLogin(user);
    }

    /**
     * 发起登录请求（手机号登录界面可见时改用手机号验证码登录）
     */
    private void userLogin(UserLogin userLogin) {
        // The action is decided by panel visibility at call time, not by the caller: a visible
        // mobile panel means UriUtil.mobileLogin with phone, SMS code and the channel from
        // AppInfoUtil; otherwise UriUtil.UserLoginAction with the given request.
        int action = UriUtil.UserLoginAction;
        UserLogin request = userLogin;
        if (ll_login_mobile.getVisibility() == View.VISIBLE) {
            action = UriUtil.mobileLogin;
            UserLogin user = new UserLogin();
            user.userPhone = mobile;
            user.mobileValidCode = verifyCode;
            user.setRegChannel(AppInfoUtil.getUmengChannel(UserLoginRegistActivity.this, getPackageName()));
            request = user;
        }

        new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener<UserInfo>() {
            public void onPostSuccess(int action, JsonResult<UserInfo> jsonResult) {
                // A zero action is ignored entirely; success is the string "true" in
                // jsonResult.success, and the response code then selects the route.
                if (action != 0) {

                    if ("true".equals(jsonResult.success)) {
                        HandleConstant.isPopActivityDialog = false;
                        // Login flags are set before userInfo is checked, so they change even when
                        // data is null, in which case no route is taken and the screen stays open.
                        MyApplication.getInstance().isLogin = true;//是否登录状态
                        MyApplication.getInstance().login = "1";
                        MyApplication.getInstance().checkLogin = 1;
                        MyApplication.getInstance().loginBack = 1;
                        MyApplication.getInstance().checksCity = "0";
                        MyApplication.getInstance().email = userAccount;
                        final UserInfo userInfo = jsonResult.data;
                        BaseShareference baseShareference = new BaseShareference(UserLoginRegistActivity.this);
                        if (userInfo != null) {
                            if (userInfo != null && userInfo.isDoubleRole) {//有双重身份
                                MyApplication.getInstance().companyLogin = "1";
                            }
                            // Integer.parseInt throws NumberFormatException if userType is null or
                            // not numeric; the routing below parses it again.
                            MyApplication.getInstance().userType = Integer.parseInt(userInfo.userType);

                            // Tokens and user id are saved only when an access token arrives; the
                            // follow-up request with action 393 then fills mchId and mchSecret
                            // when its data is present.
                            if (!TextUtils.isEmpty(userInfo.accessToken)) {
                                MyApplication.getInstance().access_token = userInfo.accessToken;

                                BaseShareference baseShareference1 = new BaseShareference(UserLoginRegistActivity.this);
                                baseShareference1.setAccessToken(userInfo.accessToken);
                                baseShareference1.setRefreshToken(userInfo.refreshToken);
                                baseShareference1.setUserId(userInfo.userId);
                                ApiKeyBean apiKeyBean = new ApiKeyBean();
                                apiKeyBean.setAccessToken(MyApplication.getInstance().access_token);
                                new BaseCommonAsyncTask(UserLoginRegistActivity.this, new OnCommonPostSuccessListener<ApiKeyBean>() {
                                    public void onPostSuccess(int action, JsonResult<ApiKeyBean> jsonResult) {
                                        if (action != 0 && "true".equals(jsonResult.success)) {
                                            if (!(jsonResult.data == null || jsonResult.data.equals(""))) {
                                                ApiKeyBean apiKey = jsonResult.data;
                                                MyApplication.getInstance().mchId = apiKey.getMchId();
                                                MyApplication.getInstance().mchSecret = apiKey.getMchSecret();
                                            }
                                        }
                                    }
                                }, 393, ApiKeyBean.class).execute(apiKeyBean);
                            }

                            // Code "401" takes the full sign-in path: invite request with action
                            // 378, global user, push tag registration, saved credentials and
                            // routing. The invite request reads access_token from MyApplication,
                            // which keeps an earlier value if this response had no token.
                            if ("401".equals(jsonResult.code.toString())) {//登陆成功
                                InviteBean ivbean = new InviteBean();
                                ivbean.setAccessToken(MyApplication.getInstance().access_token);
                                new BaseCommonAsyncTask(UserLoginRegistActivity.this, new OnCommonPostSuccessListener<InviteBean>() {
                                    public void onPostSuccess(int action, JsonResult<InviteBean> jsonResult) {
                                        if (action != 0) {
                                            InviteBean inviteBean = jsonResult.data;
                                            if (inviteBean != null && !TextUtils.isEmpty(inviteBean.getContent())) {
                                                MyApplication.getInstance().inviteCodes = inviteBean.getContent();
                                            }
                                        }
                                    }
                                }, 378, InviteBean.class).execute(ivbean);

                                MyApplication.getInstance().setUser(userInfo);
                                MyApplication.getInstance().isReList = false;


                                MyApplication.getInstance().isRefreshState = true;
                                MyApplication.getInstance().isReContact = true;
                                MyApplication.getInstance().setUser(userInfo);//保存用户信息到全局实例
                                JpushService.registerByTag(UserLoginRegistActivity.this);//设置Tag标签
                                Toast.makeText(getApplicationContext(), "登录成功", 1).show();
                                //如果用户登陆成功记录用户名密码

                                baseShareference.setUserName(userInfo.loginName);
                                // Credentials saved here come from the server response, not from
                                // the typed fields.
                                baseShareference.setPassword(userInfo.password);
                                baseShareference.setUserType(userInfo.userType + "");
                                User user = new User();
                                user.setUserName(userInfo.loginName);
                                user.setPassword(userInfo.password);
                                // New users go to AccountPerfectInfoActivity, with companyFrom "2"
                                // for userType 3 or 4; an existing userType 3 with isComplete "0"
                                // goes there too with isComplete in a bundle, unless aboutUs is
                                // "1", which only closes this screen; everyone else goes to
                                // HomeActivity. Every branch finishes this activity.
                                if (userInfo.isNewUser == 1) {
                                    if (Integer.parseInt(userInfo.userType) == 4 || Integer.parseInt(userInfo.userType) == 3) {
                                        MyApplication.getInstance().companyFrom = "2";
                                    }
                                    goToOther(AccountPerfectInfoActivity.class);
                                    finish();
                                } else {
                                    if (userInfo.isComplete != null
                                            && userInfo.isComplete.equals("0")
                                            && Integer.parseInt(userInfo.userType) == 3) {

                                        if (MyApplication.getInstance().aboutUs.equals("1")) {
                                            UserLoginRegistActivity.this.finish();
                                        } else {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("isComplete", userInfo.isComplete);
                                            goToOther(AccountPerfectInfoActivity.class, bundle);
                                            finish();
                                        }

                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(UserLoginRegistActivity.this, HomeActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                }
                            } else if ("402".equals(jsonResult.code.toString())) {
                                // Code "402" opens AccountPerfectInfoActivity without extras.
                                Intent intent = new Intent();
                                intent.setClass(UserLoginRegistActivity.this, AccountPerfectInfoActivity.class);
                                startActivity(intent);
                                finish();

                            } else if ("306".equals(jsonResult.code.toString())) {

                                // Code "306" opens AccountBindPhoneActivity with the returned
                                // phone, or an empty string when it is null, plus the server's
                                // content text; other success codes fall through with no action.
                                Intent intent = new Intent(UserLoginRegistActivity.this, AccountBindPhoneActivity.class);
                                intent.putExtra("phoneNumber", userInfo.userPhone != null ? userInfo.userPhone : "");
                                intent.putExtra("content", userInfo.content);
                                startActivity(intent);
                                finish();
                            }
                        }

                    } else {
                        // "901" switches to the safe-verify panel with the server's userId and
                        // phone, which textWatcher later sends; "99" saves the typed credentials
                        // and userId, then opens PerAndcomActivity; anything else shows the server
                        // content or a generic toast.
                        MyApplication.getInstance().email = userAccount;
                        UserInfo userInfo = jsonResult.data;
                        if ("901".equals(jsonResult.code.toString())) {
                            ll_safe_verify.setVisibility(View.VISIBLE);
                            ll_login_account.setVisibility(View.GONE);
                            userId = userInfo.userId;
                            et_login_safe_userphone.setText(userInfo.userPhone);
                        } else if ("99".equals(jsonResult.code.toString())) {
                            if (userInfo != null && userInfo.isDoubleRole) {//有双重身份
                                MyApplication.getInstance().companyLogin = "1";
                            }
                            BaseShareference baseShareference = new BaseShareference(UserLoginRegistActivity.this);
                            baseShareference.setUserName(userAccount);
                            baseShareference.setPassword(password);
                            if (userInfo != null) {
                                baseShareference.setUserId(userInfo.userId);
                            }
                            Intent intent = new Intent(UserLoginRegistActivity.this, PerAndcomActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            if (userInfo != null) {
                                Toast.makeText(getApplicationContext(), userInfo.content, 0).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "登录失败,请重试！", 0).show();
                            }

                        }
                    }
                }
            }

        }, action, UserInfo.class).execute(request);
    }

    /**
     * 检查网络
     *
     * @param context
     */
    private boolean isConnectNet(Context context) {
        // Returns true as soon as any network reports connected; a null manager, a null array or
        // no connected entry all show the toast and return false.
        boolean isConnect = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            Toast.makeText(getApplicationContext(), "当前没有网络", 0).show();
        } else {
            NetworkInfo[] info = manager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].isConnected()) {
                        return true;
                    }
                }
            }
            Toast.makeText(getApplicationContext(), "当前没有网络", 0).show();
        }
        return isConnect;

    }

    /**
     * 检查手机号
     */
    private boolean verifyMobile(String mobile) {
        // Only empty input and more than 11 characters are rejected, so "138" passes while a
        // 12-digit string fails. Callers pass nullToEmpty output, so mobile is not null here.
        if ("".equals(mobile)) {
            Toast.makeText(getApplicationContext(), "手机号不能为空", 0).show();
            return false;
        } else {
            if (mobile.length() > 11) {
                Toast.makeText(getApplicationContext(), "请输入正确的手机号", 0).show();
                return false;
            }
        }

        return true;
    }

    /**
     * 检查数据
     */
    private boolean verifyLogin() {
        // App flags are reset first, even when validation then fails; next the network is checked,
        // then only the visible panel's fields, which are stored where userLogin reads them. With
        // neither panel visible, as on the safe-verify panel, it returns true after the network
        // check.
        if (MyApplication.getInstance().leftloginPosition == 1) {
            MyApplication.getInstance().isOpen = "1";
        } else {
            MyApplication.getInstance().isOpen = "0";
        }
        MyApplication.getInstance().loadPhoto = "0";
        MyApplication.getInstance().checks = 0;
        MyApplication.getInstance().checksCity = "0";
        if (!isConnectNet(this)) {
            return false;
        }
        if (ll_login_mobile.getVisibility() == View.VISIBLE) {
            mobile = CommUtils.nullToEmpty(et_login_userphone.getText().toString());
            if (!verifyMobile(mobile)) {
                return false;
            }

            verifyCode = et_verify_code.getText().toString();
            if ("".equals(verifyCode)) {
                Toast.makeText(this, "请填写验证码", 0).show();
                return false;
            }
        }
        if (ll_login_account.getVisibility() == View.VISIBLE) {
            userAccount = et_login_account.getText().toString();
            password = et_login_userpassword.getText().toString();

            if ("".equals(userAccount)) {
                Toast.makeText(this, "请填写用户名", 0).show();
                return false;
            }
            if ("".equals(password)) {
                Toast.makeText(this, "请填写密码", 0).show();
                return false;
            }

        }
        return true;
    }

    /**
     * Requests an SMS code off the main thread for the phone in the first UserInfo passed; the
     * result "success" means sent, and any other string is shown as the error text.
     */
    private class GetAuthCodeTask extends AsyncTask<UserInfo, Integer, String> {

        @Override
        protected String doInBackground(UserInfo... params) {
            return SmsCodeSender.getInstance().sends(params[0].userPhone);
        }

        @Override
        protected void onPostExecute(String result) {
            if (!isCancelled()) {
                mProgressBar.dismiss();
                // On success the first countdown tick is posted after one second; on failure both
                // get-code buttons are re-enabled, not just the one pressed.
                if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                    Toast.makeText(UserLoginRegistActivity.this, "验证码已发送", 0).show();
                    UserLoginRegistActivity.this.handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    Toast.makeText(UserLoginRegistActivity.this, result, 0).show();
                    bt_verify_code.setEnabled(true);
                    bt_safe_verify_code.setEnabled(true);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Showing the progress bar is guarded, so an exception there is printed and the
            // request still runs.
            try {
                mProgressBar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fills the format placeholders with args and parses the result as HTML, so the string
     * resource may carry markup; String.format throws if the placeholders and args don't match.
     */
    public static Spanned getReleaseString(String data, Object[] args) {
        String s = String.format(data, args);
        Spanned span = Html.fromHtml(s);
        return span;

    }


    // 获取验证码按钮的倒计时
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Message 0 is the only one handled, one tick per second. The first tick turns 60 into
            // 59, shows 59 and reposts itself; the tick that turns 1 into 0 re-enables the button,
            // restores its label and resets to 60, so labels run 59 down to 1. The panel visible
            // at each tick decides which button is updated.
            switch (msg.what) {
                case 0:
                    limitTime--;
                    if (limitTime > 0) {
                        if (ll_login_mobile.getVisibility() == View.VISIBLE) {
                            bt_verify_code.setEnabled(false);
                            bt_verify_code.setText(getReleaseString(getString(R.string.wait_get_auth),
                                    new Object[]{limitTime}));
                        } else {
                            bt_safe_verify_code.setEnabled(false);
                            bt_safe_verify_code.setText(getReleaseString(getString(R.string.wait_get_auth),
                                    new Object[]{limitTime}));
                        }
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        if (ll_login_mobile.getVisibility() == View.VISIBLE) {
                            bt_verify_code.setEnabled(true);
                            bt_verify_code.setText(R.string.regist_get_verification_code);
                        } else {
                            bt_safe_verify_code.setEnabled(true);
                            bt_safe_verify_code.setText(R.string.regist_get_verification_code);
                        }
                        limitTime = 60;
                    }

                    break;
            }
        }

    };
}
