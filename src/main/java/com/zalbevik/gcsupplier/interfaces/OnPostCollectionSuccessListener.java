/*
 * Callback that gives its implementer an int method code together with a JasonResult3 result.
 */
package com.zalbevik.gcsupplier.interfaces;

import com.zalbevik.gcsupplier.beans.JasonResult3;

public interface OnPostCollectionSuccessListener {

	
	public void onPostSuccess(int method,JasonResult3 result);
}
