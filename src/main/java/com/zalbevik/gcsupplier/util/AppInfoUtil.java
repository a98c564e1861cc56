/*
 * Reads package metadata through PackageManager: the version name of a package and its
 * UMENG_CHANNEL meta-data value, each with a fallback when the package is unknown.
 */
package com.zalbevik.gcsupplier.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息：版本号、渠道
 */
public class AppInfoUtil {

	private AppInfoUtil() {
	}

	/**
	 * 应用的版本名（versionName），取不到时为空串
	 */
	public static String getAppVersion(Context context, String packageName) {
		try {
			// Flags of 0 fetch only the basic package info, which includes versionName.
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 友盟渠道：清单中 meta-data UMENG_CHANNEL 的值，没有时为 null
	 */
	public static String getUmengChannel(Context context, String packageName) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			if (info.metaData == null) {
				return null;
			}
			Object channel = info.metaData.get("UMENG_CHANNEL");
			// String.valueOf turns a numeric meta-data value into text.
			return channel == null ? null : String.valueOf(channel);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
