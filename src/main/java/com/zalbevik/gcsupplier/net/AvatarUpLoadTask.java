/*
 * Uploads an image file, given by its path, as a form post and reports the outcome on the UI
 * thread. Callers use the one-argument execute, which checks the network first. onPreExecute shows
 * a progress dialog, and doInBackground posts the file to the upload header URI. onPostExecute
 * then hides the dialog and either notifies the listener or shows a failure toast.
 */
package com.zalbevik.gcsupplier.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zalbevik.gcsupplier.dialog.MyProgressBar;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.interfaces.OnUploadSuccess;

import java.io.File;

@SuppressLint("NewApi")
public class AvatarUpLoadTask extends AsyncTask<Object, Integer, Integer> {

	protected Activity activity;
	protected OnPostSuccessListener listener;
	protected OnUploadSuccess upSuccessListener;

	private MyProgressBar mProgressBar;

	@SuppressWarnings("static-access")
	public AvatarUpLoadTask(Activity activity,
			OnPostSuccessListener listener, OnUploadSuccess upSuccessListener) {

		this.mProgressBar = new MyProgressBar(activity);
		this.activity = activity;
		this.listener = listener;
		this.upSuccessListener = upSuccessListener;
	}

	@Override
	protected void onPreExecute() {
		if (mProgressBar != null) {
			if (!mProgressBar.isShowing()) {
				mProgressBar.show("正在上传图片...");
			}
		}
		super.onPreExecute();
	}


	@Override
	protected void onPostExecute(Integer result) {
		if (!isCancelled()) {

			if (mProgressBar != null) {
				if (mProgressBar.isShowing()) {
					mProgressBar.dismiss();
				}
			}

			// Only the results 200 and 302 count as success. On success the listener always
			// receives the fixed action code 10 with a message string, whatever action the caller
			// had in mind.
			if (result == 200 || result == 302) {
				listener.onPostSuccess(10, "头像上传成功");
			} else {
				Toast.makeText(activity, "图片上传失败", Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// params[0] must be a String path; any other type throws ClassCastException on the
		// background thread.
		File file = new File((String) params[0]);
		System.out
				.println(new StringBuilder().append(file.getTotalSpace()).toString());
		return AvatarPostUploadUtil.formUpload(
				UriUtil.getUriBaseUploadheader(), (String) params[0],
						upSuccessListener);
	}

	/**
	 * Overloads the varargs execute with a single argument. When offline the task never starts, so
	 * no dialog appears and the listener is never called; only a toast is shown.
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
