/*
 * Lists a purchase's coupons as checkable rows and keeps a BuyServiceView in step with the choice.
 * The constructor fills a static position-to-checked map from buyView.couponCodeList before any
 * row is drawn. Each checkbox click flips its position in that map. It then adds or subtracts the
 * coupon amount from buyView.numberMoney, shows the new total in tv_cash_coupon, and adds or
 * removes the coupon code in buyView.couponCodeList.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.TickeDetailBean;
import com.zalbevik.gcsupplier.widget.BuyServiceView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 优惠券适配器
 */
public class TicketAdapter extends BaseAdapter {
	private Context context;
	private List<TickeDetailBean> list;
	private TextView tv_cash_coupon;
	/**
	 * This view is shared with the purchase screen. Its couponCodeList and numberMoney are read
	 * here and changed by each checkbox click.
	 */
	private BuyServiceView buyView;
	public int selectIndex;
	public TicketAdapter( Context context,
			List<TickeDetailBean> tickeDetails,TextView tv_cash_coupon,BuyServiceView buyView) {
		this.context = context;
		this.list = tickeDetails;
		this.tv_cash_coupon=tv_cash_coupon;
		this.buyView=buyView;
		
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}
	/**
	 * Puts a key in the map for every position from 0 to size-1. getView unboxes map values
	 * directly, so each row position needs an entry first.
	 */
	private void  initDate(){   
	    	      
		for(int i=0; i<list.size(); i++) {   
			if (buyView.couponCodeList.contains(list.get(i).getCouponCode())) {
				  getIsSelected().put(i,true);
				  
			}else{
				 getIsSelected().put(i, false);
				  
			}
		}
		   
   	  
	}
	//用来记录checkbox的选中状态   
	private static HashMap<Integer, Boolean> isSelected;
  
	/**
	 * The map is static, so every TicketAdapter shares it, and each constructor replaces it. Its
	 * keys are list positions, not coupon codes.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {   
	    return isSelected;   
	}   
  
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {   
		TicketAdapter.isSelected = isSelected;   
	}   
	
	@Override
	public int getCount() {
		return list.size();
	}

	
	public Object getItem(int position) {
		return list.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ac_cash_coupon_item_view, null);
			holder = new ViewHolder();
			holder.moneynum = (TextView) convertView.findViewById(R.id.moneynum);
			holder.newUser = (TextView) convertView.findViewById(R.id.newUser);
			holder.data = (TextView) convertView
					.findViewById(R.id.data);
			holder.rl_cash_coupon=(RelativeLayout) convertView.findViewById(R.id.rl_cash_coupon);
			holder.cb=(CheckBox) convertView.findViewById(R.id.checkBox1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is attached again on each getView call, so a reused checkbox acts on its
		// current position.
		holder.cb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For example, with numberMoney at 10 and a coupon of 5, checking shows "15" and
				// stores 15; unchecking then shows and stores 10.
				if (isSelected.get(position)) {
					isSelected.put(position, false);
					tv_cash_coupon.setText(buyView.numberMoney-list.get(position).getAmount()+"");
					buyView.numberMoney=buyView.numberMoney-list.get(position).getAmount();
					buyView.couponCodeList.remove(list.get(position).getCouponCode());
					setIsSelected(isSelected); 
				}else{
					isSelected.put(position, true);
					tv_cash_coupon.setText(buyView.numberMoney+list.get(position).getAmount()+"");
					buyView.numberMoney=buyView.numberMoney+list.get(position).getAmount();
					buyView.couponCodeList.add(list.get(position).getCouponCode());
					setIsSelected(isSelected); 
					
				}
				
				
			}
		});
		// The checkbox state comes from the map rather than the view, so a recycled row shows the
		// right check for its position.
		holder.cb.setChecked((getIsSelected().get(position)));  
		
		holder.moneynum.setText(""+list.get(position).getAmount());
		holder.newUser.setText(list.get(position).getCouponTypeName());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		// The expiry value is passed to java.sql.Date, whose toString prints the date as
		// yyyy-mm-dd.
		Date date = new Date(list.get(position).getExpiredAt());
		holder.data.setText(""+date);
		return convertView;
	}

	static class ViewHolder {
		public RelativeLayout rl_cash_coupon;
		TextView moneynum;   
		TextView newUser;
		TextView data;
		CheckBox cb;	
	}

}
