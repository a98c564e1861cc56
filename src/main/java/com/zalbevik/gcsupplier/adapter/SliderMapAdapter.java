/*
 * Lists projects near a given coordinate, each row showing the name, the stage and the
 * straight-line distance from the point passed to the constructor. A tap on a row's info area
 * opens that project's detail page. setProjectList must be called before the adapter is shown,
 * since getCount reads the list's size directly. Each getView call also flags the first ten
 * projects as isTopTen, matching the numbered prefix those rows get.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;

import java.util.List;

public class SliderMapAdapter extends BaseAdapter {

    private Context context;
    private List<? extends Project> projectList;
    private Double lantitude, lontitude;

    public SliderMapAdapter(Context context, Double lantitude, Double lontitude) {
        this.context = context;
        this.lantitude = lantitude;
        this.lontitude = lontitude;
    }

    public List<? extends Project> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<? extends Project> projectList) {
        this.projectList = projectList;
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
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.baidu_map_project_item, null);
            final ViewHolder holder = new ViewHolder();

            holder.tv_near_projectName = (TextView) convertView.findViewById(R.id.tv_map_near_projectName);
            holder.tv_near_project_distance = (TextView) convertView.findViewById(R.id.tv_map_near_project_distance);
            holder.tv_near_project_progress = (TextView) convertView.findViewById(R.id.tv_near_project_progress);
            holder.tv_map_near_project_info = (TextView) convertView.findViewById(R.id.tv_map_near_project_info);
            holder.ll_map_near_project_info = (LinearLayout) convertView.findViewById(R.id.ll_map_near_project_info);
            convertView.setTag(holder);
        }

        final ViewHolder holder =(ViewHolder) convertView.getTag();

        // The first ten rows get a 1-based number, so position 0 shows as "1. " followed by the
        // project name.
        if (position < 10) {
            holder.tv_near_projectName.setText((position + 1) + ". "+ projectList.get(position).getProjectName());
        } else {
            holder.tv_near_projectName.setText(projectList.get(position).getProjectName());
        }

        // Every project is reflagged on each row render, so the flags follow the current list
        // order.
        for (int i = 0; i < projectList.size(); i++) {
            if (i < 10) {
                projectList.get(i).isTopTen = true;
            } else {
                projectList.get(i).isTopTen = false;
            }
        }

        if (projectList.get(position).getStageName() != null) {
            holder.tv_near_project_progress.setText(projectList.get(position).getStageName());
        } else {
            holder.tv_near_project_progress.setText("");
        }

        // Distance from the constructor's point to the project's coordinates, in metres, as
        // computed by Baidu's DistanceUtil.
        Double distanceTwoPointDouble = DistanceUtil.getDistance(new LatLng(lantitude, lontitude),
                new LatLng(projectList.get(position).getProjectLatitude(),
                        projectList.get(position).getProjectLongitude()));

        // Under 1 km the value is floored to whole metres: 356.78 becomes 356.0, then "356" after
        // subZeroAndDot, and is shown as "356m".
        if (distanceTwoPointDouble < 1000 && distanceTwoPointDouble > 0) {
            double distantce = Math.floor(distanceTwoPointDouble);
            String value = subZeroAndDot(String.valueOf(distantce));

            holder.tv_near_project_distance.setText(value + "m");
        } else if (distanceTwoPointDouble == 0) {
            // An exact zero is displayed as "10m" rather than "0m".
            holder.tv_near_project_distance.setText("10m");
        } else {
            // Everything else, including 1000 and above, is shown in km to one decimal: 1234.5 m
            // gives 12.345, which rounds to 12 and divides to 1.2, shown as "1.2km".
            float b = (float) Math.round(distanceTwoPointDouble / 1000 * 10) / 10;
            holder.tv_near_project_distance.setText(b + "km");
        }

        // The listener is replaced on every bind, so a recycled row opens the project at its
        // current position; the context must be a BaseActivity or the cast fails.
        holder.ll_map_near_project_info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((BaseActivity)context).goToProjectDetail(projectList.get(position).getProjectNumber());
                BuriedPointUtil.statisticUserBehavior(context, "1111", null, "附近地图", "点击查看详情");
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv_near_project_progress, tv_near_projectName, tv_map_near_project_info, tv_near_project_distance;
        LinearLayout ll_map_near_project_info;
    }

    //如果整数则去掉后面的.0
    public static String subZeroAndDot(String s) {
        // Only strings with a dot after the first character are trimmed, so "1200" keeps its
        // zeros, "12.50" becomes "12.5" and "3.0" becomes "3".
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

}
