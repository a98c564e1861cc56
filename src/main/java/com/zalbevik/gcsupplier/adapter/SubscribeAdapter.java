package com.zalbevik.gcsupplier.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.MangerSubscribeActivity;
import com.zalbevik.gcsupplier.beans.SubscribeInfo;

import java.util.List;

/**
 * Rows of the subscription management list: each subscription's name and a delete action, which
 * asks the screen to delete it on the server.
 */
public class SubscribeAdapter extends BaseAdapter {
	/**
	 * Static, so the screen can drop a deleted row from it once the server confirms.
	 */
	public static List<SubscribeInfo> list;
	private MangerSubscribeActivity activity;

	public SubscribeAdapter(List<SubscribeInfo> list, MangerSubscribeActivity activity) {
		// Replaces the static list shared by every instance, so the newest adapter decides what
		// all of them show.
		SubscribeAdapter.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.subscribe_item, null);
		}
		final SubscribeInfo info = list.get(position);
		TextView tv_subscribe_name = (TextView) convertView.findViewById(R.id.tv_subscribe_name);
		TextView tv_subscribe_delete = (TextView) convertView.findViewById(R.id.tv_subscribe_delete);
		tv_subscribe_name.setText(info.planName);
		// The listener is set again on each call because the row may be recycled. It captures this
		// binding's info and position.
		tv_subscribe_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the id to delete on the server and the position of the row to drop.
				activity.removeSubscribe(info.planId, position);
			}
		});
		return convertView;
	}
}
