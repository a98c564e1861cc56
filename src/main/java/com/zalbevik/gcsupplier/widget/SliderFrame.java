package com.zalbevik.gcsupplier.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

/**
 * Two-child panel: child 0 sits above the bottom edge and child 1 starts just below it, so
 * scrolling the frame upward reveals child 1.
 */
public class SliderFrame extends ViewGroup {

    private Scroller mScroller;

    Context mContext;
    private View topView;
    private View bottomView;
    private int topHeight;
    private int bottomHeight;
    private int mMostRecentY;
    private int showHeight;
    private int mScreenHeight;
    private int initShowPostion;
    private Context myContext;
    private int scrollerPostion;

    public SliderFrame(Context context) {
        super(context);
    }
    public SliderFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public SliderFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets up the scroller and the screen-derived heights; the other two
        // leave showHeight at 0, which changes every snap rule below.
        mScroller = new Scroller(context);
        myContext = context;
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;
        int diff = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, context.getResources().getDisplayMetrics());
        //起始位置
        initShowPostion = mScreenHeight * 5 /28;
        // Four fifths of the screen height, e.g. 1920 px gives 1536; the half stop is then 768.
        showHeight = mScreenHeight - mScreenHeight * 1 /5;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        topView = getChildAt(0);
        // The layout height (MATCH_PARENT, WRAP_CONTENT or pixels) becomes a spec against this
        // frame's height, and topHeight is the height the child measured to.
        topView.measure(widthMeasureSpec, getChildMeasureSpec(heightMeasureSpec, 0, topView.getLayoutParams().height));
        topHeight = topView.getMeasuredHeight();
        bottomView = getChildAt(1);
        bottomHeight = bottomView.getLayoutParams().height;
        bottomView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        topView = getChildAt(0);
        // Child 0 is placed against the screen bottom rather than this view's bottom, so the frame
        // assumes it fills the screen height.
        topView.layout(l, mScreenHeight-topHeight-125, r, mScreenHeight);
        bottomView = getChildAt(1);
        // Child 1 begins 100 px above the screen bottom, leaving that strip visible at scroll 0.
        bottomView.layout(0, mScreenHeight-100, r, mScreenHeight*2-topHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN://按下
                mMostRecentY = (int)event.getY();
                break;
            case MotionEvent.ACTION_UP:
                y = getScrollY();
                // Release snaps to the half stop when the scroll is over 20 and up to half of
                // showHeight, to the full stop when it is over half and up to full, so a panel
                // resting at either stop stays there, and back to 0 otherwise.
                if(y <= showHeight/2 && y > 20){
                    scrollTo(0, showHeight/2);
                }else if(y > showHeight/2 && y <= showHeight){
                    scrollTo(0, showHeight);
                }else scrollTo(0,0);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int)event.getY();
                int delta = mMostRecentY - moveY;
                scrollerPostion = delta;
                int dragTo = getScrollY() + delta;
                // The nested ifs below run only while dragTo is under screen height minus 200, so
                // the first inner branch can never be taken and drags beyond that point are
                // ignored.
                if(dragTo < mScreenHeight-200)
                if(dragTo>=mScreenHeight-100)
                    scrollTo(0, mScreenHeight-100);
                else if(dragTo <= 20)
                    scrollTo(0,20);
                else
                    scrollBy(0, delta);
                // The reference point moves every event, so delta is the step since the last MOVE,
                // not since DOWN.
                mMostRecentY = moveY;
                break;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                mMostRecentY = (int)ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int)ev.getY();
                int deltaY=mMostRecentY-moveY;
                // Moves over 5 px from the press are claimed by this frame; smaller ones stay with
                // the children, and exactly 5 falls through to the default.
                if (Math.abs(deltaY)>5) {
                    return true;
                }else if(Math.abs(deltaY)<5){
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    private int currentPostion = 0;
    public void isClick(){
        // Cycles closed to half to full and back to half, starting from the real scroll so a drag
        // in between is taken into account.
        currentPostion = getScrollY();
        if(currentPostion <= 20){
            scrollTo(0, showHeight/2);
            currentPostion = showHeight/2;
        }else if(currentPostion == showHeight/2){
            scrollTo(0, showHeight);
            currentPostion = showHeight;
        }else if(currentPostion == showHeight){
            scrollTo(0, showHeight/2);
            currentPostion = showHeight/2;
        }
    }

    public int dip2px(Context context, float dipValue){
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. 38 dp at density 2.75 gives 105.
        return (int) (dipValue*scale +0.5f);
    }

}
