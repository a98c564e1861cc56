package com.zalbevik.gcsupplier.component.dialog;

import android.content.Context;

/**
 * 加载框：即 widget 中的 LoadingDialog，close 关闭它
 */
public class LoadingDialog extends com.zalbevik.gcsupplier.widget.LoadingDialog {

	public LoadingDialog(Context context) {
		super(context);
	}

	public void close() {
		dismiss();
	}
}
