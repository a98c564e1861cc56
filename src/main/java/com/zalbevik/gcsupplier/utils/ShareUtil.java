/*
 * Opens ShareSDK sharing from the held activity. One path shows the one-key share menu, where the
 * user picks a platform. The other shares directly to a platform that the caller names.
 */
package com.zalbevik.gcsupplier.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 网页调起的分享：一键分享（选择平台）和分享到指定平台
 */
public class ShareUtil {

	private Activity activity;

	public ShareUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 一键分享：标题、内容和图片，由用户选择平台
	 */
	public void showOnekeyShare(String shareTitle, String shareContent, String shareType, String pictorial) {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(shareTitle);
		oks.setText(shareContent);
		oks.setImageUrl(pictorial);
		oks.show(activity);
	}

	/**
	 * 分享到指定平台（如 Wechat、QQ）；shareType 为分享类型的编号（1 文字，2 图片，4 网页）
	 */
	public void shareToPlatform(String shareTitle, String shareContent, String shareType, String pictorial, String platformName) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(shareTitle);
		sp.setText(shareContent);
		sp.setImageUrl(pictorial);
		// The type is set only for a non-empty, all-digit string, so "4" sets 4, while "" or "a1"
		// keeps the ShareParams default.
		if (!TextUtils.isEmpty(shareType) && TextUtils.isDigitsOnly(shareType)) {
			sp.setShareType(Integer.parseInt(shareType));
		}
		// The platform is looked up by name on each call.
		Platform platform = ShareSDK.getPlatform(activity, platformName);
		platform.share(sp);
	}
}
