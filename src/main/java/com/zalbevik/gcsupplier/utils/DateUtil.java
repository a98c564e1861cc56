/*
 * Date helpers: the current time as text, and shifting a Date by days or months with a Calendar in
 * the default time zone and locale.
 */
package com.zalbevik.gcsupplier.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	private DateUtil() {
	}

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 日期加减天数（负数为往前）
	 */
	public static Date addDay(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	/**
	 * 日期加减月数（负数为往前）
	 */
	public static Date addMonth(Date date, int months) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar clamps the day to the target month, so 31 January plus 1 month gives 28 or 29
		// February.
		calendar.add(Calendar.MONTH, months);
		return calendar.getTime();
	}
}
