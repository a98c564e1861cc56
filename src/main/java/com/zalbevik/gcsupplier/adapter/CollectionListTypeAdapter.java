/*
 * Shows CollectionType rows as a name plus a bracketed project count, colouring the row at
 * clickTemp orange and all others grey. setSeclection only moves clickTemp, so the caller must
 * redraw the list before the new colours appear. Row views are reused through a ViewHolder kept in
 * each view's tag.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.CollectionType;

import java.util.List;

public class CollectionListTypeAdapter extends BaseAdapter {
	private Context mcontext;
	private List<CollectionType> mlist;
	/**
	 * Holds whichever row was bound last; it is reassigned on every getView call and carries no
	 * state between rows.
	 */
	private ViewHolder viewHolder;
	private int clickTemp = 0;

	public CollectionListTypeAdapter(Context context, List<CollectionType> list) {
		mcontext = context;
		mlist = list;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {

		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mcontext, R.layout.item_collection_class,
					null);
			viewHolder.classNames = (TextView) convertView
					.findViewById(R.id.tv_collection_class_name);
			viewHolder.classCount = (TextView) convertView
					.findViewById(R.id.tv_collection_class_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.classNames.setText(mlist.get(position).getName() + "");
		// A project count of 3 is shown as [3].
		viewHolder.classCount.setText("["+mlist.get(position).getProjectCount()+"]");

		// Both colours are set in each branch because a recycled row may still carry the colour of
		// its previous state.
		if (clickTemp == position) {
			viewHolder.classNames.setTextColor(Color.rgb(255, 168, 0));
			viewHolder.classCount.setTextColor(Color.rgb(255, 168, 0));
		} else {
			viewHolder.classNames.setTextColor(Color.rgb(144, 144, 144));
			viewHolder.classCount.setTextColor(Color.rgb(144, 144, 144));
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView classNames;
		public TextView classCount;
	}

}
