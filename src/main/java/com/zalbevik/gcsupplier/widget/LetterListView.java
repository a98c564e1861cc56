/*
 * Draws a vertical column of labels, one per string in the list, each centred in an equal-height
 * slot, and turns touches on the column into callbacks carrying the label under the finger.
 * setLetter supplies the labels and asks for a redraw. dispatchTouchEvent maps the touch Y to a
 * slot, stores it in choose and redraws, and onDraw reads choose to paint that slot differently.
 * Lifting the finger reports null to the listener and clears the choice. The labels must be set
 * before any touch arrives, since the touch path divides by the list size and indexes into the
 * list.
 */
package com.zalbevik.gcsupplier.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.interfaces.OnTouchingLetterChangedListener;

import java.util.List;

public class LetterListView extends View {
    OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Labels drawn top to bottom, each given an equal share of the view height; a null or empty
     * list draws nothing.
     */
    private List<String> letter;
    /**
     * Index of the slot under the finger, or -1 when no touch is in progress.
     */
    int choose = -1;
    /**
     * One Paint is reused for every label and reset after each one, so each pass through the loop
     * sets its style again from scratch.
     */
    Paint paint = new Paint();
    boolean showBkg = false;

    public LetterListView(Context context) {
        super(context);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public List<String> getLetter() {
        return letter;
    }

    /**
     * Only a non-empty list triggers a redraw; setting null or an empty list leaves the old labels
     * on screen until something else redraws the view.
     */
    public void setLetter(List<String> letter) {
        this.letter = letter;
        if (letter != null && letter.size() > 0) {
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (letter != null && letter.size() > 0) {
            int height = getHeight();
            int width = getWidth();
            // Each label gets the same share of the height: with height 540 and 27 labels,
            // singleHeight is 20 and label 3 has its baseline at 60 + 20 * 2 / 3 ≈ 73.3.
            float singleHeight = (float) height / (float) letter.size();
            float textSize = getResources().getDimension(R.dimen.letter_size);

            for (int i = 0; i < letter.size(); i++) {
                paint.setColor(Color.TRANSPARENT);
                paint.setTextSize(textSize);
                paint.setColor(Color.parseColor("#7f7f7f"));
                paint.setColor(Color.parseColor("#9499A0"));
                paint.setTypeface(Typeface.DEFAULT);
                paint.setAntiAlias(true);
                // The slot under the finger is drawn with a transparent, fake-bold paint, so that
                // label does not show while it is pressed.
                if (i == choose) {
                    paint.setColor(Color.TRANSPARENT);
                    paint.setFakeBoldText(true);
                }
                //计算文字坐标
                float xPos = width / 2.0f - paint.measureText(letter.get(i)) / 2;
                //每个文字分三等分，然后在前2/3，画文字 （特点：当所有字母屏幕显示不了时，尾部字母出现一半）
                float yPos = singleHeight * i + singleHeight * 2.0f / 3f;
                //画文字
                canvas.drawText(letter.get(i), xPos, yPos, paint);
                // Clears the colour and fake-bold set for a chosen slot so they do not carry over
                // to the next label.
                paint.reset();// 重置画笔
            }

        }

    }

    /**
     * 点击ActionDown，移动ActionMove，放开ActionUp<br/>
     * 1.showBkg控制浮窗letter提示的显示和隐藏<br/>
     * 2.choose是选中字符索引，字符在字母表中索引，都持有该字母的item在listview中的第一个item索引<br/>
     * 3.onTouchingLetterChangedListener.onTouchingLetterChanged(letter.get(c));
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Uses the same equal split as onDraw: with height 540 and 27 labels, y = 130 gives
        // (int)(130 / 540 * 27) = (int) 6.5 = 6. A touch below the view gives an index past the
        // end, which the range checks below ignore.
        final int c = (int) (y / getHeight() * letter.size());

        switch (action) {
            case MotionEvent.ACTION_DOWN://点击
                showBkg = true;
                // A press only calls back when it lands on a slot other than the current one and a
                // listener is set; with no listener, nothing is chosen or redrawn.
                if (oldChoose != c && listener != null) {//防止重复的效果
                    if (c >= 0 && c < letter.size()) {
                    	if(choose !=c ){
                    		//在按下某个字符的时候,去获得那个字符的首显示索引,然后让listview滚动到这个索引
                    		listener.onTouchingLetterChanged(letter.get(c));
                            choose = c;
                            invalidate();
                    	}
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE://移动
                // During a drag the listener is called once per change of slot, not on every move
                // event inside the same slot.
                if (oldChoose != c && listener != null) {
                    if (c >= 0 && c < letter.size()) {
                    	//在按下某个字符的时候,去获得那个字符的首显示索引,然后让listview滚动到这个索引
                        listener.onTouchingLetterChanged(letter.get(c));
                        choose = c;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP://放开
            	// The listener gets null to mark the end of the touch, and choose goes back to -1
            	// so a later press on the same label fires again.
            	showBkg = false;
            	if (listener != null) {
            		listener.onTouchingLetterChanged(null);
            	}
                choose = -1;
                invalidate();
                break;
        }
        // Every event is consumed and super is never called, so View's own dispatch, which would
        // run onTouchEvent, does not run here; returning true on the press keeps the rest of the
        // gesture coming to this view.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

}
