package com.zalbevik.gcsupplier.adapter;

import android.content.Context;

import com.zalbevik.gcsupplier.beans.FilterItem;

import java.util.List;

/**
 * Rows of the map's project stage filter popup.
 */
public class SliderHeaderListViewAdapterStage extends SliderHeaderListViewAdapter {

	/**
	 * Takes only FilterItem lists; the rows are built by SliderHeaderListViewAdapter.
	 */
	public SliderHeaderListViewAdapterStage(List<FilterItem> filterItems, Context context) {
		super(filterItems, context);
	}
}
