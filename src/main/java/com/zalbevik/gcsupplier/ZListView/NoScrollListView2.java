package com.zalbevik.gcsupplier.ZListView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ListView that shows every row without scrolling by itself; the same view as
 * ListViewInScrollView, under the name the account page uses.
 */
public class NoScrollListView2 extends ListViewInScrollView {

	/**
	 * Adds nothing; every constructor passes straight through, so measuring follows
	 * ListViewInScrollView.
	 */
	public NoScrollListView2(Context context) {
		super(context);
	}

	public NoScrollListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollListView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
