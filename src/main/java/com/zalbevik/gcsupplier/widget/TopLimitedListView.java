/*
 * A ListView that registers itself as its own scroll listener to keep isTop true while the first
 * visible position is 0. onTouchEvent tracks the vertical movement between MOVE events and sets
 * isScroll when the finger moves down while the list is at the top; UP clears it. Every event is
 * still passed on to ListView. The OnScrollToTop listener is only stored and returned here.
 */
package com.zalbevik.gcsupplier.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class TopLimitedListView extends ListView implements AbsListView.OnScrollListener{
    /**
     * True while the first visible position is 0, even if that row is partly scrolled off.
     */
    boolean isTop =false;
    private int lastY;
    private boolean isScroll;
    private OnScrollToTop onScrollToTop;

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


    public OnScrollToTop getOnScrollToTop() {
        return onScrollToTop;
    }

    public void setOnScrollToTop(OnScrollToTop onScrollToTop) {
        this.onScrollToTop = onScrollToTop;
    }

    private void init() {
        // ListView holds a single scroll listener, so a later setOnScrollListener call from
        // outside replaces this one and stops isTop from updating.
        setOnScrollListener(this);
    }
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (getFirstVisiblePosition() == 0) {
            isTop = true;

        }
        else isTop=false;

    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // lastY is set only on MOVE, so the first move of a gesture is measured from the
                // last move of the previous gesture. A positive moveY means the finger moved down.
                int moveY = (int) (ev.getY() - lastY);
                lastY = (int) ev.getY();
                if (isTop && moveY > 0) {
                    isScroll = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isScroll) {
                    isScroll = false;
                }
                break;
        }

        // The event is always passed on, so normal list scrolling and item clicks are kept.
        return super.onTouchEvent(ev);
    }

    /**
     * Callback with moving(int) and scrollEnd() for code that holds it through getOnScrollToTop.
     */
    public interface OnScrollToTop {
        void moving(int moveY);
        void scrollEnd();
    }
}
