/*
 * Lists the signed-in user's followed projects in a pull-up-to-load list and lets the user select
 * rows and unfollow them. onResume runs initDate, which fetches the first page and builds a
 * FocusAdapter. Pulling up appends further pages to focusList, which after a non-empty first load
 * is the same list object as focusInfo.list, so select-all, unselect and delete cover every loaded
 * row. A long press enters selection mode and the cancel button leaves it. Deleting removes
 * checked rows locally and on the server, then updates the rows and the count.
 */
package com.zalbevik.gcsupplier.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.FocusBean;
import com.zalbevik.gcsupplier.beans.FocusInfo;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.NoParBaseAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.sqlite.dao.FocusDao;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.ShareUtil;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.util.Tools;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的 - 我关注的项目 activity
 * 
 */
public class FocusActivity extends BaseActivity {
	private ListView listview;
	private PullToRefreshListView lv_focus;;
	private TextView tv_checkAll;
	private TextView tv_unCheckAll;
	private TextView tv_addNote;
	private TextView tv_cancleFocus;
	private ImageView iv_back;
	private TextView tv_selectProject;
	private RelativeLayout rl_shareAnddelete;
	private ImageView tv_delete;
	private FrameLayout fl_back;
	private LinearLayout ll_muFocus;
	private RelativeLayout tv_noFocus;
	private TextView tv_focusNum;
	private SelectPopupWindow menuWindow;
	private ShareUtil shareUtil;
	private FocusDao db;
	private FocusBean focus;
	private FocusInfo focusInfo;
	private FocusAdapter adapter;
	private List<FocusInfo.Enjoy> focusList;
	private int pageSize = 10;
	private int pageIndex = 0;
	private boolean flag;
	/**
	 * False while in selection mode; the pull-up listener loads more only when it is true.
	 */
	private boolean isRefresh = true;
	private BaseShareference bs;
	/**
	 * True while in selection mode; getView then detaches the add-note click handler from each
	 * row.
	 */
	private boolean isShowView = false;
	/**
	 * Read once when the activity object is constructed, so it holds the ID of the user logged in
	 * at that moment.
	 */
	private int userID = MyApplication.getInstance().getUser_2().userID;
	private View v_top_line;

	@Override
	public void init() {
		shareUtil = new ShareUtil(this);
		shareUtil.init();
		setContentView(R.layout.focusfragment);
		lv_focus = (PullToRefreshListView) findViewById(R.id.lv_focus);
		tv_checkAll = (TextView) findViewById(R.id.tv_checkAll);
		tv_unCheckAll = (TextView) findViewById(R.id.tv_unCheckAll);
		tv_cancleFocus = (TextView) findViewById(R.id.tv_cancleFocus);
		tv_delete = (ImageView) findViewById(R.id.tv_delete);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		fl_back = (FrameLayout) findViewById(R.id.fl_back);
		ll_muFocus = (LinearLayout) findViewById(R.id.ll_muFocus);
		tv_selectProject = (TextView) findViewById(R.id.tv_selectProject);
		tv_focusNum = (TextView) findViewById(R.id.tv_focusNum);
		rl_shareAnddelete = (RelativeLayout) findViewById(R.id.rl_shareAnddelete);
		tv_noFocus = (RelativeLayout) findViewById(R.id.tv_noFocus);
		v_top_line = findViewById(R.id.v_top_line);
		tv_noFocus = (RelativeLayout) findViewById(R.id.tv_noFocus);
		listview = lv_focus.getRefreshableView();
		// Only a pull from the bottom loads rows; the first page comes from initDate on resume.
		lv_focus.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		listview.setCacheColorHint(0xffffffff);

		// Enters selection mode: it shows row checkboxes through focusInfo's visible flag and
		// swaps the title bar for the select and cancel controls. It also disables pull-up loading
		// and clears every earlier check. This relies on focusInfo and the adapter already
		// existing from a completed load.
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				isRefresh = false;
				isShowView = true;
				focusInfo.setVisible(true);
				adapter.notifyDataSetChanged();
				iv_back.setVisibility(View.GONE);
				tv_cancleFocus.setVisibility(View.VISIBLE);
				rl_shareAnddelete.setVisibility(View.VISIBLE);
				tv_checkAll.setVisibility(View.VISIBLE);
				ll_muFocus.setVisibility(View.GONE);
				tv_selectProject.setVisibility(View.VISIBLE);
				focusInfo.setVisible(true);
				lv_focus.setMode(PullToRefreshBase.Mode.DISABLED);

				unselectAll();
				return false;
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// ListView positions here run one ahead of focusList because of the
				// pull-to-refresh list's leading header row, so each lookup subtracts one before
				// saving the tapped project as current.
				String projecrName = focusList.get(position - 1).projectName;
				String projectID = Integer.toString(focusList.get(position - 1).projectID);
				if (projecrName != null && projectID != null) {
					setNextPageValue(projecrName, projectID);
				}
				Bundle bundle = new Bundle();

				int projectId = focusList.get(position - 1).projectID;
				if (bundle != null && projectId >= 0) {
					// Clears the shared coordinates in StaticValue and collects the project's
					// location and ID in a local bundle; both coordinates are added only when
					// latitude is non-null.
					StaticValue.nearProjectIntroduceListLantitudeDouble = 0.0;
					StaticValue.nearProjectIntroduceListLongtitudeDouble = 0.0;
					Double lantitude = focusList.get(position - 1).latitude;
					Double longtitude = focusList.get(position - 1).longitude;
					if (lantitude != null) {
						bundle.putDouble("lantitude", lantitude);
						bundle.putDouble("longtitude", longtitude);
					}
					bundle.putInt("projectId", projectId);
				}
			}
		});
	}

	private void setNextPageValue(String projectName, String projectID) {
		// The BaseShareference is created on first use and reused for later saves; the row tap and
		// the add-note link both call this.
		if (bs == null) {
			bs = new BaseShareference(this);
		}
		bs.setCurrentProjectId(projectID);
		bs.setCurrentProjectName(projectName);
	}

	@Override
	public void setListener() {
		this.tv_checkAll.setOnClickListener(this);
		this.rl_shareAnddelete.setOnClickListener(this);
		this.tv_unCheckAll.setOnClickListener(this);
		this.tv_cancleFocus.setOnClickListener(this);
		this.iv_back.setOnClickListener(this);
		this.fl_back.setOnClickListener(this);

		listview.setLongClickable(true);
		// Passes every touch on the list to the inherited detector and returns false, so the
		// ListView still receives the event for scrolling, taps and long presses.
		listview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return false;
			}
		});

		lv_focus.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Loads only outside selection mode and only for a pull from the bottom. The next
				// page index is derived from the rows already held with a fixed page size of ten.
				// With 0 rows it is -1/10+1 = 1, since Java integer division truncates toward
				// zero. With 10 rows it is 9/10+1 = 1, and with 20 rows it is 19/10+1 = 2.
				if (isRefresh && refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					focus = new FocusBean();
					focus.setUserID(userID);
					focus.pageIndex = (((focusList.size() - 1) / 10)) + 1;
					focus.pageSize = pageSize;
					new NoParBaseAsyncTask(FocusActivity.this,
							new OnPostSuccessListener() {
								@Override
								public void onPostSuccess(int action,
										String result) {
									// An empty response still rebinds the adapter and ends the
									// loading indicator so the list does not stay in its loading
									// state.
									if (TextUtils.isEmpty(result)) {
										viewFillData();
										lv_focus.onRefreshComplete();
									} else {

										DataUtil dataUtil = new DataUtil();
										FocusInfo focusInfo = new FocusInfo();
										focusInfo = dataUtil.getData(result,
												FocusInfo.class);
										// A non-empty page is appended to focusList; an empty page
										// means there is nothing further and a "no more data"
										// toast is shown.
										if (focusInfo.list.size() > 0) {
											focusList.addAll(focusInfo.list);
										}else{
											Toast.makeText(FocusActivity.this, "没有数据了！", Toast.LENGTH_SHORT).show();
										}
										viewFillData();
										lv_focus.onRefreshComplete();
									}
								}
							}, UriUtil.FocusAction).execute(focus);
				}

			}
		});
	}

	/**
	 * 填充数据集
	 */
	private void viewFillData() {
		// Reuses the existing adapter by pointing it at the current focusList; a new adapter is
		// created only when none exists yet.
		if (adapter != null) {
			adapter.setFocusList(focusList);
			adapter.notifyDataSetChanged();
		} else {
			adapter = new FocusAdapter(focusList);
			listview.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Handles the title-bar views registered in setListener and the popup buttons registered
		// in showMenuDialog.
		case R.id.tv_cancel:
			if (menuWindow != null) {
				menuWindow.dismiss();
			}
			break;
		case R.id.tv_delete_focus:
			if (menuWindow != null) {
				menuWindow.dismiss();
			}
			deleteFocus();
			// Shows the count as it stands before the delete request returns; the request's
			// callback sets it again after subtracting the deleted rows.
			tv_focusNum.setText(focusInfo.totalCount + "");
			break;
		case R.id.fl_back:
			finish();
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_cancleFocus:
			// Leaves selection mode, restoring the normal title bar and re-enabling pull-up
			// loading.
			focusInfo.setVisible(false);
			tv_cancleFocus.setVisibility(View.GONE);
			rl_shareAnddelete.setVisibility(View.GONE);
			iv_back.setVisibility(View.VISIBLE);
			ll_muFocus.setVisibility(View.VISIBLE);
			tv_selectProject.setVisibility(View.GONE);
			tv_unCheckAll.setVisibility(View.GONE);
			tv_checkAll.setVisibility(View.GONE);
			isRefresh = true;
			lv_focus.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
			v_top_line.setVisibility(View.GONE);
			isShowView = false;
			break;
		// checkAll and unselectAll redraw the rows; the two toggle labels are swapped so only one
		// shows at a time.
		case R.id.tv_checkAll:
			checkAll();
			tv_checkAll.setVisibility(View.GONE);
			tv_unCheckAll.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_unCheckAll:
			unselectAll();
			tv_unCheckAll.setVisibility(View.GONE);
			tv_checkAll.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_shareAnddelete: {
			// Opens the delete confirmation only when at least one item is checked; the loop stops
			// at the first checked item.
			boolean flag = false;
			for (FocusInfo.Enjoy fors : focusInfo.list) {
				if (fors.isChecked()) {
					flag = true;
					break;
				} else {
					flag = false;
				}
			}
			if (flag) {
				showMenuDialog();
			}
			break;
		}
		}
		// Every click is passed on to BaseActivity after the cases above.
		super.onClick(v);
	}

	/**
	 * 当前列表无关注项目时，恢复标题栏
	 */
	private void noFocusHintTitle() {
		// Returns the title bar to its normal state once no followed projects remain; with rows
		// left it changes nothing.
		if (focusInfo.list.size() == 0) {
			v_top_line.setVisibility(View.GONE);
			tv_cancleFocus.setVisibility(View.GONE);
			rl_shareAnddelete.setVisibility(View.GONE);
			iv_back.setVisibility(View.VISIBLE);
			ll_muFocus.setVisibility(View.VISIBLE);
			tv_selectProject.setVisibility(View.GONE);
			tv_unCheckAll.setVisibility(View.GONE);
			tv_checkAll.setVisibility(View.GONE);
		}
	}

	/**
	 * 取消全选
	 */
	private void uncheckAllSelected() {
		// Flips the header toggle back to "check all"; the adapter reaches it through its handler
		// when a row is left unchecked.
		tv_unCheckAll.setVisibility(View.GONE);
		tv_checkAll.setVisibility(View.VISIBLE);
	}

	/**
	 * 选中与未选中状态
	 * 
	 * @return
	 */
	private boolean isSelectItem() {
		for (FocusInfo.Enjoy fors : focusInfo.list) {
			if (fors.isChecked()) {
				flag = true;
			} else {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Binds each followed project to a row showing its name, its note text or a placeholder, the
	 * update time, a checkbox and an add-note link. The checkbox is shown only while focusInfo is
	 * visible. It keeps its own reference to the row list, which setFocusList replaces.
	 */
	class FocusAdapter extends BaseAdapter {
		private List<FocusInfo.Enjoy> focusList;
		private FocusHolder focusHolder;

		/**
		 * The handler is built with the adapter on the main thread, so message 10 runs
		 * uncheckAllSelected there after the current checkbox event finishes.
		 */
		Handler mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 10:
					uncheckAllSelected();
					break;
				default:
					break;
				}
			};
		};

		public FocusAdapter(List<FocusInfo.Enjoy> focusList) {
			this.focusList = focusList;
		}

		public void setFocusList(List<FocusInfo.Enjoy> listFocus) {
			this.focusList = listFocus;
		}

		@Override
		public int getCount() {
			return focusList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row is reused only when it is a LinearLayout, and its holder is taken
			// from the tag; otherwise a new row is inflated and its holder stored as the tag.
			if (convertView != null && convertView instanceof LinearLayout) {
				focusHolder = (FocusHolder) convertView.getTag();
			} else {
				focusHolder = new FocusHolder();
				convertView = View.inflate(FocusActivity.this,
						R.layout.focus_item, null);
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
			}
			focusHolder.tv_projectName.setText(focusList.get(position).projectName);
			// Rows with no note show a placeholder message instead of an empty line.
			if(Tools.isEmpty(focusList.get(position).content)){
				focusHolder.tv_focusContent.setText("该项目暂无业务笔记");
			}else{
				focusHolder.tv_focusContent.setText(focusList.get(position).content);
			}
			focusHolder.tv_focusTime.setText(focusList.get(position).updatedTime);
			if (focusInfo.isVisible()) {
				focusHolder.cb.setVisibility(View.VISIBLE);
			} else {
				focusHolder.cb.setVisibility(View.GONE);
			}

			// Outside selection mode the add-note link saves the project as current and opens
			// ProjectInfoActivity with changeTab 4 and forback "focus". In selection mode the
			// link's handler is cleared.
			if (!isShowView) {
				focusHolder.tv_addNote.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String projectName = focusList.get(position).projectName;
						String projectId = Integer.toString(focusList.get(position).projectID);
						if (projectName != null && projectId != null) {
							setNextPageValue(projectName, projectId);
						}
						Bundle bundle = new Bundle();
						bundle.putInt("changeTab", 4);
						bundle.putString("forback", "focus");
						goToOther(ProjectInfoActivity.class, bundle);
					}
				});
			} else {
				focusHolder.tv_addNote.setOnClickListener(null);
			}
			// The old listener is detached before setChecked, so rebinding a recycled row does not
			// fire it with the stored state.
			focusHolder.cb.setOnCheckedChangeListener(null);
			focusHolder.cb.setChecked(focusList.get(position).isChecked());
			// Each user toggle is stored on the item itself, so the state survives row recycling.
			// When any item is left unchecked, message 10 flips the header toggle back to "check
			// all".
			focusHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					focusList.get(position).setChecked(isChecked);
					if (!judgeSelectAll()) { // 返回true则全部选中了
						Message msg = new Message();
						msg.what = 10;
						mHandler.sendMessage(msg);
					}
				}
			});
			return convertView;
		}

		class FocusHolder {
			public View line1;
			public CheckBox cb;
			public TextView tv_projectName;
			public TextView tv_focusContent;
			public TextView tv_focusTime;
			public TextView tv_addNote;
			public ImageView iv_new;
		}
	}

	/**
	 * 全选
	 * 
	 */
	public void checkAll() {
		// Marks every item in focusInfo.list and redraws; after a non-empty load this is the list
		// the adapter shows.
		for (int i = 0; i < focusInfo.list.size(); i++) {
			focusInfo.list.get(i).setChecked(true);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 判断是否全选
	 * 
	 */
	public boolean judgeSelectAll() {
		// Returns true for an empty list; any unchecked item makes it false.
		boolean b = true;
		for (int i = 0; i < focusInfo.list.size(); i++) {
			if (!focusInfo.list.get(i).isChecked()) {
				b = false;
			}
		}
		return b;
	}

	/**
	 * 取消全选
	 * 
	 */
	public void unselectAll() {
		for (int i = 0; i < focusInfo.list.size(); i++) {
			focusInfo.list.get(i).setChecked(false);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		// Reloads the first page each time the activity comes back to the foreground.
		initDate();
		super.onResume();
	}

	/**
	 * 初始化项目关注数据 return void
	 */
	private void initDate() {
		// A user whose cooperative flag is false sees a zero count and the empty hint, and no
		// request is made. The reload is skipped while the cancel button is visible, which keeps
		// the user's checks in selection mode.
		if (MyApplication.getInstance().getUser_2().cooperative){
			if (tv_cancleFocus.getVisibility() != View.VISIBLE) {
				pageIndex = 0;
				// Replacing focusList discards previously loaded pages before the first page is
				// fetched again.
				focusList = new ArrayList<FocusInfo.Enjoy>();
				focus = new FocusBean();
				focus.setUserID(userID);
				focus.pageIndex = 0;
				focus.pageSize = 10;
				new BaseAsyncTask(FocusActivity.this,
						new OnPostSuccessListener() {
							@Override
							public void onPostSuccess(int action, String result) {
								if (!TextUtils.isEmpty(result)) {
									DataUtil dataUtil = new DataUtil();
									FocusInfo info = dataUtil.getData(result, FocusInfo.class);
									if (info == null) {
										return;
									}
									focusInfo = info;
									// A non-empty list from the response becomes focusList itself,
									// so both names refer to one object. An empty response keeps
									// the fresh empty list and restores the title bar. A new
									// adapter is built on every successful load.
									if (focusInfo != null && focusInfo.list.size() > 0) {
										focusList = focusInfo.list;
									} else {
										noFocusHintTitle();
									}
									if (focusInfo.list.size() == 0) {
										tv_noFocus.setVisibility(View.VISIBLE);
									}
									tv_focusNum.setText(focusInfo.totalCount+ "");
									adapter = new FocusAdapter(focusList);
									listview.setAdapter(adapter);
								}
							}
						}, UriUtil.FocusAction).execute(focus);
			}
		}else{
			tv_focusNum.setText("0");
			tv_noFocus.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		pageIndex = 0;
		super.onDestroy();

	}

	public void deleteFocus() {
		// Checked rows are removed from the local FocusDao at once, before the server replies.
		// Their enjoy IDs are joined with commas into one request field, so IDs 3 and 7 give
		// "3,7".
		db = new FocusDao(this);
		final FocusBean focus = new FocusBean();
		final List<FocusInfo.Enjoy> delete = new ArrayList<FocusInfo.Enjoy>();
		for (FocusInfo.Enjoy enjoy : focusList) {
			if (enjoy.isChecked()) {
				delete.add(enjoy);
				db.delete(MyApplication.getInstance().getUser_2().userID, enjoy.projectID);
				if (Tools.isEmpty(focus.enjoyID)) {
					focus.enjoyID = Integer.toString(enjoy.enjoyID);
				} else {
					focus.enjoyID += "," + Integer.toString(enjoy.enjoyID);
				}
			}
		}
		// On reply the deleted items are removed from focusInfo.list and totalCount drops by their
		// number, so 12 with 3 deleted becomes 9. When nothing remains, the selection controls are
		// hidden.
		new BaseAsyncTask(FocusActivity.this, new OnPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, String result) {
				if (focusInfo != null && focusInfo.list.size() > 0) {
					focusList = focusInfo.list;
				} else {
					noFocusHintTitle();
				}
				for (FocusInfo.Enjoy enjoy : delete) {
					focusInfo.list.remove(enjoy);
				}
				if (focusInfo.list.size() == 0) {
					rl_shareAnddelete.setVisibility(View.GONE);
					tv_unCheckAll.setVisibility(View.GONE);
					tv_checkAll.setVisibility(View.GONE);
					tv_cancleFocus.setVisibility(View.GONE);
					iv_back.setVisibility(View.VISIBLE);
					tv_selectProject.setVisibility(View.GONE);
					ll_muFocus.setVisibility(View.VISIBLE);
				}
				focusInfo.totalCount -= delete.size();
				tv_focusNum.setText(focusInfo.totalCount + "");
				adapter.notifyDataSetChanged();
			}
		}, UriUtil.deleteFocusAction).execute(focus);
		// Runs as soon as the delete request starts, without waiting for its reply; initDate
		// reloads only when the cancel button is hidden.
		initDate();
	}

	private void showMenuDialog() {
		// The popup's buttons route back to onClick. Every touch on the popup view is consumed. A
		// release above the top edge of ll_content dismisses it: with that top at 400, a release
		// at y 250 closes the popup.
		final View view = View.inflate(this, R.layout.dialog_delete_focus, null);
		view.findViewById(R.id.tv_delete_focus).setOnClickListener(this);
		view.findViewById(R.id.tv_cancel).setOnClickListener(this);
		menuWindow = new SelectPopupWindow(this, view);
		menuWindow.showAtLocation((View) findViewById(R.id.lv_focus), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = view.findViewById(R.id.ll_content).getTop();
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

}
