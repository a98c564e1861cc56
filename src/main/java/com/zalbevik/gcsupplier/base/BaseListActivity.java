/*
 * Base list screen that sets up a pull-to-refresh list for paged loading and a page label shown
 * while scrolling. bindView first binds the title bar through its parent, and it must run before
 * bindEvent because bindEvent's listeners use the views it finds. Pulls from the top and from the
 * bottom go to the setListInfoToEmpty and getListInfo hooks, guarded by isRefreshing.
 */
package com.zalbevik.gcsupplier.base;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class BaseListActivity extends TitleBarActivity {
	protected PullToRefreshListView base_list_view;
	protected LinearLayout error_layout, content_layout;
	protected int currentPage, totalPage;
	protected boolean scrollFlag = false;// 标记是否滑动
	protected int lastVisibleItemPosition = 0;// 标记上次滑动位置
	protected TextView iv_number;
	/**
	 * Set to true when a pull starts a load, and nothing in this class clears it. A subclass must
	 * reset it when loading ends, or later pulls only close the refresh animation.
	 */
	protected Boolean isRefreshing = false;
	protected int pageIndex = 1;

	public void bindView() {
		super.bindView();
		base_list_view = (PullToRefreshListView) findViewById(R.id.base_list_view);
		base_list_view.setMode(Mode.BOTH);
		error_layout = (LinearLayout) findViewById(R.id.error_layout);
		content_layout = (LinearLayout) findViewById(R.id.content_layout);
		error_layout.setVisibility(View.GONE);
		iv_number = (TextView) findViewById(R.id.iv_number);
		iv_number.setVisibility(View.GONE);
	}

	public void bindEvent() {
		super.bindEvent();
		base_list_view.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 静止
				case OnScrollListener.SCROLL_STATE_IDLE:
					scrollFlag = false;
					if (base_list_view.getRefreshableView().getFirstVisiblePosition() == 0) {
						iv_number.setVisibility(View.GONE);
					}
					break;
				// 正在滚动
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					scrollFlag = true;
					iv_number.setVisibility(View.VISIBLE);
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					if (scrollState > lastVisibleItemPosition) {
						int scrollPosition = base_list_view.getRefreshableView().getFirstVisiblePosition();
						// The label assumes twenty rows per page, offset by two. Position 17 gives
						// 19/20 = 0 and page 1, position 18 gives 20/20 = 1 and page 2, and
						// position 40 gives 42/20 = 2 and page 3.
						int taking = (scrollPosition + 2) / 20;
						if (taking > 0) {
							currentPage = taking + 1;
						} else {
							currentPage = 1;
						}
						iv_number.setText(currentPage + "/" + totalPage);
						lastVisibleItemPosition = scrollState;
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// scrollFlag turns true when a drag starts and false when scrolling goes idle, so
				// the label follows the first row from the drag until the list settles.
				if (scrollFlag) {
					if (firstVisibleItem > lastVisibleItemPosition) {
						int scrollPosition = base_list_view.getRefreshableView().getFirstVisiblePosition();
						int taking = (scrollPosition + 2) / 20;
						if (taking > 0) {
							currentPage = taking + 1;
						} else {
							currentPage = 1;
						}
						iv_number.setText(currentPage + "/" + totalPage);
					} else if (firstVisibleItem < lastVisibleItemPosition) {
						int scrollPosition = base_list_view.getRefreshableView().getFirstVisiblePosition();
						int taking = (scrollPosition + 2) / 20;
						if (taking > 0) {
							currentPage = taking + 1;
						} else {
							currentPage = 1;
						}
						// While scrolling back up, the label shows the currentPage just computed here.
						iv_number.setText(currentPage + "/" + totalPage);
					} else {
						return;
					}
					lastVisibleItemPosition = firstVisibleItem;
				}
			}
		});

		base_list_view.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				if (!isRefreshing) {
					isRefreshing = true;
					// A pull from the top restarts at page 1 and empties the list before fetching.
					// A pull from the bottom fetches with whatever pageIndex the subclass holds.
					if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						pageIndex = 1;
						setListInfoToEmpty();
						getListInfo();
					} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
						getListInfo();
					}
				} else {
					// A load is already running, so this pull only stops the refresh indicator.
					base_list_view.onRefreshComplete();
				}
			}
		});

	}

	/**
	 * Empty hooks for subclasses: this one runs just before a reload from the top, and getListInfo
	 * runs on every accepted pull.
	 */
	protected void setListInfoToEmpty() {
	}

	protected void getListInfo() {
	}
}
