/*
 * Shows a list of AllAction visitor records, each row carrying the guest's real name, company,
 * mobile number and formatted creation time, plus a call button. Rows are recycled through a
 * VisitorRecordList holder stored as the view tag. The click listener is rebuilt on every bind, so
 * it always dials the guest of the row's current item.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.AllAction;
import com.zalbevik.gcsupplier.util.PromptManager;
import com.zalbevik.gcsupplier.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EnqriryVisitorRecordAdapter extends BaseAdapter {

	private List<AllAction> mlist;
	Context context;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Holds the holder of the most recently bound row; getView reassigns it on every call, so it
	 * only has meaning inside a single bind.
	 */
	private VisitorRecordList recordList;

	public EnqriryVisitorRecordAdapter(Context context) {
		this.context = context;
	}

	public EnqriryVisitorRecordAdapter(Context context,
			List<AllAction> guestinfo) {
		this.context = context;
		mlist = guestinfo;
		if (imageLoader == null)
			imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so callers cannot fetch
		// records through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			 recordList = new VisitorRecordList();
			convertView = View.inflate(context, R.layout.visitor_record_item, null);
			recordList.iv_enquiry_pic = (ImageView) convertView.findViewById(R.id.iv_enquiry_pic);
			recordList.tv_purchase_name = (TextView) convertView.findViewById(R.id.tv_purchase_name);
			recordList.tv_visitor_manager = (TextView) convertView.findViewById(R.id.tv_visitor_manager);
			recordList.tv_visitor_time = (TextView) convertView.findViewById(R.id.tv_visitor_time);
			recordList.tv_voice_company = (TextView) convertView.findViewById(R.id.tv_voice_company);
			recordList.tv_visitor_phone = (TextView) convertView.findViewById(R.id.tv_visitor_phone);
			recordList.iv_visitor_call = (ImageView) convertView.findViewById(R.id.iv_visitor_call);
			
			convertView.setTag(recordList);

		} else {
			 recordList = (VisitorRecordList) convertView.getTag();
		}
		
		// Declared final so the anonymous listener below can capture this row's record and read it
		// when clicked.
		final AllAction historyList = mlist.get(position);
		// A null entry leaves the recycled row's texts unchanged; the call button below is still
		// bound but does nothing for it.
		if (historyList != null) {
			// Each of these lines dereferences getGuest_info, so a non-null record needs guest
			// info to be shown.
			recordList.tv_purchase_name.setText(historyList.getGuest_info().getReal_name());
			recordList.tv_visitor_phone.setText(Util.TimeFormat(historyList.getCreate_time()));
			recordList.tv_visitor_time.setText(historyList.getGuest_info().getMobile());
			recordList.tv_voice_company.setText(historyList.getGuest_info().getCom_name());
		}

		recordList.iv_visitor_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (historyList != null) {
					// The guest's mobile number is handed to PromptManager.showCallPhone together
					// with the context.
					PromptManager.showCallPhone(context ,historyList.getGuest_info().getMobile());
				}
			}
		});
		
		return convertView;
	}
	class VisitorRecordList{
		
		ImageView iv_enquiry_pic;
		TextView tv_purchase_name;
		TextView tv_visitor_manager;
		TextView tv_visitor_time;
		TextView tv_voice_company;
		TextView tv_visitor_phone;
		ImageView iv_visitor_call;
	}
}
