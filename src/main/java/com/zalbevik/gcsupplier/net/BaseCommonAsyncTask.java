/*
 * Posts a request to the new base URI and parses the response into a JsonResult of the class given
 * at construction, then routes it to a common listener. Unlike the other tasks in this package,
 * the loading dialog is shown from execute itself, before the connectivity check, and is closed
 * again if there is no network. A null result and a missing network both reach the listener as a
 * synthetic result under action 0, with success "false" and code "0". The code "000" ends the
 * session instead: login state and saved credentials are cleared and the home and login screens
 * are opened, and the listener is not called.
 */
package com.zalbevik.gcsupplier.net;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.service.JpushService;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.widget.LoadingDialog;

public class BaseCommonAsyncTask<T, V> extends AsyncTask<Object, Integer, JsonResult<?>> {

    protected Activity activity;
    protected OnCommonPostSuccessListener listener;
    protected int action;
    /**
     * Raw class passed to DataUtil as the parse target for the response.
     */
    protected Class clazz;
    public LoadingDialog mProgressBar;
    protected boolean isList = false;
    /**
     * Holds the saved user name, password and token; every constructor builds it from the
     * activity.
     */
    private BaseShareference baseShareference;

    @SuppressWarnings("static-access")
    public BaseCommonAsyncTask(Activity activity,
                               OnCommonPostSuccessListener<?> listener, int action, Class clazz) {
        if (null != activity) {
            this.mProgressBar = new LoadingDialog(activity);
        }
        this.activity = activity;
        this.listener = listener;
        this.action = action;
        this.clazz = clazz;

        baseShareference = new BaseShareference(activity);
    }

    /**
     * 不创建加载框；isShowLoding 与 isChiledThread 未被使用
     */
    public BaseCommonAsyncTask(Activity activity,
                               OnCommonPostSuccessListener<?> listener, int action, Class clazz,
                               boolean isShowLoding, boolean isChiledThread) {
        this.activity = activity;
        this.listener = listener;
        this.action = action;
        this.clazz = clazz;

        baseShareference = new BaseShareference(activity);
    }

    public BaseCommonAsyncTask(Activity activity,
                               OnCommonPostSuccessListener<?> listener, int action, Class clazz,
                               boolean isShowLoading) {
        // Delegates to the first constructor and then drops the dialog when loading is not wanted,
        // so loadingGif and closeLoadingGif do nothing.
        this(activity, listener, action, clazz);
        if (!isShowLoading) {
            this.mProgressBar = null;
        }
    }

    protected void closeLoadingGif() {
        if (mProgressBar != null) {
            if (mProgressBar.isShowing()) {
                try {
                    mProgressBar.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the dialog unless the action is the picture action or the dialog is null. A global
     * buyNews flag of "1" suppresses exactly one showing and resets the flag to "0". For example,
     * with the flag at "1", this call shows nothing and the next call shows the dialog. No dialog
     * is shown while the activity is finishing.
     */
    protected void loadingGif() {
        if (action != UriUtil.GetPictureAction) {
            if (null != mProgressBar) {

                if(MyApplication.getInstance().buyNews.equals("1")) {
                    MyApplication.getInstance().buyNews="0";
                }else{
                    if (!activity.isFinishing()) {
                        mProgressBar.show();
                    }
                }

            }
        }
    }

    @Override
    protected void onPostExecute(JsonResult<?> result) {
        if (!isCancelled()) {

            closeLoadingGif();

            // The listener is called with action 0 rather than this task's action, and with a
            // synthetic failure result (success "false", code "0"); the error toast follows.
            if (result == null) {
                JsonResult<?> jsonResult = new JsonResult<>();
                jsonResult.success = "false";
                jsonResult.code = "0";
                listener.onPostSuccess(0, jsonResult);

                Toast.makeText(activity, R.string.something_wrong,
                        Toast.LENGTH_SHORT).show();

            } else {
                // Code "000" clears the in-memory login flag, token, message count and user logo.
                // It also resets the login state, stores an empty name and password and a null
                // token, and shuts down the push service. The home screen is started before the
                // login screen, so the login screen ends up on top.
                if ("000".equals(result.getCode())) {
                    Toast.makeText(activity, R.string.connect_decline,
                            Toast.LENGTH_SHORT).show();

                    MyApplication.getInstance().isLogin = false;
                    MyApplication.getInstance().access_token = null;
                    MyApplication.getInstance().msgCount = 0;
                    MyApplication.setLoginState(0);
                    baseShareference.setUserName("");
                    baseShareference.setPassword("");
                    baseShareference.setAccessToken(null);
                    MyApplication.getInstance().getUser_2().userLogo = null;

                    JpushService.destroy(activity);

                    activity.startActivity(new Intent(activity,
                            HomeActivity.class));
                    activity.startActivity(new Intent(activity,
                            UserLoginRegistActivity.class));
                } else {

                    // Any code other than "000" is passed through with this task's action; checks
                    // on success or on other codes are left to the listener.
                    listener.onPostSuccess(action, result);
                }
            }
        }
    }

    @Override
    protected JsonResult doInBackground(Object... params) {
        // params[0] is the request argument, and clazz tells DataUtil what type to build from the
        // response.
        return new DataUtil().postJsonResult(
                UriUtil.getUriBaseNew(),
                BaseParams.getInstance().getBaseParams(action, activity),
                params[0], clazz);
    }

    /**
     * The dialog goes up before the network check. Offline, it is closed again and, only when an
     * activity exists, the listener receives the same synthetic failure that a null result
     * produces.
     */
    public void execute(Object params) {
        loadingGif();
        boolean svn = NetUtil.checkNet(activity);
        if (svn) {
            super.execute(params);
        } else {
            closeLoadingGif();

            if (null != activity) {
                JsonResult<?> jsonResult = new JsonResult<>();
                jsonResult.success = "false";
                jsonResult.code = "0";
                listener.onPostSuccess(0, jsonResult);
                Toast.makeText(activity, "当前没有网络连接！！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
