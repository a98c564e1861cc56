/*
 * Lists Collect entries as rows with a name and a check image. A row is shown checked when its
 * entry is flagged isSelected or when its projectId equals the id given to the constructor. Each
 * getView call inflates a new row and does not reuse convertView.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.Collect;
import com.zalbevik.gcsupplier.util.BaseShareference;

import java.util.List;

public class CollectionClassAdapter extends BaseAdapter {

	private List<Collect> clist;
	private Context mcontext;
	private int projectId;

	public List<Collect> getClist() {
		return clist;
	}

	/**
	 * Replaces the list without redrawing; call notifyDataSetChanged afterwards.
	 */
	public void setClist(List<Collect> clist) {
		this.clist = clist;
	}

	public CollectionClassAdapter(Context context, List<Collect> list, int pid) {
		mcontext = context;
		clist = list;
		projectId = pid;
	}

	@Override
	public int getCount() {

		return clist.size();
	}

	/**
	 * Rows are not exposed through getItem; callers read them from getClist.
	 */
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
		View view = View.inflate(mcontext, R.layout.collect_type_list, null);
		TextView tv_project_progress = (TextView) view.findViewById(R.id.tv_project_progress);
		ImageView iv_store_choose = (ImageView) view.findViewById(R.id.iv_store_choose);
		tv_project_progress.setText(clist.get(position).name);
		if (clist.get(position).isSelected) {
			iv_store_choose.setVisibility(View.VISIBLE);
		} else {
			iv_store_choose.setVisibility(View.GONE);
		}
		// Binding also writes isSelected = true back into the matching Collect, so once this row
		// has been shown, the list itself reports that entry as selected.
		if (clist.get(position).projectId==projectId) {
			iv_store_choose.setVisibility(View.VISIBLE);
			clist.get(position).isSelected=true;
		}
		return view;
	}

	private String getProjectID() {
		BaseShareference bsf = null;
		if (bsf == null) {
			bsf = new BaseShareference(mcontext);
		}
		String projectID = bsf.getCurrentProjectId();
		return projectID;
	}
}
