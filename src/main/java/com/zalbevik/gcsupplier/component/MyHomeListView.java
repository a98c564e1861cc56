/*
 * Its three constructors pass straight to ListView, so the only change in behavior comes from
 * isFocused.
 */
package com.zalbevik.gcsupplier.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that always reports itself as focused.
 */
public class MyHomeListView extends ListView {

    public MyHomeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHomeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyHomeListView(Context context) {
        super(context);
    }

    /**
     * Returns true whatever the real focus state, so any code that asks whether this list is
     * focused treats it as focused even while another view holds focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
