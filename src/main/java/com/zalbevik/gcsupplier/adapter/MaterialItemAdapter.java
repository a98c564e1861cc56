/*
 * Adapter for a project's material rows: name, specification, and quantity followed by its unit.
 * Each field goes through CommUtils.nullToEmpty before display. Rows are inflated only when no
 * recycled view is given. The list is kept by reference, and setMaterialList swaps it without
 * notifying, so the caller must refresh the ListView.
 */
package com.zalbevik.gcsupplier.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.material.MaterialInfo;
import com.zalbevik.gcsupplier.util.CommUtils;

import java.util.List;

/**
 * Rows of a project's bill of materials: material name, specification, and quantity with its
 * unit.
 */
public class MaterialItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<MaterialInfo> materialList;

	public MaterialItemAdapter(Context mContext, List<MaterialInfo> materialList) {
		this.mContext = mContext;
		// Must not be null, because getCount calls size() on it.
		this.materialList = materialList;
	}

	public void setMaterialList(List<MaterialInfo> materialList) {
		this.materialList = materialList;
	}

	@Override
	public int getCount() {
		return materialList.size();
	}

	@Override
	public Object getItem(int position) {
		return materialList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.material_item, null);
		}
		MaterialInfo material = materialList.get(position);
		TextView tv_material_name = (TextView) convertView.findViewById(R.id.tv_material_name);
		TextView tv_material_specification = (TextView) convertView.findViewById(R.id.tv_material_specification);
		TextView tv_material_quantity = (TextView) convertView.findViewById(R.id.tv_material_quantity);
		tv_material_name.setText(CommUtils.nullToEmpty(material.getMaterialName()));
		tv_material_specification.setText(CommUtils.nullToEmpty(material.getSpecification()));
		// Quantity and unit are joined with no separator, so "12" and "m" read "12m".
		tv_material_quantity.setText(CommUtils.nullToEmpty(material.getQuantity()) + CommUtils.nullToEmpty(material.getUnit()));
		return convertView;
	}
}
