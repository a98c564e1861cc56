/*
 * Binds browsing-history entries to the same row layout the current-project list uses, filling
 * only the name, HTML description, stage and a viewed-ago label. The label comes from
 * getReleaseTime, parsed with the seconds pattern and measured against the device clock. Older
 * entries fall back to that time reformatted without seconds.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.history.HistoryProject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryProjectAdapter extends BaseAdapter {

    private Context mContext;
    private List<HistoryProject> projects;
    /**
     * sdf is the display pattern and sdf1 the parse pattern for release times; both are shared by
     * every bind.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public HistoryProjectAdapter(Context context, List<HistoryProject> projects) {
        this.mContext = context;
        this.projects = projects;
        if (this.projects == null) {
            this.projects = new ArrayList<HistoryProject>();
        }
    }

    @Override
    public int getCount() {
        return projects.size();
    }

    @Override
    public Object getItem(int position) {
        return projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only four of the layout's views are looked up; the others keep their inflated
            // content.
            convertView = View.inflate(mContext, R.layout.item_project_current_list, null);
            holder = new ViewHolder();
            holder.projectName = (TextView) convertView.findViewById(R.id.tv_project_item_name);
            holder.projectDesc = (TextView) convertView.findViewById(R.id.tv_projectDesc);
            holder.browseUpdateTime = (TextView) convertView.findViewById(R.id.tv_info_updateTime);
            holder.projectStage = (TextView) convertView.findViewById(R.id.tv_info_progress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HistoryProject project = projects.get(position);
        holder.projectName.setText(project.getViewName());
        // A null description shows as empty text; otherwise its HTML is rendered as styled text.
        holder.projectDesc.setText(project.getProjectDescCh() == null ? "" : Html.fromHtml(project.getProjectDescCh()));
        holder.projectStage.setText(project.getStageName());

        String scanTime = project.getReleaseTime();
        Date dates = new Date();
        long diffhours = 0;
        // If parsing fails, scanTime keeps the raw string and diffhours stays 0, so the label
        // reads just viewed.
        try {
            Date lastScanTime = sdf1.parse(scanTime);
            scanTime = sdf.format(lastScanTime);
            diffhours = (dates.getTime() - lastScanTime.getTime()) / (60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (diffhours < 0) {
            diffhours = 0;
        }
        // diffhours is in minutes: 45 gives 45 minutes ago, 200 gives 200/60 = 3 hours ago, and
        // from 360 on the reformatted time without seconds is shown.
        if (diffhours == 0) {
            holder.browseUpdateTime.setText("刚刚浏览过");
        } else if (diffhours < 60) {
            holder.browseUpdateTime.setText(diffhours + "分钟前浏览过");
        } else if (diffhours < 360) {
            holder.browseUpdateTime.setText((diffhours / 60) + "小时前浏览过");
        } else {
            holder.browseUpdateTime.setText(scanTime + " 浏览过");
        }

        return convertView;
    }

    public List<HistoryProject> getProjects() {
        return projects;
    }

    /**
     * Stores the list as given and does not notify the list view.
     */
    public void setProjects(List<HistoryProject> projects) {
        this.projects = projects;
    }

    private static class ViewHolder {
        TextView projectName;
        TextView projectDesc;
        TextView browseUpdateTime;
        TextView projectStage;
    }

}
