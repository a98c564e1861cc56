package com.zalbevik.gcsupplier.adapter;

import android.content.Context;

import com.zalbevik.gcsupplier.interfaces.FilterOption;

import java.util.List;

/**
 * Rows of the map's project type filter popup.
 */
public class SliderHeaderListViewAdapterType extends SliderHeaderListViewAdapter {

	/**
	 * Unlike the stage and update time popups, this accepts any FilterOption list.
	 */
	public SliderHeaderListViewAdapterType(List<? extends FilterOption> filterItems, Context context) {
		super(filterItems, context);
	}
}
