/*
 * Opens the phone dialer for a number, either straight away or after a confirm dialog whose
 * positive button calls the same method.
 */
package com.zalbevik.gcsupplier.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 提示：拨打电话
 */
public class PromptManager {

	private PromptManager() {
	}

	/**
	 * 直接打开拨号界面
	 */
	public static void showCallPhone(Context context, String phone) {
		// ACTION_DIAL only fills the number into the dialer; the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// NEW_TASK lets a context that is not an Activity start the dialer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 先弹框确认，再打开拨号界面
	 */
	public static void showCallPhoneDg(final Context context, final String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("拨打电话");
		builder.setMessage(phone);
		builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showCallPhone(context, phone);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.show();
	}
}
