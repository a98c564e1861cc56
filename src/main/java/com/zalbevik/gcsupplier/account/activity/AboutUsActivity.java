/*
 * Screen with two back controls that close it and two home controls that do the same routing. A
 * logged-in user goes to InviteFriendsActivity. Anyone else goes to UserLoginRegistActivity, after
 * flags on the shared MyApplication instance are set. Scroll-view touches are also passed to the
 * inherited gesture detector.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.InviteFriendsActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;

public class AboutUsActivity extends BaseActivity {
	private ImageView back;//返回键
	private FrameLayout fl_about_home;
	private ImageView aboutHome;//主页面
	private FrameLayout aboutBack;
	private ScrollView scrollView;
	
	@Override
	public void init() {
		setContentView(R.layout.about_us_activity);
		initView();
	}

	private void initView() {
		aboutBack = (FrameLayout) findViewById(R.id.iv_about_back);
		aboutHome=(ImageView) findViewById(R.id.iv_about_home);
		back = (ImageView) findViewById(R.id.about_back);
		fl_about_home =(FrameLayout) findViewById(R.id.fl_about_home);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
	}

	/**
	 * Uses the views looked up in initView, so init must run before this or every call here
	 * dereferences null.
	 */
	@Override
	public void setListener() {
		aboutBack.setOnClickListener(this);
		aboutHome.setOnClickListener(this);
		back.setOnClickListener(this);
		fl_about_home.setOnClickListener(this);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the event unconsumed, so the ScrollView still scrolls
				// while the detector also sees every touch.
				detector.onTouchEvent(event);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_about_back://触屏返回
			finish();
			break;
		// Unlike iv_about_back, this back control sets isOpen to "1" before finishing.
		case R.id.about_back://点击返回
			MyApplication.getInstance().isOpen="1";
			finish();
			break;
		// This branch and the iv_about_home branch do identical work, so a change to one must be
		// copied to the other.
		case R.id.fl_about_home:
			if(MyApplication.getInstance().isLogin){//已登录则转到邀请好友，否则转到登录-注册界面
				BuriedPointUtil.statisticUserBehavior(this, "4048", null);
				MyApplication.getInstance().checkStart="0";
				Intent intents = new Intent(getApplicationContext(),InviteFriendsActivity.class);
				startActivity(intents);
			}else{
				MyApplication.getInstance().aboutUs="1";
				MyApplication.getInstance().checks=0;
				MyApplication.getInstance().checkClick=1;
				Intent intent = new Intent(getApplicationContext(),UserLoginRegistActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_about_home:
			if(MyApplication.getInstance().isLogin){//已登录则转到邀请好友，否则转到登录-注册界面
				BuriedPointUtil.statisticUserBehavior(this, "4048", null);
				MyApplication.getInstance().checkStart="0";
				Intent intent = new Intent(getApplicationContext(),InviteFriendsActivity.class);
				startActivity(intent);
			}else{
				MyApplication.getInstance().aboutUs="1";
				MyApplication.getInstance().checks=0;
				MyApplication.getInstance().checkClick=1;
				Intent intent = new Intent(getApplicationContext(),UserLoginRegistActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		// Runs after every branch, including the ones that already called finish().
		super.onClick(v);
	}



}
