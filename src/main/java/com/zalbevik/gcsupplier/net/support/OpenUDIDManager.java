/*
 * Keeps one device identifier in process memory. sync loads it from private preferences, or on
 * first run creates it and saves it, and the getters only read that cached value. sync must
 * therefore run before getOpenUDID can return non-null.
 */
package com.zalbevik.gcsupplier.net.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.SecureRandom;

/*****************************************************************************
 * Description : 设备标识：第一次取 ANDROID_ID（取不到时随机生成），保存后一直使用同一个
 ****************************************************************************/
public class OpenUDIDManager {
	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";

	private static String openUDID;

	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String id = prefs.getString(PREF_KEY, null);
		if (id == null) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (id == null || id.length() == 0) {
				// 64 random bits in hex without leading zeros, so at most 16 characters.
				id = new BigInteger(64, new SecureRandom()).toString(16);
			}
			// commit writes synchronously, so the stored id is on disk before it is used.
			prefs.edit().putString(PREF_KEY, id).commit();
		}
		openUDID = id;
	}

	public static boolean isInitialized() {
		return openUDID != null;
	}

	public static String getOpenUDID() {
		return openUDID;
	}
}
