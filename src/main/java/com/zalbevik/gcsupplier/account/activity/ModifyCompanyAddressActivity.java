/*
 * Edits a company or project address for the caller named by the reqWhere extra. The caller also
 * passes city and code. The value "exclusive_query_address" relabels the screen and allows 50
 * characters instead of 20. Confirm branches on reqWhere. accountSettingInfo posts the change to
 * the server and caches the city, address and returned captcha in MyApplication. perfectInfo and
 * noPowerDialog store the values in HandleConstant and notify a static listener.
 * exclusive_query_address stores them and returns them as the activity result. Tapping the city or
 * going back opens LocationSelectActivity and closes this screen.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.LocationSelectActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.HandleConstant;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.NewUserBean;
import com.zalbevik.gcsupplier.beans.UserResultBean;
import com.zalbevik.gcsupplier.dialog.NoPowerDialog;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.Tools;

public class ModifyCompanyAddressActivity extends BaseActivity{

	private EditText companyaddress;
	private TextView companycity;
	private String reqCity;
	private String reqCode;
	private String reqWhere;
	/**
	 * Request code used when the location picker is opened from the city field.
	 */
	private static final int LOCATION_CODE = 104;
	//获取登录用户的信息
	private String loginName;
	private TextView tv_address_content;
	
	// shareprefence存储对象
	private BaseShareference baseShareference;
	@Override
	public void init() {
		setContentView(R.layout.ac_modify_company_address);
		findViewById(R.id.iv_address_goback).setOnClickListener(this);
		findViewById(R.id.iv_address_confirm).setOnClickListener(this);
		findViewById(R.id.fl_address_goback).setOnClickListener(this);
		findViewById(R.id.fl_address_confirm).setOnClickListener(this);
		companyaddress = (EditText) findViewById(R.id.et_company_address);
		companycity = (TextView) findViewById(R.id.et_company_city);
		baseShareference = new BaseShareference(this.getApplicationContext());
		loginName = baseShareference.getUserName();
		initData();
	}
	
	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		showKeyBord(companyaddress);
		if (bundle == null) {
			return;
		}
		reqCity = bundle.getString("city");
		// The city is trimmed once here, so the text shown and the text sent are both trimmed.
		reqCity = reqCity.trim();
		reqCode = bundle.getString("code");
		reqWhere = bundle.getString("reqWhere");
		if(reqWhere.equals("exclusive_query_address")){
			tv_address_content = (TextView) findViewById(R.id.tv_address_content);
			tv_address_content.setText("编辑项目地址");
			companyaddress.setHint("编辑项目地址");
			// The input filter stops typing at 50 characters, and confirm checks the same limit
			// again.
			companyaddress.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
			((TextView)findViewById(R.id.word_count)).setText("50个字以内");
		}
		if (Tools.isEmpty(reqCity) || Tools.isEmpty(reqCode)) {
			return;
		}
		companycity.setText(reqCity);
	}
	
	@Override
	public void setListener() {
		// Passes the fixed reqCode "modifycomAddress" and the current reqWhere to the location
		// picker, then closes this screen.
		companycity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("reqCode", "modifycomAddress");
				bundle.putString("reqWhere", reqWhere);
				goToOtherForResult(LOCATION_CODE, LocationSelectActivity.class,
						bundle);
				finish();
			}
		});
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_address_goback:
			goBack();
			break;
		case R.id.iv_address_goback:
			goBack();
			break;
		case R.id.fl_address_confirm:
			companyAddressConfirm();
			break;
		case R.id.iv_address_confirm:
			companyAddressConfirm();
			break;
		}
		super.onClick(v);
	}
	private void companyAddressConfirm() {
		final String caddress = companyaddress.getText().toString();
		if (Tools.isEmpty(caddress)) {
			Toast.makeText(getApplicationContext(), "请输入公司地址",
					Toast.LENGTH_LONG).show();
			return;
		}
		// Example: a 30-character address passes for a project address but is rejected for every
		// other reqWhere.
		if(reqWhere.equals("exclusive_query_address")){
			if (Tools.trim(caddress).length()>50) {
				Toast.makeText(getApplicationContext(), "公司地址不能大于50个字符",
						Toast.LENGTH_LONG).show();
				return;
			}
		}else
		if (Tools.trim(caddress).length()>20) {
			Toast.makeText(getApplicationContext(), "公司地址不能大于20个字符",
					Toast.LENGTH_LONG).show();
			return;
		}
		// This bundle is sent back only in the exclusive_query_address branch, as the result
		// intent.
		Bundle bundle = new Bundle();
		bundle.putString("city", reqCity);
		bundle.putString("code", reqCode);
		bundle.putString("reqWhere", reqWhere);
		bundle.putString("companyaddress", caddress);
		// If reqWhere matches none of the four values, confirm does nothing after the checks and
		// the screen stays open.
		if(reqWhere.equals("accountSettingInfo")){  //账号设置
			NewUserBean mUser = new NewUserBean();
			mUser.accessToken = MyApplication.getInstance().access_token;
			mUser.loginName = loginName;
			mUser.companyCityCode = reqCode;
			mUser.companyCityName = reqCity;
			mUser.companyAddress = caddress;
			new BaseCommonAsyncTask(this,new OnCommonPostSuccessListener() {
				@Override
				public void onPostSuccess(int action, JsonResult result) {
					// Replies with action 0 are ignored. Otherwise result.data is read as a
					// UserResultBean, and its content is shown when success is not "true".
					if(action != 0){
						UserResultBean userBean = (UserResultBean) result.data;
						if("true".equals(result.success)){
							MyApplication.getInstance().reqCity = reqCity;
							MyApplication.getInstance().caddress = caddress;
							// The captcha from the server's reply is kept together with the saved
							// city and address.
							MyApplication.getInstance().captchaStr = userBean.captcha;
							finish();
						}else{
							Toast.makeText(getApplicationContext(), userBean.content, 1).show();
						}
					}
				}
			}, UriUtil.ModifyUserInfo, UserResultBean.class)
					.execute(mUser);
		}else if(reqWhere.equals("perfectInfo")){    //完善资料
			HandleConstant.setCity(reqCity);
			HandleConstant.setCode(reqCode);
			HandleConstant.setCompanyaddress(caddress);
			// The static listener is notified only when one is set. The new values are already in
			// HandleConstant for it to read.
			if(AccountPerfectInfoActivity.citySelectListener!=null){
				AccountPerfectInfoActivity.citySelectListener.contentChange();
			}
			finish();
		}else if(reqWhere.equals("noPowerDialog")){
			HandleConstant.setCity(reqCity);
			HandleConstant.setCode(reqCode);
			HandleConstant.setCompanyaddress(caddress);
			// Same handling as perfectInfo, but the listener notified is NoPowerDialog's.
			if(NoPowerDialog.citySelectListener!=null){
				NoPowerDialog.citySelectListener.contentChange();
			}
			finish();
		}else if(reqWhere.equals("exclusive_query_address")){  //项目地址
			HandleConstant.setCity(reqCity);
			HandleConstant.setCode(reqCode);
			HandleConstant.setCompanyaddress(caddress);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		goBack();
	}

	private void goBack() {
		// Only reqWhere is passed on. The city, code and typed address are not carried to the
		// picker.
		Bundle bundle2 = new Bundle();
		bundle2.putString("reqWhere", reqWhere);
		goToOther(LocationSelectActivity.class,bundle2);
		finish();
	}
	
}
