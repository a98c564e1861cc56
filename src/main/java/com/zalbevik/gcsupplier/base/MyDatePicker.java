/*
 * Static helper that walks a DatePicker's view tree and gives every NumberPicker it finds a fixed
 * narrow width with small side margins.
 */
package com.zalbevik.gcsupplier.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.zalbevik.gcsupplier.util.DensityUtil;

/**
 * 调整日期控件的大小：年、月、日三个滚轮变窄，使两个日期控件能并排显示
 */
public class MyDatePicker {

	private MyDatePicker() {
	}

	/**
	 * 把日期控件中每个滚轮的宽度设为 45dp，左右间距 2dp
	 */
	public static void resizePikcer(DatePicker picker) {
		resizeNumberPickers(picker);
	}

	private static void resizeNumberPickers(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof NumberPicker) {
				// New LinearLayout params replace the picker's old ones, so any weight it had is
				// dropped; the parent is expected to be a LinearLayout.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(child.getContext(), 45),
						ViewGroup.LayoutParams.WRAP_CONTENT);
				int margin = DensityUtil.dip2px(child.getContext(), 2);
				params.setMargins(margin, 0, margin, 0);
				child.setLayoutParams(params);
			} else if (child instanceof ViewGroup) {
				// Recurses so that pickers at any depth are reached.
				resizeNumberPickers((ViewGroup) child);
			}
		}
	}
}
