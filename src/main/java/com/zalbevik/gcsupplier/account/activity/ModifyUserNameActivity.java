/*
 * Lets the user edit a name and a sex and returns both to the calling screen as an activity
 * result. init builds the views, then initData fills them from the launching intent's "name" and
 * "sex" extras. The radio listener keeps the custom check icons and the sex field in step, and
 * nameConfirm validates the name before returning both values with RESULT_OK.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.util.Tools;

public class ModifyUserNameActivity extends BaseActivity{

	private EditText et_username;
	private RadioGroup sexGroup;
	private RadioButton rb_man;
	private RadioButton rb_woman;
	/**
	 * Sex code sent back to the caller: 1 for the man button and 0 for the woman button. It stays
	 * 1 unless the intent or the radio group changes it.
	 */
	private int sex = 1;;
	@Override
	public void init() {
		setContentView(R.layout.ac_modify_name);
		//返回与确认按钮
		findViewById(R.id.iv_name_goback).setOnClickListener(this);
		findViewById(R.id.iv_name_confirm).setOnClickListener(this);
		findViewById(R.id.fl_name_goback).setOnClickListener(this);
		findViewById(R.id.fl_name_confirm).setOnClickListener(this);
		et_username = (EditText)findViewById(R.id.et_username);
		sexGroup = (RadioGroup)findViewById(R.id.rg_sex);
		/**
		 * 为RadioButton设置文字向右缩进
		 */
		rb_woman = (RadioButton)findViewById(R.id.rb_woman);
		// The left padding is the check icon's intrinsic width plus 5 pixels, so the label starts
		// to the right of the custom button drawable.
		int rb_paddingLeft = getResources().getDrawable(R.drawable.checkbox2_unselect).getIntrinsicWidth()+5;
		rb_woman.setPadding(rb_paddingLeft, 0, 0, 0);
		rb_man = (RadioButton)findViewById(R.id.rb_man);
		int rb_paddingLeft1 = getResources().getDrawable(R.drawable.checkbox2_selected).getIntrinsicWidth()+5;
		rb_man.setPadding(rb_paddingLeft1, 0, 0, 0);
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		showKeyBord(et_username);
		if(bundle != null){
		String reqUsername = bundle.getString("name").trim();
		int userSex = bundle.getInt("sex");
			// Only the button drawables and the sex field are switched here. Any value other than
			// 0 keeps the man icon selected and sex at its default of 1.
			if(userSex == 0){
				rb_man.setButtonDrawable(R.drawable.checkbox2_unselect);
				rb_woman.setButtonDrawable(R.drawable.checkbox2_selected);	
				sex = 0;
			}else{
				rb_woman.setButtonDrawable(R.drawable.checkbox2_unselect);	
				rb_man.setButtonDrawable(R.drawable.checkbox2_selected);
			}
			if(!Tools.isEmpty(reqUsername)){
				// The length check uses the trimmed text. A 21-character name shows the warning
				// and leaves the field blank instead of prefilling it.
				if(Tools.trim(reqUsername).length()>20){
					Toast.makeText(getApplicationContext(), "名字不能大于20个字符", Toast.LENGTH_LONG).show();
				}else{
					et_username.setText(reqUsername);
					et_username.setSelection(reqUsername.length());
				}
				
			}
		}
	}

	@Override
	public void setListener() {
		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int rb_paddingLeft;
		    	int rb_paddingLeft1;
				// These are two separate ifs, so both buttons are redrawn on every change: the
				// chosen one gets the selected icon and the other gets the unselected one, each
				// padded for the icon it now shows.
				if (checkedId== rb_woman.getId()) {
					rb_woman.setButtonDrawable(R.drawable.checkbox2_selected);
			    	rb_paddingLeft = getResources().getDrawable(R.drawable.checkbox2_selected).getIntrinsicWidth()+5;
			    	rb_woman.setPadding(rb_paddingLeft, 0, 0, 0);
					sex = 0;
				}else{
					rb_woman.setButtonDrawable(R.drawable.checkbox2_unselect);
			    	rb_paddingLeft1 = getResources().getDrawable(R.drawable.checkbox2_unselect).getIntrinsicWidth()+5;
			    	rb_woman.setPadding(rb_paddingLeft1, 0, 0, 0);
				}
				
				if (checkedId== rb_man.getId()) {
					rb_man.setButtonDrawable(R.drawable.checkbox2_selected);
			    	rb_paddingLeft = getResources().getDrawable(R.drawable.checkbox2_selected).getIntrinsicWidth()+5;
			    	rb_man.setPadding(rb_paddingLeft, 0, 0, 0);
					sex = 1;
				}else{
					rb_man.setButtonDrawable(R.drawable.checkbox2_unselect);
			    	rb_paddingLeft1 = getResources().getDrawable(R.drawable.checkbox2_unselect).getIntrinsicWidth()+5;
			    	rb_man.setPadding(rb_paddingLeft1, 0, 0, 0);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fl_name_goback:
			finish();
			break;
		case R.id.iv_name_goback:
			finish();
			break;
		case R.id.fl_name_confirm:
			nameConfirm();
			break;
		case R.id.iv_name_confirm:
			nameConfirm();
			break;
		}
		super.onClick(v);
	}

	private void nameConfirm() {
		String name = et_username.getText().toString();
		if(Tools.isEmpty(name)){
			Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_LONG).show();
		}else if(Tools.trim(name).length()>20){
			Toast.makeText(getApplicationContext(), "用户不能大于20个字符", Toast.LENGTH_LONG).show();
		}else{
			Intent data = new Intent();
			// The name goes back untrimmed, while sex is sent as a String ("0" or "1"), so the
			// caller has to read it with getStringExtra.
			data.putExtra("name", name);
			data.putExtra("sex", sex+"");
			setResult(RESULT_OK, data);
			finish();
		}
		
	}

}
