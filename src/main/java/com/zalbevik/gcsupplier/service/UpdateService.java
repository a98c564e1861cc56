/*
 * Downloads an installer file in the background and reports progress in a single notification.
 * onStartCommand reads the name and URL extras, prepares FileUtil.updateFile, sets up the channel
 * and starts a worker thread. The thread streams the download into the file and posts DOWN_OK or
 * DOWN_ERROR to a main-looper handler. The handler then replaces the progress notice with a
 * tap-to-install or failure notice and stops the service. Because every notice shares
 * NOTIFICATION_ID, each one replaces the last instead of stacking.
 */
package com.zalbevik.gcsupplier.service;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.zalbevik.gcsupplier.util.FileUtil;

/**
 * 下载新版本安装包：启动时给出 "Key_App_Name"（通知栏显示的名称）和 "Key_Down_Url"（下载地址），
 * 下载进度显示在通知栏，完成后点击通知安装
 */
public class UpdateService extends Service {

	private static final int DOWN_OK = 1;
	private static final int DOWN_ERROR = 0;
	/**
	 * Every progress, success and failure notice is posted under this id, so each replaces the
	 * previous one in place.
	 */
	private static final int NOTIFICATION_ID = 0x1001;
	/**
	 * The channel is created in onStartCommand on Android O and later, and showNotification builds
	 * with the same id there; older versions ignore channels.
	 */
	private static final String CHANNEL_ID = "app_update";

	private String app_name;
	private String down_url;
	private NotificationManager notificationManager;

	/**
	 * Bound to the main looper so the worker thread's result is handled, and stopSelf called, on
	 * the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_OK:
				// 下载完成，点击通知安装
				Intent install = new Intent(Intent.ACTION_VIEW);
				// 7.0 起经 FileProvider 交给安装程序，更早的安装程序只认文件地址
				install.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(
						UpdateService.this, "com.zalbevik.gcsupplier.fileprovider", FileUtil.updateFile)
						: Uri.fromFile(FileUtil.updateFile), "application/vnd.android.package-archive");
				// NEW_TASK is needed to start an activity from a service context; the read grant
				// lets the installer open the content URI handed out by FileProvider.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// UPDATE_CURRENT refreshes an existing pending intent with request code 0.
				// IMMUTABLE is required for apps targeting Android 12 and later.
				PendingIntent pendingIntent = PendingIntent.getActivity(UpdateService.this, 0,
						install, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				showNotification(app_name, "下载完成，点击安装", 100, pendingIntent);
				break;
			case DOWN_ERROR:
				showNotification(app_name, "下载失败", 0, null);
				break;
			default:
				break;
			}
			// Runs after every message, success or failure, so the service ends once the download
			// outcome is shown.
			stopSelf();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		app_name = intent.getStringExtra("Key_App_Name");
		down_url = intent.getStringExtra("Key_Down_Url");
		FileUtil.createFile(app_name);
		// When the file could not be prepared, the service only toasts and stops;
		// notificationManager stays null on this path, so showNotification must not be reached
		// from it.
		if (FileUtil.isCreateFileSucess) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
						app_name, NotificationManager.IMPORTANCE_LOW));
			}
			showNotification(app_name, "正在下载 0%", 0, null);
			startDownload();
		} else {
			Toast.makeText(this, "请插入SD卡", Toast.LENGTH_SHORT).show();
			stopSelf();
		}
		// If the process is killed, the system does not restart the service, so an interrupted
		// download is not resumed.
		return START_NOT_STICKY;
	}

	private void startDownload() {
		new Thread() {
			@Override
			public void run() {
				// The message is obtained before the try and its what is set in both branches, so
				// the handler always receives exactly one outcome.
				Message message = handler.obtainMessage();
				try {
					downloadUpdateFile(down_url);
					message.what = DOWN_OK;
				} catch (Exception e) {
					e.printStackTrace();
					message.what = DOWN_ERROR;
				}
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * 下载到 FileUtil.updateFile，每增加 10% 更新一次通知
	 */
	private void downloadUpdateFile(String downUrl) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(downUrl).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);
		// getContentLength gives -1 when the server sends no length; progress updates are then
		// skipped and only the final notice appears.
		int totalSize = connection.getContentLength();
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			// Any status other than 200 becomes an exception, which startDownload turns into
			// DOWN_ERROR.
			throw new Exception("download fail: " + connection.getResponseCode());
		}
		InputStream inputStream = connection.getInputStream();
		// false truncates any earlier file instead of appending to it.
		FileOutputStream outputStream = new FileOutputStream(FileUtil.updateFile, false);
		try {
			byte[] buffer = new byte[4096];
			long downloadCount = 0;
			int lastPercent = 0;
			int readSize;
			while ((readSize = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, readSize);
				downloadCount += readSize;
				if (totalSize > 0) {
					// downloadCount is a long, so the product with 100 cannot overflow. For
					// example, 600,000 of 5,000,000 bytes gives 12, which is at least 10 above 0,
					// so a notice shows and the next one waits for 22 or more.
					int percent = (int) (downloadCount * 100 / totalSize);
					if (percent - lastPercent >= 10) {
						lastPercent = percent;
						showNotification(app_name, "正在下载 " + percent + "%", percent, null);
					}
				}
			}
		} finally {
			// The streams and connection are closed even when a read or write throws; the
			// exception still propagates to DOWN_ERROR.
			outputStream.close();
			inputStream.close();
			connection.disconnect();
		}
	}

	private void showNotification(String title, String text, int progress, PendingIntent intent) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
		// The done icon and auto-cancel are used only for the install notice, the one call that
		// passes an intent; the failure notice keeps the download icon with an empty bar.
		builder.setSmallIcon(intent != null ? android.R.drawable.stat_sys_download_done
				: android.R.drawable.stat_sys_download).setContentTitle(title).setContentText(text)
				.setProgress(100, progress, false).setAutoCancel(intent != null);
		if (intent != null) {
			builder.setContentIntent(intent);
		}
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}
}
