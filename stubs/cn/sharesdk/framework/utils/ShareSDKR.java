// Stand-in for ShareSDK (cn.sharesdk), which no package registry serves; written from the app's calls. See the class comment.
package cn.sharesdk.framework.utils;

import android.content.Context;

/**
 * Stand-in for ShareSDK's resource lookup: the id of the app's string resource of that name,
 * 0 when there is none.
 */
public class ShareSDKR {

    public static int getStringRes(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
