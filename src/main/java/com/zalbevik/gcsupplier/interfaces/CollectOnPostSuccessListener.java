/*
 * Callback that gives its implementer an int method code together with a JasonResult1 result.
 */
package com.zalbevik.gcsupplier.interfaces;

import com.zalbevik.gcsupplier.beans.JasonResult1;

public interface CollectOnPostSuccessListener {

	public void onCollectPostSuccess(int method, JasonResult1 result);

}
