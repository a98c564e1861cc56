/*
 * Uploads a map of image bytes together with user and project ids and reports the result on the UI
 * thread. doInBackground builds base parameters for PictureUploadAction and adds userID and
 * projectID fields. It sends these with params[0] to HttpPostUploadUtil.formUpload at the common
 * entrance. The returned status code decides between a failure toast and the listener.
 */
package com.zalbevik.gcsupplier.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalbevik.gcsupplier.dialog.MyProgressBar;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 异步上传图片
 * 
 *
 */
public class PictureUpLoadTask extends AsyncTask<Object, Integer, Integer> {
	protected Activity activity;
	protected OnPostSuccessListener listener;
	protected int action;
	protected String projectId;
	protected String userId;
	private MyProgressBar mProgressBar;
	
	public PictureUpLoadTask(Activity activity, OnPostSuccessListener onPostSuccessListener, String projectIDString, String userId, int action) {
		mProgressBar = new MyProgressBar(activity);
		this.activity = activity;
		this.listener = onPostSuccessListener;
		this.action = action;
		this.projectId = projectIDString;
		this.userId = userId;
	}

	@Override
	protected void onPreExecute() {
		if (mProgressBar != null&&!mProgressBar.isShowing())
			mProgressBar.show("正在上传图片...");
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Integer result) {
		if(isCancelled())
			return;
		if (mProgressBar != null && mProgressBar.isShowing())
			mProgressBar.dismiss();
		// Only 200 counts as success here, whereas the photo task also accepts 302.
		if (result != 200)
			Toast.makeText(activity, "图片上传失败", Toast.LENGTH_LONG).show();
		else {
			listener.onPostSuccess(action, "上传成功");// 上传成功
		}
		super.onPostExecute(result);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Integer doInBackground(Object... params) {
		// The base parameters always use PictureUploadAction. The constructor's action is used
		// only in the success callback.
		Map<String, String> para = BaseParams.getInstance().getBaseParams(UriUtil.PictureUploadAction, activity);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userID", userId);
		paramsMap.put("projectID", projectId);
		// params[0] must be a Map of names to file bytes; anything that is not a Map throws
		// ClassCastException on the worker thread.
		return HttpPostUploadUtil.formUpload(UriUtil.getUriBase(), para, paramsMap, (Map<String, byte[]>)params[0]);
	}

	public void execute(Object params) {
		boolean isNet = NetUtil.checkNet(activity);

		if (isNet) {
			super.execute(params);
		} else {
			Toast.makeText(activity, "当前没有网络连接！！", Toast.LENGTH_SHORT).show();
		}
	}

}
