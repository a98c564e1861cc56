package com.zalbevik.gcsupplier.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The city list of the city selection screen; its callers use it as an ExpandableListView.
 */
public class MyExpandableListView extends ExpandableListView {

	/**
	 * Adds no behaviour; the three constructors let layouts inflate it like an ExpandableListView.
	 */
	public MyExpandableListView(Context context) {
		super(context);
	}

	public MyExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
