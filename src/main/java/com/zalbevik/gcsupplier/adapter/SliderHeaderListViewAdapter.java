/*
 * Binds a list of FilterOption items of any subtype to slider_header_item rows. Each row shows the
 * option's name, and the checked option gets a selected text style and a visible check mark. The
 * stage, type and update time subclasses only narrow the constructor's list type.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.interfaces.FilterOption;

import java.util.List;

/**
 * Rows of a map filter popup: each filter's name, with a check mark on the checked one.
 */
public class SliderHeaderListViewAdapter extends BaseAdapter {
	/**
	 * Read on every getView, so changing the checked flags and then calling notifyDataSetChanged
	 * redraws the marks.
	 */
	protected List<? extends FilterOption> filterItems;
	protected Context context;

	public SliderHeaderListViewAdapter(List<? extends FilterOption> filterItems, Context context) {
		this.filterItems = filterItems;
		this.context = context;
	}

	@Override
	public int getCount() {
		return filterItems.size();
	}

	@Override
	public Object getItem(int position) {
		return filterItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.slider_header_item, null);
		}
		FilterOption item = filterItems.get(position);
		TextView tv_filter_name = (TextView) convertView.findViewById(R.id.tv_filter_name);
		ImageView iv_filter_checked = (ImageView) convertView.findViewById(R.id.iv_filter_checked);
		tv_filter_name.setText(item.getFilterName());
		tv_filter_name.setSelected(item.isChecked());
		// INVISIBLE rather than GONE keeps the mark's space, so unchecked rows keep the same
		// layout as the checked one.
		iv_filter_checked.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
