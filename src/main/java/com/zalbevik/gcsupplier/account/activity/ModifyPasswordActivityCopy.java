/*
 * Validates the old, new and confirmation passwords, then changes the password through
 * MidifyPasswordUtil on a background thread while a progress dialog is shown. ModifyPswAsyncTask
 * drives the flow: its result string decides whether the user is logged out locally, the new
 * password is saved through BaseShareference and the login screen is opened. After that, a second
 * nested AsyncTask posts the login name and new password to UriUtil.getUriBase() and reports the
 * reply code as a toast. The result string of the first task is shown as a toast in every case.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.beans.UserInfo;
import com.zalbevik.gcsupplier.cloud.MidifyPasswordUtil;
import com.zalbevik.gcsupplier.net.BaseParams;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.Tools;

/**
 * 类描述：修改密码
 */
public class ModifyPasswordActivityCopy extends BaseActivity {

	private EditText et_old_password;
	private EditText et_new_password;
	private EditText et_comfirm_password;
	private String reqAilas;

	@Override
	public void init() {

		setContentView(R.layout.ac_modify_password);

		et_old_password = (EditText) findViewById(R.id.et_old_password);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_comfirm_password = (EditText) findViewById(R.id.et_comfirm_password);
	

	}

	@Override
	public void setListener() {
		findViewById(R.id.iv_password_goback).setOnClickListener(this);
		findViewById(R.id.iv_password_home).setOnClickListener(this);
		findViewById(R.id.tv_password_confirm).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_password_goback:// 后退
			finish();
			break;
		case R.id.iv_password_home://首页跳转界面
			goToOtherForTop(HomeActivity.class);
			break;
		case R.id.tv_password_confirm:// 确定修改
			String oldPassword = et_old_password.getText().toString();
			String newPassword = et_new_password.getText().toString();
			String comfirmPassword = et_comfirm_password.getText().toString();
			// The "same as current" check comes before the confirmation match, so old "abc123"
			// with new "abc123" and confirmation "abc124" shows the same-password message, not the
			// mismatch one.
			if (Tools.isEmpty(oldPassword)) {
				Toast.makeText(getApplicationContext(), "请输入原始密码", Toast.LENGTH_LONG).show();
				return;
			} else if (Tools.isEmpty(newPassword)) {
				Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_LONG).show();
				return;
			} else if (Tools.isEmpty(comfirmPassword)) {
				Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_LONG).show();
				return;
			} else if (newPassword.length() < 6 || newPassword.length() > 16) {
				Toast.makeText(getApplicationContext(), "请输入6—16位密码", Toast.LENGTH_LONG).show();
				return;
			} else if(oldPassword.equals(newPassword)){
				Toast.makeText(getApplicationContext(), "新密码和当前账户密码相同！", Toast.LENGTH_LONG).show();
				return;
			}else if(!comfirmPassword.equals(newPassword)){
				Toast.makeText(getApplicationContext(), "两次密码不一致", Toast.LENGTH_LONG).show();
				return;
			}else {
				// Only the old and new passwords go to the task; the confirmation has already been
				// matched to the new one.
				new ModifyPswAsyncTask(oldPassword, newPassword).execute();

			}
			break;
		}
		super.onClick(v);
	}

	/**
	 * Inner task that keeps a reference to the activity; mProgressBar is shown in onPreExecute and
	 * dismissed in onPostExecute, both on the UI thread, around the blocking call in
	 * doInBackground.
	 */
	class ModifyPswAsyncTask extends AsyncTask<Void, Integer, String> {
		String password;
		String newPassword;

		public ModifyPswAsyncTask(String password, String newPassword) {
			this.password = password;
			this.newPassword = newPassword;
		}

		@Override
		protected void onPreExecute() {
			mProgressBar.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String modifyPassword = MidifyPasswordUtil.modifyPassword(password, newPassword);
			return modifyPassword;
		}

		@Override
		protected void onPostExecute(String result) {
			mProgressBar.dismiss();
			// Only the exact string "成功" counts as success; any other result skips the logout and
			// the nested request and is only shown as a toast.
			if ("成功".equals(result)) {

				MyApplication.getInstance().isLogin = false;
				String userName = MyApplication.getInstance().getUser_2().loginName;
				MyApplication.getInstance().setUser(null);
				BaseShareference bs = new BaseShareference(ModifyPasswordActivityCopy.this);
				bs.setPassword(newPassword);
				goToOther(UserLoginRegistActivity.class);
				// The nested request below still starts after finish(); its toasts use this
				// activity as their context.
				finish();
				//改环信密码
				final UserInfo userHX = new UserInfo();
				// When userName is null, userHX is posted with loginName and password left at the
				// defaults of a new UserInfo.
				if(userName!=null&&newPassword!=null){
					userHX.loginName = userName;
					userHX.password = newPassword;
				}
				new AsyncTask<Object, Void, Void>() {

					private JasonResult modifyPasword;

					@Override
					protected Void doInBackground(Object... params) {
						// Runs on a worker thread and stores the reply in the field so
						// onPostExecute can read it on the UI thread.
						modifyPasword = new DataUtil().postJasonResult(UriUtil.getUriBase(),
								BaseParams.getInstance().getBaseParams(910, ModifyPasswordActivityCopy.this), userHX);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// A null reply shows nothing; code 0 shows "修改成功", code 1 shows "修改失败",
						// and any other code is silent.
						if (modifyPasword != null) {
							int code = modifyPasword.code;
							if (code == 0) {
								Toast.makeText(ModifyPasswordActivityCopy.this, "修改成功",Toast.LENGTH_SHORT).show();
							} else if (code == 1) {
								Toast.makeText(ModifyPasswordActivityCopy.this, "修改失败", Toast.LENGTH_SHORT).show();
							}
						}
					}
				}.execute();
				
			}
			// Runs for both outcomes, so on success the result string is toasted as well as the
			// login screen being opened.
			Toast.makeText(ModifyPasswordActivityCopy.this, Tools.trim(result), Toast.LENGTH_SHORT).show();
			super.onPostExecute(result);
		}

	}

	/**
	 * Returns true if any character falls in the CJK ideograph blocks (unified, extension A,
	 * compatibility), general punctuation, CJK symbols and punctuation, or halfwidth and fullwidth
	 * forms; e.g. "abc" gives false, "a，" gives true because the fullwidth comma is in the last
	 * block; empty input gives false.
	 */
	private boolean isChinese(String str) {
		boolean flag = false;
		char[] chars = str.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			Character.UnicodeBlock ub = Character.UnicodeBlock.of(chars[i]);
			if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
					|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
					|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
				flag = true;
			}
		}
		return flag;


	}
	
	@Override
	public void showpre()
	{
		finish();
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

}
