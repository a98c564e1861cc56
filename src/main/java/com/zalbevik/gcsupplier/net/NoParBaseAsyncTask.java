/*
 * Background request task. execute checks connectivity, doInBackground posts the argument to the
 * base URI with the base parameters for action, and onPostExecute passes result.data to the
 * listener when code is 0, or null otherwise.
 */
package com.zalbevik.gcsupplier.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;

/**
 * 异步提交获取数据，不显示加载框；请求失败时交给监听的是 null，由调用方结束刷新
 */
public class NoParBaseAsyncTask extends AsyncTask<Object, Integer, JasonResult> {

	protected Activity activity;
	protected OnPostSuccessListener listener;
	protected int action;

	public NoParBaseAsyncTask(Activity activity, OnPostSuccessListener listener, int action) {
		this.activity = activity;
		this.listener = listener;
		this.action = action;
	}

	@Override
	protected void onPostExecute(JasonResult result) {
		// A cancelled task, or one without a listener, delivers nothing.
		if (isCancelled() || listener == null) {
			return;
		}
		if (result == null || result.code != 0) {
			listener.onPostSuccess(action, null);
		} else {
			listener.onPostSuccess(action, result.data);
		}
	}

	@Override
	protected JasonResult doInBackground(Object... params) {
		// Only the first argument is sent, so execute must be given one.
		return new DataUtil().postJasonResult(UriUtil.getUriBase(),
				BaseParams.getInstance().getBaseParams(action, activity), params[0]);
	}

	public void execute(Object params) {
		// When offline the task never runs and the listener is not called; only a toast is shown.
		if (NetUtil.checkNet(activity)) {
			super.execute(params);
		} else if (null != activity) {
			Toast.makeText(activity, "当前没有网络连接！！", Toast.LENGTH_SHORT).show();
		}
	}
}
