// Stand-in for the JPush push SDK (cn.jpush), which no package registry serves; written from the app's calls. See the class comment.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the JPush push service. No push server can be reached, so no message ever arrives;
 * the service keeps what the app tells it: whether it was initialised, the debug switch, whether
 * pushing is stopped, the alias and the tags of this device. Setting the alias or tags always
 * succeeds: the callback is told code 0 with what was set, on the main thread after the call
 * returns. The ACTION_ and EXTRA_ names are those of the broadcasts a push would bring.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean initialized;
    private static boolean debugMode;
    private static boolean pushStopped;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();
    private static String lastOpenedMessageId;

    /**
     * Only sets a flag; JPush's init starts its push service and registers this device with the
     * push server.
     */
    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        answer(callback, alias, tags);
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
        answer(callback, alias, JPushInterface.tags);
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static void reportNotificationOpened(Context context, String messageId) {
        lastOpenedMessageId = messageId;
    }

    /** The alias this device holds on the push service, or null. */
    public static String getAlias() {
        return alias;
    }

    /** The tags this device holds on the push service. */
    public static Set<String> getTags() {
        return tags;
    }

    private static void answer(final TagAliasCallback callback, final String alias, final Set<String> tags) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always code 0, whereas JPush can report a nonzero failure code here.
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
