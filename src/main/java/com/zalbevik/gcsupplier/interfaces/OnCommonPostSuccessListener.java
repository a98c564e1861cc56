package com.zalbevik.gcsupplier.interfaces;

import com.zalbevik.gcsupplier.beans.JsonResult;

/**
 * Callback for single-object responses; the result is typed with a wildcard, so callers cast the
 * data.
 */
public interface OnCommonPostSuccessListener<T>{
	/**
	 * 此为JsonResult
	 * @param method
	 * @param result
	 */
	public void onPostSuccess(int method, JsonResult<?> result);
}
