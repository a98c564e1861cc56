/*
 * Lets the user pick a province and city from a sectioned list with a letter index. init reads the
 * optional extras reqWhere, city and companyaddress, then fills the list from a
 * PinnedSectionListViewAdapter. When a city is chosen, changedSelectLocation saves it to shared
 * preferences unless the one-shot getIsClickMe flag is set. It then closes, or, when reqWhere is
 * given, forwards to ModifyCompanyAddressActivity first. Back presses and the back buttons go
 * through goBack, which reopens AccountPerfectInfoActivity for the "perfectInfo" caller.
 */
package com.zalbevik.gcsupplier.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.AccountPerfectInfoActivity;
import com.zalbevik.gcsupplier.account.activity.ModifyCompanyAddressActivity;
import com.zalbevik.gcsupplier.adapter.PinnedSectionListViewAdapter;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.interfaces.SelectLocationListener;
import com.zalbevik.gcsupplier.provincesample.PinnedSectionListView;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.widget.MyLetterListView;

/**
 * 地址切换页面
 */
public class LocationSelectActivity extends BaseActivity implements
		MyLetterListView.OnTouchingLetterChangedListener,ExpandableListView.OnChildClickListener, SelectLocationListener{
	private TextView tv_current;
	private ImageView selectcity_back, selectcity_home;
	private FrameLayout fl_selectcity_goback,fl_selectcity_right;
	private BaseShareference baseShare;
	private static final int LOCATION_CODE = 104;
	/**
	 * Names the calling screen; null means no caller context, so a selection only updates
	 * preferences.
	 */
	private String reqWhere=null;
	private String cityName=null;
	private String companyaddress=null;

	private PinnedSectionListView mCityLit;
	private PinnedSectionListViewAdapter adapter;

	@Override
	public void init() {
		Intent intent = getIntent();
		// The quote screen opens this page without extras: then the city is only kept.
		Bundle bundleW = intent.getExtras() == null ? new Bundle() : intent.getExtras();
		reqWhere=bundleW.getString("reqWhere");
		cityName=bundleW.getString("city");
		companyaddress=bundleW.getString("companyaddress");
		baseShare = new BaseShareference(this);
		setContentView(R.layout.select_location_city);
		tv_current = (TextView) findViewById(R.id.tv_current);
		selectcity_back = (ImageView) findViewById(R.id.iv_selectcity_goback);
		fl_selectcity_goback = (FrameLayout) findViewById(R.id.fl_selectcity_goback);
		selectcity_home = (ImageView) findViewById(R.id.iv_selectcity_right);
		fl_selectcity_right = (FrameLayout) findViewById(R.id.fl_selectcity_right);
		mCityLit = (PinnedSectionListView) findViewById(R.id.city_list);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Passes the screen width in pixels and null as the second argument.
		adapter = new PinnedSectionListViewAdapter(this, null, screenWidth, true);
		mCityLit.setAdapter(adapter);
		
		//字母索引点击事件
		MyLetterListView letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		letterListView.setVisibility(View.VISIBLE);
		// Letter touches go to the inner LetterListViewListener, not to this activity's own
		// onTouchingLetterChanged.
		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		

	}

	@Override
	public void setListener() {
		selectcity_back.setOnClickListener(this);
		selectcity_home.setOnClickListener(this);
		fl_selectcity_goback.setOnClickListener(this);
		fl_selectcity_right.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The frame and the image of each header button share one action, so either tap works.
		case R.id.fl_selectcity_goback:
			goBack();
			break;
		case R.id.iv_selectcity_goback:
			goBack();
			break;
		case R.id.fl_selectcity_right:
			Intent fl_intent = new Intent(this, HomeActivity.class);
			startActivity(fl_intent);
			break;
		case R.id.iv_selectcity_right:
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		super.onClick(v);
	}
	@Override
	public void changedSelectLocation(String province, String city) {
		// The flag is cleared on first use, so only the next selection skips saving.
		if(baseShare.getIsClickMe()){
			//如果为我的,不修改数据
			baseShare.isClickMe(false);
		}else{
			//存储选中的城市信息到SharedPreference
			baseShare.setDefultCityID(province);
			baseShare.setQuotedCity(city);
		}
		if (reqWhere == null) {
			this.finish();
			return;
		}
		//跳转，传递city
		Bundle bundle = new Bundle();
		// The chosen province travels under "code", alongside the city and the caller's reqWhere.
		bundle.putString("city", city);
		bundle.putString("code", province);
		bundle.putString("reqWhere", reqWhere);
		goToOtherForResult(LOCATION_CODE, ModifyCompanyAddressActivity.class,bundle);
		// This page closes right after starting the next one, so it does not wait for a result.
		this.finish();
	}
	
	@Override
	public void onBackPressed() {
		goBack();

	}
	private void goBack(){
		// Only "perfectInfo" does more than finish: it reopens the profile screen with the values
		// this page was given.
		if("accountSettingInfo".equals(reqWhere)){
			finish();
		}else if("perfectInfo".equals(reqWhere)){
			Bundle bundle = new Bundle();
			// The code comes from the application-wide city_code, not from this page's extras.
			bundle.putString("code", MyApplication.getInstance().city_code);
			bundle.putString("city", cityName);
			bundle.putString("companyaddress", companyaddress);
			goToOther(AccountPerfectInfoActivity.class,bundle);
			finish();
		}else if("exclusive_query_address".equals(reqWhere)){
			finish();
		}else{
			finish();
		}
	}

	/**
	 * 点击进入点击事件
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		return false;
	}
	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// Jumps to one row before the section start, e.g. a section starting at 12 selects row
			// 11; an unknown letter returns -1 and scrolls to the top.
			int position = adapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				mCityLit.setSelection(position-1);
			}else if (position == -1){
				mCityLit.setSelection(0);
			}
		}

	}

	@Override
	public void onTouchingLetterChanged(String s) {
		
		
	}
	
}
