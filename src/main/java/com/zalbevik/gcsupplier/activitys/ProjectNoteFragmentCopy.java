/*
 * Shows the current project's notes as a date-grouped timeline list, with back, home, project-info
 * and add-note actions. init reads the project ID and name from BaseShareference into mUploadBean.
 * It starts two BaseCommonAsyncTask requests: action 345 checks the focus state, and action 353
 * fetches the notes. The 353 callback wraps the returned NoteResultBase in MyAddNoteAdapter, which
 * lays out each row's time label, day divider and favorite star. A note saved in AddNoteActivity
 * comes back through onActivityResult and triggers a fresh load, while bsf, state and pageindex
 * are shared across these paths.
 */
package com.zalbevik.gcsupplier.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.FocusResultBase;
import com.zalbevik.gcsupplier.beans.FocusStateBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.NoteBaseBean;
import com.zalbevik.gcsupplier.beans.NoteResultBase;
import com.zalbevik.gcsupplier.beans.NoteResultList;
import com.zalbevik.gcsupplier.beans.UploadNoteBean;
import com.zalbevik.gcsupplier.dialog.SlipRelativeLayout;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.interfaces.OnPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseAsyncTask;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.sqlite.dao.FocusDao;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProjectNoteFragmentCopy extends BaseActivity implements
		SlipRelativeLayout.OnFlingListener {
	private static final String TAG = "ProjectNote";

	/**
	 * Request body for the GetNoteListAction page request. initializeProIDandProName refills its
	 * project ID and name from preferences before each use, so it follows whichever project is
	 * current when the request is sent.
	 */
	private UploadNoteBean mUploadBean = new UploadNoteBean();
	private NoteResultBase noteResult;
	private ListView notelistView;

	/**
	 * Page counter that loadMessagePuttToEnd pre-increments, so the first page it sends after a
	 * reset is 1, then 2, and so on. onResume and onDestroy put it back to 0.
	 */
	private int pageindex = 0;
	private int pagesize = 10;

	/**
	 * Created lazily by whichever helper runs first and then reused. getProjectNumber builds its
	 * own local instance instead of using this one.
	 */
	private BaseShareference bsf;
	
	private MyAddNoteAdapter adapter;

	/**
	 * Holds the first-use flag most recently read by isFirstUseApp.
	 */
	private Boolean isFirstUserBoolean = false;

	private ImageView iv_home;
	private FrameLayout fl_BusinessNote_home;
	private FrameLayout fl_bus_goback;
	private ImageView iv_back;
	
	private LinearLayout iv_business_introduce;
	private TextView tv_project_title;
	
	private ImageView iv_businessnote_project_introduce;
	

	// 标记收藏状态的实体类
	private FocusStateBean state;

	/**
	 * The two network requests and the preference reads run before setContentView. Every
	 * findViewById below must come after setContentView, because the layout does not exist until
	 * then.
	 */
	public void init() {

		judgeFocusState();

		loadMessage();

		initializeProIDandProName();

		isFirstUseApp();// 判断是否为第一次使用程序

		setContentView(R.layout.businessnote);

		// Only the inner ListView of the pull-to-refresh wrapper is kept. No refresh listener is
		// attached here, so pulling the list starts no request.
		notelistView = ((PullToRefreshListView) findViewById(R.id.lvInfo)).getRefreshableView();

		iv_business_introduce = (LinearLayout) findViewById(R.id.ll_project_introduce);
		
		((SlipRelativeLayout) findViewById(R.id.rl_root_business))
				.setOnFlingListener(this);
		
		// This click handler is empty. The project-info screen is reached only through
		// iv_businessnote_project_introduce below.
		iv_business_introduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		tv_project_title = (TextView) findViewById(R.id.tv_project_title);
		tv_project_title.setText(getProjectName());
		iv_back = (ImageView) findViewById(R.id.iv_BusinessNote_goback);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProjectNoteFragmentCopy.this.finish();
			}
		});
		
		iv_businessnote_project_introduce = (ImageView) findViewById(R.id.iv_businessnote_project_introduce);
		
		iv_businessnote_project_introduce.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToOther(ProjectInfoActivity.class);
			}
		});
		

		// Both the back icon and its surrounding frame finish the activity, so a tap on either
		// area closes the screen.
		fl_bus_goback = (FrameLayout) findViewById(R.id.fl_BusinessNote_goback);

		fl_bus_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProjectNoteFragmentCopy.this.finish();
			}
		});

		iv_home = (ImageView) findViewById(R.id.iv_BusinessNote_home);
		fl_BusinessNote_home = (FrameLayout) findViewById(R.id.fl_BusinessNote_home);

		// The home icon and its frame both start HomeActivity and then finish this activity, so
		// Back from home does not return to this screen.
		iv_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ProjectNoteFragmentCopy.this, HomeActivity.class);
				startActivity(intent);
				ProjectNoteFragmentCopy.this.finish();
			}
		});
		
		fl_BusinessNote_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ProjectNoteFragmentCopy.this, HomeActivity.class);
				startActivity(intent);
				ProjectNoteFragmentCopy.this.finish();
			}
		});
		
		TextView addnote = (TextView) findViewById(R.id.tv_add_note);

		addnote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Request code 8821 is matched in onActivityResult together with result code 8822
				// and extra "code" equal to "1" to reload the notes.
				Intent intent = new Intent();
				intent.putExtra("addprojectID", mUploadBean.projectId);
				intent.putExtra("adduserid", MyApplication.getInstance()
						.getUser_2().userID);
				intent.setClass(ProjectNoteFragmentCopy.this,
						AddNoteActivity.class);
				startActivityForResult(intent, 8821);
			}
		});

		// This sends a second focus request. Each one that succeeds with success "true" calls
		// loadMessage again.
		judgeFocusState();// 判断收藏状态

		addFocusInDB();
	}

	/**
	 * Inserts a focus row with flag 1 only when the query for this user/project pair returns 0, so
	 * opening the screen repeatedly does not add duplicate rows. Integer.valueOf throws
	 * NumberFormatException if the stored project ID is not numeric.
	 */
	private void addFocusInDB() {
		FocusDao db = new FocusDao(this);
		int userid = MyApplication.getInstance().getUser_2().userID;
		int projectID = Integer.valueOf(getProjectID());
		if (db.query(userid, projectID) == 0)
			db.insert(userid, projectID, 1);
	}

	// 判断当前工程的收藏状态
	private void judgeFocusState() {
		// This local shadows the state field, so the focus check does not change the bean that
		// loadMessage reuses. The response of action 345 is parsed as FocusResultBase. A non-zero
		// action whose success text is exactly "true" reloads the notes.
		FocusStateBean state = new FocusStateBean();
		state.accessToken = MyApplication.getInstance().access_token;
		state.setProNumber(getProjectNumber());
		state.setProjectId(Integer.valueOf(getProjectID()));
		state.setFavoriteId("");
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, JsonResult result) {
				if (action != 0) {
					if ("true".equals(result.success)) {
						loadMessage();
					}
				}
			}

		}, 345, FocusResultBase.class).execute(state);

	}

	private String getProjectNumber() {
		BaseShareference bsf = new BaseShareference(this);
		String projectNumber = bsf.getCurrentProjectNumber();
		return projectNumber;
	}

	/**
	 * Both branches read the same preference. The null check only makes sure the shared bsf exists
	 * first, and getProjectID below follows the same pattern.
	 */
	private String getProjectName() {
		String projectName;
		if (bsf == null) {
			bsf = new BaseShareference(this);
			projectName = bsf.getCurrentProjectName();
		} else {
			projectName = bsf.getCurrentProjectName();
		}
		return projectName;

	}

	/**
	 * The "First" toast appears only while the stored flag is true. The flag is then written back
	 * as false, so later launches skip the toast.
	 */
	private void isFirstUseApp() {
		if (bsf == null) {
			bsf = new BaseShareference(this);
		}
		isFirstUserBoolean = bsf.getIsFrist();
		if (isFirstUserBoolean) {
			Toast.makeText(this, "First", Toast.LENGTH_SHORT).show();

			bsf.setIsFrist(false);
		}
	}

	private String getProjectID() {
		String projectID;
		if (bsf == null) {
			bsf = new BaseShareference(this);
			projectID = bsf.getCurrentProjectId();
		} else {
			projectID = bsf.getCurrentProjectId();
		}
		return projectID;

	}

	/**
	 * Copies the current project ID and name from preferences into mUploadBean. This is called
	 * before each request and on resume, so a project switch made elsewhere is picked up.
	 */
	private void initializeProIDandProName() {
		if (bsf == null) {
			bsf = new BaseShareference(this);
			mUploadBean.setProjectID(Integer.valueOf(bsf.getCurrentProjectId()));
			mUploadBean.setProjectName(bsf.getCurrentProjectName());
		} else {
			mUploadBean.setProjectID(Integer.valueOf(bsf.getCurrentProjectId()));
			mUploadBean.setProjectName(bsf.getCurrentProjectName());
		}
	}

	/**
	 * Only refreshes an adapter that already exists, and only when the screen becomes visible.
	 * Otherwise the call does nothing.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns no view. The layout is built by setContentView in init instead.
	 */
	protected View initView(LayoutInflater inflater) {
		return null;
	}

	/**
	 * Logs the TAG event, re-reads the project and resets paging, so the next paged load starts
	 * again from page 1.
	 */
	@Override
	public void onResume() {
		MobclickAgent.onEvent(MyApplication.appContext, TAG);
		initializeProIDandProName();
		pageindex = 0;

		super.onResume();
	}

	/**
	 * Requests the next page for the current user. A result whose list has more than one entry
	 * re-attaches the adapter and scrolls to its last row. A null result, a null list, or a page
	 * of exactly one entry shows the "no more data" toast.
	 */
	private void loadMessagePuttToEnd() {
		initializeProIDandProName();
		mUploadBean.setUserID(MyApplication.getInstance().getUser_2().userID);
		mUploadBean.setPageSize(pagesize);
		mUploadBean.setPageIndex(++pageindex);

		new BaseAsyncTask(this, new OnPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, String result) {
				DataUtil dataUtil = new DataUtil();
				NoteResultList mUpdaeresult = dataUtil.getData(result,
						NoteResultList.class);
				if (mUpdaeresult != null && mUpdaeresult.getList() != null
						&& mUpdaeresult.getList().size() > 1) {
					notelistView.setDivider(null);
					notelistView.setAdapter(adapter);

					notelistView.setSelection(adapter.getCount() - 1);
				} else {
					Toast.makeText(ProjectNoteFragmentCopy.this, "没有更多数据！", 0)
							.show();
				}

			}
		}, UriUtil.GetNoteListAction).execute(mUploadBean);
	}

	/**
	 * Notifies the existing adapter if there is one. Otherwise it builds an adapter over
	 * noteResult and attaches it.
	 */
	private void refreshAdapter() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
		else {
			adapter = new MyAddNoteAdapter(noteResult);
			notelistView.setAdapter(adapter);
		}
	}

	/**
	 * Reuses the state field across calls and only updates its project ID and token. The response
	 * of action 353 is cast to NoteResultBase. A new adapter is built over it only when both the
	 * result and its appData are non-null; otherwise a "no data" toast is shown.
	 */
	private void loadMessage() {
		initializeProIDandProName();
		if (state == null) {
			state = new FocusStateBean();
			state.setProjectId(Integer.valueOf(getProjectID()));
		}else {
			state.setProjectId(Integer.valueOf(getProjectID()));
		}
		state.accessToken = MyApplication.getInstance().access_token;

		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, JsonResult result) {
				if (action != 0) {
					noteResult = (NoteResultBase) result.data;
					if (noteResult != null && noteResult.getAppData() != null) {
						notelistView.setDivider(null);
						adapter = new MyAddNoteAdapter(noteResult);
						notelistView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(ProjectNoteFragmentCopy.this, "暂无数据！",
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		}, 353, NoteResultBase.class).execute(state);
	}

	/**
	 * Resets paging and re-reads the project before the activity is torn down.
	 */
	@Override
	public void onDestroy() {
		pageindex = 0;
		initializeProIDandProName();
		super.onDestroy();
	}

	/**
	 * Rows come straight from myResult.getAppData(), one view per entry. getCount dereferences
	 * that list directly, and loadMessage builds the adapter only after checking that the list is
	 * non-null.
	 */
	private class MyAddNoteAdapter extends BaseAdapter {
		private NoteResultBase myResult = null;

		public MyAddNoteAdapter(NoteResultBase myResult) {

			super();
			this.myResult = myResult;
		}

		@Override
		public int getCount() {
			return myResult.getAppData().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item ID.
			return position;
		}

		@SuppressLint({ "NewApi", "SimpleDateFormat" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(ProjectNoteFragmentCopy.this,
						R.layout.businessnote_item, null);
				holder = new ViewHolder();

				holder.tv_time_hours = (TextView) convertView
						.findViewById(R.id.tv_time_hours);
				holder.tv_note = (TextView) convertView
						.findViewById(R.id.tv_note);
				holder.vertical_line = (ImageView) convertView
						.findViewById(R.id.Vertical_line);
				holder.hor_line = (ImageView) convertView
						.findViewById(R.id.hor_line);
				holder.rl_note_item = (RelativeLayout) convertView
						.findViewById(R.id.note_item);
				holder.iv_time_point = (ImageView) convertView
						.findViewById(R.id.iv_time_point);
				holder.iv_note_star = (ImageView) convertView
						.findViewById(R.id.iv_note_star);

				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			initState(holder);
			// Clears any click listener left on a recycled row.
			holder.rl_note_item.setOnClickListener(null);
			if (myResult != null && myResult.getAppData() != null
					&& myResult.getAppData().size() > 0
					&& myResult.getAppData().get(position).content != null
					) {
				holder.tv_note.setText(myResult.getAppData().get(position).content
								.toString());
			} else {
				holder.tv_note.setText("暂无笔记！");
			}
			// Unlike the guarded branch above, this line reads the item content with no size
			// check. An item whose content is null is skipped here, as the check above already
			// fell back to "暂无笔记！".
			if (myResult.getAppData().get(position).content != null
					&& myResult.getAppData().get(position).content.toString().trim()
					.equals("我已收藏了该项目")) {
				holder.tv_note.setText("我已收藏了该项目");
				holder.iv_note_star.setVisibility(View.VISIBLE);
				holder.rl_note_item.setClickable(false);
			}
			// createdAt is parsed with Date(String). In the "yyyy/MM/dd/ HH:mm" pattern, the first
			// ten characters are the date, which is what creTime and the comparisons below use.
			Date createAt = null;
			String creTime = null;
			SimpleDateFormat formatter1 = new SimpleDateFormat(
					"yyyy/MM/dd/ HH:mm");
			SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm");
			if (myResult.getAppData().get(position).getCreatedAt() != null
					&& myResult.getAppData().get(position).getCreatedAt() != ""
			) {
				createAt = new Date(myResult.getAppData().get(position)
						.getCreatedAt().toString());
				String creAtStr = formatter1.format(createAt);
				creTime = creAtStr.substring(0, 10);
			}

			// Only the first row compares its date with the current date, to choose between the
			// "今天 HH:mm" label and the full timestamp.
			if (position == 0 && creTime != null) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy/MM/dd/ HH:mm");
				Date curDate = new Date(System.currentTimeMillis());
				String lastCurtime = formatter.format(curDate);
				lastCurtime = lastCurtime.substring(0, 10);

				// creTime is set only when createdAt was non-null and non-empty, so a first item
				// without a timestamp never reaches here. Otherwise both sides are the first ten
				// characters of "yyyy/MM/dd/ HH:mm", the date part. For example, "2015/03/07/
				// 14:05" gives "2015/03/07", so only a note created on the current calendar day
				// gets the green "今天 HH:mm" style.
				if (creTime.trim().equals(lastCurtime.trim())) {
					String nowTime = formatter2.format(createAt);
					holder.iv_time_point
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.green_point));
					holder.tv_time_hours
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.green_dialog));
					holder.tv_time_hours.setText("今天 " + nowTime.toString());
				} else {
					holder.tv_time_hours.setText(formatter1.format(createAt)
							.toString());
				}
			}

			// Each later row compares its date with the row above it. If the previous row is on
			// day D and this one is on day D+1, the horizontal divider is shown; on the same day
			// it is hidden. Either way the label shows the full timestamp.
			if (position > 0
					&& myResult.getAppData().get(position).getCreatedAt() != null
					&& myResult.getAppData().get(position - 1).getCreatedAt() != null) {
				Date dateTime1 = new Date(myResult.getAppData().get(position)
						.getCreatedAt().trim().toString());
				String dateTimeStr1 = formatter1.format(dateTime1);
				Date dateTime2 = new Date(myResult.getAppData()
						.get(position - 1).getCreatedAt().trim().toString());
				String dateTimeStr2 = formatter1.format(dateTime2);
				if (!dateTimeStr1.substring(0, 10).trim().toString()
						.equals(dateTimeStr2.substring(0, 10).trim().toString())) {
					holder.hor_line.setVisibility(View.VISIBLE);
					holder.tv_time_hours.setText(dateTimeStr1.toString());
				} else if (dateTimeStr1.substring(0, 10).trim().toString()
						.equals(dateTimeStr2.substring(0, 10).trim().toString())) {
					holder.hor_line.setVisibility(View.INVISIBLE);
					holder.tv_time_hours.setText(dateTimeStr1.toString());
				}
			}

			// Stretches the vertical timeline line by the row's measured height. A row not yet
			// measured reports 0 and gets 500, and the last row always gets 1000.
			int h = convertView.getMeasuredHeight();
			if (h == 0) {
				h = 500;
			}
			if (position == myResult.getAppData().size() - 1) {
				h = 1000;
			}
			holder.vertical_line.setScaleY(h);
			return convertView;
		}

		private void initState(ViewHolder holder) {
			holder.iv_note_star.setVisibility(View.GONE);
			holder.tv_time_hours.setBackgroundResource(R.drawable.my_gray_dialog);
			holder.iv_time_point.setBackgroundResource(R.drawable.notegraypoint);
		}
	}

	/**
	 * Request 981 with result 9921 only refreshes the current adapter. Request 8821 with result
	 * 8822 reloads the list from the server, and in both cases any code other than "1" shows
	 * "更新失败".
	 */
	@SuppressLint("ShowToast")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 981) {// 更新笔记
			if (resultCode == 9921) {
				String code = data.getExtras().getString("code");
				if ("1".equals(code)) {
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(ProjectNoteFragmentCopy.this, "更新失败", 0).show();
				}
			}
		}

		if (requestCode == 8821 && resultCode == 8822) {
			String code = data.getExtras().getString("code");
			if ("1".equals(code)) {
				// 调用列表接口
				loadMessage();
			} else {
				Toast.makeText(ProjectNoteFragmentCopy.this, "更新失败", 0).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	private class ViewHolder {

		TextView tv_time_hours, tv_note;

		ImageView vertical_line, hor_line;
		ImageView iv_time_point;
		ImageView iv_note_star;
		RelativeLayout rl_note_item;

	}

	/**
	 * A finished fling on the root layout triggers nothing here.
	 */
	@Override
	public void onFlingFinished() {

		
	}

	@Override
	public void setListener() {

	}

	/**
	 * This override neither saves state nor calls super, so nothing is written to outState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

}
