/*
 * Shows the projects matched by one subscription plan as a list that can be paged in both
 * directions with pull-to-refresh, and keeps a "page/total" indicator in HomeActivity in step with
 * scrolling. A first load comes from getDataFromService, reached through setSubPlanId or lazyLoad;
 * it replaces mProjects and sets both page bounds to the requested page. After that, refresh
 * appends the page after nextPageIndex or prepends the page before lastPageIndex. Every load ends
 * in viewFillData, which binds mProjects to the adapter and publishes it to
 * ConstantUtil.scribeList. The fragment reads and writes shared flags on the MyApplication
 * singleton and casts its host to HomeActivity throughout.
 */
package com.zalbevik.gcsupplier.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.MangerSubscribeActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.adapter.CurrentUpdateAdapter;
import com.zalbevik.gcsupplier.base.BaseFragmentNew;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.beans.ProjectResultBase;
import com.zalbevik.gcsupplier.beans.SubscribeHome;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SubscribeFragmentNew extends BaseFragmentNew {
	private BaseShareference bs;
	private Button btn_subscribe;
	/**
	 * Set once the views exist, so lazyLoad never fetches into a layout that has not been
	 * inflated.
	 */
	private boolean isPrepared;
	private RelativeLayout rl_no_subscribe;
	private RelativeLayout rl_no_result_subscribe;
	private PullToRefreshListView ptrlv_subscribe_list;
	private ListView lv_subscribe_list;
	/**
	 * Rows per request; the page indicator maths in the scroll listener also divides by 20 and
	 * must change with this value.
	 */
	private int pageSize = 20;
	/**
	 * An empty plan id means no plan is chosen, and getDataFromService then shows the
	 * no-subscription panel instead of requesting data.
	 */
	public String subPlanId = "";
	/**
	 * Guards against overlapping page requests; it is cleared on every completion path of
	 * refresh's callback.
	 */
	private Boolean isRefreshing = false;
	public List<Project> mProjects = new ArrayList<Project>();
	private CurrentUpdateAdapter mAdapter;
	private ProjectResultBase projectResultBase;
	private boolean scrollFlag = false;
	private int lastVisibleItemPosition = 0;
	/**
	 * Total page count from the last first-page load, shown after the slash in the indicator.
	 */
	private String number;
	/**
	 * Set after a first load returns rows; while true, lazyLoad only rebinds the adapter and does
	 * not fetch.
	 */
	private boolean mHasLoadedOnce = false;
	/**
	 * 下一页 number
	 */
	private int nextPageIndex = 1;
	/**
	 * 上一页 number
	 */
	private int lastPageIndex = 1;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public static SubscribeFragmentNew newInstance() {
		SubscribeFragmentNew fragment = new SubscribeFragmentNew();
		return fragment;
	}

	/**
	 * Storing the plan id also starts a fresh load of page 1.
	 */
	public void setSubPlanId(String subPlanId) {
		this.subPlanId = subPlanId;
		getDataFromService(subPlanId, 1);
	}

	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.subscribe_fragment, null);
		btn_subscribe = (Button) view.findViewById(R.id.btn_subscribe);
		rl_no_subscribe = (RelativeLayout) view.findViewById(R.id.rl_no_subscribe);
		rl_no_result_subscribe = (RelativeLayout) view.findViewById(R.id.rl_no_result_subscribe);
		ptrlv_subscribe_list = (PullToRefreshListView) view.findViewById(R.id.ptrlv_subscribe_list);
		// BOTH lets the user pull at the top for the previous page and at the bottom for the next
		// one.
		ptrlv_subscribe_list.setMode(Mode.BOTH);
		lv_subscribe_list = ptrlv_subscribe_list.getRefreshableView();
		lv_subscribe_list.setCacheColorHint(Color.WHITE);
		// The list starts hidden with the no-subscription panel shown; a load that returns rows
		// swaps them.
		ptrlv_subscribe_list.setVisibility(View.GONE);
		if (!MyApplication.getInstance().isLogin) {
			rl_no_subscribe.setVisibility(View.VISIBLE);
		}
		rl_no_result_subscribe.setVisibility(View.GONE);
		rl_no_subscribe.setVisibility(View.VISIBLE);
		// Marks the views as ready for lazyLoad.
		isPrepared = true;

		return view;
	}

	@Override
	protected void setListener() {
		btn_subscribe.setOnClickListener(this);
		ptrlv_subscribe_list.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull while a request is running is completed at once, so only one page request
				// is in flight.
				if (!isRefreshing) {
					isRefreshing = true;
					// Pulling from the end asks for the page after nextPageIndex; pulling from the
					// start asks for the page before lastPageIndex.
					if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
						refresh(true);
					} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						refresh(false);
					}
				} else {
					refreshView.onRefreshComplete();
				}

			}
		});
		//监听
		lv_subscribe_list.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// A finger-driven scroll shows the back-to-top button and rebinds its click to
				// scroll the list to the top.
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					scrollFlag = true;
					((HomeActivity) getActivity()).showUp();
					((HomeActivity) getActivity()).iv_back_top.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							BuriedPointUtil.statisticUserBehavior(getActivity(), "4051", null);
							setListViewPos(0);

						}
					});
					break;// 手指触屏滚动
				// When scrolling stops, the map button comes back after one second; at the top of
				// the list the back-to-top button is hidden as well.
				case OnScrollListener.SCROLL_STATE_IDLE:
					scrollFlag = false;
					setClose(1000L);
					if (lv_subscribe_list.getFirstVisiblePosition() == 0) {
						((HomeActivity) getActivity()).hiddleUp();
						((HomeActivity) getActivity()).showNearMap();
					}
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					if (scrollFlag && scrollState > lastVisibleItemPosition) {
						((HomeActivity) getActivity()).hiddleNearMap();
						int scrollPosition = lv_subscribe_list.getFirstVisiblePosition();
						int taking = (scrollPosition + 2) / 20;
						if (taking > 0) {
							MyApplication.getInstance().currentPage = lastPageIndex + taking;
						} else {
							MyApplication.getInstance().currentPage = lastPageIndex;
						}
						((HomeActivity) getActivity()).iv_number.setText(MyApplication.getInstance().currentPage + "/"
								+ number);
						lastVisibleItemPosition = scrollState;
					}
					break;// 第二次滚动，就是没有手指触屏滚动时候
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (scrollFlag) {
					// Scrolling down hides the map button, and scrolling up shows it. Either way
					// the indicator becomes lastPageIndex plus (first visible + 2) / 20. Example:
					// with lastPageIndex 3, first visible 18 gives 20 / 20 = 1, so page 4; first
					// visible 17 gives 19 / 20 = 0, so page 3.
					if (firstVisibleItem > lastVisibleItemPosition) {
						((HomeActivity) getActivity()).hiddleNearMap();
						int scrollPosition = lv_subscribe_list.getFirstVisiblePosition();
						int taking = (scrollPosition + 2) / 20;
						if (taking > 0) {
							MyApplication.getInstance().currentPage = lastPageIndex + taking;
						} else {
							MyApplication.getInstance().currentPage = lastPageIndex;
						}
						((HomeActivity) getActivity()).iv_number.setText(MyApplication.getInstance().currentPage + "/"
								+ number);
					} else if (firstVisibleItem < lastVisibleItemPosition) {
						((HomeActivity) getActivity()).showNearMap();
						int scrollPosition = lv_subscribe_list.getFirstVisiblePosition();
						int taking = (scrollPosition + 2) / 20;
						if (taking > 0) {
							MyApplication.getInstance().currentPage = lastPageIndex + taking;
						} else {
							MyApplication.getInstance().currentPage = lastPageIndex;
						}
						((HomeActivity) getActivity()).iv_number.setText(MyApplication.getInstance().currentPage + "/"
								+ number);
					}
					// Remembered so the next callback can tell the scroll direction.
					lastVisibleItemPosition = firstVisibleItem;
				}

			}
		});
		((HomeActivity) getActivity()).iv_back_top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BuriedPointUtil.statisticUserBehavior(getActivity(), "4051", null);
				setListViewPos(0);

			}
		});
		lv_subscribe_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only logged-in users open project details; others are sent to the login screen.
				if (MyApplication.getInstance().isLogin) {
					BuriedPointUtil.statisticUserBehavior(getActivity(), "4020", null);
					// List positions are one ahead of mProjects indexes, so each row is read at
					// position - 1, and this check keeps that index below the list size.
					if (mProjects != null && mProjects.size() > position - 1) {
						Bundle bundle = null;
						String projectName = mProjects.get(position - 1).getProjectName();
						String projectId = Integer.toString(mProjects.get(position - 1).getProjectID());

						if (projectName != null && projectId != null) {
							// Persists the chosen project's id and name before the detail screen
							// opens.
							setNextPageValue(projectName, projectId);
						}
						bundle = new Bundle();
						// A non-null favorite value marks the project as collected for the detail
						// screen.
						if (mProjects.get(position - 1).getIsFavorite() != null) {
							bundle.putBoolean("iscollectEnjoy", true);
						} else {
							bundle.putBoolean("iscollectEnjoy", false);
						}
						int projectid = mProjects.get(position - 1).getPid();
						bundle.putString("projectNumber", mProjects.get(position - 1).getProjectNumber());
						bundle.putString("projectName", projectName);

						if (bundle != null && projectid >= 0) {
							// Clears the shared coordinates before the detail screen is opened
							// with this project's own values.
							StaticValue.nearProjectIntroduceListLantitudeDouble = 0.0;
							StaticValue.nearProjectIntroduceListLongtitudeDouble = 0.0;
							Double lantitude = mProjects.get(position - 1).getProjectLatitude();
							Double longtitude = mProjects.get(position - 1).getProjectLongitude();

							// Coordinates are passed only when a latitude exists.
							if (lantitude != null) {
								bundle.putDouble("lantitude", lantitude);
								bundle.putDouble("longtitude", longtitude);
							}
							bundle.putInt("pid", projectid);
							MyApplication.getInstance().isRefreshState = true;

							// Flags the row as clicked and redraws the list.
							mProjects.get((int) id).isClick = true;
							mAdapter.notifyDataSetChanged();
							MyApplication.getInstance().isReContact = false;

							Intent intent = new Intent(getActivity(), ProjectInfoActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				} else {
					Intent intent = new Intent(getActivity(), UserLoginRegistActivity.class);
					getActivity().startActivity(intent);
				}

			}
		});

	}

	/**
	 * Creates the shared-preference helper on first use, then stores the current project id and
	 * name.
	 */
	private void setNextPageValue(String projectName, String projectID) {
		if (bs == null) {
			bs = new BaseShareference(getActivity());
		}
		bs.setCurrentProjectId(projectID);
		bs.setCurrentProjectName(projectName);
	}

	/**
	 * Scrolls smoothly on API level 8 and up, and jumps straight to the row on older versions.
	 */
	private void setListViewPos(int pos) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			lv_subscribe_list.smoothScrollToPosition(pos);
		} else {
			lv_subscribe_list.setSelection(pos);
		}

	}

	/**
	 * Requests one neighbouring page and merges it into mProjects, growing the range of loaded
	 * pages between lastPageIndex and nextPageIndex.
	 */
	protected void refresh(Boolean isNextPage) {
		final SubscribeHome subInfo = new SubscribeHome();
		if (MyApplication.getInstance().isLogin)
			subInfo.setAccessToken(MyApplication.getInstance().access_token);
		else
			subInfo.setAccessToken("");
		subInfo.setPageSize(pageSize);
		subInfo.setPlanId(subPlanId);
		if (isNextPage) {
			// Example: with lastPageIndex 3 a previous-page pull asks for page 2; with
			// lastPageIndex 1 it asks for page 1 again, which the callback treats as a fresh first
			// page.
			subInfo.setPageIndex(nextPageIndex + 1);
		} else {
			subInfo.setPageIndex(lastPageIndex - 1 == 0 ? 1 : lastPageIndex - 1);
		}
		new BaseCommonAsyncTask(getActivity(), new OnCommonPostSuccessListener() {

			@Override
			public void onPostSuccess(int action, JsonResult result) {
				// An action of 0 only ends the pull without touching the data.
				if (action == 0) {
					isRefreshing = false;
					ptrlv_subscribe_list.onRefreshComplete();
				} else {
					projectResultBase = (ProjectResultBase) result.data;
					if (projectResultBase != null) {
						if ("true".equals(result.success)) {
							if (projectResultBase.appData != null && projectResultBase.appData.size() > 0) {
								rl_no_subscribe.setVisibility(View.GONE);
								rl_no_result_subscribe.setVisibility(View.GONE);
								List<Project> proPRB = projectResultBase.appData;
								// Pages after the first are merged: next pages go on the end, and
								// previous pages are put in front of the current rows by appending
								// the old list to the new page and then swapping references. Page
								// 1 replaces the list and resets nextPageIndex.
								if (subInfo.getPageIndex() > 1) {
									if (isNextPage) {
										mProjects.addAll(proPRB);
									} else {
										proPRB.addAll(mProjects);
										mProjects = proPRB;
									}
								} else {
									mProjects = proPRB;
									nextPageIndex = 1;
								}
								viewFillData();
								// Moves the matching bound to the page just loaded; previous-page
								// loads also write that page into the indicator.
								if (isNextPage) {
									nextPageIndex = subInfo.getPageIndex();
								} else {
									lastPageIndex = subInfo.getPageIndex();
									((HomeActivity) getActivity()).iv_number.setText(subInfo.getPageIndex() + "/"
											+ number);
								}
							} else {
								// A successful reply with no rows means there is no page further
								// in that direction.
								Toast.makeText(getActivity(), R.string.no_more, Toast.LENGTH_SHORT).show();
								isRefreshing = false;
								ptrlv_subscribe_list.onRefreshComplete();
							}
						} else {
							if (mProjects == null) {
								isRefreshing = false;
								ptrlv_subscribe_list.onRefreshComplete();
							} else {
								Toast.makeText(getActivity(), R.string.no_more, Toast.LENGTH_SHORT).show();
								isRefreshing = false;
								ptrlv_subscribe_list.onRefreshComplete();
							}
						}
						// Clears the refresh state again on every non-null reply, whichever branch
						// ran above.
						isRefreshing = false;
						ptrlv_subscribe_list.onRefreshComplete();
					} else {
						isRefreshing = false;
						ptrlv_subscribe_list.onRefreshComplete();
					}

				}
			}
		}, 340, ProjectResultBase.class).execute(subInfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_subscribe:
			// Sets several MyApplication flags before opening login; logged-in users go to the
			// subscription management screen instead.
			if (!MyApplication.getInstance().isLogin) {
				MyApplication.getInstance().checkClick = 1;
				MyApplication.getInstance().checks = 0;
				MyApplication.getInstance().loginBack = 1;
				MyApplication.getInstance().loginPosition = 1;
				MyApplication.getInstance().isOpen = "0";
				Intent intent = new Intent(getActivity(), UserLoginRegistActivity.class);
				startActivity(intent);
			} else {
				MyApplication.getInstance().back = "0";
				startActivity(MangerSubscribeActivity.class);
			}
			break;

		default:
			break;
		}
		// The base class's click handling still runs after this switch.
		super.onClick(v);
	}

	public void getDataFromService(String planId, final int pageIndex) {
		// When checksSubscribe is "1", the list is moved to row 1 before loading.
		if ((!TextUtils.isEmpty(MyApplication.getInstance().checksSubscribe))
				&& "1".equals(MyApplication.getInstance().checksSubscribe)) {

			lv_subscribe_list.setSelection(1);

		}
		// A fresh load resets the shared current page to 1.
		MyApplication.getInstance().currentPage = 1;
		// With no plan id, the list is emptied and the no-subscription panel is shown without a
		// request.
		if ("".equals(planId)) {

			rl_no_result_subscribe.setVisibility(View.GONE);
			rl_no_subscribe.setVisibility(View.VISIBLE);
			mProjects = new ArrayList<Project>();
			viewFillData();
		} else {
			subPlanId = planId;
			final SubscribeHome subInfo = new SubscribeHome();
			subInfo.setPageIndex(pageIndex);
			subInfo.setPageSize(pageSize);
			subInfo.setPlanId(planId);
			if (MyApplication.getInstance().isLogin)
				subInfo.setAccessToken(MyApplication.getInstance().access_token);
			else
				subInfo.setAccessToken("");
			new BaseCommonAsyncTask(getActivity(), new OnCommonPostSuccessListener() {
				@Override
				public void onPostSuccess(int action, JsonResult result) {
					if (action != 0) {
						projectResultBase = (ProjectResultBase) result.data;

						if ("true".equals(result.success)) {

							MyApplication.getInstance().loginPosition = 0;
							
							// The total page count is read whenever a data body is present.
							if (projectResultBase != null) {
								// The page total is taken from any successful reply that has a
								// body, even one with no rows.
								number = projectResultBase.pageUtil.pageCount;
							}
							if ((projectResultBase != null) && (projectResultBase.appData != null)
									&& (projectResultBase.appData.size() > 0)) {
								rl_no_subscribe.setVisibility(View.GONE);
								rl_no_result_subscribe.setVisibility(View.GONE);
								ptrlv_subscribe_list.setVisibility(View.VISIBLE);
								// A page with rows replaces the list outright, and both bounds
								// start at the requested page, so later pulls extend in both
								// directions from it.
								mProjects = projectResultBase.appData;
								mHasLoadedOnce = true;
								nextPageIndex = pageIndex;
								lastPageIndex = pageIndex;
								((HomeActivity) getActivity1()).iv_number.setText(pageIndex + "/" + number);

							} else {
								// A successful reply with no rows, or a failed reply, shows the
								// no-result panel.
								ptrlv_subscribe_list.setVisibility(View.GONE);
								rl_no_result_subscribe.setVisibility(View.VISIBLE);
								rl_no_subscribe.setVisibility(View.GONE);
							}

						} else {
							ptrlv_subscribe_list.setVisibility(View.GONE);
							rl_no_result_subscribe.setVisibility(View.VISIBLE);
							rl_no_subscribe.setVisibility(View.GONE);
						}

						// Rebinds the adapter on every non-zero action, so an empty result clears
						// the list view as well.
						viewFillData();

					}
				}
			}, 340, ProjectResultBase.class).execute(subInfo);
		}
	}

	/**
	 * Reuses the existing adapter when there is one. It publishes the same list object to
	 * ConstantUtil.scribeList, so changes to mProjects are seen there.
	 */
	private void viewFillData() {
		if (mProjects == null) {
			mProjects = new ArrayList<Project>();
		}
		if (mAdapter != null) {
			mAdapter.setProjects(mProjects);
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new CurrentUpdateAdapter(getActivity(), mProjects);
			lv_subscribe_list.setAdapter(mAdapter);
		}
		ConstantUtil.scribeList = mProjects;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void lazyLoad() {
		// If the views are not ready, the fragment is not visible, or a load already succeeded, it
		// only rebinds the adapter to the current rows.
		if ((!isPrepared || !isVisible || mHasLoadedOnce)) {
			if (mAdapter != null) {
				mAdapter.setProjects(mProjects);
				mAdapter.notifyDataSetChanged();
			}
			return;
		}
		// Existing rows for a plan are reused unless MyApplication.isReList asks for a reload;
		// otherwise page 1 is fetched.
		if (!MyApplication.getInstance().isReList && !TextUtils.isEmpty(subPlanId) && mProjects != null
				&& mProjects.size() > 0) {
			if (mAdapter != null) {
				mAdapter.setProjects(mProjects);
				mAdapter.notifyDataSetChanged();
			} else {
				mAdapter = new CurrentUpdateAdapter(getActivity(), mProjects);
				lv_subscribe_list.setAdapter(mAdapter);
			}
		} else
			getDataFromService(subPlanId, 1);

	}

	/**
	 * Passing false lets the next lazyLoad fetch again when the fragment is ready and visible.
	 */
	public void setHasLoad(boolean bool) {
		mHasLoadedOnce = bool;
		lazyLoad();
	}

	public void resetData() {
		// Does nothing until the views exist; otherwise it returns the screen to the
		// no-subscription state without clearing mProjects.
		if (ptrlv_subscribe_list != null) {
			rl_no_result_subscribe.setVisibility(View.GONE);
			rl_no_subscribe.setVisibility(View.VISIBLE);
			ptrlv_subscribe_list.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows the map button after the given delay in milliseconds, skipping it if the fragment has
	 * left its activity by then.
	 */
	public void setClose(long second) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (getActivity() != null) {
					((HomeActivity) getActivity()).showNearMap();
				}
			}

		}, second);

	}

}
