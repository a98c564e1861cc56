/*
 * Posts one caller argument, together with the shared base parameters, to the base URI and hands
 * the returned data string to a listener. execute checks connectivity before the task starts.
 * onPreExecute shows a loading dialog for every action except the picture action. onPostExecute
 * dismisses the dialog and calls the listener with this task's action only when the result is
 * non-null, its data is non-empty and its code is 0; every other case shows the same generic error
 * toast.
 */
package com.zalbevik.gcsupplier.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.widget.LoadingDialog;

public class BaseAsyncTask extends AsyncTask<Object, Integer, JasonResult> {

    protected Activity activity;
    protected OnPostSuccessListener listener;
    /**
     * Sent to the server as the Action parameter and handed back unchanged to the listener on
     * success.
     */
    protected int action;

    public LoadingDialog mProgressBar;


    @SuppressWarnings("static-access")
    public BaseAsyncTask(Activity activity,
                         OnPostSuccessListener listener, int action) {
        // Without an activity no dialog is created, and the null checks in onPreExecute and
        // onPostExecute then skip showing and dismissing it.
        if (null != activity) {
            this.mProgressBar = new LoadingDialog(activity);
        }
        this.activity = activity;
        this.listener = listener;
        this.action = action;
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
    protected void onPostExecute(JasonResult result) {
        if (!isCancelled()) {

            if (mProgressBar != null) {
                if (mProgressBar.isShowing()) {
                    // Any exception from dismiss is ignored, so the result is still checked and
                    // delivered.
                    try{
                    mProgressBar.dismiss();
                    }catch(Exception e){

                    }
                }
            }

            // A null result, empty data or a nonzero code shows an error toast.
            if (result == null || result.data.equals("")) {
                Toast.makeText(activity, R.string.something_wrong, Toast.LENGTH_SHORT).show();
            } else {
                if (result.code == 0) {
                    listener.onPostSuccess(action, result.data);
                } else {
                    Toast.makeText(activity, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected JasonResult doInBackground(Object... params) {
        // params[0] is passed through as the request argument. The action also shapes the base
        // parameters; for example, action 426 adds the access token.
        return new DataUtil().postJasonResult(
                UriUtil.getUriBase(),
                BaseParams.getInstance().getBaseParams(action, activity),
                params[0]);
    }

    /**
     * Offline, the task never starts, so neither the dialog nor the listener is touched.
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
