/*
 * Lets a user view, complete and save a personal and company profile against the server. init sets
 * the layout, then initView binds views, highlights the default sex choice, adds focus outlines to
 * the four text inputs and publishes a static listener for location results. After that, initData
 * loads the current profile over the network and fills the form. Clicks toggle sex, open the
 * location picker, skip to the home screen or run saveInfo, which checks the form and posts it.
 * The city, city code and address live in fields set either by the loaded profile or by that
 * static listener.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.LocationSelectActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.base.CommonListener;
import com.zalbevik.gcsupplier.beans.HandleConstant;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.SetuserBean;
import com.zalbevik.gcsupplier.beans.UserInfo;
import com.zalbevik.gcsupplier.beans.UserLogin;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.Tools;

public class AccountPerfectInfoActivity extends BaseActivity {

	/**
	 * Intent extras captured in initView; onKeyDown treats a null value as the signal to swallow
	 * the back key.
	 */
	private Bundle extras;
	private FrameLayout fl_account_perfect_goback;
	private ImageView iv_account_perfect_goback;
	private TextView tv_bound_phone_title, tv_title;
	private TextView tv_man, tv_woman;
	private EditText et_perfect_input_name, et_perfect_input_position,
			et_perfect_input_companyname, et_perfect_input_manage_range;
	private RelativeLayout rl_manage_range, rl_company_location;
	private TextView tv_setting_company_location, tv_perfect_save,
			tv_perfect_skip, tv_perfect_go;
	/**
	 * 1 means the man option is selected and 0 the woman option, as set by the click handlers; it
	 * starts at 0, so woman shows as selected until the profile loads.
	 */
	private int sex = 0;
	/**
	 * Stays empty until getInfo succeeds, and saveInfo sends it as it is.
	 */
	private String loginName = "";
	private String cityName = "";
	private String companyaddress = "";
	/**
	 * Null until a profile loads or a location is picked; saveInfo does not check it before
	 * sending.
	 */
	private String city_code;
	private UserInfo userInfo;
	private TextView rightLineName, leftLineName, topLineName, borrowLineName;// 姓名下划线
	private TextView rightLinePosition, leftLinePosition, topLinePosition,
			borrowLinePosition;// 职位下划线
	private TextView rightLineCompany, leftLineCompany, topLineCompany,
			borrowLineCompany;// 公司下划线
	private TextView rightLineRange, leftLineRange, topLineRange,
			borrowLineRange;// 主营范围下划线
	/**
	 * Static so that code outside this activity can reach it; each run of initView replaces it
	 * with a listener bound to the current instance.
	 */
	public static CommonListener citySelectListener;// 选择地址的页面

	@Override
	public void init() {
		// The layout must be set before initView calls findViewById, and initData runs last
		// because its network callback writes into the bound views.
		setContentView(R.layout.ac_account_perfect_info);
		initView();
		initData();
	}

	public void initView() {
		extras = getIntent().getExtras();

		fl_account_perfect_goback = (FrameLayout) findViewById(R.id.fl_account_perfect_goback);
		MyApplication.getInstance().constraintMessage.equals("1");
		iv_account_perfect_goback = (ImageView) findViewById(R.id.iv_account_perfect_goback);
		tv_bound_phone_title = (TextView) findViewById(R.id.tv_bound_phone_title);
		tv_bound_phone_title.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setVisibility(View.GONE);

		et_perfect_input_name = (EditText) findViewById(R.id.et_perfect_input_name);
		tv_man = (TextView) findViewById(R.id.tv_man);
		tv_woman = (TextView) findViewById(R.id.tv_woman);
		et_perfect_input_position = (EditText) findViewById(R.id.et_perfect_input_position);
		et_perfect_input_companyname = (EditText) findViewById(R.id.et_perfect_input_companyname);
		et_perfect_input_manage_range = (EditText) findViewById(R.id.et_perfect_input_manage_range);
		rl_manage_range = (RelativeLayout) findViewById(R.id.rl_manage_range);
		rl_company_location = (RelativeLayout) findViewById(R.id.rl_company_location);
		tv_setting_company_location = (TextView) findViewById(R.id.tv_setting_company_location);

		tv_perfect_save = (TextView) findViewById(R.id.tv_perfect_save);
		tv_perfect_skip = (TextView) findViewById(R.id.tv_perfect_skip);
		tv_perfect_go = (TextView) findViewById(R.id.tv_perfect_go);
		rightLineName = (TextView) findViewById(R.id.right_name_line);
		leftLineName = (TextView) findViewById(R.id.left_name_line);
		topLineName = (TextView) findViewById(R.id.top_name_line);
		borrowLineName = (TextView) findViewById(R.id.borrow_name_line);

		rightLinePosition = (TextView) findViewById(R.id.right_position_line);
		leftLinePosition = (TextView) findViewById(R.id.left_position_line);
		topLinePosition = (TextView) findViewById(R.id.top_position_line);
		borrowLinePosition = (TextView) findViewById(R.id.borrow_position_line);

		rightLineCompany = (TextView) findViewById(R.id.right_company_line);
		leftLineCompany = (TextView) findViewById(R.id.left_company_line);
		topLineCompany = (TextView) findViewById(R.id.top_company_line);
		borrowLineCompany = (TextView) findViewById(R.id.borrow_company_line);

		rightLineRange = (TextView) findViewById(R.id.right_range_line);
		leftLineRange = (TextView) findViewById(R.id.left_range_line);
		topLineRange = (TextView) findViewById(R.id.top_range_line);
		borrowLineRange = (TextView) findViewById(R.id.borrow_range_line);
		// sex is still 0 at this point, so the else branch runs and woman is highlighted; the
		// selected option gets perfect_textview_sex_color and the other gets bg_textview_normal.
		if (sex == 1) {
			tv_woman.setBackgroundResource(R.drawable.bg_textview_normal);
			tv_man.setBackgroundResource(R.color.perfect_textview_sex_color);
		} else {
			tv_man.setBackgroundResource(R.drawable.bg_textview_normal);
			tv_woman.setBackgroundResource(R.color.perfect_textview_sex_color);
		}
		RelativeLayout rl_account_perfect_info = (RelativeLayout) findViewById(R.id.noPower);
		rl_account_perfect_info.setVisibility(View.GONE);

		// Each input has four line views that act as an outline, switching to one colour on focus
		// and back to the other on blur; the three listeners below repeat this pattern for
		// position, company and range.
		et_perfect_input_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					rightLineName.setBackgroundColor(Color
							.parseColor("#2773b6"));
					leftLineName.setBackgroundColor(Color.parseColor("#2773b6"));
					topLineName.setBackgroundColor(Color.parseColor("#2773b6"));
					borrowLineName.setBackgroundColor(Color
							.parseColor("#2773b6"));

				} else {
					rightLineName.setBackgroundColor(Color
							.parseColor("#b5b5b5"));
					leftLineName.setBackgroundColor(Color.parseColor("#b5b5b5"));
					topLineName.setBackgroundColor(Color.parseColor("#b5b5b5"));
					borrowLineName
							.setBackgroundColor(Color.parseColor("#b5b5b5"));
				}
			}
		});

		et_perfect_input_position
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							rightLinePosition.setBackgroundColor(Color
									.parseColor("#2773b6"));
							leftLinePosition.setBackgroundColor(Color
									.parseColor("#2773b6"));
							topLinePosition.setBackgroundColor(Color
									.parseColor("#2773b6"));
							borrowLinePosition.setBackgroundColor(Color
									.parseColor("#2773b6"));

						} else {
							rightLinePosition.setBackgroundColor(Color
									.parseColor("#b5b5b5"));
							leftLinePosition.setBackgroundColor(Color
									.parseColor("#b5b5b5"));
							topLinePosition.setBackgroundColor(Color
									.parseColor("#b5b5b5"));
							borrowLinePosition.setBackgroundColor(Color
									.parseColor("#b5b5b5"));
						}
					}
				});
		et_perfect_input_companyname
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							rightLineCompany.setBackgroundColor(Color
									.parseColor("#2773b6"));
							leftLineCompany.setBackgroundColor(Color
									.parseColor("#2773b6"));
							topLineCompany.setBackgroundColor(Color
									.parseColor("#2773b6"));
							borrowLineCompany.setBackgroundColor(Color
									.parseColor("#2773b6"));

						} else {
							rightLineCompany.setBackgroundColor(Color
									.parseColor("#b5b5b5"));
							leftLineCompany.setBackgroundColor(Color
									.parseColor("#b5b5b5"));
							topLineCompany.setBackgroundColor(Color
									.parseColor("#b5b5b5"));
							borrowLineCompany.setBackgroundColor(Color
									.parseColor("#b5b5b5"));
						}
					}
				});
		et_perfect_input_manage_range
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							rightLineRange.setBackgroundColor(Color
									.parseColor("#2773b6"));
							leftLineRange.setBackgroundColor(Color
									.parseColor("#2773b6"));
							topLineRange.setBackgroundColor(Color
									.parseColor("#2773b6"));
							borrowLineRange.setBackgroundColor(Color
									.parseColor("#2773b6"));

						} else {
							rightLineRange.setBackgroundColor(Color
									.parseColor("#b5b5b5"));
							leftLineRange.setBackgroundColor(Color
									.parseColor("#b5b5b5"));
							topLineRange.setBackgroundColor(Color
									.parseColor("#b5b5b5"));
							borrowLineRange.setBackgroundColor(Color
									.parseColor("#b5b5b5"));
						}
					}
				});

		citySelectListener = new CommonListener() {

			@Override
			public void contentChange() {
				// The caller must store the code, city and address in HandleConstant before
				// calling contentChange. A null city leaves the previous selection and label
				// unchanged.
				String areaCode = HandleConstant.getCode();
				String city = HandleConstant.getCity();
				String company_address = HandleConstant.getCompanyaddress();
				if (city != null) {
					cityName = city;
					city_code = areaCode;
					companyaddress = company_address;
					// The label reads city, a dash, then the address, the same format getInfo
					// uses.
					tv_setting_company_location
							.setText(city + "-" + company_address);
				}
			}
		};
	}

	public void initData() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		getInfo();
	}

	@Override
	public void setListener() {
		// Every view routes its clicks to this activity's onClick, which dispatches on the view
		// id.
		fl_account_perfect_goback.setOnClickListener(this);
		iv_account_perfect_goback.setOnClickListener(this);
		tv_man.setOnClickListener(this);
		tv_woman.setOnClickListener(this);
		tv_perfect_save.setOnClickListener(this);
		tv_perfect_skip.setOnClickListener(this);
		rl_company_location.setOnClickListener(this);
		tv_perfect_go.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		Bundle bundle;
		switch (view.getId()) {
		// Both back controls leave for the home screen and close this activity.
		case R.id.fl_account_perfect_goback:
			goToOther(HomeActivity.class);
			finish();
			break;
		case R.id.iv_account_perfect_goback:
			goToOther(HomeActivity.class);
			finish();
			break;
		case R.id.tv_man:
			tv_woman.setBackgroundResource(R.drawable.bg_textview_normal);
			tv_man.setBackgroundResource(R.color.perfect_textview_sex_color);
			sex = 1;
			break;
		case R.id.tv_woman:
			tv_man.setBackgroundResource(R.drawable.bg_textview_normal);
			tv_woman.setBackgroundResource(R.color.perfect_textview_sex_color);
			sex = 0;
			break;
		case R.id.rl_company_location:
			// Passes the current city and address so the picker can start from them; the chosen
			// values come back through citySelectListener.
			bundle = new Bundle();
			bundle.putString("reqWhere", "perfectInfo");
			bundle.putString("city", cityName);
			bundle.putString("companyaddress", companyaddress);
			goToOther(LocationSelectActivity.class, bundle);
			break;
		case R.id.tv_perfect_save:
			// Save clears loginBack before saving, while the go button below saves without
			// touching it.
			MyApplication.getInstance().loginBack = 0;
			saveInfo();
			break;
		case R.id.tv_perfect_go:
			saveInfo();
			break;
		case R.id.tv_perfect_skip:
			goToOther(HomeActivity.class);
			MyApplication.getInstance().loginBack = 0;
			finish();
			break;
		}
		// Runs after every case, including ids not matched above.
		super.onClick(view);
	}

	// 保存信息
	private void saveInfo() {
		// A fresh object is built on each call and kept in the field, which the skip dialog also
		// sends.
		userInfo = new UserInfo();
		userInfo.accessToken = MyApplication.getInstance().access_token;
		userInfo.loginName = loginName;
		userInfo.userTruename = et_perfect_input_name.getText().toString();
		// The value held in sex, the one shown on screen, is sent, whether or not the user
		// tapped a sex button.
		userInfo.userSex = sex;
		userInfo.userPlace = et_perfect_input_position.getText().toString();
		userInfo.companyName = et_perfect_input_companyname.getText().toString();
		userInfo.companyCityCode = city_code;
		userInfo.companyCityName = cityName;
		userInfo.companyAddress = companyaddress;
		userInfo.businessScope = et_perfect_input_manage_range.getText()
				.toString();
		// Name, position, company name, address and business scope must all be non-empty, while
		// city name and code are not checked. For example, if the user never picked a location and
		// the loaded profile had no address, companyaddress is empty and only the toast appears.
		if (!TextUtils.isEmpty(userInfo.userTruename) && userInfo.userSex > -1
				&& !TextUtils.isEmpty(userInfo.userPlace)
				&& !TextUtils.isEmpty(userInfo.companyName)
				&& !TextUtils.isEmpty(userInfo.companyAddress)
				&& !TextUtils.isEmpty(userInfo.businessScope)) {
			new BaseCommonAsyncTask(this,
					new OnCommonPostSuccessListener() {

						@Override
						public void onPostSuccess(int action,
								JsonResult result) {
							// A null result or null data shows nothing and leaves the user on this
							// screen.
							if (result != null && result.data != null) {
								UserInfo data = (UserInfo) result.data;
								if ("true".equals(result.success)) {
									MyApplication.getInstance().isRefreshState = true;
									Toast.makeText(
											getApplicationContext(),
											"更新个人信息成功！",
											Toast.LENGTH_SHORT).show();
									// Marks the shared user object as complete, alongside the
									// refresh flag set above, before moving to the home screen.
									MyApplication.getInstance().getUser_2().completeState = 1;
									goToOther(HomeActivity.class);
									finish();
								} else {
									Toast.makeText(
											getApplicationContext(),
											"更新失败,请重试！",
											Toast.LENGTH_SHORT).show();
								}
							}

						}
					}, 361, UserInfo.class).execute(
					userInfo);
		} else {
			Toast.makeText(getApplicationContext(), "亲，请完善一下您的个人信息",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 跳过完善信息
	protected void showNewSortDialog() {
		// The dialog has no title and is sized after inflating to 0.65 of the display width; on a
		// 1080-pixel-wide display, p.width becomes 702.
		final Dialog newDialog = new Dialog(this, R.style.Dialog);
		newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = View.inflate(this, R.layout.ac_account_perfect_popuwindow,
				null);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView tv_continue = (TextView) view.findViewById(R.id.tv_continue);
		newDialog.setContentView(view);

		Window dialogWindow = newDialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.65); // 宽度设置为屏幕的0.65
		dialogWindow.setAttributes(p);
		newDialog.show();

		// 跳转主页
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Sends whatever userInfo the last saveInfo call built, with the same action code
				// and result class as saveInfo, and goes home on success.
				new BaseCommonAsyncTask(
						AccountPerfectInfoActivity.this,
						new OnCommonPostSuccessListener() {

							@Override
							public void onPostSuccess(int action,
									JsonResult result) {
								if ("true".equals(result.success)) {
									MyApplication.getInstance().isRefreshState = true;
									goToOther(HomeActivity.class);
									finish();
								} else {
									Toast.makeText(
											getApplicationContext(),
											"更新失败,请重试！",
											Toast.LENGTH_SHORT).show();
								}
							}
						}, 361, UserInfo.class)
						.execute(userInfo);
			}
		});

		// 取消弹窗,继续完善信息
		tv_continue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only closes the dialog, so the form and its fields keep their values.
				newDialog.dismiss();
			}
		});
	}

	// 获取用户信息
	private void getInfo() {
		// The request carries only the access token taken from the application instance.
		UserLogin ul = new UserLogin();
		ul.accessToken = MyApplication.getInstance().access_token;
		new BaseCommonAsyncTask(this,
				new OnCommonPostSuccessListener() {

					@Override
					public void onPostSuccess(int action,
							JsonResult result) {
						// A callback with action 0 is ignored entirely, with no toast and no form
						// change.
						if (action != 0) {
							if (result != null && "true".equals(result.success)) {
								SetuserBean ui = (SetuserBean) result.data;
								// The login name is kept only in a field so that saveInfo can send
								// it back.
								loginName = ui.loginName;
								et_perfect_input_name
										.setText(ui.userTruename);
								et_perfect_input_position
										.setText(ui.userPlace);
								et_perfect_input_companyname
										.setText(ui.companyName);
								et_perfect_input_manage_range
										.setText(ui.businessScope);
								// Any userSex other than 1 is treated as woman, which keeps the
								// sex field and the highlight in step.
								if (1 == ui.userSex) {
									sex = 1;
									tv_woman.setBackgroundResource(R.drawable.bg_textview_normal);
									tv_man.setBackgroundResource(R.color.perfect_textview_sex_color);
								} else {
									sex = 0;
									tv_man.setBackgroundResource(R.drawable.bg_textview_normal);
									tv_woman.setBackgroundResource(R.color.perfect_textview_sex_color);
								}
								// Both values are assigned even when empty, so an address can pass
								// saveInfo's check while the label below stays at its layout text.
								cityName = ui.companyCityName;
								companyaddress = ui.companyAddress;
								// The label is updated only when both the city and the address are
								// non-empty.
								if (!Tools.isEmpty(cityName)
										&& !Tools.isEmpty(companyaddress)) {
									tv_setting_company_location
											.setText(cityName + "-"
													+ companyaddress);
								}

								// Stored unchecked, and saveInfo sends it as companyCityCode.
								city_code = ui.companyCityCode;
							} else {
								Toast.makeText(
										getApplicationContext(),
										"获取个人信息失败,请重试！",
										Toast.LENGTH_SHORT).show();
							}
						}

					}
				}, UriUtil.GetUserInfo, SetuserBean.class).execute(
				ul);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here; repeats from a held key go straight to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// With no intent extras, the back key is consumed and nothing happens.
			if (extras == null) {
				return true;
			}
			// When the application's constraintMessage is "1", the user is sent to the
			// login/register screen and the flag is reset to "0" so this happens only once.
			// Returning false reports the key as not handled; in every other case the superclass
			// decides.
			if (MyApplication.getInstance().constraintMessage.equals("1")) {
				Intent intent = new Intent(this,
						UserLoginRegistActivity.class);
				startActivity(intent);
				finish();
				MyApplication.getInstance().constraintMessage = "0";
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
