/*
 * Shows one row per area right, with the area name and either the remaining period or an expired
 * mark. The row count comes from the size field, not from rlist. So setSize must be called, and it
 * must not exceed rlist's length, or getView reads past the end of the list. Each validity time
 * goes through getDate. A row counts as expired when that text is "已过期" or when its accountNumber
 * is 0 or below.
 */
package com.zalbevik.gcsupplier.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.AccessAreaAndPriceBean;
import com.zalbevik.gcsupplier.beans.AccessAreaAndPriceListBean;
import com.zalbevik.gcsupplier.beans.OrderFromBean;
import com.zalbevik.gcsupplier.beans.RightsAndInterestsReviceBean;
import com.zalbevik.gcsupplier.util.CalculatePeriod;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyAccountMyRightsAdapter extends BaseAdapter {

	private  OrderFromBean orderFromBean;
	private Activity mContext;
	private List<RightsAndInterestsReviceBean> rlist;
	private AccessAreaAndPriceListBean accessAreaAndPriceListBean;
	private List<AccessAreaAndPriceBean> listAreaAndPrice = new ArrayList<AccessAreaAndPriceBean>();
	/**
	 * A single holder field is overwritten on every getView call, so it only carries the current
	 * row's views within that call.
	 */
	private ViewHolder viewHolder;
	/**
	 * Defaults to 0, so the list shows nothing until setSize is called.
	 */
	private int size;

	public MyAccountMyRightsAdapter(Activity context,List<RightsAndInterestsReviceBean> list) {
		this.mContext=context;
		this.rlist=list;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public List<RightsAndInterestsReviceBean> getRlist() {
		return rlist;
	}

	public void setRlist(List<RightsAndInterestsReviceBean> rlist) {
		this.rlist = rlist;
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object getItem(int position) {
		return rlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView=View.inflate(mContext, R.layout.item_my_account_my_rights, null);
			viewHolder.areaNames = (TextView)convertView.findViewById(R.id.tv_area_names);
			viewHolder.surplusDays = (TextView)convertView.findViewById(R.id.tv_surplus_days);
			// The layout's original text colors are saved once per inflated view, so a recycled
			// row that was turned to guoqi can be restored.
			viewHolder.surplusDaysColors = viewHolder.surplusDays.getTextColors();
			viewHolder.buyMore = (TextView)convertView.findViewById(R.id.tv_buy_more);
			viewHolder.shengyu = (TextView)convertView.findViewById(R.id.shengyu);
			viewHolder.tian = (TextView)convertView.findViewById(R.id.tian);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.areaNames.setText(""+rlist.get(position).locationName);
		// Expired rows get the guoqi color and hide shengyu and tian, leaving the expired text on
		// its own.
		if (getDate(rlist.get(position).validityTime).equals("已过期")) {
			viewHolder.surplusDays.setTextColor(viewHolder.surplusDays.getResources().getColor(R.color.guoqi));
			viewHolder.shengyu.setVisibility(View.GONE);
			viewHolder.tian.setVisibility(View.GONE);
			viewHolder.surplusDays.setText(""+getDate(rlist.get(position).validityTime));
		}else {
			// A right that is still in date but has an accountNumber of 0 or less is also shown as
			// expired.
			if (rlist.get(position).accountNumber<=0) {
				viewHolder.surplusDays.setTextColor(viewHolder.surplusDays.getResources().getColor(R.color.guoqi));
				viewHolder.shengyu.setVisibility(View.GONE);
				viewHolder.tian.setVisibility(View.GONE);
				viewHolder.surplusDays.setText("已过期");
			}else {
				viewHolder.surplusDays.setText(""+getDate(rlist.get(position).validityTime));
				// Restores the saved colors and shows shengyu and tian again, undoing what an
				// earlier expired row did to this recycled view.
				viewHolder.surplusDays.setTextColor(viewHolder.surplusDaysColors);
				viewHolder.shengyu.setVisibility(View.VISIBLE);
				viewHolder.tian.setVisibility(View.VISIBLE);
			}
		}
		
		
		return convertView;
	}
	public class ViewHolder{
		private TextView areaNames,surplusDays,buyMore,shengyu,tian;
		private ColorStateList surplusDaysColors;
	}
	/**
	 * Parses time with the pattern "yyyy-MM-dd HH:mm:ss" and returns CalculatePeriod.format's text
	 * for the result. When parsing fails, for example on text with slashes instead of dashes, the
	 * input is returned unchanged and shown as-is.
	 */
	public String getDate(String time){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(time);
			String str = CalculatePeriod.format(date);
			return str;
		} catch (ParseException e) {
			return time;
		}
	}

}
