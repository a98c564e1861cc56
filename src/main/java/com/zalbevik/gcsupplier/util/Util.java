/*
 * Formats a Unix time given in seconds as text down to the minute.
 */
package com.zalbevik.gcsupplier.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class Util {

	private Util() {
	}

	/**
	 * 秒级时间戳转为 yyyy-MM-dd HH:mm
	 */
	public static String TimeFormat(String time) {
		if (Tools.isEmpty(time)) {
			return "";
		}
		// Seconds are scaled to milliseconds; text that is not a number throws
		// NumberFormatException.
		long seconds = Long.parseLong(time.trim());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date(seconds * 1000));
	}
}
