package com.zalbevik.gcsupplier.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The enquiry screen's pager; its callers use it as a ViewPager.
 */
public class IdleViewPager extends ViewPager {

	/**
	 * Adds no behaviour; both constructors pass straight through to ViewPager.
	 */
	public IdleViewPager(Context context) {
		super(context);
	}

	public IdleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
