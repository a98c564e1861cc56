/*
 * Feeds an expandable city list whose groups are index letters and whose children are CityInfo
 * entries, using groupList, childList and mInflater from BaseExpandListAdapter. The child chosen
 * with setPosition gets the selected background. A check mark goes on each city whose cityID
 * equals the application's city_code. setCity stores a city and refreshes the list, but
 * setPosition only stores the indices, so the caller must trigger a refresh after it.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.CityInfo;
import com.zalbevik.gcsupplier.util.BaseShareference;

/**
 * 描 述：城市列表适配器
 */

public class LocationListAdapter extends BaseExpandListAdapter<String, CityInfo> {

	/**
	 * Index 0 is the normal child background and index 1 the background for the selected position.
	 */
	private static final int[] SELECTOR = new int[] {R.drawable.child_item_selecter, R.drawable.city_selected_indicator};

	private BaseShareference shareference;

	private String city;

	/**
	 * Both start at -1, which matches no real position, so no child is highlighted until
	 * setPosition runs.
	 */
	private int groupPosition = -1;
	private int childPosition = -1;

	public LocationListAdapter(Context context) {
		super(context);
		shareference = new BaseShareference(context);
	}

	public void setCity(String city) {
		this.city = city;
		notifyDataSetChanged();
	}

	public void setPosition(int groupPosition, int childPosition) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder = null;
		// A recycled view is reused only when it is a RelativeLayout; anything else gets a fresh
		// inflation and a new holder.
		if (convertView != null && convertView instanceof RelativeLayout) {
			holder = (GroupHolder) convertView.getTag();
		} else {
			holder = new GroupHolder();
			convertView = mInflater.inflate(R.layout.base_letter_group_item, null);

			holder.tv_letter_group = (TextView) convertView.findViewById(R.id.tv_letter_group);

			convertView.setTag(holder);
		}
		holder.tv_letter_group.setText(groupList.get(groupPosition));
		// A clickable header consumes its own taps, so the list's group click handling does not
		// fire for it.
		convertView.setClickable(true);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildHolder holder = null;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = mInflater.inflate(R.layout.base_letter_child_item, null);

			holder.tv_letter_child = (TextView) convertView.findViewById(R.id.tv_letter_child);
			holder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
			holder.iv_letter_child_check = (ImageView) convertView.findViewById(R.id.iv_letter_child_check);

			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// Both indices must match. The background is set in both cases so that recycled rows lose
		// an old highlight.
		if (this.groupPosition == groupPosition && this.childPosition == childPosition) {
			holder.rl_bg.setBackgroundResource(SELECTOR[1]);
		} else {
			holder.rl_bg.setBackgroundResource(SELECTOR[0]);
		}

		// cityID must not be null or this throws; a null city_code simply never matches.
		if( childList.get(groupPosition).get(childPosition).cityID.equals(MyApplication.getInstance().city_code))
			holder.iv_letter_child_check.setVisibility(View.VISIBLE);
		else
			holder.iv_letter_child_check.setVisibility(View.GONE);
		holder.tv_letter_child.setText(childList.get(groupPosition).get(childPosition).cityName);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private static class GroupHolder {
		public TextView tv_letter_group;
	}

	private static class ChildHolder {
		public TextView tv_letter_child;
		public RelativeLayout rl_bg;
		public ImageView iv_letter_child_check;
	}

}
