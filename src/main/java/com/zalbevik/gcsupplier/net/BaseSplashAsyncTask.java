/*
 * Runs the same request and parsing as the common task: a post to the new base URI with the base
 * parameters, parsed into a JsonResult of the given class. Here the dialog is shown in
 * onPreExecute, except for the picture action. A null result or a missing network reaches the
 * listener as action 0 with a null result rather than a synthetic one. Code "000" shows a toast
 * and opens the login screen without clearing any login data, and the listener is not called then.
 * Every other result goes to the listener with this task's action.
 */
package com.zalbevik.gcsupplier.net;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.widget.LoadingDialog;

public class BaseSplashAsyncTask extends AsyncTask<Object, Integer, JsonResult<?>> {

    protected Activity activity;
    protected OnCommonPostSuccessListener listener;
    protected int action;
    protected Class clazz;
    public LoadingDialog mProgressBar;
    protected boolean isList = false;

    @SuppressWarnings("static-access")
    public BaseSplashAsyncTask(Activity activity,
                               OnCommonPostSuccessListener<?> listener, int action, Class clazz) {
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
    protected void onPostExecute(JsonResult<?> result) {
        if (!isCancelled()) {

            if (mProgressBar != null) {
                if (mProgressBar.isShowing()) {
                    try{
                    mProgressBar.dismiss();
                    }catch(Exception e){

                    }
                }
            }

            if (result == null) {
                // The listener must accept a null result here, and the action it receives is 0,
                // not this task's action.
                listener.onPostSuccess(0, null);

            } else {
                // Only a toast and the login screen; the stored login is left untouched and the
                // listener gets nothing.
                if ("000".equals(result.getCode())) {
                    Toast.makeText(activity, R.string.connect_decline,
                            Toast.LENGTH_SHORT).show();
                    activity.startActivity(new Intent(activity,
                            UserLoginRegistActivity.class));
                } else {

                    listener.onPostSuccess(action, result);
                }
            }
        }
    }

    @Override
    protected JsonResult doInBackground(Object... params) {
        // params[0] is the request argument, and clazz sets the parsed type.
        return new DataUtil().postJsonResult(
                UriUtil.getUriBaseNew(),
                BaseParams.getInstance().getBaseParams(action, activity),
                params[0], clazz);
    }

    /**
     * Offline, and only when an activity exists, the listener receives (0, null) before the toast,
     * matching the null-result path.
     */
    public void execute(Object params) {
        boolean svn = NetUtil.checkNet(activity);
        if (svn) {
            super.execute(params);
        } else {
            if (null != activity) {
                listener.onPostSuccess(0, null);
                Toast.makeText(activity, "当前没有网络连接！！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
