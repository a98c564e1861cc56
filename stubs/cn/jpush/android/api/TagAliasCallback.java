// Stand-in for the JPush push SDK (cn.jpush), which no package registry serves; written from the app's calls. See the class comment.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush callback told the outcome of setting the alias and tags (code 0 is
 * success).
 */
public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
