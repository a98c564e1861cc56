package com.zalbevik.gcsupplier.adapter;

import android.content.Context;

import com.zalbevik.gcsupplier.beans.FilterItem;

import java.util.List;

/**
 * Rows of the map's update time filter popup.
 */
public class SliderHeaderListViewAdapterUpdateTime extends SliderHeaderListViewAdapter {

	/**
	 * Takes only FilterItem lists; the rows are built by SliderHeaderListViewAdapter.
	 */
	public SliderHeaderListViewAdapterUpdateTime(List<FilterItem> filterItems, Context context) {
		super(filterItems, context);
	}
}
