/*
 * Shows the agreement layout under a fixed title, setting the layout before super.onCreate runs;
 * onResume only defers to the base class.
 */
package com.zalbevik.gcsupplier.activity.member;

import android.os.Bundle;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.component.NavigationActivity;

public class AgreementActivity extends NavigationActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ac_agree_agreement);
		super.onCreate(savedInstanceState);
		setTitle("跑项目协议");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
