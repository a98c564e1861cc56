/*
 * Hosts a vertical panel whose top margin inside this FrameLayout sets how far down it rests, with
 * a handle row carrying an arrow image at the panel's top. A press that starts on the handle drags
 * the panel through slide(). On release, tapAnimate or movingAnimate picks a stop: 0, about 13/20
 * of the usable height, or the maximum margin. startSlideAnimator then animates the margin to that
 * stop. The isSliding flag rejects new presses and animation requests while an animation runs, and
 * changeDirector updates the arrow at the two end stops. The constructors require an Activity
 * context because initView casts it.
 */
package com.zalbevik.gcsupplier.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalbevik.gcsupplier.R;

public class SliderLayout extends FrameLayout {
    private static final String TAG = "SliderLayout";
    //手势执行的时间
    private static final int DURATION = 800;
    //手势完成的阀值距离
    private static final int THRESHOLD = 50;
    private boolean isSliding;//是否正在滑动
    /**
     * Set false when the top margin is exactly 0 and true when it is exactly the maximum; between
     * the two it keeps its last value. The animate methods use it to choose the direction.
     */
    public boolean isUp;//是否是向上箭头，例如下拉的时候是向上箭头
    private float lastY;//最后一次的Y坐标
    private float actionDownY = 0;//按下时的Y坐标
    private boolean isDown = false;//标示是否按下
    private boolean isTap;//是否是点击
    private Context context;
    /**
     * Screen height minus 70 dp; every stop is derived from it.
     */
    int height;

    private ImageView handleView;//Handle View
    private LinearLayout slideableLayout;//可滑动的内容区域
    private RelativeLayout handleLayout;//handleLayout
    private FrameLayout.LayoutParams slideableLayoutParams;

    /**
     * 齿轮数量
     */
    private int gearsNumber = 2;//齿轮数量

    /**
     * 移动距离
     */
    private int moveY;

    /**
     * 当前slideableLayout的top margin
     */
    private int currentTopMargin;
    private boolean isClose;

    public SliderLayout(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initView();
    }

    private void initView() {
        DisplayMetrics dm =  new DisplayMetrics();
        ((Activity)context).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1920 px screen at density 3 loses 210 px for 70 dp, giving a height of
        // 1710.
        height=dm.heightPixels-dip2px(70, context.getResources().getDisplayMetrics().density);
        //可滑动的视图
        slideableLayout = new LinearLayout(getContext());
        slideableLayout.setOrientation(LinearLayout.VERTICAL);
        // This one params object is kept and changed in place by slide and by the animator, then
        // set on the panel again to move it.
        slideableLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

        addView(slideableLayout, slideableLayoutParams);
        isSliding = false;
        isUp = true;

        handleLayout = new RelativeLayout(getContext());
        handleLayout.setGravity(Gravity.CENTER);
        handleLayout.setBackgroundResource(R.drawable.handle_layout_background);
        // Added as the panel's first child, so the handle row stays at the panel's top and content
        // from setContentView stacks below it.
        slideableLayout.addView(handleLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        //默认向下滑动的箭头图片
        handleView = new ImageView(getContext());
        // The padding widens the image's bounds, and with them the touch target from
        // getHandleViewRect.
        handleView.setPadding(80,40,80,40);
        handleView.setImageResource(R.drawable.common_dragbar_fg_down);
         RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setHandleView(handleView, params);


        // The panel starts at the middle stop; with height 1710, the int expression 1710*13/20 is
        // 1111, and adding 0.5f before the cast still gives 1111.
        currentTopMargin = (int)(height * 13/ 20+0.5f);
        slideableLayoutParams.setMargins(0, (int)(height * 13/ 20+0.5f), 0,0);
    }
    public int dip2px(float dipValue,float scale){
        return (int)(dipValue * scale + 0.5f);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * 设置HandleView
     * @param v  handle view
     * @param params handle view params
     */
    public void setHandleView(ImageView v, RelativeLayout.LayoutParams params){
        // Earlier handle views are not removed from the row; the field now points to v, so the hit
        // rect and arrow changes follow the new view.
        handleLayout.addView(v, params);
        handleView = v;
    }

    public void setContentView(View v,LinearLayout.LayoutParams params){
        // Content goes under the handle row in the panel's vertical stack.
        slideableLayout.addView(v, params);
    }

    public int getGearsNumber(){
        return gearsNumber;
    }

    /**
     * 设置齿轮个数
     * @param gearsNumber gears you want
     */
    public void setGearsNumber(int gearsNumber) {
        this.gearsNumber = gearsNumber;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recomputed on every event because the handle moves with the panel; it is in this
        // layout's coordinates, like getX and getY.
        Rect rect = getHandleViewRect();
        int actionX = (int)event.getX();
        int actionY = (int)event.getY();

        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "ACTION_DOWN");
                // A press off the handle, or during an animation, falls through to return false,
                // so this layout receives no further events of that gesture.
                if(rect.contains(actionX,actionY)&&!isSliding){
                    //保存初始按下的Y位置值
                    actionDownY = event.getRawY();
                    lastY = event.getRawY();
                    isTap = true;
                    isDown = true;
                    handleView.setSelected(true);
                    // Updates the arrow on press to match the current margin.
                    changeDirector();
                    return  true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(isDown) {
                    //计算移动的Y值
                    moveY = (int) (event.getRawY() - lastY);
                    //进行滑动
                    slide(moveY);
                    //更新最后一次的Y位置值
                    lastY = event.getRawY();

                    // Once the finger strays 50 px or more from the press, isTap stays false for
                    // the rest of the gesture; a drag 60 px down and back to 10 px is still a
                    // drag.
                    if(isTap)
                        isTap = Math.abs(lastY - actionDownY) < THRESHOLD ? true : false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "ACTION_UP");
                if(isDown){
                    if(isTap){
                        Log.i(TAG, "tap");
                        tapAnimate(false);
                    }else{
                        Log.i(TAG, "moving");
                        movingAnimate(false);
                    }
                    handleView.setSelected(false);
                    isDown = false;
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 改变箭头的方向
     */
    private void changeDirector(){
        // Only exact end-stop margins change isUp; the arrow image is then set from isUp either
        // way.
        int topMargin = slideableLayoutParams.topMargin;
        //判断更换图标
        if (topMargin == 0) {
            isUp = false;
        }else if (topMargin == getMaxTopmargin()) {
            isUp = true;
        }

        if(isUp){
            handleView.setImageResource(R.drawable.common_dragbar_fg_up);
        }else{
            handleView.setImageResource(R.drawable.common_dragbar_fg_down);
        }
    }

    /**
     * 判断是否滑动到齿轮的位置
     * @return true/false
     */
    private boolean isGearPosition(){
        int topMargin = slideableLayoutParams.topMargin;
        int height = this.height;
        int unit = height / gearsNumber;
        // With height 1710 and 2 gears the unit is 855, so margins 0, 855 and 1710 count as gear
        // positions.
        return topMargin % unit == 0;
    }

    /**
     * 计算Handle View相对于本布局的位置
     * @return Handle View 的矩形Rect
     */
    private Rect getHandleViewRect(){
        Rect rect;
        if(handleView != null) {
            int left = handleView.getLeft();
            int top = handleView.getTop();
            int right = handleView.getRight();
            int bottom = handleView.getBottom();

            int width = right - left;
            int height = bottom - top;

            // The handle's bounds are relative to the handle row, the row's bounds to the panel,
            // and the panel's to this layout, so the offsets are summed. The panel's top reflects
            // its top margin after layout.
            left += handleLayout.getLeft();
            top += handleLayout.getTop();
            left += slideableLayout.getLeft();
            top += slideableLayout.getTop();

            right = left + width;
            bottom = top + height;

            rect = new Rect(left,top,right,bottom);
        }else{
            rect = new Rect(0,0,0,0);
        }

        return rect;
    }


    /**
     * 根据偏移量设置TopMargin，进行滑动
     * @param offset 偏移量(正：向下滑动；负：向上滑动)
     */
    public void slide(int offset){
        // The offset accumulates on currentTopMargin, which is then clamped to the range 0 through
        // getMaxTopmargin().
        currentTopMargin += offset;

        Log.i(TAG, "currentTopMargin:" + currentTopMargin + "==offset:" + offset);
        if(currentTopMargin < 0) currentTopMargin = 0;
        if(currentTopMargin > getMaxTopmargin()) currentTopMargin = getMaxTopmargin();

        int l = slideableLayoutParams.leftMargin;
        int r = slideableLayoutParams.rightMargin;
        int b = slideableLayoutParams.bottomMargin;

        slideableLayoutParams.setMargins(l, currentTopMargin, r, b);

        // Setting the params again requests a layout, which moves the panel to the new margin.
        slideableLayout.setLayoutParams(slideableLayoutParams);
    }

    /**
     * 获取Top Margin的最大的值
     * @return TopMargin最大值
     */
    public int getMaxTopmargin(){
        // Leaves the handle row plus 80 px visible; before the row is first measured its height
        // reads 0, giving height - 80.
        return height- handleLayout.getMeasuredHeight() - 80;
    }

    /**
     * 移动的动画
     * @param isFinal  否是结束动画（最终标准的向上还是向下）
     */
    public void movingAnimate(boolean isFinal) {
        if(isSliding)
            return;
        // If no branch below changes finalValue, the panel animates from its current margin to
        // itself.
        int finalValue = currentTopMargin;
        double height =this.height;
        if(!isFinal&&isUp){//不是最终的布置，是向上的
            if(moveY<0)//向上滑动
            {
                // With height 1710 the middle stop is 1111. For example, when the last move was
                // upward and the margin is 1300, the panel goes to 1111, while from 900 it goes to
                // 0.
                if(currentTopMargin> height * 13/20.0 ){
                    finalValue = (int)(height * 13/20.0+0.5);
                }else {
                    finalValue =0;
                }
            }else {
                // After a final downward move, the panel drops to the bottom only from below the
                // middle stop; otherwise it stays where it is.
                if(currentTopMargin>(int)(height * 13/ 20.0+0.5)){
                    finalValue = getMaxTopmargin();
                }
            }

        }
        else if(!isFinal&&!isUp) {//不是最终的布置，是向下的
            if(moveY>0)//向下滑动
            {
                // Mirrors the upward case. After a downward move the panel goes to the middle stop
                // from above it and to the bottom from below it. After an upward move it rises to
                // 0 only from above the middle stop.
                if(currentTopMargin < height * 13/20.0 ){
                    finalValue = (int)(height * 13/20.0+0.5);
                }else {
                    finalValue =getMaxTopmargin();
                }

            }else {
                if(currentTopMargin<(int)(height * 13/ 20.0+0.5)){
                    finalValue = 0;
                }
            }

        }else if (isFinal&&isUp){//是最终的,向上的
            // With isFinal set, the direction alone picks the stop: 0 when isUp is true, otherwise
            // the maximum.
            finalValue =0;
        }else {//是最终的，向下的
            finalValue = getMaxTopmargin();
        }

        startSlideAnimator(currentTopMargin, finalValue);
    }

    /**
     * 点击动画
     * @param isFinal  否是结束动画（最终标准的向上还是向下）
     */
    public void tapAnimate(boolean isFinal) {
        if(isSliding)
            return;
        double height =this.height;
        int descendStep =  (int)(height * 13/20.0);
        int finalValue = currentTopMargin;

        if(!isFinal&&isUp){//不是最终的布置，是向上的

            // With height 1710, the panel goes to 1111 only from more than 150 px below the middle
            // stop: from 1300 (above 1261.5) it goes to 1111, and from 1200 it goes to 0.
            if(currentTopMargin> height * 13/20.0 +150){
                finalValue = (int)(height * 13/20.0);
            }else {
                finalValue =0;
            }

        }
        else if(!isFinal&&!isUp) {
            // From 0 the panel goes to the middle stop 1111. From 1100 it goes to the bottom,
            // because 1140 is not below 1111.5.
            if(currentTopMargin+40 <height * 13/20.0 ){
                finalValue = (int)(height * 13/20.0+0.5);
            }else {
                finalValue =getMaxTopmargin();
            }
        }else if (isFinal&&isUp){
            finalValue =0;
        }else {
            finalValue = getMaxTopmargin();
        }

        startSlideAnimator(currentTopMargin, finalValue);
    }

    public boolean isColse(){
        int topMargin = slideableLayoutParams.topMargin;
        // Only an exact match with the maximum margin counts, so a panel partway through an
        // animation reads as not closed.
        if (topMargin == getMaxTopmargin()) {
            return true;
        }else return  false;
    }

    /**
     * 滑动到距底部指定距离的位置
     * @param finalValue  bottomMargin
     */
    public void toAnimator(int finalValue) {
        if(isSliding)
            return;
        // The argument is a distance above the bottom stop; for example, with a maximum of 1500
        // and an argument of 300 the target margin is 1200. A negative argument is clamped to the
        // maximum by startSlideAnimator.
        finalValue=getMaxTopmargin()-finalValue;
        int descendStep =  finalValue;
        startSlideAnimator(currentTopMargin, descendStep);
    }

    /**
     * 滑动动画
     * @param beginValue　起始值
     * @param endValue　结尾值
     */
    public void startSlideAnimator(int beginValue,int endValue){
        // Clamps the target to the same range that slide enforces.
        if(endValue > getMaxTopmargin()) {
            endValue = getMaxTopmargin();
        }else if(endValue < 0){
            endValue = 0;
        }
        int offset = endValue - beginValue;
        ValueAnimator animation = ValueAnimator.ofInt(beginValue,endValue);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writing currentTopMargin on every frame means a later drag or animation starts
                // from where this one left the panel.
                currentTopMargin = ((Integer)animation.getAnimatedValue()).intValue();

                int l = slideableLayoutParams.leftMargin;
                int r = slideableLayoutParams.rightMargin;
                int b = slideableLayoutParams.bottomMargin;

                slideableLayoutParams.setMargins(l, currentTopMargin, r, b);

                slideableLayout.setLayoutParams(slideableLayoutParams);
            }

        });
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // isSliding stays true from start until end or cancel, and during that time handle
                // presses and animate calls are ignored.
                isSliding = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                isSliding = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isSliding = false;
                //更改方向
                changeDirector();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isSliding = false;
                changeDirector();
            }
        });
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // The duration is proportional to distance. For example, with a maximum of 1500 and an
        // offset of 389, the duration is 389*800*13/20 = 202280, divided by 1500 = 134 ms. An
        // offset of 0 gives a duration of 0.
        animation.setDuration(Math.abs(offset * DURATION * 13 / 20) / getMaxTopmargin());
        animation.start();
    }


}
