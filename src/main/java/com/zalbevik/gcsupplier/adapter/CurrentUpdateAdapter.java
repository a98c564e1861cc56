/*
 * Binds each Project in the list to a row of item_project_current_list. Each row shows a
 * highlighted or plain name, an HTML description, a relative update time, type, stage, and viewed,
 * favorite and update markers. While a keyword type is set, it also shows a count of matching
 * materials. The list is held by reference and swapped through setProjects, and getView reads it
 * by position on every bind. Rows reuse their views through a ViewHolder stored as the view tag,
 * so every bind sets each view's text, color and visibility again.
 */
package com.zalbevik.gcsupplier.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.Project;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class CurrentUpdateAdapter extends BaseAdapter {
    private Context mContext;
    private List<Project> projects;

    private String keywordsType;

    /**
     * A null list becomes an empty one so getCount returns 0 instead of throwing; keywordsType
     * starts empty, which hides the material count line.
     */
    public CurrentUpdateAdapter(Context context, List<Project> projects) {
        this.mContext = context;
        this.projects = projects;
        if (this.projects == null) {
            this.projects = new ArrayList<Project>();
        }
        keywordsType = "";
    }

    /**
     * Same null guard as the constructor. It does not call notifyDataSetChanged, so the list view
     * only shows the new data once it is refreshed.
     */
    public void setProjects(List<Project> projects) {
        this.projects = projects;
        if (this.projects == null) {
            this.projects = new ArrayList<Project>();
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
        // The position doubles as the id, so an id names a slot in the current list rather than a
        // particular project.
        return position;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On a row's first bind, the child lookups are cached in a holder on the tag; later binds
        // of a recycled view fetch that holder instead of calling findViewById again.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_project_current_list, null);
            holder = new ViewHolder();
            holder.projectName = (TextView) convertView.findViewById(R.id.tv_project_item_name);
            holder.projectDesc = (TextView) convertView.findViewById(R.id.tv_projectDesc);
            holder.projectUpdateTime = (TextView) convertView.findViewById(R.id.tv_info_updateTime);
            holder.projectType = (TextView) convertView.findViewById(R.id.tv_info_category);
            holder.projectStage = (TextView) convertView.findViewById(R.id.tv_info_progress);
            holder.material_total = (TextView) convertView.findViewById(R.id.material_total);
            holder.projectIsUpdate = (ImageView) convertView.findViewById(R.id.iv_info_update);
            holder.projectIsColl = (ImageView) convertView.findViewById(R.id.iv_info_collect);
            holder.iv_project_divider=(ImageView) convertView.findViewById(R.id.iv_project_divider);
            if(Build.VERSION.SDK_INT > 13)  
            	holder.iv_project_divider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The highlight name is rendered through Html.fromHtml so markup in it shows as styling; a
        // null name is passed as an empty string, which triggers the plain-name fallback below.
        holder.projectName.setText(Html.fromHtml(projects.get(position).getHighlightViewName() == null ? "" : projects.get(position)
                .getHighlightViewName()));
        if (TextUtils.isEmpty(holder.projectName.getText())) {
            // 无关键字匹配 则取原始的项目名称
            holder.projectName.setText(projects.get(position).getProjectName());
        }
        holder.projectDesc.setText(Html.fromHtml(projects.get(position).getProjectDescCh() == null ? "" : projects.get(position)
                .getProjectDescCh()));
        // Only the leading yyyy-MM-dd part of updatedAt is parsed here, since
        // SimpleDateFormat.parse stops once the pattern is matched; updateAt becomes that date
        // string, used for the today check and the fallback label.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        String updateAt = "";
        if (projects.get(position).getUpdatedAt() != null && !"".equals(projects.get(position).getUpdatedAt())) {
            try {
                date = sdf.parse(projects.get(position).getUpdatedAt());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            updateAt = sdf.format(date); // 字符类型日期
        }

        Date dates = new Date();
        String lasttoDate = sdf.format(dates); // 获取当前系统时间日期
        // 获取当前时间和上次数据更新时间差

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Despite its name, diffhours counts minutes. If updatedAt does not match yyyy-MM-dd
        // HH:mm:ss it stays 0 and the row reads as just now.
        long diffhours = 0;
        if (projects.get(position).getUpdatedAt() != null) {
            try {
                // 单位统一转换成分钟进行比较
                diffhours = (dates.getTime() - sdf1.parse(projects.get(position).getUpdatedAt()).getTime()) / (60 * 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // A timestamp later than the device clock gives a negative difference, clamped to 0 so it
        // also shows as just now.
        if (diffhours < 0) {
            diffhours = 0;
        }
        // Buckets: 0 minutes is just now, 1 to 59 shows minutes ago, 60 to 359 shows whole hours
        // by integer division (150 minutes gives 2 hours ago), and from 360 on the row shows today
        // when the date matches the device date, else the date itself.
        if (diffhours == 0) {
            holder.projectUpdateTime.setText("刚刚");
        } else if (diffhours < 60) {
            holder.projectUpdateTime.setText(diffhours + "分钟前");
        } else if (diffhours < 360) {
            holder.projectUpdateTime.setText((diffhours / 60) + "小时前");
        } else {
            if (updateAt.equals(lasttoDate)) {
                holder.projectUpdateTime.setText("今天");
            } else {
                holder.projectUpdateTime.setText(updateAt);
            }
        }
        holder.projectType.setText(projects.get(position).getProjectTypeName() == null ? "" : projects.get(position).getProjectTypeName());
        holder.projectStage.setText(projects.get(position).getStageName() == null ? "" : projects.get(position).getStageName());
        // A non-null look time marks the project as viewed; isClick forces the viewed color even
        // when there is no look time.
        if (projects.get(position).getLookTime() != null) {
            // 查看过的项目
            holder.projectName.setTextColor(mContext.getResources().getColor(R.color.focus_item_color));
        } else {
            // 未查看过的项目
            holder.projectName.setTextColor(mContext.getResources().getColor(R.color.text_unclick));
        }
        if (projects.get(position).isClick) {
            holder.projectName.setTextColor(mContext.getResources().getColor(R.color.focus_item_color));
        }
        // The favorite icon shows whenever getIsFavorite is non-null, whatever its value.
        if (projects.get(position).getIsFavorite() != null) {
            holder.projectIsColl.setVisibility(View.VISIBLE);
        } else {
            holder.projectIsColl.setVisibility(View.GONE);
        }
        if (projects.get(position).isUpdateStats()) {
            holder.projectIsUpdate.setVisibility(View.VISIBLE);
        } else {
            holder.projectIsUpdate.setVisibility(View.GONE);
        }
        // When a keyword type is set, the row reports how many of the searched materials this
        // project has, taken from getBomNumber.
        if(TextUtils.isEmpty(getKeywordsType())){
        	holder.material_total.setVisibility(View.GONE);
        }else{
        	holder.material_total.setVisibility(View.VISIBLE);
        	holder.material_total.setText("该项目共有"+projects.get(position).getBomNumber()+"条搜索材料");
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView material_total;
        TextView projectName;
        TextView projectDesc;
        TextView projectUpdateTime;
        TextView projectType;
        TextView projectStage;
        ImageView projectIsUpdate;
        ImageView projectIsColl;
        ImageView  iv_project_divider;
    }

	public String getKeywordsType() {
		return keywordsType;
	}

	/**
	 * Does not refresh the list; rows pick up the new value on their next getView.
	 */
	public void setKeywordsType(String keywordsType) {
		this.keywordsType = keywordsType;
	}
}
