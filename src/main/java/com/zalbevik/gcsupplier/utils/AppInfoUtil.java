/*
 * Device and app queries plus cache management. The version lookup delegates to the util package,
 * while the installed-app, IMEI and location checks go through system services. The cache methods
 * walk the internal cache folder and, when present, the external one recursively, either summing
 * sizes for display or deleting contents.
 */
package com.zalbevik.gcsupplier.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.telephony.TelephonyManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

/**
 * 应用与设备信息：版本号、已安装的应用、设备号、定位开关、缓存
 */
public class AppInfoUtil {

	private AppInfoUtil() {
	}

	/**
	 * 应用的版本名（versionName），取不到时为空串
	 */
	public static String getAppVersion(Context context, String packageName) {
		return com.zalbevik.gcsupplier.util.AppInfoUtil.getAppVersion(context, packageName);
	}

	/**
	 * 手机上是否安装了该包名的应用
	 */
	public static boolean isAvilible(Context context, String packageName) {
		// Linear scan of every installed package that returns on the first exact name match.
		List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo info : packageInfos) {
			if (info.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 设备号（IMEI）
	 */
	public static String getIMEI(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Callers need the READ_PHONE_STATE permission for this call.
		return telephonyManager.getDeviceId();
	}

	/**
	 * GPS 或网络定位是否打开
	 */
	public static boolean isOpenGps(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * 缓存大小（内部和外部缓存文件夹），如 "1.25MB"
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());
		// The external cache folder is null when shared storage is unavailable, so it is counted
		// only when present.
		if (context.getExternalCacheDir() != null) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	/**
	 * 清除内部和外部缓存文件夹中的文件
	 */
	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (context.getExternalCacheDir() != null) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/**
	 * Depth-first delete: children go first, the first failure stops the walk and returns false,
	 * and the directory itself is deleted last, so the cache folders are removed as well.
	 */
	private static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (String child : children) {
				if (!deleteDir(new File(dir, child))) {
					return false;
				}
			}
		}
		return dir == null || dir.delete();
	}

	private static long getFolderSize(File file) {
		long size = 0;
		// listFiles returns null for a plain file, so that file's own length is used instead.
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		for (File child : files) {
			size += child.isDirectory() ? getFolderSize(child) : child.length();
		}
		return size;
	}

	/**
	 * 字节数按 B、KB、MB、GB 显示，保留两位小数
	 */
	private static String getFormatSize(double size) {
		// Example: 1,310,720 bytes is 1280 KB, which is not below 1024, so it becomes 1.25 MB and
		// prints as 1.25MB; below 1024 bytes the raw double prints, as in 512.0B.
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return size + "B";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
