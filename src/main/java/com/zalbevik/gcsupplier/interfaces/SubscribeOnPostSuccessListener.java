/*
 * Callback that gives its implementer an int method code together with a JasonResult2 result.
 */
package com.zalbevik.gcsupplier.interfaces;

import com.zalbevik.gcsupplier.beans.JasonResult2;

public interface SubscribeOnPostSuccessListener {

	public void onSubscribePostSuccess(int method, JasonResult2 result);


}
