package com.zalbevik.gcsupplier.adapter;

import android.content.Context;

import com.zalbevik.gcsupplier.beans.ProjectInfoFollow;

import java.util.List;

/**
 * The follow-up records on a project's introduction page. They are the project's version records,
 * shown as the version history list shows them.
 */
public class ProductInfoFollowAdapter extends HistoryVersionListAdapter {

	/**
	 * Adds nothing of its own: HistoryVersionListAdapter builds the rows from these records.
	 */
	public ProductInfoFollowAdapter(Context context, List<ProjectInfoFollow> list) {
		super(context, list);
	}
}
