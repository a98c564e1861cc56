/*
 * Shows a centred popup that offers ways to keep using the app: buying membership, inviting
 * friends, calling a hotline, or filling in personal and company details. show() sizes the popup
 * from the user state held by MyApplication, then loadView() binds the layout and wires every
 * listener; when the profile is incomplete and the app-level userType is 3, it also calls
 * getInfo() to prefill the form from the server. The fields sex, cityName, city_code and
 * companyaddress are shared by the prefill, the click handlers, the static city callback and
 * saveInfo(), which validates the form and posts it. The activity window is dimmed while a popup
 * is up and restored to full opacity when the main popup closes.
 */
package com.zalbevik.gcsupplier.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.InviteFriendsActivity;
import com.zalbevik.gcsupplier.activitys.LocationSelectActivity;
import com.zalbevik.gcsupplier.activitys.member.MemberOpenActivity;
import com.zalbevik.gcsupplier.base.CommonListener;
import com.zalbevik.gcsupplier.beans.HandleConstant;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.OnPaySusscessListener;
import com.zalbevik.gcsupplier.beans.SetuserBean;
import com.zalbevik.gcsupplier.beans.UserInfo;
import com.zalbevik.gcsupplier.beans.UserLogin;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.DensityUtil;
import com.zalbevik.gcsupplier.util.Tools;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;

/**
 * 用户信息完善
 */
public class NoPowerDialog implements OnClickListener {
	/*填写用户信息*/
	private EditText et_perfect_input_name;
	private EditText et_perfect_input_position;
	private EditText et_perfect_input_companyname;
	private EditText et_perfect_input_manage_range;
	private RelativeLayout rl_manage_range;
	private RelativeLayout rl_company_location;
	private TextView tv_setting_company_location;
	private TextView tv_perfect_go;
	private PopupWindow window;
	private TextView tv_tel,tv_call_tel,tv_save_tel,tv_capy_tel,tv_cancel;
	/**
	 * Set only by the city callback or by the prefill, and sent by saveInfo() without any check,
	 * so it may still be null at submit time.
	 */
	private String city_code;//选择的城市编码
	private TextView mobile;//客服热线
	private TextView tv_man, tv_woman;
	private TextView rightLineName;//姓名
	private TextView leftLineName;//姓名
	private TextView topLineName;//姓名
	private TextView borrowLineName;//姓名

	private TextView rightLinePosition;//公司职务
	private TextView leftLinePosition;//公司职务
	private TextView topLinePosition;//公司职务
	private TextView borrowLinePosition;//公司职务

	private TextView rightLineCompany;//公司名
	private TextView leftLineCompany;//公司名
	private TextView topLineCompany;//公司名
	private TextView borrowLineCompany;//公司名

	private TextView rightLineRange;//经营范围
	private TextView leftLineRange;//经营范围
	private TextView topLineRange;//经营范围
	private TextView borrowLineRange;//经营范围
	//领取特权：购买会员；分享好友
	private TextView buy_member;
	private TextView invitation_friends;

	/**
	 * 1 marks the man option and 0 the woman option; the default of 0 means the woman option is
	 * highlighted until a prefill or a tap changes it.
	 */
	private int sex=0;
	/**
	 * Static, so code outside this class can reach it without a reference to the dialog; each
	 * loadView() replaces it, so only the most recently built dialog receives city updates.
	 */
	public static CommonListener citySelectListener;//选择城市刷新监听
	/**
	 * Empty strings by default so the location screen is always given non-null extras; the prefill
	 * may replace them with server values.
	 */
	private String cityName="";
	private String companyaddress="";

	private View view;
	private Activity activity;
	/**
	 * Used only as the parent for the bottom hotline menu, not for the main popup.
	 */
	private View anchor;//菜单从底部弹出的锚点
	/**
	 * Notified only after the server confirms a successful save; may be null.
	 */
	private OnPaySusscessListener paySusscessListener;

	/**
	 * Only stores references; nothing is inflated until show() is called.
	 */
	public NoPowerDialog(Activity activity,View anchor,OnPaySusscessListener paySusscessListener) {
		this.activity = activity;
		this.anchor = anchor;
		this.paySusscessListener = paySusscessListener;

	}

	public void show() {
		// Width is fixed at 280dp; the height starts at 500dp, which leaves room for the full
		// form.
		int width = DensityUtil.dip2px(activity,280);
		int height = DensityUtil.dip2px(activity,500);
		// The form is shown only for an incomplete profile when the app-level userType is 3, the
		// same rule loadView() uses, so the height shrinks to 200dp whenever the form will be
		// hidden.
		if(MyApplication.getInstance().getUser_2().completeState==1 || MyApplication.getInstance().userType!=3){//不显示信息填写区域，降低高度
			height = DensityUtil.dip2px(activity,200);
		}
		// Checked after the rule above, so it wins: a user_2 userType of "2" always gets 170dp,
		// for example even with an incomplete profile. This string userType is separate from the
		// int userType on MyApplication.
		if(MyApplication.getInstance().getUser_2().userType.equals("2")){
			height = DensityUtil.dip2px(activity,170);
		}

		// Inflated with a null parent, so the popup size comes only from the width and height
		// passed to PopupWindow.
		view = activity.getLayoutInflater().inflate(R.layout.ac_account_perfect_info, null);
		loadView();
		view.setBackgroundColor(activity.getResources().getColor(R.color.itemnormal));
		// Dims before showing; the dismiss listener below sets the alpha back to 1 so the activity
		// does not stay dimmed.
		backgroundAlpha(activity,0.5f);
		// Focusable so the EditTexts can take keyboard input; with the background drawable set
		// next, back presses and outside taps close the popup.
		window = new PopupWindow(view,width,height,true);
		window.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.view_fillet));
		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(activity,1f);

			}
		});
		window.showAtLocation(view, Gravity.CENTER, 0, 0);

	}

	/**
	 * Must run after show() has inflated view. It hides the form area under the same conditions
	 * that shrink the height in show(), then binds views and attaches every listener.
	 */
	private void loadView(){
		((RelativeLayout)view.findViewById(R.id.rl_account_regist_title)).setVisibility(View.GONE);
		// Both hiding branches hide the same three views; the form stays visible only for an
		// incomplete profile with app-level userType 3, and only that case triggers the server
		// prefill.
		if(MyApplication.getInstance().getUser_2().completeState!=1){//用户信息未完善
			if(MyApplication.getInstance().userType==3){
				getInfo();
			}else{//不满足条件时不请求接口，直接隐藏信息填写区域
				((LinearLayout)view.findViewById(R.id.perfect_userInfo)).setVisibility(View.GONE);//隐藏，太高
				((TextView)view.findViewById(R.id.textView4)).setVisibility(View.GONE);
				view.findViewById(R.id.view).setVisibility(View.GONE);
			}
		}else{
			((LinearLayout)view.findViewById(R.id.perfect_userInfo)).setVisibility(View.GONE);//隐藏
			((TextView)view.findViewById(R.id.textView4)).setVisibility(View.GONE);
			view.findViewById(R.id.view).setVisibility(View.GONE);
		}
		tv_perfect_go = (TextView)view.findViewById(R.id.tv_perfect_go);
		// The text set here replaces whatever the layout defines for the submit button.
		tv_perfect_go.setText("提交资料继续试用");
		et_perfect_input_name = (EditText)view.findViewById(R.id.et_perfect_input_name);
		tv_man = (TextView)view.findViewById(R.id.tv_man);
		mobile = (TextView)view.findViewById(R.id.textView_moblie);//客服热线
		tv_woman  = (TextView)view.findViewById(R.id.tv_woman);
		et_perfect_input_position = (EditText)view.findViewById(R.id.et_perfect_input_position);
		et_perfect_input_companyname = (EditText)view.findViewById(R.id.et_perfect_input_companyname);
		et_perfect_input_manage_range = (EditText)view.findViewById(R.id.et_perfect_input_manage_range);
		rl_manage_range = (RelativeLayout)view.findViewById(R.id.rl_manage_range);
		rl_company_location = (RelativeLayout)view.findViewById(R.id.rl_company_location);
		tv_setting_company_location = (TextView)view.findViewById(R.id.tv_setting_company_location);
		tv_perfect_go = (TextView)view.findViewById(R.id.tv_perfect_go);
		rightLineName = (TextView)view.findViewById(R.id.right_name_line);//下划线获取焦点变色
		leftLineName = (TextView)view.findViewById(R.id.left_name_line);//下划线获取焦点变色
		topLineName = (TextView)view.findViewById(R.id.top_name_line);//下划线获取焦点变色
		borrowLineName = (TextView)view.findViewById(R.id.borrow_name_line);//下划线获取焦点变色

		buy_member = (TextView)view.findViewById(R.id.buy_member);//购买会员
		// Hides both the button and its caption, matching the 170dp height chosen in show() for
		// this user type.
		if(MyApplication.getInstance().getUser_2().userType.equals("2")){//供应商不显示购买会员
			buy_member.setVisibility(View.GONE);
			((TextView)view.findViewById(R.id.buy_member_text)).setVisibility(View.GONE);
		}
		invitation_friends = (TextView)view.findViewById(R.id.invitation_friends);//分享好友

		rightLinePosition = (TextView)view.findViewById(R.id.right_position_line);//下划线获取焦点变色
		leftLinePosition = (TextView)view.findViewById(R.id.left_position_line);//下划线获取焦点变色
		topLinePosition = (TextView)view.findViewById(R.id.top_position_line);//下划线获取焦点变色
		borrowLinePosition = (TextView)view.findViewById(R.id.borrow_position_line);//下划线获取焦点变色

		rightLineCompany = (TextView)view.findViewById(R.id.right_company_line);//下划线获取焦点变色
		leftLineCompany = (TextView)view.findViewById(R.id.left_company_line);//下划线获取焦点变色
		topLineCompany = (TextView)view.findViewById(R.id.top_company_line);//下划线获取焦点变色
		borrowLineCompany = (TextView)view.findViewById(R.id.borrow_company_line);//下划线获取焦点变色

		rightLineRange = (TextView)view.findViewById(R.id.right_range_line);//下划线获取焦点变色
		leftLineRange = (TextView)view.findViewById(R.id.left_range_line);//下划线获取焦点变色
		topLineRange = (TextView)view.findViewById(R.id.top_range_line);//下划线获取焦点变色
		borrowLineRange = (TextView)view.findViewById(R.id.borrow_range_line);//下划线获取焦点变色

		//当前男性被选中
		if(sex==1){
			tv_woman.setBackgroundResource(R.drawable.bg_textview_normal);
			tv_man.setBackgroundResource(R.color.perfect_textview_sex_color);

		}else{
			tv_man.setBackgroundResource(R.drawable.bg_textview_normal);
			tv_woman.setBackgroundResource(R.color.perfect_textview_sex_color);
		}


		//购买会员
		buy_member.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-out users are sent to the login screen instead; in both branches this
				// popup stays open underneath.
				if(MyApplication.getInstance().isLogin){//跳购买会员
					BuriedPointUtil.statisticUserBehavior(activity,"4134",null,"权限枯竭","开通服务");//埋点
					Intent intent=new Intent(activity,MemberOpenActivity.class);
					activity.startActivity(intent);
				}else{
					Intent intent=new Intent(activity,UserLoginRegistActivity.class);
					activity.startActivity(intent);
				}
			}
		});

		//分享好友
		invitation_friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().isLogin){//跳分享界面
					// Global flags set before launching the invite screen; this class never reads
					// them.
					MyApplication.getInstance().checkStart = "0";
					MyApplication.getInstance().loadPhoto = "1";
					Intent intent=new Intent(activity,InviteFriendsActivity.class);
					activity.startActivity(intent);
				}else{
					Intent intent=new Intent(activity,UserLoginRegistActivity.class);
					activity.startActivity(intent);
				}
			}
		});

		//客服热线
		mobile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first runs the main dismiss listener, which restores alpha; when the
				// hotline menu closes, its own listener dims again and re-shows this popup.
				window.dismiss();
				showMenuDialog(mobile.getText().toString());
			}
		});



		//填写公司地址
		rl_company_location.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current city and address so the location screen can start from them,
				// and "reqWhere" identifies this dialog as the caller. The pick comes back through
				// citySelectListener, since the activity is started without a result request.
				Bundle bundle = new Bundle();
				bundle.putString("reqWhere", "noPowerDialog");
				bundle.putString("city",cityName);
				bundle.putString("companyaddress",companyaddress);
				goToOther(LocationSelectActivity.class,bundle);
			}
		});

		// Each sex option updates both the highlight and the sex field together, keeping the
		// submitted value equal to the one shown.
		tv_man.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_woman.setBackgroundResource(R.drawable.bg_textview_normal);
				tv_man.setBackgroundResource(R.color.perfect_textview_sex_color);
				sex=1;

			}
		});
		tv_woman.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_man.setBackgroundResource(R.drawable.bg_textview_normal);
				tv_woman.setBackgroundResource(R.color.perfect_textview_sex_color);
				sex=0;
			}
		});
		tv_perfect_go.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveInfo();
			}
		});


		// Each of the four inputs recolours its own four border lines: the first colour while
		// focused, the grey one after focus leaves.
		et_perfect_input_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					rightLineName.setBackgroundColor(Color.parseColor("#2773b6"));
					leftLineName.setBackgroundColor(Color.parseColor("#2773b6"));
					topLineName.setBackgroundColor(Color.parseColor("#2773b6"));
					borrowLineName.setBackgroundColor(Color.parseColor("#2773b6"));
				}else {
					rightLineName.setBackgroundColor(Color.parseColor("#b5b5b5"));
					leftLineName.setBackgroundColor(Color.parseColor("#b5b5b5"));
					topLineName.setBackgroundColor(Color.parseColor("#b5b5b5"));
					borrowLineName.setBackgroundColor(Color.parseColor("#b5b5b5"));
				}
			}
		});
		et_perfect_input_position.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					rightLinePosition.setBackgroundColor(Color.parseColor("#2773b6"));
					leftLinePosition.setBackgroundColor(Color.parseColor("#2773b6"));
					topLinePosition.setBackgroundColor(Color.parseColor("#2773b6"));
					borrowLinePosition.setBackgroundColor(Color.parseColor("#2773b6"));
				}else {
					rightLinePosition.setBackgroundColor(Color.parseColor("#b5b5b5"));
					leftLinePosition.setBackgroundColor(Color.parseColor("#b5b5b5"));
					topLinePosition.setBackgroundColor(Color.parseColor("#b5b5b5"));
					borrowLinePosition.setBackgroundColor(Color.parseColor("#b5b5b5"));
				}
			}
		});
		et_perfect_input_companyname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					rightLineCompany.setBackgroundColor(Color.parseColor("#2773b6"));
					leftLineCompany.setBackgroundColor(Color.parseColor("#2773b6"));
					topLineCompany.setBackgroundColor(Color.parseColor("#2773b6"));
					borrowLineCompany.setBackgroundColor(Color.parseColor("#2773b6"));
				}else {
					rightLineCompany.setBackgroundColor(Color.parseColor("#b5b5b5"));
					leftLineCompany.setBackgroundColor(Color.parseColor("#b5b5b5"));
					topLineCompany.setBackgroundColor(Color.parseColor("#b5b5b5"));
					borrowLineCompany.setBackgroundColor(Color.parseColor("#b5b5b5"));
				}
			}
		});
		et_perfect_input_manage_range.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					rightLineRange.setBackgroundColor(Color.parseColor("#2773b6"));
					leftLineRange.setBackgroundColor(Color.parseColor("#2773b6"));
					topLineRange.setBackgroundColor(Color.parseColor("#2773b6"));
					borrowLineRange.setBackgroundColor(Color.parseColor("#2773b6"));
				}else {
					rightLineRange.setBackgroundColor(Color.parseColor("#b5b5b5"));
					leftLineRange.setBackgroundColor(Color.parseColor("#b5b5b5"));
					topLineRange.setBackgroundColor(Color.parseColor("#b5b5b5"));
					borrowLineRange.setBackgroundColor(Color.parseColor("#b5b5b5"));
				}
			}
		});



		//城市监听
		citySelectListener = new CommonListener() {
			@Override
			public void contentChange() {
				String areaCode = HandleConstant.getCode();
				String city = HandleConstant.getCity();
				String company_address = HandleConstant.getCompanyaddress();
				if(null != city){
					cityName = city;
					city_code = areaCode;
					companyaddress = company_address;
					// The label joins city and address with a dash, e.g. city "A" and address "B"
					// display as "A-B".
					tv_setting_company_location.setText(city+"-"+company_address);
				}
			}
		};

	}

	/**
	 * 客服热线
	 * 弹出popuwindow
	 */

	public void showMenuDialog(final String phone) {

		// 实例化SelectPopupWindow
		final View mView = activity.getLayoutInflater().inflate(R.layout.dialog_tel, null);
		final SelectPopupWindow menuWindow = new SelectPopupWindow(activity, mView);
		menuWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				// Needed because closing the main popup reset the alpha to 1.
				backgroundAlpha(activity,0.5f);//重新显示对话框时背景变暗
				window.showAtLocation(view, Gravity.CENTER, 0, 0);


			}
		});
		tv_tel = (TextView)mView.findViewById(R.id.tv_tel);
		tv_tel.setText(phone);
		tv_call_tel = (TextView)mView.findViewById(R.id.tv_call_tel);
		tv_call_tel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				menuWindow.dismiss();
				Intent intent=new Intent();
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// requires the CALL_PHONE permission; without it startActivity throws a
				// SecurityException.
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:"+phone));
				activity.startActivity(intent);
			}
		});
		tv_cancel = (TextView)mView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		});

		tv_capy_tel = (TextView)mView.findViewById(R.id.tv_capy_tel);
		tv_capy_tel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BuriedPointUtil.statisticUserBehavior(activity, "4082", null);//复制埋点
				// The older android.text ClipboardManager; setText copies the number as plain
				// text.
				ClipboardManager copy = (ClipboardManager) activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				copy.setText(phone);

				menuWindow.dismiss();
				Toast.makeText(activity.getApplicationContext(), "复制成功", Toast.LENGTH_SHORT).show();
			}
		});

		tv_save_tel = (TextView)mView.findViewById(R.id.tv_save_tel);
		tv_save_tel.setVisibility(View.GONE);
		mView.findViewById(R.id.view1).setVisibility(View.GONE);

		// 点击内容区域上方时关闭窗口
		mView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A release above the top edge of ll_content closes the menu: with that top at
				// 600px, a release at y=450 dismisses and one at y=700 does not. Returning true
				// consumes every touch on the root view.
				int height = mView.findViewById(R.id.ll_content).getTop();
				int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_UP ){
					if (y < height) {
						menuWindow.dismiss();
					}
				}
				return true;
			}
		});

		// 显示窗口
		menuWindow.showAtLocation(anchor,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}



	/**
	 * Posts the access token to the GetUserInfo endpoint with the result mapped to SetuserBean;
	 * callbacks with action 0 are ignored, and a failed or rejected request only shows a toast.
	 */
	private void getInfo(){
		UserLogin ul = new UserLogin();
		ul.accessToken = MyApplication.getInstance().access_token;
		new BaseCommonAsyncTask(activity, new OnCommonPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, JsonResult result) {
				if(action!=0){
					if(result!=null &&"true".equals(result.success)){
						SetuserBean ui = (SetuserBean)result.data;
						et_perfect_input_name.setText(ui.userTruename);
						et_perfect_input_position.setText(ui.userPlace);
						et_perfect_input_companyname.setText(ui.companyName);
						et_perfect_input_manage_range.setText(ui.businessScope);
						// Any value other than 1 is treated as 0.
						if(1==ui.userSex){
							sex=1;
							tv_woman.setBackgroundResource(R.drawable.bg_textview_normal);
							tv_man.setBackgroundResource(R.color.perfect_textview_sex_color);
						}else{
							sex=0;
							tv_man.setBackgroundResource(R.drawable.bg_textview_normal);
							tv_woman.setBackgroundResource(R.color.perfect_textview_sex_color);
						}
						cityName = ui.companyCityName;
						companyaddress = ui.companyAddress;
						// The label changes only when both parts are non-empty, yet cityName and
						// companyaddress still take the server values, which may be null and then
						// fail the check in saveInfo().
						if(!Tools.isEmpty(cityName) && !Tools.isEmpty(companyaddress))
							tv_setting_company_location.setText(cityName+"-"+companyaddress);
						city_code = ui.companyCityCode;
					}else{
						Toast.makeText(activity.getApplicationContext(), "获取个人信息失败,请重试！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, UriUtil.GetUserInfo, SetuserBean.class).execute(ul);  //332 获取用户信息
	}


	/**
	 * Changes the whole activity window: 0.5 dims it behind the popup and 1 restores it.
	 * FLAG_DIM_BEHIND is added on every call and never cleared here.
	 */
	private void backgroundAlpha(Activity context,float bgAlpha)
	{
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);

	}




	/**
	 * Required by the implemented interface; every view in this dialog uses its own anonymous
	 * listener instead, so this is never the target of a click.
	 */
	@Override
	public void onClick(View v) {

	}
	@SuppressWarnings("rawtypes")
	public void goToOther(Class clazz, Bundle bundle) {
		// Starts the target activity with the bundle's extras; the popup itself is left open.
		Intent intent = new Intent(activity, clazz);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	/**
	 * 保存修改的信息
	 */
	private void saveInfo() {
		// Copies the inputs and the shared city fields into a new UserInfo, so values picked
		// through the location screen or loaded by the prefill are submitted even if the user
		// never touched them.
		UserInfo ui = new UserInfo();
		ui.accessToken = MyApplication.getInstance().access_token;
		ui.userTruename = et_perfect_input_name.getText().toString();
		// The current sex value, as loaded or as tapped, is sent, matching the highlighted choice.
		ui.userSex = sex;
		ui.userPlace = et_perfect_input_position.getText().toString();
		ui.companyName = et_perfect_input_companyname.getText().toString();
		ui.companyCityCode = city_code;
		ui.companyCityName = cityName;
		ui.companyAddress = companyaddress;

		ui.businessScope = et_perfect_input_manage_range.getText().toString();
		// ui.userSex is only ever the 0/1 sex field here, so the userSex<0 test never
		// rejects; city code and city name are not checked, only the address.
		if(TextUtils.isEmpty(ui.userTruename) || ui.userSex<0 || TextUtils.isEmpty(ui.userPlace)  || TextUtils.isEmpty(ui.companyName)  || TextUtils.isEmpty(ui.companyAddress) || TextUtils.isEmpty(ui.businessScope)){
			Toast.makeText(activity.getApplicationContext(), "亲，请完善一下您的个人信息", Toast.LENGTH_SHORT).show();
			return;
		}
		// The endpoint is given as the bare code 361 rather than a UriUtil constant, and the reply
		// is parsed as UserInfo.
		new BaseCommonAsyncTask(activity,new OnCommonPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, JsonResult result) {
				// A null result or null data does nothing: no toast appears and the popup stays
				// open.
				if(result!=null && result.data!=null){
					UserInfo data = (UserInfo)result.data;
					if("true".equals(result.success)){
						Toast.makeText(activity.getApplicationContext(), "更新个人信息成功！", Toast.LENGTH_SHORT).show();
						// Dismissing restores the activity's alpha through the dismiss listener
						// before the listener is notified.
						window.dismiss();
						if (paySusscessListener !=null) {//用户信息完善
							paySusscessListener.paySusscess();
						}
						// Marking the profile complete makes the next show() use the shorter
						// height and hide the form.
						MyApplication.getInstance().getUser_2().completeState=1;//用户信息完善

					}else{
						Toast.makeText(activity.getApplicationContext(), "更新失败,请重试！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, 361, UserInfo.class).execute(ui);   // 361  完善用户信息


	}




}
