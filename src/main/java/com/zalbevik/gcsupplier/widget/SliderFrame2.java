/*
 * Stacks two children vertically: child 0 sits flush against the frame's bottom edge and child 1
 * starts just below the frame, outside its bounds. The screen height read in the constructor sets
 * showHeight, four fifths of the screen. When the height spec is not EXACTLY, the measured height
 * is the sum of the children's heights and vertical margins, adjusted by the public scrollY field.
 * Every child must carry MarginLayoutParams, which generateLayoutParams supplies for children
 * inflated from XML.
 */
package com.zalbevik.gcsupplier.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

public class SliderFrame2 extends ViewGroup {
    private int mScreenHeight;
    private int mScreenWidth;
    private int initShowPostion;
    private int showHeight;
    private int mMostRecentY;
    private int moveY;
    private int rawY;
    private int deltaY;
    private Scroller mScroller;
    private boolean isMove;
    public SliderFrame2(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;
        mScreenWidth = outMetrics.widthPixels;
        int diff = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38, context.getResources().getDisplayMetrics());
        //起始位置
        initShowPostion = mScreenHeight * 5 /28;
        // For example, on a 1920 px screen this is 1920 - 384 = 1536, so the halfway value used in
        // onMeasure is 768.
        showHeight = mScreenHeight - mScreenHeight * 1 /5;
        mScroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        //调用measureChildren()先测量子视图
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        int cheight = 0;
        int cCount = getChildCount();//获取子视图个数
        for (int i=0; i<cCount;i++){
            View childView = getChildAt(i);//获取索引为i的子视图
            int childHeight = childView.getMeasuredHeight();//获取子视图的高
            //获取子视图的布局参数
            MarginLayoutParams cParams = (MarginLayoutParams)childView.getLayoutParams();
            //累加第i个子视图占据的布局空间
            cheight += childHeight + cParams.topMargin + cParams.bottomMargin;
        }
        // With showHeight 1536: a scrollY of 500 adds 768 to the sum, and a scrollY of 1000
        // replaces the sum with the screen height. A scrollY of 20 or less, or of 1536 or more,
        // leaves the sum as it is.
        if(scrollY <showHeight /2 && scrollY > 20){
            cheight += showHeight/2;
        }else if(scrollY >= showHeight/2 && scrollY < showHeight){
            cheight =mScreenHeight;
        }

        // An EXACTLY spec always wins. AT_MOST and UNSPECIFIED both take cheight, even when it is
        // larger than the AT_MOST size. The width is always the spec size.
        setMeasuredDimension(widthSpecSize, heightSpecMode != MeasureSpec.EXACTLY ? cheight : heightSpecSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //子视图布局
        int cCount = getChildCount();
        int cHeight = 0;
        int cWidth = 0;
        int cr = 0,cb = 0;
        //遍历子视图
        for (int i=0; i< cCount; i++){
            View childView = getChildAt(i);
            cWidth = childView.getMeasuredWidth();
            cHeight = childView.getMeasuredHeight();
            MarginLayoutParams cParams = (MarginLayoutParams)childView.getLayoutParams();
            int cl = 0,ct = 0;
            //根据子视图的index确定其位置
            if(i==0){
                cl = cParams.leftMargin;
                ct = getHeight() - cHeight - cParams.bottomMargin;
            }else if (i==1){
                cl = cParams.leftMargin;
                ct = getHeight();
            }
            //确定子视图的边界
            cr = cl+ cWidth;//childView的右边界
            cb = ct + cHeight;//childView的下边界
            //给子视图进行布局
            childView.layout(cl,ct,cr,cb);
        }
    }
    private int currentPostion = 0;
    public void isClick(){

    }
    /**
     * Only onMeasure reads this field in the code shown, so a new value takes effect on the next
     * measure pass.
     */
    public int scrollY=0;

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Called when children are inflated from XML, so their layout_margin attributes are kept
        // and the casts in onMeasure and onLayout succeed.
        return new MarginLayoutParams(getContext(),attrs);
    }
}
