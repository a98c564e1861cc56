package com.zalbevik.gcsupplier.util;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DensityUtil {

	private DensityUtil() {
	}

	/**
	 * 根据手机的分辨率从 dp 的单位转成为 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, giving 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
