/*
 * Shows sign-in records as numbered rows with project name, distance, remark and sign time. A
 * project name links to ProjectInfoActivity only when the record has a project number. The
 * distance and remark sections are hidden when they have nothing to show, and the underline is
 * kept only on the last row. Each getView call inflates a new row, so visibility changes never
 * carry over between records.
 */
package com.zalbevik.gcsupplier.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.beans.sign.SignInfo;
import com.zalbevik.gcsupplier.util.CommUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SignRecordAdapter extends BaseAdapter {

	private Context mContext;
	private Activity activity;
	private List<SignInfo> signRecordList;
	/**
	 * A single formatter is shared by all rows and renders sign times to the minute.
	 */
	private SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	
	public SignRecordAdapter(Context mContext,Activity activity,List<SignInfo> signRecordList){
		this.mContext = mContext;
		this.signRecordList = signRecordList;
		this.activity=activity;
	}

	@Override
	public int getCount() {
		return signRecordList.size();
	}

	@Override
	public Object getItem(int position) {
		return signRecordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<SignInfo> getSignRecordList() {
		return signRecordList;
	}

	public void setSignRecordList(List<SignInfo> signRecordList) {
		this.signRecordList = signRecordList;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = View.inflate(mContext, R.layout.sign_record_list, null);
		final SignInfo mySignBean = signRecordList.get(position);
		TextView serial_number=(TextView)convertView.findViewById(R.id.sign_record_serial_view);
		TextView project_name=(TextView)convertView.findViewById(R.id.sign_record_project_view);
		TextView distance=(TextView)convertView.findViewById(R.id.sign_record_distance_view);
		TextView remark=(TextView)convertView.findViewById(R.id.sign_record_remark_view);
		LinearLayout distance_linearLayout=(LinearLayout)convertView.findViewById(R.id.sign_record_distance_linearLayout);
		TextView sign__date=(TextView)convertView.findViewById(R.id.sign_record_date_view);
		
		// Numbering starts at 1, so position 0 shows "1.".
		serial_number.setText(String.valueOf(position+1)+".");
		project_name.setText(CommUtils.nullToEmpty(mySignBean.getProjectName()));
		if (!TextUtils.isEmpty(mySignBean.getProjectNumber()))
		{
			// Records without a project number get no listener and plain black text.
			project_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("projectNumber", mySignBean.getProjectNumber());
					// The project id is passed as an int, parsed from the record's string id.
					bundle.putInt("pid",Integer.parseInt(mySignBean.getProjectId()));
				 	bundle.putString("projectName",mySignBean.getProjectName());
				 	Intent intent = new Intent(mContext,ProjectInfoActivity.class);
				 	intent.putExtras(bundle);
					// The screen is started from the held Activity rather than from mContext.
					activity.startActivity(intent);
				}
			});
		}else
		{
			project_name.setTextColor(Color.BLACK);
		}


		// Only the exact string "0" hides the distance; any other value is shown through
		// CommUtils.RiceTodistance.
		if(!CommUtils.nullToEmpty(mySignBean.getSignDistance()).equals("0"))
		{
			distance.setText(CommUtils.RiceTodistance(mySignBean.getSignDistance()));
		}else{
			distance_linearLayout.setVisibility(View.GONE);
		}
		
		LinearLayout sign_record_remark_linearLayout=(LinearLayout)convertView.findViewById(R.id.sign_record_remark_linearLayout);
		// A null or empty remark hides the whole remark section.
		if(TextUtils.isEmpty(mySignBean.getRemark()))
		{
			sign_record_remark_linearLayout.setVisibility(View.GONE);
		}else{
			remark.setText(CommUtils.nullToEmpty(mySignBean.getRemark()));
		}
		
		sign__date.setText(sf.format(new Date(mySignBean.getSignDate())));
		View view=convertView.findViewById(R.id.sign_record_underline_view);
		// With 3 records, rows 0 and 1 hide the underline and only row 2 keeps it.
		if(position<signRecordList.size()-1)
		{
			view.setVisibility(View.GONE);
		}
		return convertView;
	}
}
