/*
 * Adapter for the company list: each row shows a company's name, passed through
 * CommUtils.nullToEmpty, and its project count. The list is held by reference, and setCompanyList
 * swaps it without calling notifyDataSetChanged, so the caller must refresh the ListView.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.company.CompanyInfo;
import com.zalbevik.gcsupplier.util.CommUtils;

import java.util.List;

/**
 * Rows of the company list: the company name and how many projects it takes part in.
 */
public class CompanyInfoAdapter extends BaseAdapter {
	private Context mContext;
	private List<CompanyInfo> companyList;

	public CompanyInfoAdapter(Context mContext, List<CompanyInfo> companyList) {
		this.mContext = mContext;
		// Must not be null, because getCount calls size() on it.
		this.companyList = companyList;
	}

	public void setCompanyList(List<CompanyInfo> companyList) {
		this.companyList = companyList;
	}

	@Override
	public int getCount() {
		return companyList.size();
	}

	@Override
	public Object getItem(int position) {
		return companyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is no recycled view; both texts are set again
			// below on every call.
			convertView = View.inflate(mContext, R.layout.company_info, null);
		}
		CompanyInfo company = companyList.get(position);
		TextView company_name = (TextView) convertView.findViewById(R.id.company_name);
		TextView project_count = (TextView) convertView.findViewById(R.id.project_count);
		company_name.setText(CommUtils.nullToEmpty(company.getCompanyName()));
		// String.valueOf passes text, so setText does not take the count as a resource id.
		project_count.setText(String.valueOf(company.getProjectCount()));
		return convertView;
	}
}
