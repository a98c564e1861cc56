/*
 * Binds a list of Project items to rows that show name, description, release time and stage, with
 * an update mark and a favorite mark. Rows are recycled through a ViewHolder kept in each view's
 * tag, so child views are looked up only when a row is inflated. The name color and favorite icon
 * are set in both branches on every call, so a reused row keeps nothing of its previous project.
 */
package com.zalbevik.gcsupplier.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.Project;

import java.util.List;

/**
 * 自搜索等manager界面 项目 列表adapter
 *
 */
public class ProjectInfoAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Read by position on every call; setProjects swaps the reference and the view must then be
	 * refreshed.
	 */
	private List<Project> projects;

	public ProjectInfoAdapter(Context context, List<Project> projects) {
		this.mContext = context;
		this.projects = projects;
	}

	public void setProjects(List<Project> projects) {
		this.projects = projects;
	}

	@Override
	public int getCount() {
		return projects.size();
	}

	@Override
	public Object getItem(int Index) {
		return projects.get(Index);
	}

	@Override
	public long getItemId(int Index) {
		// The position itself serves as the item id.
		return Index;
	}

	/**
	 * 缓存列表项中的控件
	 * 
	 */
	private static class ViewHolder {
		TextView projectName;
		TextView projectDesc;
		TextView projectUpdateTime;
		TextView projectType;
		ImageView projectIsUpdate;
		ImageView projectIsColl;
		ImageView iv_project_divider;
		TextView projectStage;
	}

	/**
	 * NewApi is suppressed because setLayerType is called under the SDK check below.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only for a newly inflated row; a recycled row gets them back
		// from its tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_project_list,
					null);

			holder = new ViewHolder();
			holder.projectName = (TextView) convertView
					.findViewById(R.id.tv_project_item_name);
			holder.projectDesc = (TextView) convertView
					.findViewById(R.id.tv_projectDesc);
			holder.projectUpdateTime = (TextView) convertView
					.findViewById(R.id.tv_info_updateTime);
			holder.projectType = (TextView) convertView
					.findViewById(R.id.tv_info_category);
			holder.projectStage = (TextView) convertView
					.findViewById(R.id.tv_info_progress);
			holder.projectIsUpdate = (ImageView) convertView
					.findViewById(R.id.iv_info_update);
			holder.projectIsColl = (ImageView) convertView
					.findViewById(R.id.iv_info_collect);
			holder.iv_project_divider = (ImageView) convertView
					.findViewById(R.id.iv_project_divider);
			// The SDK_INT > 13 guard limits the software layer to API 14 and above; older devices
			// draw the divider as usual.
			if (Build.VERSION.SDK_INT > 13)
				holder.iv_project_divider.setLayerType(View.LAYER_TYPE_SOFTWARE,
						null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.projectName.setText(projects.get(position).getProjectName());
		// 设置项目描述内容
		holder.projectDesc.setText(projects.get(position).getProjectDesc());
		// 设置项目更新时间
		holder.projectUpdateTime.setText(projects.get(position)
				.getProjectReleaseTime());
		holder.projectStage.setText(projects.get(position).getProjectStage());

		// 设置项目有是否有更新
		holder.projectIsUpdate.setVisibility(View.VISIBLE);

		// 设置项目名称的字体颜色改变
		if (projects.get(position).isClick) {
			// Both branches set a color, so a recycled row never keeps the previous project's
			// clicked color.
			holder.projectName.setTextColor(mContext.getResources().getColor(
					R.color.focus_item_color));
		} else {
			holder.projectName.setTextColor(mContext.getResources().getColor(
					R.color.text_unclick));
		}
		// 设置项目是否收藏
		if (projects.get(position).isEnjoyed()) {
			// INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same
			// whether or not the project is a favorite.
			holder.projectIsColl.setVisibility(View.VISIBLE);
		} else {
			holder.projectIsColl.setVisibility(View.INVISIBLE);
		}

		return convertView;

	}

}
