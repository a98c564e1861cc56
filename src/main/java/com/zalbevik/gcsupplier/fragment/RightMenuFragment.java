/*
 * Builds a right-hand filter panel where the user picks project stages and project categories,
 * then asks the server for a first page of matching projects and hands it to the hosting
 * ProjectListActivity. An expandable list shows two groups backed by the progress and category
 * FilterItem lists. The child click handler keeps their checked flags, checked-item lists and
 * position-id lists in step. A floating copy of the open group's header appears while its children
 * scroll past. Each newly checked item raises a usage count in ProjectTypeDao, and two grids show
 * up to six stored items for one-tap filtering; init must run before setListener, and both after
 * onCreateView has inflated the view.
 */
package com.zalbevik.gcsupplier.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.ProjectListActivity;
import com.zalbevik.gcsupplier.beans.FilterItem;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.beans.ProjectInfo;
import com.zalbevik.gcsupplier.beans.ProjectResult;
import com.zalbevik.gcsupplier.beans.ProjectType;
import com.zalbevik.gcsupplier.controller.CategoryGroupController;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.sqlite.dao.ProjectTypeDao;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 右侧边栏
 */
public class RightMenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Also sent as the analytics event name from onResume.
     */
    private static final String TAG = "RightMenu";
    /**
     * Root view inflated in onCreateView; every findViewById in init goes through it, so init only
     * works after onCreateView has run.
     */
    private View view, groupView;
    /**
     * Floating copy of the expanded group's header; onScroll shows it, and a collapse or a tap on
     * it hides it.
     */
    private RelativeLayout rl_gone;
    private Button btConfirm, btReset;
    /**
     * Index 0 is progress and index 1 is category; the child click switch, the adapter and
     * getGroupView all rely on this order.
     */
    private List<List<FilterItem>> groups; // 显示的条目
    private ProjectInfoExpandableListAdapter adapter;
    private List<ProjectType> commentTypeList, commentProgeressList;
    /**
     * Items currently checked in each group, including the 'all' item when it is checked; their
     * sizes drive the header labels, so a list as long as its group means everything is selected.
     */
    private List<FilterItem> progressChecked, categoryChecked;
    private List<FilterItem> progress, category; // 所有项目名称
    private ExpandableListView exListView;
    /**
     * Group position last expanded; stays -1 until the first expansion and is not reset on
     * collapse.
     */
    private int the_group_expand_position = -1;
    /**
     * Child count of the open group, its 'all' item included, used to bound the range in which
     * onScroll shows the floating header.
     */
    private int position_child_count = 0;
    /**
     * True between an expand and the next collapse; onScroll does nothing while it is false.
     */
    private boolean isExpanding = false;
    /**
     * Scratch reference reused by the child click handler.
     */
    private FilterItem filterItem;
    private ImageView include_category_checked, iv_category_checked;
    private TextView include_tv_group_name, tv_group_name, include_tName,
            tName, tv_no_comment_type, tv_no_comment_progress;
    /**
     * Ids sent to the server: child positions from the expandable list, or one stored real id from
     * a grid tap. They are kept apart from the checked lists, so a grid tap changes only these.
     */
    private List<Integer> categoryId, progressId;
    private BaseShareference baseShareference;
    private GridView gv_comment_type, gv_comment_progress;// 常用进度和常用类别
    private View view_progress, view_type;

    /**
     * Inflates the layout and looks up only the two grids; every other view is found later in init
     * through the stored view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.list_view,
                null);
        gv_comment_type = (GridView) view.findViewById(R.id.gv_comment_type);
        gv_comment_progress = (GridView) view
                .findViewById(R.id.gv_comment_progress);
        return view;
    }

    /**
     * Runs init and then setListener once the activity exists; setListener needs the views and
     * lists that init creates, and onResume's clearSelect uses them too, which the lifecycle order
     * provides.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        setListener();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the filter data first so groups exists before the adapter is attached, then finds the
     * views, and calls fillAdapter last because it toggles the placeholder and divider views found
     * here.
     */
    private void init() {
        initData();
        baseShareference = new BaseShareference(getActivity());
        this.categoryId = new ArrayList<Integer>();// 选中项目id
        this.progressId = new ArrayList<Integer>();
        btConfirm = (Button) view.findViewById(R.id.bt_comfirm_checked);
        btReset = (Button) view.findViewById(R.id.bt_reset_checked);
        exListView = (ExpandableListView) view.findViewById(R.id.ex_list);

        // 悬浮事件
        rl_gone = (RelativeLayout) view.findViewById(R.id.include_group);
        include_category_checked = (ImageView) view
                .findViewById(R.id.iv_extra_checked);
        include_tv_group_name = (TextView) view
                .findViewById(R.id.tv_extra_group_name);
        include_tName = (TextView) view.findViewById(R.id.tv_extra_checked_info);
        tv_no_comment_type = (TextView) view
                .findViewById(R.id.tv_no_comment_type);
        tv_no_comment_progress = (TextView) view
                .findViewById(R.id.tv_no_comment_progress);
        view_progress = view.findViewById(R.id.view_progress);
        view_type = view.findViewById(R.id.view_type);
        // 去掉自带的箭头
        exListView.setGroupIndicator(null);

        this.adapter = new ProjectInfoExpandableListAdapter();
        exListView.setAdapter(adapter);

        fillAdapter();
    }

    /**
     * Wires all listeners; they share the checked lists, id lists and expand-state fields with
     * onClick, clearSelect and confirmSelectAndLoadMessage.
     */
    private void setListener() {
        // 按钮
        btConfirm.setOnClickListener(this);
        btReset.setOnClickListener(this);
        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                v.findViewById(R.id.iv_category_checked);
                // Group 0 edits the progress lists and group 1 the category lists; the child
                // position doubles as the id stored in progressId or categoryId.
                switch (groupPosition) {
                    case 0:
                        if (childPosition == 0) { // 选择所有进度
                            progressChecked.clear();
                            progressId.clear();
                            // Choosing "all progress" leaves the category id list and the
                            // category items' checked flags as they are.
                            // This reads the state of the "all" item before it is toggled. If it
                            // is checked, everything is unchecked and the lists stay empty.
                            // Otherwise every item, the "all" item included, is checked and the
                            // group collapses.
                            if (groups.get(groupPosition).get(0).isChecked()) {
                                for (FilterItem filterItem : progress) {
                                    filterItem.setChecked(false);
                                }
                            } else {
                                exListView.collapseGroup(groupPosition);
                                int i = 0;
                                for (FilterItem filterItem : progress) {
                                    filterItem.setChecked(true);
                                    // For the ten progress items the ids are positions 0 to 9, so
                                    // position 0 of the 'all' item is added as well.
                                    progressId.add(new Integer(i++));
                                }
                                progressChecked.addAll(progress);
                            }
                        } else {
                            // Toggling a single item: unchecking it also unchecks the 'all' item
                            // and drops it from progressChecked, since the group is no longer
                            // fully selected.
                            filterItem = progress.get(childPosition);
                            if (filterItem.isChecked()) {
                                filterItem.setChecked(false);
                                progress.get(0).setChecked(false);
                                progressChecked.remove(filterItem);
                                // Passing an Integer object selects List.remove(Object), so this
                                // removes the value childPosition, not the element at that index;
                                // with ids [0, 3, 5] and childPosition 3 the list becomes [0, 5].
                                progressId.remove(new Integer(childPosition));
                                progressChecked.remove(progress
                                        .get(0));

                            } else {
                                filterItem.setChecked(true);
                                progressChecked.add(filterItem);
                                progressId.add(new Integer(childPosition));

                                // Checking an item counts one use. A name not yet stored is
                                // inserted with count 1, tag "1" and its position; a stored name
                                // has its count raised by one, e.g. 4 becomes 5. fillAdapter reads
                                // the tag "1" rows into commentTypeList.
                                ProjectTypeDao dao = new ProjectTypeDao(
                                        getActivity());
                                String filtterName = progress.get(childPosition)
                                        .getFilterName();
                                boolean isHas = dao.query(filtterName);
                                if (!isHas) {
                                    dao.insert(filtterName, 1, "1", childPosition);
                                } else {
                                    int number = dao.queryNumber(filtterName);
                                    dao.update(filtterName, number + 1);
                                }

                            }
                        }
                        break;
                    case 1:
                        if (childPosition == 0) { // 选择所有类别
                            categoryChecked.clear();
                            categoryId.clear();
                            // Mirrors the progress case: choosing "all categories" leaves the
                            // progress id list and the progress checks in place.
                            if (groups.get(groupPosition).get(0).isChecked()) {
                                for (FilterItem filterItem : category) {
                                    filterItem.setChecked(false);
                                }
                            } else {
                                exListView.collapseGroup(groupPosition);
                                int i = 0;
                                for (FilterItem filterItem : category) {
                                    filterItem.setChecked(true);
                                    categoryId.add(new Integer(i++));
                                }
                                categoryChecked.addAll(category);
                            }
                        } else {

                            // Same single-item toggle as the progress branch, applied to the
                            // category lists and categoryId.
                            filterItem = category.get(childPosition);
                            if (filterItem.isChecked()) {
                                filterItem.setChecked(false);
                                category.get(0).setChecked(false);
                                categoryChecked.remove(filterItem);
                                categoryId.remove(new Integer(childPosition));
                                categoryChecked.remove(category
                                        .get(0));

                            } else {
                                filterItem.setChecked(true);
                                categoryId.add(new Integer(childPosition));
                                categoryChecked.add(filterItem);

                                // Category uses are stored under tag "2", which fillAdapter reads
                                // into commentProgeressList.
                                ProjectTypeDao dao = new ProjectTypeDao(
                                        getActivity());
                                String filtterName = category.get(childPosition)
                                        .getFilterName();
                                boolean isHas = dao.query(filtterName);
                                if (!isHas) {
                                    dao.insert(filtterName, 1, "2", childPosition);
                                } else {

                                    int number = dao.queryNumber(filtterName);
                                    dao.update(filtterName, number + 1);
                                }
                            }
                        }
                        break;
                }
                // One refresh redraws both the child check marks and the header counts built in
                // getGroupView; returning true marks the click as handled.
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        // 打开一个时关闭另一个
        exListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing every other group keeps at most one open, so the single position and
                // count fields describe the open group. Example: expanding group 1 while group 0
                // is open collapses 0 and records position 1 with count 19.
                for (int i = 0; i < groups.size(); i++) {
                    if (groupPosition != i) {
                        exListView.collapseGroup(i);
                    }
                }
                // 悬浮事件
                include_category_checked.setBackgroundResource(R.drawable.pull_down);
                the_group_expand_position = groupPosition;
                position_child_count = groups.get(groupPosition).size();
                // Set after the collapse loop, because collapsing the other group fires
                // onGroupCollapse, which sets this flag to false.
                isExpanding = true;
            }
        });
        exListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // 悬浮事件箭头方向
                if (rl_gone.getVisibility() == View.VISIBLE) {
                    rl_gone.setVisibility(View.GONE);
                }
                include_category_checked.setBackgroundResource(R.drawable.pulldown_stop);
                isExpanding = false;
            }
        });

        // 悬浮事件-点击后收起展开的分组
        rl_gone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rl_gone.setVisibility(View.GONE);

                // Collapsing the recorded group also runs onGroupCollapse, which resets the arrow
                // and clears isExpanding.
                exListView.collapseGroup(the_group_expand_position);
            }
        });

        // listView滑动后悬浮,收缩后不悬浮
        exListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
               /*
                * 分组标题滑出可见区域且仍在该组子项范围内时才显示悬浮栏
				*/
                if (isExpanding) {
                    // A group's header sits at flat position equal to its group index only while
                    // the groups above it are collapsed, which the expand listener ensures. With
                    // progress open (header 0, children 1 to 10) the bar shows for
                    // firstVisibleItem 1 to 9; with category open (header 1, children 2 to 20) it
                    // shows for 2 to 19.
                    if (firstVisibleItem > the_group_expand_position
                            && firstVisibleItem < the_group_expand_position
                            + position_child_count) {
                        rl_gone.setVisibility(View.VISIBLE);

                        include_category_checked
                                .setBackgroundResource(R.drawable.pull_down);
                        if (the_group_expand_position == 0) {

                            include_tv_group_name.setText("工程进度");
                            // Full selection replaces the group title with the 'all' label;
                            // otherwise a count such as 3 shows as a suffix, and zero hides the
                            // suffix.
                            if (progressChecked != null) {
                                if (progressChecked
                                        .size() == progress.size()) {
                                    include_tv_group_name.setText("所有进度");
                                } else {
                                    int number = progressChecked.size();
                                    if (number > 0) {

                                        include_tName.setText("——已选"
                                                + number + "项");
                                        include_tName.setVisibility(View.VISIBLE);
                                    } else {
                                        include_tName.setVisibility(View.GONE);
                                    }

                                }
                            }
                        } else if (the_group_expand_position == 1) {
                            // Same labelling rules for the category group, using categoryChecked
                            // against category.
                            include_tv_group_name.setText("工程类别");
                            if (categoryChecked != null) {
                                if (categoryChecked
                                        .size() == category.size()) {
                                    include_tv_group_name.setText("所有类别");

                                } else {
                                    int number2 = categoryChecked.size();
                                    if (number2 > 0) {
                                        include_tName.setText("——已选"
                                                + number2 + "项");
                                        include_tName.setVisibility(View.VISIBLE);
                                    } else {
                                        include_tName.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    } else {

                        // Outside that range, e.g. when scrolled back up to the group's own
                        // header, the floating bar hides.
                        rl_gone.setVisibility(View.GONE);
                    }
                }
            }
        });
        // 常用工程进度类别
        gv_comment_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A grid tap replaces the whole filter with one stored item: both id lists are
                // cleared, the stored real id goes in, and the query runs at once. Checked flags
                // and checked lists are left as they were.
                categoryId.clear();
                progressId.clear();
                // commentTypeList holds rows stored under tag "1", the tag the progress group
                // writes, which is why this id goes into progressId.
                int realid = commentTypeList.get(position).getRealId();
                progressId.add(new Integer(realid));
                Log.w("realid", realid + "type------");
                confirmSelectAndLoadMessage();
            }
        });
        // 常用工程类别
        gv_comment_progress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Mirror of the other grid: these rows were stored under tag "2" by the category
                // group, so the id goes into categoryId.
                progressId.clear();
                categoryId.clear();
                int realid = commentProgeressList.get(position).getRealId();
                categoryId.add(new Integer(realid));
                Log.w("realid", realid + "progress------");
                confirmSelectAndLoadMessage();
            }
        });
    }

    @Override
    public void onResume() {
        // clearSelect acts only when ConstantUtil.isClearRule is true. onPause sets it false, so a
        // later resume clears nothing unless the flag is set true again in between.
        clearSelect();
        MobclickAgent.onEvent(MyApplication.appContext, TAG);
        super.onResume();
    }

    /**
     * Recreates both item lists and both checked lists; position 0 in each item list is the 'all'
     * item, which the child click handler treats specially. The progress list has 10 entries and
     * the category list 19.
     */
    public void initData() {
        progressChecked = new ArrayList<FilterItem>();
        categoryChecked = new ArrayList<FilterItem>();
        // 工程进度
        this.progress = new ArrayList<FilterItem>();
        progress.add(new FilterItem("所有进度"));
        progress.add(new FilterItem("工程立项"));
        progress.add(new FilterItem("勘察设计"));
        progress.add(new FilterItem("工程招标"));
        progress.add(new FilterItem("主体施工"));
        progress.add(new FilterItem("工程分包"));
        progress.add(new FilterItem("内外装修"));
        progress.add(new FilterItem("景观绿化"));
        progress.add(new FilterItem("竣工验收"));
        progress.add(new FilterItem("其他阶段"));
        // 工程类别
        this.category = new ArrayList<FilterItem>();
        category.add(new FilterItem("所有类别"));
        category.add(new FilterItem("住宅社区"));
        category.add(new FilterItem("行政办公"));
        category.add(new FilterItem("商业综合"));
        category.add(new FilterItem("工业建筑"));
        category.add(new FilterItem("酒店餐饮"));
        category.add(new FilterItem("文化教育"));
        category.add(new FilterItem("休闲娱乐"));
        category.add(new FilterItem("卫生医疗"));
        category.add(new FilterItem("会展观演"));
        category.add(new FilterItem("司法项目"));
        category.add(new FilterItem("农牧水利"));
        category.add(new FilterItem("交通运输"));
        category.add(new FilterItem("新市开发"));
        category.add(new FilterItem("基础建设"));
        category.add(new FilterItem("公用建筑"));
        category.add(new FilterItem("石油化工"));
        category.add(new FilterItem("资源开采"));
        category.add(new FilterItem("其他工程"));

        // groups holds the same list objects, so checked flags set through progress or category
        // show in the adapter without copying.
        groups = new ArrayList<List<FilterItem>>();
        groups.add(progress);
        groups.add(category);

    }

    /**
     * 按钮事件
     */
    @Override
    public void onClick(View view) {
        // Reset unchecks the items held in the checked lists, then empties all four lists. Unlike
        // clearSelect, it leaves groups expanded and keeps the stage and type strings saved in
        // preferences.
        switch (view.getId()) {
            case R.id.bt_reset_checked:
                for (FilterItem filterItem : progressChecked) {
                    filterItem.setChecked(false);
                }
                for (FilterItem filterItem : categoryChecked) {
                    filterItem.setChecked(false);
                }
                progressChecked.clear();
                categoryChecked.clear();
                progressId.clear();
                categoryId.clear();
                adapter.notifyDataSetChanged();
                break;
            // Confirm sends the id lists as they stand, even when both are empty.
            case R.id.bt_comfirm_checked:
                confirmSelectAndLoadMessage();
                break;
        }
    }

    /**
     * 确认选择，并刷新页面：按选中的“工程进度”、“工程类别”调用接口获取项目进行显示
     */
    private void confirmSelectAndLoadMessage() {
        ((ProjectListActivity) getActivity()).getSlidingMenu().toggle();
        // ArrayList.toString gives "[1, 3]" for ids 1 and 3; trimming the first and last
        // characters below yields "1, 3", and an empty list yields "".
        String progressString = progressId.toString(),
                typeString = categoryId.toString();
        Log.w("realid", typeString + "type------*******");
        Log.w("realid", progressString + "progress------*****");

        ProjectInfo projectInfo = new ProjectInfo();
        projectInfo.pageIndex = 0;
        // The map view asks for 50 projects per page and the list view for 10; pageIndex 0
        // requests the first page.
        int entPageSize = 10;
        if (((ProjectListActivity) getActivity()).CurrentFragment == ProjectListActivity.MapFragment) {
            entPageSize = 50;
        } else {
            entPageSize = 10;
        }
        projectInfo.pageSize = entPageSize;
        // A stored search key is added to the request only when non-empty.
        String searchKey = baseShareference.getProjectSearchKey();
        if (!TextUtils.isEmpty(searchKey)) {
            projectInfo.key = searchKey;
        }

        projectInfo.cityCode = baseShareference.getCurrentCityId();
        projectInfo.stageString = progressString.substring(1, progressString.length() - 1);// 进度
        projectInfo.typeString = typeString.substring(1, typeString.length() - 1);// 类别
        // The strings just sent are saved to preferences; clearSelect later resets them to empty
        // strings.
        baseShareference.setStageString(projectInfo.stageString);
        baseShareference.setTypeString(projectInfo.typeString);
        // The response is parsed into ProjectResult; a null parse ends the callback with no UI
        // change.
        new BaseAsyncTask(getActivity(), new OnPostSuccessListener() {
            @Override
            public void onPostSuccess(int action, String result) {
                DataUtil dataUtil = new DataUtil();
                ProjectResult projectResult = dataUtil.getData(
                        result, ProjectResult.class);
                if (projectResult == null) {
                    return;
                }
                ((ProjectListActivity) getActivity())
                        .setInfoTitleContent(baseShareference
                                .getCurrentCity()
                                + "("
                                + projectResult.totalCount + "条)");
                // 把该数据传递给列表或地图页面，进行UI刷新
                final List<Project> projectList = projectResult.list;
                ((ProjectListActivity) getActivity()).projects = projectList;
                // By here the title shows the city plus the total, e.g. "(128条)", and the activity
                // holds the new projects; the list then goes only to the fragment currently shown,
                // looked up by its tag.
                if (((ProjectListActivity) getActivity()).CurrentFragment == ProjectListActivity.ListFragment) {
                    ProjectListFragment projectListFragment = (ProjectListFragment) getActivity()
                            .getSupportFragmentManager().findFragmentByTag(
                                    "projectList");
                    projectListFragment.refreshDownLoad(projectList);
                } else {
                    CurrentCityMapFragment projectListFragment = (CurrentCityMapFragment) getActivity()
                            .getSupportFragmentManager().findFragmentByTag(
                                    "CurrentCityMap");
                    // The map fragment is refreshed only when the result list and the fragment
                    // both exist.
                    if (projectResult != null && projectResult.list != null
                            && projectListFragment != null) {
                        projectListFragment.refreshMapState(projectList);
                    }
                }
            }
        }, UriUtil.ProjectListAction).execute(projectInfo);
        // Refreshes the header counts and reloads the grids so uses counted since the last load
        // appear.
        adapter.notifyDataSetChanged();
        fillAdapter();
    }

    /**
     * Reads the usage rows for tags "1" and "2". A null or empty result shows the matching
     * placeholder text and hides its divider view; otherwise a new adapter is set. view_progress
     * follows the tag "1" list and view_type the tag "2" list.
     */
    private void fillAdapter() {
        ProjectTypeDao dao = new ProjectTypeDao(getActivity());
        commentTypeList = dao.queryAll("1");
        commentProgeressList = dao.queryAll("2");
        if (commentTypeList == null || commentTypeList.size() == 0) {
            tv_no_comment_type.setVisibility(View.VISIBLE);
            view_progress.setVisibility(View.GONE);
        } else {// 显示数据
            gv_comment_type.setAdapter(new CommentTypeAdatper());
            tv_no_comment_type.setVisibility(View.GONE);
            view_progress.setVisibility(View.VISIBLE);

        }
        if (commentProgeressList == null || commentProgeressList.size() == 0) {
            tv_no_comment_progress.setVisibility(View.VISIBLE);
            view_type.setVisibility(View.GONE);
        } else {
            gv_comment_progress.setAdapter(new CommentProgressAdapter());
            tv_no_comment_progress.setVisibility(View.GONE);
            view_type.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        ConstantUtil.isClearRule = false;
        super.onPause();
    }

    /**
     * Full clear used on resume: besides unchecking and emptying all four lists, it empties the
     * saved stage and type strings and collapses both groups; collapsing the open one also hides
     * the floating bar through onGroupCollapse.
     */
    public void clearSelect() {
        if (ConstantUtil.isClearRule) {
            for (FilterItem filterItem : progressChecked) {
                filterItem.setChecked(false);
            }
            for (FilterItem filterItem : categoryChecked) {
                filterItem.setChecked(false);
            }
            // 清空页面
            baseShareference.setStageString("");
            baseShareference.setTypeString("");
            progressChecked.clear();
            categoryChecked.clear();
            progressId.clear();
            categoryId.clear();
            exListView.collapseGroup(0);
            exListView.collapseGroup(1);
            adapter.notifyDataSetChanged();
        }
    }

    // 内部类-提供组、子视图
    class ProjectInfoExpandableListAdapter extends BaseExpandableListAdapter {

        ProjectInfoExpandableListAdapter() {
        }

        /**
         * Children come straight from groups, so child 0 of each group is its 'all' item.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids come from FilterItem.getFilterId; with hasStableIds returning false, the
            // list does not rely on them across data changes.
            return groups.get(groupPosition).get(childPosition).getFilterId();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            // Recycled rows reuse the views cached in the tag and skip findViewById.
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(),
                        R.layout.item_menu_group_list, null);
                holder = new ViewHolder();
                holder.isChecked = (ImageView) convertView
                        .findViewById(R.id.iv_category_checked1);
                holder.filterName = (TextView) convertView
                        .findViewById(R.id.tv_category_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 取出对应分组中的条目
            FilterItem filterItem = groups.get(groupPosition).get(
                    childPosition);

            holder.filterName.setText(filterItem.getFilterName());

            // 图片选择切换
            if (filterItem.isChecked()) {
                holder.isChecked.setVisibility(View.VISIBLE);
            } else {
                holder.isChecked.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * 当条目重新绘制的时候调用的方法
         * <p/>
         * groupPosition 组的位置 isExpanded 该组是打开状态还是关闭状态 convertView 重用的view
         * parent 父类的viewGroup
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // Builds a new header view on every call. The checked count includes the 'all' item,
            // so checking items 1 to 9 one by one gives 9 of 10 and the header shows a count of 9
            // rather than the 'all' label.
            View mView = View.inflate(getActivity(), R.layout.item_menu_category_list, null);

            if(groupPosition == 0){
                CategoryGroupController.setFilterName(mView, "工程进度");
                if (progressChecked.size() == progress.size()) {
                    CategoryGroupController.setCheckInfoAll(mView, "所有进度");
                } else {
                    CategoryGroupController.setCheckInfoVisiblity(mView, progressChecked.size());
                }
            }else if(groupPosition == 1){
                CategoryGroupController.setFilterName(mView, "工程类别");
                if (categoryChecked.size() == category.size()) {
                    CategoryGroupController.setCheckInfoAll(mView, "所有类别");
                } else {
                    CategoryGroupController.setCheckInfoVisiblity(mView, categoryChecked.size());
                }
            }


            // The arrow drawable follows the expansion state, matching the drawables the expand
            // and collapse listeners put on the floating bar.
            if(isExpanded){
                CategoryGroupController.setShowDrawable(mView,R.drawable.pull_down);
            }else{
                CategoryGroupController.setShowDrawable(mView, R.drawable.pulldown_stop);
            }
            return mView;
        }


        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for the child click listener to receive taps.
            return true;
        }

    }

    /**
     * 列表显示，item子条目类需要定义
     */
    class ViewHolder {
        ImageView isChecked;
        TextView filterName;
    }

    class CommentTypeAdatper extends BaseAdapter {
        @Override
        public int getCount() {
            // Shows at most six stored rows: 9 rows give 6 cells, 4 rows give 4; the order is
            // whatever queryAll returns.
            int size = commentTypeList.size();
            return (size >= 6) ? 6 : size;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return nothing useful; the click listener indexes
            // commentTypeList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell for each position and shows the stored type name.
            View view = View.inflate(getActivity(), R.layout.grid_item, null);
            TextView tv_comment_project = (TextView) view
                    .findViewById(R.id.tv_comment_project);
            tv_comment_project.setText(commentTypeList.get(position)
                    .getProjectTypeName());
            return view;
        }
    }

    class CommentProgressAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Same six-cell cap, applied to the tag "2" rows.
            int size = commentProgeressList.size();
            return (size >= 6) ? 6 : size;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell showing the stored name; a tap on it is read by position from
            // commentProgeressList.
            View view = View.inflate(getActivity(), R.layout.grid_item, null);
            TextView tv_comment_project = (TextView) view
                    .findViewById(R.id.tv_comment_project);
            tv_comment_project.setText(commentProgeressList.get(position)
                    .getProjectTypeName());
            return view;
        }
    }
}
