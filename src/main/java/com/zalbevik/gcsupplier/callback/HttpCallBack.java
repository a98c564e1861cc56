/*
 * Generic two-outcome callback: success receives a typed result, while failure carries no details.
 */
package com.zalbevik.gcsupplier.callback;

public interface HttpCallBack<T> {

	public void success(T t);
	
	public void failure();
}
