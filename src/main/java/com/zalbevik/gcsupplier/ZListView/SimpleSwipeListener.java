package com.zalbevik.gcsupplier.ZListView;

/**
 * SwipeListener with empty callbacks, so a caller overrides only the ones it needs.
 */
public class SimpleSwipeListener implements SwipeListener {

	/**
	 * All six callbacks do nothing, so any event not overridden is dropped.
	 */
	@Override
	public void onStartOpen(ZSwipeItem layout) {
	}

	@Override
	public void onOpen(ZSwipeItem layout) {
	}

	@Override
	public void onStartClose(ZSwipeItem layout) {
	}

	@Override
	public void onClose(ZSwipeItem layout) {
	}

	@Override
	public void onUpdate(ZSwipeItem layout, int leftOffset, int topOffset) {
	}

	@Override
	public void onHandRelease(ZSwipeItem layout, float xVelocity, float yVelocity) {
	}
}
