/*
 * Runs a two-step bind. First a code is requested for the typed number, and on success the button
 * counts down for 60 seconds. Then the number, the code, the number passed in and the access token
 * are submitted. Both steps check the number locally first, and submit also checks the code; the
 * code request runs in GetBindCodeTask, and the submit runs in BaseCommonAsyncTask and closes the
 * page on success.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.regist.SmsCodeSender;
import com.zalbevik.gcsupplier.base.TitleBarActivity;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.UserBindPhone;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;

/**
 * 绑定手机号：登录返回 306（手机号未绑定）时打开。"phoneNumber" 是登录返回的号码，"content" 是服务器的提示。
 * 先取绑定验证码，再提交手机号和验证码。
 */
public class AccountBindPhoneActivity extends TitleBarActivity {

	private TextView tv_bind_content;
	private EditText et_bind_phone;
	private EditText et_bind_code;
	private Button bt_bind_get_code;
	private TextView tv_bind_commit;
	private String phoneNumber;

	/**
	 * Seconds left before another code can be requested; reset to 60 when the countdown ends.
	 */
	private int limitTime = 60;
	private Handler handler = new Handler() {
		// Each message lowers the count and reposts itself a second later, so after a successful
		// send the button shows 59 down to 1 and is enabled again about 60 seconds in.
		public void handleMessage(android.os.Message msg) {
			// 验证码倒计时
			limitTime--;
			if (limitTime > 0) {
				bt_bind_get_code.setEnabled(false);
				bt_bind_get_code.setText(AccountRegistActivity.getReleaseString(getString(R.string.wait_get_auth),
						new Object[] { limitTime }));
				handler.sendEmptyMessageDelayed(0, 1000);
			} else {
				bt_bind_get_code.setEnabled(true);
				bt_bind_get_code.setText(R.string.regist_get_verification_code);
				limitTime = 60;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_bind_phone_activity);
		// Views are found before bindData and bindEvent, which both use them.
		bindView();
		bindData();
		bindEvent();
	}

	@Override
	public void bindView() {
		super.bindView();
		context = this;
		tv_bind_content = (TextView) findViewById(R.id.tv_bind_content);
		et_bind_phone = (EditText) findViewById(R.id.et_bind_phone);
		et_bind_code = (EditText) findViewById(R.id.et_bind_code);
		bt_bind_get_code = (Button) findViewById(R.id.bt_bind_get_code);
		tv_bind_commit = (TextView) findViewById(R.id.tv_bind_commit);
	}

	@Override
	public void bindData() {
		super.bindData();
		tv_base_content.setText("绑定手机号");
		// Kept apart from the editable field, so originalPhone is the number passed in even if the
		// user changes the text.
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		tv_bind_content.setText(getIntent().getStringExtra("content"));
		et_bind_phone.setText(phoneNumber);
	}

	@Override
	public void bindEvent() {
		super.bindEvent();
		bt_bind_get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = et_bind_phone.getText().toString();
				// Only emptiness and a length of exactly 11 characters are checked, not whether
				// the characters are digits.
				if (TextUtils.isEmpty(phone) || phone.length() != 11) {
					Toast.makeText(AccountBindPhoneActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
				new GetBindCodeTask().execute(phone);
			}
		});
		tv_bind_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});
	}

	private void commit() {
		UserBindPhone bindPhone = new UserBindPhone();
		bindPhone.userPhone = et_bind_phone.getText().toString();
		bindPhone.captcha = et_bind_code.getText().toString();
		bindPhone.originalPhone = phoneNumber;
		bindPhone.setAccessToken(MyApplication.getInstance().access_token);
		if (TextUtils.isEmpty(bindPhone.userPhone) || bindPhone.userPhone.length() != 11) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The code must be exactly 6 characters long.
		if (TextUtils.isEmpty(bindPhone.captcha) || bindPhone.captcha.length() != 6) {
			Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
			return;
		}
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, JsonResult result) {
				// Results with action 0 produce no message at all.
				if (action != 0) {
					UserBindPhone response = (UserBindPhone) result.data;
					// success is compared as the text "true". On failure the server's content is
					// shown when present, otherwise a generic message.
					if ("true".equals(result.success)) {
						Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
						finish();
					} else if (response != null && !TextUtils.isEmpty(response.content)) {
						Toast.makeText(getApplicationContext(), response.content, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "绑定失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, UriUtil.UserBindPhoneAction, UserBindPhone.class).execute(bindPhone);
	}

	// ---------发送绑定手机号用的验证码-------
	private class GetBindCodeTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return SmsCodeSender.getInstance().bindSend(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// Anything other than "success" is taken as an error text and shown; the countdown
			// starts only on success.
			if (!"success".equals(result)) {
				Toast.makeText(AccountBindPhoneActivity.this, result, Toast.LENGTH_SHORT).show();
			} else {
				handler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	}
}
