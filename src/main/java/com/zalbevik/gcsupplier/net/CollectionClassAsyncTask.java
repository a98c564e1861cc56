/*
 * Runs one collection request off the UI thread and hands a successful JasonResult3 to the
 * listener. execute checks the network before starting the task. onPreExecute shows a loading
 * dialog, and doInBackground posts the action's base parameters plus the caller's argument to the
 * common entrance. onPostExecute then dismisses the dialog and filters the result.
 */
package com.zalbevik.gcsupplier.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.JasonResult3;
import com.zalbevik.gcsupplier.interfaces.OnPostCollectionSuccessListener;
import com.zalbevik.gcsupplier.widget.LoadingDialog;

/**
 * 异步提交获取收藏数据
 */
public class CollectionClassAsyncTask extends AsyncTask<Object, Integer, JasonResult3> {
	protected Activity activity;
	protected OnPostCollectionSuccessListener listener;
	protected int action;
	public LoadingDialog mProgressBar;

	public CollectionClassAsyncTask(Activity activity, OnPostCollectionSuccessListener onPostSuccessListener, int action) {
		// The dialog exists only for a non-null activity, so later code tests mProgressBar for
		// null.
		if(null != activity)
			{mProgressBar = new LoadingDialog(activity);
			}
		this.activity = activity;
		this.listener = onPostSuccessListener;
		this.action = action;
	}

	@Override
	protected JasonResult3 doInBackground(Object... params) {
		return new DataUtil().postJasonResult3(UriUtil.getUriBase(), BaseParams.getInstance().getBaseParams(action, activity), params[0]);
	}

	@Override
	protected void onPostExecute(JasonResult3 result) {
		if(isCancelled())
			return;
		 
		if (mProgressBar != null && mProgressBar.isShowing()){
			try {
				mProgressBar.dismiss();
			} catch (Exception e) {
				 
			}
				
		}
		
		// A null result or an empty data string shows the generic error toast. A non-zero code
		// returns silently, so only code 0 reaches the listener.
		if(result == null || result.getData().equals(""))
		{
			Toast.makeText(activity,R.string.something_wrong, Toast.LENGTH_SHORT).show();
			return;
		}
		 
		if (result.getCode() != 0) {
				return;
			
		}
		
		listener.onPostSuccess(action, result);
	}

	@Override
	protected void onPreExecute() {
		// GetPictureAction requests run without the dialog.
		if(action != UriUtil.GetPictureAction && mProgressBar != null)
			mProgressBar.show();
	}

	/**
	 * super.execute(params) passes one argument, which doInBackground reads as params[0]. When
	 * offline the task never starts, so neither the dialog nor a callback follows.
	 */
	public void execute(Object params) {
		boolean isNet = NetUtil.checkNet(activity);

		if (isNet) {
			super.execute(params);
		} else {
			if(null != activity)
				{Toast.makeText(activity, "当前没有网络连接！！", Toast.LENGTH_SHORT).show();
				}
		}
	}
}
