// Stand-in for the Umeng analytics SDK (com.umeng), which no package registry serves; written from the app's calls. See the class comment.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng analytics agent. Nothing is sent anywhere: each call is only recorded
 * here, as "onEvent:<id>", "onPageStart:<page>", "onPageEnd:<page>", "onResume:<context class>"
 * or "onPause:<context class>".
 */
public class MobclickAgent {

    private static final List<String> recordedCalls = new ArrayList<String>();

    public static void onEvent(Context context, String eventId) {
        // The context is ignored here, unlike Umeng, whose agent uses it to report the event.
        record("onEvent:" + eventId);
    }

    public static void onPageStart(String pageName) {
        record("onPageStart:" + pageName);
    }

    public static void onPageEnd(String pageName) {
        record("onPageEnd:" + pageName);
    }

    public static void onResume(Context context) {
        record("onResume:" + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("onPause:" + context.getClass().getName());
    }

    private static synchronized void record(String call) {
        recordedCalls.add(call);
    }

    /** The calls recorded so far, oldest first. */
    public static synchronized List<String> getRecordedCalls() {
        return new ArrayList<String>(recordedCalls);
    }
}
