package com.zalbevik.gcsupplier.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.seniorsearch.DoubleSelectListViewActivity;

import java.util.List;

/**
 * First level of the two-level selection list: each row shows its name and how many second-level
 * entries of it are selected; the row chosen with setSelectedIndex is shown selected.
 */
public class DoubleListSelectFirstAdapter extends BaseAdapter {
	private DoubleSelectListViewActivity activity;
	private List<String> itemList;
	/**
	 * Row 0 shows as selected until setSelectedIndex is called.
	 */
	private int selectedIndex = 0;

	public DoubleListSelectFirstAdapter(DoubleSelectListViewActivity activity, List<String> itemList) {
		this.activity = activity;
		this.itemList = itemList;
	}

	public void setSelectedIndex(int selectedIndex) {
		// Only stores the index. The caller must call notifyDataSetChanged to redraw the rows.
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.double_select_first_item, null);
		}
		TextView tv_first_name = (TextView) convertView.findViewById(R.id.tv_first_name);
		TextView tv_selected_count = (TextView) convertView.findViewById(R.id.tv_selected_count);
		tv_first_name.setText(itemList.get(position));
		// The count is left out while nothing of this entry is selected.
		int count = activity.countSelectedNum(position);
		tv_selected_count.setText(count > 0 ? String.valueOf(count) : "");
		// Set on every row, selected or not, so a recycled view never keeps an old highlight.
		convertView.setSelected(position == selectedIndex);
		tv_first_name.setSelected(position == selectedIndex);
		return convertView;
	}
}
