// Stand-in for the Mob SDK (com.mob), which no package registry serves; written from the app's calls. See the class comment.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Stand-in for Mob's UI-thread helper: hands a message to a callback on the main thread, after
 * the call returns.
 */
public class UIHandler {

    public static boolean sendMessage(final Message message, final Handler.Callback callback) {
        return new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.handleMessage(message);
            }
        });
    }

    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        Message message = new Message();
        message.what = what;
        return sendMessage(message, callback);
    }
}
