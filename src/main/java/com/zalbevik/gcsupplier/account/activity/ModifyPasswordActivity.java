/*
 * Collects the old, new and confirmation passwords, checks them on the device, and sends a change
 * request through BaseCommonAsyncTask. init binds the three fields and setListener wires the back,
 * home and confirm views to onClick. The checks stop at the first failing rule with a toast. When
 * the server reply has success "true", the app-wide login state and user are cleared, the new
 * password is stored through BaseShareference, and the login screen is opened; otherwise the
 * server's message is shown.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.UserModifyPassWord;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.Tools;

/**
 * 类描述：修改密码
 */
public class ModifyPasswordActivity extends BaseActivity {

	private EditText et_old_password;//原始密码
	private EditText et_new_password;//新密码
	private EditText et_comfirm_password;//确认密码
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
			// The home button sets these shared MyApplication fields to "0" or 0 before jumping to
			// HomeActivity.
			MyApplication.getInstance().isOpen = "0";
        	MyApplication.getInstance().checksCity = "0";
        	MyApplication.getInstance().checkClickStart = "0";
        	MyApplication.getInstance().checks = 0;
			goToOtherForTop(HomeActivity.class);
			break;
		case R.id.tv_password_confirm:// 确定修改
			String oldPassword = et_old_password.getText().toString();
			String newPassword = et_new_password.getText().toString();
			String comfirmPassword = et_comfirm_password.getText().toString();
			// Rule order: old, new and confirmation must be non-empty, the new password must be 6
			// to 16 characters, the confirmation must match, and the new one must differ from the
			// old; e.g. a 5-character new password fails the length rule even if the confirmation
			// matches.
			if (Tools.isEmpty(oldPassword)) {
				Toast.makeText(getApplicationContext(), "请输入原始密码", Toast.LENGTH_LONG).show();
				// Each failed check returns early, so super.onClick(v) at the end is not reached
				// for a rejected submit.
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
			} else if(!comfirmPassword.equals(newPassword)){
				Toast.makeText(getApplicationContext(), "两次密码不一致", Toast.LENGTH_LONG).show();
				return;
			}else if(oldPassword.equals(newPassword)){
				Toast.makeText(getApplicationContext(), "新密码和当前账户密码相同！", Toast.LENGTH_LONG).show();
				return;
			}else {
				UserModifyPassWord userHX = new UserModifyPassWord();
				// The request carries the login token from MyApplication together with all three
				// entered values.
				userHX.accessToken = MyApplication.getInstance().access_token;  //登录token
				userHX.oldPassword = oldPassword;  //原始密码
				userHX.newPassword = newPassword;	//新密码
				userHX.newPasswordRe = comfirmPassword;  //确定密码
				new BaseCommonAsyncTask(ModifyPasswordActivity.this, new OnCommonPostSuccessListener() {

					@Override
					public void onPostSuccess(int action, JsonResult result) {
						// An action of 0 is ignored; any other action value is treated as the
						// reply to this request and its data is cast to JasonResult.
						switch (action) {
						case 0:
							break;
						default:
							JasonResult modifyPasword=(JasonResult)result.data;
							// success is compared as the string "true"; the server's content
							// message is shown in both branches.
							if ("true".equals(result.success)) {
								Toast.makeText(ModifyPasswordActivity.this, modifyPasword.content ,Toast.LENGTH_SHORT)
								.show();
								// Login state is cleared before the login screen opens, and
								// finish() removes this screen so back does not return to it.
								MyApplication.getInstance().isLogin = false;
								MyApplication.getInstance().setUser(null);
								BaseShareference bs = new BaseShareference(ModifyPasswordActivity.this);
								bs.setPassword(newPassword);
								goToOther(UserLoginRegistActivity.class);
								finish();
							} else {
								Toast.makeText(ModifyPasswordActivity.this,modifyPasword.content,Toast.LENGTH_SHORT).show();

							}
							break;
						}
					}
				}, 354, JasonResult.class).execute(userHX);

			}
			break;
		}
		super.onClick(v);
	}

	
	/**
	 * Closes the screen with the tran_in/tran_out transition instead of the default one.
	 */
	@Override
	public void showpre()
	{
		finish();
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}

}
