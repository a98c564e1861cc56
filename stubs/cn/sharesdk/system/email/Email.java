// Stand-in for ShareSDK (cn.sharesdk), which no package registry serves; written from the app's calls. See the class comment.
package cn.sharesdk.system.email;

import android.content.Context;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's e-mail platform.
 */
public class Email extends Platform {

    public static final String NAME = "Email";

    public Email(Context context) {
        super(context, NAME);
    }
}
