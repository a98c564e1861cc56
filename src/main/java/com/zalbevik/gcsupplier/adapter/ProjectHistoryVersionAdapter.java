/*
 * Feeds an expandable list of project follow-up records. Each group row shows one record's
 * version, refresh time, stage and remarks. Its children are the comma-separated parts of that
 * record's follow content. getChildrenCount and getChildView split the same string, so they agree
 * on the parts, and each child row shows the record's release time. Rows are inflated anew on each
 * call, and the first group is shown without the history divider.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.ProjectInfoFollow;

import java.util.List;

/**
 * 项目详情-历史版本-列表adapter
 */
public class ProjectHistoryVersionAdapter extends BaseExpandableListAdapter {

	private Context mcontext;
	private List<ProjectInfoFollow> mlist;//项目跟进列表
	/**
	 * Split result of the latest getChildView call, shared across calls and refilled for each
	 * child.
	 */
	private String [] temp = null;
	
	public List<ProjectInfoFollow> getMlist() {
		return mlist;
	}

	/**
	 * Replaces the list reference; groups and children follow it on the next refresh.
	 */
	public void setMlist(List<ProjectInfoFollow> mlist) {
		this.mlist = mlist;
	}

	public ProjectHistoryVersionAdapter(Context context,List<ProjectInfoFollow> list){
		mcontext=context;
		mlist=list;
	}
	
	
	
	/**
	 * Every group and child id is 0, so the ids cannot tell items apart and are reported as
	 * unstable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return mlist.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
			convertView=View.inflate(mcontext, R.layout.item_history_one_view, null);
			TextView tv_history_versionid = (TextView) convertView.findViewById(R.id.tv_history_versionid);
			TextView tv_releasedate = (TextView) convertView.findViewById(R.id.tv_releasedate);
			TextView tv_projectstage = (TextView) convertView.findViewById(R.id.tv_projectstage);
			TextView tv_updatecontent = (TextView) convertView.findViewById(R.id.tv_updatecontent);
			TextView project_cut_line=(TextView) convertView.findViewById(R.id.tv_project_cut_line);
			View v_cut_line1 = convertView.findViewById(R.id.v_cut_line1);
			View v_cut_line2 = convertView.findViewById(R.id.v_cut_line2);

			if(groupPosition==0)
			{
				//如果是第一个跟进记录的话，则 也是当前版本，因此不显示历史版本的标识
				project_cut_line.setVisibility(View.GONE);
				v_cut_line1.setVisibility(View.GONE);
		    	v_cut_line2.setVisibility(View.GONE);
			}
			
			// Appending "" turns each getter result into a string for setText.
			tv_history_versionid.setText(mlist.get(groupPosition).getVersion()+"");
			tv_releasedate.setText(mlist.get(groupPosition).getRefreshTime()+"");
			tv_projectstage.setText(mlist.get(groupPosition).getStageName()+"");
			tv_updatecontent.setText(mlist.get(groupPosition).getBeizhu()+"");
			// A clickable row takes its own taps, so they do not reach the list's group click
			// handling.
			convertView.setClickable(true);
	        return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null getFollowContent() yields no children; an empty string still yields one child, since
		// "".split(",") has length 1.
		if(mlist.get(groupPosition).getFollowContent()==null){
			return 0;
		}
		// Example: "A,B,C" gives 3 children. split drops trailing empty parts, so "A,B," gives 2.
		return mlist.get(groupPosition).getFollowContent().split(",").length;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
			convertView=View.inflate(mcontext, R.layout.item_history_two_view, null);
			TextView tv_project_historyperson = (TextView) convertView.findViewById(R.id.tv_project_historyperson);
			TextView tv_project_historyperson_time = (TextView) convertView.findViewById(R.id.tv_project_historyperson_time);
			View project_cut_line=convertView.findViewById(R.id.v_project_cut_line);

			if(mlist.get(groupPosition).getFollowContent()!=null){
				// When follow content is present, temp is refilled from this group, replacing any
				// split left over from another group.
				temp =mlist.get(groupPosition).getFollowContent().split(",");
			}
			//最后一个子项不显示分隔线
			if(childPosition==temp.length-1)
			{
				project_cut_line.setVisibility(View.GONE);
			}

			// childPosition indexes the split parts; with "A,B,C", child 1 shows "B".
			tv_project_historyperson.setText(temp[childPosition]);
			// Every child of a group shows the same release time, taken from the group's record.
			tv_project_historyperson_time.setText(mlist.get(groupPosition).getReleaseAt());
			return convertView;
	}

}
