/*
 * Turns an expiry date into the number of whole days left, rounded up.
 */
package com.zalbevik.gcsupplier.util;

import java.util.Date;

/**
 * 计算有效期剩余天数
 */
public class CalculatePeriod {

	private static final long ONE_DAY = 24L * 60 * 60 * 1000;

	private CalculatePeriod() {
	}

	/**
	 * 到期时间距现在的剩余天数（不足一天按一天计）；已到期返回“已过期”
	 */
	public static String format(Date date) {
		long left = date.getTime() - System.currentTimeMillis();
		if (left <= 0) {
			return "已过期";
		}
		// Ceiling division: 36 hours left gives 2, and exactly 24 hours gives 1.
		return String.valueOf((left + ONE_DAY - 1) / ONE_DAY);
	}
}
