/*
 * Confirmation screen shown after a membership payment succeeds. The title-bar back icon, the
 * "return home" button and the system Back key all open HomeActivity and finish this screen, so
 * every way out leads to the home screen.
 */
package com.zalbevik.gcsupplier.activitys.member;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.base.TitleBarActivity;

/**
 * @ClassName: PaySuccessActivity
 * @Description: 支付成功
 */
public class PaySuccessActivity extends TitleBarActivity {

	private Button				back_button;		// 返回首页按钮

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_success);
		bindView();
		bindData();
		bindEvent();
	}
	
	@Override
	public void bindView()
	{
		super.bindView();
		back_button = (Button) findViewById(R.id.back_button);
	}
	
	@Override
	public void bindData()
	{
		super.bindData();
		tv_base_content.setText("支付成功");
	}
	
	@Override
	public void bindEvent()
	{
		iv_base_goback.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				goToOther(HomeActivity.class);
				PaySuccessActivity.this.finish();
			}
		});

		back_button.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				goToOther(HomeActivity.class);
				PaySuccessActivity.this.finish();
			}
		});
	}

	/**
	 * Overridden so the system Back key takes the same path as the two buttons instead of
	 * returning to whatever screen lies below in the stack.
	 */
	@Override
	public void onBackPressed()
	{
		goToOther(HomeActivity.class);
		finish();
	}
}
