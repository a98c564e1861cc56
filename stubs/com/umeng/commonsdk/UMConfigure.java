// Stand-in for the Umeng analytics SDK (com.umeng), which no package registry serves; written from the app's calls. See the class comment.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for the Umeng SDK's configuration. Nothing is sent anywhere: init only records the
 * device type and push secret it was given.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean initialized;
    private static int deviceType;
    private static String pushSecret;

    public static void init(Context context, int deviceType, String pushSecret) {
        // The context is ignored here, unlike Umeng's init.
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
