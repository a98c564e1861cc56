/*
 * Reports whether the installed versionName differs from the one saved through BaseShareference,
 * and saves the new name when it does, so only the first call after a change returns true.
 */
package com.zalbevik.gcsupplier.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtils {
	private VersionUtils() {
	}

	public static boolean isNewestVerison(Context context) {
		boolean isNewest = false;// 判断是否是新的版本号
		PackageManager manager = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
			String version = packageInfo.versionName;
			BaseShareference bsf = new BaseShareference(context);
			String oldV = bsf.getVersionName();
			if (!version.equals(oldV)) {
				// 保存当前的版本号
                bsf.setVersionName(version);
                isNewest = true;// 说明当前版本号和上次保存的版本号不一样
			}
		} catch (PackageManager.NameNotFoundException e) {
			// When the package lookup fails, nothing is saved and the method returns false.
			e.printStackTrace();
		}
		return isNewest;
	}

}
