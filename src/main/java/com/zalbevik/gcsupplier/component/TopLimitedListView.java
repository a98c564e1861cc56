/*
 * Extends ListView to watch its own scrolling and record whether the first visible item is
 * position 0 (isTop). When a downward drag happens while at the top, it sets isScroll, which
 * ACTION_UP clears. Touch events are always handed on to ListView, so normal scrolling is not
 * changed.
 */
package com.zalbevik.gcsupplier.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class TopLimitedListView extends ListView implements
		AbsListView.OnScrollListener {

	private int lastY;
	private boolean isScroll;

	public interface OnScrollToTop {
		public void moving(int move);

		public void scrollEnd();
	}

	private OnScrollToTop onScrollToTop;

	public OnScrollToTop getOnScrollToTop() {
		return onScrollToTop;
	}

	public void setOnScrollToTop(OnScrollToTop onScrollToTop) {
		this.onScrollToTop = onScrollToTop;
	}

	public TopLimitedListView(Context context) {
		super(context);
		init();
	}

	public TopLimitedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TopLimitedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This counts as the top even when item 0 is only partly visible.
		if (getFirstVisiblePosition() == 0) { // Listview第0项索引位置即滑动到顶部
			isTop = true;
		} else {
			isTop = false;
		}
	}
	
	boolean isTop = false;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int currentY = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			if (isScroll) {
				isScroll = false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// lastY is updated only on moves, so a gesture's first delta is measured from the
			// previous gesture's last Y.
			int moveY = currentY - lastY;
			lastY = currentY;
			if (isTop && moveY > 0) { // 向下拖动
				isScroll = true;
			}
			break;
		}
		// The event is always passed on, so scrolling and clicks still work.
		return super.onTouchEvent(ev);
	}
}
