package com.zalbevik.gcsupplier.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.dialog.MyProgressBar;
import com.zalbevik.gcsupplier.fragment.RightMenuFragment;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Base activity with a right-side sliding menu; subclasses supply init and setListener, run once
 * in onCreate.
 */
public abstract class BaseSlidingActivity extends SlidingFragmentActivity implements View.OnClickListener{

	// 侧滑菜单
	private SlidingMenu sm;
	private RelativeLayout middle;

	private RightMenuFragment rightMenuFragment;
	public MyProgressBar mProgressBar;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The menu is built before init so subclasses can use the sliding menu and
		// getSlidmuneFragment there.
		initMunu();
		init();
		setListener();
		// Created after init and setListener, so mProgressBar is still null while those two run.
		mProgressBar=new MyProgressBar(this);
	}
	
	
	private void initMunu(){
		setBehindContentView(R.layout.menu);
		sm = getSlidingMenu();
		// RIGHT mode together with setMenu puts the menu content in R.layout.right_menu.
		sm.setMode(SlidingMenu.RIGHT);
		// 设置菜单宽度
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);

		// Full-screen swipe opens the menu by default; setTouchModeAbove(false) turns swiping off.
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		
		// 设置滑动阴影的渐进度
		sm.setFadeEnabled(true);
		// 设置右侧菜单
		sm.setMenu(R.layout.right_menu);

		// 以下是右侧的菜单栏
		rightMenuFragment = new RightMenuFragment();
		// The fragment goes into right_menu_frame, so that id must exist in R.layout.right_menu.
		getSupportFragmentManager().beginTransaction().replace(R.id.right_menu_frame, rightMenuFragment).commit();
	}
	
	public RightMenuFragment getSlidmuneFragment(){
		return this.rightMenuFragment;
	}
	
	/**
	 * 是否可以打开菜单
	 * @param flag true 可以打开
	 */
	public void setTouchModeAbove(boolean flag){
		if (flag) {
			sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		}else{
			sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		}
	}
	
	public abstract void setListener();
	public abstract void init();
	
	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * 实现activity之间的跳转
	 * @param class1
	 */
	public void goToOther(Class class1){
		Intent intent = new Intent(this, class1);
		startActivity(intent);
	}
	/**
	 * 带参数的跳转
	 * @param class1
	 * @param bundle
	 */
	public void goToOther(Class class1, Bundle bundle){
		Intent intent = new Intent(this, class1);
		// bundle must not be null here.
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
