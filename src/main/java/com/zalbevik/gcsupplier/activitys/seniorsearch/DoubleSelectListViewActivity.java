/*
 * Shows a two-level picker: a left list of group names and a right list of selectable items for
 * the tapped group, each group led by a "全部" row. bindData copies the groups and items from static
 * lists on SeniorSearchActivity. The two item-click listeners toggle a "selected" flag on those
 * copies. The confirm button gathers the flagged items, hands them back through a static listener
 * on SeniorSearchActivity, then closes the screen. The click handlers change secondDataList in
 * place, and countSelectedNum reads it.
 */
package com.zalbevik.gcsupplier.activitys.seniorsearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.DoubleListSelectFirstAdapter;
import com.zalbevik.gcsupplier.adapter.SingleListSelectAdapter;
import com.zalbevik.gcsupplier.base.TitleBarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DoubleSelectListViewActivity extends TitleBarActivity{

	private ListView first_select_listView;			//第一级listView
	private ListView second_select_listView;		//第二级listView
	private DoubleListSelectFirstAdapter firstAdapter;
	private SingleListSelectAdapter  secondAdapter;
	
	private List<String> firstDataList;					//第一级的字段
	/**
	 * Index i holds the items of first-level entry i. Each item is a map with dictNo, dictName,
	 * dictCode and selected, where selected is "true" when chosen and empty or null otherwise.
	 */
	private List<List<Map<String, String>>>  secondDataList;	//第二级的字段，按第一级分组
	/**
	 * Group whose items the right list shows; it changes only when a tap lands on a group that has
	 * an item list.
	 */
	private int currentIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.double_select_list_activity);
		bindView();
		bindData();
		bindEvent();
	}

	@Override
	public void bindView() {
		super.bindView();
		Intent intent = getIntent();
		tv_base_content.setText(intent.getStringExtra("titleName"));
		first_select_listView = (ListView) findViewById(R.id.first_select_listView);
		second_select_listView = (ListView) findViewById(R.id.second_select_listView);
		right_text_view.setText("确定");
		right_text_view.setVisibility(View.VISIBLE);      
	}

	@Override
	public void bindData() {
		super.bindData();
		//确定数据源
		if (SeniorSearchActivity.currentFistList != null &&
				SeniorSearchActivity.currentSecondList != null) {
			firstDataList = SeniorSearchActivity.currentFistList;
			secondDataList = new ArrayList<List<Map<String,String>>>();
			for (List<Map<String, String>> itemList : SeniorSearchActivity.currentSecondList) {
				List<Map<String, String>> dataList = new ArrayList<Map<String,String>>();
				// Each group gets a leading "全部" entry unless it already starts with one, so
				// position 0 of every second-level list is always "全部". An empty group also gets
				// the "全部" entry.
				if (itemList.isEmpty() || !itemList.get(0).get("dictName").equals("全部")) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("dictName", "全部");
					dataList.add(map);
				}
				for (Map<String, String> item : itemList) {
					// Each item is copied into a new map, so the toggles below change these copies
					// and not the maps in SeniorSearchActivity.currentSecondList; the copies go
					// back to the caller as secondDataList on confirm.
					Map<String, String> map = new HashMap<String, String>();
					map.put("dictNo", item.get("dictNo"));
					map.put("dictName", item.get("dictName"));
					map.put("dictCode", item.get("dictCode"));
					map.put("selected", item.get("selected")); 
					dataList.add(map);
				}
				secondDataList.add(dataList);
			}
			firstAdapter = new DoubleListSelectFirstAdapter(this, firstDataList);
			first_select_listView.setAdapter(firstAdapter);
			
			// The right list starts on group 0, matching currentIndex 0.
			secondAdapter = new SingleListSelectAdapter(this, secondDataList.get(0));
			second_select_listView.setAdapter(secondAdapter);
		}
	}
	
	@Override
	public void bindEvent() {
		super.bindEvent();
		
		//第一级列表的事件
		first_select_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				firstAdapter.setSelectedIndex(position);
				firstAdapter.notifyDataSetChanged();
				// The size check stops a tap on a group without an item list from indexing past
				// the end; the right list then keeps showing its previous group.
				if (secondDataList != null && secondDataList.size() > position) {
					secondAdapter.setItemList(secondDataList.get(position));
					secondAdapter.notifyDataSetChanged();
					currentIndex = position;
				}
			}
		});
		
		//点击事件
		second_select_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, String> item = secondAdapter.getItemList().get(position);
				Boolean isSelected = false;
				// Toggle: an empty or absent flag becomes "true", and any other value is cleared
				// to an empty string.
				if (TextUtils.isEmpty(item.get("selected"))) {
					item.put("selected", "true");
					isSelected = true;
				}else{
					item.put("selected", "");
				}
				//全部
				if (position == 0) {
					// Position 0 is the "全部" row, so its new state is copied onto every row in the
					// group: selecting it selects all, and deselecting it clears all.
					for (Map<String, String> itemMap : secondAdapter.getItemList()) {
						itemMap.put("selected", item.get("selected"));
						secondAdapter.notifyDataSetChanged();
					}
				}else{
					// Other rows are restyled directly through the tapped view's holder instead of
					// redrawing the right list.
					SingleListSelectAdapter.ViewHolder viewHolder = (SingleListSelectAdapter.ViewHolder)view.getTag();
					viewHolder.name_textView.setSelected(isSelected);
					viewHolder.selected_status_image.setSelected(isSelected);
				}
				// The first-level list is refreshed after every toggle so its rows redraw with the
				// new selection state.
				firstAdapter.notifyDataSetChanged();
			}
		});
		
		
		//确定事件
		right_text_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<String> selectedCodes = new ArrayList<String>();
				List<String> selectedNameList = new ArrayList<String>(); 
				List<List<String>> selectedCodeList = new ArrayList<List<String>>();
				String titleName = tv_base_content.getText().toString();
				String dataString = "";
				// For this title the codes stay grouped: selectedCodeList gets one list per
				// first-level group, in group order, with an empty list for a group where nothing
				// is chosen. Any other title gets one flat code list.
				if (titleName.equals("材料信息")) {
					/**
					 * 按第一级分组收集选中的编码
					 */
					for (List<Map<String, String>> itemList : secondDataList) {
						selectedCodes = new ArrayList<String>();
						for (Map<String, String> item : itemList) {
							// The "全部" row is skipped, so it never adds a code or a name even when
							// flagged.
							if (!TextUtils.isEmpty(item.get("selected")) && !"全部".equals(item.get("dictName"))) {
								selectedCodes.add(item.get("dictCode"));
								selectedNameList.add(item.get("dictName"));
							}
						}
						selectedCodeList.add(selectedCodes);
					}
					// Names from all groups are joined with commas, so items A and B give "A,B";
					// with nothing selected the result is an empty string.
					dataString = StringUtils.join(selectedNameList, ",");
					if (SeniorSearchActivity.materialInfoSelectListener != null) {
						SeniorSearchActivity.materialInfoSelectListener.determineClick(selectedCodeList, dataString, secondDataList);
					}
				}else {
					//所有分组的选中编码合为一个列表
					for (List<Map<String, String>> itemList : secondDataList) {
						for (Map<String, String> item : itemList) {
							if (!TextUtils.isEmpty(item.get("selected")) && !"全部".equals(item.get("dictName"))) {
								selectedCodes.add(item.get("dictCode"));
								selectedNameList.add(item.get("dictName"));
							}
						}
					}
					dataString = StringUtils.join(selectedNameList, ",");
					if (SeniorSearchActivity.doubleListSelectListener != null) {
						SeniorSearchActivity.doubleListSelectListener.determineClick(titleName, selectedCodes, dataString,secondDataList);
					}
				}
				// The screen closes after confirm even when no listener is set.
				DoubleSelectListViewActivity.this.finish();
			}
		});
	}
	
	
	//返回有效的选择数量
	public int countSelectedNum(int index){
		// Counts the flagged items in group index and ignores the "全部" row; an index past the end
		// gives 0. A group with "全部" and three items, all flagged, gives 3.
		int count = 0;
		if (secondDataList != null && secondDataList.size() > index) {
			for (Map<String, String> item : secondDataList.get(index)) {
				if (!TextUtils.isEmpty(item.get("selected")) && !"全部".equals(item.get("dictName"))) {
					count += 1;
				}
			}
		}
		return count;
	}
}
