/*
 * Shows a copy of SeniorSearchActivity.currentList as a tappable option list for one search field
 * and, when the title bar's right text is tapped, reports the selected rows through
 * SeniorSearchActivity.singleListSelectListener before closing. onCreate runs bindView, bindData
 * and bindEvent in that order because the click handlers read the ListView and dataList that the
 * first two set up. Each row stores its selection as the string under "selected": "true" means
 * chosen, and an empty or missing value means not chosen. Row 0 is the "全部" row, which toggles
 * every row and is never part of the reported result.
 */
package com.zalbevik.gcsupplier.activitys.seniorsearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.SingleListSelectAdapter;
import com.zalbevik.gcsupplier.base.TitleBarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 单一字段的高级搜索列表
 */
public class SingleSelectListViewActivity extends TitleBarActivity{
    private ListView select_item_listView;//列表
    private SingleListSelectAdapter adapter;
    /**
     * Rows shown by the adapter. They are new maps copied from the source rows, so toggling them
     * does not change SeniorSearchActivity.currentList; the listener receives this list instead.
     */
    private List<Map<String,String>> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_select_list_activity);
        bindView();
        bindData();
        bindEvent();
    }

    @Override
    public void bindView() {
        super.bindView();
        Intent intent = getIntent();
        // The title comes from the titleName extra and is passed back as the listener's first
        // argument, so the caller can tell which field was edited.
        tv_base_content.setText(intent.getStringExtra("titleName"));
        select_item_listView = (ListView)findViewById(R.id.select_item_listView);
        right_text_view.setText("确定");
        right_text_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindData() {
        super.bindData();
        //数据添加【全部】
        dataList = new ArrayList<Map<String,String>>();
        // The copied list gets a leading "全部" row only when the source's first row is not already
        // one, so position 0 is always "全部". An empty source list also gets the leading "全部"
        // row.
        if (SeniorSearchActivity.currentList!=null) {//判断数据源是否保存到队列
            if (SeniorSearchActivity.currentList.isEmpty() || !SeniorSearchActivity.currentList.get(0).get("dictName").equals("全部")) {
                //数据源不包含全部给一个默认值
                Map<String, String> map0 = new HashMap<>();
                map0.put("dictName", "全部");
                dataList.add(map0);
            }
            // Only dictNo, dictName, dictCode and selected are copied, so an earlier selection
            // carries over while any other keys in the source maps are dropped.
            for (Map<String, String> item : SeniorSearchActivity.currentList) {
                Map<String, String> map = new HashMap<>();
                map.put("dictNo", item.get("dictNo"));
                map.put("dictName", item.get("dictName"));
                map.put("dictCode", item.get("dictCode"));
                map.put("selected", item.get("selected"));
                dataList.add(map);
            }
            adapter = new SingleListSelectAdapter(this,dataList);
            select_item_listView.setAdapter(adapter);
        }

    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        right_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with a non-empty "selected" value other than "全部" are gathered; for
                // selected rows named A and B with codes 1 and 2, the listener gets codes [1, 2]
                // and the text "A,B".
                List<String> selectedCodeList = new ArrayList<>();
                List<String> selectedNameList = new ArrayList<>();
                for (Map<String,String> item:dataList){
                    if (!TextUtils.isEmpty(item.get("selected")) && !"全部".equals(item.get("dictName"))){
                        selectedCodeList.add(item.get("dictCode"));
                        selectedNameList.add(item.get("dictName"));
                    }
                }
                String dataString = StringUtils.join(selectedNameList,",");
                // With no listener registered the choice is not reported, but the screen still
                // closes.
                if (SeniorSearchActivity.singleListSelectListener != null){
                    SeniorSearchActivity.singleListSelectListener.determineClick(tv_base_content.getText().toString(),selectedCodeList,dataString,dataList);
                }
                finish();
            }
        });

        select_item_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String,String> item = dataList.get(position);
                Boolean isSelected = false;
                if (TextUtils.isEmpty(item.get("selected"))){
                    item.put("selected","true");
                    isSelected = true;
                }else{
                    item.put("selected","");
                }

                // Tapping "全部" copies its new state onto every adapter row and redraws the whole
                // list, so it returns before the single-row view update below.
                if (position == 0){
                    //点击时全部时
                    for (Map<String,String> itemMap:adapter.getItemList()){
                        itemMap.put("selected",item.get("selected"));
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                // Any other row updates its recycled view directly through the ViewHolder in its
                // tag rather than redrawing the whole list.
                SingleListSelectAdapter.ViewHolder viewHolder = (SingleListSelectAdapter.ViewHolder)view.getTag();
                viewHolder.name_textView.setSelected(isSelected);
                viewHolder.selected_status_image.setSelected(isSelected);
            }
        });

    }
}
