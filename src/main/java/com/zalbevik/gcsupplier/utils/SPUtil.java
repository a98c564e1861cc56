/*
 * Key-value storage in one private SharedPreferences file. initialization must run before any get
 * or put, since every method uses the static field it sets.
 */
package com.zalbevik.gcsupplier.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（SharedPreferences）：应用启动时 initialization 一次，之后按键读写字符串和布尔值
 */
public class SPUtil {

	private static final String FILE_NAME = "gcsupplier";

	private static SharedPreferences sharedPreferences;

	private SPUtil() {
	}

	public static void initialization(Context context) {
		// The application context is used, so the static field holds no activity.
		sharedPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void putString(String key, String value) {
		// commit writes synchronously and blocks until the file is saved.
		sharedPreferences.edit().putString(key, value).commit();
	}

	public static String getString(String key, String defValue) {
		return sharedPreferences.getString(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		sharedPreferences.edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return sharedPreferences.getBoolean(key, defValue);
	}
}
