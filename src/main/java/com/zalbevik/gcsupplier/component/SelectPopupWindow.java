/*
 * PopupWindow preset to fill its parent with the given content view, take focus and play the app's
 * popup animation style.
 */
package com.zalbevik.gcsupplier.component;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalbevik.gcsupplier.R;

/**
 * 全屏弹出窗口，半透明背景
 */
public class SelectPopupWindow extends PopupWindow {
	public SelectPopupWindow(Activity context, View view) {
		super(context);
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopWindowAnimStyle);
		// The drawable is painted behind the content view across the full popup area, so whatever
		// lies beneath shows through dimmed.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}

}
