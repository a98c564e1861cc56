/*
 * Shows the current project's comments in an expandable list, where each group is a comment and
 * its children are its replies, and lets the user post comments, post replies and praise comments.
 * initData fetches the first page, and pulling the list in either direction appends the next page;
 * after loading, expandList opens every group so replies show without tapping. One shared edit box
 * serves both new comments and replies: isWriteComment picks which request iv_send makes, and
 * writeReply has to run first so the reply target is set. groupArray1, pageIndex and
 * commentaryResult are shared between the fragment's callbacks and the inner ExpandableAdapter,
 * which draws the rows and handles praise and reply clicks.
 */
package com.zalbevik.gcsupplier.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.base.BaseFragment;
import com.zalbevik.gcsupplier.beans.CommentaryInfo;
import com.zalbevik.gcsupplier.beans.CommentaryResult;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.dialog.SlipRelativeLayout;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.BaseParams;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.CommentDialog;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论fragment
 */
public class CommentFragment extends BaseFragment {

    /**
     * Inner ExpandableListView taken from the pull-to-refresh wrapper; the adapter, listeners and
     * group expansion are applied to it, not to the wrapper.
     */
    private ExpandableListView elv_itemcontent;
    private ExpandableAdapter adapter;
    /**
     * Comments currently shown. The adapter holds this same list object, so appending here and
     * then notifying updates the rows; paths that replace it with a freshly parsed list must also
     * hand that list to the adapter.
     */
    private List<CommentaryResult.Commentary> groupArray1;
    private PullToRefreshExpandableListView pullToRefreshListView;
    /**
     * Comments per request; the page arithmetic elsewhere uses the literal 10 instead of this
     * field.
     */
    private int pageSize = 10;
    /**
     * Index of the next page to request when pulling; recomputed from the loaded count after the
     * first load and after a reply, and set back to 0 before a comment is posted.
     */
    private int pageIndex = 0;
    /**
     * Made visible only when the first load returns no comments; flinging it switches to the
     * introduction tab.
     */
    private SlipRelativeLayout tv_nocomment;
    private FrameLayout fl_home;
    private ImageView iv_home;
    private ImageView iv_back;
    private int projectId;
    private BaseShareference baseShareference;
    private ImageView iv_delete;
    private RelativeLayout rl_writecard;
    private EditText et_writeCard;
    private LinearLayout ll_comment;
    private TextView tv_write;
    /**
     * Reply request prepared by writeReply with project, user and target comment ID; iv_send only
     * adds the content. It is non-null whenever isWriteComment is 1, since writeReply sets both.
     */
    private CommentaryInfo commentInfoRepl;
    private int zanNumber;
    private ImageView iv_send;
    /**
     * 0 means the edit box posts a new comment, 1 means it posts a reply through commentInfoRepl;
     * it also picks the box's title label.
     */
    private int isWriteComment = 0;
    private InputMethodManager imm;
    private int praiseNumber;
    /**
     * Group position of the comment being replied to, used to select that group once the refreshed
     * list arrives.
     */
    private int replayPositon;
    /**
     * Waiting dialog shown while a new comment is being posted.
     */
    private CommentDialog dialog;
    private TextView tv_projectPro;
    /**
     * Scratch visibility value used by getGroupView for the divider.
     */
    private int flag;
    /**
     * Last parsed list response. A later request that parses nothing leaves it unchanged, so the
     * reply and comment paths may reuse the earlier result.
     */
    private CommentaryResult commentaryResult;
    private static final String TAG = "Comment";
    private FrameLayout fl_back;
    /**
     * Avatar display options, built when a group row is first inflated and shared by all rows.
     */
    private DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected View initView(LayoutInflater inflater) {
        BaseShareference bf = new BaseShareference(getActivity());
        // The input method manager is kept for hiding and toggling the keyboard around sending and
        // replying.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = inflater.inflate(R.layout.commentfragment, null);
        // Adjust-pan makes the window shift to keep the focused edit box above the keyboard
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView(bf, view);
        return view;
    }

    /**
     * 初始化View
     * @param bf
     * @param view
     */
    private void initView(BaseShareference bf, View view) {
        ll_comment = (LinearLayout) view.findViewById(R.id.ll_comment);
        et_writeCard = (EditText) view.findViewById(R.id.et_writeCard);
        rl_writecard = (RelativeLayout) view.findViewById(R.id.rl_writecard);
        iv_send = (ImageView) view.findViewById(R.id.iv_send);
        iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        tv_nocomment = (SlipRelativeLayout) view.findViewById(R.id.tv_nocomment);
        iv_home = (ImageView) view.findViewById(R.id.iv_home);
        fl_home = (FrameLayout) view.findViewById(R.id.fl_comment_home);
        iv_back = (ImageView) view.findViewById(R.id.iv_comment_back);
        fl_back = (FrameLayout) view.findViewById(R.id.fl_comment_back);
        tv_projectPro = (TextView) view.findViewById(R.id.tv_projectPro);
        tv_write = (TextView) view.findViewById(R.id.tv_write);
        pullToRefreshListView = (PullToRefreshExpandableListView) view.findViewById(R.id.elv_itemcontent);
        // The adapter and listeners go on the inner list, while mode and refresh state stay on the
        // wrapper.
        elv_itemcontent = pullToRefreshListView.getRefreshableView();
        // A zero cache hint and a zero background make the list transparent, so the containing
        // layout's background shows through while scrolling.
        elv_itemcontent.setCacheColorHint(0);
        elv_itemcontent.setBackgroundColor(0);
        elv_itemcontent.setSelector(R.drawable.white);
        // BOTH enables pulling from the top and from the bottom; each fires onRefresh with its own
        // current mode.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setVerticalScrollBarEnabled(false);
        baseShareference = new BaseShareference(context);
        // Null removes the default expand arrow, since groups are kept expanded anyway.
        elv_itemcontent.setGroupIndicator(null);
        // The header shows the project name stored in preferences, read through the activity-based
        // instance made in initView(inflater).
        tv_projectPro.setText(bf.getCurrentProjectName());
        et_writeCard.requestFocus();
    }

    /**
     * Builds the page-0 request for the stored user and project, posts it to CommentList, and on
     * success installs the list and the adapter.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        groupArray1 = new ArrayList<CommentaryResult.Commentary>();
        CommentaryInfo commentInfo = new CommentaryInfo();
        commentInfo.setUserID(MyApplication.getInstance().getUser_2().userID);
        // Integer.valueOf throws NumberFormatException if the stored project ID is not a decimal
        // number.
        projectId = Integer.valueOf(baseShareference.getCurrentProjectId());
        commentInfo.setProjectID(projectId);
        commentInfo.pageIndex = 0;
        commentInfo.pageSize = pageSize;

        new BaseAsyncTask(getActivity(), new OnPostSuccessListener() {
            @Override
            public void onPostSuccess(int action, String result) {
                // The comment background is applied only once a response has arrived.
                ll_comment.setBackgroundResource(R.color.comment_background);
                DataUtil dataUtil = new DataUtil();
                commentaryResult = dataUtil.getData(result, CommentaryResult.class);
                if (commentaryResult != null && commentaryResult.list.size() > 0) {
                    groupArray1 = commentaryResult.list;
                    // Counts the loaded 10-item pages, rounding up: 10 comments give 9/10+1 = 1,
                    // and 11 give 10/10+1 = 2, so the next pull asks for page 2.
                    pageIndex = (groupArray1.size() - 1) / 10 + 1;
                } else {
                    // With no comments the empty view appears, but an adapter is still created
                    // below over the empty list so later appends and notifies have something to
                    // update.
                    tv_nocomment.setVisibility(View.VISIBLE);

                }
                adapter = new ExpandableAdapter(getActivity(), groupArray1);
                elv_itemcontent.setAdapter(adapter);
                // Expanding right after setAdapter shows every reply without a tap.
                expandList();
            }
        }, UriUtil.CommentList).execute(commentInfo);

    }

    /**
     * Opens every group; called after data changes because new groups start collapsed and group
     * clicks never toggle them.
     */
    private void expandList() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            elv_itemcontent.expandGroup(i);
        }
    }

    @Override
    public void onResume() {
        // The write box starts hidden on each resume; the text watcher shows it again once typing
        // begins.
        rl_writecard.setVisibility(View.GONE);
        // Reports a Comment event to Umeng analytics each time the fragment resumes.
        MobclickAgent.onEvent(MyApplication.appContext, TAG);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        pageIndex = 0;
        super.onDestroy();
    }

    @Override
    protected void setListener() {
        // Touch events are passed to the inherited detector, and false is returned so the list
        // still scrolls and handles clicks.
        elv_itemcontent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return false;
            }
        });
        // Flinging the empty-state view switches the pager to the introduction tab with the
        // tran_in/tran_out transition.
        tv_nocomment.setOnFlingListener(new SlipRelativeLayout.OnFlingListener() {
            @Override
            public void onFlingFinished() {
                getActivity().overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
                ((ProjectInfoActivity) getActivity()).setCurrentItem(ProjectInfoActivity.tab_introduce);

            }
        });
        // Returning true consumes the click so the group never collapses; the handler message then
        // re-expands all groups and refreshes the rows.
        elv_itemcontent.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                handler.sendEmptyMessage(0);
                return true;
            }
        });
        /**
         *  加载更多数据
         */
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Pulling past the end requests page pageIndex for the current user and project
                // and, on a non-empty list, appends it and advances pageIndex.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    CommentaryInfo commentInfo = new CommentaryInfo();
                    commentInfo.setUserID(MyApplication.getInstance().getUser_2().userID);
                    projectId = Integer.valueOf(baseShareference.getCurrentProjectId());
                    commentInfo.setProjectID(projectId);
                    commentInfo.pageIndex = pageIndex;
                    commentInfo.pageSize = pageSize;
                    new BaseAsyncTask(getActivity(), new OnPostSuccessListener() {
                        @Override
                        public void onPostSuccess(int action, String result) {
                            if (!TextUtils.isEmpty(result)) {
                                DataUtil dataUtil = new DataUtil();
                                CommentaryResult addData = dataUtil.getData(result, CommentaryResult.class);
                                // A null parse, an empty page or a missing list counts as no more
                                // data and leaves pageIndex unchanged, so the same page is asked
                                // for next time.
                                if (addData == null || addData.list.size() <= 0 || groupArray1 == null) {
                                    Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_SHORT).show();
                                } else {
                                    pageIndex++;
                                    // Appending to the list the adapter already holds keeps
                                    // existing rows in place; setListGroup passes the same
                                    // reference, and viewFillData then notifies.
                                    groupArray1.addAll(groupArray1.size(), addData.list);
                                    adapter.setListGroup(groupArray1);
                                }
                                // viewFillData creates the adapter if none exists yet and
                                // otherwise notifies it; then every group, including the appended
                                // ones, is expanded.
                                viewFillData();
                                expandList();
                            }
                            // The spinner is stopped whether or not a non-empty response arrived.
                            pullToRefreshListView.onRefreshComplete();
                        }
                    }, UriUtil.CommentList).execute(commentInfo);
                }
                else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // Pulling from the top runs the same next-page request and append as the end
                    // branch, using the same pageIndex.
                    CommentaryInfo commentInfo = new CommentaryInfo();
                    commentInfo.setUserID(MyApplication.getInstance().getUser_2().userID);
                    projectId = Integer.valueOf(baseShareference.getCurrentProjectId());
                    commentInfo.setProjectID(projectId);
                    commentInfo.pageIndex = pageIndex;
                    commentInfo.pageSize = pageSize;
                    new BaseAsyncTask(getActivity(), new OnPostSuccessListener() {
                        @Override
                        public void onPostSuccess(int action, String result) {
                            if (!TextUtils.isEmpty(result)) {
                                DataUtil dataUtil = new DataUtil();
                                CommentaryResult addData = dataUtil.getData(result, CommentaryResult.class);
                                if (addData == null || addData.list.size() <= 0 || groupArray1 == null) {
                                    // Only this branch guards the toast against a detached
                                    // fragment, where getActivity() returns null.
                                    if (getActivity() != null)
                                        Toast.makeText(getActivity(), "没有数据了", Toast.LENGTH_SHORT).show();
                                } else {
                                    pageIndex++;
                                    groupArray1.addAll(groupArray1.size(), addData.list);
                                    adapter.setListGroup(groupArray1);
                                }
                                viewFillData();
                                expandList();
                            }
                            pullToRefreshListView.onRefreshComplete();
                        }
                    }, UriUtil.CommentList).execute(commentInfo);

                }
            }

        });
        iv_send.setOnClickListener(this);
        et_writeCard.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        fl_back.setOnClickListener(this);
        // Any text change, including clearing the box in code, makes the write box visible, which
        // is why callers hide the box after calling setText("").
        et_writeCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The label follows the mode: 写跟帖 for a reply and 写评论 for a new comment.
                if (isWriteComment == 1) {
                    tv_write.setText("写跟帖");
                } else if (isWriteComment == 0) {
                    tv_write.setText("写评论");
                }
                rl_writecard.setVisibility(View.VISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        iv_delete.setOnClickListener(this);
        iv_home.setOnClickListener(this);
        fl_home.setOnClickListener(this);
    }

    /**
     * Refreshes the rows if the adapter exists; otherwise builds one over groupArray1, which
     * covers a load-more response arriving before the first load has set an adapter.
     */
    private void viewFillData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        } else {
            adapter = new ExpandableAdapter(getActivity(), groupArray1);
            elv_itemcontent.setAdapter(adapter);
            expandList();
        }
    }

    /**
     * Routes the fragment's clicks: back goes to the introduction tab or closes, home opens
     * HomeActivity, delete clears the box, and send posts a reply or a comment according to
     * isWriteComment.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.fl_comment_back:
                ((ProjectInfoActivity) getActivity()).setCurrentItem(ProjectInfoActivity.tab_introduce);
                break;
            case R.id.iv_comment_back:
                // When the message flag is set, back closes the activity; otherwise it switches to
                // the introduction tab.
                if (StaticValue.isCommentFromMessage()) {
                    operatFromComment();
                } else {
                    ((ProjectInfoActivity) getActivity()).setCurrentItem(ProjectInfoActivity.tab_introduce);
                }
                break;
            case R.id.fl_comment_home:
                Intent fl_intent = new Intent();
                fl_intent.setClass(getActivity(), HomeActivity.class);
                startActivity(fl_intent);
                break;
            // The home icon and its frame open HomeActivity the same way.
            case R.id.iv_home:
                intent = new Intent();
                intent.setClass(getActivity(), HomeActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_delete:
                // The keyboard is hidden, then the text is cleared, and the box is hidden last,
                // because clearing the text fires the watcher that shows it.
                imm.hideSoftInputFromWindow(rl_writecard.getWindowToken(), 0);
                et_writeCard.setText("");
                rl_writecard.setVisibility(View.GONE);
                break;
            case R.id.iv_send:
                // Reply mode sends commentInfoRepl, then reloads enough comments to cover what was
                // on screen.
                if (isWriteComment == 1) {
                    imm.hideSoftInputFromWindow(rl_writecard.getWindowToken(), 0);
                    String content = et_writeCard.getText().toString().trim();
                    projectId = Integer.valueOf(baseShareference.getCurrentProjectId());
                    // Empty trimmed text or a non-positive project ID sends nothing, yet the mode
                    // and the box are still reset below.
                    if (!TextUtils.isEmpty(content) && projectId > 0) {
                        commentInfoRepl.setContent(content);
                        new AsyncTask<Object, Void, Void>() {

                            private JasonResult replay;
                            private JasonResult replayList;

                            @Override
                            protected Void doInBackground(Object... params) {
                                DataUtil dataUtil = new DataUtil();
                                // Posts the reply synchronously on the worker thread;
                                // onPostExecute reads the result.
                                replay = dataUtil.postJasonResult(UriUtil.getUriBase(), BaseParams.getInstance().getBaseParams(UriUtil.replyAction, getActivity()), commentInfoRepl);
                                CommentaryInfo commentInfo = new CommentaryInfo();
                                commentInfo.setUserID(MyApplication.getInstance().getUser_2().userID);
                                commentInfo.setProjectID(projectId);
                                commentInfo.pageIndex = 0;
                                // Reloads from page 0 with a size that covers the loaded pages
                                // plus one: with 23 comments loaded, pageIndex = 22/10+1 = 3 and
                                // pageSize = 40.
                                pageIndex = (groupArray1.size() - 1) / 10 + 1;
                                commentInfo.pageSize = (pageIndex + 1) * 10;
                                replayList = new DataUtil().postJasonResult(UriUtil.getUriBase(), BaseParams.getInstance().getBaseParams(UriUtil.CommentList, getActivity()), commentInfo);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                // Code 0 is success and restores the comment hint, and code 1 is
                                // failure; any other code or a null result shows no toast but
                                // still refreshes the list.
                                if (replay != null && replay.code == 0) {
                                    Toast.makeText(getActivity(), "跟帖成功", Toast.LENGTH_SHORT).show();
                                    et_writeCard.setHint("写评论...");
                                } else if (replay != null && replay.code == 1) {
                                    Toast.makeText(getActivity(), "跟帖失败", Toast.LENGTH_SHORT).show();
                                }
                                DataUtil dataUtil = new DataUtil();
                                // If the list request returned null, commentaryResult keeps its
                                // earlier value and that list is reinstalled.
                                if (replayList != null)
                                    commentaryResult = dataUtil.getData(replayList.data, CommentaryResult.class);
                                if (commentaryResult != null && commentaryResult.list.size() > 0) {
                                    // The old list is cleared only when it is a different object,
                                    // so a reused result is not emptied before it is shown again.
                                    if (groupArray1 != commentaryResult.list)
                                        groupArray1.clear();
                                    groupArray1 = commentaryResult.list;
                                    // A new adapter is installed rather than notifying the old
                                    // one, since groupArray1 may now point to a different list.
                                    adapter = new ExpandableAdapter(getActivity(), groupArray1);
                                    elv_itemcontent.setAdapter(adapter);
                                    // Selects the replied-to group, passing its reply count as the
                                    // child position and asking the list to expand that group.
                                    elv_itemcontent.setSelectedChild(replayPositon, commentaryResult.list.get(replayPositon).list.size(), true);
                                }
                                expandList();
                            }
                        }.execute();
                    }
                    // Back to comment mode before the text is cleared, so the watcher labels the
                    // box 写评论; hiding the box has to follow setText for the same reason as in
                    // delete.
                    isWriteComment = 0;
                    et_writeCard.setText("");
                    rl_writecard.setVisibility(View.GONE);
                } else if (isWriteComment == 0) {
                    // Comment mode hides the empty-state view up front.
                    tv_nocomment.setVisibility(View.GONE);
                    String content = et_writeCard.getText().toString().trim();
                    projectId = Integer.valueOf(baseShareference.getCurrentProjectId());
                    // Content, user and project go into the constructor; the project ID is set
                    // once more afterwards.
                    final CommentaryInfo commentaryInfo = new CommentaryInfo(MyApplication.getInstance().getUser_2().userID, projectId, content);
                    commentaryInfo.setProjectID(projectId);
                    if (!TextUtils.isEmpty(content) && projectId > 0) {
                        new AsyncTask<Object, Void, Void>() {

                            private JasonResult send;
                            private JasonResult listResult;


                            @Override
                            protected void onPreExecute() {
                                // Runs on the UI thread before the request: hides the box and the
                                // keyboard and shows the comment_showmessage waiting dialog.
                                rl_writecard.setVisibility(View.GONE);
                                imm.hideSoftInputFromWindow(rl_writecard.getWindowToken(), 0);
                                dialog = new CommentDialog(getActivity(),
                                        R.layout.comment_showmessage, R.style.Theme_dialog);
                                dialog.show();
                            }

                            @Override
                            protected Void doInBackground(Object... params) {
                                DataUtil dataUtil = new DataUtil();
                                send = dataUtil.postJasonResult(UriUtil.getUriBase(), BaseParams.getInstance().getBaseParams(UriUtil.CommentAction, getActivity()), commentaryInfo);
                                CommentaryInfo commentInfo = new CommentaryInfo();
                                commentInfo.setUserID(MyApplication.getInstance().getUser_2().userID);
                                projectId = Integer.valueOf(baseShareference.getCurrentProjectId());
                                commentInfo.setProjectID(projectId);
                                // Paging restarts: page 0 with size 10 is fetched, so the list
                                // reloads from the top.
                                pageIndex = 0;
                                commentInfo.pageIndex = 0;
                                commentInfo.pageSize = 10;
                                listResult = new DataUtil().postJasonResult(UriUtil.getUriBase(), BaseParams.getInstance().getBaseParams(UriUtil.CommentList, getActivity()), commentInfo);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                // The waiting dialog is dismissed first, whatever the outcome.
                                dialog.dismiss();
                                // On code 0 a toast_layout dialog is shown and a plain thread
                                // dismisses it after sleeping about one second; this local dialog
                                // hides the dialog field.
                                if (send != null && send.code == 0) {
                                    final CommentDialog dialog = new CommentDialog(getActivity(), R.layout.toast_layout,
                                            R.style.Theme_dialog);
                                    dialog.show();
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                Thread.sleep(1000);
                                                dialog.dismiss();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                } else if (send != null && send.code == 1) {
                                    // Code 1 returns without refreshing and leaves the previous
                                    // list; a null result or any other code falls through and
                                    // refreshes.
                                    return;
                                }
                                DataUtil dataUtil = new DataUtil();
                                // Only a non-null response with data is parsed; otherwise
                                // commentaryResult keeps its earlier value.
                                if (listResult!=null&&listResult.data != null)
                                    commentaryResult = dataUtil.getData(listResult.data, CommentaryResult.class);
                                if (commentaryResult != null && commentaryResult.list.size() > 0) {
                                    // The first page replaces the shown list and pageIndex goes
                                    // from 0 to 1, so the next pull requests the second page.
                                    groupArray1 = commentaryResult.list;
                                    adapter.setListGroup(groupArray1);
                                    pageIndex++;
                                }
                                adapter.notifyDataSetChanged();
                                expandList();
                            }


                        }.execute();
                    }
                    // These run as soon as the task starts, not after it ends; setText fires the
                    // watcher, so the hide comes last.
                    et_writeCard.setText("");
                    rl_writecard.setVisibility(View.GONE);
                }
                break;

        }
        super.onClick(v);
    }

    /**
     * Clears the static message flag before finishing ProjectInfoActivity, so the flag does not
     * carry into later openings.
     */
    private void operatFromComment() {
        StaticValue.setCommentFromMessage(false);
        ((ProjectInfoActivity) getActivity()).finish();
    }

    /**
     * Makes the same choice as the back icon: close when opened from a message, otherwise switch
     * to the introduction tab.
     */
    @Override
    protected void showpre() {
        if (StaticValue.isCommentFromMessage()) {
            operatFromComment();
        } else {
            ((ProjectInfoActivity) getActivity()).setCurrentItem(ProjectInfoActivity.tab_introduce);
        }
    }

    /**
     * Maps each comment to a group row and each of its replies to a child row, reading everything
     * from listGroup. Its praise and reply clicks write back into the fragment's adapter,
     * isWriteComment, commentInfoRepl and replayPositon fields.
     */
    class ExpandableAdapter extends BaseExpandableListAdapter {

        private Activity activity;
        private List<CommentaryResult.Commentary> listGroup;

        private TextView tv_divline;
        private int commentNumber;

        /**
         * Keeps the given list by reference; later appends to it show up after
         * notifyDataSetChanged.
         */
        public ExpandableAdapter(Activity activity, List<CommentaryResult.Commentary> list) {
            super();
            this.activity = activity;
            this.listGroup = list;

        }

        /**
         * Swaps the list without notifying; callers notify or call viewFillData afterwards.
         */
        public void setListGroup(List<CommentaryResult.Commentary> listGroup) {
            this.listGroup = listGroup;
        }

        /**
         * Leaves listGroup null, so setListGroup has to be called before the list asks for counts.
         */
        public ExpandableAdapter(Activity activity) {
            super();
            this.activity = activity;
        }

        public Object getChild(int groupPosition, int childPosition) {

            return listGroup.get(groupPosition).list.get(childPosition);
        }

        /**
         * IDs are just positions, matching hasStableIds returning false.
         */
        public long getChildId(int groupPosition, int childPosition) {

            return childPosition;
        }

        /**
         * Holder of the row bound last, reassigned on each getChildView call.
         */
        private ChildHolder childHolder;

        @Override
        public int getChildrenCount(int groupPosition) {

            // The reply count of the comment, so each Commentary's reply list must be non-null.
            return listGroup.get(groupPosition).list.size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {

            // A recycled row is reused only if it is a RelativeLayout; otherwise a
            // comment_childitem row is inflated and its three text views are cached in its tag.
            if (convertView != null && convertView instanceof RelativeLayout) {
                childHolder = (ChildHolder) convertView.getTag();

            } else {
                childHolder = new ChildHolder();
                convertView = View.inflate(activity, R.layout.comment_childitem, null);

                childHolder.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
                childHolder.tv_right = (TextView) convertView.findViewById(R.id.tv_right);
                childHolder.tv_cardContent = (TextView) convertView.findViewById(R.id.tv_cardContent);
                convertView.setTag(childHolder);
            }
            CommentaryResult.Reply replyComment = listGroup.get(groupPosition).list.get(childPosition);
            childHolder.tv_left.setText(replyComment.replyUserName);
            listGroup.get(groupPosition).list.size();
            // The right label is the 1-based reply number followed by a space, so the first reply
            // shows "1 ".
            childHolder.tv_right.setText(new StringBuilder(String.valueOf(childPosition + 1)).append(" ").toString());
            childHolder.tv_cardContent.setText(replyComment.replyContent);
            return convertView;
        }

        public RelativeLayout getChildView() {
            RelativeLayout rl = (RelativeLayout) View.inflate(activity,
                    R.layout.comment_childitem, null);
            return rl;
        }

        @Override
        public Object getGroup(int groupPosition) {

            return listGroup.get(groupPosition);
        }

        @Override
        public int getGroupCount() {

            return listGroup.size();
        }

        @Override
        public long getGroupId(int groupPosition) {

            return groupPosition;
        }

        private GroupHolder groupHolder;

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // The praise state is read before binding; it picks the icon and decides whether a
            // click listener is attached.
            boolean ispraised = listGroup.get(groupPosition).praised;

            if (convertView != null && convertView instanceof RelativeLayout) {
                groupHolder = (GroupHolder) convertView.getTag();

            } else {
                groupHolder = new GroupHolder();
                convertView = View.inflate(activity, R.layout.comment_groupitem, null);
                groupHolder.iv_leftImage = (ImageView) convertView.findViewById(R.id.iv_leftImage);
                groupHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                groupHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                groupHolder.iv_rightImage = (ImageView) convertView.findViewById(R.id.iv_rightImage);
                groupHolder.iv_editReply = (TextView) convertView.findViewById(R.id.iv_editReply);
                groupHolder.fl_editReply = (FrameLayout) convertView.findViewById(R.id.fl_editReply);

                groupHolder.tv_commentNumber = (TextView) convertView.findViewById(R.id.tv_commentNumber);
                groupHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                groupHolder.tv_divline = (TextView) convertView.findViewById(R.id.tv_divider_comment);
                groupHolder.fl_priase = (FrameLayout) convertView.findViewById(R.id.fl_priase);
                // The people drawable stands in for an empty URI, for loading and for failure,
                // with memory and disc caching and RGB_565 bitmaps; the options are rebuilt on
                // each inflation.
                options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.people)
                        .showImageOnLoading(R.drawable.people)
                        .showImageOnFail(R.drawable.people)
                        .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                convertView.setTag(groupHolder);
            }


            groupHolder.tv_name.setText(listGroup.get(groupPosition).commentaryUserName);
            groupHolder.tv_time.setText(listGroup.get(groupPosition).commentaryTime);
            groupHolder.tv_content.setText(listGroup.get(groupPosition).commentaryContent);
            // The praise count is shown as plain decimal text.
            groupHolder.tv_commentNumber.setText(new StringBuilder(String.valueOf(listGroup.get(groupPosition).praiseNumber)).toString());
            final String path = listGroup.get(groupPosition).commentaryUserHeadUrl;
            // Avatars load only for a non-null URL.
            if (path != null) {
                imageLoader.displayImage(path, groupHolder.iv_leftImage, options, null);
            }
            if (ispraised == true) {
                groupHolder.iv_rightImage.setBackgroundResource(R.drawable.good2);
            } else {
                groupHolder.iv_rightImage.setBackgroundResource(R.drawable.good1);
            }
            // The divider is shown under a comment with no replies, gone when replies follow it,
            // and invisible under the last comment; with 3 comments, group 2 hides it whatever its
            // reply count.
            if (listGroup.get(groupPosition).list.size() == 0) {
                groupHolder.tv_divline.setVisibility(View.VISIBLE);
                flag = View.VISIBLE;
            } else {
                flag = View.GONE;
            }

            groupHolder.tv_divline.setVisibility(flag);

            if (groupPosition + 1 == listGroup.size()) {
                groupHolder.tv_divline.setVisibility(View.INVISIBLE);
            }

            /**
             * 点赞判断
             */
            if (ispraised == false) {
                // The praise listener is attached only while the comment is unpraised; for praised
                // comments it is cleared below.
                groupHolder.iv_rightImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommentaryInfo commentaryInfo = new CommentaryInfo();
                        int commentaryId = listGroup.get(groupPosition).commentaryID;
                        commentaryInfo.setCommentaryID(commentaryId);
                        commentaryInfo.setUserID(MyApplication.getInstance().getUser_2().userID);
                        new AsyncTask<Object, Void, Void>() {

                            private JasonResult praised;
                            private JasonResult praisedList;

                            @Override
                            protected void onPreExecute() {
                                // The flag is flipped before the request, so the icon turns to
                                // good2 at once and the rebind drops the listener, which prevents
                                // a second praise; the flag is not reset if the request fails.
                                if (!listGroup.get(groupPosition).praised) {
                                    listGroup.get(groupPosition).praised = !listGroup.get(groupPosition).praised;
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            protected Void doInBackground(Object... params) {
                                DataUtil dataUtil = new DataUtil();
                                // Sends the commentary ID and the user ID to praiseAction on the
                                // worker thread.
                                praised = dataUtil.postJasonResult(UriUtil.getUriBase(), BaseParams.getInstance().getBaseParams(UriUtil.praiseAction, activity), commentaryInfo);
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                // Only code 0 is success. Data must then be the new praise count
                                // as a decimal string, or Integer.valueOf throws.
                                if (praised != null && praised.code == 0) {
                                    listGroup.get(groupPosition).praiseNumber = Integer.valueOf(praised.data);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }.execute();
                    }
                });
            } else {
                // Clearing stops a recycled row from keeping an earlier row's praise listener.
                groupHolder.iv_rightImage.setOnClickListener(null);
            }
            // The reply text button also sets the 写跟帖... hint; the surrounding frame only prepares
            // the reply.
            groupHolder.iv_editReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    writeReply(groupPosition);
                    et_writeCard.setHint("写跟帖...");
                }
            });
            groupHolder.fl_editReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    writeReply(groupPosition);
                }
            });
            return convertView;
        }

        @Override
        public boolean hasStableIds() {

            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;
        }

        /*写跟帖内容*/
        private void writeReply(int groupPosition) {
            // Switches the box into reply mode and builds commentInfoRepl for this comment;
            // iv_send later adds the text.
            isWriteComment = 1;
            // Toggles the keyboard, which shows it when it is hidden; the box itself stays hidden
            // until typing fires the watcher.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            rl_writecard.setVisibility(View.GONE);
            commentInfoRepl = new CommentaryInfo();
            projectId = Integer.valueOf(baseShareference.getCurrentProjectId());
            commentInfoRepl.setProjectID(projectId);
            commentInfoRepl.setUserID(MyApplication.getInstance().getUser_2().userID);
            int commentary = listGroup.get(groupPosition).commentaryID;
            commentInfoRepl.setCommentaryID(commentary);
            // Stored so the refreshed list can select this group after the reply is sent.
            replayPositon = groupPosition;
        }

        /**
         * Cached views of a group row, stored as the row's tag.
         */
        private class GroupHolder {
            public ImageView iv_leftImage;
            public TextView tv_name;
            public TextView tv_time;
            public ImageView iv_rightImage;
            public TextView iv_editReply;
            public FrameLayout fl_editReply;
            public TextView tv_divline;
            public TextView tv_content;
            public TextView tv_commentNumber;
            public FrameLayout fl_priase;
        }

        /**
         * Cached views of a reply row, stored as the row's tag.
         */
        private class ChildHolder {
            public TextView tv_left;
            public TextView tv_right;
            public TextView tv_cardContent;

        }
    }
    /**
     * Handler bound to the thread that creates the fragment; group clicks send message 0, and any
     * message re-expands all groups and refreshes the rows.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            expandList();
            adapter.notifyDataSetChanged();
        }

    };


}
