/*
 * Lists nearby projects, showing each project's name, stage, type and release time, plus the
 * straight-line distance from a reference point to the project's coordinates, computed with
 * Baidu's DistanceUtil. Distances below 1000 m are shown in whole meters, exactly 0 is shown as
 * under 10 m, and anything else is shown in kilometers with one decimal; subZeroAndDot trims the
 * meter text.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.widget.ZNTextView;

import java.util.List;

public class NearProjectAdapter extends BaseAdapter {

	private Context context;

	private List<Project> projectList;
	/**
	 * Reference point coordinates. They are null after the two-argument constructor, and getView
	 * unboxes them into a LatLng, so the four-argument constructor is needed before rows are
	 * drawn.
	 */
	private Double lantitude;
	private Double lontitude;

	public NearProjectAdapter(Context context, List<Project> projectList) {
		super();
		this.context = context;
		this.projectList = projectList;
	}

	public NearProjectAdapter(Context context, List<Project> projectList,Double lantitude,Double lontitude) {
		super();
		this.context = context;
		this.projectList = projectList;
		this.lantitude = lantitude;
		this.lontitude = lontitude;

	}

	@Override
	public int getCount() {
		return projectList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflates and caches the row's views only when no recycled row is given; a recycled row
		// reuses the ViewHolder stored in its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.near_project_item,
					null);
			holder = new ViewHolder();
			holder.tv_near_projectName = (ZNTextView) convertView
					.findViewById(R.id.tv_near_projectName);
			holder.tv_near_project_distance = (TextView) convertView
					.findViewById(R.id.tv_near_project_distance);
			holder.tv_near_project_progress = (TextView) convertView
					.findViewById(R.id.tv_near_project_progress);
			holder.tv_project_near_time = (TextView) convertView
					.findViewById(R.id.tv_project_near_time);

			holder.tv_near_project_type = (TextView) convertView
					.findViewById(R.id.tv_near_project_type);
			holder.view_line = (ImageView) convertView.findViewById(R.id.view_line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_near_projectName
				.setText(projectList.get(position).getProjectName());
		holder.tv_near_project_progress.setText(projectList.get(position).getProjectStage());
		holder.tv_near_project_type.setText(projectList.get(position).getProjectTypeName());
		holder.tv_project_near_time.setText(projectList.get(position).getProjectReleaseTime());


		Log.w("distance",position+" 位置的上传数据： "+ "经纬度（" + lantitude + "," + lontitude + ")"
				+ "当前位置的经纬度 "
				+ "经纬度（"
				+ projectList.get(position).getProjectLatitude() + ","
				+ lontitude);

		// 获取距离
		Double distanceTwoPointDouble = DistanceUtil.getDistance(new LatLng(lantitude, lontitude),
				new LatLng(projectList.get(position).getProjectLatitude(),
						projectList.get(position).getProjectLongitude()));


		Log.w("distance", position + "返回的结果" + distanceTwoPointDouble );
		// For example, 523.7 m floors to 523.0, and subZeroAndDot turns "523.0" into "523".
		if (distanceTwoPointDouble<1000&&distanceTwoPointDouble>0) {
			//向下取整
			double distantce = Math.floor(distanceTwoPointDouble);
	     	String value = subZeroAndDot(String.valueOf(distantce));
			holder.tv_near_project_distance.setText(Html
					.fromHtml("<font color='#d20211'>"
							+ value
							+ "</font>米"));
		} else if(distanceTwoPointDouble==0){
			holder.tv_near_project_distance.setText(Html
					.fromHtml("<font color='#d20211'>"
							+ "&lt;10"
							+ "</font>米"));
		}else {
			// Rounds to a tenth of a kilometer: 2345 m gives 23.45, which rounds to 23, shown as
			// 2.3 km; exactly 1000 m gives 1.0 km.
			float b = Math.round(distanceTwoPointDouble / 1000 * 10) / (float) 10;
			holder.tv_near_project_distance.setText(Html
					.fromHtml("<font color='#d20211'>" + b
							+ "</font>公里"));
		}



		holder.view_line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		return convertView;
	}

	/**
	 * 使用java正则表达式去掉多余的.与0
	 * @param s
	 * @return
     */
	public static String subZeroAndDot(String s){
		// Only strings with a dot after the first character are trimmed, so "100" keeps its zeros.
		// Trailing zeros go first and then a trailing dot, so "12.500" becomes "12.5" and "3.0"
		// becomes "3".
		if(s.indexOf(".") > 0){
			s = s.replaceAll("0+?$", "");//去掉多余的0
			s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
		}
		return s;
	}



	/**
	 * Holds a row's views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		ZNTextView tv_near_projectName; // 项目名字
		TextView tv_near_project_distance; // 距离
		TextView tv_near_project_progress; // 项目进度
		TextView tv_project_near_time; // 时间
		TextView tv_near_project_type; // 项目类型（房建，城轨...）
		ImageView view_line;
	}

}
