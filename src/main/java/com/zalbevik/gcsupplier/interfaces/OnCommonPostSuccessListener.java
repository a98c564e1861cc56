package com.zalbevik.gcsupplier.interfaces;

import com.zalbevik.gcsupplier.beans.JsonResult;

/**
 * Callback for single-object responses; the result carries data of the listener's type.
 */
public interface OnCommonPostSuccessListener<T>{
	/**
	 * 此为JsonResult
	 * @param method
	 * @param result
	 */
	public void onPostSuccess(int method, JsonResult<T> result);
}
