/*
 * Shows the note timeline for the project whose ID and name are stored in BaseShareference, inside
 * ProjectInfoActivity. When the view is created, it does three things: records the project as
 * focused in the local FocusDao table, posts a focus request to the server, and only when that
 * returns code 0 loads the first page of notes into the list. Pulling up from the end fetches the
 * next page and appends it to the same NoteResultList. Every request shares mUploadBean, which
 * carries project ID, user ID, page size and page index, while pageindex tracks the last page
 * fetched. Adding or editing a note opens another activity; on return, an add reloads from page 0
 * and an edit only redraws the rows.
 */
package com.zalbevik.gcsupplier.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.AddNoteActivity;
import com.zalbevik.gcsupplier.activitys.EditNoteActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.base.BaseFragment;
import com.zalbevik.gcsupplier.beans.FocusStateBean;
import com.zalbevik.gcsupplier.beans.JasonResult;
import com.zalbevik.gcsupplier.beans.NoteBean;
import com.zalbevik.gcsupplier.beans.NoteResultList;
import com.zalbevik.gcsupplier.beans.UploadNoteBean;
import com.zalbevik.gcsupplier.dialog.SlipRelativeLayout;
import com.zalbevik.gcsupplier.interfaces.FullOnPostSuccessListener;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.FullBaseAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.sqlite.dao.FocusDao;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 项目笔记
 *
 */
@SuppressLint("ShowToast")
public class ProjectNoteFragment extends BaseFragment implements SlipRelativeLayout.OnFlingListener {
	private static final String TAG = "ProjectNote";
	
	/**
	 * Created lazily by whichever project helper runs first, after which every helper reads the
	 * current project from this same instance.
	 */
	private BaseShareference bsf;
	/**
	 * Holds the rows being shown. loadMessage replaces it, and load-more extends its list in
	 * place, so the adapter built on it sees appended notes.
	 */
	private NoteResultList mNoteResult;
	/**
	 * One request object reused by every note-list request. Each load rewrites its project, user,
	 * page size and page index before executing it.
	 */
	private UploadNoteBean mUploadBean = new UploadNoteBean();
	private PullToRefreshListView pullToRefreshListView;        // 下拉刷新控件
	private ListView mAddNoteListView;
	private MyAddNoteAdapter adapter;
	private ImageView iv_home,iv_back;					    	// 回退或回主页功能
	private FrameLayout fl_BusinessNote_home,fl_bus_goback;		// 回退或回主页功能
	private LinearLayout iv_business_introduce;                 // 项目介绍
	
	/**
	 * Index of the last page requested. loadMessage resets it to 0 and each load-more
	 * pre-increments it, so after a fresh load the first pull-up asks for page 1 and the next for
	 * page 2.
	 */
	private int pageindex = 0;
	private int pagesize  = 10;

	private Boolean isFirstUserBoolean = false;
	private TextView tv_project_title;
	
	// 关注请求的参数
	private FocusStateBean state; 

			@Override
			public void onAttach(Activity activity) {
				super.onAttach(activity);
			}
			
			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) {
				// mUploadBean must hold the project ID before the add-note button or any request
				// reads it. The first-use check shows a toast only while the stored flag is true,
				// then clears the flag.
				initializeProIDandProName();
				isFirstUseApp();
				
				View view = inflater.inflate(R.layout.businessnote, container,false);		
				
				// 初始化控件
				pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lvInfo);
				mAddNoteListView = pullToRefreshListView.getRefreshableView();
				
				iv_business_introduce = (LinearLayout) view.findViewById(R.id.ll_project_introduce);		
				
				SlipRelativeLayout rl_root_business = (SlipRelativeLayout) view.findViewById(R.id.rl_root_business);
				// A finished fling on the root layout calls onFlingFinished, which returns to the
				// introduction tab.
				rl_root_business.setOnFlingListener(this);
				
				iv_business_introduce.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						((ProjectInfoActivity)getActivity()).setCurrentItem(ProjectInfoActivity.tab_introduce);
					}
				});
				
				// 显示项目的标题
				tv_project_title = (TextView)view.findViewById(R.id.tv_project_title);
				tv_project_title.setText(getProjectName());
				
				// 返回---》项目概述
				iv_back = (ImageView) view.findViewById(R.id.iv_BusinessNote_goback);
				fl_bus_goback = (FrameLayout) view.findViewById(R.id.fl_BusinessNote_goback);
				
				// When back2focus is set, back finishes the activity; otherwise it switches to the
				// introduction tab. The frame around the icon repeats the same logic, so either
				// touch target behaves alike.
				iv_back.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//如果是关注页面
						if (((ProjectInfoActivity)getActivity()).back2focus) {
							getActivity().finish();
						}else {
							((ProjectInfoActivity)getActivity()).setCurrentItem(ProjectInfoActivity.tab_introduce);
						}
						
					}
				});
				
				fl_bus_goback.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//如果是关注页面
						if (((ProjectInfoActivity)getActivity()).back2focus) {
							getActivity().finish();
						}else {
							((ProjectInfoActivity)getActivity()).setCurrentItem(ProjectInfoActivity.tab_introduce);
						}					}
				});
				
				
				// 点击---》返回主页
				iv_home = (ImageView) view.findViewById(R.id.iv_BusinessNote_home);
				fl_BusinessNote_home = (FrameLayout) view.findViewById(R.id.fl_BusinessNote_home);
				
				// The home icon and its surrounding frame both start HomeActivity.
				iv_home.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(getActivity(),HomeActivity.class);
							startActivity(intent);				
					}
				});
				
				fl_BusinessNote_home.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(getActivity(),HomeActivity.class);
							startActivity(intent);					
					}
				});

				// 刷新控件的设定状态为：上滑动加载
				pullToRefreshListView.setMode(Mode.PULL_UP_TO_REFRESH);
				pullToRefreshListView.setVerticalScrollBarEnabled(false);
					
				TextView addnote = (TextView) view.findViewById(R.id.tv_add_note);
				addnote.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转到新增笔记页面
						Intent intent = new Intent();
						intent.putExtra("addprojectID",mUploadBean.getProjectID()); //笔记所属项目
						intent.putExtra("adduserid", MyApplication.getInstance().getUser_2().userID);
						intent.setClass(getActivity(),AddNoteActivity.class);
						// Request code 8821 pairs with result code 8822 in onActivityResult, where
						// a success code reloads the list from page 0.
						startActivityForResult(intent, 8821);
				}
				});
				
				// 发送关注请求，成功后加载项目笔记
				judgeFocusState();

				// A refresh started from the top is closed at once without loading anything, while
				// one started from the end fetches the next page. Because the mode is pull-up
				// only, the end case is the one this list normally produces.
				pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
							@Override
							public void onRefresh(PullToRefreshBase<ListView> refreshView) {
								if (refreshView.isRefreshing()) {
									if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
										pullToRefreshListView.onRefreshComplete();
									} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
										loadMessagePuttToEnd();	
									}
								}
							}
						});
				
				addFocusInDB();

				return view;
			}
			
			private void addFocusInDB() {
				//关注项目，将projectID写入数据库，标注关注
				FocusDao db = new FocusDao(getActivity());
				int userid = MyApplication.getInstance().getUser_2().userID;
				int projectID = Integer.valueOf(getProjectID());
				// A focus state of 0 from the query leads to inserting a row with state 1. Any
				// other value leaves the table untouched, so repeated views do not insert again.
				int focusState = db.query(userid, projectID);
				if (focusState == 0) {
					db.insert(userid, projectID, 1);
				}
				
			}

			/**
			 * Clearing back2focus on stop means back later switches to the introduction tab,
			 * unless the activity sets the flag again.
			 */
			@Override
			public void onStop() {
				((ProjectInfoActivity)getActivity()).back2focus = false;
				super.onStop();
			}

			// 发送关注请求，成功后加载项目笔记
			private void judgeFocusState() {
				// The bean is created once and reused. On every call its user ID and project ID
				// are refreshed from the current session and preferences.
				if (state == null) {
					state = new FocusStateBean();
					state.setUserID(MyApplication.getInstance().getUser_2().userID);
					state.setProjectID(Integer.valueOf(getProjectID()));
				}else {
					state.setUserID(MyApplication.getInstance().getUser_2().userID);
					state.setProjectID(Integer.valueOf(getProjectID()));
				}
					//发送关注请求
					new FullBaseAsyncTask(getActivity(), new FullOnPostSuccessListener() {
						@Override
						public void onFullPostSuccess(int action,JasonResult result) {
							// Notes load only after the server accepts the focus request with code
							// 0. Any other code shows a short toast (duration 0 is
							// Toast.LENGTH_SHORT) and leaves the list empty.
							if (result.code == 0) {	
								//加载项目笔记
								loadMessage();
							} else {
								Toast.makeText(getActivity(),"由于网络原因，关注失败！", 0).show();
							}
						}
					}, UriUtil.Focus)
					.execute(state);
			}
			
			
			
			/**************************   初始化:ProjectID和ProjectName   ************************************************/		
			// 获取项目的名称
			private String getProjectName() {
				String projectName;
				if (bsf == null) {
					bsf = new BaseShareference(getActivity());
					projectName = bsf.getCurrentProjectName();
				} else {
					projectName = bsf.getCurrentProjectName();		
				}
				return projectName;
			}

			// 判断是否是第一次用这个APP
			private void isFirstUseApp() {
				if (bsf == null) {
					bsf = new BaseShareference(getActivity());	
				}
				// The flag is written back as false right after the toast, so later views of this
				// screen stay silent.
				isFirstUserBoolean = bsf.getIsFrist();
				if (isFirstUserBoolean) {
					Toast.makeText(getActivity(), "First", 0).show();
					bsf.setIsFrist(false);
				}	
			}
			
			// 获取当前项目的ID号
			private String getProjectID() {
				String projectID;
				if (bsf == null) {
					bsf = new BaseShareference(getActivity());
					projectID = bsf.getCurrentProjectId();
				} else {
					projectID = bsf.getCurrentProjectId();		
				}
				return projectID;
			}

			//获取当前项目的名称和项目ID
			private void initializeProIDandProName() {
				if (bsf == null) {
					bsf = new BaseShareference(getActivity());
					// Integer.valueOf throws NumberFormatException when the stored project ID is
					// not a decimal integer, and the same holds in getProjectID callers.
					mUploadBean.setProjectID(Integer.valueOf(bsf.getCurrentProjectId()));
					mUploadBean.setProjectName(bsf.getCurrentProjectName());
				}else {	
					mUploadBean.setProjectID(Integer.valueOf(bsf.getCurrentProjectId()));
					mUploadBean.setProjectName(bsf.getCurrentProjectName());
				}				
			}

			/********************************************************************************************/		

			@Override
			public void setUserVisibleHint(boolean isVisibleToUser) {
				super.setUserVisibleHint(isVisibleToUser);
				// Becoming visible only redraws the existing rows; nothing is fetched again.
				if (isVisibleToUser) {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}

			/**
			 * The layout is built in onCreateView, so this hook returns no view.
			 */
			@Override
			protected View initView(LayoutInflater inflater) {
				return null;
			}

			@Override
			public void onResume() {
				//映射到项目笔记页
				MobclickAgent.onEvent(MyApplication.appContext, TAG);

				// Refreshing here keeps mUploadBean on the project currently stored in preferences
				// whenever the fragment resumes.
				initializeProIDandProName();
				
				// The page index is reset where page 0 is loaded, so a resume keeps the pages
				// already shown.
				
				super.onResume();
			}
			

			/********************************************************************************************/		
			private void loadMessagePuttToEnd() {
					initializeProIDandProName();
					
					// The page index is incremented before the request goes out. After loadMessage
					// has left it at 0, the first pull-up requests page 1.
					mUploadBean.setUserID(MyApplication.getInstance().getUser_2().userID);
					// 获取数量
					mUploadBean.setPageSize(pagesize);
					// 获取第几页的数量
					mUploadBean.setPageIndex(++ pageindex);

					new BaseAsyncTask(getActivity(), new OnPostSuccessListener() {
								@Override
								public void onPostSuccess(int action, String result) {
									
					               DataUtil dataUtil = new DataUtil();
									NoteResultList mUpdaeresult = dataUtil.getData(result,NoteResultList.class);

									// Only a non-empty page changes the list; an empty or
									// unparsable response shows a no-more-data toast. Both
									// branches call onRefreshComplete so the pull-up indicator
									// stops.
									if (mUpdaeresult != null &&  mUpdaeresult.getList() != null &&  mUpdaeresult.getList().size() > 0) {
										mAddNoteListView.setDivider(null);
										// If loadMessage has not filled mNoteResult, this page
										// becomes the list; otherwise it is appended.
										if (mNoteResult == null || mNoteResult.getList() == null) {
											mNoteResult = mUpdaeresult;
										} else {
											mNoteResult.getList().addAll(mUpdaeresult.getList());
										}
										// A new adapter is set over the grown list and the
										// selection moves to its last row. For example, 10 loaded
										// notes plus 10 appended ones select position 19.
										adapter = new MyAddNoteAdapter(mNoteResult);
										mAddNoteListView.setAdapter(adapter);
										mAddNoteListView.setSelection(adapter.getCount() - 1);
										pullToRefreshListView.onRefreshComplete();
									} else {
										Toast.makeText(getActivity(), "没有更多数据！", 0).show();
										pullToRefreshListView.onRefreshComplete();
									}								
								}
							}, UriUtil.GetNoteListAction).execute(mUploadBean);	
			}
			
			
					// 笔记列表的适配器
					private class MyAddNoteAdapter extends BaseAdapter {

						/**
						 * Shares the fragment's NoteResultList, so notes appended by load-more
						 * appear after notifyDataSetChanged or a new adapter.
						 */
						private NoteResultList myResult;

						public MyAddNoteAdapter(NoteResultList myResult) {
							this.myResult = myResult;
						}

						/** 数据集合的大小 **/
						@Override
						public int getCount() {
							return myResult.getList().size();
						}

						@Override
						public Object getItem(int position) {
							return null;
						}

						@Override
						public long getItemId(int position) {
							return position;
						}

						@SuppressLint({"NewApi","SimpleDateFormat"})
						@Override
						public View getView(final int position, View convertView, ViewGroup parent) {
							//position-子项的位置   convertView-缓存的view
							ViewHolder holder = null;
							
							// Each row layout is inflated once and then recycled through the
							// ViewHolder tag. Because a recycled row keeps the previous row's
							// star, colours and clickability, initState resets them before
							// rebinding.
							if (null == convertView) {
								// 使用listView的条目布局
								convertView = View.inflate(getActivity(),	R.layout.businessnote_item, null);
								
								holder = new ViewHolder();
								holder.tv_time_hours = (TextView) convertView.findViewById(R.id.tv_time_hours);		 //时间
								holder.tv_note = (TextView) convertView.findViewById(R.id.tv_note);					 //笔记内容
								holder.vertical_line = (ImageView) convertView.findViewById(R.id.Vertical_line); 	 //上下区分线
								holder.hor_line = (ImageView) convertView.findViewById(R.id.hor_line);				 //时间前的横线
								holder.rl_note_item = (RelativeLayout) convertView.findViewById(R.id.note_item); 	 //整个条目项
								holder.iv_time_point = (ImageView) convertView.findViewById(R.id.iv_time_point);	 //时间前的点
								holder.iv_note_star = (ImageView) convertView.findViewById(R.id.iv_note_star);		 //关注了该项目的星星标志
								convertView.setTag(holder);
							} 
							holder = (ViewHolder) convertView.getTag();
							//初始化item的风格
							initState(holder);
							// The tapped note is handed to EditNoteActivity through the static
							// NoteBean.temp, with request code 981 pairing with result 9921.
							// Setting a click listener also makes the row clickable again, which
							// undoes any setClickable(false) left on a recycled special row.
							holder.rl_note_item.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent editIntent = new Intent();
										
										NoteBean.temp = myResult.getList().get(position);
										
										editIntent.setClass(getActivity(),EditNoteActivity.class);
										startActivityForResult(editIntent,981);								
							}
						});	
							//2设置条目项的数据
							if (myResult != null && myResult.getList() != null && myResult.getList().size() > 0) {
								if (myResult.getList().get(position).getContent().toString() != null) {
									holder.tv_note.setText(myResult.getList().get(position).getContent().toString());
								}
							}else {
								holder.tv_note.setText("暂无笔记！");
							}
							//如果是关注项目的条目，特殊处理
							if (myResult.getList().get(position).getContent().toString().trim().equals("我已关注了该项目")) {
								holder.tv_note.setText("我已收藏了该项目");
								holder.iv_note_star.setVisibility(View.VISIBLE);
								holder.rl_note_item.setClickable(false);
							}

							// Row 0 shows date and time, or 今天 plus the time on a green background
							// when its date is today. Each later row compares its trimmed date
							// with the row above: a new date shows the short horizontal line with
							// date and time, while the same date hides the line and shows the time
							// only. For example, rows dated A, A, B show full, time only, full.
							if (position == 0) {
								// The first ten characters of this pattern are year, month and day
								// separated by slashes. That string is compared with the note's
								// trimmed creation date to decide whether the newest row is from
								// today.
								SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/ HH:mm");
								Date curDate = new Date(System.currentTimeMillis());
								String lastCurtime = formatter.format(curDate).substring(0, 10);
								if (myResult.getList().get(position).getCreatDate().toString().trim().equals(lastCurtime)) {// 当天
									//设置当天的时间标志为绿色
									holder.iv_time_point.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.green_point));
									holder.tv_time_hours.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.green_dialog));
									holder.tv_time_hours.setText("今天"+"  "+myResult.getList().get(position).getCreatTime().toString());
								}else {
									holder.tv_time_hours.setText(myResult.getList().get(position).getCreatDate()+" "+myResult.getList().get(position).getCreatTime());
								}

							}
							
							// 日期之间的对比
							if (position > 0 &&  !myResult.getList().get(position).getCreatDate().trim().toString().equals(myResult.getList().get(position - 1).getCreatDate().trim().toString())) {
								// 显示笔记前的小横线
								holder.hor_line.setVisibility(View.VISIBLE);
								holder.tv_time_hours.setText(myResult.getList().get(position).getCreatDate()+" "+myResult.getList().get(position).getCreatTime());
							} else if (position > 0 &&  myResult.getList().get(position).getCreatDate().trim().toString().equals(myResult.getList().get(position - 1).getCreatDate().trim().toString())) {
								// 如果日期相同就隐藏小横线
								holder.hor_line.setVisibility(View.INVISIBLE);
								holder.tv_time_hours.setText(myResult.getList().get(position).getCreatTime());
							}

							// The vertical timeline is stretched with setScaleY. The factor is the
							// row's measured height, or 500 when the row has not been measured
							// yet, and the last row always gets 1000.
							int h = convertView.getMeasuredHeight();
							if (h == 0) {
								h = 500;
							}
							if (position == myResult.getList().size() - 1) {
								h = 1000;
							}
							holder.vertical_line.setScaleY(h); // 竖直的时间线的长度
							
							return convertView;
						}
						
						private void initState(ViewHolder holder) {
							// Restores the default look (no star, gray time bubble and gray dot);
							// getView then applies the green or starred variants only where they
							// apply.
							holder.iv_note_star.setVisibility(View.GONE);
							holder.tv_time_hours.setBackgroundResource(R.drawable.my_gray_dialog);
							holder.iv_time_point.setBackgroundResource(R.drawable.notegraypoint);
						}
						
					}// 适配器结束
					
					// MyAddNoteAdapter的内部容器===ViewHolder
					private class ViewHolder {
						TextView  tv_time_hours;		// 时间
						TextView  tv_note;				// 笔记内容
						ImageView vertical_line;		// 竖直的时间线
						ImageView hor_line;    			// 日期前面的横线
						RelativeLayout rl_note_item; 	// 笔记条目布局
						ImageView iv_time_point; 		// 时间前面的小圆点
						ImageView iv_note_star;  		// 关注项目时候的星标志
					}
			
			//载入笔记列表的消息处理
			private void loadMessage() {
				initializeProIDandProName();

				// Reloads from the first page and resets pageindex so the next pull-up continues
				// at page 1. The parsed response replaces mNoteResult, which drops any pages
				// appended by pull-up.
				mUploadBean.setUserID(MyApplication.getInstance().getUser_2().userID);
				// 获取数量
				mUploadBean.setPageSize(pagesize);
				// 获取第几页的数量
				mUploadBean.setPageIndex(0);
				pageindex = 0;

				new BaseAsyncTask(getActivity(), new OnPostSuccessListener() {
							@Override
							public void onPostSuccess(int action, String result) {
								
					                 DataUtil dataUtil = new DataUtil();
									// 将后台传过来的数据进行解析
								 	 mNoteResult = dataUtil.getData(result,NoteResultList.class);
				
									// Three outcomes are handled. A non-empty list gets a new
									// adapter; an empty list shows a no-data toast; a null result
									// or missing list shows a different toast and leaves the
									// previous adapter on screen.
									if (mNoteResult != null && mNoteResult.getList() != null&& mNoteResult.getList().size() > 0) {
										mAddNoteListView.setDivider(null);
										adapter = new MyAddNoteAdapter(mNoteResult);
										mAddNoteListView.setAdapter(adapter);
										adapter.notifyDataSetChanged();
									} else if (mNoteResult != null && mNoteResult.getList() != null && mNoteResult.getList().size() == 0) {
										Toast.makeText(getActivity(), "暂无数据！", 0).show();
									} else {
										Toast.makeText(getActivity(), "没有数据了！", 0).show();
									}
								}
				}, UriUtil.GetNoteListAction).execute(mUploadBean);
			}

			// 更新适配器
			private void refreshAdapter() {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					// Without an adapter yet, one is built over mNoteResult and attached;
					// otherwise the existing one just redraws.
					adapter = new MyAddNoteAdapter(mNoteResult);
					mAddNoteListView.setAdapter(adapter);
				}
			}

			@Override
			protected void initData(Bundle savedInstanceState) {
				
			}

			@Override
			protected void setListener() {
			
			}
			
			@Override
			public void onDestroy() {
				// Paging returns to 0 and the request bean is refreshed from preferences as the
				// fragment is destroyed.
				pageindex = 0;
				initializeProIDandProName();
				super.onDestroy();
			}
					
			
			
	/*********************************** 笔记回调更新 ******************************************************/
	@SuppressLint("ShowToast") 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// The edit screen answers with result 9921 and a code extra. Code 0 only redraws the
			// rows from the list as it stands and fetches nothing, while any other code shows a
			// failure toast.
			if (requestCode == 981	&& resultCode == 9921) {
				// 更新笔记
				int code = data.getExtras().getInt("code");
				if (code == 0) {
					adapter.notifyDataSetChanged();
				}else {
					Toast.makeText(getActivity(), "更新失败", 0).show();
				}
			}
			// The add screen answers with result 8822. Code 0 reloads from page 0 so the new note
			// appears, which discards pages loaded by pull-up.
			if (requestCode == 8821	&& resultCode == 8822) {
				int code = data.getExtras().getInt("code");
				if (code == 0 ) {
					loadMessage();
				}else {
					Toast.makeText(getActivity(), "更新失败", 0).show();
				}
			}
			
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onFlingFinished() {
		// Applies the tran_in and tran_out animations before switching back to the introduction
		// tab.
		getActivity().overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
		((ProjectInfoActivity)getActivity()).setCurrentItem(ProjectInfoActivity.tab_introduce);
	}
		
}
