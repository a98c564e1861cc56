/*
 * Single-method callback that receives one String argument from whoever invokes it.
 */
package com.zalbevik.gcsupplier.interfaces;

public interface OnTouchingLetterChangedListener {

	public void onTouchingLetterChanged(String s);
}
