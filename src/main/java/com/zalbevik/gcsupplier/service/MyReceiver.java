/*
 * Handles JPush broadcasts. Registration, custom-message and notification-received events are only
 * logged, while a tapped notification is turned into navigation. onReceive first runs printBundle
 * over the intent extras, which as a side effect stores the push's extra JSON in the static
 * extraString. The opened-notification branch then parses that string. Depending on messageTypeID
 * and SystemConstant.isLogin, it either starts the app's launch intent, after leaving a hash route
 * in SystemConstant.messageUrl, or opens MainActivity or VueWebViewActivity directly with a
 * HOST-based URL.
 */
package com.zalbevik.gcsupplier.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zalbevik.gcsupplier.activity.MainActivity;
import com.zalbevik.gcsupplier.activity.VueWebViewActivity;
import com.zalbevik.gcsupplier.bean.config.InterfaceConfig;
import com.zalbevik.gcsupplier.bean.config.SystemConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	/**
	 * Written only by printBundle when the extras carry JPushInterface.EXTRA_EXTRA; being static,
	 * it keeps the value from an earlier broadcast when a later one lacks that key.
	 */
	private static String extraString = "";
	int projectID;
	String  projectName=  null;
	String projectNumber = null;

	private Bundle bund;
	private Bundle produce;
	private Bundle proInfo;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle must run here, before the action checks, because it is what fills
		// extraString for the opened-notification branch below.
		Log.d("JPush1", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d("JPush2", "[MyReceiver] 接收Registration Id : " + regId);
					
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush3", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			processCustomMessage(context, bundle);
		
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			JPushInterface.reportNotificationOpened(context, bundle.getString(JPushInterface.EXTRA_MSG_ID));
			try {
				// An empty or "{}" extra carries no routing data, so the user lands on the home
				// screen: the launch intent when logged out, MainActivity when logged in.
				if (extraString.equals("{}") || "".equals(extraString)) {
					//进入首页登录成功首页
					if (!SystemConstant.isLogin) {
						Intent aintent = context.getPackageManager().getLaunchIntentForPackage("com.zalbevik.gcsupplier");
						context.startActivity(aintent);
					} else {
						Intent todayActivity = new Intent(context, MainActivity.class);
						todayActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(todayActivity);
					}
					return;
				}

				JSONObject extralJson = new JSONObject(extraString);
				// getString throws JSONException when messageTypeID is absent; the catch below
				// swallows it, so no screen is opened at all.
				String messageTypeCode = extralJson.getString("messageTypeID");

				// Each of the three project fields is overwritten only when its key is present, so
				// a missing key leaves the field's earlier value (0 or null on a fresh instance).
				if (extralJson.has("projectID")) {
					projectID = extralJson.getInt("projectID");
				}
				if (extralJson.has("projectName")) {
					projectName = extralJson.getString("projectName");
				}
				if (extralJson.has("projectNumber")) {
					projectNumber = extralJson.getString("projectNumber");
				}

				// Checked before the plain "366" branch so a project push lacking projectName or
				// projectNumber falls back to home instead of building a detail URL with a null
				// id.
				if(messageTypeCode.equals("366") && (TextUtils.isEmpty(projectName) || TextUtils.isEmpty(projectNumber))){
					if (!SystemConstant.isLogin) {
						Intent aintent = context.getPackageManager().getLaunchIntentForPackage("com.zalbevik.gcsupplier");
						context.startActivity(aintent);
					} else {
						Intent todayActivity = new Intent(context, MainActivity.class);
						todayActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(todayActivity);
					}
				}else if (messageTypeCode.equals("206")) {//消息

					if (!SystemConstant.isLogin) {
						//进入首页登录成功消息页
						SystemConstant.messageUrl = "#/personalCenter/message";
						Intent aintent = context.getPackageManager().getLaunchIntentForPackage("com.zalbevik.gcsupplier");
						context.startActivity(aintent);
					} else {
						//直接进入消息页
						bund = new Bundle();
						bund.putString("url", InterfaceConfig.HOST + "#/personalCenter/message");
						Intent todayActivity = new Intent(context, VueWebViewActivity.class);
						todayActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						todayActivity.putExtras(bund);
						context.startActivity(todayActivity);
					}

				} else if (messageTypeCode.equals("366")) {//极光推送项目信息
					if (!SystemConstant.isLogin) {
						//进入首页登录成功项目详情页
						SystemConstant.messageUrl = "#/projectDetail?id=" + projectNumber;
						Intent aintent = context.getPackageManager().getLaunchIntentForPackage("com.zalbevik.gcsupplier");
						context.startActivity(aintent);
					} else {
						//直接进入项目详情页
						bund = new Bundle();
						bund.putString("url", InterfaceConfig.HOST + "#/projectDetail?id=" + projectNumber);
						Intent todayActivity = new Intent(context, VueWebViewActivity.class);
						todayActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						todayActivity.putExtras(bund);
						context.startActivity(todayActivity);
					}

				} else {//首页
					if (!SystemConstant.isLogin) {
						Intent aintent = context.getPackageManager().getLaunchIntentForPackage("com.zalbevik.gcsupplier");
						context.startActivity(aintent);
					} else {
						Intent todayActivity = new Intent(context, MainActivity.class);
						todayActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(todayActivity);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	// 打印所有的 intent extra 数据，并记下推送的附加字段
	private static String printBundle(Bundle bundle) {
		// Builds one log line per extra, reading the notification ID as an int and the connection
		// change as a boolean; the EXTRA_EXTRA value goes into extraString instead of the log
		// text.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key)); 
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if(key.equals(JPushInterface.EXTRA_EXTRA)) {
				extraString = bundle.getString(key);
				Log.w("xxxxx",extraString);
			}	else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		
	}
}
