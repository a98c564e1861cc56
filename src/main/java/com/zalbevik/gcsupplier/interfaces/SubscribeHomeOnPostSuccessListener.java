/*
 * Callback that gives its implementer an int method code together with a SubscribeHomeResult.
 */
package com.zalbevik.gcsupplier.interfaces;

import com.zalbevik.gcsupplier.beans.SubscribeHomeResult;

public interface SubscribeHomeOnPostSuccessListener {

	public void onSubScribeHomePostSuccess(int method, SubscribeHomeResult result);

}
