// Stand-in for the easemob chat SDK (com.easemob), which no package registry serves; written from the app's calls. See the class comment.
package com.easemob;

/**
 * Stand-in for the easemob chat SDK's callback of an operation (such as login).
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
