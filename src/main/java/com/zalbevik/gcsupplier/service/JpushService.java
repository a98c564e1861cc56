/*
 * Static push setup over JPushInterface. registerByTag binds the logged-in user's id as the alias
 * and the user type as a tag; destroy clears both and stops push.
 */
package com.zalbevik.gcsupplier.service;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.beans.UserInfo;

/**
 * 推送注册与注销：登录后以用户 id 为别名、用户类型为标签注册，退出登录时注销
 */
public class JpushService {

	private JpushService() {
	}

	/**
	 * 为当前登录用户注册推送（别名为用户 id，标签为用户类型）
	 */
	public static void registerByTag(Context context) {
		// The user must be present here, because its fields are read directly.
		UserInfo user = MyApplication.getInstance().getUser_2();
		Set<String> tags = new HashSet<String>();
		// A null or empty type gives an empty tag set.
		if (!TextUtils.isEmpty(user.userType)) {
			tags.add(user.userType);
		}
		// init and resumePush run first so that push is active again after an earlier destroy.
		JPushInterface.init(context.getApplicationContext());
		JPushInterface.resumePush(context.getApplicationContext());
		JPushInterface.setAliasAndTags(context.getApplicationContext(),
				String.valueOf(user.userID), tags, null);
	}

	/**
	 * 注销推送：清除别名和标签并停止推送
	 */
	public static void destroy(Context context) {
		// An empty alias and an empty tag set clear the binding before push stops.
		JPushInterface.setAliasAndTags(context.getApplicationContext(), "",
				Collections.<String>emptySet(), null);
		JPushInterface.stopPush(context.getApplicationContext());
	}
}
