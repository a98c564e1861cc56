/*
 * Resets a forgotten password in two steps: the user asks for an SMS code for an 11-digit phone
 * number, then submits the 6-digit code with a new password typed twice. Each request first checks
 * connectivity and then runs on an AsyncTask, with the shared progress dialog shown while it runs.
 * The dialog's dismiss listener makes the submit button clickable again. After a code is sent, a
 * Handler posts to itself once a second to count the button label down, then enables the button
 * again. If the server says the number is unregistered, a dialog can pass the number on to
 * registration through ConstantUtil.registPhone and close this screen.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.app.AlertDialog;
import android.app.Dialog;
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

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.regist.ForgetPasswordUtil;
import com.zalbevik.gcsupplier.account.activity.regist.SmsCodeSender;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.UserDomain;
import com.zalbevik.gcsupplier.beans.UserInfo;
import com.zalbevik.gcsupplier.util.Tools;

//忘记密码，重置密码
public class ForgetPasswordActivity extends BaseActivity {
	
	//输入验证码
	private EditText mGetVerificationCodeEditText;
	//注册的密码
	private EditText mRegistPasswordEditText;
	//再次输入密码
	private EditText mRegistPasswordAgainEditText;
	//提交
	private TextView mRegistCommitTextView;
	//返回
	private ImageView mRegistGoBackImageView;
	private Button mVerificationCodeButton;
	private FrameLayout gobackImageView;
	//手机号码
	private EditText mRegistPhoneNumverEditText;
	private ScrollView sl_forget_password;
	//用户信息
	private UserDomain info;

	@Override
	public void init() {
		setContentView(R.layout.forget_password_activity);
		initView();
		// mProgressBar comes from BaseActivity; any dismissal makes submit clickable again,
		// including the dismiss at the end of ForgetPasswordTask.
		mProgressBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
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
		mRegistPasswordAgainEditText = (EditText) findViewById(R.id.et_comfire_password);
		mRegistCommitTextView = (TextView) findViewById(R.id.tv_regist_commit);
		mRegistGoBackImageView = (ImageView) findViewById(R.id.iv_account_regist_goback);
		gobackImageView = (FrameLayout) findViewById(R.id.fl_account_regist_goback);
		sl_forget_password = (ScrollView) findViewById(R.id.sl_forget_password);
	}

	@Override
	public void setListener() {
		mVerificationCodeButton.setOnClickListener(this);
		mRegistCommitTextView.setOnClickListener(this);
		mRegistGoBackImageView.setOnClickListener(this);
		gobackImageView.setOnClickListener(this);
		sl_forget_password.setLongClickable(true);
		// Each touch is passed to the scroll view itself, and false is returned so normal dispatch
		// goes on after it.
		sl_forget_password.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sl_forget_password.onTouchEvent(event);
				return false;
			}
		});
	}
	
	   @Override
	    public boolean dispatchTouchEvent(MotionEvent ev) {
	        // Every touch event on the screen goes to detector before normal dispatch.
	        detector.onTouchEvent(ev);	       
	        return super.dispatchTouchEvent(ev);
	    }

	// 限制获取验证码时间
	private int limitTime = 60;
	/**
	 * Each message lowers limitTime by one. While it is above zero, the button stays disabled and
	 * shows the seconds left, and the next message is queued 1000 ms later. Example: the first
	 * message turns 60 into 59. The 60th message reaches 0, restores the label, enables the button
	 * and resets limitTime to 60 for the next request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			limitTime--;
			if (limitTime > 0) {
				mVerificationCodeButton.setEnabled(false);
				mVerificationCodeButton.setText(getReleaseString(
						getString(R.string.wait_get_auth),
								new Object[] { limitTime }));
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				mVerificationCodeButton.setEnabled(true);
				mVerificationCodeButton
						.setText(R.string.regist_get_verification_code);
				limitTime = 60;
			}
		}
	};

	/**
	 * Inserts values into the format string, then parses the result as HTML so that markup in the
	 * resource becomes spans. The countdown uses this to put limitTime into wait_get_auth.
	 */
	public static Spanned getReleaseString(String siffixString, Object[] values) {
		String f = String.format(siffixString, values);
		Spanned ret = Html.fromHtml(f);
		return ret;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_account_regist_goback:
			this.finish();
			break;
		case R.id.fl_account_regist_goback:
			this.finish();
			break;
		case R.id.bt_regist_get_verification_code:
			boolean networkIsConnected = isConnectNet(this);
			if (!networkIsConnected) {
				Toast.makeText(this, "网络异常", 0).show();
				return;
			}
			UserInfo mUserInfo = new UserInfo();
			mUserInfo.userPhone = mRegistPhoneNumverEditText.getText()
					.toString();
			if (TextUtils.isEmpty(mUserInfo.userPhone)) {
				Toast.makeText(this, "请输入正确的手机号码", 0).show();
				return;
			}
			
			// Only the length is checked, so any 11 characters pass.
			if (mUserInfo.userPhone.length()!=11) {
				Toast.makeText(this, "请输入正确的手机号码", 0).show();
				return;
			}

			// The button stays disabled while the code is sent; it is enabled again when the
			// server does not answer "success".
			new GetAuthCodeTask().execute(mUserInfo);
			mVerificationCodeButton.setEnabled(false);
			break;
		case R.id.tv_regist_commit:
			boolean renNetworkIsConnected = isConnectNet(this);
			if (!renNetworkIsConnected) {
				Toast.makeText(this, "网络异常！", 0).show();
				return;
			}
			// The form is kept in the info field because ForgetPasswordTask.doInBackground reads
			// this field, not its parameter.
			info = new UserDomain();
			info.setIdentity(mRegistPhoneNumverEditText.getText().toString());
			info.setPassword(mRegistPasswordEditText.getText().toString());
			info.setCaptcha(mGetVerificationCodeEditText.getText().toString());
			if (TextUtils.isEmpty(info.getCaptcha())) {
				Toast.makeText(this, " 请输入正确的验证码", 0).show();
				return;
			}
			
			// The code must be exactly 6 characters, and it is checked before the phone number.
			if (info.getCaptcha().length()!=6) {
				Toast.makeText(this, "请输入正确的验证码", 0).show();
				return;
			}

			if (TextUtils.isEmpty(info.getIdentity())) {
				Toast.makeText(this, "请检查输入是否正确", 0).show();
				return;
			}
			
			if (info.getIdentity().length()!=11) {
				Toast.makeText(this, "请检查输入是否正确", 0).show();
				return;
			}
			
			if (TextUtils.isEmpty(info.getPassword())) {
				Toast.makeText(this, "请输入正确的密码", 0).show();
				return;
			}
			
			// Beyond being non-empty, the password has no rule except that the confirmation must
			// match it exactly.
			if (!mRegistPasswordAgainEditText.getText().toString()
					.equals(info.getPassword())) {
				Toast.makeText(this, "两次密码不一致", 0).show();
				return;
			}
			
			mProgressBar.show();
			new ForgetPasswordTask().execute(info);
			// Submit stays unclickable until the progress dialog is dismissed.
			mRegistCommitTextView.setClickable(false);
			break;
		}
		// The early returns on failed checks skip this call.
		super.onClick(v);
	}

	private class GetAuthCodeTask extends
			AsyncTask<UserInfo, Integer, String> {

		@Override
		protected String doInBackground(UserInfo... params) {
			String data = SmsCodeSender.getInstance().resetSend(params[0].userPhone);
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			// A cancelled task leaves the dialog and the button as they are.
			if (isCancelled()) {
				return;
			}
			mProgressBar.dismiss();
			// On "success" the button stays disabled so the countdown can run. Any other reply
			// enables it again.
			mVerificationCodeButton.setEnabled(!"success".equals(result));
			
			if (!TextUtils.isEmpty(result) && "success".equals(result)) {
				//验证码已发送，开始倒计时
				handler.sendEmptyMessageDelayed(0, 1000);
			}else if(!TextUtils.isEmpty(result) && "此手机号未注册，点击前去注册".equals(result)){
				// The dialog is built only while the activity is not finishing, so no window is
				// shown for a screen that is closing.
				if(!ForgetPasswordActivity.this.isFinishing()){
					android.app.Dialog dialog = new AlertDialog.Builder(ForgetPasswordActivity.this).setTitle("温馨提示:").setMessage("此手机号未注册，点击前去注册").setPositiveButton("注册", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(!TextUtils.isEmpty(mRegistPhoneNumverEditText.getText())){
								// The typed number is kept for the registration screen before this
								// screen closes. An empty field leaves registPhone as it was.
								ConstantUtil.registPhone = mRegistPhoneNumverEditText.getText().toString();
							}
							ForgetPasswordActivity.this.finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).create();
					dialog.show();
				};
			}else{
				// Any other reply is shown as the toast text just as the server sent it.
				Toast.makeText(ForgetPasswordActivity.this, result, 0).show();
			}
		}

		@Override
		protected void onPreExecute() {
			mProgressBar.show();
		}
		
		
	}

	private class ForgetPasswordTask extends
			AsyncTask<UserDomain, Integer, String> {

		@Override
		protected void onPostExecute(String result) {
			mProgressBar.dismiss();
			// Only an exact "success" closes the screen. Any other reply is shown as a toast and
			// the form stays open.
			if (!Tools.isEmpty(result)&&"success".equals(result)) {
				Toast.makeText(getApplicationContext(), "重置密码成功！", 0).show();
				finish();
			} else {
				Toast.makeText(getApplicationContext(), result, 0).show();
			}
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(UserDomain... params) {
			// Reads the info field set in onClick. The params argument is not used.
			String result = ForgetPasswordUtil.getInstance().resetPassword(info);
			return result;
		}

		@Override
		protected void onPreExecute() {
			mProgressBar.show();
		}

	}
	
	/**
	 * Returns true as soon as any network from getAllNetworkInfo reports that it is connected.
	 * Returns false if the service is missing, the array is null or no network is connected.
	 */
	public static boolean isConnectNet(Context context) {
    	ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	if (manager == null) {
    		return false;
    	}
    	
    	NetworkInfo[] info = manager.getAllNetworkInfo();
    	if (info != null) {
        	for (int i = 0; i < info.length; i++) {
        		if (info[i].isConnected()) {
        			return true;
        		}
        	}
        }
    	return false;
    }

}
