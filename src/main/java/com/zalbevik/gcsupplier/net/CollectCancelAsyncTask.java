/*
 * Posts to the base URI through postJasonResult and reports only the result's code, as a string,
 * to an OnPostSuccessListener. The loading dialog is shown before the run, except for the picture
 * action, and is dismissed afterwards. A null result gives an error toast instead of a callback.
 * Offline, the task never starts.
 */
package com.zalbevik.gcsupplier.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.widget.LoadingDialog;

public class CollectCancelAsyncTask extends
		AsyncTask<Object, Integer, JasonResult> {

	protected Activity activity;
	protected OnPostSuccessListener listener;
	protected int action;

	public LoadingDialog mProgressBar;

	@SuppressWarnings("static-access")
	public CollectCancelAsyncTask(Activity activity,
			OnPostSuccessListener listener, int action) {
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
					try{
					mProgressBar.dismiss();
					}catch(Exception e){

					}
				}
			}
			if (result == null) {
				Toast.makeText(activity, R.string.something_wrong,
						Toast.LENGTH_SHORT).show();
			} else {
				// The numeric code is converted to text, for example 0 becomes "0", and the data
				// is dropped. Every non-null result reaches the listener whatever its code, so
				// telling success from error is up to the listener.
				listener.onPostSuccess(action, result.code+"");
			}
		}
	}

	@Override
	protected JasonResult doInBackground(Object... params) {
		// params[0] is passed through as the request argument.
		return new DataUtil().postJasonResult(
				UriUtil.getUriBase(),
				BaseParams.getInstance().getBaseParams(action,
						activity), params[0]);
	}

	/**
	 * Offline, neither dialog nor listener is touched, and the toast appears only when an activity
	 * exists.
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
