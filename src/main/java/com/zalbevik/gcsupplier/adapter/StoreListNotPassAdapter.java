/*
 * Binds ProductInfo.Product entries to rows of the store_not_pass_item layout. Each row shows the
 * name, brand, specification, a price rounded to one decimal place, the number of quoting regions,
 * a failed-review label and the product's reason text. getView either reuses the ProductHolder
 * cached on a recycled row or inflates a new row, then writes each of the holder's text views from
 * the product at that position. This keeps earlier text from showing through on reused rows.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.ProductInfo;
import com.zalbevik.gcsupplier.util.BaseShareference;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class StoreListNotPassAdapter extends BaseAdapter {

	private List<ProductInfo.Product> projectInfoList;
	private Context context;
	/**
	 * These fields are scratch space that each getView call overwrites. They hold the row bound
	 * most recently, not state kept per row.
	 */
	private ProductHolder productHolder;
	private double productPri;
	
	
	private BaseShareference baseShareference;
	private ProductInfo.Product product;
	
	public StoreListNotPassAdapter(List<ProductInfo.Product> projectInfoList, Context context) {
		super();
		this.projectInfoList = projectInfoList;
		this.context = context;
		
		baseShareference= new BaseShareference(context);
	}
	
	/**
	 * Swaps the backing list without notifying anyone. getCount reads the new list's size the next
	 * time it is called.
	 */
	public void setProjectInfoList(List<ProductInfo.Product> projectInfoList) {
		this.projectInfoList = projectInfoList;
	}

	@Override
	public int getCount() {
		return projectInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is a RelativeLayout. Its tag must be the
		// ProductHolder stored at inflation, or the cast fails.
		if (convertView != null && convertView instanceof RelativeLayout) {
			productHolder = (ProductHolder) convertView.getTag();
		} 
		else {
			productHolder = new ProductHolder();
			convertView = View.inflate(context, R.layout.store_not_pass_item, null);
			productHolder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
			productHolder.tv_checked_state = (TextView) convertView.findViewById(R.id.tv_checked_state);
			productHolder.tv_product_band = (TextView) convertView.findViewById(R.id.tv_product_band);
			productHolder.tv_product_specification = (TextView) convertView.findViewById(R.id.tv_product_specification);
			productHolder.tv_product_offerRegion = (TextView) convertView.findViewById(R.id.tv_product_offerRegion);
			productHolder.tv_product_price = (TextView) convertView.findViewById(R.id.tv_product_price);
			// Only this layout has the reason view, so this holder carries one more field than the
			// other store adapters.
			productHolder.no_pass_reason = (TextView) convertView.findViewById(R.id.no_pass_reason);
			
			convertView.setTag(productHolder);
		}
		if (projectInfoList != null && projectInfoList.size() > 0) {
			product = projectInfoList.get(position);
		}
		
	
		productHolder.tv_product_name.setText(product.getProductName());
		productHolder.tv_product_band.setText("品牌 :  "+product.getBrand());
		productHolder.tv_product_specification.setText(product.getSepecification());

		productPri = product.getProductPrice();
		// Locale.US keeps the decimal separator a dot so parseDouble can read the text back, and
		// the trailing space is ignored on parsing. For example, 3.04 formats as "3.0 ", parses to
		// 3.0 and is shown as ￥3.0元/ followed by the unit.
		NumberFormat nf = new DecimalFormat("0.0 ", DecimalFormatSymbols.getInstance(Locale.US));
		productPri = Double.parseDouble(nf.format(productPri));
		productHolder.tv_product_price.setText("￥"+productPri+"元/"+product.getUnit());
		productHolder.tv_product_offerRegion.setText("共有 "+product.getAreasCount()+"个地区报价");
		//产品审核状态 review_failed：未通过
		if (product.getCheckStatus().equals("review_failed")) {
			// Only "review_failed" sets this text, and getCheckStatus must not be null. Other
			// statuses clear the text the reused view may already hold.
			productHolder.tv_checked_state.setText("未通过");
		} else {
			productHolder.tv_checked_state.setText("");
		}
		// The reason is written for every row, whatever the status, so a reused row never keeps an
		// earlier product's reason.
		productHolder.no_pass_reason.setText(product.getReason());
		return convertView;
	}

	class ProductHolder {
		public TextView tv_product_name;
		public TextView tv_checked_state;
		public TextView tv_product_band;
		public TextView tv_product_specification;
		public TextView tv_product_offerRegion;
		public TextView tv_product_price;
		public TextView no_pass_reason;
	}
}
