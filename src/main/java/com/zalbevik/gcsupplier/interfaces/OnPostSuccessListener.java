/*
 * Callback that gives its implementer an int method code together with the result as a raw String.
 */
package com.zalbevik.gcsupplier.interfaces;

public interface OnPostSuccessListener {
	public void onPostSuccess(int method, String result);
}
