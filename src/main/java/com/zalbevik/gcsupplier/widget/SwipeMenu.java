package com.zalbevik.gcsupplier.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu entries that a SwipeMenuCreator adds for one list item.
 */
public class SwipeMenu {

	private Context mContext;
	private List<String> mMenuItems = new ArrayList<String>();

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Entries keep insertion order, and duplicate titles are kept.
	 */
	public void addMenuItem(String title) {
		mMenuItems.add(title);
	}

	public List<String> getMenuItems() {
		// Returns the live list, so a caller's changes show up in the menu.
		return mMenuItems;
	}
}
