/*
 * Renders rows built from string maps and turns taps on them into either a purchase prompt or a
 * phone action popup. getView reads three keys per row: "image" holds a drawable id as decimal
 * text, "value" the shown text and "name" the row kind, with "tel" and "mobile" rows drawn in
 * orange. A caller passes a tapped row to goToPage. Without power, a value containing "*" leads to
 * login or to NoPowerDialog; with power, a phone row opens a bottom popup for calling, copying or
 * saving a contact. The popups anchor on listView and read projectRelatePerson and tv_title, so
 * those setters must run first, and the context must be an Activity.
 */
package com.zalbevik.gcsupplier.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.beans.AccessAreaAndPriceListBean;
import com.zalbevik.gcsupplier.beans.OnPaySusscessListener;
import com.zalbevik.gcsupplier.beans.ProjectRelatePerson;
import com.zalbevik.gcsupplier.dialog.NoPowerDialog;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.widget.BuyServiceView;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;

import java.util.HashMap;
import java.util.List;

public class IconNameListAdapter extends BaseAdapter{

	/**
	 * Banner that shows the copy confirmation for three seconds; it must be set through
	 * setTv_title before the copy action runs.
	 */
	private TextView tv_title;
	/**
	 * Anchor for every popup this adapter opens; showAtLocation needs it attached to a window, so
	 * setListView must be called first.
	 */
	private ListView listView;
	private List<HashMap<String, String>> iconNameList;
	private HashMap<String,String> contactMap;
	private Context mContext;
	/**
	 * Boxed flag that goToPage and goToPurchaseService unbox, so a null value throws there.
	 */
	private Boolean hasPower;
	private SelectPopupWindow menuWindow;		//弹出框
	private TextView tv_tel,tv_call_tel,tv_capy_tel,tv_save_tel,tv_cancel;
	private ProjectRelatePerson projectRelatePerson;
	/**
	 * Receives payment success from NoPowerDialog or the buy view through paySusscessCallBack; it
	 * may be null.
	 */
	private OnPaySusscessListener paySusscessListener;
	private String areaCode,areaName;

	public IconNameListAdapter(Context mContext, List<HashMap<String, String>> iconNameList,HashMap<String,String> contactMap,Boolean hasPower, 
			OnPaySusscessListener paySusscessListener) {
		this.mContext = mContext;
		this.iconNameList = iconNameList;
		this.contactMap=contactMap;
		this.hasPower=hasPower;
		this.paySusscessListener=paySusscessListener;
	}

	public List<HashMap<String, String>> getIconNameList() {
		return iconNameList;
	}

	public void setIconNameList(List<HashMap<String, String>> iconNameList) {
		this.iconNameList = iconNameList;
	}

	@Override
	public int getCount() {
		return iconNameList.size();
	}

	@Override
	public Object getItem(int position) {
		return iconNameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.icon_name_view, null);
		}
		HashMap<String,String> iconNameMap=iconNameList.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon_image);
		// Integer.parseInt throws NumberFormatException unless "image" holds a resource id written
		// as decimal digits.
		icon.setImageResource(Integer.parseInt(iconNameMap.get("image")));
		TextView icon_name = (TextView) convertView.findViewById(R.id.icon_name);
		// The color is reset to black first because a recycled row may still carry the orange of
		// an earlier phone row.
		icon_name.setTextColor(mContext.getResources().getColor(R.color.black));
		icon_name.setText(iconNameMap.get("value"));
		if("tel".equals(iconNameMap.get("name"))||"mobile".equals(iconNameMap.get("name"))){
			icon_name.setTextColor(Color.rgb(228, 76, 0));
		}
		View line_view= convertView.findViewById(R.id.line_view);
		// Only the last row hides its divider; with 5 rows that is position 4.
		if(position==iconNameList.size()-1){
			line_view.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Handles a tapped row map, returning early when the context is null or its Activity is
	 * finishing. Without power, only values containing "*" react, e.g. "138****1234". With power,
	 * only "mobile" and "tel" rows react; they open the menu for the stored projectRelatePerson
	 * and pass the row name. The branch taken dereferences value or name, so a map missing that
	 * key throws NullPointerException.
	 */
	public void goToPage(HashMap<String,String> map) {
		String name=map.get("name");
		String value=map.get("value");
		if (mContext==null||((Activity) mContext).isFinishing()) {
			return;
		}
		if(!hasPower){
			if(value.indexOf("*")>-1){
				goToPurchaseService();
			}
		}else{
			if(name.equals("mobile")||name.equals("tel")){
				showMenuDialog(projectRelatePerson,name);
			}
		}
	}


	//点电话，判断是否登录
	public void goToPurchaseService(){
		// A user who is not logged in is sent to UserLoginRegistActivity and no dialog opens; a
		// logged-in user without power gets the NoPowerDialog from getData.
		if (!isLogin()) {
			Intent intent = new Intent(mContext,UserLoginRegistActivity.class);
			mContext.startActivity(intent);
		} else{
			if(!hasPower){
				getData();
			}
		}
	}
	//如果未购买，提示购买
	public void getData(){

		// The dialog's success callback is forwarded to paySusscessCallBack, so the listener given
		// to the constructor hears of the payment; listView is handed to the dialog unchanged.
		NoPowerDialog mNoPowerDialog = new NoPowerDialog((Activity)mContext,listView,new OnPaySusscessListener() {
			@Override
			public void paySusscess() {
				paySusscessCallBack();
			}
		});
		mNoPowerDialog.show();
	}
	// 显示权限弹框
	private void showBuyView(AccessAreaAndPriceListBean accessAreaAndPriceListBean) {
		// Builds a BuyServiceView for the current areaCode and areaName. It copies the discount,
		// month background and activity text arrays from the bean before init, then shows the view
		// at the bottom of listView. Closing the view dismisses the popup, and payment success is
		// forwarded to paySusscessCallBack.
		final Activity activity = (Activity) mContext;
		final BuyServiceView buyServiceView = new BuyServiceView(activity, true,areaCode,areaName);
		buyServiceView.setDiscountArray(accessAreaAndPriceListBean.getDiscountArray());
		buyServiceView.setMonthBackgroundArray(accessAreaAndPriceListBean.getMonthBackgroundArray());
		buyServiceView.setActivityTextArray(accessAreaAndPriceListBean.getActivityTextArray());
		buyServiceView.init();
		final SelectPopupWindow buyWindow = new SelectPopupWindow(activity, buyServiceView.getView());
		buyWindow.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		buyServiceView.setCloseCloseListener(new BuyServiceView.OnCloseListener() {
			@Override
			public void close() {
				buyWindow.dismiss();
			}
		});
		buyServiceView.setPaySusscessListener(new OnPaySusscessListener() {

			@Override
			public void paySusscess() {
				paySusscessCallBack();
			}
		});
	}


	//回调支付权限接口
	public void paySusscessCallBack() {
		// The null check lets the adapter be built without a listener.
		if (paySusscessListener != null)
			paySusscessListener.paySusscess();
	}

	//点电话按钮后，弹出dialog
	public void showMenuDialog(ProjectRelatePerson projectRelatePerson,String phone){
		// phone carries the row kind, "mobile" or "tel", not a number, and it picks which field of
		// projectRelatePerson each action uses. Any other value leaves the number text unset and
		// gives the call intent no data.
		final String phoneNum=phone;
		final Activity activity=(Activity) mContext;
		//获取LayoutInflater对象
		LayoutInflater inflater = activity.getLayoutInflater();
		final View mView = inflater.inflate(R.layout.dialog_tel, null);
		// The window is kept in menuWindow so each button's listener can dismiss it.
		menuWindow = new SelectPopupWindow(activity, mView);

		//设置PopupWindow显示在ListView的位置，参数为：View parent, int gravity, int x, int y
		//其中View parent用于获取View的Token
		menuWindow.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		tv_tel=(TextView) mView.findViewById(R.id.tv_tel);
		if(phoneNum.equals("mobile")){
			tv_tel.setText(projectRelatePerson.getMobile());
		}else if(phoneNum.equals("tel")){
			tv_tel.setText(projectRelatePerson.getTel());
		}
		tv_call_tel=(TextView) mView.findViewById(R.id.tv_call_tel);
		tv_call_tel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
				// ACTION_CALL dials at once instead of opening the dialer, which on Android
				// requires the CALL_PHONE permission.
				Intent intent=new Intent();
				intent.setAction("android.intent.action.CALL");
				if(phoneNum.equals("mobile")){
					intent.setData(Uri.parse("tel:"+projectRelatePerson.getMobile()));
				}else if(phoneNum.equals("tel")){
					intent.setData(Uri.parse("tel:"+projectRelatePerson.getTel()));
				}
				activity.startActivity(intent);
			}
		});
		tv_cancel=(TextView) mView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		});
		tv_capy_tel=(TextView) mView.findViewById(R.id.tv_capy_tel);
		tv_capy_tel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BuriedPointUtil.statisticUserBehavior(activity,"4082", null);
				ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(
						Context.CLIPBOARD_SERVICE);
				if(phoneNum.equals("mobile")){
					clipboardManager.setText(projectRelatePerson.getMobile());
				}else if(phoneNum.equals("tel")){
					clipboardManager.setText(projectRelatePerson.getTel());
				}
				menuWindow.dismiss();
				// tv_title must have been set via setTv_title, otherwise this line throws
				// NullPointerException.
				tv_title.setText("复制成功");
				tv_title.setVisibility(View.VISIBLE);
				// The Handler is created on the click's thread, which is the main thread, so the
				// hide runs there after 3000 ms. A second copy within that time does not cancel
				// the first hide.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tv_title.setVisibility(View.GONE);
					}
				}, 3000);
			}
		});
		tv_save_tel=(TextView) mView.findViewById(R.id.tv_save_tel);
		tv_save_tel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BuriedPointUtil.statisticUserBehavior(activity,"4083", null);
				menuWindow.dismiss();
				// Opens the system insert-contact screen prefilled from projectRelatePerson; the
				// contact name gets the suffix "_跑项目".
				Intent it = new Intent(Intent.ACTION_INSERT,
						Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
				it.setType("vnd.android.cursor.dir/person");
				it.putExtra("company",projectRelatePerson.getCompanyname());
				it.putExtra("name", projectRelatePerson.getContacter() + "_跑项目");

				// Job title example: function type "A", branch "B" and position "C" give "AB-C".
				// With no branch the result is "AC". With no position it is only "A", even when a
				// branch exists.
				if(!TextUtils.isEmpty(projectRelatePerson.getBranch())&&!TextUtils.isEmpty(projectRelatePerson.getChineseposition())){
					it.putExtra("job_title", projectRelatePerson.getFunctiontypename()+projectRelatePerson.getBranch()+"-"+projectRelatePerson.getChineseposition());
				}else if(!TextUtils.isEmpty(projectRelatePerson.getChineseposition())){
					it.putExtra("job_title", projectRelatePerson.getFunctiontypename()+projectRelatePerson.getChineseposition());
				}else{
					it.putExtra("job_title", projectRelatePerson.getFunctiontypename());
				}

				// The placeholder values "未透露" and "不可用" are left out of the contact; the same
				// check guards the second phone, the email and the address.
				if ("未透露".equals(projectRelatePerson.getMobile())||
						"不可用".equals(projectRelatePerson.getMobile()))
				{

				}else{
					it.putExtra("phone", projectRelatePerson.getMobile());
				}
				if ("未透露".equals(projectRelatePerson.getTel())||
						"不可用".equals(projectRelatePerson.getTel()))
				{

				}else{
					it.putExtra("secondary_phone", projectRelatePerson.getTel());
				}
				if("未透露".equals(projectRelatePerson.getPersionmail())||
						"不可用".equals(projectRelatePerson.getPersionmail())){

				}else{
					it.putExtra("email", projectRelatePerson.getPersionmail());
				}
				if("不可用".equals(projectRelatePerson.getAddress())||
						"未透露".equals(projectRelatePerson.getAddress())){

				}else{
					it.putExtra("postal", projectRelatePerson.getAddress());							//getAddress
				}
				// The project name comes from the hosting activity's launch intent; when that
				// extra is absent, the notes extra holds null.
				String projectName=activity.getIntent().getStringExtra("projectName");
				it.putExtra("notes",projectName);		

				activity.startActivity(it);

			}
		});
		//点击弹框内容区域以上时关闭弹框
		mView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the top of ll_content closes the menu. Returning true consumes
				// every touch on the root view, so touches there go no further.
				int height = mView.findViewById(R.id.ll_content).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						menuWindow.dismiss();
					}
				}
				return true;
			}
		});
	}

	private Boolean isLogin() {
		// Reads the login flag from the application singleton.
		return MyApplication.getInstance().isLogin;
	}
	public Boolean getHasPower() {
		return hasPower;
	}

	public void setHasPower(Boolean hasPower) {
		this.hasPower = hasPower;
	}

	public ListView getListView() {
		return listView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public ProjectRelatePerson getProjectRelatePerson() {
		return projectRelatePerson;
	}

	public void setProjectRelatePerson(ProjectRelatePerson projectRelatePerson) {
		this.projectRelatePerson = projectRelatePerson;
	}

	public TextView getTv_title() {
		return tv_title;
	}

	public void setTv_title(TextView tv_title) {
		this.tv_title = tv_title;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

}
