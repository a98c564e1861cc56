/*
 * Generic callback that receives an int method code and a JsonResultList with a wildcard element
 * type.
 */
package com.zalbevik.gcsupplier.interfaces;

import com.zalbevik.gcsupplier.beans.JsonResultList;

public interface OnCommonListPostSuccessListener<T> {
	/**
	 * 此为JsonResultList
	 * @param method
	 * @param result
	 */
	public void onPostSuccess(int method, JsonResultList<?> result);
}
