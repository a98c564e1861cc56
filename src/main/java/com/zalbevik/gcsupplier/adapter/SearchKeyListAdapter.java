/*
 * Lists city names from the data held in BaseListAdapter, one text row per SearchCityInfo, using
 * that base class's mInflater and getDatas().
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.SearchCityInfo;

public class SearchKeyListAdapter extends BaseListAdapter<SearchCityInfo>{
	
	public SearchKeyListAdapter(Context context) {
		super(context);
	}

	private static class ItemHolder{
		public TextView tv_letter_child;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ItemHolder holder;
		// Rows are recycled, with the TextView kept in an ItemHolder tag so it is looked up only
		// once per inflated row.
		if (convertView == null) {
			holder = new ItemHolder();
			convertView = mInflater.inflate(R.layout.base_letter_child_item, null);
			holder.tv_letter_child = (TextView) convertView.findViewById(R.id.tv_letter_child);
			convertView.setTag(holder);
		}else{
			holder = (ItemHolder) convertView.getTag();
		}
		
		holder.tv_letter_child.setText(getDatas().get(position).cityName);
		return convertView;
	}
}
