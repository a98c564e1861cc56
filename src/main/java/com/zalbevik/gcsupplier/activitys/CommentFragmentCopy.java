/*
 * Shows the current project's comments and their replies in a pull-to-refresh expandable list, and
 * lets the user post a comment, reply to one, or like one. init builds the views, then initData
 * fetches the first page through BaseAsyncTask into groupArray1 and wraps it in an
 * ExpandableAdapter. A pull from either end fetches page pageIndex and appends it. The send button
 * posts a reply when isWriteComment is 1, which writeReply sets from a row, and a new comment
 * otherwise; both then refetch the list. groupArray1, adapter, pageIndex, projectId,
 * commentInfoRepl and replayPositon are shared between the activity's handlers and the adapter,
 * and expandList must run after each adapter or data change.
 */
package com.zalbevik.gcsupplier.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.CommentaryInfo;
import com.zalbevik.gcsupplier.beans.CommentaryResult;
import com.zalbevik.gcsupplier.beans.CommentaryResult.Commentary;
import com.zalbevik.gcsupplier.beans.CommentaryResult.Reply;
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
 * Groups are Commentary objects and children are the Reply objects in each commentary's list;
 * every network call runs off the UI thread through BaseAsyncTask or an inline AsyncTask.
 */
public class CommentFragmentCopy extends BaseActivity {
	private static final String TAG = "Comment";

	private FrameLayout fl_back, fl_home;

	private EditText et_writeCard;

	private ImageView iv_send, iv_delete, iv_home, iv_comment_back;

	private SlipRelativeLayout tv_nocomment;

	private LinearLayout ll_comment;

	private RelativeLayout rl_writecard;

	private ExpandableAdapter adapter;

	private ExpandableListView elv_itemcontent; // 内容listview

	private PullToRefreshExpandableListView pullToRefreshListView;

	private TextView tv_projectPro, tv_write;

	/**
	 * Selects what the send button posts: 0 posts a new comment and 1 posts a reply built in
	 * commentInfoRepl. writeReply sets it to 1 and sending a reply resets it to 0; the text
	 * watcher also reads it to pick the write-bar label.
	 */
	private int isWriteComment = 0;

	/**
	 * pageIndex is the next page to request, derived from the loaded count as (size - 1) / 10 + 1;
	 * for example 23 loaded comments give 22 / 10 + 1 = 3, and 10 give 1.
	 */
	private int projectId, pageSize = 10, pageIndex = 0;

	/**
	 * Divider visibility computed in getGroupView for the row being bound; it only carries a value
	 * between two lines of that method.
	 */
	private int flag;

	private BaseShareference baseShareference;

	/**
	 * Group position of the comment being replied to, written by writeReply and read after a reply
	 * succeeds to move the selection back to that group.
	 */
	private int replayPositon;

	/**
	 * The list the adapter shows; pulls append to it, while posting a comment or reply replaces it
	 * with a freshly fetched list.
	 */
	private List<Commentary> groupArray1;

	/**
	 * Reply request prepared by writeReply with project, user and commentary id; the send handler
	 * only adds the content, so it is null until a reply row has been tapped.
	 */
	private CommentaryInfo commentInfoRepl;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions options;

	private InputMethodManager imm;

	/**
	 * Last list response parsed by initData or by a send handler; the comment handler falls back
	 * to the old value when its own fetch returned nothing.
	 */
	private CommentaryResult commentaryResult;

	private CommentDialog dialog;

	/**
	 * Group clicks post an empty message here; the handler re-expands every group and redraws, so
	 * groups stay open.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			expandList();
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void init() {
		BaseShareference bf = new BaseShareference(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(R.layout.commentfragment);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		initView(bf);
		initData();
	}

	/**
	 * Requests page 0 with pageSize items for the current user and project; the callback fills
	 * groupArray1 or shows the empty view, then builds the adapter.
	 */
	private void initData() {
		groupArray1 = new ArrayList<Commentary>();
		CommentaryInfo commentInfo = new CommentaryInfo();
		commentInfo.setUserID(MyApplication.getInstance().getUser_2().userID);
		// Integer.valueOf throws NumberFormatException if the stored project id is not a number.
		projectId = Integer.valueOf(baseShareference.getCurrentProjectId());
		commentInfo.setProjectID(projectId);
		commentInfo.pageIndex = 0;
		commentInfo.pageSize = pageSize;
		new BaseAsyncTask(this, new OnPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, String result) {
				ll_comment.setBackgroundResource(R.color.comment_background);
				DataUtil dataUtil = new DataUtil();
				commentaryResult = dataUtil.getData(result,
						CommentaryResult.class);
				if (commentaryResult != null
						&& commentaryResult.list.size() > 0) {
					groupArray1 = commentaryResult.list;
					// Recomputes the next page from what came back; 10 comments give 9 / 10 + 1 =
					// 1, so the first pull asks for page 1.
					pageIndex = (groupArray1.size() - 1) / 10 + 1;
				} else {
					tv_nocomment.setVisibility(View.VISIBLE);
				}
				// The adapter is built even when nothing came back, over the empty list, so later
				// calls to adapter and expandList have an object to use.
				adapter = new ExpandableAdapter(CommentFragmentCopy.this, groupArray1);
				elv_itemcontent.setAdapter(adapter);
				expandList();
			}
		}, UriUtil.CommentList).execute(commentInfo);
	}

	/**
	 * Binds views and configures the list; it also creates the BaseShareference that initData and
	 * the send handlers read the project id from.
	 */
	private void initView(BaseShareference bf) {
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);// 最外层
		et_writeCard = (EditText) findViewById(R.id.et_writeCard);// 回复框
		rl_writecard = (RelativeLayout) findViewById(R.id.rl_writecard);// 回复框的父控件
		iv_send = (ImageView) findViewById(R.id.iv_send);
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		tv_nocomment = (SlipRelativeLayout) findViewById(R.id.tv_nocomment);// 有无评论控件
		iv_home = (ImageView) findViewById(R.id.iv_home);
		fl_home = (FrameLayout) findViewById(R.id.fl_comment_home);
		iv_comment_back = (ImageView) findViewById(R.id.iv_comment_back);
		fl_back = (FrameLayout) findViewById(R.id.fl_comment_back);

		tv_projectPro = (TextView) findViewById(R.id.tv_projectPro);// 项目名称
		tv_write = (TextView) findViewById(R.id.tv_write);
		pullToRefreshListView = (PullToRefreshExpandableListView) findViewById(R.id.elv_itemcontent);
		// The pull-to-refresh widget wraps a plain ExpandableListView; the adapter and click
		// listeners go on that inner view.
		elv_itemcontent = pullToRefreshListView.getRefreshableView();
		elv_itemcontent.setCacheColorHint(0);
		elv_itemcontent.setBackgroundColor(Color.TRANSPARENT);
		elv_itemcontent.setSelector(R.drawable.white);// 点击的颜色
		// Mode BOTH makes pulls from the top and from the bottom both fire onRefresh, which loads
		// more in either case.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setVerticalScrollBarEnabled(false);
		baseShareference = new BaseShareference(this);// 实例化baseShareference对象
		// A null indicator removes the expand arrows, since groups are kept expanded anyway.
		elv_itemcontent.setGroupIndicator(null);
		tv_projectPro.setText(bf.getCurrentProjectName());
		et_writeCard.requestFocus();

	}

	@Override
	public void setListener() {
		// 列表的触摸事件交给手势检测
		elv_itemcontent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch is also fed to the inherited detector; returning false leaves the
				// event to the list so scrolling still works.
				CommentFragmentCopy.this.detector.onTouchEvent(event);
				return false;
			}
		});

		// 无评论控件滑动结束后的切换动画
		tv_nocomment.setOnFlingListener(new SlipRelativeLayout.OnFlingListener() {
			@Override
			public void onFlingFinished() {
				overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
			}
		});

		elv_itemcontent.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				handler.sendEmptyMessage(0);
				// Returning true consumes the click, so the list does not collapse the group; the
				// handler message re-expands and redraws instead.
				return true;
			}
		});
		// 上拉、下拉都加载下一页
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						// Both pull directions send the same request for page pageIndex with 10
						// items and append the result, so pulling from the top also loads the next
						// page rather than reloading the first.
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
							CommentaryInfo commentInfo = new CommentaryInfo();
							commentInfo.setUserID(MyApplication.getInstance().getUser_2().userID);
							projectId = Integer.valueOf(baseShareference
									.getCurrentProjectId());
							commentInfo.setProjectID(projectId);
							commentInfo.pageIndex = pageIndex;
							commentInfo.pageSize =10;

							new BaseAsyncTask(CommentFragmentCopy.this, new OnPostSuccessListener() {

								@Override
								public void onPostSuccess(int action, String result) {
									// onRefreshComplete is called even when the response is empty,
									// so the pull indicator always leaves its refreshing state.
									if (!TextUtils.isEmpty(result)) {
										DataUtil dataUtil = new DataUtil();
										CommentaryResult addData = dataUtil.getData(result, CommentaryResult.class);
										if (addData != null && addData.list.size()>0 && groupArray1 != null) {
											// pageIndex only advances when items arrived, so after
											// an empty page the same page is asked for again on
											// the next pull.
											pageIndex++;
											// Appending at size() adds the new page after the
											// existing items; setListGroup then points the adapter
											// at the same list and viewFillData redraws it.
											groupArray1.addAll(groupArray1.size(), addData.list);
											adapter.setListGroup(groupArray1);
										}else {
											Toast.makeText(CommentFragmentCopy.this, "没有数据了", Toast.LENGTH_SHORT).show();
										}
										viewFillData();
										expandList();
									}
									pullToRefreshListView.onRefreshComplete();

								}
							}, UriUtil.CommentList).execute(commentInfo);
						} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
							// Same request and append logic as the pull-from-end branch above.
							CommentaryInfo commentInfo = new CommentaryInfo();
							commentInfo.setUserID(MyApplication
									.getInstance().getUser_2().userID);
							projectId = Integer.valueOf(baseShareference
									.getCurrentProjectId());

							commentInfo.setProjectID(projectId);
							commentInfo.pageIndex = pageIndex;
							commentInfo.pageSize = 10;

							new BaseAsyncTask(CommentFragmentCopy.this,
									new OnPostSuccessListener() {
										@Override
										public void onPostSuccess(int action,
												String result) {
											if (!TextUtils.isEmpty(result)) {
												DataUtil dataUtil = new DataUtil();
												CommentaryResult addData = dataUtil
														.getData(
																result,
																CommentaryResult.class);
												if (addData != null
														&& addData.list.size() > 0 && groupArray1 != null) {
													pageIndex++;
													groupArray1
															.addAll(groupArray1
																	.size(),
																	addData.list);
													adapter.setListGroup(groupArray1);
												} else {
													if (CommentFragmentCopy.this!=null) {
														Toast.makeText(CommentFragmentCopy.this, "没有数据了",
																Toast.LENGTH_SHORT).show();
													}
														
												}
												viewFillData();
												expandList();
											}
											pullToRefreshListView
													.onRefreshComplete();
										}
									}, UriUtil.CommentList).execute(
									commentInfo);

						}
					}
				});

		iv_send.setOnClickListener(this);
		et_writeCard.setOnClickListener(this);
		iv_comment_back.setOnClickListener(this);
		fl_back.setOnClickListener(this);
		// Any edit to the input reveals the write bar and labels it from isWriteComment, so the
		// bar hidden by writeReply or onResume reappears once the user types.
		et_writeCard.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (isWriteComment == 1) {

					tv_write.setText("写跟帖");
				} else if (isWriteComment == 0) {
					tv_write.setText("写评论");
				}
				rl_writecard.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// 清空EditText输入框
		iv_delete.setOnClickListener(this);
		iv_home.setOnClickListener(this);// home按钮
		fl_home.setOnClickListener(this);
	}

	// 展开所有分组
	private void expandList() {
		// Newly added groups start collapsed, so this runs after each data change; it needs
		// adapter to be non-null.
		for (int i = 0; i < adapter.getGroupCount(); i++) { // 将二级列表展开。
			elv_itemcontent.expandGroup(i);
		}
	}

	@Override
	protected void onResume() {
		// Write bar starts hidden on every resume; paging keeps its place since already
		// loaded items stay in groupArray1.
		rl_writecard.setVisibility(View.GONE);
		// Records an analytics event named by TAG on every resume.
		MobclickAgent.onEvent(MyApplication.appContext, TAG);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Resets the page counter when the activity is destroyed.
		pageIndex = 0;
		super.onDestroy();
	}

	// 填充数据
	private void viewFillData() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new ExpandableAdapter(this, groupArray1);
			elv_itemcontent.setAdapter(adapter);
			expandList();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_home:
			Intent fl_intent = new Intent();
			fl_intent.setClass(CommentFragmentCopy.this, HomeActivity.class);
			startActivity(fl_intent);
			break;
		case R.id.fl_comment_back:
			finish();
			break;
		case R.id.iv_comment_back:
			finish();
			break;
		case R.id.iv_home: // 点击home按钮跳转到首页
			Intent intent = new Intent();
			intent.setClass(this, HomeActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_delete: // editText中清楚输入框
			// Hides the keyboard using the write bar's window token, then clears the text and
			// hides the bar.
			imm.hideSoftInputFromWindow(rl_writecard.getWindowToken(), 0);

			et_writeCard.setText("");

			rl_writecard.setVisibility(View.GONE);

			break;

		case R.id.iv_send:

			// 发布跟帖
			if (isWriteComment == 1) {
				imm.hideSoftInputFromWindow(rl_writecard.getWindowToken(), 0);
				String content = et_writeCard.getText().toString().trim();
				projectId = Integer.valueOf(baseShareference.getCurrentProjectId());
				// With empty content or no positive project id nothing is sent, but the mode, text
				// and bar are still reset below.
				if (!TextUtils.isEmpty(content) && projectId > 0) {
					commentInfoRepl.setContent(content);
					//发布回复提交任务
					new AsyncTask<Object, Void, Void>() {

						private JasonResult replay;
						private JasonResult replayList;
						@Override
						protected Void doInBackground(Object... params) {
							// Posts the reply and then refetches the list in the same background
							// pass, so the list reflects the new reply.
							replay = new DataUtil().postJasonResult(UriUtil.getUriBase(),
									BaseParams.getInstance().getBaseParams(UriUtil.replyAction,CommentFragmentCopy.this), commentInfoRepl);
							
							CommentaryInfo commentInfo = new CommentaryInfo();
							commentInfo.setUserID(MyApplication.getInstance().getUser_2().userID);
							commentInfo.setProjectID(projectId);
							commentInfo.pageIndex = 0;
							// Asks for everything loaded so far in one request from page 0: 23
							// loaded comments give pageIndex 3 and pageSize (3 + 1) * 10 = 40.
							pageIndex = (groupArray1.size() - 1) / 10 + 1;
							commentInfo.pageSize = (pageIndex + 1) * 10;
					replayList = new DataUtil().postJasonResult(UriUtil.getUriBase(),
							BaseParams.getInstance().getBaseParams(UriUtil.CommentList,CommentFragmentCopy.this), commentInfo);
							

							return null;
						}
						
						@Override
						protected void onPostExecute(Void result) {
							// Code 0 means success and code 1 failure; any other code or a null
							// result shows no toast but still refreshes the list.
							if (replay != null && replay.code == 0) {
								Toast.makeText(CommentFragmentCopy.this, "跟帖成功", Toast.LENGTH_SHORT).show();
								et_writeCard.setHint("写评论...");
							} else if (replay != null && replay.code == 1) {
								Toast.makeText(CommentFragmentCopy.this, "跟帖失败", Toast.LENGTH_SHORT).show();
							}
							DataUtil dataUtil = new DataUtil();
							if (replayList != null) {
								commentaryResult = dataUtil.getData(
										replayList.data, CommentaryResult.class);
							}

							// The fetched list replaces groupArray1 and gets a new adapter, and
							// the selection moves to the group that was replied to, using
							// replayPositon from writeReply.
							if (replayList != null && commentaryResult != null && commentaryResult.list.size() > 0) {
								groupArray1.clear();
								groupArray1 =commentaryResult.list;
								adapter = new ExpandableAdapter(CommentFragmentCopy.this,groupArray1);
								elv_itemcontent.setAdapter(adapter);
								elv_itemcontent.setSelectedChild(replayPositon,
										commentaryResult.list.get(replayPositon).list.size(), true);
								
							}
							expandList();
						}
					}.execute();
					
				}
				// Sending a reply always returns the bar to comment mode and clears the input,
				// whether or not a request was started.
				isWriteComment = 0;
				et_writeCard.setText("");
				rl_writecard.setVisibility(View.GONE);
				break;
			}
			// 发布评论内容
			if (isWriteComment == 0) {
				// Hides the empty-list view before sending, since a successful post adds at least
				// one comment.
				tv_nocomment.setVisibility(View.GONE);
				String content = et_writeCard.getText().toString().trim();
				projectId = Integer.valueOf(baseShareference.getCurrentProjectId());
				// The constructor already receives user, project and content for the comment being
				// posted.
				final CommentaryInfo commentInfo = new CommentaryInfo(MyApplication.getInstance().getUser_2().userID, projectId, content);
				commentInfo.setProjectID(projectId);
				if (!TextUtils.isEmpty(content) && projectId > 0) {
					new AsyncTask<Object, Void, Void>() {
						private JasonResult send, listResult;
						
						@Override
						protected void onPreExecute() {
								rl_writecard.setVisibility(View.GONE);
								imm.hideSoftInputFromWindow(rl_writecard
										.getWindowToken(), 0);
								
								dialog = new CommentDialog(CommentFragmentCopy.this, R.layout.comment_showmessage, R.style.Theme_dialog);
								dialog.show();
						}
						
						@Override
						protected Void doInBackground(Object... params) {
							// Posts the comment, then fetches page 0 with 10 items; pageIndex is
							// reset to 0 here and becomes 1 in onPostExecute once a non-empty list
							// arrives.
							send = new DataUtil().postJasonResult(UriUtil.getUriBase(),
									BaseParams.getInstance().getBaseParams(UriUtil.CommentAction,CommentFragmentCopy.this), commentInfo);
							
							CommentaryInfo commentInfo = new CommentaryInfo();
							commentInfo.setUserID(MyApplication.getInstance().getUser_2().userID);
							projectId =Integer.valueOf(baseShareference.getCurrentProjectId());
							commentInfo.setProjectID(projectId);
							pageIndex=0;
							commentInfo.pageIndex = 0;
							commentInfo.pageSize = 10;
							
							listResult =new DataUtil().postJasonResult(UriUtil.getUriBase(),
									BaseParams.getInstance().getBaseParams(UriUtil.CommentList,CommentFragmentCopy.this), commentInfo);
							return null;
						}
						
						@Override
						protected void onPostExecute(Void result) {
							// The waiting dialog is dismissed on every outcome, including the
							// early return for code 1.
							dialog.dismiss();
							if (send != null && send.code == 0) {
								final CommentDialog dialog1 = new CommentDialog(CommentFragmentCopy.this,R.layout.toast_layout , R.style.Theme_dialog);
								dialog1.show();
								
								// On success a confirmation dialog is shown and a separate thread
								// sleeps about one second before dismissing it.
								Runnable r = new Runnable() {
									@Override
									public void run() {
										try {
											Thread.sleep(1000);
											dialog1.dismiss();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								};
								new Thread(r).start();
							} else if (send != null && send.code == 1) {
								// Code 1 returns without refreshing the list.
								return;
							}
							DataUtil dataUtil = new DataUtil();
							if (listResult != null && listResult.data != null) {
								commentaryResult = dataUtil.getData(listResult.data, CommentaryResult.class);
						}
						// If the fetch returned nothing, commentaryResult still holds the previous
						// response, and that list is shown again.
						if (commentaryResult != null && commentaryResult.list.size() > 0) {
								groupArray1 = commentaryResult.list;
								adapter.setListGroup(groupArray1);
								pageIndex++;
						}
							adapter.notifyDataSetChanged();
							expandList();
						}
					}.execute();
				}
				// Input and write bar are cleared right away, without waiting for the background
				// task.
				et_writeCard.setText("");
				rl_writecard.setVisibility(View.GONE);
				
			}
			break;
			case R.id.fl_back:
				goToOther(ProjectInfoActivity.class);
				finish();
				
			break;
			default:
				break;
		}
		// The base class also receives every click after the switch has handled it.
		super.onClick(v);

	}

	/**
	 * Clears the StaticValue comment-from-message flag before closing the activity.
	 */
	private void operatFromComment() {
		StaticValue.setCommentFromMessage(false);
		finish();
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * 适配器 ExpandListView-->BaseExpandableListAdapter
	 */
	class ExpandableAdapter extends BaseExpandableListAdapter {
		private List<Commentary> listGroup;
		private Activity activity;
		private int commentNumber;
		private GroupHolder groupHolder;
		private TextView tv_divline;
		private ChildHolder childHolder;

		public ExpandableAdapter(Activity activity,
				List<CommentaryResult.Commentary> list) {
			this.activity = activity;
			this.listGroup = list;
		}

		/**
		 * Only swaps the list reference; callers must follow with notifyDataSetChanged or
		 * viewFillData for the list to redraw.
		 */
		public void setListGroup(List<Commentary> groupArray1) {
			this.listGroup = groupArray1;

		}

		/**
		 * 第二个构造方法
		 * 
		 * @param a 父容器
		 */
		public ExpandableAdapter(Activity a) {
			this.activity = a;
		}

		/**
		 * 返回每一个父项的某一个子项
		 */
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return listGroup.get(groupPosition).list.get(childPosition);
		}

		/**
		 * 获得子项的id 这里是直接返回子项所在的位置
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, matching hasStableIds returning false.
			return childPosition;
		}

		/**
		 * 获得子项的个数
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			return listGroup.get(groupPosition).list.size();
		}

		/**
		 * 实例化子项View
		 */
		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			// A recycled view is reused only if it is a RelativeLayout, the root type of
			// comment_childitem as the cast in getChildView() shows; otherwise a new row is
			// inflated and given a holder tag.
			if (convertView != null && convertView instanceof RelativeLayout) {
				childHolder = (ChildHolder) convertView.getTag();
			} else {
				childHolder = new ChildHolder();
				convertView = View.inflate(activity, R.layout.comment_childitem,
						null);
				childHolder.tv_left = (TextView) convertView
						.findViewById(R.id.tv_left);
				childHolder.tv_right = (TextView) convertView
						.findViewById(R.id.tv_right);
				childHolder.tv_cardContent = (TextView) convertView
						.findViewById(R.id.tv_cardContent);
				convertView.setTag(childHolder);
			}

			Reply replyComment = listGroup.get(groupPosition).list
					.get(childPosition);
			childHolder.tv_left.setText(replyComment.replyUserName); // 回复人

			int commentNumber = listGroup.get(groupPosition).list.size(); // 回复条数

			// Shows a 1-based reply number: the first reply, childPosition 0, displays "1 ".
			childHolder.tv_right.setText((childPosition + 1) + " ");
			childHolder.tv_cardContent.setText(replyComment.replyContent); // 回复内容

			return convertView;
		}
		
		/**
		 * Inflates a fresh, unbound child row and casts its root to RelativeLayout.
		 */
		public RelativeLayout getChildView() {
			RelativeLayout rl =(RelativeLayout) View.inflate(activity, R.layout.comment_childitem, null);
			
			return rl;
		}

		/**
		 * 得到一个父项的数据
		 */
		@Override
		public Object getGroup(int groupPosition) {
			return listGroup.get(groupPosition);
		}

		/**
		 * 得到父项的大小
		 */
		@Override
		public int getGroupCount() {
			return listGroup.size();
		}

		/**
		 * 获得一个父项的ID
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * 实例化一个父项View
		 */
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Read before binding so it controls both the icon and whether the like listener is
			// attached.
			boolean ispraised = listGroup.get(groupPosition).praised; // 是否已点赞

			if (convertView != null && convertView instanceof RelativeLayout) {
				groupHolder = (GroupHolder) convertView.getTag();
			} else {
				groupHolder = new GroupHolder();
				convertView = View.inflate(activity, R.layout.comment_groupitem,
						null);
				groupHolder.iv_leftImage = (ImageView) convertView
						.findViewById(R.id.iv_leftImage);
				groupHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				groupHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				// 点赞
				groupHolder.iv_rightImage = (ImageView) convertView
						.findViewById(R.id.iv_rightImage);
				groupHolder.iv_editReply = (TextView) convertView
						.findViewById(R.id.iv_editReply);
				groupHolder.fl_editReply = (FrameLayout) convertView
						.findViewById(R.id.fl_editReply);
				groupHolder.tv_commentNumber = (TextView) convertView
						.findViewById(R.id.tv_commentNumber);
				groupHolder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				groupHolder.tv_divline = (TextView) convertView
						.findViewById(R.id.tv_divider_comment);
				groupHolder.fl_priase = (FrameLayout) convertView
						.findViewById(R.id.fl_priase);

				// Image options are built once per newly inflated group row and stored in the
				// activity field: the people drawable for empty, loading and failed avatars,
				// memory and disk caching, and RGB_565 bitmaps.
				options = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.people)
						.showImageOnLoading(R.drawable.people)
						.showImageOnFail(R.drawable.people).cacheInMemory(true)
						.cacheOnDisc(true).considerExifParams(true)
						.bitmapConfig(Bitmap.Config.RGB_565).build();

				convertView.setTag(groupHolder);
			}

			groupHolder.tv_name
					.setText(listGroup.get(groupPosition).commentaryUserName); // 评论人
			groupHolder.tv_time
					.setText(listGroup.get(groupPosition).commentaryTime); // 评论时间
			groupHolder.tv_content
					.setText(listGroup.get(groupPosition).commentaryContent); // 评论内容
			groupHolder.tv_commentNumber.setText(String.valueOf(listGroup
					.get(groupPosition).praiseNumber)); // 点赞数

			String path = listGroup.get(groupPosition).commentaryUserHeadUrl; // 头像的路径
			// 加载头像
			if (path != null) {
				// A null avatar path skips the image loader entirely.
				imageLoader.displayImage(path, groupHolder.iv_leftImage,
						options, null);
			}
			// 评论点赞
			if (ispraised) {
				groupHolder.iv_rightImage
						.setBackgroundResource(R.drawable.good2);
			} else {
				groupHolder.iv_rightImage
						.setBackgroundResource(R.drawable.good1);

			}

			// 没有跟帖时显示分割线，有跟帖时隐藏
			if (listGroup.get(groupPosition).list.size() == 0) {
				groupHolder.tv_divline.setVisibility(View.VISIBLE);
				flag = View.VISIBLE;
			} else {
				flag = View.GONE;
			}
			groupHolder.tv_divline.setVisibility(flag);
			// 如果是最后一条就去掉横线
			if (groupPosition + 1 == listGroup.size()) {
				groupHolder.tv_divline.setVisibility(View.INVISIBLE);
			}

			// The like listener is attached only to rows not yet liked; liked rows have it cleared
			// so a recycled row carries none from a previous comment.
			if (!ispraised) {
				groupHolder.iv_rightImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Builds the like request from this row's commentary id and the current
						// user.
						final CommentaryInfo commentaryInfo = new CommentaryInfo();
						int commentaryId = listGroup.get(groupPosition).commentaryID;
						commentaryInfo.setCommentaryID(commentaryId);
						commentaryInfo
								.setUserID(MyApplication.getInstance().getUser_2().userID);

						new AsyncTask<Object, Void, Void>() {

							private JasonResult praised, praisedList;
							@Override
							protected void onPreExecute() {
								// Marks the comment liked and redraws before the request, so the
								// icon changes at once and the next bind clears this listener.
								if (!listGroup.get(groupPosition).praised) {
									listGroup.get(groupPosition).praised=!listGroup.get(groupPosition).praised;
									adapter.notifyDataSetChanged();
								}
							}
							@Override
							protected Void doInBackground(Object... params) {
								
								praised =new DataUtil().postJasonResult(UriUtil.getUriBase(),
										BaseParams.getInstance().getBaseParams(UriUtil.praiseAction,activity), commentaryInfo);
								return null;
							}
							@Override
							protected void onPostExecute(Void result) {
								// Only code 0 is accepted; the returned data is then parsed as
								// the new like count and throws if it is not numeric.
								if (praised != null && praised.code == 0) {
									listGroup.get(groupPosition).praiseNumber=Integer.valueOf(praised.data);
									adapter.notifyDataSetChanged();
								}
							}

						}.execute();
						
						
					}
				});
			} else {
				groupHolder.iv_rightImage.setOnClickListener(null);
			}
			// The reply text and its surrounding frame both start a reply; only the text also sets
			// the input hint.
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

		/**
		 * ID是否稳定
		 */
		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * 子项是否可选中
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		// 回复
		private void writeReply(final int groupPosition) {
			isWriteComment = 1;
			// Forces the keyboard open while the bar stays hidden; the text watcher shows the bar
			// again on the first keystroke.
			imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
			rl_writecard.setVisibility(View.GONE);
			commentInfoRepl = new CommentaryInfo();
			projectId = Integer.valueOf(baseShareference.getCurrentProjectId());
			commentInfoRepl.setProjectID(projectId);
			commentInfoRepl.setUserID(MyApplication.getInstance().getUser_2().userID);
			int commentary = listGroup.get(groupPosition).commentaryID;
			commentInfoRepl.setCommentaryID(commentary);
			replayPositon = groupPosition;

		}

		/**
		 * 父项ViewHolder
		 */
		private class GroupHolder {
			public ImageView iv_leftImage, iv_rightImage;
			public TextView tv_name, tv_time, tv_commentNumber, tv_content, iv_editReply;
			public TextView tv_divline;
			public FrameLayout fl_editReply, fl_priase;

		}

		/**
		 * 子项的ViewHolder
		 */
		private class ChildHolder {
			public TextView tv_left, tv_right;

			public TextView tv_cardContent;

		}
	}

}
