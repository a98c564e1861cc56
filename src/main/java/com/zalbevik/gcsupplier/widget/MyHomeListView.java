/*
 * A ListView whose isFocused always returns true, whatever its real focus state, so any code that
 * checks isFocused treats it as focused.
 */
package com.zalbevik.gcsupplier.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyHomeListView extends ListView {

	public MyHomeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyHomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHomeListView(Context context) {
		super(context);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
	
	
}
