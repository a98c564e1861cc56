/*
 * Renders a project's version history: each ProjectInfoFollow row shows its version, refresh time,
 * stage and note, then one dynamic entry per comma-separated part of its follow content. getView
 * splits the content into the shared temp array and sizes the holder's TextView arrays to it. It
 * then uses addView to append three views per entry to the row's container: a divider line, a
 * content line and a time line. A recycled row keeps its dynamic views when the entry count
 * matches and rebuilds them when it differs, so the holder's array lengths always equal the entry
 * groups in its row.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.ProjectInfoFollow;

import java.util.List;

public class HistoryVersionListAdapter extends BaseAdapter {
    private Context context;
    private List<ProjectInfoFollow> hvlist;
    /**
     * viewHolder and temp are instance fields rewritten on every getView, so they describe only
     * the most recently bound row.
     */
    private ViewHolder viewHolder;
    private String[] temp = null;

    /**
     * Keeps the list by reference; getCount reads its size directly.
     */
    public HistoryVersionListAdapter(Context context, List<ProjectInfoFollow> hvlist) {
        this.context = context;
        this.hvlist = hvlist;
    }

    public List<ProjectInfoFollow> getHvlist() {
        return hvlist;
    }

    public void setHvlist(List<ProjectInfoFollow> hvlist) {
        this.hvlist = hvlist;
    }

    @Override
    public int getCount() {
        return hvlist.size();
    }

    @Override
    public Object getItem(int position) {
        return hvlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * temp is empty when the current item's follow content is null, so the row shows no follow
     * entries.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For example, content a,b,c yields three entries, and a,b, yields two because
        // String.split drops trailing empty parts.
        if (hvlist.get(position).getFollowContent() != null) {
            temp = hvlist.get(position).getFollowContent().split(",");
        } else {
            temp = new String[0];
        }
        // The dynamic rows are built when the view is inflated. A recycled view rebuilds them when
        // the current item has a different number of entries.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            viewHolder.projectContacts = new TextView[temp.length];
            viewHolder.updateTime = new TextView[temp.length];
            convertView = View.inflate(context, R.layout.item_history_version_list, null);
            viewHolder.versionId = (TextView) convertView.findViewById(R.id.tv_history_versionid);
            viewHolder.releaseDate = (TextView) convertView.findViewById(R.id.tv_releasedate);
            viewHolder.projectStage = (TextView) convertView.findViewById(R.id.tv_projectstage);
            viewHolder.updateContent = (TextView) convertView.findViewById(R.id.tv_updatecontent);
            // addhistoryview is static, so it holds only the container of the most recently
            // inflated row; the recycled branch below looks the container up on its own view
            // instead.
            ViewHolder.addhistoryview = (LinearLayout) convertView.findViewById(R.id.tv_add_history_view);

            // Each entry gets its own pair of view ids, offset by its index, so findViewById on
            // this row finds exactly the views just added for that index.
            for (int j = 0; j < temp.length; j++) {
                // 动态增值
                addView(context, ViewHolder.addhistoryview, 10086 + j, 10010 + j);
                viewHolder.projectContacts[j] = (TextView) convertView.findViewById(10086 + j);
                viewHolder.updateTime[j] = (TextView) convertView.findViewById(10010 + j);

            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder.projectContacts.length != temp.length) {
                LinearLayout addview = (LinearLayout) convertView.findViewById(R.id.tv_add_history_view);
                // Every entry added three children, so a row with 2 old entries drops its last 6
                // children; this relies on the dynamic children sitting at the end of the
                // container.
                int oldCount = viewHolder.projectContacts.length * 3;
                addview.removeViews(addview.getChildCount() - oldCount, oldCount);
                viewHolder.projectContacts = new TextView[temp.length];
                viewHolder.updateTime = new TextView[temp.length];
                for (int j = 0; j < temp.length; j++) {
                    addView(context, addview, 10086 + j, 10010 + j);
                    viewHolder.projectContacts[j] = (TextView) convertView.findViewById(10086 + j);
                    viewHolder.updateTime[j] = (TextView) convertView.findViewById(10010 + j);
                }
            }
        }

        // StringBuilder.append turns a null object into the text null, so a missing field shows as
        // that word rather than as empty.
        viewHolder.versionId.setText(new StringBuilder().append(hvlist.get(position).getVersion()).toString());
        viewHolder.releaseDate.setText(new StringBuilder().append(hvlist.get(position).getRefreshTime()).toString());
        viewHolder.projectStage.setText(new StringBuilder().append(hvlist.get(position).getStageName()).toString());
        viewHolder.updateContent.setText(new StringBuilder().append(hvlist.get(position).getBeizhu()).toString());

        // Every entry in a row shows the same getReleaseAt value; when it is null, the time views
        // keep their previous text.
        for (int j = 0; j < temp.length; j++) {
            viewHolder.projectContacts[j].setText(new StringBuilder().append(temp[j]).toString());
            if (hvlist.get(position).getReleaseAt() != null) {
                viewHolder.updateTime[j]
                        .setText(new StringBuilder().append(hvlist.get(position).getReleaseAt()).toString());
            }
        }

        return convertView;
    }

    /**
     * Holds the fixed views plus parallel arrays of content and time views, with one slot per
     * follow entry.
     */
    static class ViewHolder {
        TextView versionId;
        TextView releaseDate;
        TextView projectStage;
        TextView updateContent;
        static LinearLayout addhistoryview;
        TextView[] projectContacts;
        TextView[] updateTime;
    }

    /**
     * Appends one entry group to liview: a 1-pixel line in the line color, a 16sp content text
     * with the point drawable on its left, and a 13sp time text in the focus color, indented
     * further. Margins are in pixels. The given ids let getView find these views afterwards.
     */
    public static void addView(Context context, LinearLayout liview, int contentid, int timeid) {
        int lin_col = context.getResources().getColor(R.color.line);
        View vw = new View(context);
        vw.setBackgroundColor(lin_col);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        layoutParams1.leftMargin = 10;
        layoutParams1.rightMargin = 5;
        layoutParams1.topMargin = 5;

        liview.addView(vw, layoutParams1);

        TextView tv_content = new TextView(context);
        tv_content.setTextSize(16);
        tv_content.setId(contentid);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = 20;
        liview.addView(tv_content, layoutParams2);
        addDrawableLeft(context, tv_content);

        TextView tv_time = new TextView(context);
        tv_time.setTextSize(13);
        tv_time.setId(timeid);
        tv_time.setTextColor(context.getResources().getColor(R.color.focus_item_color));
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.leftMargin = 50;
        liview.addView(tv_time, layoutParams3);

    }

    /**
     * setBounds is needed because setCompoundDrawables draws with the drawable's current bounds;
     * sizing it to its minimum width and height shows it at that size, 5 pixels from the text.
     */
    public static void addDrawableLeft(Context context, TextView v) {
        Drawable img_off = context.getResources().getDrawable(R.drawable.project_history_version_point);
        img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
        v.setCompoundDrawables(img_off, null, null, null);
        v.setCompoundDrawablePadding(5);
    }
}
