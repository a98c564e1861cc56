/*
 * Base for adapters that keep their rows in their own list instead of ArrayAdapter's storage. It
 * overrides getCount, getItem and getItemId to read that list and leaves building row views to
 * subclasses.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<D> extends ArrayAdapter<D> {

	public BaseListAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_2);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public D getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
    }

	/**
	 * Keeps the given list itself rather than a copy, then redraws. getCount calls size on it, so
	 * pass a non-null list.
	 */
	public void setDatas(List<D> infos) {
		mInfos = infos;
		notifyDataSetChanged();
	}

	public List<D> getDatas(){
		return mInfos;
	}

	protected LayoutInflater mInflater;
	protected Context context;
	private List<D> mInfos = new ArrayList<D>();

}
