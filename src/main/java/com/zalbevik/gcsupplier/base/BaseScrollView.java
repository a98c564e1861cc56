/*
 * Scroll view that calls a callback's loadNextData when the bottom edge of its last child is
 * reached, at most once every two seconds.
 */
package com.zalbevik.gcsupplier.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class BaseScrollView extends ScrollView {

	public BaseScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public BaseScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseScrollView(Context context) {
		super(context, null);
	}

	/**
	 * 上次滚动时间
	 */
	protected long lastrollTime = 0;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// d is the last child's bottom minus the viewport's bottom, which is height plus scroll
		// offset. For example, a bottom of 1500 with height 500 and scrollY 1000 gives 0, the end
		// of the content.
		View view = getChildAt(getChildCount() - 1);
		int d = view.getBottom();
		d -= (getHeight() + getScrollY());
		if (d == 0) {
			// A second hit within 2000 ms of the last call is ignored, and lastrollTime changes
			// only when a call goes through.
			if (System.currentTimeMillis() - lastrollTime > 2000) {
				lastrollTime = System.currentTimeMillis();
				onScrollChangedCallback.loadNextData();
			}
		} else {
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}

	private OnScrollChangedCallback onScrollChangedCallback;

	public OnScrollChangedCallback getOnScrollChangedCallback() {
		return onScrollChangedCallback;
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
		this.onScrollChangedCallback = onScrollChangedCallback;
	}

	public interface OnScrollChangedCallback {
		public void loadNextData();
	}
}
