/*
 * Assorted helpers: blank checks and trimming of strings, the device's line number, the current
 * time as text, and a file URI in the root of external storage.
 */
package com.zalbevik.gcsupplier.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;

/**
 * 常用工具方法
 */
public class Tools {

	private Tools() {
	}

	/**
	 * 字符串是否为空（null、空串或只有空白）
	 */
	public static boolean isEmpty(String str) {
		// Strings made only of whitespace count as empty.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 去掉首尾空白，null 返回空串
	 */
	public static String trim(String str) {
		return str == null ? "" : str.trim();
	}

	/**
	 * 本机手机号；没有读取手机状态的权限时为空串
	 */
	public static String getUserPhoneNumber(Context context) {
		// Without READ_PHONE_STATE the telephony call is skipped.
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
				!= PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	/**
	 * 当前时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {
		// A new formatter on each call avoids sharing a SimpleDateFormat between threads; the
		// default time zone and locale apply.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	/**
	 * 裁剪后图片保存位置
	 */
	public static Uri getCropImageUri(String fileName) {
		// The file sits directly under the root of external storage.
		return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
	}
}
