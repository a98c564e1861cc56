/*
 * String helpers that treat null and blank input as empty.
 */
package com.zalbevik.gcsupplier.utils;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StrUtil {

	private StrUtil() {
	}

	/**
	 * 空或只有空白时为 true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 转成字符串，null 时为空串
	 */
	public static String toValueOf(Object obj) {
		return obj == null ? "" : String.valueOf(obj);
	}

	/**
	 * 字符串转 double，为空或不是数字时为 0
	 */
	public static double parseDouble(String str) {
		// Null or "" gives 0, and so does text that fails to parse: " 2.5 " gives 2.5 after trim,
		// "abc" gives 0, and "   " trims to "" and gives 0.
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		try {
			return Double.parseDouble(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
