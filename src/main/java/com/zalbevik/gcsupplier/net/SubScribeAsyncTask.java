/*
 * Fetches subscription data as a JasonResult2 in the background and hands any non-null result to
 * SubscribeOnPostSuccessListener on the UI thread, together with the action it was built with. It
 * shows no dialog and leaves any status check to the listener.
 */
package com.zalbevik.gcsupplier.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalbevik.gcsupplier.beans.JasonResult2;
import com.zalbevik.gcsupplier.interfaces.SubscribeOnPostSuccessListener;

/**
 * 异步提交获取订阅数据
 */
public class SubScribeAsyncTask extends AsyncTask<Object, Integer, JasonResult2> {
	protected Activity activity;
	protected SubscribeOnPostSuccessListener listener;
	protected int action;

	public SubScribeAsyncTask(Activity activity, SubscribeOnPostSuccessListener onPostSuccessListener, int action) {
		this.activity = activity;
		this.listener = onPostSuccessListener;
		this.action = action;
	}

	@Override
	protected JasonResult2 doInBackground(Object... params) {
		return new DataUtil().postJasonResult2(UriUtil.getUriBase(), BaseParams.getInstance().getBaseParams(action, activity), params[0]);
	}

	@Override
	protected void onPostExecute(JasonResult2 result) {
 
		if(isCancelled())
			return;
		
		// A null result ends the task with no toast and no callback.
		if(result == null)
			return;
			
 
		if(listener != null){
			listener.onSubscribePostSuccess(action, result);
		}
	}

	@Override
	protected void onPreExecute() {
 
	}

	/**
	 * As with any AsyncTask, a started instance cannot be executed again. Offline, this method
	 * only shows a toast.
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
