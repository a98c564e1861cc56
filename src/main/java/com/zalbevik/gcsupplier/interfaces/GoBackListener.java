/*
 * Single-method callback with no arguments and no return value, named goDesView.
 */
package com.zalbevik.gcsupplier.interfaces;

public interface GoBackListener {

	public void goDesView();
}
