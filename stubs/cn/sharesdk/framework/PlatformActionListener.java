// Stand-in for ShareSDK (cn.sharesdk), which no package registry serves; written from the app's calls. See the class comment.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for the ShareSDK listener told how a platform action (a share) ended.
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
