/*
 * Runs the same request flow as the single-result common task, but for list responses: it posts to
 * the new base URI with the base parameters and parses into a JsonResultList of the given element
 * class. onPreExecute shows the dialog except for the picture action. A null result gives only an
 * error toast, and the listener is not called. Code "000" shows a toast and opens the login
 * screen. Every other result goes to the listener with this task's action. Offline, the task never
 * starts and only a toast is shown.
 */
package com.zalbevik.gcsupplier.net;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.beans.JsonResultList;
import com.zalbevik.gcsupplier.interfaces.OnCommonListPostSuccessListener;
import com.zalbevik.gcsupplier.widget.LoadingDialog;

public class BaseCommonListAsyncTask extends
        AsyncTask<Object, Integer, JsonResultList<?>> {

    protected Activity activity;
    protected OnCommonListPostSuccessListener listener;
    protected int action;
    /**
     * Element class handed to DataUtil so each list item is parsed into this type.
     */
    protected Class<?> clazz;

    public LoadingDialog mProgressBar;

    @SuppressWarnings("static-access")
    public BaseCommonListAsyncTask(Activity activity,
                                   OnCommonListPostSuccessListener<?> listener, int action, Class<?> clazz) {
        if (null != activity) {
            this.mProgressBar = new LoadingDialog(activity);
        }
        this.activity = activity;
        this.listener = listener;
        this.action = action;
        this.clazz = clazz;
    }

    @Override
    protected void onPreExecute() {
        if (action != UriUtil.GetPictureAction) {
            if (null != mProgressBar) {
                mProgressBar.show();
            }
        }
    }

    @Override
    protected void onPostExecute(JsonResultList<?> result) {
        if (!isCancelled()) {

            if (mProgressBar != null) {
                if (mProgressBar.isShowing()) {
                    try{
                        mProgressBar.dismiss();
                    }catch(Exception e){

                    }
                }
            }

            // No listener call on this path, so a caller waiting for a reply receives nothing.
            if (result == null) {
                Toast.makeText(activity, R.string.something_wrong,
                        Toast.LENGTH_SHORT).show();
            } else {
                // Only shows the toast and opens the login screen; no login state or stored
                // credentials are cleared here.
                if ("000".equals(result.getCode())) {
                Toast.makeText(activity, R.string.connect_decline,
                        Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity , UserLoginRegistActivity.class));
                } else {
                    listener.onPostSuccess(action, result);
                }
            }
        }
    }

    @Override
    protected JsonResultList<?> doInBackground(Object... params) {
        // params[0] is the request argument, sent to the new base URI like the single-result
        // tasks.
        return new DataUtil().postJsonResultList(
                UriUtil.getUriBaseNew(),
                BaseParams.getInstance().getBaseParams(action, activity),
                params[0], clazz);
    }

    /**
     * Offline, neither the dialog nor the listener is touched, and the toast appears only when an
     * activity exists.
     */
    public void execute(Object params) {
        boolean svn = NetUtil.checkNet(activity);
        if (svn) {
            super.execute(params);
        } else {
            if (null != activity) {
                Toast.makeText(activity, "当前没有网络连接！！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
