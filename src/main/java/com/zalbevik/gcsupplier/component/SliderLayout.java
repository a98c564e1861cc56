/*
 * Provides a white vertical panel that slides within this FrameLayout, positioned only by its top
 * margin: 0 is fully open, 13/20 of height is a middle stop, and getMaxTopmargin is closed.
 * initView must run first (after setBottomHeight) because it builds the panel and the handle strip
 * that setContentView and onTouchEvent use, and it needs an Activity context. A drag on the handle
 * moves the margin through slide. On release, tapAnimate or movingAnimate picks a target that
 * startSlideAnimator animates to. isUp tells the next tap which way to go and is refreshed by
 * changeDirector at touch-down and when an animation ends.
 */
package com.zalbevik.gcsupplier.component;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.util.DensityUtil;

public class SliderLayout extends FrameLayout {

	private static final String TAG = "SliderLayout";
	/**
	 * Measured in raw screen pixels against the Y of the touch-down.
	 */
	private static final int THRESHOLD = 50; // 点击容错

	private LinearLayout slideableLayout;
	private FrameLayout.LayoutParams slideableLayoutParams;
	private LinearLayout handleLayout;
	private LinearLayout handleView;
	private boolean isSliding;
	private boolean isTap;
	private boolean isClose;
	/**
	 * When true, the next tap or fling heads toward the open position (margin 0); when false,
	 * toward closed. It changes only at the two ends.
	 */
	public boolean isUp;
	/**
	 * Working copy of the panel's top margin, written by slide and by each animation frame, then
	 * pushed into slideableLayoutParams.
	 */
	private int currentTopMargin;
	private int DURATION = 800;
	/**
	 * Travel range in pixels: screen height minus (bottomHeight + 70) dp.
	 */
	int height;
	private float lastY;
	private int moveY;
	private int gearsNumber = 2;
	int bottomHeight = 0;
	private float actionDownY = 0f;
	private boolean isDown = false;
	private Context context;

	public SliderLayout(Context context) {
		super(context);
		this.context = context;
	}

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SliderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	public void setBottomHeight(int bottomHeight) {
		this.bottomHeight = bottomHeight;
	}
	public void setDURATION(int dURATION) {
		DURATION = dURATION;
	}
	public void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		// A ClassCastException is thrown here if the view was inflated with a non-Activity
		// context.
		Activity activity = (Activity) context;
		activity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: 1920 px screen, density 3, bottomHeight 50 gives 1920 - (120*3 + 0.5 → 360) =
		// 1560.
		height = dm.heightPixels - dip2px(bottomHeight+70, context.getResources().getDisplayMetrics().density);
		slideableLayout = new LinearLayout(getContext());
		slideableLayout.setBackgroundColor(Color.WHITE);
		slideableLayout.setOrientation(LinearLayout.VERTICAL);
		slideableLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(slideableLayout, slideableLayoutParams);

		isSliding = false;
		isUp = true;

		FrameLayout.LayoutParams hlLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 25));
		handleLayout = new LinearLayout(getContext());
		handleLayout.setGravity(Gravity.CENTER);
		handleLayout.setBackgroundColor(Color.WHITE);
		slideableLayout.addView(handleLayout, hlLp);
		handleView = new LinearLayout(getContext());
		FrameLayout.LayoutParams hvLp = new FrameLayout.LayoutParams(DensityUtil.dip2px(getContext(), 50), DensityUtil.dip2px(getContext(),25));
		handleView.setPadding(0, DensityUtil.dip2px(getContext(),10), 0, DensityUtil.dip2px(getContext(),10));
		setHandleView(handleView, hvLp);
		LinearLayout lv = new LinearLayout(getContext());
		lv.setBackgroundResource(R.drawable.handle_layout_bg);
		handleView.addView(lv, new FrameLayout.LayoutParams(DensityUtil.dip2px(getContext(),50), DensityUtil.dip2px(getContext(),5)));
		// The panel starts at the middle stop, e.g. 1560*13/20 = 1014.
		currentTopMargin = (int) (height*13/20 + 0.5f);
		slideableLayoutParams.setMargins(0, (int) (height*13/20 + 0.5f), 0, 0);
	}
	public int dip2px( float dpValue, float scale){ 
		// Adds 0.5 before truncation so positive values round to the nearest pixel.
		return (int) (dpValue*scale + 0.5f); 
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	public void setHandleView(View view, FrameLayout.LayoutParams layoutparams) {
		handleLayout.addView(view, layoutparams);
	}

	public void setContentView(View view, android.widget.LinearLayout.LayoutParams layoutparams) {
		slideableLayout.addView(view, layoutparams);
	}
	public int getGearsNumber() {
		return gearsNumber;
	}
	public void setGearsNumber(int gearsNumber) {
		this.gearsNumber = gearsNumber;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect handleViewRect = getHandleViewRect();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			Log.i(TAG, "ACTION_DOWN");
			/**
			 * 判断手势Y轴落点是否在手柄图标上，实现拖动效果
			 */
			if (handleViewRect.contains(x, y) && !isSliding) {
				actionDownY = event.getRawY();
				lastY = event.getRawY();
				isTap = true;
				isDown = true;
				handleView.setSelected(true);
				// Sets isUp from the panel's position before the gesture, so a tap from fully open
				// goes down and from closed goes up.
				changeDirector(); // 根据当前位置决定下一次执行动作（打开或关闭）
				// Returning true claims the gesture, so MOVE and UP events keep coming here.
				// Touches outside the handle, or during an animation, fall through to false.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			Log.i(TAG, "ACTION_UP");
			if(isDown){
				if (isTap) {
					Log.i(TAG, "tap");
					tapAnimate(false);
				} else {
					Log.i(TAG, "moving");
					// A drag snaps using only the direction of the last MOVE delta kept in moveY.
					movingAnimate(false);
				}
				handleView.setSelected(false);
				isDown = false;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if(isDown) {
				moveY = (int) (event.getRawY() - lastY);
				slide(moveY);
				lastY = event.getRawY();
				if (isTap) {
					// Once the finger has strayed 50 px from the down point, the gesture stays a
					// drag even if it returns.
					isTap = Math.abs(lastY - actionDownY) < THRESHOLD;
				}
				return true;
			}
			break;
		default:
			return false;
		}
		return false;
	}
	/**
	 * 判断当前位置决定下一次执行动作（打开或关闭）
	 */
	private void changeDirector() {
		// Reads the committed layout parameter, not currentTopMargin. Between the two ends, isUp
		// keeps its previous value.
		int topMargin = slideableLayoutParams.topMargin;
		if (topMargin == 0) {
			isUp = false;
		} else if (topMargin == getMaxTopmargin()) {
			isUp = true;
		}
	}
	private boolean isGearPosition() {
		int topMargin = slideableLayoutParams.topMargin;
		int height2 = height;
		int unit = height2 / gearsNumber;
		boolean contains = topMargin % unit == 0;
		return contains;
	}
	/**
	 * 获取手柄图标矩形区域
	 */
	private Rect getHandleViewRect() {
		Rect rect = null;
		if (handleLayout != null) {
			int left = handleLayout.getLeft();
			int top = handleLayout.getTop();
			int right = handleLayout.getRight();
			int bottom = handleLayout.getBottom();
			int width = right - left;
			int height = bottom - top;
			left = left + handleLayout.getLeft();
			top = top + handleLayout.getTop();
			left = left + slideableLayout.getLeft();
			top = top + slideableLayout.getTop();
			right = left + width;
			// The rect is in this view's coordinates, matching event.getX/getY.
			bottom = top + height;
			rect = new Rect(left, top, right, bottom);
		} else {
			rect = new Rect(0, 0, 0, 0);
		}
		return rect;
	}
	public void slide(int m) {
		// Clamped to [0, getMaxTopmargin()] so a drag cannot push the panel past the open or
		// closed ends.
		currentTopMargin += m;
		Log.i(TAG, "currentTopMargin:"+currentTopMargin+"=="+"offset:"+m);
		if (currentTopMargin < 0) {
			currentTopMargin = 0; // 向上滑动，最小边框值为0
		}
		if (currentTopMargin > getMaxTopmargin()) {
			currentTopMargin = getMaxTopmargin(); // 向下滑动，最大边框值为getMaxTopmargin()
		}
		int left = slideableLayoutParams.leftMargin;
		int right = slideableLayoutParams.rightMargin;
		int bottom = slideableLayoutParams.bottomMargin;
		slideableLayoutParams.setMargins(left, currentTopMargin, right, bottom);
		// Re-setting the params is what triggers a new layout pass; mutating the margins alone
		// does not move the view.
		slideableLayout.setLayoutParams(slideableLayoutParams);
	}

	public int getMaxTopmargin(){
		// Depends on the handle's measured height, so the value is only meaningful after layout.
		// With a 75 px handle and height 1560, this gives 1405.
		return height - handleLayout.getMeasuredHeight() - 80;
	}

	/**
	 * 显示隐藏选择菜单，根据手势拖动结束时现实布局与放手位置的相对距离确定执行显示或隐藏动作
	 * @param isFinal true 时直接滑到终点（打开或关闭）
	 */
	public void movingAnimate(boolean isFinal) {
		if (!isSliding) {
			int new_tm = currentTopMargin;
			int height2= height;
			if (!isFinal && isUp) {
				if (moveY < 0) { // 滑动方向向上
					// Released below the middle line while moving up: stop at the middle.
					// Otherwise go fully open.
					if (currentTopMargin > height2*13.0/20.0) {
						new_tm = (int) (height2*13.0/20.0 + 0.5f);
					} else {
						new_tm = 0;
					}
				} else {
					// Moving down while isUp: close only if below the middle. Otherwise new_tm
					// stays current and the animation has zero length.
					if (currentTopMargin > (int) (height2*13.0/20.0 + 0.5f)) {
						new_tm = getMaxTopmargin();
					}
				}
			} else if (!isFinal && !isUp) {
				if (moveY > 0) { // 滑动方向向下
					if (currentTopMargin < height2*13.0/20.0) {
						new_tm = (int) (height2*13.0/20.0 + 0.5f);
					} else {
						new_tm = getMaxTopmargin();
					}
				} else {
					if (currentTopMargin < (int) (height2*13.0/20.0 + 0.5f)) {
						new_tm = 0;
					}
				}
			} else if (isFinal && isUp) {
				new_tm = 0;
			} else if (isFinal && !isUp) {
				new_tm = getMaxTopmargin();
			}
			startSlideAnimator(currentTopMargin, new_tm);
		}
	}
	/**
	 * 点击手柄时根据当前位置确定执行显示或隐藏动作
	 * @param isFinal true 时直接滑到终点（打开或关闭）
	 */
	public void tapAnimate(boolean isFinal) {
		if (!isSliding) {
			int middle = (int) (height*13.0/20.0); 
			int new_tm = currentTopMargin;
			int height2= height;
			if (!isFinal && isUp) {
				// Taps step through the stops, e.g. height 1560: from closed 1405 > 1014+150, so
				// go to the middle. From 1014, go open (0). Then isUp turns false: 0+40 < 1014
				// gives the middle, and from 1014 the panel closes.
				if (currentTopMargin > height2*13.0/20.0+150) {
					new_tm = (int) (height2*13.0/20.0);
				} else {
					new_tm = 0;
				}
			} else if (!isFinal && !isUp) {
				if (currentTopMargin + 40 < height2*13.0/20.0) {
					new_tm = (int) (height2*13.0/20.0 + 0.5f);
				} else {
					new_tm = getMaxTopmargin();
				}
			} else if (isFinal && isUp) {
				new_tm = 0;
			} else if (isFinal && !isUp) {
				new_tm = getMaxTopmargin();
			}
			startSlideAnimator(currentTopMargin, new_tm);
		}
	}
	
	public boolean isColse() {
		int topMargin = slideableLayoutParams.topMargin;
		// Exact equality, so a position a pixel away from closed reports open.
		if(topMargin==getMaxTopmargin()){
			return true;
		}
		return false;
	}

	public void toAnimator(int bodyHeight) {
		if (!isSliding) {
			// Places the panel's top bodyHeight pixels above the closed position.
			// startSlideAnimator clamps a negative result to 0.
			int top = getMaxTopmargin() - bodyHeight;
			int new_tm = top;
			startSlideAnimator(currentTopMargin, new_tm);
		}
	}
	public void executeAnimator() {
		int left = slideableLayoutParams.leftMargin;
		int right = slideableLayoutParams.rightMargin;
		int bottom = slideableLayoutParams.bottomMargin;
		slideableLayoutParams.setMargins(left, currentTopMargin, right, bottom);
		slideableLayout.setLayoutParams(slideableLayoutParams);
	}
	/**
	 * Only end is clamped to the valid range; begin is used as given.
	 */
	public void startSlideAnimator(int begin, int end) {
		int beginTopMargin;
		int offset;
		if (end > getMaxTopmargin()) {
			end = getMaxTopmargin();
		} else if (end < 0) {
			end = 0;
		}
		beginTopMargin = begin;
		offset = end - begin;
		ValueAnimator slideAnimator = ValueAnimator.ofInt(beginTopMargin, end);
		slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame writes the animated margin to currentTopMargin, keeping drag and
				// animation state in the same field.
				currentTopMargin = (Integer) animation.getAnimatedValue();
				executeAnimator();
			}
		});
		slideAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animator) {
				isSliding = true;
			}
			@Override
			public void onAnimationRepeat(Animator animator) {
				isSliding = true;
			}
			@Override
			public void onAnimationEnd(Animator animator) {
				// Both end and cancel clear isSliding and re-evaluate isUp, so the handle accepts
				// touches again.
				isSliding = false;
				changeDirector();
			}
			@Override
			public void onAnimationCancel(Animator animator) {
				isSliding = false;
				changeDirector();
			}
		});
		slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		// Duration scales with distance: a full 0→max trip takes DURATION*13/20 (520 ms at 800).
		// Example: 1014→0 with max 1405 gives 1014*800*13/20/1405 = 375 ms in integer division.
		slideAnimator.setDuration(Math.abs(offset) * DURATION * 13 /20/ getMaxTopmargin());
		slideAnimator.start();
	}
}
