/*
 * Reports whether the device has an active network that is connected, using the platform
 * ConnectivityManager.
 */
package com.zalbevik.gcsupplier.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/*****************************************************************************
 * Description : 网络状态
 ****************************************************************************/
public class NetUtil {

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean checkNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		// With no active network the info is null, which counts as offline, as does a missing
		// manager.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
