package com.zalbevik.gcsupplier.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.widget.LoadingDialog;

/**
 * 异步提交获取数据：成功（code 为 0）时把 data 交给监听，失败时提示服务器返回的 message
 */
public class BaseMessageAsyncTask extends AsyncTask<Object, Integer, JasonResult> {

	protected Activity activity;
	protected OnPostSuccessListener listener;
	protected int action;

	public LoadingDialog mProgressBar;

	public BaseMessageAsyncTask(Activity activity, OnPostSuccessListener listener, int action) {
		if (null != activity) {
			this.mProgressBar = new LoadingDialog(activity);
		}
		this.activity = activity;
		this.listener = listener;
		this.action = action;
	}

	@Override
	protected void onPreExecute() {
		if (null != mProgressBar) {
			mProgressBar.show();
		}
	}

	@Override
	protected void onPostExecute(JasonResult result) {
		if (isCancelled()) {
			return;
		}
		if (mProgressBar != null && mProgressBar.isShowing()) {
			try {
				mProgressBar.dismiss();
			} catch (Exception e) {

			}
		}
		if (result == null) {
			Toast.makeText(activity, R.string.something_wrong, Toast.LENGTH_SHORT).show();
		} else if (result.code == 0) {
			listener.onPostSuccess(action, result.data);
		} else if (!TextUtils.isEmpty(result.message)) {
			Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected JasonResult doInBackground(Object... params) {
		return new DataUtil().postJasonResult(UriUtil.getUriBase(),
				BaseParams.getInstance().getBaseParams(action, activity), params[0]);
	}

	public void execute(Object params) {
		if (NetUtil.checkNet(activity)) {
			super.execute(params);
		} else if (null != activity) {
			Toast.makeText(activity, "当前没有网络连接！！", Toast.LENGTH_SHORT).show();
		}
	}
}
