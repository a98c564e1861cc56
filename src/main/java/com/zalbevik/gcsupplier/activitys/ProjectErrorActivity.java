/*
 * Lets the user report problems with a project: five toggle tags pick categories, and two fields
 * take a description and contact details before everything is posted. The project id and name come
 * from intent extras. The isSelect flags track the tags; emptySelected returns true when at least
 * one tag is on. Back and home ask for confirmation only in that case, and otherwise leave at
 * once. commitData returns 1 when it rejects the contact, or starts FullBaseAsyncTask (action
 * 1002) and returns 2. Every caller leaves the screen only when the result is not 1.
 */
package com.zalbevik.gcsupplier.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.beans.ProjectErrorBean;
import com.zalbevik.gcsupplier.interfaces.FullOnPostSuccessListener;
import com.zalbevik.gcsupplier.net.FullBaseAsyncTask;
import com.zalbevik.gcsupplier.util.PromptManager;
import com.zalbevik.gcsupplier.widget.CustomDialog;

import java.util.ArrayList;

public class ProjectErrorActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btn_error_cancle, btn_error_commitpro;
	private FrameLayout fl_project_error_back, fl_project_error_home;
	private ImageView iv_project_error_back, iv_project_error_home;
	private TextView tv_contact_error, tv_prject_stage, tv_project_des_pro,
			tv_address_location, tv_other_error;

	private TextView tv_ID, tv_Name;
	private String projectName;
	private int iD;

	private TextView iv_phone_error, tv_phone_error1, tv_phone_error2;

	private EditText et_problem, et_error2;
	private Intent intent;

	/**
	 * One flag per tag, in order: contact, stage, description, address, other. onClick toggles
	 * them; emptySelected and commitData read them.
	 */
	private boolean isSelect1 = false, isSelect2 = false, isSelect3 = false,
			isSelect4 = false, isSelect5 = false;

	private boolean isCommit = false;// 判断是否已提交

	private String probleText;// 问题描述
	private String error;// 联系方式

	private ArrayList<String> errorList = new ArrayList<String>();

	/**
	 * Rebuilt on every commitData call, so the category text never carries over from an earlier
	 * attempt.
	 */
	private StringBuffer buffer;// 多选项选择

	private CustomDialog dialog;
	@Override
	public void init() {
		setContentView(R.layout.project_error_activity);
		initView();
	}

	private void initView() {
		fl_project_error_back = (FrameLayout) findViewById(R.id.fl_project_error_back);
		iv_project_error_back = (ImageView) findViewById(R.id.iv_project_error_back);
		fl_project_error_home = (FrameLayout) findViewById(R.id.fl_project_error_home);
		iv_project_error_home = (ImageView) findViewById(R.id.iv_project_error_home);
		et_error2 = (EditText) findViewById(R.id.et_error2);
		et_problem = (EditText) findViewById(R.id.et_problem);
		tv_ID = (TextView) findViewById(R.id.tv_ID);
		tv_Name = (TextView) findViewById(R.id.tv_Name);

		tv_contact_error = (TextView) findViewById(R.id.tv_contact_error);
		tv_prject_stage = (TextView) findViewById(R.id.tv_prject_stage);
		tv_project_des_pro = (TextView) findViewById(R.id.tv_project_des_pro);
		tv_address_location = (TextView) findViewById(R.id.tv_address_location);
		tv_other_error = (TextView) findViewById(R.id.tv_other_error);

		btn_error_cancle = (Button) findViewById(R.id.btn_error_cancle);
		btn_error_commitpro = (Button) findViewById(R.id.btn_error_commitpro);
		tv_phone_error1 = (TextView) findViewById(R.id.tv_phone_error1);
		tv_phone_error2 = (TextView) findViewById(R.id.tv_phone_error2);
		projectName = getIntent().getStringExtra("ProjectName");
		// Defaults to 0 when the extra is missing; commitData then leaves the project id unset on
		// the bean.
		iD = getIntent().getIntExtra("ID", 0);
		tv_ID.setText(String.valueOf(iD));
		tv_Name.setText(projectName);

	}

	@Override
	public void setListener() {
		fl_project_error_back.setOnClickListener(this);
		iv_project_error_back.setOnClickListener(this);
		fl_project_error_home.setOnClickListener(this);
		iv_project_error_home.setOnClickListener(this);
		tv_contact_error.setOnClickListener(this);
		tv_prject_stage.setOnClickListener(this);
		tv_project_des_pro.setOnClickListener(this);
		tv_address_location.setOnClickListener(this);
		tv_other_error.setOnClickListener(this);
		btn_error_cancle.setOnClickListener(this);
		btn_error_commitpro.setOnClickListener(this);
		tv_phone_error1.setOnClickListener(this);
		tv_phone_error2.setOnClickListener(this);
		et_problem.setOnClickListener(this);
		et_error2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_project_error_back:
			// emptySelected is true when at least one tag is on, so the dialog appears only after
			// something was selected.
			if (emptySelected()) {
				showDialog("back");
			} else {
				isCommit=false;
				finish();
			}
			break;
		case R.id.iv_project_error_back:
			if (emptySelected()) {
				showDialog("back");
			} else {
				isCommit=false;
				finish();
			}
			break;
		case R.id.fl_project_error_home:
			if (emptySelected()) {
				showDialog("home");
			} else {
				isCommit=false;
				goToOther(HomeActivity.class);
				finish();
			}

			break;
		case R.id.iv_project_error_home:
			if (emptySelected()) {
				showDialog("home");
			} else {
				isCommit=false;
				goToOther(HomeActivity.class);
				finish();
			}

			break;
		case R.id.tv_contact_error:
			// Each tag tap flips its flag and swaps the background: project_error_service when
			// selected, project_error_select_bg when not. All five tag cases follow this pattern.
			if (isSelect1) {
				tv_contact_error
						.setBackgroundResource(R.color.project_error_select_bg);
				isSelect1 = false;
			} else {
				tv_contact_error
						.setBackgroundResource(R.color.project_error_service);
				isSelect1 = true;
			}
			break;
		case R.id.tv_prject_stage:
			if (isSelect2) {
				tv_prject_stage
						.setBackgroundResource(R.color.project_error_select_bg);
				isSelect2 = false;
			} else {
				tv_prject_stage
						.setBackgroundResource(R.color.project_error_service);
				isSelect2 = true;
			}
			break;
		case R.id.tv_project_des_pro:
			if (isSelect3) {
				tv_project_des_pro
						.setBackgroundResource(R.color.project_error_select_bg);
				isSelect3 = false;
			} else {
				tv_project_des_pro
						.setBackgroundResource(R.color.project_error_service);
				isSelect3 = true;
			}
			break;
		case R.id.tv_address_location:
			if (isSelect4) {
				tv_address_location
						.setBackgroundResource(R.color.project_error_select_bg);
				isSelect4 = false;
			} else {
				tv_address_location
						.setBackgroundResource(R.color.project_error_service);
				isSelect4 = true;
			}
			break;
		case R.id.tv_other_error:
			if (isSelect5) {
				tv_other_error
						.setBackgroundResource(R.color.project_error_select_bg);
				isSelect5 = false;
			} else {
				tv_other_error
						.setBackgroundResource(R.color.project_error_service);
				isSelect5 = true;
			}
			break;
		case R.id.et_problem:
			// Tapping a field makes it focusable and focuses it.
			et_problem.setFocusable(true);
			et_problem.setFocusableInTouchMode(true);
			et_problem.requestFocus();

			break;
		case R.id.et_error2:
			et_error2.setFocusable(true);
			et_error2.setFocusableInTouchMode(true);
			et_error2.requestFocus();
			break;
		case R.id.btn_error_cancle:
			// Cancel discards the selections without asking and returns to the project info
			// screen.
			goToOther(ProjectInfoActivity.class);
			finish();
			break;
		case R.id.btn_error_commitpro:

			isCommit = true;
			// With no tag on, the user gets a toast and stays here; isCommit is reset.
			if (!emptySelected()) {
				isCommit = false;
				Toast.makeText(this, "亲~问题分类不能为空哦!", Toast.LENGTH_SHORT).show();

			} else {
				int commitResult = commitData();
				// A result of 1 means the contact was too long, so the screen stays open for
				// editing. Otherwise it leaves while the request is still running, and the
				// callback calls finish as well.
				if (commitResult != 1) {
					goToOther(ProjectInfoActivity.class);
					finish();
				}
			}

			break;
		case R.id.tv_phone_error1:
			PromptManager.showCallPhoneDg(this, tv_phone_error1.getText()
					.toString());
			break;
		case R.id.tv_phone_error2:
			PromptManager.showCallPhoneDg(this, tv_phone_error2.getText()
					.toString());
			break;

		default:
			break;
		}
		// The base handler runs after every case, including after finish.
		super.onClick(v);
	}

	/**
	 * 判断内容是否为空
	 */
	private boolean empty() {
		if (TextUtils.isEmpty(et_problem.getText().toString().trim())
				|| TextUtils.isEmpty(et_error2.getText().toString())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断问题是否有分类
	 */
	private boolean emptySelected() {
		// Returns true when any tag is selected, despite the name.
		if (isSelect1 || isSelect2 || isSelect3 || isSelect4 || isSelect5) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 提交内容；联系方式超过11位时返回1，否则返回2
	 */
	private int commitData() {
		ProjectErrorBean demand = new ProjectErrorBean();
		if (iD > 0) {
			demand.setProjectID(iD);
		}
		// Every label except the last ends with a comma. So tags 1 and 2 alone leave a trailing
		// comma, while any set including tag 5 ends without one.
		buffer = new StringBuffer();
		if (isSelect1) {
			buffer.append("联系人问题" + ",");
		}
		if (isSelect2) {
			buffer.append("项目阶段" + ",");
		}
		if (isSelect3) {
			buffer.append("项目描述问题" + ",");
		}
		if (isSelect4) {
			buffer.append("地址定位问题" + ",");
		}
		if (isSelect5) {
			buffer.append("其他问题");
		}
		probleText = et_problem.getText().toString();
		error = et_error2.getText().toString();
		// Example: a 12-character contact shows a toast and returns 1 before any request is sent;
		// 11 characters or an empty field pass. The check counts characters, not digits.
		if (!TextUtils.isEmpty(error) && error.length() > 11) {
			Toast.makeText(this, "亲~ 您输入的数字大于11位, 是不是输错啦?", Toast.LENGTH_SHORT)
					.show();
			return 1;
		}

		demand.setType(buffer.toString());
		if (projectName != null) {
			demand.setProjectName(projectName);
		}
		demand.setAdvice(probleText);
		demand.setContact(error);
		// Code 0 shows a success toast and code 1 shows a failure toast; other codes show none.
		// The callback finishes the activity in every case.
		new FullBaseAsyncTask(this, new FullOnPostSuccessListener() {

			@Override
			public void onFullPostSuccess(int action, JasonResult result) {
				if (result.code == 0) {
					Toast.makeText(ProjectErrorActivity.this, "提交成功，感谢您的反馈！",
							Toast.LENGTH_SHORT).show();
				}
				if(result.code==1){
					Toast.makeText(ProjectErrorActivity.this, "提交失败！",
							Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		}, 1002).execute(demand);

		// 2 means only that the request was started, not that it succeeded.
		return 2;
	}

	/**
	 * action is "back" or "home". Cancel leaves without submitting. Confirm submits and leaves
	 * unless the contact is too long; the dialog is dismissed either way.
	 */
	private void showDialog(final String action) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder
				.setMessage("     您的反馈内容还没提交，是否提交？");
		customBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(action.equals("home")){
							goToOther(HomeActivity.class);
							finish();
						}else if(action.equals("back")){
							finish();
						}
						
					}
				});
		customBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int commitResult = commitData();
						if (commitResult != 1) {
							if(action.equals("home")){
								goToOther(HomeActivity.class);
								finish();
							}else if(action.equals("back")){
								finish();
							}
						}
						dialog.dismiss();
					}
				});
		dialog = customBuilder.create();

		dialog.show();
	}
}
