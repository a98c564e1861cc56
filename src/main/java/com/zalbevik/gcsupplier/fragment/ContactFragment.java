/*
 * Shows a project's related contacts in four stacked lists, split by each person's super name: 甲方,
 * 设计, 承建商 and 分包商. Data arrives through setContactList, while initView binds the views and sets
 * isPrepared; both call loadData, which acts only when the view is ready, the list is non-empty
 * and isLoad is false, so whichever call comes second fills the lists. Each list gets a
 * ContactAdapter and is then stretched to the summed height of its rows so it can sit inside the
 * scroll view. When the page is prepared and visible, lazyLoad posts a project permission request
 * and shows a toast, a dialog or nothing, depending on the returned code. A nested expandable
 * adapter renders titled groups of key/value rows of the kind that getItemCount builds.
 */
package com.zalbevik.gcsupplier.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.ZListView.ListViewInScrollView;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.activitys.StoreActivity;
import com.zalbevik.gcsupplier.adapter.ContactAdapter;
import com.zalbevik.gcsupplier.base.BaseFragmentNew;
import com.zalbevik.gcsupplier.beans.ContactBean;
import com.zalbevik.gcsupplier.beans.ContactConstructBean;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.beans.ProjectPermissionBean;
import com.zalbevik.gcsupplier.beans.ProjectRelatePerson;
import com.zalbevik.gcsupplier.beans.ProjectRelatePersonMap;
import com.zalbevik.gcsupplier.net.BaseParams;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.BeanUtils;
import com.zalbevik.gcsupplier.util.CommentDialog;
import com.zalbevik.gcsupplier.util.PromptManager;
import com.zalbevik.gcsupplier.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目信息(联系人)
 */
public class ContactFragment extends BaseFragmentNew {

    private static final String TAG = "Contact";

    /**
     * List for persons whose super name is 甲方. loadData fills it through mcadapter.
     */
    private ListViewInScrollView lv_contactperson;

    private ImageView iv_goback;
    private FrameLayout fl_goback;

    /**
     * 联系人信息适配器
     */
    private ContactAdapter cAdapter;
    /**
     * Adapter of the 甲方 list. Every loadData pass that reaches a non-empty group with an activity
     * present replaces that group's adapter with a new one.
     */
    private ContactAdapter mcadapter;
    private ContactAdapter subCAdapter;
    private ContactAdapter designAdapter;
    /**
     * 联系人信息
     */
    private List<ProjectRelatePerson> contactList;
    /**
     * Grouped model. loadData replaces it with one group that wraps the whole contact list, and
     * getItemCount replaces it with one titled group per function.
     */
    private List<ContactConstructBean> list;
    private ExpandableContactAdapter adaperEx;

    /**
     * The share icon and its surrounding frame; setListener gives both the same share action.
     */
    private ImageView iv_title_right;

    private FrameLayout fl_title_right;
    /**
     * 右上角分享工具类
     */
    private ShareUtil shareUtil;
    /**
     * 本地存储工具
     */
    private BaseShareference baseShareference;
    /**
     * 监听handler
     */

    private Handler handler = new Handler() {
        // handleMessage has only a default case, so every message it receives is ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;

            }
        }
    };

    /**
     * 甲方联系信息
     */
    private TextView tv_contact;
    /**
     * 设计联系人信息
     */
    private TextView tv_contact1;
    /**
     * 承建商联系人信息
     */
    private TextView tv_contact2;
    /**
     * 分包商联系人信息
     */
    private TextView tv_contact3;
    /**
     * 设计联系人信息
     */
    private ListViewInScrollView lv_contactperson1;
    /**
     * 承建商联系人信息
     */
    private ListViewInScrollView lv_contactperson2;
    /**
     * 分包商联系人信息
     */
    private ListViewInScrollView lv_contactperson3;

    /**
     * Section headers for the four lists. loadData shows or hides each one depending on whether
     * its group has any persons.
     */
    private TextView tv_contact_title;

    private TextView tv_contact1_title;

    private TextView tv_contact2_title;

    private TextView tv_contact3_title;

    /**
     * Extra header view that loadData makes visible only together with the 甲方 section.
     */
    private TextView tv_contact_title_view;

    /**
     * Both this title view and sContent are handed to every ContactAdapter that loadData creates.
     */
    public TextView tv_title;

    public ScrollView sContent;

    /**
     * Set at the end of initView, after every view reference is found. Until then loadData returns
     * without touching any view, because the view fields would still be null.
     */
    private boolean isPrepared;

    /**
     * Makes loadData draw once per contact list. setContactList clears it, so a new list is drawn
     * even after an earlier pass.
     */
    private boolean isLoad = false;

    public List<ProjectRelatePerson> getContactList() {
        return contactList;
    }

    /**
     * isLoad is cleared before the list is stored so that loadData rebuilds. If the view does not
     * exist yet, loadData returns and the call at the end of initView draws the list later.
     */
    public void setContactList(List<ProjectRelatePerson> contactList) {
        isLoad = false;
        this.contactList = contactList;
        loadData();

    }

    private void expandList() {
        if (adaperEx != null) {
            for (int i = 0; i < adaperEx.getGroupCount(); i++) {
            }
        }
    }

    /**
     * Inflates contact_copy, binds the back buttons and all list and title views, and then sets
     * isPrepared before calling loadData. Setting the flag first is what lets a list given before
     * the view existed be drawn now.
     */
    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.contact_copy, null);

        baseShareference = new BaseShareference(context);

        iv_goback = (ImageView) view.findViewById(R.id.iv_title_goback);

        fl_goback = (FrameLayout) view.findViewById(R.id.fl__title_goback);

        // The back icon and its frame both switch the host to the tab_introduce page. The cast
        // requires the host activity to be a ProjectInfoActivity.
        iv_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProjectInfoActivity) getActivity1()).setCurrentItem(ProjectInfoActivity.tab_introduce);
            }
        });


        fl_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ProjectInfoActivity) getActivity1()).setCurrentItem(ProjectInfoActivity.tab_introduce);
            }
        });

        lv_contactperson = (ListViewInScrollView) view
                .findViewById(R.id.lv_contact);

        iv_title_right = (ImageView) view.findViewById(R.id.iv_title_right);

        fl_title_right = (FrameLayout) view.findViewById(R.id.fl_title_right);

        tv_contact = (TextView) view.findViewById(R.id.tv_contact);

        tv_contact1 = (TextView) view.findViewById(R.id.tv_contact1);

        tv_contact2 = (TextView) view.findViewById(R.id.tv_contact2);

        tv_contact3 = (TextView) view.findViewById(R.id.tv_contact3);

        lv_contactperson1 = (ListViewInScrollView) view
                .findViewById(R.id.lv_contact1);

        lv_contactperson2 = (ListViewInScrollView) view
                .findViewById(R.id.lv_contact2);

        lv_contactperson3 = (ListViewInScrollView) view
                .findViewById(R.id.lv_contact3);

        tv_contact_title = (TextView) view
                .findViewById(R.id.tv_contact_title);

        tv_contact1_title = (TextView) view
                .findViewById(R.id.tv_contact1_title);

        tv_contact2_title = (TextView) view
                .findViewById(R.id.tv_contact2_title);

        tv_contact3_title = (TextView) view
                .findViewById(R.id.tv_contact3_title);

        tv_contact_title_view = (TextView) view
                .findViewById(R.id.tv_contact_title_view);

        tv_title = (TextView) view.findViewById(R.id.tv_title);

        sContent = (ScrollView) view.findViewById(R.id.sl_project_content);

        // The share helper is created from the host activity and must be initialised before a
        // share click calls showOnekeyshare.
        shareUtil = new ShareUtil(getActivity1());
        shareUtil.init();

        isPrepared = true;
        loadData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


    }


    /**
     * Sorts contactList by getSuperName into four lists and drops persons with any other super
     * name. Every person needs a non-null super name, because equals is called on it. For example,
     * persons with 甲方, 设计 and 设计 give one row in lv_contactperson and two rows in
     * lv_contactperson1, while the contractor and subcontractor headers are set to GONE.
     */
    public void loadData() {
        // All four conditions must hold. isLoad becomes true before any drawing, so a second call
        // with the same list does nothing.
        if (!isLoad && contactList != null && contactList.size() > 0 && isPrepared) {
            isLoad = true;

            // Rebuilds list as a single untitled group that holds the whole contact list in
            // contactList, not in contactLists.
            ContactConstructBean construct = new ContactConstructBean();
            list = new ArrayList<>();
            construct.contactList = contactList;
            list.add(construct);

            List<ProjectRelatePerson> aPersonList = new ArrayList<>();
            List<ProjectRelatePerson> designList = new ArrayList<>();
            List<ProjectRelatePerson> ContractorList = new ArrayList<>();
            List<ProjectRelatePerson> subContractorList = new ArrayList<>();

            for (int i = 0; i < contactList.size(); i++) {

                if (contactList.get(i).getSuperName().equals("甲方")) {
                    aPersonList.add(contactList.get(i));
                } else if (contactList.get(i).getSuperName().equals("设计")) {
                    designList.add(contactList.get(i));
                } else if (contactList.get(i).getSuperName().equals("承建商")) {
                    ContractorList.add(contactList.get(i));
                } else if (contactList.get(i).getSuperName().equals("分包商")) {
                    subContractorList.add(contactList.get(i));
                }
            }


            // Without an activity the non-empty groups keep their old adapters and headers. isLoad
            // is already true, so only another setContactList call draws them again.
            FragmentActivity activity = getActivity1();

            if (aPersonList != null && aPersonList.size() > 0) {
                if (activity != null) {
                    // fixListViewHeight must run after setAdapter, because it measures rows by
                    // calling the adapter's getView.
                    mcadapter = new ContactAdapter(activity, aPersonList, tv_title, sContent);
                    lv_contactperson.setAdapter(mcadapter);
                    mcadapter.notifyDataSetChanged();
                    fixListViewHeight(lv_contactperson);
                    tv_contact_title.setVisibility(View.VISIBLE);
                    tv_contact_title_view.setVisibility(View.VISIBLE);
                }
            } else {
                tv_contact_title.setVisibility(View.GONE);
                tv_contact_title.setVisibility(View.VISIBLE);
            }


            // Design group. It follows the same pattern and shows only its own header.
            if (designList != null && designList.size() > 0) {
                if (activity != null) {
                    designAdapter = new ContactAdapter(activity, designList, tv_title, sContent);
                    lv_contactperson1.setAdapter(designAdapter);
                    designAdapter.notifyDataSetChanged();
                    fixListViewHeight(lv_contactperson1);
                    tv_contact1_title.setVisibility(View.VISIBLE);
                }
            } else {
                tv_contact1_title.setVisibility(View.GONE);
            }


            // Contractor group. It is drawn into lv_contactperson2 through cAdapter.
            if (ContractorList != null && ContractorList.size() > 0) {
                if (activity != null) {
                    cAdapter = new ContactAdapter(activity, ContractorList, tv_title, sContent);
                    lv_contactperson2.setAdapter(cAdapter);
                    cAdapter.notifyDataSetChanged();
                    fixListViewHeight(lv_contactperson2);
                    tv_contact2_title.setVisibility(View.VISIBLE);
                }
            } else {
                tv_contact2_title.setVisibility(View.GONE);
            }

            // Subcontractor group. Its height is fixed before notifyDataSetChanged, which does not
            // change the result, because the heights come straight from the adapter's getView.
            if (subContractorList != null && subContractorList.size() > 0) {
                if (activity != null) {
                    subCAdapter = new ContactAdapter(activity, subContractorList, tv_title, sContent);
                    lv_contactperson3.setAdapter(subCAdapter);
                    fixListViewHeight(lv_contactperson3);
                    subCAdapter.notifyDataSetChanged();
                    tv_contact3_title.setVisibility(View.VISIBLE);
                }
            } else {
                tv_contact3_title.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Makes a ListView exactly as tall as all its rows, so it shows every row inside the enclosing
     * scroll view instead of scrolling on its own. Each row is built fresh by getView with no
     * recycled view, measured, and its height added. For example, rows of 120, 80 and 80 pixels
     * give a height of 280. Divider heights and list padding are not added.
     */
    public void fixListViewHeight(ListView listView) {

        ListAdapter mAdapter = listView.getAdapter();

        if (mAdapter == null || listView == null) {
            return;
        }

        int totalHeight = 0;

        for (int i = 0; i < mAdapter.getCount(); i++) {

            View mView = mAdapter.getView(i, null, listView);
            if (mView != null) {
                // With UNSPECIFIED in both directions, each row reports its natural size without
                // any width limit.
                mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += mView.getMeasuredHeight();
            }
        }

        // The summed height is written into the existing layout params, and requestLayout applies
        // it on the next layout pass.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }


    /**
     * 添加 工程信息 访问权限
     */
    private void addProjectPermission() {

        // The request body carries the logged-in user's id and the project id stored in
        // preferences. The request is sent only when both ids are zero or more.
        final ProjectPermissionBean ProjectPer = new ProjectPermissionBean();                    //工程信息访问权限

        int userId = MyApplication.getInstance().getUser_2().userID;
        if (userId >= 0) {
            ProjectPer.setUserID(userId);
            // The stored project id is read as text. Integer.valueOf throws NumberFormatException
            // when that text is not a decimal integer.
            int ProjectId = Integer.valueOf(baseShareference.getCurrentProjectId());
            if (ProjectId >= 0) {
                ProjectPer.setProjectID(ProjectId);

                // The POST runs in doInBackground. Its result is kept in a field of the task, so
                // onPostExecute can read it on the main thread.
                AsyncTask<Object, Void, Void> addProjectPermission = new AsyncTask<Object, Void, Void>() {
                    private JasonResult projectPermission;

                    @Override
                    protected Void doInBackground(Object... params) {
                        // Sends the permission bean to the base URI, with base params built for
                        // ProjectPermissionAction and the current activity.
                        projectPermission = new DataUtil().postJasonResult(UriUtil.getUriBase(), BaseParams.getInstance().getBaseParams(UriUtil.ProjectPermissionAction, getActivity1()), ProjectPer);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // A null result, or any code other than 0, 1 or 2, leads to no visible
                        // reaction.
                        if (projectPermission != null) {
                            if (projectPermission.code == 0) {

                                // Code 0 is success. If the show-info flag is set, the first
                                // success only clears it; later successes show a toast saying the
                                // project information was already obtained.
                                if (baseShareference.getShowInfo()) {
                                    baseShareference.setShowInfo(false);
                                } else {
                                    Toast.makeText(getActivity1(), "该工程信息已获取！", Toast.LENGTH_SHORT).show();
                                }

                            } else if (projectPermission.code == 1) {
                                ((ProjectInfoActivity) getActivity1()).viewPager.setCurrentItem(0);

                                // The dialog layout is inflated separately and set as the dialog's
                                // content so that tv_point_msg and tv_now_update can be reached.
                                // Code 1 also moves the pager back to page 0 before the dialog is
                                // shown.
                                View view = View.inflate(getActivity1(), R.layout.contactdialog, null);
                                final CommentDialog diamlogxx = new CommentDialog(getActivity1(), 300, 250, R.layout
                                        .contactdialog, R.style.Theme_dialog);
                                diamlogxx.setContentView(view);
                                TextView tv_point_msg = (TextView) view.findViewById(R.id.tv_point_msg);
                                tv_point_msg.setText("亲，您的工程信息商机条数已用完，通过修改店铺中产品价格可以免费获得更多工程信息的查看条数！现在去更新!");
                                TextView tv_now_update = (TextView) view.findViewById(R.id.tv_now_update);
                                diamlogxx.show();

                                // The update button opens StoreActivity and then dismisses the
                                // dialog.
                                tv_now_update.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(getActivity1(), StoreActivity.class);
                                        getActivity1().startActivity(intent);
                                        diamlogxx.dismiss();
                                    }
                                });


                            } else if (projectPermission.code == 2) {
                                // Code 2 shows the server's message text in a toast.
                                Toast.makeText(getActivity1(), projectPermission.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                };
                // Each call creates and runs a new task, so repeated calls send repeated requests.
                addProjectPermission.execute();
            }
        }
    }

    /**
     * Both share views read the current project's message, name, city id and number from
     * preferences at click time. The share therefore reflects whichever project is current when
     * the view is tapped.
     */
    @Override
    protected void setListener() {

        /**
         * 点击右上角 分享工程信息
         * */
        iv_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtil.showOnekeyshare(baseShareference.getCurrentProjectMessage(), baseShareference.getCurrentProjectName(),
                        baseShareference.getCurrentCityId(), baseShareference.getCurrentProjectNumber());
            }
        });
        fl_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtil.showOnekeyshare(baseShareference.getCurrentProjectMessage(), baseShareference.getCurrentProjectName(),
                        baseShareference.getCurrentCityId(), baseShareference.getCurrentProjectNumber());
            }
        });

    }

    /**
     * Returns nothing. It rebuilds list with one group per function, titled by functionName, whose
     * children are key/value rows for each person's non-empty fields. It also stores the running
     * person count.
     */
    private void getItemCount(List<ProjectRelatePersonMap> relatePersonList) {
        int contactNum = 0;
        list = new ArrayList<>();
        for (int i = 0; i < relatePersonList.size(); i++) {
            contactNum += relatePersonList.get(i).personList.size();
            // The count is stored after each group, so the last write is the total. For example,
            // groups of 2 and 3 persons store 2 and then 5.
            baseShareference.setContactNum(contactNum);
            ContactConstructBean construct = new ContactConstructBean();
            construct.title = relatePersonList.get(i).functionName;
            List<ContactBean> contactLists = new ArrayList<>();
            for (int j = 0; j < relatePersonList.get(i).getPersonList().size(); j++) {
                ProjectRelatePerson person = relatePersonList.get(i).getPersonList().get(j);
                person = BeanUtils.clear(person);

                ContactBean contact1 = new ContactBean();
                contact1.setKey(person.getFunctiontypename());
                contact1.setValue(person.getCompanyname());
                // The show flag marks this as the person's header row, which getChildView draws
                // with the left slider and a larger title. The row is kept when either the
                // function type name or the company name is non-empty.
                contact1.setShow(true);
                if (!person.getFunctiontypename().equals("") || !person.getCompanyname().equals("")) {
                    contactLists.add(contact1);
                }

                ContactBean contact2 = new ContactBean();
                contact2.setKey("联系人");
                // When the position is empty, the value is name&&appellation; otherwise the
                // position is added in parentheses, as in name&&appellation(manager). getChildView
                // splits on && to fill two separate views.
                if (person != null && person.getChineseposition() !=null &&person.getChineseposition().equals("")) {
                    contact2.setValue(person.getContacter() + "&&" + person.getChineseappellation());
                } else if (person != null) {
                    contact2.setValue(person.getContacter() + "&&" + person.getChineseappellation() + "(" + person.getChineseposition() + ")");
                }
                // The contact row is kept only when the contacter name is non-empty.
                if (!person.getContacter().equals("")) {
                    contactLists.add(contact2);
                }

                // The remaining fields are added in a fixed order, and only when they are
                // non-empty: phone, mobile, fax, company mail, personal mail, website, address.
                // Each key must match the literal that getChildView tests when it picks an icon.
                ContactBean contact3 = new ContactBean();
                contact3.setKey("电话");
                contact3.setValue(person.getTel());
                if (!person.getTel().equals("")) {
                    contactLists.add(contact3);
                }

                ContactBean contact4 = new ContactBean();
                contact4.setKey("手机");
                contact4.setValue(person.getMobile());
                if (!person.getMobile().equals("")) {
                    contactLists.add(contact4);
                }

                ContactBean contact5 = new ContactBean();
                contact5.setKey("传真");
                contact5.setValue(person.getFax());
                if (!person.getFax().equals("")) {
                    contactLists.add(contact5);
                }

                ContactBean contact6 = new ContactBean();
                contact6.setKey("公司邮箱");
                contact6.setValue(person.getCompanyemail());
                if (!person.getCompanyemail().equals("")) {
                    contactLists.add(contact6);
                }

                ContactBean contact7 = new ContactBean();
                contact7.setKey("个人邮箱");
                contact7.setValue(person.getPersionmail());
                if (!person.getPersionmail().equals("")) {
                    contactLists.add(contact7);
                }

                ContactBean contact8 = new ContactBean();
                contact8.setKey("公司网址");
                contact8.setValue(person.getWebsite());
                if (!person.getWebsite().equals("")) {
                    contactLists.add(contact8);
                }

                ContactBean contact9 = new ContactBean();
                contact9.setKey("地址");
                contact9.setValue(person.getAddress());
                if (!person.getAddress().equals("")) {
                    contactLists.add(contact9);
                }

            }
            construct.contactLists = contactLists;
            list.add(construct);
        }
    }


    /**
     * Each call with both flags true posts a fresh permission request. The code-0 toast can
     * therefore appear again every time this runs.
     */
    @Override
    protected void lazyLoad() {
        // 联系人页可见时检查工程信息访问权限
        if (isPrepared && isVisible) {
            addProjectPermission();
        }
    }

    /**
     * Two-level adapter over ContactConstructBean groups. Group rows show the group title and
     * child rows show one ContactBean from contactLists. Ids are plain positions, and hasStableIds
     * reports false.
     */
    class ExpandableContactAdapter extends BaseExpandableListAdapter {

        private List<ContactConstructBean> list;

        public ExpandableContactAdapter(List<ContactConstructBean> list) {
            this.list = list;
        }

        @Override
        public int getGroupCount() {
            return list.size();
        }

        /**
         * 获取子列表的条数
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group needs contactLists set. Groups built by getItemCount set it, while the
            // single group built in loadData sets only contactList.
            return list.get(groupPosition).contactLists.size();
        }

        /**
         * 获取组件
         */
        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        /**
         * 判断子条目是否可以被点击
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * 获取子条目对象
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return list.get(groupPosition).contactLists.get(childPosition);
        }

        /**
         * 获取组编号
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * 获取子条目编号
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Reassigned by every getChildView call, so the field only points at the most recently
         * built child row.
         */
        private TextView tv_constructor;

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            // A new view is inflated on every call, and convertView is not reused.
            View view = View.inflate(getActivity1(), R.layout.item_contact_title,
                    null);

            TextView tv_father = (TextView) view
                    .findViewById(R.id.contact_title_base);

            tv_father.setText(list.get(groupPosition).title);
            return view;
        }

        private ImageView iv_key;

        /**
         * Builds a new child row on every call. A header row (show flag true) shows the slider,
         * shows the key in tv_constructor and places the value below it. A field row shows "key :"
         * and an icon, and the key-specific branches then adjust the row further.
         */
        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            View view = View.inflate(getActivity1(), R.layout.item_contact_child,
                    null);
            TextView tv_key = (TextView) view.findViewById(R.id.tv_key);
            TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
            View contact_line_0 = view.findViewById(R.id.contact_line_0);
            View view_contact = view.findViewById(R.id.view_contact);
            ImageView iv_left_slider = (ImageView) view.findViewById(R.id.iv_left_slider);
            iv_key = (ImageView) view.findViewById(R.id.iv_key);
            tv_constructor = (TextView) view.findViewById(R.id.tv_constructor);
            TextView tv_contact_new = (TextView) view.findViewById(R.id.tv_contact_new);
            View contact_line_1 = view.findViewById(R.id.contact_line_1);
            View v_value = view.findViewById(R.id.v_value);

            final String key = list.get(groupPosition).contactLists.get(childPosition).getKey();

            final String value = list.get(groupPosition).contactLists.get(childPosition).getValue();

            boolean isShow = list.get(groupPosition).contactLists.get(childPosition).isShow();

            if (isShow) {
                iv_left_slider.setVisibility(View.VISIBLE);
                tv_key.setTextSize(17);
                tv_constructor.setVisibility(View.VISIBLE);
                tv_constructor.setText(key);
                tv_constructor.setTextColor(getResources().getColor(R.color.project_info_font_color));
                tv_constructor.setTextSize(17);
                iv_key.setVisibility(View.GONE);

                tv_value.setTextColor(getResources().getColor(R.color.contact_company_name));
                tv_value.setTextSize(15);

                // The value is placed below tv_constructor with a 25-pixel left margin, replacing
                // the layout params from the layout file.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(25, 0, 0, 0);
                lp.addRule(RelativeLayout.BELOW, R.id.tv_constructor);
                tv_value.setLayoutParams(lp);

                contact_line_1.setVisibility(View.VISIBLE);
                contact_line_0.setVisibility(View.GONE);
            } else {
                tv_key.setText(key + " :  ");
                tv_constructor.setVisibility(View.GONE);
                iv_key.setVisibility(View.VISIBLE);
            }

            // Phone and mobile values are shown in orange through HTML. Tapping the value opens
            // the call prompt with the raw value.
            if (key.equals("电话") || key.equals("手机")) {

                tv_value.setText(Html.fromHtml("<font color=\"#fd702a\">" + value + "</font>"));
                tv_value.setTextSize(15);
                tv_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PromptManager.showCallPhoneDg(context, value);
                    }
                });
            } else {
                tv_value.setText(value);
            }

            // The contact row hides the icon and sets its own margins, which override any params
            // set earlier in this call. It then shows the name in tv_value and the appellation in
            // tv_contact_new.
            if (key.equals("联系人")) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(25, 10, 0, 0);
                tv_value.setLayoutParams(lp);

                iv_key.setVisibility(View.GONE);

                tv_value.setTextSize(17);
                tv_value.setTextColor(getResources().getColor(R.color.project_info_font_color));
                tv_contact_new.setVisibility(View.VISIBLE);
                tv_contact_new.setTextColor(getResources().getColor(R.color.contact_company_name));
                tv_contact_new.setTextSize(15);

                // 值格式为 "联系人&&称谓"，称谓为空时 split 只返回一段
                String[] contact = value.split("&&");
                // split always returns at least one element, so the name is always set; the
                // appellation is set only when a second part exists.
                if (contact.length >= 1) {
                    if (contact[0] != null) {
                        tv_value.setText(contact[0]);
                    }
                    if (contact.length > 1 && contact[1] != null) {
                        tv_contact_new.setText(contact[1]);
                    }
                }

                contact_line_1.setVisibility(View.VISIBLE);
                contact_line_0.setVisibility(View.GONE);
            }

            // Picks the icon from the key. Keys that match none of these literals keep the icon
            // from the layout.
            if (key.equals("电话")) {
                iv_key.setBackgroundResource(R.drawable.contact_detail_call);
            }
            if (key.equals("手机")) {
                iv_key.setBackgroundResource(R.drawable.contact_detail_phone);
            }
            if (key.equals("传真")) {
                iv_key.setBackgroundResource(R.drawable.contact_detail_fax);
            }
            if (key.equals("公司邮箱")) {
                iv_key.setBackgroundResource(R.drawable.contact_detail_compand_mail);
            }
            if (key.equals("个人邮箱")) {
                iv_key.setBackgroundResource(R.drawable.contact_detail_max_peo);
            }
            if (key.equals("公司网址")) {
                iv_key.setBackgroundResource(R.drawable.contact_deatil_company_net);
            }
            // Address, the last row that getItemCount emits per person, also shows view_contact
            // and hides contact_line_0.
            if (key.equals("地址")) {
                iv_key.setBackgroundResource(R.drawable.contact_detail_address);
                view_contact.setVisibility(View.VISIBLE);
                contact_line_0.setVisibility(View.GONE);
            }
            return view;
        }

    }
}
