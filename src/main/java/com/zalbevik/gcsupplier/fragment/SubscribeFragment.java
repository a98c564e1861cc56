/*
 * Shows the logged-in user's subscribed projects for one subscription plan id, page by page,
 * inside HomeActivity. onResume calls getDataFromService for page 1, which replaces the list and
 * adapter, while pull gestures call refresh, which either restarts at page 1 or appends the next
 * page. Both loaders share mProjects, pageIndex and mAdapter, and they toggle the two overlay
 * layouts. Scroll events drive HomeActivity's back-to-top and map controls. Tapping a row saves
 * the project's name and id in BaseShareference and opens ProjectInfoActivity with a Bundle of
 * that project's fields.
 */
package com.zalbevik.gcsupplier.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.MangerSubscribeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.adapter.CurrentUpdateAdapter;
import com.zalbevik.gcsupplier.base.BaseFragment;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.beans.ProjectListDetail;
import com.zalbevik.gcsupplier.beans.ProjectResultBase;
import com.zalbevik.gcsupplier.beans.SubscribeHome;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * The lint check for fragments with non-default constructors is silenced because the two-argument
 * constructor below carries the host activity and the plan id.
 */
@SuppressLint("ValidFragment")
public class SubscribeFragment extends BaseFragment {

    private ListView lv_subscribe_list;
    private PullToRefreshListView ptrlv_subscribe_list;
    private RelativeLayout rl_no_subscribe;
    private RelativeLayout rl_no_result_subscribe;
    /**
     * pageIndex is the next page to request. It starts at 1, a pull-down resets it to 1, and each
     * loaded page sets it to the server's currentPage + 1.
     */
    private int pageSize = 20, pageIndex = 1;
    /**
     * An empty plan id means no subscription: initView and getDataFromService then show
     * rl_no_subscribe instead of loading.
     */
    private String subPlanId = "";
    private Activity mActivity = getActivity();
    private Button btn_subscribe;
    /**
     * Set in onRefresh and cleared in the refresh callback, so a second pull made while a request
     * is pending is dropped.
     */
    private Boolean isRefreshing = false;// 是否正在刷新
    /**
     * These rows back the adapter; item clicks index into this list, so it must match what the
     * list shows.
     */
    private List<Project> mProjects;
    private CurrentUpdateAdapter mAdapter;

    /**
     * This is true only while a finger drags the list, so onScroll reacts to direction only during
     * touch scrolling, not during a fling.
     */
    private boolean scrollFlag = false;// 标记是否滑动
    /**
     * The first visible row at the last direction change, compared against the new first row in
     * onScroll.
     */
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    /**
     * Created lazily on the first item click, in setNextPageValue.
     */
    private BaseShareference bs;

    public SubscribeFragment() {
    }

    @SuppressLint("ValidFragment")
    public SubscribeFragment(Activity activity, String subPlanId) {
        // Stores the host and plan id; the plan id is also replaced later by getDataFromService.
        this.mActivity = activity;
        this.subPlanId = subPlanId;
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.subscribe_fragment, null);
        // Reassigns mActivity from the attached host, so the toasts and adapters below work even
        // when the no-argument constructor was used.
        mActivity = getActivity();

        // 初始化 首页 订阅 的ListView
        btn_subscribe = (Button) view.findViewById(R.id.btn_subscribe);

        rl_no_subscribe = (RelativeLayout) view
                .findViewById(R.id.rl_no_subscribe);
        rl_no_result_subscribe = (RelativeLayout) view
                .findViewById(R.id.rl_no_result_subscribe);
        ptrlv_subscribe_list = (PullToRefreshListView) view
                .findViewById(R.id.ptrlv_subscribe_list);
        // BOTH enables pull-down and pull-up; onRefresh maps them to refresh(false) and
        // refresh(true).
        ptrlv_subscribe_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_subscribe_list = ptrlv_subscribe_list.getRefreshableView();
        lv_subscribe_list.setCacheColorHint(0xffffffff);

        // The no-subscription overlay shows when logged out or when no plan id was given;
        // otherwise it stays hidden until onResume loads data.
        if (!MyApplication.getInstance().isLogin) {
            // 未登录情况直接提示
            rl_no_subscribe.setVisibility(View.VISIBLE);
        } else {
            // 已经登录的话，如传过来的id，则表示有订阅
            if ("".equals(subPlanId)) {
                rl_no_subscribe.setVisibility(View.VISIBLE);
            } else {
                rl_no_subscribe.setVisibility(View.GONE);
            }
        }

        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        // Clicks on the subscribe button go to this fragment's onClick.
        btn_subscribe.setOnClickListener(this);
        // 下拉刷新、上拉加载下一页
        ptrlv_subscribe_list
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                        // Only the first pull starts a request; any pull made while one is pending
                        // just closes its spinner and returns.
                        if (isRefreshing == false) {
                            isRefreshing = true;
                        } else {
                            refreshView.onRefreshComplete();
                            return;
                        }
                        // Pulling from the end loads the next page; pulling from the start reloads
                        // page 1.
                        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                            refresh(true);
                        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            refresh(false);
                        }
                    }
                });

        // 获取列表滑动事件
        lv_subscribe_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            // 滑动结束和滑动开始都会调用
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    // When scrolling stops, the back-to-top control is shown and then hidden again
                    // if row 0 is visible, so it stays visible only away from the top.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 不滚动（滚动停止，滚动结束）
                        scrollFlag = false;
                        ((HomeActivity) getActivity()).showUp();
                        if (lv_subscribe_list.getFirstVisiblePosition() == 0) {// 到第一条
                            ((HomeActivity) getActivity()).hiddleUp();
                        }
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 滚动，并拖拽滚动条
                        // Dragging hides the back-to-top control and rebinds its click to scroll
                        // back to row 0.
                        scrollFlag = true;
                        ((HomeActivity) getActivity()).hiddleUp();
                        ((HomeActivity) getActivity()).iv_back_top
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setListViewPos(0);
                                    }
                                });
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 滚动（手指离开屏幕后还有滚动）
                        scrollFlag = false;
                        break;

                }
            }

            @Override
            // 滚动时调用
            /***
             * @firstVisibleItem 当前能看到的第一个列表项ID（从0开始）
             * @visibleItemCount 当前能看到的列表项个数（小半个也算）
             * @totalItemCount 列表项共数
             */
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Example: lastVisibleItemPosition 3 and firstVisibleItem 5 hides the map control
                // and stores 5. Equal values return early and leave the stored position as it is.
                if (scrollFlag) {
                    // 判断滚动方向
                    if (firstVisibleItem > lastVisibleItemPosition) {// 上滑
                        ((HomeActivity) getActivity()).hiddleNearMap();
                    } else if (firstVisibleItem < lastVisibleItemPosition) {// 下滑
                        ((HomeActivity) getActivity()).showNearMap();
                    } else {
                        return;
                    }

                    lastVisibleItemPosition = firstVisibleItem;
                }
            }
        });

        // 返回顶部
        ((HomeActivity) getActivity()).iv_back_top
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setListViewPos(0);
                    }
                });

        // 首页订阅ListView 点击每项的事件(传参给项目简介页面 并打开项目简介页面)
        lv_subscribe_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Logged-out users are sent to the login and registration screen instead of the
                // project page.
                if (MyApplication.getInstance().isLogin) {
                    // The list position is one ahead of the mProjects index: tapping row 1 reads
                    // mProjects.get(0).
                    String projectName = mProjects.get(position - 1)
                            .getProjectName();
                    String projectId = Integer.toString(mProjects.get(
                            position - 1).getPid());
                    if (projectName != null && projectId != null) {
                        // 设置下页值
                        setNextPageValue(projectName, projectId);
                    }
                    Bundle bundle = new Bundle();
                    // Any non-null favorite value counts as already collected.
                    if (mProjects.get(position - 1).getIsFavorite() != null) {
                        // 判断是否已经收藏
                        bundle.putBoolean("iscollectEnjoy", true);
                    } else {
                        bundle.putBoolean("iscollectEnjoy", false);
                    }
                    bundle.putString("projectNumber", mProjects.get(position - 1).getProjectNumber());
                    bundle.putString("projectName", projectName);
                    int projectid = mProjects.get(position - 1).getPid();
                    // ProjectInfoActivity is opened only for a non-negative project id.
                    if (bundle != null && projectid >= 0) {
                        // 清空坐标
                        StaticValue.nearProjectIntroduceListLantitudeDouble = 0.0d;
                        StaticValue.nearProjectIntroduceListLongtitudeDouble = 0.0d;
                        // 获取当前项目的坐标
                        Double lantitude = mProjects.get(position - 1).getProjectLatitude();
                        Double longtitude = mProjects.get(position - 1).getProjectLongitude();
                        // Coordinates go into the bundle only when the project has a latitude; the
                        // longitude is copied with it.
                        if (lantitude != null) {
                            bundle.putDouble("lantitude", lantitude);
                            bundle.putDouble("longtitude", longtitude);
                        }
                        bundle.putInt("projectId", projectid);
                        Intent intent = new Intent(getActivity(),
                                ProjectInfoActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(),
                            UserLoginRegistActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

    }

    /**
     * 传参给下页
     *
     * @param projectName
     * @param projectId
     */
    private void setNextPageValue(String projectName, String projectId) {
        // The preference wrapper is built once and reused for later clicks.
        if (bs == null) {
            bs = new BaseShareference(getActivity());
        }
        bs.setCurrentProjectId(projectId);
        bs.setCurrentProjectName(projectName);
    }

    // 设置ListView位置
    private void setListViewPos(int pos) {
        // On FROYO (API 8) and later the list scrolls smoothly to the position; older platforms
        // jump there with setSelection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // 以较快速度滚动至指定位置。
            lv_subscribe_list.smoothScrollToPosition(pos);
        } else {
            lv_subscribe_list.setSelection(pos);
        }

    }

    @Override
    public void onResume() {
        // Every resume while logged in reloads page 1 through getDataFromService, which replaces
        // the list and adapter and drops any appended pages.
        if (MyApplication.getInstance().isLogin) {
            getDataFromService(subPlanId);
        }
        super.onResume();
    }

    /**
     * 从网络中加载数据
     */
    protected void refresh(final Boolean isNextPage) {

        // A pull-down restarts paging. The callback then replaces the list instead of appending
        // to it, and keeps the current list if no new rows arrive.
        if (isNextPage == false) {
            this.pageIndex = 1;
        }
        // The request uses the current pageIndex, which the previous successful load advanced to
        // the next page.
        SubscribeHome subInfo = new SubscribeHome();

        subInfo.setPageIndex(pageIndex);
        subInfo.setPageSize(pageSize);
        subInfo.setPlanId(subPlanId);
        subInfo.setAccessToken(MyApplication.getInstance().access_token);

        // The task is given the listener, the request code 340 and the result class used to parse
        // the response into result.data.
        new BaseCommonAsyncTask(getActivity(),
                new OnCommonPostSuccessListener() {

                    @Override
                    public void onPostSuccess(int action, JsonResult result) {
                        // Action 0 only ends the refresh state and the pull animation; the list is
                        // not touched.
                        if (action == 0) {
                            isRefreshing = false;
                            ptrlv_subscribe_list.onRefreshComplete();
                            return;
                        }

                        ProjectResultBase projectResultBase = (ProjectResultBase) result.data;

                        // When result.data is null, all handling is skipped except the resets at
                        // the end.
                        if (projectResultBase != null) {
                            // 判断请求是否成功
                            if ("true".equals(result.success)) {
                                // 判断返回的appData是否有数据
                                if (projectResultBase.appData != null
                                        && projectResultBase.appData.size() > 0) {

                                    rl_no_subscribe.setVisibility(View.GONE);
                                    rl_no_result_subscribe.setVisibility(View.GONE);

                                    List<Project> moreProjects = projectResultBase.appData;
                                    ProjectListDetail pld = projectResultBase.pageUtil;

                                    // 如果当前页-1=总页数，则无最新消息
                                    if (Integer.parseInt(pld.currentPage) - 1 == Integer
                                            .parseInt(pld.pageCount)) {
                                        Toast.makeText(mActivity, "没有数据了",
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        // 判断返回的moreProjects数据是否大于零
                                        if (moreProjects != null
                                                && moreProjects.size() > 0) {

                                            // Pages after the first are appended to the existing
                                            // list. After a pull-down reset the fresh page becomes
                                            // the list.
                                            if (mProjects != null && isNextPage) {
                                                // 一次一次的往 mProjects添加moreProjects数组中的数据
                                                // mProjects就是我们想要的数据
                                                mProjects.addAll(moreProjects);
                                            }
                                            else {
                                                mProjects = moreProjects;
                                            }

                                        } else {
                                            Toast.makeText(mActivity, "没有数据了",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    // The merged list is published in the static
                                    // ConstantUtil.scribeList, and the adapter is given that same
                                    // reference.
                                    ConstantUtil.scribeList = mProjects;
                                    // Advances paging from the server's page. Example: currentPage
                                    // "2" makes the next pull-up request page 3.
                                    pageIndex = Integer.valueOf(
                                            pld == null ? "1" : pld.currentPage)
                                            .intValue() + 1;
                                    // An existing adapter is updated in place; otherwise one is
                                    // created and attached.
                                    if (null != mAdapter) {
                                        mAdapter.setProjects(ConstantUtil.scribeList);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        mAdapter = new CurrentUpdateAdapter(mActivity,
                                                ConstantUtil.scribeList);

                                        lv_subscribe_list.setAdapter(mAdapter);
                                        mAdapter.notifyDataSetChanged();
                                    }

                                } else {
                                    // A successful response with no rows leaves the current list
                                    // as it is and only shows a toast.
                                    Toast.makeText(mActivity, "没有数据了",
                                            Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                // A failed request shows both overlays over the list.
                                Toast.makeText(mActivity, "数据加载异常，请稍后重试",
                                        Toast.LENGTH_SHORT).show();
                                rl_no_result_subscribe.setVisibility(View.VISIBLE);
                                rl_no_subscribe.setVisibility(View.VISIBLE);

                            }
                        }
                        // These resets run whether or not result.data was null.
                        isRefreshing = false;
                        ptrlv_subscribe_list.onRefreshComplete();

                    }
                }, 340,
                ProjectResultBase.class).execute(subInfo);
    }



    @Override
    public void onClick(View v) {
        // Only the subscribe button is handled here; every click is then passed on to the base
        // class.
        switch (v.getId()) {
            case R.id.btn_subscribe:
                // Logged-out users go to login; logged-in users go to the subscription management
                // screen.
                if (!MyApplication.getInstance().isLogin) {
                    Intent intent = new Intent(mActivity,
                            UserLoginRegistActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(MangerSubscribeActivity.class);
                }
                break;
        }
        super.onClick(v);
    }

    /**
     * 初次加载从网络中获取消息数据
     *
     * @param planId
     */
    public void getDataFromService(String planId) {
        // An empty plan id shows the no-subscription overlay and sends no request.
        if("".equals(planId)){
            rl_no_result_subscribe.setVisibility(View.GONE);
            rl_no_subscribe.setVisibility(View.VISIBLE);
        } else {
            // Stores the plan id, so that later pull refreshes request the same plan.
            subPlanId = planId;
            SubscribeHome subInfo = new SubscribeHome();

            // This loader always requests page 1, whatever pageIndex holds.
            subInfo.setPageIndex(1);
            subInfo.setPageSize(this.pageSize);
            subInfo.setPlanId(planId);
            subInfo.setAccessToken(MyApplication.getInstance().access_token);

            new BaseCommonAsyncTask(getActivity(),
                    new OnCommonPostSuccessListener() {

                        @Override
                        public void onPostSuccess(int action, JsonResult result) {
                            // Action 0 is ignored here. Unlike refresh, this callback never
                            // touches isRefreshing or the pull view.
                            if (action != 0) {

                                ProjectResultBase projectResultBase = (ProjectResultBase) result.data;
                                if (projectResultBase != null) {
                                    // 判断请求是否成功
                                    if ("true".equals(result.success)) {
                                        // 判断返回的appData是否有数据
                                        if (projectResultBase.appData != null
                                                && projectResultBase.appData.size() > 0) {

                                            rl_no_subscribe.setVisibility(View.GONE);
                                            rl_no_result_subscribe.setVisibility(View.GONE);

                                            // The list is replaced, not appended, and a new
                                            // adapter is attached on every successful load.
                                            mProjects = projectResultBase.appData;
                                            ProjectListDetail pld = projectResultBase.pageUtil;
                                            // Sets pageIndex so the next pull-up asks for the page
                                            // after the one returned.
                                            pageIndex = Integer
                                                    .parseInt(pld.currentPage) + 1;
                                            mAdapter = new CurrentUpdateAdapter(
                                                    mActivity,
                                                    projectResultBase.appData);

                                            lv_subscribe_list.setAdapter(mAdapter);
                                            mAdapter.notifyDataSetChanged();

                                        } else {
                                            // 返回的appData为空
                                            rl_no_subscribe.setVisibility(View.GONE);
                                            // No rows for a valid plan shows the no-result overlay
                                            // instead of the no-subscription one.
                                            rl_no_result_subscribe.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        // A failed request shows only the no-result overlay and
                                        // leaves the no-subscription overlay as it was.
                                        rl_no_result_subscribe.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }, 340,
                    ProjectResultBase.class).execute(subInfo);


        }


    }


}
