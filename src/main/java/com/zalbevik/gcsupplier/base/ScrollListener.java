/*
 * Callback interface for reporting scrolls up and scrolls down to a listener.
 */
package com.zalbevik.gcsupplier.base;

public interface ScrollListener {
	public void scrollUp();
	public void scrollDown();
}
