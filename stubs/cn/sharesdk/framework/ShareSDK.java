// Stand-in for ShareSDK (cn.sharesdk), which no package registry serves; written from the app's calls. See the class comment.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

/**
 * Stand-in for the ShareSDK entry point. It hands out platforms by name and keeps the last share
 * made through any of them (platform name and content); nothing leaves the machine.
 */
public class ShareSDK {

    private static boolean started;
    private static String lastSharePlatformName;
    private static Platform.ShareParams lastShareParams;

    public static void initSDK(Context context) {
        started = true;
    }

    public static void stopSDK(Context context) {
        started = false;
    }

    public static Platform getPlatform(Context context, String name) {
        if (QZone.NAME.equals(name)) {
            return new QZone(context);
        }
        if (QQ.NAME.equals(name)) {
            return new QQ(context);
        }
        if (Email.NAME.equals(name)) {
            return new Email(context);
        }
        return new Platform(context, name);
    }

    /** Keeps a share made through the stand-in (platform null when none was chosen). */
    public static synchronized void keepLastShare(Platform platform, Platform.ShareParams params) {
        lastSharePlatformName = platform == null ? null : platform.getName();
        lastShareParams = params;
    }

    /** The name of the platform of the last share, or null when it chose none or none was made. */
    public static synchronized String getLastSharePlatformName() {
        return lastSharePlatformName;
    }

    /** The content of the last share, or null when none was made. */
    public static synchronized Platform.ShareParams getLastShareParams() {
        return lastShareParams;
    }
}
