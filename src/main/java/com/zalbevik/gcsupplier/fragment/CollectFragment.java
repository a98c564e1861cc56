/*
 * Lists the signed-in user's collected projects in a pull-to-refresh list that loads more pages
 * when pulled from the bottom, and opens a project's details on tap. onResume calls initDate,
 * which fetches page 1 through BaseCommonAsyncTask with action code 335 and replaces list,
 * pageUtil and the adapter. A pull from the end requests currentPage + 1 with the same favoriteID
 * and appends to list, then viewFillData2 refreshes the adapter. The fragment's list and the
 * adapter's list hold the same data, and pageUtil, taken from the responses, decides the next page
 * number. Tapping a row needs a logged-in user; otherwise the login screen opens.
 */
package com.zalbevik.gcsupplier.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.LookProjectListActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.beans.CollectCopy;
import com.zalbevik.gcsupplier.beans.CollectSendBean;
import com.zalbevik.gcsupplier.beans.CollectionListBean;
import com.zalbevik.gcsupplier.beans.FocusBean;
import com.zalbevik.gcsupplier.beans.FocusInfo;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.PageUtil;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.util.Tools;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectFragment extends Fragment implements View.OnClickListener {
	private PullToRefreshListView lv_focus;
	private FocusBean focus;
	private List<FocusInfo.Enjoy> focusList;
	private CollectListAdapter listAdapter;
	private ListView listview;
	/**
	 * pageSize is sent with each load-more request; initDate sends page 1 with a literal size of
	 * 10.
	 */
	private int pageSize = 10, pageIndex = 1;
	private boolean isRefresh = true;
	private FocusInfo focusInfo;
	private boolean isShowView = false;
	private BaseShareference bs;
	private int userID=MyApplication.getInstance().getUser_2().userID;
	private Integer typeId=null;
	private PageUtil pageUtil;
	private CollectionListBean collectionListBean;
	private CollectSendBean collectSendBean;
	/**
	 * Rows shown by the adapter; initDate replaces the reference and load-more appends to it, so
	 * the adapter must be handed the current reference after a replacement.
	 */
	private List<CollectCopy> list=new ArrayList<CollectCopy>();
	private RelativeLayout tv_noFocus;
	private TextView tv_collet_find;
	/**
	 * Set by initDate and resent with each load-more request so that later pages match the first.
	 */
	private String favoriteID=null;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(savedInstanceState);
		setListener();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = initView(inflater);
		return view;
	}

	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.focusfragment_copy, null);
		lv_focus = (PullToRefreshListView) view.findViewById(R.id.lv_focus);
		tv_noFocus = (RelativeLayout) view.findViewById(R.id.tv_menu_noFocus);
		tv_collet_find = (TextView)view.findViewById(R.id.tv_collet_find);
		listview = lv_focus.getRefreshableView();
		// Only pulling from the bottom is enabled, so every refresh is a load-more; page 1 is
		// reloaded in onResume instead.
		lv_focus.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listview.setCacheColorHint(0xffffffff);
		// Without a login the empty-state view is shown at once; the callback of onResume's
		// request may change it later.
		if(!MyApplication.getInstance().isLogin){
			tv_noFocus.setVisibility(View.VISIBLE);
		}
		tv_collet_find.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),LookProjectListActivity.class);
				startActivity(i);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (MyApplication.getInstance().isLogin) {
				                // Positions are shifted by one against list, so row position 1
				                // reads list index 0.
				                String projectname = list.get(position-1).projectName;
				                String projectidstr = Long.toString(list.get(position-1).projectId);
				                if (projectname!=null&&projectidstr!=null) {
									// 保存关注要传递的projectid和projectname数据
									setNextPageValue(projectname, projectidstr);
								}

				                Bundle bundle = new Bundle();
				                // The long projectId is turned into a string and parsed as an int;
				                // an id beyond int range makes parseInt throw
				                // NumberFormatException.
				                int projectid = Integer.parseInt(new StringBuilder(String.valueOf(list.get(position-1).projectId)).toString());

				                if(bundle!=null&&projectid>=0){
			                        // A positive favoriteId marks the project as collected for the
			                        // details screen.
			                        if (list.get(position-1).favoriteId>0) {
			                        	bundle.putBoolean("iscollectEnjoy", true);
									}else {
										bundle.putBoolean("iscollectEnjoy", false);
									}
									// The shared static coordinates are reset to 0.0 before the
									// details screen opens; coordinates go into the bundle only
									// when latitude is present.
									StaticValue.nearProjectIntroduceListLantitudeDouble =0.0;
									StaticValue.nearProjectIntroduceListLongtitudeDouble =0.0;
									Double lantitude = list.get(position-1).latitude;
									Double longtitude = list.get(position-1).longitude;
									if (lantitude!=null) {
										bundle.putDouble("lantitude", lantitude);
										bundle.putDouble("longtitude", longtitude);
									}

				                    bundle.putString("projectNumber", list.get(position-1).projectNumber);
				                    bundle.putString("projectName", list.get(position-1).projectName);
				                    bundle.putInt("pid", projectid);

				                    MyApplication.getInstance().isRefreshState=true;

				                    Intent intent = new Intent(getActivity(),ProjectInfoActivity.class);

				                    intent.putExtras(bundle);
				                    startActivity(intent);
								}
				            }else {
				                Intent intent = new Intent(getActivity(), UserLoginRegistActivity.class);

				                getActivity().startActivity(intent);

				            }
			}
		});

		return view;
	}

	protected void initData(Bundle savedInstanceState) {

	}

	protected void setListener() {
		listview.setLongClickable(true);
		// The listener returns false, so touches still reach the list's own click and long-click
		// handling.
		listview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		lv_focus.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					collectSendBean=new CollectSendBean();
					collectSendBean.accessToken=MyApplication.getInstance().access_token;
					collectSendBean.favoriteId=favoriteID;
					// Requests currentPage + 1. pageUtil is only set by a successful first load,
					// so before that the pull is simply ended.
					if (pageUtil == null) {
						lv_focus.onRefreshComplete();
						return;
					}
					// Example: currentPage "2" requests page 3; currentPage is a string, so a
					// non-numeric value makes parseInt throw.
					collectSendBean.pageIndex=Integer.parseInt(pageUtil.currentPage)+1;
					collectSendBean.pageSize=pageSize;
					new BaseCommonAsyncTask(getActivity(),
							new OnCommonPostSuccessListener() {
								@Override
								public void onPostSuccess(int action, JsonResult result) {
									// Action 0 only ends the pull indicator, leaving list and
									// pageUtil as they were.
									if (action==0) {
										lv_focus.onRefreshComplete();
									}else{
										collectionListBean=  (CollectionListBean) result.data;
										if (collectionListBean != null) {
											pageUtil=collectionListBean.pageUtil;
										}
										// Data is appended unless pageCount equals currentPage -
										// 1. Example: pageCount 3 with currentPage "4" gives 3 ==
										// 3 and shows the no-more-data toast, while currentPage
										// "2" appends appData; a null body also shows the toast.
										if (collectionListBean == null || pageUtil.pageCount != Integer.parseInt(pageUtil.currentPage)-1) {
											if (collectionListBean != null) {
												if (collectionListBean.appData.size() > 0) {
													list.addAll(collectionListBean.appData);
												}
											} else {
												Toast.makeText(getActivity(), "没有数据了！", Toast.LENGTH_SHORT).show();
											}
										} else {
											// Duration 1 is the value of Toast.LENGTH_LONG.
											Toast.makeText(getActivity(), "没有数据了！", 1).show();
										}
										// The adapter is refreshed and the indicator ended for
										// every non-zero action, even when nothing was appended.
										viewFillData2();
										lv_focus.onRefreshComplete();
									}
								}
							}, 335,
							CollectionListBean.class).execute(collectSendBean);
				}
			}
		});
	}

	/**
	 * Stores the tapped project's id and name in BaseShareference, creating it from the hosting
	 * activity on first use.
	 */
	private void setNextPageValue(String projectName,String projectID){
		if(bs==null){
			bs=new BaseShareference(getActivity());
		}
		bs.setCurrentProjectId(projectID);
    	bs.setCurrentProjectName(projectName);
	}
	private void viewFillData2() {
			// An existing adapter gets the current list reference before notifyDataSetChanged,
			// because initDate may have replaced list; with no adapter yet, a new one is attached.
			if(listAdapter!=null){
				listAdapter.setList(list);
				listAdapter.notifyDataSetChanged();
			}else{
				listAdapter = new CollectListAdapter(list);
				listview.setAdapter(listAdapter);
			}

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onResume() {
		// Every resume reloads page 1 with favoriteId "0", so returning from the details screen
		// shows fresh data and drops any appended pages.
		initDate("0");
		super.onResume();
	}
	public void initDate(String favoriteId){
		favoriteID=favoriteId;
		collectSendBean=new CollectSendBean();
		collectSendBean.accessToken=MyApplication.getInstance().access_token;
		collectSendBean.favoriteId=favoriteId;
		collectSendBean.pageIndex=1;
		collectSendBean.pageSize=10;
		new BaseCommonAsyncTask(getActivity(),
				new OnCommonPostSuccessListener() {
					@Override
					public void onPostSuccess(int action, JsonResult result) {
						// Only a non-zero action is handled; with action 0 the list and adapter
						// stay unchanged.
						if (action!=0) {
							collectionListBean=  (CollectionListBean) result.data;
							if(collectionListBean!=null){
								// success is compared as the string "true"; on any other value
								// list keeps its old contents, but the adapter below is still
								// rebuilt from it.
								if ("true".equals(result.success)) {
									if(collectionListBean!=null&&collectionListBean.appData!=null){
										if (collectionListBean.appData.size()>0) {
											list=collectionListBean.appData;
											// pageUtil is updated only when the first page has
											// rows; with an empty page it keeps its earlier value,
											// or stays null on a first load, which makes load-more
											// end at once.
											pageUtil=collectionListBean.pageUtil;
											tv_noFocus.setVisibility(View.GONE);
										}else {
											// An empty appData still replaces list, so the adapter
											// shows no rows while the empty-state view appears.
											list=collectionListBean.appData;
											tv_noFocus.setVisibility(View.VISIBLE);
										}
									}else{
										tv_noFocus.setVisibility(View.VISIBLE);
									}
								}
								// A new adapter is attached on every handled response, replacing
								// the old one; viewFillData2 later updates this one.
								listAdapter=new CollectListAdapter(list);
								listview.setAdapter(listAdapter);
							}
						}
					}
				}, 335,
				CollectionListBean.class).execute(collectSendBean);
	}

	@Override
	public void onDestroy() {
		pageIndex = 1;
		super.onDestroy();
	}

	public String getDate(Date timeP) {
		// Formats as year-month-day; if formatting throws, the trace is printed and null is
		// returned.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String time = null;
		try {

			time = simpleDateFormat.format(timeP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * Adapter over CollectCopy rows; it reads whatever list reference it currently holds, so
	 * setList must be called when the fragment replaces its list.
	 */
	class CollectListAdapter extends BaseAdapter {

		private List<CollectCopy> list;
		/**
		 * Reassigned on each getView call; it only carries the holder of the row being bound.
		 */
		private FocusHolder focusHolder;

		public CollectListAdapter(List<CollectCopy> l) {
			list =l;
		}

		public List<CollectCopy> getList() {
			return list;
		}

		public void setList(List<CollectCopy> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the fragment's click handler works from the position
			// instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// A recycled view is reused only if it is a LinearLayout, and its tag is then read as
			// the holder; otherwise a new row is inflated and its holder is stored in the tag.
			if (convertView == null
					|| !(convertView instanceof LinearLayout)) {
				focusHolder = new FocusHolder();
				convertView = View.inflate(getActivity(),
						R.layout.focus_item_copy, null);
				focusHolder.cb = (CheckBox) convertView
						.findViewById(R.id.cb_force);
				focusHolder.tv_projectName = (TextView) convertView
						.findViewById(R.id.tv_projectName);
				focusHolder.tv_focusContent = (TextView) convertView
						.findViewById(R.id.tv_focusContent);
				focusHolder.tv_focusTime = (TextView) convertView
						.findViewById(R.id.tv_focusTime);
				focusHolder.tv_addNote = (TextView) convertView
						.findViewById(R.id.tv_addNote_focus);
				convertView.setTag(focusHolder);
			} else {
				focusHolder = (FocusHolder) convertView.getTag();

			}
			focusHolder.tv_projectName.setText(list.get(position).projectName);

				// The loop walks the notes from last to first, and each note overwrites the text.
				// The one left showing is the first note, notes[0]. With no notes the text is set
				// to the no-notes message.
				focusHolder.tv_focusContent.setText("该项目暂无业务笔记");
				for(int i=list.get(position).notes.size()-1;i>=0;i--){
					if (Tools.isEmpty(list.get(position).notes.get(i).content)) {
						focusHolder.tv_focusContent.setText("该项目暂无业务笔记");
					}else{
						focusHolder.tv_focusContent
								.setText(list.get(position).notes.get(i).content);
					}

				}
				// createdAt is taken as milliseconds since the epoch and shown as yyyy-MM-dd
				// through getDate.
				Date date=new Date(list.get(position).createdAt);
				focusHolder.tv_focusTime.setText(CollectFragment.this.getDate(date));
			// The note view's click listener is cleared only when isShowView is true, and it
			// starts false.
			if (isShowView) {
				focusHolder.tv_addNote.setOnClickListener(null);
			}
			return convertView;
		}

		/**
		 * Holds the row's child views, found once at inflation, so rebinding a recycled row skips
		 * findViewById.
		 */
		class FocusHolder {
			public CheckBox cb;
			public TextView tv_projectName;
			public TextView tv_focusContent;
			public ImageView iv_new;
			public TextView tv_focusTime;
			public TextView tv_addNote;
			public View line1;
		}
	}
}
