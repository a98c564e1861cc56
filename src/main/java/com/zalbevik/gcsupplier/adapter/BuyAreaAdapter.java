package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.BuyActivity;
import com.zalbevik.gcsupplier.beans.AccessAreaAndPriceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for chosen purchase areas; deleting a row also lowers the total shown in
 * BuyActivity.tv_selected_money by that row's price.
 */
public class BuyAreaAdapter extends BaseAdapter{
	
	private ListView mListView;
	
	private Context mcontext;
	
	/**
	 * Static, so every instance and both setters share one list; the constructor and setMlist
	 * replace it for all adapters.
	 */
	public static List<AccessAreaAndPriceBean> mlist = new ArrayList<AccessAreaAndPriceBean>();
	
	private ViewHolder viewHolder;
	
	public List<AccessAreaAndPriceBean> getMlist() {
		return mlist;
	}
	public void setMlist(List<AccessAreaAndPriceBean> mlist) {
		BuyAreaAdapter.mlist = mlist;
	}
	public BuyAreaAdapter(Context context,List<AccessAreaAndPriceBean> list,ListView listview){
		mcontext=context;
		mListView = listview;
		// Stores the caller's list itself, so removals in the delete handler are seen by the
		// caller too.
		mlist = list;
	}
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null)
		{
			viewHolder=new ViewHolder();
			convertView=View.inflate(mcontext, R.layout.item_buy_area, null);
			viewHolder.AreaName=(TextView)convertView.findViewById(R.id.tv_area_name);
			viewHolder.Month=(TextView)convertView.findViewById(R.id.tv_month);
			viewHolder.Money=(TextView)convertView.findViewById(R.id.tv_money);
			viewHolder.tvDelete=(TextView)convertView.findViewById(R.id.tv_delete);
			convertView.setTag(viewHolder);
		}else
		{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		viewHolder.AreaName.setText(mlist.get(position).abbreviation);
		viewHolder.Month.setText(mlist.get(position).monthCount+"个月");
		viewHolder.Money.setText(mlist.get(position).price+"元");
		viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The total text must parse as an integer; e.g. "300" minus a price of 100 becomes
				// "100".
				String money = BuyActivity.tv_selected_money.getText().toString();
				BuyActivity.tv_selected_money.setText(Integer.parseInt(money)-mlist.get(position).price+"");
				// Subtract before removing, because after remove(position) that index points at
				// the next row or is out of range.
				mlist.remove(position);
				notifyDataSetChanged();
				// Resizes the ListView to its new row count after the row is gone.
				BuyActivity.fixListViewHeight(mListView);
			}
		});
		return convertView;
	}
	public class ViewHolder{
		public TextView AreaName;
		public TextView Month;
		public TextView Money;
		public TextView tvDelete;
	}
}
