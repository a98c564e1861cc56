/*
 * Shows city names from a list of CityInfoProvince in one of two modes chosen by type. In mode 0
 * the row at mSelect gets a grey background and the rest white, and changeSelected moves that
 * highlight. In mode 1, tapping a name asks the hosting HomeActivity or LookProjectListActivity to
 * reload its project list for that city. Row views are reused through a ViewHolder stored in each
 * view's tag.
 */
package com.zalbevik.gcsupplier.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.LookProjectListActivity;
import com.zalbevik.gcsupplier.beans.CityInfoProvince;

import java.util.List;

public class CityListAdapter extends BaseAdapter{

	private Activity context;
	private List<CityInfoProvince> list;
	/**
	 * 0 selects the highlight mode and 1 the tap-to-reload mode; only the three-argument
	 * constructor sets it.
	 */
	private int type = 0;
	/**
	 * Redraws only when the position actually changes, so tapping the row that is already
	 * highlighted does nothing.
	 */
	public void changeSelected(int positon){ //刷新方法
		if(positon != mSelect){
			mSelect = positon;
			notifyDataSetChanged();
		}
	}
	int mSelect = 0;   //选中项
	public CityListAdapter(Activity context, List<CityInfoProvince> list){
		this.context = context;
		this.list = list;
	}

	public CityListAdapter(Activity context, List<CityInfoProvince> list, int type){
		this(context, list);
		this.type = type;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.city_item, null);
			holder = new ViewHolder();
			holder.cityName = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CityInfoProvince city = list.get(position);
		holder.cityName.setText(list.get(position).cityName);
		if (type == 1) {
			// The listener is set on every bind so that a recycled row reports the city of its
			// current position, captured as city.
			holder.cityName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (context != null && context instanceof HomeActivity) {
						HomeActivity activity = (HomeActivity) context;
						activity.refeshProjectList(city);
					}
					if (context != null && context instanceof LookProjectListActivity) {
						LookProjectListActivity activity = (LookProjectListActivity) context;
						activity.refeshProjectList(city);
					}
				}
			});
		}else {
			if(mSelect == position){
				holder.cityName.setBackgroundColor(Color.parseColor("#DCDCDC"));
			}else{
				holder.cityName.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
		}
		return convertView;
	}


	private static class ViewHolder{
		TextView cityName;
	}



	public List<CityInfoProvince> getList() {
		return list;
	}

	/**
	 * Does not redraw on its own; call notifyDataSetChanged after replacing the list.
	 */
	public void setList(List<CityInfoProvince> list) {
		this.list = list;
	}



}
