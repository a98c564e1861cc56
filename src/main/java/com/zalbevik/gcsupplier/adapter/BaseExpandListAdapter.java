package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list adapter over a list of groups and, for each group, the list of its children. A
 * subclass makes the group and child views.
 */
public abstract class BaseExpandListAdapter<G, C> extends BaseExpandableListAdapter {

	protected Context context;
	protected LayoutInflater mInflater;
	/**
	 * Empty at first, so the group count is 0 before setDatas is called.
	 */
	protected List<G> groupList = new ArrayList<G>();
	protected List<List<C>> childList = new ArrayList<List<C>>();

	public BaseExpandListAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * childList.get(i) holds the children of groupList.get(i). The lists are kept by reference.
	 */
	public void setDatas(List<G> groupList, List<List<C>> childList) {
		// Both lists must be non-null, and childList needs an entry for every group, or
		// getChildrenCount fails for that group.
		this.groupList = groupList;
		this.childList = childList;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public G getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public C getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only positions and repeat across groups. hasStableIds returns false to match.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
}
