/*
 * Shows a searchable, paged list of companies filtered by a company-name keyword, loaded 20 at a
 * time, and lets the user grow the list from either end by pulling. onCreate reads the keyword,
 * binds the views, asks for the first page and wires up the listeners. Every fetch goes through
 * getCompanyInfo, whose callback merges the returned page into companyList and passes it to
 * loadCompanyInfo for display. lastPageIndex and nextPageIndex mark the first and last server
 * pages currently held, and pageIndex is the starting page for a full reload. While scrolling, a
 * floating indicator estimates the current page from lastPageIndex, and tapping it opens a
 * page-jump dialog.
 */
package com.zalbevik.gcsupplier.activitys.company;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.CompanyInfoAdapter;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.company.CompanyInfo;
import com.zalbevik.gcsupplier.beans.company.CompanyListResponse;
import com.zalbevik.gcsupplier.dialog.JumpPageDialog;
import com.zalbevik.gcsupplier.fragment.RelevantProjectListFragment;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.CommUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公司列表
 * <div id="activity进入地址">com.zalbevik.gcsupplier.activitys.company.CompanyListActivity</div>
 * <div id="intent传入参数明细"> <br/>
 * &nbsp完成从本活动到其他活动Intent如下编写：<br/>
 * &nbsp&nbspIntent intent = new Intent(context, CompanyListActivity.class);<br/>
 * &nbsp&nbspintent传值如下：<br/>
 * &nbsp&nbspBundle bundle = new Bundle();<br/>
 * &nbsp&nbspbundle.putString("search_key",搜索关键词);<br/>
 * &nbsp&nbspintent.putExtras(bundle);<br/>
 * </div>
 * <div id="获取返回参数明细"> <br/>
 * &nbsp完成从其他活动进入本活动Intent获取参数如下编写：<br/>
 * &nbsp&nbspBundle bundle = getIntent().getExtras();<br/>
 * &nbsp&nbspString item = bundle.getString("search_key");<br/>
 * </div>
 */
public class CompanyListActivity extends BaseActivity{
    private EditText et_search_key;
    private FrameLayout fl_search_goback;
    private FrameLayout fl_searche_go;
    private PullToRefreshListView company_list_view;
    private RelevantProjectListFragment fragment;
    /**
     * Highest server page loaded so far; a pull from the end requests nextPageIndex + 1, and a
     * successful append moves it forward.
     */
    private int nextPageIndex = 1;
    /**
     * Lowest server page loaded so far; a pull from the start requests lastPageIndex - 1 (never
     * below 1), and a successful prepend moves it back.
     */
    private int lastPageIndex = 1;
    /**
     * Page estimated from the scroll position and shown in iv_number as "currentPage/totalPage".
     */
    private int currentPage;
    /**
     * Page used by a full reload (type 2); after that load succeeds, both lastPageIndex and
     * nextPageIndex are set to it.
     */
    private int pageIndex = 1;
    /**
     * Replaced or merged by getCompanyInfo, so loadCompanyInfo must be called again after each
     * change for the adapter to see it.
     */
    private List<CompanyInfo> companyList = new ArrayList<>();
    private CompanyInfoAdapter mAdapter;
    private boolean scrollFlag = false;// 标记是否滑动
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    /**
     * Set when a pull gesture starts a request and cleared in the request callback, so that a
     * second pull is not sent while one is in flight.
     */
    private Boolean isRefreshing = false;
    LinearLayout error_layout;
    LinearLayout content_layout;
    private String search_key;
    private TextView iv_number;
    /**
     * Taken from the pageCount of the latest non-empty response; it stays 0 until then.
     */
    private int totalPage;
    private ImageView iv_search_goback;
    private TextView tv_searche_go;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_list_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // getExtras() must be non-null, so callers have to put a bundle on the intent; the keyword
        // becomes the companyName filter for every request.
        search_key = CommUtils.nullToEmpty(getIntent().getExtras().getString("search_key"));
        bindView();
        bindData();
        bindEvent();
    }

    public void bindView() {
        et_search_key = (EditText) findViewById(R.id.et_search_key);
        fl_search_goback = (FrameLayout)findViewById(R.id.fl_search_goback);
        fl_searche_go = (FrameLayout)findViewById(R.id.fl_searche_go);
        company_list_view = (PullToRefreshListView) findViewById(R.id.company_list_view);
        // BOTH enables pulling from the start and from the end; onRefresh relies on this to tell a
        // backward load from a forward one.
        company_list_view.setMode(PullToRefreshBase.Mode.BOTH);
        company_list_view.setVerticalScrollBarEnabled(false);
        error_layout = (LinearLayout) findViewById(R.id.error_layout);
        content_layout = (LinearLayout) findViewById(R.id.content_layout);
        error_layout.setVisibility(View.GONE);
        iv_search_goback = (ImageView)findViewById(R.id.iv_search_goback);
        tv_searche_go = (TextView) findViewById(R.id.tv_searche_go);
        iv_number = (TextView) findViewById(R.id.iv_number);
        // The page indicator stays hidden until the user starts dragging the list.
        iv_number.setVisibility(View.GONE);
        et_search_key.setText(search_key);
    }

    public void bindData() {
        // The first load is a full reload from pageIndex 1, so an empty result shows error_layout
        // instead of a toast.
        getCompanyInfo(2);
    }

    public void bindEvent() {
        company_list_view.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // On stopping, the indicator is hidden only when the list is back at its top
                    // row.
                    case SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        int firstVisibleItem = company_list_view.getRefreshableView().getFirstVisiblePosition();
                        if (firstVisibleItem==0){
                            iv_number.setVisibility(View.GONE);
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = true;
                        iv_number.setVisibility(View.VISIBLE);
                        break;
                    case SCROLL_STATE_FLING:

                        if (scrollFlag && scrollState > lastVisibleItemPosition) {
                            int scrollPosition = company_list_view.getRefreshableView().getLastVisiblePosition();
                            // Rows are counted from position 1 in 20-row pages: for example, with
                            // lastPageIndex 3, a last visible position of 45 gives (44)/20 = 2, so
                            // page 5; position 20 gives 0, so page 3.
                            int taking = (scrollPosition-1)/20;
                            if (taking > 0) {
                                currentPage = lastPageIndex + taking;
                            }else {
                                currentPage = lastPageIndex;
                            }
                            iv_number.setText(currentPage + "/" + totalPage);
                            lastVisibleItemPosition = scrollState;
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only touch-driven scrolling updates the indicator; scrollFlag is cleared when
                // the list goes idle.
                if (scrollFlag){
                    if (firstVisibleItem > lastVisibleItemPosition || firstVisibleItem < lastVisibleItemPosition) {
                        if (firstVisibleItem > lastVisibleItemPosition) {
                            int scrollPosition = company_list_view.getRefreshableView().getLastVisiblePosition();
                            int taking = (scrollPosition-1)/20;
                            if (taking > 0) {
                                currentPage = lastPageIndex + taking;
                            }else {
                                currentPage = lastPageIndex;
                            }
                            iv_number.setText(currentPage + "/" + totalPage);
                        } else if (firstVisibleItem < lastVisibleItemPosition) {
                            int scrollPosition = company_list_view.getRefreshableView().getLastVisiblePosition();
                            int taking = (scrollPosition-1)/20;
                            if (taking > 0) {
                                currentPage = lastPageIndex + taking;
                            }else {
                                currentPage = lastPageIndex;
                            }
                            iv_number.setText(currentPage + "/" + totalPage);
                        }
                        // Remembering the first visible row means the text is only recomputed when
                        // that row changes.
                        lastVisibleItemPosition = firstVisibleItem;
                    }
                }
            }
        });
        company_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // If a request is already running, the new gesture is ended at once so the spinner
                // does not hang.
                if (!isRefreshing) {
                    isRefreshing = true;
                    if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){

                        getCompanyInfo(1);
                    }else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){

                        getCompanyInfo(0);
                    }
                } else {
                    // onRefreshComplete here only closes the new pull; the running request still
                    // finishes normally.
                    company_list_view.onRefreshComplete();
                }
            }
        });
        company_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BuriedPointUtil.statisticUserBehavior(CompanyListActivity.this, "4097", null, "\u516c\u53f8", "\u516c\u53f8\u5217\u8868\u70b9\u51fb\u6570");
                // The click position is one higher than the index in companyList; the page
                // indicator uses the same offset.
                CompanyInfo company = companyList.get(position - 1);
                if (company!=null){
                    Bundle budle =new Bundle();
                    // The company id is trimmed before being passed to CompanyDetailActivity under
                    // "companyId".
                    budle.putString("companyId", company.getId().trim());
                    goToOther(CompanyDetailActivity.class, budle);
                }
            }
        });

        iv_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final JumpPageDialog jumpPageDialog = new JumpPageDialog(CompanyListActivity.this,totalPage, new JumpPageDialog.JumpPageListener() {
                    @Override
                    public void confirmOnclick(int page) {
                        // A chosen page replaces the whole list, and both ends of the loaded range
                        // are reset to that page.
                        pageIndex = page;
                        getCompanyInfo(2);
                    }
                });
                jumpPageDialog.show();
            }
        });

        fl_search_goback.setOnClickListener(this);
        fl_searche_go.setOnClickListener(this);
        iv_search_goback.setOnClickListener(this);
        tv_searche_go.setOnClickListener(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void setListener() {

    }

    /**
     * 请求公司列表
     * @param type 0:加载下一页 1：刷新请求 2：按pageIndex重新加载
     */
    private void getCompanyInfo(final int type) {
        final Map<String, String> request = new HashMap<String, String>();
        request. put("accessToken", MyApplication.getInstance().access_token);
        request. put("pageSize", "20");
        // The default pageIndex serves type 2; types 0 and 1 overwrite it just below.
        request. put("pageIndex", String.valueOf(pageIndex));
        request.put("companyName", search_key);
        if (type == 0) {
            request. put("pageIndex", String.valueOf(nextPageIndex + 1));
        }
        if (type == 1) {
            // For example, lastPageIndex 3 requests page 2, and lastPageIndex 1 requests page 1
            // again instead of page 0.
            request. put("pageIndex", String.valueOf(lastPageIndex - 1==0?1:lastPageIndex-1));
        }
        new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {
            @Override
            public void onPostSuccess(int action, JsonResult result) {
                // Results are handled only when action is non-zero.
                if (action != 0) {
                    if ("true".equals(result. success)) {
                        CompanyListResponse response = (CompanyListResponse) result. getData();
                        if (response. getAppData() == null ||
                                response. getAppData().size() == 0) {
                            // An empty full reload replaces the content with error_layout; an
                            // empty pull keeps the current list and shows a toast.
                            if (type == 2) {
                                error_layout.setVisibility(View.VISIBLE);
                                content_layout.setVisibility(View.GONE);
                                company_list_view.onRefreshComplete();
                                return;
                            }
                            Toast.makeText(CompanyListActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
                            isRefreshing = false;
                            company_list_view.onRefreshComplete();
                            return;
                        } else {
                            // The page number is read back from the request map, so the branches
                            // below know which page was actually requested.
                            int currentPageIndex = Integer. parseInt(request. get("pageIndex"));
                            if (type == 2) {
                                // A full reload discards whatever was loaded before.
                                companyList = response. getAppData();
                                nextPageIndex = pageIndex;
                                lastPageIndex = pageIndex;
                                iv_number.setText(currentPageIndex + "/" + totalPage);
                            } else if (currentPageIndex > 1) {
                                if (type == 0) {
                                    companyList.addAll(response. getAppData());
                                    nextPageIndex = currentPageIndex;
                                } else {
                                    // The older page goes first: the current rows are appended to
                                    // the new page, and that combined list becomes companyList.
                                    response. getAppData().addAll(companyList);
                                    companyList = response. getAppData();
                                    lastPageIndex = currentPageIndex;
                                    iv_number.setText(currentPageIndex + "/" + totalPage);
                                }
                            } else {
                                // Page 1 from either pull replaces the list, and the forward end
                                // is reset to 1.
                                companyList = response. getAppData();
                                nextPageIndex = 1;
                            }
                            totalPage = Integer.valueOf(response.getPageUtil().pageCount);
                            error_layout.setVisibility(View.GONE);
                            content_layout.setVisibility(View.VISIBLE);
                            // The view is refreshed only after the list and page bounds have been
                            // updated.
                            loadCompanyInfo();
                        }
                    } else {
                        Toast.makeText(CompanyListActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
                        isRefreshing = false;
                        company_list_view.onRefreshComplete();
                    }
                    // Clears the in-flight flag and ends the pull animation after a non-empty
                    // result.
                    if (isRefreshing) {
                        isRefreshing = false;
                        company_list_view.onRefreshComplete();
                    }
                }
            }
        }, 417,
                CompanyListResponse. class).execute(request);
    }

    /**
     *加载公司列表
     */
    public void loadCompanyInfo(){
        if (mAdapter == null) {
            // The adapter is created once on the first successful load; later loads hand it the
            // current list reference, because companyList may have been replaced by a new list.
            mAdapter = new CompanyInfoAdapter(this, companyList);
            company_list_view.setAdapter(mAdapter);
        } else {
            mAdapter.setCompanyList(companyList);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_searche_go:
                BuriedPointUtil.statisticUserBehavior(this, "4098", null, "\u516c\u53f8", "\u516c\u53f8\u9876\u90e8\u641c\u7d22\u6846");
                // Both the search button and a tap on the input field upper-case the typed text,
                // go back to page 1 and run a full reload.
                search_key = et_search_key.getText().toString().toUpperCase();
                pageIndex =1;
                getCompanyInfo(2);
                break;
            // Either back control closes the screen.
            case R.id.fl_search_goback:
                finish();
                break;
            case R.id.iv_search_goback:
                finish();
                break;
            case R.id.et_search_key:
                BuriedPointUtil.statisticUserBehavior(this, "4098", null, "\u516c\u53f8", "\u516c\u53f8\u9876\u90e8\u641c\u7d22\u6846");
                search_key = et_search_key.getText().toString().toUpperCase();
                pageIndex =1;
                getCompanyInfo(2);
                break;
        }

    }
}
