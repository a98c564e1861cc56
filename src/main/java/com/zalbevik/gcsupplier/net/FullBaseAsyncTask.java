/*
 * Posts the base parameters for one action plus a caller argument to the common entrance in the
 * background. The resulting JasonResult goes to FullOnPostSuccessListener without any check of its
 * code, and no dialog is shown.
 */
package com.zalbevik.gcsupplier.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.interfaces.FullOnPostSuccessListener;

/**
 * 异步提交获取数据
 */
public class FullBaseAsyncTask<T, V> extends AsyncTask<Object, Integer, JasonResult> {
	protected Activity activity;
	protected FullOnPostSuccessListener listener;
	protected int action;

	public FullBaseAsyncTask(Activity activity, FullOnPostSuccessListener onPostSuccessListener, int action) {
		this.activity = activity;
		this.listener = onPostSuccessListener;
		this.action = action;
	}

	@Override
	protected JasonResult doInBackground(Object... params) {
		return new DataUtil().postJasonResult(UriUtil.getUriBase(), BaseParams.getInstance().getBaseParams(action, activity), params[0]);
	}

	@Override
	protected void onPostExecute(JasonResult result) {
 
		if(isCancelled())
			return;
		
		// A null result is dropped silently, with no toast and no callback.
		if(result == null)
			return;
			
 
		if(listener != null){
			listener.onFullPostSuccess(action, result);
		}
	}

	@Override
	protected void onPreExecute() {
 
	}

	/**
	 * Offline, only a toast appears and the task never runs. Online, the single argument becomes
	 * params[0].
	 */
	public void execute(Object params) {
		boolean isNet = NetUtil.checkNet(activity);
		
		if (isNet) {
			super.execute(params);
		} else {
			Toast.makeText(activity, "当前没有网络连接！！", Toast.LENGTH_SHORT).show();
		}
	}
}
