package com.zalbevik.gcsupplier.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The project name of a nearby-project row; its callers use it as a TextView.
 */
public class ZNTextView extends TextView {

	/**
	 * Adds no behaviour; the three constructors let layouts inflate it like a TextView.
	 */
	public ZNTextView(Context context) {
		super(context);
	}

	public ZNTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZNTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
