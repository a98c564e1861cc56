/*
 * Forwards a download request: each start passes the app name and the url extra to UpdateService
 * and then stops itself, holding no state.
 */
package com.zalbevik.gcsupplier.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.bean.config.SystemConstant;

/**
 * 下载新版本安装包：启动时给出 "url"（安装包地址），交给 UpdateService 下载并在通知栏提示安装
 */
public class DownloadService extends Service {

	/** 下载文件的根目录 */
	public static final String DOWNLOAD_PATH = SystemConstant.DOWNLOAD_PATH;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Intent update = new Intent(this, UpdateService.class);
		update.putExtra("Key_App_Name", getString(R.string.app_name));
		update.putExtra("Key_Down_Url", intent.getStringExtra("url"));
		startService(update);
		// stopSelf with startId ends the service only if no newer start has arrived.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
