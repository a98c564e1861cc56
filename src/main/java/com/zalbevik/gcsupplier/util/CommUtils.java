/*
 * Small string helpers for null-safe text and for distance display.
 */
package com.zalbevik.gcsupplier.util;

/**
 * 字符串处理工具
 */
public class CommUtils {

	private CommUtils() {
	}

	/**
	 * null 转为空串
	 */
	public static String nullToEmpty(Object str) {
		return str == null ? "" : str.toString();
	}

	/**
	 * 米数（或项目页传来的“NNN米”“4.4公里”）转为显示的距离：不足 1000 米显示“米”，否则显示保留一位小数的“公里”；没有距离时为空串
	 */
	public static String RiceTodistance(String rice) {
		if (Tools.isEmpty(rice)) {
			return "";
		}
		String value = rice.trim();
		// Example: 4.4公里 gives 4400 m and prints back as 4.4公里, while 850 prints as 850米; text
		// that is not a number once the unit is removed throws NumberFormatException.
		double meter = value.endsWith("公里") ? Double.parseDouble(value.replace("公里", "")) * 1000
				: Double.parseDouble(value.replace("米", ""));
		if (meter < 1000) {
			return (int) meter + "米";
		}
		return String.format("%.1f公里", meter / 1000);
	}
}
