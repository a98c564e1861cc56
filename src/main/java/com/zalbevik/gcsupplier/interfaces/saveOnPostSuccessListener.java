package com.zalbevik.gcsupplier.interfaces;

import com.zalbevik.gcsupplier.beans.SaveSubscribeResult;

/**
 * 保存订阅提交成功后的回调
 */
public interface saveOnPostSuccessListener {

	public void onSaveScriptPostSuccess(int method, SaveSubscribeResult result);

}
