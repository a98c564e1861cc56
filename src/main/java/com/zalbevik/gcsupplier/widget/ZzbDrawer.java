/*
 * A vertically draggable RelativeLayout that moves itself by rewriting its own top margin in the
 * parent layout. A press counts only when it lands inside the handle image's hit rectangle; the
 * handle then shows the pressed drawable. Each move shifts the top by the finger's change in y. On
 * release the handle gets the normal drawable back, and the top snaps to a position set by
 * fractions of the screen height. The snap depends on whether the gesture was a plain tap and on
 * the sign of the last drag step. imageView1 must be assigned before any touch arrives, and the
 * parent must be a RelativeLayout.
 */
package com.zalbevik.gcsupplier.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalbevik.gcsupplier.R;

/**
 * 拖动页面
 */
public class ZzbDrawer extends RelativeLayout {
    /**
     * Display size in pixels, read once in setupView; mScreenHeigh sets every snap threshold used
     * on release.
     */
    private int mScreenWidth = 0;
    private int mScreenHeigh = 0;
    /**
     * Finger y at the previous handled event, in this view's coordinates; it is reset on down and
     * after each applied move, so mDelY is a per-event step rather than a total.
     */
    private int mLastDownY = 0;
    private int mCurryY = 0;
    private int mMostRecentY = 0;
    private int mDelY = 0;
    private final Rect mFrame = new Rect();
    public ImageView imageView1;
    public int mTracking = 0;// 1为按下时点中了把手
    /**
     * Points at this layout, so mySetTop moves the drawer itself rather than a child.
     */
    ZzbDrawer self = null;
    public Drawable drawable, drawable2;
    public int up;// 最近一次拖动的位移，负值为向上
    private Context mContext;

    public ZzbDrawer(Context context) {
        super(context);
        mContext = context;
        setupView();
    }

    public ZzbDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setupView();
    }

    @SuppressLint("NewApi")
    private void setupView() {
        self = this;
        WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenHeigh = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
        // Fully transparent background (alpha 0).
        setBackgroundColor(Color.argb(0, 0, 0, 0));
        drawable = mContext.getResources()
                .getDrawable(
                        R.drawable.slidingdrawer_tray_handle_pressed);
        drawable2 = mContext.getResources()
                .getDrawable(
                        R.drawable.slidingdrawer_tray_handle_normal);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retval = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = (int) event.getY();
                // 判断是不是在一个范围内点中了
                final int x = (int) event.getX();
                final int y = (int) event.getY();
                final Rect frame = mFrame;
                final View handle = imageView1;
                // getHitRect reports the handle's bounds in this view's coordinates, the same
                // space as the event's x and y, so the contains test is a direct comparison.
                handle.getHitRect(frame);
                mTracking = 0;
                // Returning false on down means the rest of the gesture is not delivered to this
                // view, so no drag can start away from the handle.
                if (!frame.contains(x, y)) {
                    Log.d("z2", "不再范围内");
                    return retval;
                }
                Log.d("z2", "点中");
                imageView1.setBackgroundDrawable(drawable);
                mTracking = 1;
                retval = true;
                break;
            case MotionEvent.ACTION_MOVE:
                mCurryY = (int) event.getY();
                // Moves apply only while the top is non-negative; otherwise the event is declined
                // and the position stays unchanged.
                if (getTop() >= 0)// margin
                {
                    mDelY = mCurryY - mLastDownY;
                    int test = getScrollY() + mDelY;// margin
                    mySetTop(getTop() + mDelY);
                    retval = true;
                    // 为最终手指抬起时判断方向而做准备
                    up = mDelY;
                    // Any applied move clears tracking, so only a tap with no applied move reaches
                    // the tracking branch on release.
                    mTracking = 0;
                    Log.d("zzb", "mDelY = " + mDelY);
                    mLastDownY = mCurryY;
                } else {
                    return retval;
                }
                break;
            case MotionEvent.ACTION_UP:
                imageView1.setBackgroundDrawable(drawable2);
                retval = true;

                // Tap snapping with screen height 1920: top 1200 snaps to 960, top 500 snaps to
                // the handle's measured height, and top 1500, or exactly 960, snaps to 1890.
                if (mTracking == 1) {
                    if (getTop() > mScreenHeigh / 2
                            && getTop() < mScreenHeigh * 3 / 4) {
                        mySetTop(mScreenHeigh / 2);
                    } else if (getTop() < mScreenHeigh / 2) {
                        mySetTop(imageView1.getMeasuredHeight());
                    } else {
                        mySetTop(mScreenHeigh - 30);
                    }
                } else {
                    // For an upward last step, the lower quarter snaps to the screen height minus
                    // the handle height. A top exactly at half, exactly at three quarters, or at
                    // or past the screen height matches no branch and stays put.
                    if (up < 0) {
                        if (getTop() > mScreenHeigh / 2
                                && getTop() < mScreenHeigh * 3 / 4) {
                            mySetTop(mScreenHeigh / 2);
                        } else if (getTop() < mScreenHeigh / 2) {

                            mySetTop(imageView1.getMeasuredHeight());
                        } else if (getTop() > mScreenHeigh * 3 / 4
                                && getTop() < mScreenHeigh) {

                            mySetTop(mScreenHeigh - imageView1.getMeasuredHeight());
                        }
                    } else {
                        // For a downward drag, a top less than half height snaps to half height,
                        // and one past half height within the screen snaps to the bottom.
                        if (getTop() < mScreenHeigh / 2) {
                            mySetTop(mScreenHeigh / 2);
                        } else if (getTop() > mScreenHeigh / 2
                                && getTop() <= mScreenHeigh * 3 / 4) {
                            mySetTop(mScreenHeigh - imageView1.getMeasuredHeight());
                        } else if (getTop() > mScreenHeigh * 3 / 4
                                && getTop() < mScreenHeigh) {
                            mySetTop(mScreenHeigh - imageView1.getMeasuredHeight());
                        }
                    }
                }
                break;
        }
        // Actions not handled in the switch, such as cancel, also end here and are reported as
        // consumed without moving anything.
        return true;
    }

    /**
     * 设置图标移动
     */
    public void setViewMargin(View v, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // The cast requires the view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;
        lp.rightMargin = rightMargin;
        lp.bottomMargin = bottomMargin;
        // Setting the params again triggers a new layout pass, so the changed margins take effect.
        v.setLayoutParams(lp);
    }

    /**
     * 图标移动
     */
    public void mySetTop(int top) {
        // Only the top margin positions the drawer; the other three margins are forced to zero on
        // every call.
        setViewMargin(self, 0, top, 0, 0);
    }
}
