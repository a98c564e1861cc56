/*
 * Shows the signed-in user's list of subscriptions and lets them name and save a new one from
 * conditions chosen on SetSubscribeCondition. init binds the views and loads the list with request
 * 337. onResume then reads the chosen conditions from the launching Intent and shows or hides the
 * save row. Saving (341) checks the name against the list held in the static subdata, posts it,
 * reloads, and clears the conditions from both the fields and the Intent. Deleting (339) drops a
 * row from SubscribeAdapter's shared list. Leaving with unsaved conditions asks whether to save
 * them, and changes may notify HomeActivity's subscribeListener.
 */
package com.zalbevik.gcsupplier.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.SubscribeAdapter;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.ProjectInfoCopy;
import com.zalbevik.gcsupplier.beans.SubScribeData;
import com.zalbevik.gcsupplier.beans.SubscribeHome;
import com.zalbevik.gcsupplier.beans.SubscribeInfo;
import com.zalbevik.gcsupplier.beans.SubscribeResultBase;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.widget.CustomDialog;
import com.zalbevik.gcsupplier.widget.SwipeMenuListView;

import java.util.List;

public class MangerSubscribeActivity extends BaseActivity {
	private SwipeMenuListView smlv_subscribe;
	private SubscribeAdapter adapter;
	private Button btn_set_subscribe;
	private SubscribeResultBase subscribeResultBase;
	/**
	 * Static, so it outlives this instance; it holds the last loaded list, which
	 * saveSubscribeCondition reads for its duplicate-name check.
	 */
	private static List<SubscribeInfo> subdata;
	private Button btn_save_subscribe;
	private EditText et_subscribeName;
	private FrameLayout fl_subscribe_back;
	private ImageView iv_subscribe_back;
	private BaseShareference bs;
	private TextView tv_new_subscribe;
	private LinearLayout ll_subscribe_conditon;
	/**
	 * Toggle state for the new-subscription panel: true means the next tap on tv_new_subscribe
	 * opens it.
	 */
	private boolean isShow = true;
	private int userId;
	/**
	 * The codes (province, projectTypeStr, projectStageStr) are sent to the server, while the
	 * names only label the selection; onResume fills both from Intent extras.
	 */
	private String province = null, projectTypeStr = null, projectStageStr = null,
			provinceName, projectTypeName, projectStageStrName;
	private CustomDialog dialog;
	private String saveData;// 保存订阅名称
	private Intent mIntent;
	/** 是否是从设置条件界面跳转过来 */
	private boolean fromCondition;
	/** 外部传递的是否是设置界面跳转过来 */
	private boolean isSetSbucribe;
	/** 是否刷新其他界面 */
	private boolean isRefresh;

	private TextView tv_select_condition;
	private LinearLayout ll_bottom_condition;

	@Override
	public void init() {
		// Panning keeps the name field in view when the keyboard opens without resizing the layout
		// that fixListViewHeight sized.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.manger_subscribe_activity);
		bs = new BaseShareference(MangerSubscribeActivity.this);
		userId = MyApplication.getInstance().getUser_2().userID;
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		// The extras are read again on every resume. After a successful save they are removed, so
		// a later resume gets null for each and falls back to the empty state.
		mIntent = getIntent();
		province = mIntent.getStringExtra("province");
		projectTypeStr = mIntent.getStringExtra("projectTypeStr");
		projectStageStr = mIntent.getStringExtra("projectStageStr");
		provinceName = mIntent.getStringExtra("provinceName");
		projectTypeName = mIntent.getStringExtra("projectTypeName");
		projectStageStrName = mIntent.getStringExtra("projectStageStrName");
		isSetSbucribe = mIntent.getBooleanExtra("isSetSbucribe", false);
		fromCondition = mIntent.getBooleanExtra("FromCondition", false);
		// When launched from settings, the condition panel opens at once and the name typed
		// earlier is restored from preferences.
		if (isSetSbucribe) {
			ll_subscribe_conditon.setVisibility(View.VISIBLE);
			if (et_subscribeName != null && bs.getSepecification() != null) {
				et_subscribeName.setText(bs.getSepecification());
			}
		}
		// 设置订阅条件
		if (provinceName == null && projectTypeName == null
				&& projectStageStrName == null) {
			// The save row is hidden only when all three names are null, that is, when no
			// condition screen has returned values.
			ll_bottom_condition.setVisibility(View.GONE);
			btn_save_subscribe.setVisibility(View.GONE);
			tv_select_condition.setText("还没有选择订阅条件");
		} else {
			tv_select_condition.setText(provinceName + " " + projectTypeName
					+ " " + projectStageStrName);
		}

		// The name is always restored from preferences. The TextWatcher stores every edit there,
		// so a name typed before leaving for SetSubscribeCondition survives this activity being
		// finished and relaunched.
		String projectName = bs.getSepecification();
		et_subscribeName.setText(projectName);
		// While conditions are waiting to be saved, the new-subscription toggle is disabled so it
		// cannot hide the save row.
		if (fromCondition) {// 从设置条件返回到该界面
			ll_bottom_condition.setVisibility(View.VISIBLE);
			btn_save_subscribe.setVisibility(View.VISIBLE);
			tv_new_subscribe.setClickable(false);
		} else {
			tv_new_subscribe.setClickable(true);
		}
		super.onResume();
	}

	private void initView() {
		fl_subscribe_back = (FrameLayout) findViewById(R.id.fl_subscribe_back);
		iv_subscribe_back = (ImageView) findViewById(R.id.iv_subscribe_back);
		smlv_subscribe = (SwipeMenuListView) findViewById(R.id.smlv_subscribe);
		btn_set_subscribe = (Button) findViewById(R.id.btn_set_subscribe);
		btn_save_subscribe = (Button) findViewById(R.id.btn_save_subscribe);
		et_subscribeName = (EditText) findViewById(R.id.et_subscribeName);
		tv_new_subscribe = (TextView) findViewById(R.id.tv_new_subscribe);
		ll_subscribe_conditon = (LinearLayout) findViewById(R.id.ll_subscribe_conditon);

		tv_select_condition = (TextView) findViewById(R.id.tv_select_condition);
		ll_bottom_condition = (LinearLayout) findViewById(R.id.ll_bottom_condition);
	}

	/**
	 * 获取订阅
	 */
	private void initData() {
		// The request carries only the access token, which is left unset when empty.
		final ProjectInfoCopy projectInfo = new ProjectInfoCopy();
		if (!TextUtils.isEmpty(MyApplication.getInstance().access_token)) {
			projectInfo.accessToken = MyApplication.getInstance().access_token;
		}
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, JsonResult result) {
				if (action != 0) {

					subscribeResultBase = (SubscribeResultBase) result.data;
					if (subscribeResultBase != null) {
						// success arrives as the string "true", so it is compared as text.
						if ("true".equals(result.success)) {
							// An empty or missing list leaves the previous adapter in place, so
							// the list is not cleared when the last subscription is gone
							// server-side; subdata is cleared, so the duplicate check does not
							// read another user's list.
							if (subscribeResultBase.appData != null
									&& subscribeResultBase.appData.size() > 0) {
								subdata = subscribeResultBase.appData;
								adapter = new SubscribeAdapter(subdata,
										MangerSubscribeActivity.this);
								smlv_subscribe.setAdapter(adapter);
								// The height is set from all rows so the list shows every row at
								// full size; it is recomputed after each load and each delete.
								fixListViewHeight(smlv_subscribe);
								adapter.notifyDataSetChanged();
							} else {
								subdata = null;
							}
						}
					}
				}
			}
		}, 337, SubscribeResultBase.class).execute(
				projectInfo);

	}

	/**
	 * Measures each row with unspecified size (measure(0,0)), sums the heights, then adds the
	 * divider height times (row count + 6). For example, 3 rows of 100px with a 2px divider give
	 * 300 + 2*9 = 318px.
	 */
	public void fixListViewHeight(ListView listView) {
		// 如果没有设置数据适配器，则ListView没有子项，返回。
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				if (listItem instanceof ViewGroup) {
					// Rows that are ViewGroups get WRAP_CONTENT layout params before they are
					// measured.
					listItem.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() + 6));
			listView.setLayoutParams(params);
		}

	}

	/**
	 * 删除订阅
	 */
	public void removeSubscribe(String planeId, final int position) {
		// planeId picks the subscription on the server, and position is the row to drop locally
		// once the server accepts.
		SubscribeHome subInfo = new SubscribeHome();
		subInfo.setPlanId(planeId);
		subInfo.setAccessToken(MyApplication.getInstance().access_token);
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, JsonResult result) {
				if (action != 0) {
					// isRefresh is set on any response with a non-zero action, even a failed
					// delete, so the top-right back button will notify HomeActivity.
					isRefresh = true;
					subscribeResultBase = (SubscribeResultBase) result.data;
					if (subscribeResultBase != null) {
						if (result.code.equals("1")) {
							Toast.makeText(MangerSubscribeActivity.this,
									subscribeResultBase.content,
									Toast.LENGTH_SHORT).show();
							// The row is removed from the adapter's static list by index, so
							// position must still match that list when the response arrives.
							SubscribeAdapter.list.remove(position);
							MyApplication.getInstance().isReList = true;
						} else if ("000".equals(result.code)) {
							Toast.makeText(MangerSubscribeActivity.this,
									"会话失效，请重新登录", Toast.LENGTH_SHORT).show();
						}
					}
					fixListViewHeight(smlv_subscribe);
					adapter.notifyDataSetChanged();
				}
			}
		}, 339, SubscribeResultBase.class).execute(
				subInfo);
	}

	@Override
	public void setListener() {
		fl_subscribe_back.setOnClickListener(this);
		iv_subscribe_back.setOnClickListener(this);
		btn_set_subscribe.setOnClickListener(this);
		btn_save_subscribe.setOnClickListener(this);
		tv_new_subscribe.setOnClickListener(this);
		et_subscribeName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit is written to preferences, and onResume reads the name back from
				// there.
				bs.setSepecification(s.toString());

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_new_subscribe:
			// 是否显示新建订阅布局
			if (isShow) {
				ll_subscribe_conditon.setVisibility(View.VISIBLE);
				ll_bottom_condition.setVisibility(View.GONE);
				btn_save_subscribe.setVisibility(View.GONE);
				et_subscribeName.setText("");
				isShow = false;
			} else {
				// INVISIBLE rather than GONE keeps the panel's space in the layout.
				ll_subscribe_conditon.setVisibility(View.INVISIBLE);
				isShow = true;
			}
			break;
		case R.id.btn_set_subscribe:// 设置订阅条件
			// The current conditions go to the condition screen, and this activity finishes. The
			// user comes back through a fresh launch whose extras carry the new choice.
			Bundle bl = new Bundle();
			bl.putString("province", province);
			bl.putString("projectTypeStr", projectTypeStr);
			bl.putString("projectStageStr", projectStageStr);
			bl.putString("provinceName", provinceName);
			bl.putString("projectTypeName", projectTypeName);
			bl.putString("projectStageStrName", projectStageStrName);
			goToOther(SetSubscribeCondition.class, bl);
			finish();
			break;
		case R.id.btn_save_subscribe:// 保存订阅条件
			saveSubscribeCondition(false);
			break;
		case R.id.fl_subscribe_back:// 左上角返回
			// A save prompt appears only when conditions came back and are still unsaved. A
			// successful save hides the save row and clears fromCondition.
			if (fromCondition && btn_save_subscribe.getVisibility() == View.VISIBLE) {// 从条件界面跳转到该界面
				showCompleDialog();
			} else {
				finishThis(false);
			}
			break;
		case R.id.iv_subscribe_back:// 右上角返回
			// Only this back path tells HomeActivity about earlier saves or deletes; the left back
			// button and the back key do not.
			if (isRefresh && HomeActivity.subscribeListener != null) {
				HomeActivity.subscribeListener.contentChange();
			}
			if (fromCondition && btn_save_subscribe.getVisibility() == View.VISIBLE) {// 从条件界面跳转到该界面
				showCompleDialog();
			} else {
				finish();
			}
			break;
		}
		super.onClick(v);
	}

	private void finishThis(boolean haveChangeData) {
		finish();
	}

	/**
	 * isGoBack is true when called from the save prompt, where the activity should close once the
	 * save is sent.
	 */
	private void saveSubscribeCondition(final boolean isGoBack) {
		SubScribeData data = new SubScribeData();
		data.setUserID(MyApplication.getInstance().getUser_2().userID);
		String planeName = et_subscribeName.getText().toString().trim();

		// 如果是从dialog中进入到这个方法中，就设置dialog消失
		if (isGoBack && dialog != null) {
			dialog.dismiss();
		}

		if (TextUtils.isEmpty(planeName)) {
			Toast.makeText(MangerSubscribeActivity.this, "请输入订阅名称！",
					Toast.LENGTH_SHORT).show();
		} else {
			// length() counts UTF-16 chars, so ten Chinese characters pass and eleven are
			// rejected.
			if (planeName.length() > 10) {
				Toast.makeText(MangerSubscribeActivity.this, "请输入1-10个字符！",
						Toast.LENGTH_SHORT).show();
			} else {

				// A trimmed name equal to any loaded planName is rejected. Otherwise setDefault is
				// "0" when a list is loaded and "1" when subdata is null or empty, for example
				// before the first subscription exists.
				if (subdata != null && subdata.size() > 0) {
					for (int i = 0; i < subdata.size(); i++) {
						if (subdata.get(i).planName.equals(planeName)) {
							Toast.makeText(MangerSubscribeActivity.this,
									"您输入了相同的订阅条件！", Toast.LENGTH_SHORT).show();
							return;
						} else {
							data.setPlanName(planeName);
							data.setSetDefault("0");
						}
					}
				} else {
					data.setPlanName(planeName);
					data.setSetDefault("1");
				}

				// At least one of the three condition codes must be non-empty.
				if (TextUtils.isEmpty(province)
						&& TextUtils.isEmpty(projectTypeStr)
						&& TextUtils.isEmpty(projectStageStr)) {
					Toast.makeText(MangerSubscribeActivity.this, "请选择订阅条件！",
							Toast.LENGTH_SHORT).show();
				} else {
					data.setProjectCityCode(province);
					data.setProjectTypeId(projectTypeStr);
					data.setStage(projectStageStr);
					data.setAccessToken(MyApplication.getInstance().access_token);
					// From the prompt, the activity finishes before the request is sent; the
					// listener still runs when the response arrives.
					if (isGoBack) {
						// 保存数据发生变化
						finishThis(true);
					}
					new BaseCommonAsyncTask(MangerSubscribeActivity.this,
							new OnCommonPostSuccessListener() {
								@Override
								public void onPostSuccess(int action,
										JsonResult result) {
									if (action != 0) {
										subscribeResultBase = (SubscribeResultBase) result.data;
										if (subscribeResultBase != null) {
											if (result.code.equals("1")) {
												Toast.makeText(
														MangerSubscribeActivity.this,
														subscribeResultBase.content,
														Toast.LENGTH_SHORT)
														.show();
												MyApplication.getInstance().isReList = true;
												// Reloads the list so the new subscription appears
												// and subdata includes it for the next duplicate
												// check.
												initData();
												isRefresh = true;
												// The prompt path has already finished, so
												// HomeActivity is notified here and isRefresh is
												// reset instead of waiting for the top-right back
												// button.
												if (isGoBack && HomeActivity.subscribeListener != null) {
													HomeActivity.subscribeListener
															.contentChange();
													isRefresh = false;
												}

												// Returns the screen to its idle state: no pending
												// conditions, panel hidden, toggle usable again.
												ll_bottom_condition
														.setVisibility(View.GONE);
												btn_save_subscribe
														.setVisibility(View.GONE);
												ll_subscribe_conditon
														.setVisibility(View.INVISIBLE);
												tv_new_subscribe
														.setClickable(true);
												// 点击保存后将这些变量清空

												province = "";
												// The fields, the stored name and the Intent extras
												// are all cleared, because onResume re-reads
												// getIntent() and would otherwise restore the saved
												// conditions.
												projectTypeStr = "";
												projectStageStr = "";
												provinceName = "";
												projectTypeName = "";
												projectStageStrName = "";
												bs.setSepecification(null);
												fromCondition = false;
												mIntent.removeExtra("province");
												mIntent.removeExtra("projectTypeStr");
												mIntent.removeExtra("projectStageStr");
												mIntent.removeExtra("provinceName");
												mIntent.removeExtra("projectTypeName");
												mIntent.removeExtra("projectStageStrName");
												mIntent.removeExtra("FromCondition");
											} else if ("000".equals(result.code)) {
												Toast.makeText(
														MangerSubscribeActivity.this,
														"会话失效，请重新登录",
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									}
								}
							}, 341,
							SubscribeResultBase.class).execute(data);
				}
			}
		}
	}

	/**
	 * The dialog is kept in a field so saveSubscribeCondition(true) can dismiss it.
	 */
	private void showCompleDialog() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setMessage("你设置的条件还未保存，是否保存?");
		customBuilder.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finishThis(false);
					}
				});
		customBuilder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// This button does not dismiss the dialog itself; saveSubscribeCondition
						// does so first. If the name or conditions fail the checks, the dialog
						// closes and the screen stays open.
						saveSubscribeCondition(true);
					}
				});
		dialog = customBuilder.create();
		dialog.show();
	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * 统计字符串长度，码点0-255计1，其他字符计2
	 */
	public static int getWordCount(String s) {
		// Each char with a value from 0 to 255 counts 1 and any other counts 2, so "ab订" gives 1 +
		// 1 + 2 = 4.
		int length = 0;
		for (int i = 0; i < s.length(); i++) {
			int ascii = Character.codePointAt(s, i);
			if (ascii >= 0 && ascii <= 255)
				length++;
			else
				length += 2;
		}
		return length;
	}

	@Override
	public void onBackPressed() {
		// Same save-prompt rule as the top-left back button.
		if (fromCondition && btn_save_subscribe.getVisibility() == View.VISIBLE) {// 从条件界面跳转到该界面
			showCompleDialog();
		} else {
			finishThis(false);
		}
	}
}
