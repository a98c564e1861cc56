// Stand-in for ShareSDK (cn.sharesdk), which no package registry serves; written from the app's calls. See the class comment.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's QQ platform.
 */
public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context, NAME);
    }
}
