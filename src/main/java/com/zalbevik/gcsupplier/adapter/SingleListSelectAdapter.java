/*
 * Adapts a caller-owned list of string maps to rows of single_select_item. Each row shows the
 * map's "dictName" and is marked selected when its "selected" value is non-empty. Selection lives
 * only in the maps, so a caller changes an entry by editing its map and then refreshing the list;
 * getView reads the flag again on every bind.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;

import java.util.List;
import java.util.Map;

/**
 * Multiple-choice list of dictionary entries. Each entry is a map with its "dictName" and a
 * "selected" flag (non-empty when selected); the row view carries its ViewHolder as tag.
 */
public class SingleListSelectAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> itemList;

	public SingleListSelectAdapter(Context context, List<Map<String, String>> itemList) {
		this.context = context;
		this.itemList = itemList;
	}

	public List<Map<String, String>> getItemList() {
		return itemList;
	}

	/**
	 * Replaces the list without notifying the view, so call notifyDataSetChanged afterwards or the
	 * old rows stay on screen.
	 */
	public void setItemList(List<Map<String, String>> itemList) {
		this.itemList = itemList;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.single_select_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name_textView = (TextView) convertView.findViewById(R.id.name_textView);
			viewHolder.selected_status_image = (ImageView) convertView.findViewById(R.id.selected_status_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> item = itemList.get(position);
		// Only emptiness counts: a value of "0" still marks the row selected, while a missing key
		// or "" leaves it unselected.
		boolean selected = !TextUtils.isEmpty(item.get("selected"));
		viewHolder.name_textView.setText(item.get("dictName"));
		// The text and the image both get the selected state, so selector drawables on either of
		// them switch together.
		viewHolder.name_textView.setSelected(selected);
		viewHolder.selected_status_image.setSelected(selected);
		return convertView;
	}

	public static class ViewHolder {
		public TextView name_textView;
		public ImageView selected_status_image;
	}
}
