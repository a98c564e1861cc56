package com.zalbevik.gcsupplier.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Arrays;

/**
 * Index bar with the fixed letters "#" and A to Z. Touching or sliding over it reports each letter
 * reached to the listener; lifting the finger reports nothing, so listeners always get a letter.
 */
public class MyLetterListView extends LetterListView {

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * The listener type that callers of this bar implement; it is the shared index-bar listener.
	 */
	public interface OnTouchingLetterChangedListener extends
			com.zalbevik.gcsupplier.interfaces.OnTouchingLetterChangedListener {
	}

	public MyLetterListView(Context context) {
		super(context);
		// Every constructor sets the same fixed letters, whichever one the layout inflater calls.
		setLetter(Arrays.asList(LETTERS));
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLetter(Arrays.asList(LETTERS));
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLetter(Arrays.asList(LETTERS));
	}

	@Override
	public void setOnTouchingLetterChangedListener(
			final com.zalbevik.gcsupplier.interfaces.OnTouchingLetterChangedListener listener) {
		// LetterListView reports a null letter when the finger lifts; that report is not passed on.
		super.setOnTouchingLetterChangedListener(listener == null ? null
				: new com.zalbevik.gcsupplier.interfaces.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						if (s != null) {
							listener.onTouchingLetterChanged(s);
						}
					}
				});
	}
}
