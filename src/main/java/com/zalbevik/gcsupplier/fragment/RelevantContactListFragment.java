/*
 * Loads a company's contacts from the server 20 at a time and shows them in a pull-to-refresh list
 * that can be pulled from either end. onCreateView binds the listeners and fires the first request
 * at once, so setCompanyId must be called before the view is created. Pulling from the start
 * resets pageIndex to 1 and the result replaces contactList. Pulling from the end asks for the
 * current pageIndex and the result is appended. isRefreshing keeps a second pull from starting
 * another request, touch listeners report vertical swipes to an optional ScrollListener, and
 * tapping a row records a statistic and opens ContactDetailActivity.
 */
package com.zalbevik.gcsupplier.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activitys.contact.ContactDetailActivity;
import com.zalbevik.gcsupplier.adapter.ContactInfoAdapter;
import com.zalbevik.gcsupplier.base.ScrollListener;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.contact.ContactInfo;
import com.zalbevik.gcsupplier.beans.contact.ContactListResponse;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelevantContactListFragment extends Fragment {
	private PullToRefreshListView contact_list_view;
	private LinearLayout content_layout;
	private LinearLayout error_layout;
	private Activity activity;
	/**
	 * Page number the next request asks for, starting at 1; it advances only after a non-empty
	 * page arrives.
	 */
	private int pageIndex = 1;
	private List<ContactInfo> contactList = new ArrayList<ContactInfo>();
	/**
	 * Set when a pull starts a request and cleared in the request callback; while it is set,
	 * further pulls only close the indicator.
	 */
	private Boolean isRefreshing = false;
	private ContactInfoAdapter mAdapter;
	private int lastVisibleItemPosition;
	private Boolean scrollFlag = true;
	private ScrollListener scrollListener;

	/**
	 * Touch coordinates shared by both touch listeners: y1 is captured on ACTION_DOWN, x2 and y2
	 * on ACTION_UP.
	 */
	float x1 = 0, x2 = 0, y1 = 0, y2 = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.relevant_project_list, null);
		contact_list_view = (PullToRefreshListView) view
				.findViewById(R.id.project_list_view);
		// BOTH allows pulling from the start to reload and from the end to fetch the next page.
		contact_list_view.setMode(PullToRefreshBase.Mode.BOTH);
		content_layout = (LinearLayout) view.findViewById(R.id.content_layout);
		error_layout = (LinearLayout) view.findViewById(R.id.error_layout);

		bindEvent();
		getContactInfo();
		return view;
	}

	private void bindEvent() {
		contact_list_view
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						if (!isRefreshing) {
							isRefreshing = true;
							// Resetting to page 1 makes the callback replace contactList instead
							// of appending to it.
							if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
								pageIndex = 1;
								getContactInfo();
							} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
								getContactInfo();
							}
						} else {
							// A request is already running, so this pull only hides its indicator
							// and requests nothing.
							contact_list_view.onRefreshComplete();
						}
					}
				});

		contact_list_view
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					// The Activity is looked up once, when bindEvent builds this listener, and is
					// reused for every click.
					final Activity activity = getActivity1();

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 统计 4104 相关联系人列表点击数 归属 公司
						BuriedPointUtil.statisticUserBehavior(activity, "4104",
								null, "公司", "相关联系人列表点击数");
						// The clicked position is one higher than the contactList index, so
						// position 1 maps to contactList.get(0).
						ContactInfo contact = contactList.get(position - 1);
						if (contact != null) {
							Bundle budle = new Bundle();
							budle.putString("contactId", contact.getId());
							Intent intent = new Intent(activity,
									ContactDetailActivity.class);
							intent.putExtras(budle);
							activity.startActivity(intent);
						}
					}
				});

		// On release this compares the press and release heights. For example, a press at y1 = 300
		// and a release at y2 = 250 travels 50 px upward, which is more than 5, so scrollUp runs.
		// A downward swipe calls scrollDown only while the first row is visible. Returning false
		// leaves the event to the list so it still scrolls.
		contact_list_view.getRefreshableView().setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							y1 = event.getY();
						}
						if (event.getAction() == MotionEvent.ACTION_UP) {
							x2 = event.getX();
							y2 = event.getY();
							if (y1 - y2 > 5) {
								if (scrollListener != null) {
									scrollListener.scrollUp();
								}
							} else if (y2 - y1 > 5) {
								if (scrollListener != null
										&& contact_list_view.getRefreshableView()
												.getFirstVisiblePosition() == 0) {
									scrollListener.scrollDown();
								}
							} else if (x1 - x2 > 5) {

							} else if (x2 - x1 > 5) {

							}
						}
						return false;
					}
				});
		// Handles touches on the pull-to-refresh wrapper itself and reacts only to downward swipes
		// made while the first row is visible.
		contact_list_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					y1 = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					x2 = event.getX();
					y2 = event.getY();
					if (y1 - y2 > 5) {

					} else if (y2 - y1 > 5) {
						if (scrollListener != null
								&& contact_list_view.getRefreshableView()
										.getFirstVisiblePosition() == 0) {
							scrollListener.scrollDown();
						}
					} else if (x1 - x2 > 5) {

					} else if (x2 - x1 > 5) {

					}
				}
				return false;
			}
		});
	}

	/**
	 * Estimates the scrolled distance assuming all rows are as tall as the first visible child.
	 * For example, first visible position 3, row height 100 and top -40 give 40 + 300 = 340. With
	 * no children it returns 0.
	 */
	public int getScrollY() {
		View c = contact_list_view.getRefreshableView().getChildAt(0);
		if (c == null) {
			return 0;
		}
		int firstVisiblePosition = contact_list_view.getRefreshableView()
				.getFirstVisiblePosition();
		int top = c.getTop();

		return -top + firstVisiblePosition * c.getHeight();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Prefers getActivity() and falls back to the Activity stored in onAttach; the result can
	 * still be null.
	 */
	private Activity getActivity1() {
		Activity act = getActivity();
		if (act == null) {
			act = activity;
		}
		if (act == null) {
			act = null;
		}
		return act;
	}

	/**
	 * The request carries the current pageIndex and companyId, and the response is parsed as
	 * ContactListResponse under action 420.
	 */
	public void getContactInfo() {
		Map<String, String> request = new HashMap<String, String>();
		request.put("accessToken", MyApplication.getInstance().access_token);
		request.put("pageSize", "20");
		request.put("pageIndex", String.valueOf(pageIndex));
		request.put("companyId", companyId);
		final Activity activity = getActivity1();
		BaseCommonAsyncTask task = new BaseCommonAsyncTask(
				activity, new OnCommonPostSuccessListener() {

					@Override
					public void onPostSuccess(int action, JsonResult result) {
						if ("true".equals(result.success)) {
							ContactListResponse response = (ContactListResponse) result
									.getData();
							if (response.getAppData() != null
									&& response.getAppData().size() != 0) {
								// Page 1 replaces the list object with the response's list, and
								// later pages append to it.
								if (pageIndex == 1) {
									contactList = response.getAppData();
								} else {
									contactList.addAll(response.getAppData());
								}
								// An empty page does not advance the counter, so the next pull
								// from the end asks for the same page again.
								pageIndex++;
								error_layout.setVisibility(View.GONE);
								content_layout.setVisibility(View.VISIBLE);
								noticeRefeshData();
							} else {
								// An empty first page swaps in the error layout; an empty later
								// page only shows the no_more toast.
								if (pageIndex == 1) {
									error_layout.setVisibility(View.VISIBLE);
									content_layout.setVisibility(View.GONE);
								} else {
									Toast.makeText(activity, R.string.no_more,
											Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							Toast.makeText(activity, R.string.server_error,
									Toast.LENGTH_SHORT).show();
						}
						// Both lines run on every path through this callback, which re-enables
						// pulls and closes the indicator.
						isRefreshing = false;
						contact_list_view.onRefreshComplete();
					}
				}, 420, ContactListResponse.class, false);
		task.execute(request);
	}

	/**
	 * On the first call this creates the adapter. After that it passes contactList to the adapter
	 * again, because a page-1 load replaces the list object the adapter was given.
	 */
	public void noticeRefeshData() {
		if (mAdapter == null) {
			mAdapter = new ContactInfoAdapter(getActivity1(), contactList);
			contact_list_view.setAdapter(mAdapter);
		} else {
			mAdapter.setContactList(contactList);
			mAdapter.notifyDataSetChanged();
		}
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	private String companyId;

	public ScrollListener getScrollListener() {
		return scrollListener;
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public PullToRefreshListView getContact_list_view() {
		return contact_list_view;
	}

	public void setContact_list_view(
			PullToRefreshListView contact_list_view) {
		this.contact_list_view = contact_list_view;
	}


}
