/*
 * Draws FLAKE_COUNT white circles falling down the view. onSizeChanged scatters them with random
 * positions, radii and speeds scaled to the height. On each frame of an endlessly repeating
 * animator, every flake moves by its speed times the real time since the last frame, and flakes
 * below the bottom wrap to the top. resume resets the clock before starting, so the time spent
 * paused is not counted as fall time.
 */
package com.zalbevik.gcsupplier.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Falling snowflakes drawn over the shake screen. resume starts the fall and pause stops it.
 */
public class FlakeView extends View {

	private static final int FLAKE_COUNT = 40;

	private float[] mX = new float[FLAKE_COUNT];
	private float[] mY = new float[FLAKE_COUNT];
	private float[] mRadius = new float[FLAKE_COUNT];
	/** Fall speed in pixels per second. */
	private float[] mSpeed = new float[FLAKE_COUNT];
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Random mRandom = new Random();
	private ValueAnimator mAnimator;
	private long mLastTime;

	public FlakeView(Context context) {
		super(context);
		init();
	}

	public FlakeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FlakeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint.setColor(Color.WHITE);
		// The listener ignores the animated value; the animator only serves as a per-frame tick
		// that repeats until cancel.
		mAnimator = ValueAnimator.ofFloat(0, 1);
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.setDuration(1000);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				long now = System.currentTimeMillis();
				// Using elapsed wall time keeps the fall rate independent of the frame rate: at
				// 500 px/s, a 16 ms frame moves a flake 8 px.
				float seconds = (now - mLastTime) / 1000f;
				mLastTime = now;
				for (int i = 0; i < FLAKE_COUNT; i++) {
					mY[i] += mSpeed[i] * seconds;
					// A flake that has left the bottom starts again above the top.
					if (mY[i] - mRadius[i] > getHeight()) {
						// Starting one radius above the top, the flake enters fully hidden, at a
						// new random x.
						mY[i] = -mRadius[i];
						mX[i] = mRandom.nextFloat() * getWidth();
					}
				}
				invalidate();
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		for (int i = 0; i < FLAKE_COUNT; i++) {
			mX[i] = mRandom.nextFloat() * w;
			mY[i] = mRandom.nextFloat() * h;
			// Radius lies between 3 and 9 px.
			mRadius[i] = 3 + mRandom.nextFloat() * 6;
			// Speed is between a quarter and three quarters of the height per second, so with h =
			// 800 a flake crosses the view in about 1.3 to 4 seconds.
			mSpeed[i] = h / 4f + mRandom.nextFloat() * h / 2f;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < FLAKE_COUNT; i++) {
			canvas.drawCircle(mX[i], mY[i], mRadius[i], mPaint);
		}
	}

	/**
	 * Starts or continues the fall.
	 */
	public void resume() {
		// Resetting the clock makes the first frame after a pause move the flakes by one frame's
		// time, not by the whole pause.
		mLastTime = System.currentTimeMillis();
		mAnimator.start();
	}

	/**
	 * Stops the fall; the flakes stay where they are.
	 */
	public void pause() {
		mAnimator.cancel();
	}
}
