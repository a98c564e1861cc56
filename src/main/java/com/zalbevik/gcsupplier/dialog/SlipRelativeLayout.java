/*
 * A RelativeLayout that detects a rightward swipe across its area and reports a completed one
 * through OnFlingListener. onInterceptTouchEvent records the down point and takes over the gesture
 * once the finger has moved more than 10 px right and more sideways than vertically. onTouchEvent
 * then feeds a VelocityTracker and, on up or cancel, decides whether the swipe counts. mStartX and
 * mStartY are shared by both methods, and isToRightEnable switches all of this off.
 */
package com.zalbevik.gcsupplier.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class SlipRelativeLayout extends RelativeLayout {
    private boolean isToRight;
    private float mStartX;
    private float mStartY;
    private VelocityTracker mTracker;
    private Context mCtx;

    public SlipRelativeLayout(Context context) {
        super(context);
        mCtx = context;
    }

    public SlipRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
    }

    public SlipRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCtx = context;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, the switch is skipped, so the start point is not updated and the method
        // returns false for every event.
        if(isToRightEnable)
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isToRight = false;
                mStartX = ev.getX();
                mStartY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float distanceX = ev.getX() - mStartX;
                float distanceY = ev.getY() - mStartY;
                // Example: a move from x=100 to x=115 while y changes by 4 gives distanceX 15 > 10
                // and 15 > 4, so the rest of this gesture is intercepted.
                if (distanceX > 10 && Math.abs(distanceX) > Math.abs(distanceY)) {
                    isToRight = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isToRight = false;
                break;
        }
        return isToRightEnable && isToRight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN reaches here only when no child consumed it; returning false while
                // disabled means this view receives no later events of the gesture, and when
                // enabled an existing tracker is cleared and reused.
                if(isToRightEnable){
                    mStartX = event.getX();
                    mStartY = event.getY();
                    if (mTracker == null) {
                        mTracker = VelocityTracker.obtain();
                    } else {
                        mTracker.clear();
                    }
                    mTracker.addMovement(event);
                }else{
                    return false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(isToRightEnable){
                    // The tracker can be null here because an intercepted gesture enters this
                    // method at a MOVE without passing through DOWN.
                    if (mTracker == null) {
                        mTracker = VelocityTracker.obtain();
                    }
                    mTracker.addMovement(event);
                    // Units of 1000 give velocity in pixels per second; the UP event is never
                    // added, so getXVelocity below reads the value computed at the last MOVE.
                    mTracker.computeCurrentVelocity(1000);
                }else{
                    return false;
                }

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(isToRightEnable){
                    float dx = event.getX() - mStartX;
                    float dy = event.getY() - mStartY;
                    // All conditions must hold: rightward velocity, horizontal travel over a third
                    // of the screen width, and more than twice the vertical travel. Example: on a
                    // 1080 px wide screen the threshold is 360, so dx 400 with dy 150 passes (400
                    // > 300), while dx 400 with dy 250 fails (400 < 500).
                    if (mTracker != null && mTracker.getXVelocity() > 0 &&
                            dx > getScreenWidth(mCtx)/3 && Math.abs(dx) > Math.abs(dy) * 2 && mOnFlingListener != null) {
                        mOnFlingListener.onFlingFinished();
                    }

                    if (mTracker != null){
                    try {
                        // The tracker goes back to the platform pool and the field is cleared
                        // either way, so the next gesture obtains a fresh one.
                        mTracker.recycle();
                        mTracker = null;
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                        mTracker = null;
                    }
                }else{
                    return false;
                }
                break;
        }
        // Returning true consumes every event that reaches here while enabled, including actions
        // not listed in the switch.
        return true;
    }

    private OnFlingListener mOnFlingListener;

    public void setOnFlingListener(OnFlingListener onFlingListener) {
        mOnFlingListener = onFlingListener;
    }

    public interface OnFlingListener {
        public void onFlingFinished();
    }
    /**
     * 侧滑开启或关闭
     */
    private boolean isToRightEnable = true;

    public boolean isToRightEnable() {
        return isToRightEnable;
    }

    public void setToRightEnable(boolean toRightEnable) {
        isToRightEnable = toRightEnable;
    }

    /**
     * Reads the default display's pixel width through WindowManager on each call, which here means
     * at every up or cancel.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(localDisplayMetrics);
        int screenHeight = localDisplayMetrics.heightPixels;
        // 获取屏幕的宽
        int width = localDisplayMetrics.widthPixels;
        return width;
    }


}
