package com.zalbevik.gcsupplier.ZListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel that shows a list of strings with the selected one in the middle. Dragging moves
 * the selection one entry per row height; on release the selected string goes to the
 * onSelectListener.
 */
public class PickerView extends View {

	/** Row height as a multiple of the largest text size. */
	private static final float ROW_SPACE = 2.8f;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mMaxTextSize;
	private float mMinTextSize;
	/** How far the wheel is dragged from the selected row, in pixels. */
	private float mMoveLen;
	private float mLastDownY;
	private onSelectListener mSelectListener;

	public interface onSelectListener {
		void onSelect(String text);
	}

	public PickerView(Context context) {
		super(context);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/**
	 * The list is kept as given, not copied. A null or empty list draws nothing and leaves touches
	 * to View.
	 */
	public void setData(List<String> datas) {
		mDataList = datas;
		mCurrentSelected = 0;
		mMoveLen = 0;
		invalidate();
	}

	/**
	 * Selects the entry at this index without calling the listener.
	 */
	public void setSelected(int selected) {
		// The index must lie within the list. Drawing tolerates any index, but a release after an
		// out-of-range index calls get with it.
		mCurrentSelected = selected;
		mMoveLen = 0;
		invalidate();
	}

	/**
	 * Selects the entry at this index and returns it.
	 */
	public String setFirstSelected(int selected) {
		setSelected(selected);
		// Throws IndexOutOfBoundsException for an index outside the list.
		return mDataList.get(selected);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Sizes follow the view height. For example, h = 700 gives a max of 100, a min of 50 and a
		// row height of 2.8 * 50 = 140, that is 0.2 * h.
		mMaxTextSize = h / 7f;
		mMinTextSize = mMaxTextSize / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDataList == null || mDataList.isEmpty()) {
			return;
		}
		// Zero until onSizeChanged has run.
		float rowHeight = ROW_SPACE * mMinTextSize;
		for (int i = 0; i < mDataList.size(); i++) {
			float distance = (i - mCurrentSelected) * rowHeight + mMoveLen;
			// Rows more than half the height plus one row from the middle are not drawn.
			if (Math.abs(distance) > getHeight() / 2f + rowHeight) {
				continue;
			}
			// Text shrinks and fades with its distance from the middle.
			float scale = Math.max(0f, 1f - Math.abs(distance) / (getHeight() / 2f + rowHeight));
			mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
			mPaint.setColor(i == mCurrentSelected ? Color.parseColor("#333333") : Color.parseColor("#999999"));
			// Alpha never drops below 0.3 * 255 = 76, so far rows stay faintly visible.
			mPaint.setAlpha((int) (255 * Math.max(0.3f, scale)));
			String text = mDataList.get(i);
			float x = (getWidth() - mPaint.measureText(text)) / 2f;
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			// Subtracting half of ascent plus descent centres the glyphs vertically on the row's
			// position.
			float y = getHeight() / 2f + distance - (fm.ascent + fm.descent) / 2f;
			canvas.drawText(text, x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList == null || mDataList.isEmpty()) {
			return super.onTouchEvent(event);
		}
		float rowHeight = ROW_SPACE * mMinTextSize;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The drag accumulates; each half row crossed moves the selection one entry. For
			// example, with a row height of 140 and mMoveLen 90, the selection goes back one and
			// mMoveLen becomes -50.
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			// Dragging down shows earlier entries, dragging up later ones; the ends stop the wheel.
			while (mMoveLen > rowHeight / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= rowHeight;
			}
			while (mMoveLen < -rowHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += rowHeight;
			}
			// At either end no further pull is allowed past that entry.
			if (mCurrentSelected == 0) {
				mMoveLen = Math.min(mMoveLen, 0);
			}
			if (mCurrentSelected == mDataList.size() - 1) {
				mMoveLen = Math.max(mMoveLen, 0);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the wheel snaps onto the selected row. The listener fires even when the
			// selection did not change, as after a plain tap.
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		}
		// Returning true keeps the move and up events coming to this view.
		return true;
	}
}
