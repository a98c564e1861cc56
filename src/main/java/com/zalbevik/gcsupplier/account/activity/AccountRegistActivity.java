/*
 * Runs phone-number registration: the user asks for an SMS code, then submits phone, code and
 * password, and a successful reply logs them in. A code request runs connectivity and length
 * checks, then NameCheckTask, then GetAuthCodeTask only if the first returns "success", then a
 * 60-second countdown driven by repeated Handler messages. A submit click validates the form into
 * the shared info field and runs MobileRegistTask, which builds the account from that field. On
 * success it stores the user in MyApplication and the saved-login preferences, then opens the
 * profile-completion screen.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.regist.CheckInfo;
import com.zalbevik.gcsupplier.account.activity.regist.SmsCodeSender;
import com.zalbevik.gcsupplier.account.activity.regist.UserCreator;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.SingleLoginResponse;
import com.zalbevik.gcsupplier.beans.UserDomain;
import com.zalbevik.gcsupplier.beans.UserInfo;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseMessageAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.util.AppInfoUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.FromJsonUtils;

/**
 * 注册
 */
public class AccountRegistActivity extends BaseActivity {
	/**
	 * Submit control; made unclickable on submit and clickable again by the progress dialog's
	 * dismiss listener, so a second request cannot start while one is running.
	 */
	private TextView mRegistCommitTextView;
	// 密码输入框
	private EditText mRegistPasswordEditText;
	// 注册手机号码输入框
	private EditText mRegistPhoneNumverEditText;
	// 确认密码
	private EditText mRegistPasswordAgainEditText;
	private ImageView mRegistGoBackImageView;
	// 获取验证码
	private Button mVerificationCodeButton;
	// 输入验证码
	private EditText mGetVerificationCodeEditText;
	/**
	 * Handler message codes; code 0 is the SMS countdown tick.
	 */
	private final int LOGIN_SUCCESS = 100;
	private final int LOGIN_ERROR = 200;
	private FrameLayout fl_reg_back;

	@Override
	public void init() {
		setContentView(R.layout.ac_account_regist_activity);
		initView();
		// Progress dismissal, whether from a task finishing or the user, is what re-enables the
		// submit control disabled in onClick.
		mProgressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				mRegistCommitTextView.setClickable(true);
			}
		});
	}

	private void initView() {
		mVerificationCodeButton = (Button) findViewById(R.id.bt_regist_get_verification_code);
		mRegistPhoneNumverEditText = (EditText) findViewById(R.id.et_regist_phone_number);
		mGetVerificationCodeEditText = (EditText) findViewById(R.id.et_regist_input_getVerificationCode);
		mRegistPasswordEditText = (EditText) findViewById(R.id.et_regist_password);
		mRegistCommitTextView = (TextView) findViewById(R.id.tv_regist_commit);
		
		mRegistGoBackImageView=(ImageView) findViewById(R.id.iv_account_regist_goback);
		fl_reg_back=(FrameLayout) findViewById(R.id.fl_account_reg_goback);
		sl_regist=(ScrollView) findViewById(R.id.sl_regist);
	}

	private ScrollView sl_regist;
	
	@Override
	public void setListener() {
		mVerificationCodeButton.setOnClickListener(this);
		mRegistCommitTextView.setOnClickListener(this);
		mRegistGoBackImageView.setOnClickListener(this);
		fl_reg_back.setOnClickListener(this);
		
		// Feeds each touch to the ScrollView itself; returning false leaves the event unconsumed,
		// so the view's normal handling also runs.
		sl_regist.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sl_regist.onTouchEvent(event);
				return false;
			}
		});
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch on the screen reaches detector before normal dispatch, whichever child it
		// lands on.
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Substitutes args into the format string, then parses the result as HTML so markup in the
	 * resource is styled; for example a "%d" pattern with 59 yields "59" in place.
	 */
	public static Spanned getReleaseString(String data, Object[] args) {
		String s = String.format(data, args);
		Spanned span = Html.fromHtml(s);
		return span;
	}

	
	/**
	 * Seconds left before another code may be requested; reset to 60 when the countdown ends.
	 */
	private int limitTime = 60;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 验证码倒计时
			case 0:
				// Decrement happens before display, so the first tick after a sent code shows 59;
				// after 60 ticks it reaches 0, the button is re-enabled and the counter resets.
				limitTime--;
				if (limitTime > 0) {
					mVerificationCodeButton.setEnabled(false);
					mVerificationCodeButton.setText(getReleaseString(getString(R.string.wait_get_auth), new Object[] { limitTime }));
					// 1秒更新一次
					handler.sendEmptyMessageDelayed(0, 1000);
				} else {
					mVerificationCodeButton.setEnabled(true);
					mVerificationCodeButton.setText(R.string.regist_get_verification_code);
					limitTime = 60;
				}
				break;
			case LOGIN_SUCCESS:
				// Reads a login response from msg.obj, fills a UserInfo from it and from the info
				// field, and submits it as action 314; the success callback saves the credentials
				// and closes the screen.
				String result = (String) msg.obj;
				DataUtil dataUtil = new DataUtil();
				SingleLoginResponse singleLoginResponse = dataUtil.getData(result, SingleLoginResponse.class);
				UserInfo userInfo = new UserInfo();
				userInfo.accessToken = singleLoginResponse.access_token;
				userInfo.loginName = info.getIdentity();
				userInfo.userPhone = info.getIdentity();
				userInfo.companyName = info.getCompanyName();
				userInfo.password = info.getPassword();
				userInfo.regSource = "Android注册";
				
				//保存渠道
				userInfo.setRegChannel(AppInfoUtil.getUmengChannel(AccountRegistActivity.this, getPackageName()));
				
				OnPostSuccessListener listener = new OnPostSuccessListener() {

					@Override
					public void onPostSuccess(int action, String result) {
						Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
						BaseShareference bs=new BaseShareference(AccountRegistActivity.this);
						bs.setUserName(info.getIdentity());
						bs.setPassword(info.getPassword());
						bs.setRememberPassword(true);
						finish();
					}
				};
				new BaseMessageAsyncTask(AccountRegistActivity.this, listener, 314).execute(userInfo);
				break;
			case LOGIN_ERROR:

				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fl_account_reg_goback:
			finish();
			break;
		// 返回到上一级界面
		case R.id.iv_account_regist_goback:
			finish();
			break;
		case R.id.bt_regist_get_verification_code:
			// Code request: no network, an empty phone or a phone not exactly 11 characters each
			// stop here with a toast.
			if (!isConnectNet(this)) {
				Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}
			UserInfo mUserInfo = new UserInfo();
			mUserInfo.userPhone = mRegistPhoneNumverEditText.getText().toString();
			if (TextUtils.isEmpty(mUserInfo.userPhone)) {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			}

			if (mUserInfo.userPhone.length() != 11) {
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			}

			new NameCheckTask().execute(mUserInfo);
			// Disabled straight away so repeated taps cannot queue more checks; the tasks
			// re-enable it on failure, the countdown on success.
			mVerificationCodeButton.setEnabled(false);
			break;
		case R.id.tv_regist_commit:
			if (!isConnectNet(this)) {
				Toast.makeText(this, "网络异常！", Toast.LENGTH_SHORT).show();
				return;
			}
			// A fresh UserDomain per submit; MobileRegistTask reads this field, not its params.
			info = new UserDomain();
			info.setUserPhone(mRegistPhoneNumverEditText.getText().toString());
			info.setUserPwd(mRegistPasswordEditText.getText().toString());
			info.setCaptcha(mGetVerificationCodeEditText.getText().toString());
			//设置渠道
			info.setRegChannel(AppInfoUtil.getUmengChannel(AccountRegistActivity.this, getPackageName()));
			
			
			// Captcha must be exactly 6 characters, getUserTel exactly 11, and the password 6 to
			// 11 characters inclusive, e.g. a 12-character password is rejected.
			if (TextUtils.isEmpty(info.getCaptcha())) {
				Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			if (info.getCaptcha().length() != 6) {
				Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			// 需要对用户名的输入进行验证
			if (TextUtils.isEmpty(info.getUserTel())) {
				Toast.makeText(this, "请检查输入是否正确", Toast.LENGTH_SHORT).show();
				return;
			}
			if (info.getUserTel().length() != 11) {
				Toast.makeText(this, "请检查输入是否正确", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(info.getUserPwd()) || info.getUserPwd().length() < 6 || info.getUserPwd().length() > 11) {
				Toast.makeText(this, "请输入正确的密码", Toast.LENGTH_SHORT).show();
				return;
			}
			// 开始发送注册验证

			mProgressBar.show();
			new MobileRegistTask().execute(info);
			mRegistCommitTextView.setClickable(false);
			break;
		default:
			break;
		}
		// Validation failures return earlier, so the base handler only sees clicks that pass or
		// have other ids.
		super.onClick(v);
	}

	private UserDomain info;

	private class MobileRegistTask extends AsyncTask<UserDomain, Integer, String> {

		@Override
		protected String doInBackground(UserDomain... params) {
			// Calls UserCreator with the info field set in onClick; a null result counts as
			// failure in onPostExecute.
			String result = UserCreator.getInstance().Create(info);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			mProgressBar.dismiss();
			// result是注册成功以后传过来的宗合验证通过的用户信
			if (result != null) {
				// Parses the reply with UserInfo as the data type; only success equal to "true"
				// counts, and then data supplies the token and the credentials saved for later
				// login.
				JsonResult<?> jsResult = new FromJsonUtils(UserInfo.class, result).fromJson();
				UserInfo userInfo = (UserInfo) jsResult.data;
				if (!TextUtils.isEmpty(result) && "true".equals(jsResult.success)) {
					Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
					// 保存用户信息，并且跳转进去完善信息的界面
					MyApplication.getInstance().setUser(userInfo);
					MyApplication.getInstance().isLogin = true;
					MyApplication.getInstance().access_token = userInfo.accessToken;

					BaseShareference bs=new BaseShareference(AccountRegistActivity.this);
					bs.setUserName(userInfo.loginName);
					bs.setPassword(userInfo.password);
					bs.setRememberPassword(true);
					
					goToOther(AccountPerfectInfoActivity.class);

					finish();
				} else {
					Toast.makeText(getApplicationContext(), "注册失败，请重新再试！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "注册失败，请重新再试！", Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			mProgressBar.show();
		}

	}

	/**
	 * @Title: isConnectNet
	 * @Description: 判断网络是否连接
	 * @param context
	 *            上下文
	 * @return 是否连接
	 */
	public static boolean isConnectNet(Context context) {

		boolean isConnected = false;
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conManager != null) {
			NetworkInfo info[] = conManager.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].isConnected()) {
						isConnected = true;
						break;
					}
				}
			}
		}

		return isConnected;
	}

	private class NameCheckTask extends AsyncTask<UserInfo, Integer, String> {
		private UserInfo userInfo;

		@Override
		protected String doInBackground(UserInfo... params) {
			// Kept so onPostExecute can hand the same UserInfo to GetAuthCodeTask.
			userInfo = params[0];
			return CheckInfo.getInstance().send(params[0].userPhone);
		}

		@Override
		protected void onPostExecute(String result) {
			if (!isCancelled()) {
				mProgressBar.dismiss();
				// Any reply other than exactly "success" is shown as the toast text and re-enables
				// the code button.
				if (TextUtils.isEmpty(result) || !"success".equals(result)) {
					Toast.makeText(AccountRegistActivity.this, result, Toast.LENGTH_SHORT).show();
					mVerificationCodeButton.setEnabled(true);
				} else {
					new GetAuthCodeTask().execute(userInfo);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			mProgressBar.show();
		}
	}

	// ---------发送短信验证码-------
	private class GetAuthCodeTask extends AsyncTask<UserInfo, Integer, String> {

		@Override
		protected String doInBackground(UserInfo... params) {
			// Sends the SMS code; only "success" starts the countdown, with the first tick one
			// second later.
			return SmsCodeSender.getInstance().send(params[0].userPhone);
		}

		@Override
		protected void onPostExecute(String result) {
			if (!isCancelled()) {
				mProgressBar.dismiss();
				if (TextUtils.isEmpty(result) || !"success".equals(result)) {
					Toast.makeText(AccountRegistActivity.this, result, Toast.LENGTH_SHORT).show();
					mVerificationCodeButton.setEnabled(true);
				} else {
					handler.sendEmptyMessageDelayed(0, 1000);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			try {
				mProgressBar.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void showpre() {
		finish();
		overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}
}
