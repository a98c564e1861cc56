/*
 * Uploads files together with the request parameters, reusing the base task's action, activity,
 * clazz and callback handling. When isHaveFile is true, which is the default, doInBackground posts
 * the base parameters, params[0] and imageMap to the constructor's url. Otherwise it falls back to
 * the base task's plain request.
 */
package com.zalbevik.gcsupplier.net;

import android.app.Activity;

import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;

import java.util.HashMap;
import java.util.Map;

/*****************************************************************************
 * Description : 异步上传文件同时上传参数
 * 
 ****************************************************************************/
public class FileUploadAsyncTask extends BaseCommonAsyncTask {
	// 上传的文件
	private Map<String, byte[]> imageMap = new HashMap<String, byte[]>();
	// 是否有文件在上传
	private boolean isHaveFile = true;
	// 服务器地址路径
	private String url;

	public FileUploadAsyncTask(Activity activity, OnCommonPostSuccessListener<?> onPostSuccessListener, int action, Class clazz, Map<String, byte[]> mapFile, String url) {
		super(activity, onPostSuccessListener, action, clazz);
		this.imageMap = mapFile;
		this.url = url;
	}

	@Override
	protected JsonResult doInBackground(Object... params) {

		// 当前没有要上传的文件，使用普通的数据访问
		// 如果有文件则在这里上传参数和文件
		if (!isHaveFile) {
			return super.doInBackground(params);
		} else {
			// imageMap and isHaveFile are read here on the worker thread, so their setters take
			// effect only when called before execute.
			return new DataUtil().postJsonResult(url, BaseParams.getInstance().getBaseParams(action, activity), params[0], clazz, imageMap);
		}

	}

	public Map<String, byte[]> getImageMap() {
		return imageMap;
	}

	public void setImageMap(Map<String, byte[]> imageMap) {
		this.imageMap = imageMap;
	}

	public boolean isHaveFile() {
		return isHaveFile;
	}

	public void setHaveFile(boolean isHaveFile) {
		this.isHaveFile = isHaveFile;
	}

}
