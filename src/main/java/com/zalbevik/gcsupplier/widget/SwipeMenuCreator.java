package com.zalbevik.gcsupplier.widget;

/**
 * Menu creator, used to add menu items when an item is created.
 */
public interface SwipeMenuCreator {

	/**
	 * Called once per created item to add its menu entries.
	 */
	void create(SwipeMenu menu);
}
