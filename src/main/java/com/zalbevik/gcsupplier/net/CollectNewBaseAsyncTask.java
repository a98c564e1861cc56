/*
 * Sends a request with no loading dialog and no error toast. The response is fetched from the base
 * URI through postNewJasonResult1 and, when it is non-null and a listener exists, delivered as a
 * CollectNewType. Otherwise nothing is reported; the only message is a toast when there is no
 * network.
 */
package com.zalbevik.gcsupplier.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalbevik.gcsupplier.beans.CollectNewType;
import com.zalbevik.gcsupplier.interfaces.CollectNewOnPostSuccessListener;

public class CollectNewBaseAsyncTask extends
		AsyncTask<Object, Integer, CollectNewType> {

	protected Activity activity;
	protected CollectNewOnPostSuccessListener listener;
	protected int action;

	
	public CollectNewBaseAsyncTask(Activity activity, CollectNewOnPostSuccessListener listener, int action) {
		this.activity = activity;
		this.listener = listener;
		this.action = action;
	}

	/**
	 * Left empty, so no loading indicator is shown for this request.
	 */
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(CollectNewType result) {
		if (!isCancelled()) {
			// A null result or a null listener is dropped silently, with no toast and no callback.
			if (result != null && listener != null) {
				listener.onCollectNewPostSuccess(action, result);
			}
		}
	}

	@Override
	protected CollectNewType doInBackground(Object... params) {
		return new DataUtil().postNewJasonResult1(UriUtil.getUriBase(),
				BaseParams.getInstance().getBaseParams(action, activity),
				params[0]);
	}

	/**
	 * Offline, the task never starts and only a toast is shown.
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
