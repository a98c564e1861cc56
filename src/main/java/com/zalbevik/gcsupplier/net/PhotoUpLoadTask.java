/*
 * Uploads one image file in the background and reports the outcome on the UI thread. execute
 * starts the task only when the network is up, and onPreExecute shows a progress dialog.
 * doInBackground treats params[0] as a file path and passes it with upSuccessListener to
 * AvatarPostUploadUtil.formUpload at the upload-header address. onPostExecute turns the returned
 * status code into either a toast or a listener call.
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

/**
 * 异步上传图片
 * 
 *
 */
@SuppressLint("NewApi")
public class PhotoUpLoadTask extends AsyncTask<Object, Integer, Integer> {
	protected Activity activity;
	protected OnUploadSuccess upSuccessListener;
	protected OnPostSuccessListener listener;
	private MyProgressBar mProgressBar ;
	public PhotoUpLoadTask(Activity activity, OnPostSuccessListener onPostSuccessListener, OnUploadSuccess upSuccess) {
		 mProgressBar = new MyProgressBar(activity);
		this.activity = activity;
		this.listener = onPostSuccessListener;
		this.upSuccessListener = upSuccess;
	}
	@Override
	protected void onPreExecute() {
		if (mProgressBar != null && !mProgressBar.isShowing())
			mProgressBar.show("正在上传图片...");
			super.onPreExecute();
	}
	@Override
	protected void onPostExecute(Integer result) {
		if(isCancelled())
			return;
		if (mProgressBar != null && mProgressBar.isShowing())
			mProgressBar.dismiss();
		// Both 200 and 302 count as success. Success reports the fixed action 10 to the listener,
		// not a caller-supplied action.
		if (result != 200 && result != 302)
			Toast.makeText(activity, "图片上传失败", Toast.LENGTH_LONG).show();
		else {
			listener.onPostSuccess(10, "图片上传成功");// 上传成功
		}
		super.onPostExecute(result);
	}
	@Override
	protected Integer doInBackground(Object... params) {
		
		//打印文件所在分区的总空间
		File file=new File((String)params[0]);
		System.out.println(file.getTotalSpace());
		// upSuccessListener is handed to the upload utility on the worker thread; this class
		// itself only calls listener.
		return AvatarPostUploadUtil.formUpload(UriUtil.getUriBaseUploadheader(), (String)params[0],upSuccessListener);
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
