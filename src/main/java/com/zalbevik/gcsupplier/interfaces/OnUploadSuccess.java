/*
 * Single-method callback that hands its implementer one String, named headPath.
 */
package com.zalbevik.gcsupplier.interfaces;

public interface OnUploadSuccess {
	public void onSuccess(String headPath);
}
