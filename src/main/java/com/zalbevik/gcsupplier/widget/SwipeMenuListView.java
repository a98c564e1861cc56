package com.zalbevik.gcsupplier.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the user's subscriptions. Its rows carry their own delete action (SubscribeAdapter), so
 * no menu creator is set on it.
 */
public class SwipeMenuListView extends ListView {

	/**
	 * Adds no behaviour; the three constructors let layouts inflate it like a ListView.
	 */
	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
