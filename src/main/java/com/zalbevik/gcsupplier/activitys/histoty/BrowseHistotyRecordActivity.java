/*
 * Shows the user's browsing history of projects as a paged list and opens a project's detail
 * screen when a row is tapped. onCreate clears the stored "keywordsType" value and then runs
 * bindView, bindData and bindEvent in that order. bindData sets the title and requests the first
 * page. Each request sends the access token, a page size of 20 and the current pageIndex as action
 * 426. The callback either replaces or extends histotyProjectList, advances pageIndex, stores
 * totalPage and refreshes the adapter. pageIndex, totalPage and isRefreshing are not declared in
 * this class and come from BaseListActivity.
 */
package com.zalbevik.gcsupplier.activitys.histoty;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.adapter.HistoryProjectAdapter;
import com.zalbevik.gcsupplier.base.BaseListActivity;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.ProjectListDetail;
import com.zalbevik.gcsupplier.beans.history.HistoryProject;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BaseShareference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseHistotyRecordActivity  extends BaseListActivity {
    private HistoryProjectAdapter mAdapter;
    /**
     * Rows shown by the adapter: reassigned to the response list on page 1 and appended to on
     * later pages.
     */
    private List<HistoryProject> histotyProjectList = new ArrayList<>();

    BaseShareference baseShareference;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_record_activity);
        baseShareference = new BaseShareference(this);
        // Empties "keywordsType" in the shared store before the list is built.
        baseShareference.setValueByKey("keywordsType","");
        bindView();
        bindData();
        bindEvent();
    }

    @Override
    public void bindView(){
        super.bindView();
    }

    @Override
    protected void setListInfoToEmpty() {
    }

    @Override
    public void bindData(){
        super.bindData();
        tv_base_content.setText("浏览历史");
        getListInfo();
    }

    @Override
    public void bindEvent(){
        super.bindEvent();
        base_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapped positions are treated as one ahead of list indices, so tapping position 3
                // opens histotyProjectList index 2.
                HistoryProject entity = histotyProjectList.get(position-1);
                if(entity != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("projectNumber", entity.getProjectNumber());
                    // pid is stored as a string, so a non-numeric value throws
                    // NumberFormatException here.
                    bundle.putInt("pid",Integer.parseInt(entity.getPid()));
                    goToOther(ProjectInfoActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void getListInfo() {
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("accessToken", MyApplication.getInstance().access_token);
        paraMap.put("pageSize","20");
        paraMap.put("pageIndex",String.valueOf(pageIndex));
        BaseCommonAsyncTask asyncTask = new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {
            @Override
            public void onPostSuccess(int actionFlag, JsonResult jsonResult) {
                // The callback does nothing at all when actionFlag is 0.
                if (actionFlag != 0) {
                    if ("true".equals(jsonResult.success)) {
                        HistoryProjectListResponse response = (HistoryProjectListResponse)jsonResult.getData();
                        // A null or empty page shows the error layout if it is page 1, and
                        // otherwise shows a "no more" toast. In both cases the return skips the
                        // pageIndex advance, so the same page is requested next time.
                        if (response.getAppData() == null || response.getAppData().size() == 0) {
                            if (pageIndex == 1) {
                                error_layout.setVisibility(View.VISIBLE);
                                content_layout.setVisibility(View.GONE);
                                base_list_view.onRefreshComplete();
                            }
                            else{
                                Toast.makeText(BrowseHistotyRecordActivity.this,R.string.no_more,Toast.LENGTH_SHORT).show();
                                isRefreshing = false;
                                base_list_view.onRefreshComplete();
                            }
                            return;
                        }
                        // For example, page 1 replaces the list and moves pageIndex to 2, and page
                        // 2 appends its rows and moves it to 3.
                        if(pageIndex == 1){
                            histotyProjectList = response.getAppData();
                        }
                        else {
                            histotyProjectList.addAll(response.getAppData());
                        }
                        pageIndex += 1;
                        // pageCount is parsed from text, so a non-numeric value throws here.
                        totalPage = Integer.valueOf(response.getPageUtil().pageCount);
                        error_layout.setVisibility(View.GONE);
                        content_layout.setVisibility(View.VISIBLE);
                        loadHistotyListInfo();
                    }
                    else{
                        // An unsuccessful result reuses the "no more" toast and ends any running
                        // refresh.
                        Toast.makeText(BrowseHistotyRecordActivity.this, R.string.no_more,Toast.LENGTH_SHORT).show();
                        isRefreshing = false;
                        base_list_view.onRefreshComplete();
                    }
                    // Stops the pull-to-refresh spinner after a successful page that arrived
                    // during a refresh.
                    if (isRefreshing) {
                        isRefreshing = false;
                        base_list_view.onRefreshComplete();
                    }
                }
            }
        }, 426, HistoryProjectListResponse.class);
        asyncTask.execute(paraMap);
    }

    /**
     * Builds the adapter on the first load. Later loads pass it the current list object, which may
     * be a new one after a page-1 reload, and notify it.
     */
    protected void loadHistotyListInfo()
    {
        if (mAdapter == null)
        {
            mAdapter = new HistoryProjectAdapter(this, histotyProjectList);
            base_list_view.setAdapter(mAdapter);
        }
        else
        {
            mAdapter.setProjects(histotyProjectList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shape into which BaseCommonAsyncTask parses the response, as named by the class passed with
     * action 426.
     */
    private class HistoryProjectListResponse {
        public List<HistoryProject> appData;
        public ProjectListDetail pageUtil;

        public ProjectListDetail getPageUtil() {
            return pageUtil;
        }

        public List<HistoryProject> getAppData() {
            return appData;
        }
    }
}
