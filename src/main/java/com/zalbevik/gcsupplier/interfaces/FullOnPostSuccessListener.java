/*
 * Callback that gives its implementer an int method code together with a JasonResult result.
 */
package com.zalbevik.gcsupplier.interfaces;

import com.zalbevik.gcsupplier.beans.JasonResult;

public interface FullOnPostSuccessListener {

	public void onFullPostSuccess(int method, JasonResult result);
}
