/*
 * Saves a subscription in the background by sending the action's base parameters and params[0] to
 * DataUtil.saveSubscription at the common entrance. Any non-null SaveSubscribeResult is passed to
 * the listener on the UI thread. No dialog is shown, and no status in the result is checked here.
 */
package com.zalbevik.gcsupplier.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalbevik.gcsupplier.beans.SaveSubscribeResult;
import com.zalbevik.gcsupplier.interfaces.saveOnPostSuccessListener;

/**
 * 异步提交保存订阅
 */
public class SaveScriptionAsyTask extends AsyncTask<Object, Integer, SaveSubscribeResult> {
	protected Activity activity;
	protected saveOnPostSuccessListener listener;
	protected int action;

	public SaveScriptionAsyTask(Activity activity, saveOnPostSuccessListener onPostSuccessListener, int action) {
		this.activity = activity;
		this.listener = onPostSuccessListener;
		this.action = action;
	}

	@Override
	protected SaveSubscribeResult doInBackground(Object... params) {
		return new DataUtil().saveSubscription(UriUtil.getUriBase(), BaseParams.getInstance().getBaseParams(action, activity), params[0]);
	}

	@Override
	protected void onPostExecute(SaveSubscribeResult result) {
 
		if(isCancelled())
			return;
		
		// A null result and a null listener both end without any message to the user.
		if(result == null)
			return;
			
 
		if(listener != null){
			listener.onSaveScriptPostSuccess(action, result);
		}
	}

	@Override
	protected void onPreExecute() {
 
	}

	/**
	 * Offline, a toast replaces the request.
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
