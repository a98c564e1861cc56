/*
 * Shows a searchable contact list that loads 20 contacts per request and lets the user grow it one
 * page at a time in either direction or jump to a page. Start-up, the search button and the
 * page-jump dialog all call getContactInfo with type 2, which replaces the list with page
 * pageIndex. Pulling down (type 1) prepends the page before lastPageIndex, and pulling up (type 0)
 * appends the page after nextPageIndex. The response callback updates the list, the page bounds
 * and totalPage, then hands the list to the adapter through loadContactInfo. The scroll listener
 * works out the page number in the floating indicator from the last visible row and the lowest
 * loaded page.
 */
package com.zalbevik.gcsupplier.activitys.contact;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.ContactInfoAdapter;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.contact.ContactInfo;
import com.zalbevik.gcsupplier.beans.contact.ContactListResponse;
import com.zalbevik.gcsupplier.dialog.JumpPageDialog;
import com.zalbevik.gcsupplier.dialog.JumpPageDialog.JumpPageListener;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.CommUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人列表
 */
public class ContactListActivity extends BaseActivity {
	/**
	 * 顶部搜索框
	 */
	private EditText et_search_key;
	private FrameLayout fl_search_goback;
	private FrameLayout fl_searche_go;
	private PullToRefreshListView contact_list_view;
	LinearLayout error_layout;
	LinearLayout content_layout;
	/**
	 * 顶部联系人搜索关键字
	 */
	private String search_key;
	private ImageView iv_search_goback;
	private TextView tv_searche_go;
	/**
	 * 实时页码显示，点击可跳页
	 */
	private TextView iv_number;
	/**
	 * 加载下一页的页码
	 */
	private int nextPageIndex = 1;
	/**
	 * 上一次加载的页码
	 */
	private int lastPageIndex = 1;
	/**
	 * Page requested by type 2 loads. The jump dialog sets it, and a new search resets it to 1.
	 */
	private int pageIndex = 1;
	/**
	 * 总页数
	 */
	private int totalPage;
	private ContactInfoAdapter mAdapter;
	private List<ContactInfo> contactList = new ArrayList<ContactInfo>();
	/**
	 * 滑动标记：手指触摸滚动时为true，滚动停止时为false
	 */
	private boolean scrollFlag = false;
	/**
	 * 上一次记录的可见位置
	 */
	private int lastVisibleItemPosition = 0;
	/**
	 * 实时显示的页码
	 */
	private int currentPage;

	/**
	 * Set when a pull starts and cleared by the response callback, so a second pull during a load
	 * is closed at once instead of sending another request.
	 */
	private Boolean isRefreshing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list_activity);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The key is shown in the search box by bindView, so it must be read before bindView runs.
		search_key = CommUtils.nullToEmpty(getIntent().getExtras().getString("search_key"));
		// 初始化组件
		bindView();
		// 初始化数据
		bindData();
		// 初始化事件监听
		bindEvent();
	}

	public void bindView() {
		et_search_key = (EditText) findViewById(R.id.et_search_key);
		fl_search_goback = (FrameLayout) findViewById(R.id.fl_search_goback);
		fl_searche_go = (FrameLayout) findViewById(R.id.fl_searche_go);
		contact_list_view = (PullToRefreshListView) findViewById(R.id.contact_list_view);
		// BOTH lets the list be pulled from the top for the previous page and from the bottom for
		// the next page.
		contact_list_view.setMode(Mode.BOTH);
		error_layout = (LinearLayout) findViewById(R.id.error_layout);
		content_layout = (LinearLayout) findViewById(R.id.content_layout);
		error_layout.setVisibility(View.GONE);
		iv_search_goback = (ImageView) findViewById(R.id.iv_search_goback);
		tv_searche_go = (TextView) findViewById(R.id.tv_searche_go);
		iv_number = (TextView) findViewById(R.id.iv_number);
		iv_number.setVisibility(View.GONE);
		et_search_key.setText(search_key);
	}

	public void bindData() {
		// pageIndex is still 1 here, so the first load replaces the empty list with page 1.
		getContactInfo(2);
	}

	public void bindEvent() {
		contact_list_view.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// 滚动停止，回到顶部时隐藏页码
					scrollFlag = false;
					if (contact_list_view.getRefreshableView()
							.getFirstVisiblePosition() == 0) {
						iv_number.setVisibility(View.GONE);
					}
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					scrollFlag = true;
					iv_number.setVisibility(View.VISIBLE);
					break;
				case SCROLL_STATE_FLING:
					if (scrollState > lastVisibleItemPosition) {
						int last = contact_list_view.getRefreshableView().getLastVisiblePosition();
						// Each page holds 20 rows, so the offset from the lowest loaded page is
						// the last visible position minus one, divided by 20. With lastPageIndex 3
						// and last visible position 45, taking is 44 / 20 = 2, and the indicator
						// reads page 5.
						int taking = (last - 1) / 20;
						if(taking>0){
							currentPage = lastPageIndex+taking;
						}else{
							currentPage = lastPageIndex;	
						}
						iv_number.setText(currentPage + "/" + totalPage);
						lastVisibleItemPosition = scrollState;
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 滚动标记为true表示正在触摸滚动
				if (scrollFlag) {
					// 向下滚动
					if (firstVisibleItem > lastVisibleItemPosition) {
						int last = contact_list_view
								.getRefreshableView().getLastVisiblePosition();
						int taking = (last - 1) / 20;
						if(taking>0){
							currentPage = lastPageIndex+taking;
						}else{
							currentPage = lastPageIndex;	
						}
						iv_number.setText(currentPage + "/" + totalPage);
					} else if (firstVisibleItem < lastVisibleItemPosition) {// 向上滚动
						int last = contact_list_view
								.getRefreshableView().getLastVisiblePosition();
						int taking = (last - 1) / 20;
						if(taking>0){
							currentPage = lastPageIndex+taking;
						}else{
							currentPage = lastPageIndex;	
						}
						iv_number.setText(currentPage + "/" + totalPage);
					} else {
						// An unchanged first row means no movement, so the stored position is left
						// as it is.
						return;
					}
					lastVisibleItemPosition = firstVisibleItem;
				}
			}
		});
		// 上下滑动刷新
		contact_list_view.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (!isRefreshing) {
					isRefreshing = true;
				}else{
					// A pull that arrives while a load is running is closed straight away so its
					// refresh header does not stay open.
					contact_list_view.onRefreshComplete();
					return;
				}
				// 1: 下拉加载上一页，0: 上拉加载下一页
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
					getContactInfo(1);
				else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)
					getContactInfo(0);
			}
		});
		contact_list_view.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BuriedPointUtil.statisticUserBehavior(ContactListActivity.this,"4105",null, "联系人", "联系人列表点击数");
				// List positions are one ahead of contactList indices, so position 1 maps to the
				// first contact.
				ContactInfo contact = contactList.get(position - 1);
				if (contact != null) {
					Bundle budle = new Bundle();
					budle.putString("contactId", contact.getId().trim());
					goToOther(ContactDetailActivity.class, budle);
				}
			}
		});
		iv_number.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is bounded by totalPage from the latest response. The chosen page
				// becomes pageIndex and is loaded with type 2, which replaces the list.
				new JumpPageDialog(ContactListActivity.this, totalPage,
						new JumpPageListener() {

							@Override
							public void confirmOnclick(int page) {
								pageIndex = page;
								getContactInfo(2);
							}
						}).show();
			}
		});
		fl_search_goback.setOnClickListener(this);
		fl_searche_go.setOnClickListener(this);
		iv_search_goback.setOnClickListener(this);
		tv_searche_go.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_goback:
		case R.id.fl_search_goback:
			finish();
			break;
		case R.id.tv_searche_go:
		case R.id.et_search_key:
			BuriedPointUtil.statisticUserBehavior(this,"4106",null, "联系人", "联系人顶部搜索框");
			// The typed key is upper-cased before use, and the page resets to 1 so a new search
			// starts from its first page.
			search_key = et_search_key.getText().toString().toUpperCase();
			pageIndex = 1;
			getContactInfo(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void init() {

	}

	@Override
	public void setListener() {

	}

	/**
	 * 查询联系人列表
	 * 
	 * @param type 0: 下一页，1: 上一页，2: 按 pageIndex 加载
	 */
	private void getContactInfo(int type) {
		Map<String, String> request = new HashMap<String, String>();
		request.put("accessToken", MyApplication.getInstance().access_token);
		request.put("pageSize", "20");// * 查询页大小
		// pageIndex is the default, and the next two checks overwrite it for the scrolling load
		// types.
		request.put("pageIndex", String.valueOf(this.pageIndex));// * 页码
		request.put("contactName", search_key);// * 联系人姓名 支持模糊查询
		if (type == 0) {
			// One past the highest loaded page: with nextPageIndex 3 it asks for page 4.
			request.put("pageIndex", String.valueOf(nextPageIndex + 1));
		}
		if (type == 1) {
			// One below the lowest loaded page, but never 0: with lastPageIndex 1 it asks for page
			// 1 again.
			request.put("pageIndex", String.valueOf(lastPageIndex - 1 != 0 ? (lastPageIndex - 1) : 1));
		}
		// The response is parsed as ContactListResponse and handled in the callback, which reads
		// the request map and type captured from this call.
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {
			
			@Override
			public void onPostSuccess(int action, JsonResult json) {
				if(action==0){
					return;
				}
				// success is compared as a string, so any value other than "true" falls to the
				// no_more branch.
				if ("true".equals(json.success)) {
					ContactListResponse res = (ContactListResponse) json.getData();
					if (res.getAppData() == null || res.getAppData().size() == 0) {
						
						// An empty replacement load has nothing to show, so the error layout takes
						// the place of the content. An empty scroll load keeps the current list
						// and only reports no_more.
						if(type == 2){
							error_layout.setVisibility(View.VISIBLE);
							content_layout.setVisibility(View.GONE);
							contact_list_view.onRefreshComplete();
							return;
						}else{
							Toast.makeText(ContactListActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
							isRefreshing = false;
							contact_list_view.onRefreshComplete();
						}
					} else {
						// The page number is read back from the captured request map, so it
						// reflects the type 0 or 1 override.
						int currentPageIndex = Integer.parseInt(request.get("pageIndex"));
						if (type == 2) {
							contactList = res.getAppData();
							// After a replacement the loaded window is the single page pageIndex,
							// so both bounds collapse to it.
							nextPageIndex = pageIndex;
							lastPageIndex = pageIndex;
							iv_number.setText(currentPageIndex + "/" + totalPage);
						} else if (currentPageIndex > 1) {
							// 上拉加载更多
							if (type == 0) {
								contactList.addAll(res.getAppData());
								nextPageIndex = currentPageIndex;
							} else {
								// Previous-page rows go before the current ones: the current rows
								// are appended to the new page's list, and that list then becomes
								// contactList.
								res.getAppData().addAll(contactList);
								contactList = res.getAppData();
								lastPageIndex = currentPageIndex;
								iv_number.setText(currentPageIndex + "/" + totalPage);
							}
						} else {
							// Reached when pulling down asks for page 1. For example, with
							// lastPageIndex 2 the request is page 1, which replaces the whole list
							// and sets nextPageIndex back to 1.
							contactList = res.getAppData();
							nextPageIndex = 1;
						}
						// totalPage comes from the response's pageCount and bounds both the jump
						// dialog and the indicator text.
						totalPage = Integer.valueOf(res.getPageUtil().pageCount);
						error_layout.setVisibility(View.GONE);
						content_layout.setVisibility(View.VISIBLE);
						loadContactInfo();
					}
				} else {
					Toast.makeText(ContactListActivity.this, R.string.no_more, Toast.LENGTH_SHORT).show();
					isRefreshing = false;
					contact_list_view.onRefreshComplete();
				}
				// Closes a pull that ended on a non-empty result, since no earlier branch closes
				// it.
				if(isRefreshing){
					isRefreshing = false;
					contact_list_view.onRefreshComplete();
				}
			}
		}, 421, ContactListResponse.class).execute(
				request);
	}

	/**
	 * 加载联系人布局
	 */
	public void loadContactInfo() {
		// The adapter is created once. Later loads pass it the list again because several branches
		// replace contactList with a new list object instead of changing it in place.
		if (mAdapter == null) {
			mAdapter = new ContactInfoAdapter(this, contactList);
			contact_list_view.setAdapter(mAdapter);
		} else {
			mAdapter.setContactList(contactList);
			mAdapter.notifyDataSetChanged();
		}
	}
}
