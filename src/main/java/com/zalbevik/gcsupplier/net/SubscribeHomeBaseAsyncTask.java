/*
 * Loads the subscription home page data behind a loading dialog, and whenever a listener is set,
 * it always receives a result. The dialog is shown in onPreExecute and dismissed in onPostExecute.
 * A real SubscribeHomeResult is passed through unchanged, while a null result is replaced by a
 * placeholder page.
 */
package com.zalbevik.gcsupplier.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalbevik.gcsupplier.beans.SubscribeHomeResult;
import com.zalbevik.gcsupplier.interfaces.SubscribeHomeOnPostSuccessListener;
import com.zalbevik.gcsupplier.widget.LoadingDialog;

/**
 * 异步提交获取订阅首页数据
 */
public class SubscribeHomeBaseAsyncTask extends AsyncTask<Object, Integer, SubscribeHomeResult> {
	protected Activity activity;
	protected SubscribeHomeOnPostSuccessListener listener;
	protected int action;
	public LoadingDialog mProgressBar;

	public SubscribeHomeBaseAsyncTask(Activity activity, SubscribeHomeOnPostSuccessListener onPostSuccessListener, int action) {
		this.activity = activity;
		this.listener = onPostSuccessListener;
		this.action = action;
		mProgressBar = new LoadingDialog(activity);
	}

	@Override
	protected SubscribeHomeResult doInBackground(Object... params) {
		return new DataUtil().postJasonSubscribeHomeResult1(UriUtil.getUriBase(), BaseParams.getInstance().getBaseParams(action, activity), params[0]);
	}

	@Override
	protected void onPostExecute(SubscribeHomeResult result) {
		if(isCancelled())
			return;
		
		// Any exception from dismiss is swallowed, so the callback below still runs.
		if (mProgressBar != null &&mProgressBar.isShowing()){
			try {
				mProgressBar.dismiss();
			} catch (Exception e) {
				 
			}
				
		}
		
		// With a null result, the placeholder sets every paging field to 1, so a listener reading
		// it sees, for example, totalPages 1 and pageIndex 1. With a null listener the placeholder
		// is built but nobody receives it.
		if(result == null || listener == null)
		{
			// 没有返回结果时用占位的分页数据回调
			SubscribeHomeResult  rs = new SubscribeHomeResult ();
			rs.endPos = 1;
			rs.pageIndex = 1;
			rs.pageSize = 1;
			rs.startPos = 1;
			rs.totalCount = 1;
			rs.totalPages = 1;
			if(listener != null)
				listener.onSubScribeHomePostSuccess(action, rs);
		}	
		else
			listener.onSubScribeHomePostSuccess(action, result);
	}

	@Override
	protected void onPreExecute() {
		if(mProgressBar != null)
			mProgressBar.show();
	}

	/**
	 * Offline, the toast is shown only for a non-null activity, and neither the dialog nor a
	 * callback follows.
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
