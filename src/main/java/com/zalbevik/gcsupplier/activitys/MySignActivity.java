/*
 * Lets the user sign in at a project and lists their sign-in records below the form. bindData
 * copies project name, id, number and distance from the intent extras into fields, shows the name
 * and converted distance, and then loads the records. A click on tv_sign_commit calls sign(),
 * which posts those fields and the remark under action 380. On success it clears the remark and
 * calls loadSignRecord() again, so the list is refreshed after each sign-in. Both requests go
 * through BaseCommonAsyncTask with MyApplication's access token, and both callbacks ignore action
 * 0.
 */
package com.zalbevik.gcsupplier.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.SignRecordAdapter;
import com.zalbevik.gcsupplier.base.TitleBarActivity;
import com.zalbevik.gcsupplier.beans.CommonBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.sign.SignInfo;
import com.zalbevik.gcsupplier.beans.sign.SignListResponse;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.CommUtils;

/**
 * 我的签到：在项目（"projectName"、"projectId"、"projectNumber"、"distance"）处签到，下面列出我的签到记录。
 * "channel" 为 1 表示从项目页面进入。
 */
public class MySignActivity extends TitleBarActivity {

	/** 提交签到 */
	private static final int SIGN_ACTION = 380;
	/** 我的签到记录 */
	private static final int SIGN_LIST_ACTION = 381;

	private TextView tv_sign_project_name;
	private TextView tv_sign_distance;
	private EditText et_sign_remark;
	private TextView tv_sign_commit;
	private ListView lv_sign_record;

	/**
	 * Set in bindData and read again by sign(), so bindData must run before the commit button is
	 * usable; onCreate calls bindEvent after it.
	 */
	private String projectName;
	private String projectId;
	private String projectNumber;
	private String distance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_sign_activity);
		bindView();
		bindData();
		bindEvent();
	}

	@Override
	public void bindView() {
		super.bindView();
		context = this;
		tv_sign_project_name = (TextView) findViewById(R.id.tv_sign_project_name);
		tv_sign_distance = (TextView) findViewById(R.id.tv_sign_distance);
		et_sign_remark = (EditText) findViewById(R.id.et_sign_remark);
		tv_sign_commit = (TextView) findViewById(R.id.tv_sign_commit);
		lv_sign_record = (ListView) findViewById(R.id.lv_sign_record);
	}

	@Override
	public void bindData() {
		super.bindData();
		tv_base_content.setText("签到");
		Bundle bundle = getIntent().getExtras();
		projectName = bundle.getString("projectName");
		projectId = bundle.getString("projectId");
		projectNumber = bundle.getString("projectNumber");
		distance = bundle.getString("distance");
		tv_sign_project_name.setText(projectName);
		// Only the displayed text is converted by CommUtils; sign() sends the raw distance string
		// from the extra.
		tv_sign_distance.setText(CommUtils.RiceTodistance(distance));
		// Records are loaded once when the page opens and again after each successful sign-in.
		loadSignRecord();
	}

	@Override
	public void bindEvent() {
		super.bindEvent();
		tv_sign_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sign();
			}
		});
	}

	private void sign() {
		SignInfo signInfo = new SignInfo();
		signInfo.setAccessToken(MyApplication.getInstance().access_token);
		signInfo.setProjectName(projectName);
		signInfo.setProjectId(projectId);
		signInfo.setProjectNumber(projectNumber);
		signInfo.setSignDistance(distance);
		// The remark is sent as typed and may be empty.
		signInfo.setRemark(et_sign_remark.getText().toString());
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, JsonResult result) {
				// When action is 0 neither toast is shown.
				if (action != 0) {
					if ("true".equals(result.success)) {
						Toast.makeText(MySignActivity.this, "签到成功", Toast.LENGTH_SHORT).show();
						// Clearing the remark stops the next sign-in from sending the same text
						// again.
						et_sign_remark.setText("");
						loadSignRecord();
					} else {
						Toast.makeText(MySignActivity.this, "签到失败，请重试！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, SIGN_ACTION, SignInfo.class).execute(signInfo);
	}

	private void loadSignRecord() {
		CommonBean commonBean = new CommonBean();
		commonBean.setAccessToken(MyApplication.getInstance().access_token);
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, JsonResult result) {
				if (action != 0 && "true".equals(result.success)) {
					SignListResponse response = (SignListResponse) result.data;
					// A reply without a list leaves the earlier adapter in place, so the earlier
					// records stay on screen.
					if (response != null && response.getAppData() != null) {
						lv_sign_record.setAdapter(new SignRecordAdapter(MySignActivity.this, MySignActivity.this,
								response.getAppData()));
					}
				}
			}
		}, SIGN_LIST_ACTION, SignListResponse.class).execute(commonBean);
	}
}
