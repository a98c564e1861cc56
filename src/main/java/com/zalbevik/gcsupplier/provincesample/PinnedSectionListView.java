package com.zalbevik.gcsupplier.provincesample;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section title of the rows on screen pinned at its top. Which rows are
 * section titles is up to the adapter (PinnedSectionListAdapter); the next title pushes the pinned
 * one up as it scrolls in.
 */
public class PinnedSectionListView extends ListView {

	/**
	 * Adapter of a PinnedSectionListView; rows whose view type is pinned are section titles.
	 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	/** Reused view of the pinned section title. */
	private View mPinnedView;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
		return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The title is drawn after the rows, so it lies on top of them.
		super.dispatchDraw(canvas);
		if (!(getAdapter() instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
			return;
		}
		PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) getAdapter();
		int first = getFirstVisiblePosition();
		int section = first;
		// This walks back to the nearest title at or above the first visible row. Rows before any
		// title get no pinned header.
		while (section >= 0 && !isPinned(adapter, section)) {
			section--;
		}
		if (section < 0) {
			return;
		}
		// A title that is the first row and still fully shown needs no pinned copy.
		if (section == first && getChildAt(0).getTop() >= getPaddingTop()) {
			return;
		}
		// The previous view is passed in for reuse, so a new title view is not built on every
		// frame.
		mPinnedView = adapter.getView(section, mPinnedView, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = mPinnedView.getMeasuredHeight();
		mPinnedView.layout(0, 0, width, height);

		int translateY = 0;
		// The next visible title pushes the pinned one up. With height 40 and the next title's top
		// at 25, translateY is -15.
		for (int i = 1; i < getChildCount(); i++) {
			if (isPinned(adapter, first + i)) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < height) {
					translateY = top - height;
				}
				break;
			}
		}
		canvas.save();
		// The clip keeps the pushed-up part inside the top band and off the padding.
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
		canvas.translate(getPaddingLeft(), getPaddingTop() + translateY);
		drawChild(canvas, mPinnedView, getDrawingTime());
		canvas.restore();
	}
}
