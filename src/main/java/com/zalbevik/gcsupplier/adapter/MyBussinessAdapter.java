/*
 * Fills a list with one row per business project in busProList. Each row shows the project's name,
 * description, update time, type and stage, with collect and update icons shown or hidden by the
 * project's flags. Rows reuse inflated views through a holder kept in the view tag. setBusProList
 * swaps in a new list reference, and the list redraws only after notifyDataSetChanged is called.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.BussinessProductList;

import java.util.List;

public class MyBussinessAdapter extends BaseAdapter {
	Context context;
	List<BussinessProductList.Project> busProList;
	public MyBussinessAdapter(Context context,List<BussinessProductList.Project> busProList) {
		super();
		this.context = context;
		this.busProList=busProList;
	}
	public List<BussinessProductList.Project> getBusProList() {
		return busProList;
	}
	public void setBusProList(List<BussinessProductList.Project> busProList) {
		this.busProList = busProList;
	}
	@Override
	public int getCount() {
		// The row count is the current list's size, so the list must be set before the adapter is
		// attached.
		return busProList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BussinessHolder holder=null;
		// Inflates and looks up the views only for new rows; recycled rows take their holder back
		// from the tag.
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.my_bussiness_item, null);
			holder=new BussinessHolder();
			//项目基本信息
			holder.projectName=(TextView)convertView.findViewById(R.id.tv_project_item_name);
			holder.projectDesc=(TextView)convertView.findViewById(R.id.tv_projectDesc);
			holder.updateTime=(TextView)convertView.findViewById(R.id.tv_info_updateTime);
			holder.projectStage=(TextView)convertView.findViewById(R.id.tv_info_progress);
			holder.projectType=(TextView)convertView.findViewById(R.id.tv_info_category);
			holder.isUpdate=(ImageView)convertView.findViewById(R.id.iv_info_update);
			holder.isCollect=(ImageView)convertView.findViewById(R.id.iv_info_collect);
			
			convertView.setTag(holder);
		}else{
			holder=(BussinessHolder)convertView.getTag();
		}
		// Every field is set on each bind so a recycled row carries no text from an earlier
		// project.
		holder.projectName.setText(busProList.get(position).getProjectName());
		holder.projectDesc.setText(busProList.get(position).getProjectDesc());
		holder.updateTime.setText(busProList.get(position).getUpdated_at());
		holder.projectType.setText(busProList.get(position).getProjectType());
		holder.projectStage.setText(busProList.get(position).getProjectStage());
		// Both icons get an explicit VISIBLE or GONE, because a recycled row would otherwise keep
		// the previous project's icon state.
		if (busProList.get(position).isEnjoyed()) {
			holder.isCollect.setVisibility(View.VISIBLE);
		}else {
			holder.isCollect.setVisibility(View.GONE);
		}
		if (busProList.get(position).isGeng()) {
			holder.isUpdate.setVisibility(View.VISIBLE);
		}else {
			holder.isUpdate.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * Caches the row's text and icon views so getView can refill them without searching the layout
	 * again.
	 */
	class BussinessHolder{
		TextView projectName,projectDesc,updateTime,projectType,projectStage;
		ImageView isUpdate,isCollect;
	}

}
