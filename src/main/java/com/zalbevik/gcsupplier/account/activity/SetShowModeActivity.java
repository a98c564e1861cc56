/*
 * Lets the user switch between location mode and subscribe mode by tapping one of two rows. Each
 * row shows its own check image, hides the other one and sets isChoosed. The back frame and icon
 * both close the screen, and the home frame and icon both bring HomeActivity to the top.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;

public class SetShowModeActivity extends BaseActivity {


	private FrameLayout fl_subscribe_goback;
	private FrameLayout fl_subscribe_home;
	private ImageView iv_subscribe_goback;
	private ImageView iv_subscribe_home;
	private RelativeLayout rl_location_mode;
	private RelativeLayout rl_subscribe_mode;
	private ImageView iv_location_choose;
	private ImageView iv_subscribe_choose;
	/**
	 * true means location mode and false means subscribe mode; it starts as location mode before
	 * any tap.
	 */
	private boolean isChoosed = true;

	@Override
	public void init() {
		setContentView(R.layout.ac_set_subscribe_mode);
		initView();
	}

	public void initView() {
		fl_subscribe_goback = (FrameLayout) findViewById(R.id.fl_subscribe_goback);
		fl_subscribe_home = (FrameLayout) findViewById(R.id.fl_subscribe_home);
		iv_subscribe_goback = (ImageView) findViewById(R.id.iv_subscribe_goback);
		iv_subscribe_home = (ImageView) findViewById(R.id.iv_subscribe_home);
		rl_location_mode = (RelativeLayout) findViewById(R.id.rl_location_mode);
		rl_subscribe_mode = (RelativeLayout) findViewById(R.id.rl_subscribe_mode);
		iv_location_choose = (ImageView) findViewById(R.id.iv_location_choose);
		iv_subscribe_choose = (ImageView) findViewById(R.id.iv_subscribe_choose);
	}

	@Override
	public void setListener() {
		// The frames and icons use this activity as their listener and are handled in onClick; the
		// two mode rows use their own listeners.
		fl_subscribe_goback.setOnClickListener(this);
		fl_subscribe_home.setOnClickListener(this);
		iv_subscribe_goback.setOnClickListener(this);
		iv_subscribe_home.setOnClickListener(this);
		rl_location_mode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Location mode shows its check and removes the subscribe check from the layout
				// with GONE.
				isChoosed = true;
				iv_location_choose.setVisibility(View.VISIBLE);
				iv_subscribe_choose.setVisibility(View.GONE);
			}
		});
		rl_subscribe_mode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The reverse of the location row: the subscribe check shows and the location
				// check is removed.
				isChoosed = false;
				iv_location_choose.setVisibility(View.GONE);
				iv_subscribe_choose.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each frame and its icon map to the same action, so a tap on either one works.
		switch (v.getId()) {
		case R.id.fl_subscribe_goback:
			finish();
			break;
		case R.id.iv_subscribe_goback:
			finish();
			break;
		case R.id.fl_subscribe_home:
			goToOtherForTop(HomeActivity.class);
			break;
		case R.id.iv_subscribe_home:
			goToOtherForTop(HomeActivity.class);
			break;
		default:
			break;
		}
		// The superclass click handling runs after the switch, even when finish() was just called.
		super.onClick(v);
	}

}
