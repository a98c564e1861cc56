/*
 * Renders a list of BuyConditionInfo entries as rows showing a name, an optional discount and a
 * radio image whose selected state mirrors the entry. Rows are recycled through a ViewHolder
 * stored in each view's tag. getCount, getItem and getView read the list field directly, so a list
 * passed to setBuyConditionList shows on the next redraw.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.member.BuyConditionInfo;

import java.util.List;

public class BuyConditionListAdapter extends BaseAdapter {

    private Context mContext;
    List<BuyConditionInfo> buyConditionList;

    public BuyConditionListAdapter(Context mContext, List<BuyConditionInfo> buyConditionList) {
        this.mContext = mContext;
        this.buyConditionList = buyConditionList;
    }

    @Override
    public int getCount() {
        return buyConditionList.size();
    }

    @Override
    public Object getItem(int position) {
        return buyConditionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with its entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder ;
        // A fresh row is inflated and its three child views are looked up once; recycled rows take
        // them from the tag instead of calling findViewById again.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.buy_condition_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.conditon_name);
            viewHolder.discount = (TextView) convertView.findViewById(R.id.discount_text);
            viewHolder.pop_list_radio = (ImageView) convertView.findViewById(R.id.pop_list_radio);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BuyConditionInfo buyConditionInfo = buyConditionList.get(position);
        viewHolder.name.setText(buyConditionInfo.getName());
        // A discount of "8.5" shows as "8.5折"; a null or empty discount would give "null折" or "折",
        // but the check below hides the text in both cases.
        viewHolder.discount.setText(buyConditionInfo.getDiscount()+"折");

        if (TextUtils.isEmpty(buyConditionInfo.getDiscount())) {
            viewHolder.discount.setVisibility(View.GONE);
        } else {
            viewHolder.discount.setVisibility(View.VISIBLE);
        }

        // Both branches set the state because a recycled row may still carry the previous entry's
        // selection.
        if(buyConditionInfo.isSelected()) {
            viewHolder.pop_list_radio.setSelected(true);
        } else {
            viewHolder.pop_list_radio.setSelected(false);
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView name;
        public TextView discount;
        public ImageView pop_list_radio;


    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public List<BuyConditionInfo> getBuyConditionList() {
        return buyConditionList;
    }

    public void setBuyConditionList(List<BuyConditionInfo> buyConditionList) {
        this.buyConditionList = buyConditionList;
    }
}
