/*
 * Posts to the base URI through postJasonResult1 and passes the resulting JasonResult1 to a
 * collect listener. A loading dialog is created with the task and shown before every run, whatever
 * the action. The dialog is dismissed afterwards. A null result or a missing listener both give a
 * generic error toast. Offline, the task never starts.
 */
package com.zalbevik.gcsupplier.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.JasonResult1;
import com.zalbevik.gcsupplier.interfaces.CollectOnPostSuccessListener;
import com.zalbevik.gcsupplier.widget.LoadingDialog;

public class CollectBaseAsyncTask extends
		AsyncTask<Object, Integer, JasonResult1> {

	protected Activity activity;
	protected CollectOnPostSuccessListener listener;
	protected int action;

	public LoadingDialog mProgressBar;

	public CollectBaseAsyncTask(Activity activity,
			CollectOnPostSuccessListener listener, int action) {
		this.activity = activity;
		this.listener = listener;
		this.action = action;

		// Unlike the sibling tasks, the dialog is built without a null check, so the activity is
		// used at once.
		this.mProgressBar = new LoadingDialog(activity);
	}

	@Override
	protected void onPreExecute() {
		if (mProgressBar != null) {
			if (mProgressBar != null)
				mProgressBar.show();
		}
	}

	@Override
	protected void onPostExecute(JasonResult1 result) {
		if (!isCancelled()) {
			if (mProgressBar != null) {
				if (mProgressBar.isShowing()) {
					try{
					mProgressBar.dismiss();
					}catch(Exception e){

					}
				}
			}
			// A null listener is tolerated here: the error toast is shown instead of a callback.
			if (result == null || listener == null) {
				Toast.makeText(activity, R.string.something_wrong,
						Toast.LENGTH_SHORT).show();
			} else {
				listener.onCollectPostSuccess(action, result);
			}
		}
	}

	@Override
	protected JasonResult1 doInBackground(Object... params) {
		return new DataUtil().postJasonResult1(UriUtil.getUriBase(),
				BaseParams.getInstance().getBaseParams(action, activity),
				params[0]);
	}

	/**
	 * Offline, only a toast appears; no dialog is shown and the listener is not called.
	 */
	public void execute(Object params) {
		boolean svn = NetUtil.checkNet(activity);
		if (svn) {
			super.execute(params);
		} else {
			Toast.makeText(activity, "当前没有网络连接！！", Toast.LENGTH_SHORT).show();
		}
	}
}
