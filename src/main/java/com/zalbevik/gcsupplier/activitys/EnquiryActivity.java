/*
 * Shows two fragment pages in a swipeable pager under a two-tab header, and switches between them
 * either by swiping or by tapping a tab label. initView finds the views, builds the fragment list
 * and adapter, and attaches the page listener, which recolours the header for the selected
 * position. Each tab label gets a MyOnClickListener holding a fixed page index. The back and home
 * views share this activity's onClick: back only closes it, while both home views open
 * HomeActivity and then close it.
 */
package com.zalbevik.gcsupplier.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.fragment.EnquiryHistoryFragment;
import com.zalbevik.gcsupplier.fragment.EnquiryPriceFragement;
import com.zalbevik.gcsupplier.widget.IdleViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 询价页面（报价信息与浏览记录）
 */
public class EnquiryActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * 报价信息
	 */
	private TextView tv_enquriy_info;
	/**
	 * 浏览记录
	 */
	private TextView tv_visitor_record;
	/**
	 * 返回键
	 */
	private ImageView back;
	/**
	 * 跳转首页键
	 */
	private ImageView home;
	/**
	 * 跳转首页键（扩大点击区域）
	 */
	private FrameLayout fl_home;
	/**
	 * 切换的ViewPager
	 */
	private IdleViewPager mPager;
	/**
	 * ViewPager的数据源
	 */
	private List<Fragment> mFragmentsDatas;
	/**
	 * Serves pages straight from mFragmentsDatas, so the list order fixes each page's position.
	 */
	private FragmentPagerAdapter mAdapter;
	/**
	 * 顶部标签布局
	 */
	private LinearLayout ll_enquiry_top;
	/**
	 * 浏览记录布局
	 */
	private LinearLayout ll_visitor_record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enquiry);
		// Must follow setContentView, because initView looks its views up in that layout and would
		// get null before it.
		initView();
	}

	/**
	 * 控件初始化的方法
	 */
	private void initView() {
		tv_enquriy_info = (TextView) findViewById(R.id.tv_enquriy_info);
		tv_visitor_record = (TextView) findViewById(R.id.tv_visitor_record);
		back = (ImageView) findViewById(R.id.image_back_enquery_activity);
		home = (ImageView) findViewById(R.id.iv_msg_about_home);
		fl_home = (FrameLayout) findViewById(R.id.fl_home);
		ll_enquiry_top = (LinearLayout) findViewById(R.id.ll_enquiry_top);
		// Indexes 0 and 1 must match the order the fragments are added below, or a tab would open
		// the other page.
		tv_enquriy_info.setOnClickListener(new MyOnClickListener(0));
		tv_visitor_record.setOnClickListener(new MyOnClickListener(1));
		mPager = (IdleViewPager) findViewById(R.id.view_pager);
		ll_visitor_record = (LinearLayout) findViewById(R.id.ll_visitor_record);

		mFragmentsDatas = new ArrayList<Fragment>();
		EnquiryPriceFragement mFragement1 = new EnquiryPriceFragement();
		EnquiryHistoryFragment mFragment2 = new EnquiryHistoryFragment();
		// The price fragment becomes page 0 and the history fragment page 1.
		mFragmentsDatas.add(mFragement1);
		mFragmentsDatas.add(mFragment2);

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				// Always 2 here, since the list is filled once and never changed.
				return mFragmentsDatas.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				// Returns the same instance for a position each time rather than creating a new
				// fragment.
				return mFragmentsDatas.get(arg0);
			}
		};
		mPager.setAdapter(mAdapter);
		// 切换页面时更新顶部标签的背景和文字颜色
		mPager.setOnPageChangeListener(new IdleViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Only positions 0 and 1 exist, so any other value falls through unchanged.
				switch (position) {
					case 0:
						ll_enquiry_top.setBackgroundResource(R.drawable.navigation_left);
						tv_enquriy_info.setTextColor(getResources().getColor(R.color.white));
						tv_visitor_record.setTextColor(getResources().getColor(R.color.black));
						break;
					case 1:
						ll_enquiry_top.setBackgroundResource(R.drawable.navigation_right);
						tv_enquriy_info.setTextColor(getResources().getColor(R.color.black));
						tv_visitor_record.setTextColor(getResources().getColor(R.color.white));
						break;
					default:
						break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPx) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		setListener();
	}

	/**
	 * 给控件添加监听的方法
	 */
	private void setListener() {
		back.setOnClickListener(this);
		home.setOnClickListener(this);
		fl_home.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The enlarged touch area and the icon act the same, so either one opens the home
			// page.
			case R.id.fl_home:
				goToOther(HomeActivity.class);
				// Closes this page after starting home, so going back from home does not return
				// here.
				finish();
				break;
			case R.id.iv_msg_about_home:
				goToOther(HomeActivity.class);
				finish();
				break;
			case R.id.image_back_enquery_activity:
				finish();
				break;
		}
	}

	/**
	 * 跳转到其他页面
	 *
	 * @param clazz 目标页面
	 */
	private void goToOther(Class clazz) {
		// A plain intent with no extras or flags.
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
	}

	/**
	 * Only moves the pager; the header colours are changed by the page-change listener, not here.
	 */
	public class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}

	}
}
