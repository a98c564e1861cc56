/*
 * A full-screen, focusable popup that shows a caller-supplied view over a semi-transparent black
 * background. The Activity passed in is used only as the context, and the window uses the mystyle
 * animation style.
 */
package com.zalbevik.gcsupplier.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;

public class SelectPopupWindow extends PopupWindow {
	private TextView btn_take_photo, btn_pick_photo, btn_cancel;

	public SelectPopupWindow(Activity context, View view) {
		super(context);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable, so the popup takes key input such as back, and together with the background a
		// touch outside dismisses it.
		setFocusable(true);
		setAnimationStyle(R.style.mystyle);
		// 半透明黑色背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
	}
}
