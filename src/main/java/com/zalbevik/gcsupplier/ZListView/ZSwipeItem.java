/*
 * Uses ViewDragHelper to slide a row's top child over its first child, and reports each move to
 * registered SwipeListeners. onLayout takes the slide distance from the bottom child's size and
 * places both children for the last reported status. The drag callbacks clamp the surface to that
 * distance, move the bottom child in PullOut mode, and on release settle the surface fully open or
 * closed. A release without any drag counts as a tap, which closes an open row or clicks a closed
 * one in the enclosing list.
 */
package com.zalbevik.gcsupplier.ZListView;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * List row whose top view (the surface, the last child) slides away from the drag edge to show
 * the view beneath it (the bottom view, the first child). The bottom view's measured width, or
 * height for the Top and Bottom edges, is how far the surface slides.
 */
public class ZSwipeItem extends FrameLayout {

	/**
	 * Derived from the surface's position by getOpenStatus; Middle is any position between the
	 * closed and open spots.
	 */
	private enum Status {
		Close, Middle, Open
	}

	private ViewDragHelper mDragHelper;
	private DragEdge mDragEdge = DragEdge.Right;
	private ShowMode mShowMode = ShowMode.PullOut;
	private List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
	/**
	 * Set in every onLayout from the bottom view's size, so it is zero until the first layout and
	 * nothing can be dragged before then.
	 */
	private int mDragDistance;
	/**
	 * The status last reported to listeners; onLayout also reads it so a relayout keeps an open
	 * row open.
	 */
	private Status mLastStatus = Status.Close;
	/** Whether the current gesture has dragged the surface; a gesture that has not is a tap. */
	private boolean mDragged;

	public ZSwipeItem(Context context) {
		super(context);
		init();
	}

	public ZSwipeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ZSwipeItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mDragHelper = ViewDragHelper.create(this, mDragHelperCallback);
	}

	public void setDragEdge(DragEdge dragEdge) {
		mDragEdge = dragEdge;
		// The relayout recomputes mDragDistance and both children's positions for the new edge.
		requestLayout();
	}

	public void setShowMode(ShowMode showMode) {
		mShowMode = showMode;
		requestLayout();
	}

	public void addSwipeListener(SwipeListener listener) {
		mSwipeListeners.add(listener);
	}

	/**
	 * Slides the surface back over the bottom view.
	 */
	public void close() {
		close(true);
	}

	/**
	 * A smooth close only starts the slide; computeScroll moves it frame by frame, and listeners
	 * hear of it through onViewPositionChanged. The immediate close lays the children out
	 * directly, which bypasses the drag callbacks, so it dispatches the swipe event itself.
	 */
	public void close(boolean smooth) {
		View surface = getSurfaceView();
		if (surface == null) {
			return;
		}
		Rect closed = computeSurfaceArea(false);
		if (smooth) {
			mDragHelper.smoothSlideViewTo(surface, closed.left, closed.top);
			invalidate();
		} else {
			// Stopping any slide in progress keeps it from moving the surface again after the
			// direct layout.
			mDragHelper.abort();
			Rect bottom = computeBottomArea(closed);
			surface.layout(closed.left, closed.top, closed.right, closed.bottom);
			getBottomView().layout(bottom.left, bottom.top, bottom.right, bottom.bottom);
			dispatchSwipeEvent();
		}
	}

	private View getSurfaceView() {
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	private View getBottomView() {
		return getChildAt(0);
	}

	private boolean isHorizontal() {
		return mDragEdge == DragEdge.Left || mDragEdge == DragEdge.Right;
	}

	/**
	 * Example: a 1080-wide row with no padding and a 300-wide bottom view on the Right edge gives
	 * a closed rect of 0..1080 and an open rect of -300..780.
	 */
	private Rect computeSurfaceArea(boolean open) {
		int l = getPaddingLeft();
		int t = getPaddingTop();
		if (open) {
			switch (mDragEdge) {
			case Left:
				l += mDragDistance;
				break;
			case Right:
				l -= mDragDistance;
				break;
			case Top:
				t += mDragDistance;
				break;
			case Bottom:
				t -= mDragDistance;
				break;
			}
		}
		return new Rect(l, t, l + getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
				t + getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
	}

	/**
	 * PullOut keeps the bottom view against the surface's edge, so it moves in with the surface.
	 * LayDown keeps it still under the drag edge.
	 */
	private Rect computeBottomArea(Rect surface) {
		View bottom = getBottomView();
		int bw = bottom.getMeasuredWidth();
		int bh = bottom.getMeasuredHeight();
		if (mShowMode == ShowMode.PullOut) {
			switch (mDragEdge) {
			case Left:
				return new Rect(surface.left - bw, surface.top, surface.left, surface.top + bh);
			case Right:
				// Example: with the surface open at -300..780 in a 1080-wide row, the bottom view
				// lies at 780..1080, right beside it.
				return new Rect(surface.right, surface.top, surface.right + bw, surface.top + bh);
			case Top:
				return new Rect(surface.left, surface.top - bh, surface.left + bw, surface.top);
			default:
				return new Rect(surface.left, surface.bottom, surface.left + bw, surface.bottom + bh);
			}
		}
		int l = getPaddingLeft();
		int t = getPaddingTop();
		switch (mDragEdge) {
		case Right:
			// For LayDown, the Right and Bottom edges pin the bottom view to the far side, while
			// Left and Top keep it at the padding origin.
			l = getMeasuredWidth() - getPaddingRight() - bw;
			break;
		case Bottom:
			t = getMeasuredHeight() - getPaddingBottom() - bh;
			break;
		default:
			break;
		}
		return new Rect(l, t, l + bw, t + bh);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View surfaceView = getSurfaceView();
		if (surfaceView == null) {
			return;
		}
		View bottomView = getBottomView();
		mDragDistance = isHorizontal() ? bottomView.getMeasuredWidth() : bottomView.getMeasuredHeight();
		// A row in Middle status is laid out closed here, since only Open selects the open rect.
		Rect surface = computeSurfaceArea(mLastStatus == Status.Open);
		Rect bottomArea = computeBottomArea(surface);
		bottomView.layout(bottomArea.left, bottomArea.top, bottomArea.right, bottomArea.bottom);
		surfaceView.layout(surface.left, surface.top, surface.right, surface.bottom);
	}

	private Status getOpenStatus() {
		View surface = getSurfaceView();
		Rect closed = computeSurfaceArea(false);
		// Only left and top are compared; when mDragDistance is zero the closed and open spots
		// coincide and Close is reported.
		if (surface.getLeft() == closed.left && surface.getTop() == closed.top) {
			return Status.Close;
		}
		Rect open = computeSurfaceArea(true);
		if (surface.getLeft() == open.left && surface.getTop() == open.top) {
			return Status.Open;
		}
		return Status.Middle;
	}

	private void dispatchSwipeEvent() {
		Status status = getOpenStatus();
		// Transition callbacks fire once per change of status: Middle after Close means opening
		// started, and Middle after Open means closing started.
		if (status != mLastStatus) {
			for (SwipeListener l : mSwipeListeners) {
				if (status == Status.Middle) {
					if (mLastStatus == Status.Close) {
						l.onStartOpen(this);
					} else {
						l.onStartClose(this);
					}
				} else if (status == Status.Open) {
					l.onOpen(this);
				} else {
					l.onClose(this);
				}
			}
			mLastStatus = status;
		}
		View surface = getSurfaceView();
		// onUpdate fires on every call with the surface's offset from its closed spot; a fully
		// open Right-edge row with distance 300 reports -300, 0.
		for (SwipeListener l : mSwipeListeners) {
			l.onUpdate(this, surface.getLeft() - getPaddingLeft(), surface.getTop() - getPaddingTop());
		}
	}

	private ViewDragHelper.Callback mDragHelperCallback = new ViewDragHelper.Callback() {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == getSurfaceView();
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return isHorizontal() ? mDragDistance : 0;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return isHorizontal() ? 0 : mDragDistance;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			int closedLeft = getPaddingLeft();
			if (mDragEdge == DragEdge.Right) {
				// Example with no padding and distance 300: a drag to -450 stops at -300, and a
				// drag to 50 stops at 0.
				return Math.max(closedLeft - mDragDistance, Math.min(left, closedLeft));
			} else if (mDragEdge == DragEdge.Left) {
				return Math.max(closedLeft, Math.min(left, closedLeft + mDragDistance));
			}
			return closedLeft;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			int closedTop = getPaddingTop();
			if (mDragEdge == DragEdge.Bottom) {
				return Math.max(closedTop - mDragDistance, Math.min(top, closedTop));
			} else if (mDragEdge == DragEdge.Top) {
				return Math.max(closedTop, Math.min(top, closedTop + mDragDistance));
			}
			return closedTop;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
				mDragged = true;
				// The list must not take over the gesture while a row is being dragged.
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
			}
			if (mShowMode == ShowMode.PullOut) {
				View bottom = getBottomView();
				// In PullOut mode the bottom view moves by the same step, so it stays flush
				// against the surface.
				bottom.offsetLeftAndRight(dx);
				bottom.offsetTopAndBottom(dy);
			}
			dispatchSwipeEvent();
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			for (SwipeListener l : mSwipeListeners) {
				l.onHandRelease(ZSwipeItem.this, xvel, yvel);
			}
			// Example, Right edge, distance 300: a slow release at left -180 opens because 180
			// exceeds 150. A fast fling to the right makes velocity times sign fall below minus
			// the minimum velocity, so the row closes.
			float velocity = isHorizontal() ? xvel : yvel;
			int offset = isHorizontal() ? releasedChild.getLeft() - getPaddingLeft()
					: releasedChild.getTop() - getPaddingTop();
			// Opening moves the surface toward negative coordinates for the Right and Bottom edges.
			int sign = (mDragEdge == DragEdge.Right || mDragEdge == DragEdge.Bottom) ? -1 : 1;
			boolean open;
			if (velocity * sign > mDragHelper.getMinVelocity()) {
				open = true;
			} else if (velocity * sign < -mDragHelper.getMinVelocity()) {
				open = false;
			} else {
				open = Math.abs(offset) > mDragDistance / 2;
			}
			Rect target = computeSurfaceArea(open);
			// The settle runs through computeScroll, which the invalidate call starts.
			mDragHelper.settleCapturedViewAt(target.left, target.top);
			invalidate();
		}
	};

	@Override
	public void computeScroll() {
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Reset here as well as in onTouchEvent, because a down that a child handles never reaches
		// onTouchEvent.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDragged = false;
		}
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mDragged = false;
		}
		mDragHelper.processTouchEvent(event);
		if (action == MotionEvent.ACTION_UP && !mDragged) {
			// A tap on an open row closes it; a tap on a closed row is the list's item click.
			if (getOpenStatus() == Status.Close) {
				performAdapterViewItemClick();
			} else {
				close();
			}
		}
		// Consuming every event keeps the whole gesture in this row, so the list's own click
		// handling never runs for it.
		return true;
	}

	private void performAdapterViewItemClick() {
		ViewParent parent = getParent();
		// Walks up through any wrapper layouts to the nearest AdapterView; without one, the tap
		// does nothing.
		while (parent != null && !(parent instanceof AdapterView)) {
			parent = parent.getParent();
		}
		if (parent == null) {
			return;
		}
		AdapterView<?> adapterView = (AdapterView<?>) parent;
		int position = adapterView.getPositionForView(this);
		if (position != AdapterView.INVALID_POSITION) {
			// getChildAt takes an index among the visible children: position 12 with first visible
			// position 10 uses child 2.
			adapterView.performItemClick(
					adapterView.getChildAt(position - adapterView.getFirstVisiblePosition()), position,
					adapterView.getAdapter().getItemId(position));
		}
	}
}
