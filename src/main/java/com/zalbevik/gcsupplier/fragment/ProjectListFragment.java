/*
 * Shows a paged, filterable project list inside ProjectListActivity, with pull-down to reload the
 * first page and pull-up to append the next one. Data comes from a cached ProjectResult on disk
 * when it is usable, otherwise from ProjectListAction requests whose filters (search key, stage,
 * type, city) are read from BaseShareference. The list is shared through activity.projects and the
 * static ConstantUtil.projectList, which every load path keeps pointing at the same list before
 * the adapter is rebound. Users who are not logged in, or not cooperative suppliers, get a bottom
 * popup instead of project details. A one-time dialog offers to switch to the located city when it
 * differs from the saved one.
 */
package com.zalbevik.gcsupplier.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginActivity;
import com.zalbevik.gcsupplier.account.activity.serviceDesActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.activitys.ProjectListActivity;
import com.zalbevik.gcsupplier.activitys.WebViewActivity;
import com.zalbevik.gcsupplier.adapter.ProjectInfoAdapter;
import com.zalbevik.gcsupplier.base.BaseFragment;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.beans.ProjectInfo;
import com.zalbevik.gcsupplier.beans.ProjectResult;
import com.zalbevik.gcsupplier.dialog.SlipRelativeLayout;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.sqlite.dao.FocusDao;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.FileUtil;
import com.zalbevik.gcsupplier.util.PromptManager;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Fragment for the project list; it also receives fling callbacks from the SlipRelativeLayout
 * root, which close the host activity.
 */
public class ProjectListFragment extends BaseFragment implements
        SlipRelativeLayout.OnFlingListener {
    private PullToRefreshListView pullToRefreshListView;
    private ListView projectInfoList;
    private LinearLayout ll_gone;
    private ProjectInfoAdapter mAdapter;
    /**
     * Count of pages loaded so far; the cache and fillView paths increment it, pull-up adds one
     * per non-empty page, and onPause resets it to 0.
     */
    private int pageIndex;
    /**
     * Page size sent with most requests; the first-page loads in changeCityloadProjectList and
     * loadProjectList send a literal 10, so both must change together.
     */
    private int pageSize = 10;
    private static final String TAG = "ProjectList";
    private View view;
    private ProjectListActivity activity;
    private BaseShareference baseShareference;
    private SlipRelativeLayout slip;
    /**
     * Index into activity.projects of the last tapped project; loadData uses it to mark that row
     * as clicked when restoring from cache.
     */
    private int clickPosition;
    // 定义Popupwindow视图
    private SelectPopupWindow menuWindow;
    private View mView;
    /**
     * 项目列表的头部View
     */
    private View headerView;

    private LinearLayout ll_item_container;

    /**
     * 关闭的区域
     */
    private RelativeLayout ll_project_delete;

    /**
     * 跳转反馈页
     */
    private FrameLayout fl_go_feedback;
    /**
     * 关闭的图标
     */
    private ImageView iv_project_delete;

    private int cityCode;

    /**
     * 获取项目列表的Class
     */
    private ProjectResult projectResult;

    private int firstVisiblePosition;

    @Override
    protected View initView(LayoutInflater inflater) {
        // Builds the list, adds the dismissible header and finds its close and feedback controls;
        // the header stays hidden unless ConstantUtil.isShowHeader is set, so once a close button
        // clears that static flag the header stays hidden on later inflations.
        view = inflater.inflate(R.layout.project_list_fragment, null);
        pullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.lv_project_info_list);
        // Header views and selection calls go to the inner ListView that the pull-to-refresh
        // wrapper holds, not to the wrapper itself.
        projectInfoList = pullToRefreshListView.getRefreshableView();

        headerView=View.inflate(getActivity(), R.layout.project_frist_item, null);
        ll_item_container=(LinearLayout) headerView.findViewById(R.id.ll_item_container);
        ll_item_container.setVisibility(View.GONE);

        projectInfoList.addHeaderView(headerView);
        if (!ConstantUtil.isShowHeader) {
            ll_item_container.setVisibility(View.GONE);
            ConstantUtil.isShowHeader = false;
        } else {
            ll_item_container.setVisibility(View.VISIBLE);
            ConstantUtil.isShowHeader = true;
        }


        slip = (SlipRelativeLayout) view.findViewById(R.id.slide_root_list);
        slip.setOnFlingListener(this);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH); // 设置支持上拉下拉刷新
        pullToRefreshListView.setVerticalScrollBarEnabled(false); // 设置滚动条不显示

        // The cast requires the host to be a ProjectListActivity; later code reads its projects,
        // searcheContent and infoTitleContent directly.
        activity = (ProjectListActivity) getActivity();
        baseShareference = new BaseShareference(activity);


        ll_gone=(LinearLayout) headerView.findViewById(R.id.ll_gone);
        ll_project_delete=(RelativeLayout) headerView.findViewById(R.id.ll_project_delete);
        fl_go_feedback =(FrameLayout) headerView.findViewById(R.id.fl_go_feedback);
        iv_project_delete=(ImageView) headerView.findViewById(R.id.iv_project_delete);



        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // After a city change (isFromCity) the cached page belongs to the old city, so it is
        // deleted before loading; otherwise loading runs first and then the located-city check may
        // offer a switch. Both branches clear the flag afterward.
        if (MyApplication.getInstance().isFromCity) {
            deleteCacheData();
            loadData();
            MyApplication.getInstance().isFromCity = false;
        } else {
            loadData();
            judgeIsLocationCity();
            MyApplication.getInstance().isFromCity = false;
        }
    }

    /**
     * 侧拉栏的动画
     */
    @Override
    public void showpre() {
        // Called on a fling; closes the host activity with the same slide animation as
        // onFlingFinished.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
    }

    @Override
    public void onResume() {
        MobclickAgent.onEvent(MyApplication.appContext, "ProjectList");
        // A pending city change reloads the first page from the server without touching the cache;
        // otherwise loadData decides between cache, network and in-memory restore.
        if (MyApplication.getInstance().isFromCity) {
            deleteCacheData();
            reloadHeadData();
        } else {
            loadData();
        }

        // Touch mode of the host's sliding layer follows login state, so logged-out users cannot
        // open it.
        if (MyApplication.getInstance().isLogin) {
            activity.setTouchModeAbove(true);
        } else {
            activity.setTouchModeAbove(false);
        }

        super.onResume();

    }

    private ProjectResult getCacheData() {

        // The cache file is keyed by the cache directory plus the base URI, so changing
        // UriUtil.getUriBase() orphans the old cache.
        ProjectResult cachedata = (ProjectResult) FileUtil.readObj(FileUtil.getCachePath(),
                UriUtil.getUriBase());
        return cachedata;
    }

    /**
     * True only when the cached object exists and its list is non-null and non-empty; a missing
     * file or a zero-item page both count as no data.
     */
    private boolean isCacheHasData() {
        ProjectResult cachedata = (ProjectResult) FileUtil.readObj(FileUtil.getCachePath(),
                UriUtil.getUriBase());
        return cachedata == null || cachedata.list == null || cachedata.list.size() <= 0 ? false
                : true;
    }

    private void deleteCacheData() {
        FileUtil.deleteCache(FileUtil.getCachePath(),
                UriUtil.getUriBase());
    }

    /**
     * Chooses one of three sources: ConstantUtil.isListRefresh true with a usable cache and no
     * timestamp change reuses the cache; true otherwise drops the cache and fetches page 0; false
     * restores the in-memory ConstantUtil.projectList and scroll position, then sets the flag back
     * to true so the next call loads normally.
     */
    private void loadData() {

        if (ConstantUtil.isListRefresh) {
            ProjectInfo p = null;

            // ConstantUtil.timeStampChanged forces a network load even when cached data exists.
            if (isCacheHasData() && (!ConstantUtil.timeStampChanged)) {
                projectResult = getCacheData();

                if (projectResult != null) {

                    // Title is the saved city followed by the total count and 条 in parentheses;
                    // for a city X with totalCount 25 it reads X(25条).
                    activity.infoTitleContent.setText(new StringBuilder().append(baseShareference.getCurrentCity())
                            .append("(").append(projectResult.totalCount).append("条")
                            .append(")").toString());
                    activity.projects = projectResult.list;
                    // Marks the previously tapped row so the adapter can show it as visited;
                    // clickPosition must be a valid index into the cached list.
                    activity.projects.get(clickPosition).isClick=true;
                    // Collected state is stored locally per user and project, so each cached
                    // project is looked up in FocusDao: 1 sets enjoyed, 0 clears it, and any other
                    // value leaves the cached flag as it was.
                    for (int i = 0; i < activity.projects.size(); i++) {

                        FocusDao db = new FocusDao(getActivity());
                        int userid = MyApplication.getInstance().getUser_2().userID;
                        int projectId = activity.projects.get(i).getProjectID();
                        int iscollet = db.query(userid, projectId);
                        if (iscollet == 1) {
                            activity.projects.get(i).setEnjoyed(true);
                        } else if (iscollet == 0) {
                            activity.projects.get(i).setEnjoyed(false);
                        }
                    }

                }

                pageIndex++;
                refreshDownLoad(activity.projects);

            } else {
                deleteCacheData();
                loadProjectList(p);
            }
        } else {
            if (ConstantUtil.projectList != null) {
                // Rebuilds the page count from the list size, rounding up by pages of 10: 10 items
                // gives 9/10+1 = 1, 11 gives 2, and an empty list gives 1 because -1/10 truncates
                // to 0.
                pageIndex = (ConstantUtil.projectList.size() - 1) / 10 + 1;
            }
            ConstantUtil.isListRefresh = true;
            if (projectResult != null) {
                if (projectResult.totalCount >= 0) {
                    // The title is refreshed only if a ProjectResult was loaded earlier in this
                    // fragment instance.
                    ConstantUtil.projectList = activity.projects;
                    activity.infoTitleContent.setText(new StringBuilder().append(baseShareference.getCurrentCity()).append("(").append(projectResult.totalCount).append("条").append(")").toString());
                }
            }

            if (mAdapter != null) {
                mAdapter.setProjects(ConstantUtil.projectList);
                mAdapter.notifyDataSetChanged();
            } else {
                // With no adapter yet, one is created but only attached when the shared list has
                // at least one item.
                mAdapter = new ProjectInfoAdapter(context, ConstantUtil.projectList);
                if (ConstantUtil.projectList != null) {
                    if (ConstantUtil.projectList.size() > 0) {
                        projectInfoList.setAdapter(mAdapter);
                    }
                }
            }


            // Restores the scroll position saved by the item click handler, then clears it so a
            // later restore starts at the top.
            projectInfoList.setSelection(ConstantUtil.FIRST_VISIBILTY_POSITION);
            ConstantUtil.FIRST_VISIBILTY_POSITION = 0;
        }

        if (MyApplication.getInstance().isLogin) {
            activity.setTouchModeAbove(true);
        } else {
            activity.setTouchModeAbove(false);
        }

        // Any open login or supplier popup is dismissed whenever the list is reloaded.
        if (menuWindow != null) {
            menuWindow.dismiss();
        }


        super.onResume();

    }



    /**
     * Fetches page 0 with the saved search key, stage, type and city id, replaces the whole list
     * with the result and updates the title; an empty saved city id is sent as an empty string.
     */
    private void reloadHeadData() {
        ProjectInfo projectInfo = new ProjectInfo();
        String projectSearchKey = baseShareference.getProjectSearchKey();
        String stageString = baseShareference.getStageString();
        if (!TextUtils.isEmpty(stageString)) {
            projectInfo.stageString = stageString;
        }
        String typeString = baseShareference.getTypeString();
        if (!TextUtils.isEmpty(typeString)) {
            projectInfo.typeString = typeString;
        }
        activity.searcheContent.setText(projectSearchKey);
        // Places the cursor at the end of the restored search text; getProjectSearchKey must not
        // return null here.
        activity.searcheContent.setSelection(projectSearchKey.length());
        if (!TextUtils.isEmpty(projectSearchKey)) {
            projectInfo.key = projectSearchKey;
        }
        String currentCityId = baseShareference.getCurrentCityId();

        if (!TextUtils.isEmpty(currentCityId)) {
            projectInfo.cityCode = currentCityId;
        } else {
            projectInfo.cityCode = "";
        }
        projectInfo.pageIndex = 0;
        projectInfo.pageSize = pageSize;
        new BaseAsyncTask(activity, new OnPostSuccessListener() {
            @Override
            public void onPostSuccess(int action, String result) {
                DataUtil dataUtil = new DataUtil();
                // The response is parsed without a null check, so a result that DataUtil cannot
                // turn into a ProjectResult would fail at proResult.list.
                ProjectResult proResult = dataUtil.getData(result, ProjectResult.class);
                List<Project> moreProject = proResult.list;
                activity.projects = moreProject;
                ConstantUtil.projectList = activity.projects;
                activity.infoTitleContent.setText(new StringBuilder().append(baseShareference.getCurrentCity()).append("(").append(proResult.totalCount).append("条").append(")").toString());
                viewFillData();
            }
        }, UriUtil.ProjectListAction).execute(projectInfo);
    }

    @Override
    protected void setListener() {

        projectInfoList.setLongClickable(true);
        // Both the close area and the close icon hide the header and clear the static flag, so the
        // header stays hidden when the view is rebuilt.
        ll_project_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantUtil.isShowHeader = false;
                ll_item_container.setVisibility(View.GONE);
            }
        });

        iv_project_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantUtil.isShowHeader = false;
                ll_item_container.setVisibility(View.GONE);
            }
        });

        //跳转到意见反馈页
        fl_go_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app web view; the page address is handed over in the
                // Key_activity_Url extra.
                Intent intent=new Intent(getActivity(),WebViewActivity.class);
                String newstring="http://app.example/sj_back/share?user_id=39";
                intent.putExtra("Key_activity_Url", newstring);
                startActivity(intent);
            }
        });




        projectInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Logged-out users only see the login popup; nothing is opened and the scroll
                // position is not saved.
                if (!MyApplication.getInstance().isLogin) {
                    showMenuDialog();
                } else {
                    // Clears the static nearby-project coordinates before opening a project from
                    // this list.
                    StaticValue.nearProjectIntroduceListLantitudeDouble = 0.0d;
                    StaticValue.nearProjectIntroduceListLongtitudeDouble = 0.0d;
                    Bundle bundle = new Bundle();
                    // The code treats the first two list positions as rows that are not projects
                    // (headerView added in initView is one of them), so position 2 maps to
                    // activity.projects index 0.
                    int projectId = ((ProjectListActivity) getActivity()).projects.get(
                            position - 2).getProjectID();
                    bundle.putInt("projectId", projectId);

                    // Saves the tapped project id as a string so other screens can read the
                    // current project.
                    baseShareference
                            .setCurrentProjectId(
                                    new StringBuilder().append(((ProjectListActivity) getActivity()).projects
                                            .get(position - 2).getProjectID())
                                            .toString());

                    Double lantitude = ((ProjectListActivity) getActivity()).projects.get(
                            position - 2).getProjectLatitude();
                    Double longtitude = ((ProjectListActivity) getActivity()).projects.get(
                            position - 2).getProjectLongitude();
                    bundle.putDouble("lantitude", lantitude);
                    bundle.putDouble("longtitude", longtitude);

                    Log.w("positon", new StringBuilder().append(position).append(":::")
                            .append(position - 2).toString());
                    clickPosition = position - 2;
                    // Only cooperative suppliers may open project details; the row is marked
                    // clicked and redrawn before navigating, and other logged-in users get the
                    // supplier popup.
                    if (MyApplication.getInstance().isLogin
                            && MyApplication.getInstance().getUser_2().cooperative) {
                        ((ProjectListActivity) getActivity()).projects.get(position - 2).isClick=true;
                        mAdapter.notifyDataSetChanged();
                        ((ProjectListActivity) getActivity()).goToOther(
                                ProjectInfoActivity.class, bundle);
                        baseShareference.setShowInfo(false);
                    } else {
                        showMenuDialog();
                    }

                    // Saved so loadData's restore branch can scroll back to where the user was.
                    ConstantUtil.FIRST_VISIBILTY_POSITION = projectInfoList.getFirstVisiblePosition();
                }
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // Page number for the pull-up request; it keeps its previous value when
            // ConstantUtil.projectList is null, and starts at 0.
            private int index;

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // For logged-out users a pull only redraws the current list; FinishRefresh calls
                // onRefreshComplete from onPostExecute, after onRefresh has returned, so the
                // refresh indicator is closed on the UI thread.
                if (!MyApplication.getInstance().isLogin) {
                    viewFillData();
                    new FinishRefresh().execute();
                    showMenuDialog();
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) { // 刷新头
                    ProjectInfo projectInfo = new ProjectInfo();
                    String projectSearchKey = baseShareference.getProjectSearchKey();
                    String stageString = baseShareference.getStageString();
                    if (!TextUtils.isEmpty(stageString)) {
                        projectInfo.stageString = stageString;
                    }
                    String typeString = baseShareference.getTypeString();
                    if (!TextUtils.isEmpty(typeString)) {
                        projectInfo.typeString = typeString;
                    }
                    activity.searcheContent.setText(projectSearchKey);
                    activity.searcheContent.setSelection(projectSearchKey.length());
                    if (!TextUtils.isEmpty(projectSearchKey)) {
                        projectInfo.key = projectSearchKey;
                    }
                    String currentCityId = baseShareference.getCurrentCityId();

                    if (!TextUtils.isEmpty(currentCityId)) {
                        projectInfo.cityCode = currentCityId;
                    } else {
                        projectInfo.cityCode = "";
                    }
                    projectInfo.pageIndex = 0;
                    projectInfo.pageSize = pageSize;
                    // Pull-down replaces the list with page 0 and, unlike pull-up, leaves the
                    // cache file unchanged.
                    new BaseAsyncTask(activity, new OnPostSuccessListener() {
                        @Override
                        public void onPostSuccess(int action, String result) {
                            DataUtil dataUtil = new DataUtil();
                            ProjectResult proResult = dataUtil.getData(result,
                                    ProjectResult.class);
                            List<Project> moreProject = proResult.list;
                            activity.projects = moreProject;
                            ConstantUtil.projectList = activity.projects;
                            viewFillData();
                            pullToRefreshListView.onRefreshComplete();
                        }
                    }, UriUtil.ProjectListAction).execute(projectInfo);
                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) { // 刷新尾

                    ProjectInfo projectInfo = new ProjectInfo();
                    String projectSearchKey = baseShareference.getProjectSearchKey();
                    String stageString = baseShareference.getStageString();
                    if (!TextUtils.isEmpty(stageString) && projectInfo != null) {
                        projectInfo.stageString = stageString;
                    }
                    String typeString = baseShareference.getTypeString();
                    if (!TextUtils.isEmpty(typeString)) {
                        projectInfo.typeString = typeString;
                    }
                    activity.searcheContent.setText(projectSearchKey);
                    activity.searcheContent.setSelection(projectSearchKey.length());
                    if (!TextUtils.isEmpty(projectSearchKey)) {
                        projectInfo.key = projectSearchKey;
                    }
                    // The first load after install uses the located city code and saves that city
                    // as current, clearing the first-load flag; later loads use the saved city id
                    // or an empty string.
                    String currentLoctionCityCode = StaticValue.getCityCode();
                    if (!TextUtils.isEmpty(currentLoctionCityCode)
                            && baseShareference.getIsFristLoadingData()) {
                        projectInfo.cityCode = currentLoctionCityCode;
                        baseShareference.setIsFristLoadingData(false);
                        baseShareference.setCurrentCityAndCityId(StaticValue.getCity(),
                                StaticValue.getCityCode());
                    } else {
                        String currentCityId = baseShareference.getCurrentCityId();
                        if (!TextUtils.isEmpty(currentCityId)) {
                            projectInfo.cityCode = currentCityId;
                        } else {
                            projectInfo.cityCode = "";
                        }
                    }
                    if (ConstantUtil.projectList != null) {
                        // Next page number from the current size with pages of pageSize: 10 items
                        // requests page 1, 15 items page 2, 20 items page 2.
                        index = (ConstantUtil.projectList.size() - 1) / pageSize + 1;
                    }
                    projectInfo.pageIndex = index;
                    projectInfo.pageSize = pageSize;
                    new BaseAsyncTask(activity, new OnPostSuccessListener() {
                        @Override
                        public void onPostSuccess(int action, String result) {
                            DataUtil dataUtil = new DataUtil();
                            ProjectResult proResult = dataUtil.getData(result,
                                    ProjectResult.class);
                            List<Project> moreProject = proResult.list;
                            // A non-empty page is appended to the existing list (or becomes the
                            // list when there is none) and the whole combined list is written back
                            // as the cache.
                            if (moreProject != null && moreProject.size() > 0) {
                                if (activity.projects != null) {
                                    activity.projects.addAll(moreProject);
                                } else {
                                    activity.projects = moreProject;
                                }
                                pageIndex += 1;
                                proResult.list = activity.projects;
                                // The cache is rewritten only when deleting the old file succeeds,
                                // so a failed delete leaves the old cached page in place.
                                boolean delete = FileUtil.deleteCache(
                                        FileUtil.getCachePath(),
                                        UriUtil.getUriBase());
                                if (delete) {
                                    FileUtil.writeObj(proResult,
                                            FileUtil.getCachePath(),
                                            UriUtil.getUriBase());
                                }
                                viewFillData();
                            } else {
                                // An empty or missing page only shows a no-more-data toast; the
                                // list and page count are left unchanged.
                                Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_SHORT)
                                        .show();
                            }
                            // Reached on both branches, so the pull-up indicator always closes
                            // once a response arrives.
                            pullToRefreshListView.onRefreshComplete();
                        }
                    }, UriUtil.ProjectListAction).execute(projectInfo);
                }
            }
        });
    }

    /**
     * 判断是否为当前城市,如果不是提示切换当前城市
     */
    private void judgeIsLocationCity() {
        // Offers the city switch at most once per process: the static
        // StaticValue.isClickChangeCityDialog is set before the dialog is shown, whatever the user
        // chooses.
        judgeBaseShareNull();
        if (!isCurrentcity() && !StaticValue.isClickChangeCityDialog) {
            StaticValue.isClickChangeCityDialog = true;
            showChangeCityDialog();
        }

    }

    private void showChangeCityDialog() {
        judgeBaseShareNull();
        // No dialog appears while the located city is still unknown (null or empty).
        if (StaticValue.getCity() != null && !StaticValue.getCity().equals("")) {
            showDialog();
        }
    }

    /**
     * 显示切换城市的Dialog
     */
    private void showDialog() {

        Dialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage(
                "系统定位您在" + StaticValue.getCity() + " ，是否切换?").setPositiveButton("切换",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A logged-out user gets the login popup, but the switch still goes ahead.
                        if (!MyApplication.getInstance().isLogin) {
                            showMenuDialog();

                        }
                        ProjectInfo p = new ProjectInfo();
                        p.cityCode = StaticValue.getCityCode();
                        // Stores the located coordinates as strings in preferences as the chosen
                        // position for the new city.
                        baseShareference.setChooseLantitude(String.valueOf(StaticValue
                                .getLatitude()));
                        baseShareference.setChooseLongtitude(String.valueOf(StaticValue
                                .getLongitude()));
                        // The cache is cleared before the reload because it holds the previous
                        // city's list.
                        deleteCacheData();
                        changeCityloadProjectList(p);

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
        alertDialog.show();
    }

    private void judgeBaseShareNull() {
        if (baseShareference == null) {
            baseShareference = new BaseShareference(getActivity());
        }

    }

    /**
     * 判断是否为当前定位城市
     *
     * @return true :是 false: 否
     */
    private boolean isCurrentcity() {
        // Returns false when either the located city or the saved city is null or empty, so an
        // unknown location also counts as not current.
        judgeBaseShareNull();
        String city = StaticValue.getCity();
        String cacheCity = baseShareference.getCurrentCity();
        return city != null && cacheCity != null && !city.equals("") && !cacheCity.equals("")
                && StaticValue.getCity().equals(
                        baseShareference.getCurrentCity());
    }

    /**
     * Saves the located city as current first, so the title written in the callback already shows
     * the new city; the request always uses the located city code at page 0.
     */
    private void changeCityloadProjectList(ProjectInfo projectInfo) {

        baseShareference.setCurrentCityAndCityId(StaticValue.getCity(),
                StaticValue.getCityCode());
        if (projectInfo == null) {
            projectInfo = new ProjectInfo();
        }
        String projectSearchKey = baseShareference.getProjectSearchKey();
        activity.searcheContent.setText(projectSearchKey);
        activity.searcheContent.setSelection(projectSearchKey.length());
        if (!TextUtils.isEmpty(projectSearchKey)) {
            projectInfo.key = projectSearchKey;
        }
        String stageString = baseShareference.getStageString();
        if (!TextUtils.isEmpty(stageString)) {
            projectInfo.stageString = stageString;
        }
        String typeString = baseShareference.getTypeString();
        if (!TextUtils.isEmpty(typeString)) {
            projectInfo.typeString = typeString;
        }
        String currentLoctionCityCode = StaticValue.getCityCode();
        projectInfo.cityCode = currentLoctionCityCode;

        projectInfo.pageIndex = 0;
        projectInfo.pageSize = 10;
        // 按当前定位城市重新加载第一页
        new BaseAsyncTask(activity, new OnPostSuccessListener() {
            @Override
            public void onPostSuccess(int action, String result) {
                // An empty response is ignored, leaving the old list and page count in place; a
                // non-empty one rebinds through refreshDownLoad without writing the cache.
                if (!TextUtils.isEmpty(result)) {
                    DataUtil dataUtil = new DataUtil();
                    projectResult = dataUtil.getData(result,
                            ProjectResult.class);
                    if (projectResult != null) {
                        activity.infoTitleContent.setText(new StringBuilder().append(baseShareference.getCurrentCity())
                                .append("(").append(projectResult.totalCount).append("条")
                                .append(")").toString());
                        activity.projects = projectResult.list;
                        ConstantUtil.projectList = activity.projects;
                    }
                    pageIndex += 1;
                    refreshDownLoad(activity.projects);
                }
            }
        }, UriUtil.ProjectListAction).execute(projectInfo);

    }

    /**
     * Fetches page 0 with the saved filters; callers pass null, and a new ProjectInfo is created
     * for them.
     */
    private void loadProjectList(ProjectInfo projectInfo) {
        if (projectInfo == null) {
            projectInfo = new ProjectInfo();
        }
        String projectSearchKey = baseShareference.getProjectSearchKey();
        activity.searcheContent.setText(projectSearchKey);
        activity.searcheContent.setSelection(projectSearchKey.length());

        if (!TextUtils.isEmpty(projectSearchKey)) {
            projectInfo.key = projectSearchKey;
        }
        String stageString = baseShareference.getStageString();
        if (!TextUtils.isEmpty(stageString)) {
            projectInfo.stageString = stageString;
        }
        String typeString = baseShareference.getTypeString();
        if (!TextUtils.isEmpty(typeString)) {
            projectInfo.typeString = typeString;
        }
        String currentLoctionCityCode = StaticValue.getCityCode();
        if (!TextUtils.isEmpty(currentLoctionCityCode)
                && baseShareference.getIsFristLoadingData()) {
            projectInfo.cityCode = currentLoctionCityCode;
            baseShareference.setCurrentCityAndCityId(
                    StaticValue.getCity(),
                    StaticValue.getCityCode());
            baseShareference.setIsFristLoadingData(false);
        } else {
            // With no saved city id the request keeps whatever cityCode a fresh ProjectInfo
            // carries.
            String currentCityId = baseShareference.getCurrentCityId();
            if (!TextUtils.isEmpty(currentCityId)) {
                projectInfo.cityCode = currentCityId;
            }
        }
        projectInfo.pageIndex = 0;
        projectInfo.pageSize = 10;
        // 第一次加载默认使用当前定位城市，之后使用已保存的城市
        new BaseAsyncTask(activity, new OnPostSuccessListener() {
            @Override
            public void onPostSuccess(int action, String result) {
                if (!TextUtils.isEmpty(result)) {
                    DataUtil dataUtil = new DataUtil();
                    projectResult = dataUtil.getData(result, ProjectResult.class);
                    // The result is cached only when the load is not part of a city change.
                    if (!MyApplication.getInstance().isFromCity) {
                        FileUtil.writeObj(projectResult,
                                FileUtil.getCachePath(),
                                UriUtil.getUriBase());
                    }
                    fillView(projectResult);
                }
            }
        }, UriUtil.ProjectListAction).execute(projectInfo);

    }

    /**
     * pageIndex is incremented and the list rebound even when parsing yields null, in which case
     * refreshDownLoad uses whatever activity.projects already held.
     */
    private void fillView(ProjectResult projectResult) {
        // The title is set from projectResult only when it is non-null.
        if (projectResult != null) {
            activity.infoTitleContent.setText(new StringBuilder().append(baseShareference.getCurrentCity())
                    .append("(").append(projectResult.totalCount).append("条")
                    .append(")").toString());
            activity.projects = projectResult.list;
            ConstantUtil.projectList = activity.projects;
        }
        pageIndex += 1;
        refreshDownLoad(activity.projects);
    }

    @Override
    public void onPause() {
        pageIndex = 0;
        super.onPause();
    }

    /**
     * Builds a new adapter on every call instead of reusing mAdapter, which also resets the
     * ListView scroll to the top; a null list leaves everything unchanged.
     */
    public void refreshDownLoad(List<Project> list) {
        if (list != null) {
            activity.projects = list;
            ConstantUtil.projectList = activity.projects;
            mAdapter = new ProjectInfoAdapter(activity, ConstantUtil.projectList);
            if (projectInfoList != null) {
                if (mAdapter != null) {
                    projectInfoList.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }



    /**
     * Points the shared static list at activity.projects and refreshes the existing adapter in
     * place; with no adapter and a null list nothing is bound.
     */
    private void viewFillData() {
        ConstantUtil.projectList = activity.projects;
        if (mAdapter != null) {
            mAdapter.setProjects(ConstantUtil.projectList);
            mAdapter.notifyDataSetChanged();
        } else {
            if(ConstantUtil.projectList!=null){
                mAdapter = new ProjectInfoAdapter(activity,ConstantUtil.projectList);
                projectInfoList.setAdapter(mAdapter);
            }
        }
    }



    /**
     * 弹出登录或合作供应商提示窗口
     */
    public void showMenuDialog() {
        // Logged-in users get the supplier popup with a service button, and a non-member notice if
        // they are not cooperative; logged-out users get the login popup with a login button.
        // Phone and login taps go to onClick.
        if (MyApplication.getInstance().isLogin) {
            mView = View.inflate(getActivity(), R.layout.dialog_login_supplier, null);
            Button service = (Button) mView.findViewById(R.id.btn_service);
            service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), serviceDesActivity.class);
                    getActivity().startActivity(intent);
                    menuWindow.dismiss();
                }
            });
            TextView tv_point_out = (TextView) mView.findViewById(R.id.tv_opoint_out);
            if (!MyApplication.getInstance().getUser_2().cooperative) {
                tv_point_out.setText("亲，您现在还不是合作供应商，成为示例公司合作供应商，可免费获取更多工程信息。");
            }


            mView.findViewById(R.id.tv_warm_phoneNumber).setOnClickListener(ProjectListFragment.this);
            TextView tv_service = (TextView) mView.findViewById(R.id.tv_service);
            tv_service.setText(Html.fromHtml("或微信关注公众号“<font color=\"#fe8649\">示例资讯</font>”咨询。"));

        } else {
            mView = View.inflate(getActivity(), R.layout.dialog_login_warm, null);
            mView.findViewById(R.id.tv_warm_phoneNumber).setOnClickListener(ProjectListFragment.this);
            mView.findViewById(R.id.bt_login_warm).setOnClickListener(ProjectListFragment.this);

            TextView tv_point_out = (TextView) mView.findViewById(R.id.tv_opoint_out);


            TextView unlogin_tips = (TextView) mView.findViewById(R.id.unlogin_tips);
            unlogin_tips.setText(Html.fromHtml("或微信关注公众号“<font color=\"#fe8649\">示例资讯</font>”咨询。"));

            tv_point_out.setText("亲，成为示例公司合作供应商，免费获取更多工程信息。");


        }

        // A new popup replaces menuWindow on each call; onClick and loadData dismiss whichever one
        // was created last.
        menuWindow = new SelectPopupWindow(getActivity(), mView);
        // 显示窗口
        menuWindow.showAtLocation((View) view.findViewById(R.id.lv_project_info_list),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
        // Consumes every touch on the popup; a release above the top of ll_login_warm, the visible
        // content, dismisses it.
        mView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = mView.findViewById(R.id.ll_login_warm).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        menuWindow.dismiss();
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_warm_phoneNumber:
                // The phone number is taken from the tapped view's own text, trimmed, and passed
                // to PromptManager to start the call prompt.
                String phone = ((TextView) v).getText().toString().trim();
                PromptManager.showCallPhone(getActivity(), phone);
                menuWindow.dismiss();
                break;
            case R.id.bt_login_warm:
                goOther(UserLoginActivity.class);
                menuWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFlingFinished() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
    }

    /**
     * Does no background work; it exists only to defer onRefreshComplete to onPostExecute on the
     * UI thread.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            pullToRefreshListView.onRefreshComplete();
        }
    }
}
