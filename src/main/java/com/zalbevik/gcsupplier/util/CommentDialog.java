/*
 * Dialog built from a layout and a theme; the second constructor also gives the window a fixed
 * size in dp, converted to pixels, and centers it.
 */
package com.zalbevik.gcsupplier.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 使用指定布局和样式的对话框，可指定宽高（dp）
 */
public class CommentDialog extends Dialog {

	public CommentDialog(Context context, int layout, int style) {
		super(context, style);
		setContentView(layout);
	}

	public CommentDialog(Context context, int width, int height, int layout, int style) {
		super(context, style);
		setContentView(layout);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = DensityUtil.dip2px(context, width);
		params.height = DensityUtil.dip2px(context, height);
		params.gravity = Gravity.CENTER;
		// setAttributes applies the changed width, height and gravity to the window.
		window.setAttributes(params);
	}
}
