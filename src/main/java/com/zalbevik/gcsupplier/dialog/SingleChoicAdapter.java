package com.zalbevik.gcsupplier.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;

import java.util.List;

/**
 * Rows of a single choice list: each row shows its item's text and a check mark, which is drawn
 * selected on the one selected row.
 */
public class SingleChoicAdapter<T> extends BaseAdapter {

	private Context mContext;
	private List<T> mObjects;
	private int mCheckBoxResourceId;
	private int mSelectItem = -1;

	/**
	 * @param checkBoxResourceId drawable of the check mark, with a selected state
	 */
	public SingleChoicAdapter(Context context, List<T> objects, int checkBoxResourceId) {
		mContext = context;
		mObjects = objects;
		mCheckBoxResourceId = checkBoxResourceId;
	}

	public void setSelectItem(int selectItem) {
		mSelectItem = selectItem;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public T getItem(int position) {
		return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.single_choice_item, null);
		}
		TextView tv_text = (TextView) convertView.findViewById(R.id.tv_single_choice_text);
		ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_single_choice_check);
		tv_text.setText(String.valueOf(mObjects.get(position)));
		iv_check.setImageResource(mCheckBoxResourceId);
		iv_check.setSelected(position == mSelectItem);
		return convertView;
	}
}
