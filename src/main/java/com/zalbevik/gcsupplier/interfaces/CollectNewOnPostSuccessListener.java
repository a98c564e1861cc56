/*
 * Callback that gives its implementer an int method code together with a CollectNewType result.
 */
package com.zalbevik.gcsupplier.interfaces;

import com.zalbevik.gcsupplier.beans.CollectNewType;

public interface CollectNewOnPostSuccessListener {

	public void onCollectNewPostSuccess(int method, CollectNewType result);

}
