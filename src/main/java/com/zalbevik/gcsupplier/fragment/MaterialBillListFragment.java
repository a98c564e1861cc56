/*
 * Shows a project's material list in a pull-to-refresh list with a search box, loading it page by
 * page from the server. initView builds the view and sends the first request. Pull-to-refresh, the
 * search key and lazyLoad all call loadMaterialList, which sends the current pageIndex and the
 * search text. Its callback replaces or extends materialList, then noticeRefeshData passes the
 * list to the adapter. pageIndex, isRefreshing, isLoad and totalPage are shared by that callback,
 * the refresh listener and the scroll listener, which shows an estimated current page over
 * totalPage in iv_number.
 */
package com.zalbevik.gcsupplier.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.adapter.MaterialItemAdapter;
import com.zalbevik.gcsupplier.base.BaseFragmentNew;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.material.MaterialInfo;
import com.zalbevik.gcsupplier.beans.material.MaterialListResponse;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialBillListFragment extends BaseFragmentNew{
	private EditText search_field;
	/**
	 * Next page to request, starting at 1; it is reset to 1 for a fresh load and goes up only
	 * after a response that returned rows.
	 */
	private int pageIndex=1;
	private PullToRefreshListView material_list_view;
	private MaterialItemAdapter mAdapter;
	private List<MaterialInfo> materialList;
	/**
	 * Stops a second pull-to-refresh from starting while a request runs; the request callback
	 * clears it.
	 */
	private Boolean isRefreshing=false;
	/**
	 * Set once a load returns rows or the server refuses for lack of permission, so lazyLoad stops
	 * requesting again.
	 */
	private Boolean isLoad=false;
	private TextView material_total;
	private LinearLayout error_layout;
	LinearLayout content_layout;
	private TextView iv_number;// 搜索中的页码
	private boolean scrollFlag = false;// 标记是否滑动
	private int lastVisibleItemPosition = 0;// 标记上次滑动位置
	private int currentPage;// 当前页数
	private int pageCount;
	/**
	 * Page count from the last successful response, shown after the slash in iv_number.
	 */
	int totalPage =0;

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void setListener() {
	}
	
	/**
	 * 当显示根节点后才开始懒加载
	 */
	@Override
	protected void lazyLoad() {
		// search_field is only non-null after initView, so no load is attempted before the view
		// exists.
		if (!isLoad && search_field!=null) {
			loadMaterialList();
		}
	}
	@Override
	protected View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.material_bill_list, null);
		search_field = (EditText)view.findViewById(R.id.search_field);
		material_total = (TextView) view.findViewById(R.id.material_total);
		material_list_view= (PullToRefreshListView) view.findViewById(R.id.material_list_view);
		material_list_view.setMode(PullToRefreshBase.Mode.BOTH);
		error_layout = (LinearLayout) view.findViewById(R.id.error_layout);
		content_layout = (LinearLayout) view.findViewById(R.id.content_layout);
		iv_number = (TextView) view.findViewById(R.id.iv_number);
		// Hidden until the user starts dragging the list.
		iv_number.setVisibility(View.GONE);
		bindEvent();
		materialList = new ArrayList<MaterialInfo>();
		pageIndex = 1;
		mAdapter = null;
		
		// 项目列表过来的搜索要取出值来显示
		if(!TextUtils.isEmpty(baseShareference
				.getValueByKey("keywordsType"))){
			search_field.setText(baseShareference.getProjectSearchKey());
		}
		
		loadMaterialList();
		return view;
	}
	/**
	 * 绑定事件
	 */
	private void bindEvent() {
		//材料清单列表的下拉刷新与上拉加载更多
		material_list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// While a request is still running, the gesture is only closed and no new request
				// is sent.
				if(!isRefreshing){
				isRefreshing = true;
				// Pulling from the top restarts at page 1. Pulling from the bottom requests
				// pageIndex as the last successful response left it, which is the page after those
				// shown.
				if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
					//下拉刷新
					pageIndex=1;
					loadMaterialList();
				}else if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
					//上拉加载更多
					loadMaterialList();
				}
				}else{
					material_list_view.onRefreshComplete();
				}
			}
		});
		//材料清单搜索
		search_field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// A new search starts again at page 1, so the callback replaces the list
					// instead of appending to it.
					pageIndex=1;
					// 添加统计信息
					BuriedPointUtil.statisticUserBehavior(getActivity1(),"4121",null,"材料清单",
							"详细搜索材料清单");
					loadMaterialList();// 搜索
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					// selected 第一条
					material_list_view.getRefreshableView()
							.setSelection(0);

					handled = true;
				}
				return handled;
			}
		});
		
		// 滑动事件
		material_list_view.setOnScrollListener(new AbsListView.OnScrollListener() {
					/*
					 * 滑动状态的改变 SCROLL_STATE_FLING 用户做了一个抛的动作（快速滑动后离开屏幕） SCROLL_STATE_IDLE
					 * 滚动停止 SCROLL_STATE_TOUCH_SCROLL 正在滚动（缓慢滑动）
					 */
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						switch (scrollState) {
						case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							// When scrolling stops at the top row, the page indicator is hidden
							// again.
							scrollFlag = false;// 停止
							// 当没有滚动,并且当前第一项的位置是0时,才隐藏iv_number
							if (material_list_view.getRefreshableView().getFirstVisiblePosition() == 0) {
								iv_number.setVisibility(View.GONE);
							} 
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
							scrollFlag = true;// 滑动
							iv_number.setVisibility(View.VISIBLE);
							break;
						case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
							// Updates the page indicator only if a touch drag came before the
							// fling.
							if (scrollFlag == true
									&& scrollState > lastVisibleItemPosition) {// 往下滑
								try {
									int firstVisibleItem =material_list_view.getRefreshableView().getFirstVisiblePosition();
									// The indicator counts 20 rows per page. First visible
									// position 45 gives (45+1)/20 = 2, so currentPage is 3.
									// Positions 0 to 18 give 0, which falls back to page 1.
									int position = ((firstVisibleItem+1))/20;
									if(position>0){
										currentPage = position+1;
									}else{
									 currentPage = 1;
									}

									iv_number.setText(currentPage+"/"+totalPage);
								} catch (ClassCastException e) {
								}
								lastVisibleItemPosition = scrollState;
							}
							break;
						}
					}
					/*
					 * firstVisibleItem是视图开始的位置,visibleItemCount是可见条目的个数,totalItemCount是总共条目的个数
					 */
					public void onScroll(AbsListView view, int firstVisibleItem,
										 int visibleItemCount, int totalItemCount) {
						// Works only while the user is dragging. lastVisibleItemPosition holds the
						// previous first visible row, so repeated calls at the same row return
						// early without touching the indicator.
						if (scrollFlag) {
							if (firstVisibleItem > lastVisibleItemPosition) {// 上滑
								try {
									int firstVisibleItem_ =material_list_view.getRefreshableView().getFirstVisiblePosition();
									int position = ((firstVisibleItem_+1))/20 ;
									if(position>0){
										currentPage = position+1;
									}else{
									 currentPage = 1;
									}
									iv_number.setText(currentPage+"/"+totalPage);
								} catch (ClassCastException e) {
								}
							} else if (firstVisibleItem < lastVisibleItemPosition) {// 下滑

								try {
									int firstVisibleItem_ =material_list_view.getRefreshableView().getFirstVisiblePosition();
									int position = ((firstVisibleItem_+1))/20 ;
									if(position>0){
										currentPage = position+1;
									}else{
									 currentPage = 1;
									}
									iv_number.setText(currentPage+"/"+totalPage);
								} catch (ClassCastException e) {
								}

							} else if (firstVisibleItem == lastVisibleItemPosition) {
								return;
							}
							// Skipped when the row is unchanged, because the equal case returns
							// before this line.
							lastVisibleItemPosition = firstVisibleItem;// 将当前第一项的位置，赋值给存储变量
						}
					}
				});

	}
	
	/**
	 * 获取材料清单数据
	 */
	private void loadMaterialList() {
		//判断用户是否登录，如果未登录则提示没有查阅权限
		if(!MyApplication.getInstance().isLogin){
			((TextView)error_layout.getChildAt(0)).setText("您当前没有材料清单查阅权限");
			error_layout.setVisibility(View.VISIBLE);
			content_layout.setVisibility(View.GONE);
		}else{
			// The project comes from the hosting activity's projectNumber intent extra. The
			// trimmed search text is sent as materialName.
			String projectNumber = getActivity1().getIntent().getStringExtra("projectNumber");
			Map<String, String> datamap = new HashMap<String, String>();
			datamap.put("accessToken",
					MyApplication.getInstance().access_token);
			// The request asks for 30 rows per page.
			datamap.put("pageSize", "30");
			datamap.put("pageIndex", String.valueOf(pageIndex));
			datamap.put("projectNumber", projectNumber);
			datamap.put("materialName",search_field.getText().toString().trim());
			Activity activity = getActivity1();
			BaseCommonAsyncTask asyncTask = new BaseCommonAsyncTask(activity,
					new OnCommonPostSuccessListener() {
						@Override
						public void onPostSuccess(int action, JsonResult result) {
							if ("true".equals(result.success)) {
								// parse data
								MaterialListResponse materialJReponse = (MaterialListResponse) result.getData();
								isLoad=true;
								if (materialJReponse.getAppData() != null && materialJReponse.getAppData().size()!=0) {
									// Page 1, or an empty list, replaces the list and refreshes
									// the total line. Later pages are appended.
									if (pageIndex == 1|| materialList.size()==0) {
										materialList = materialJReponse.getAppData();
										material_total.setText("该项目共"+materialJReponse.getPageUtil().recordCount+"条");

									} else {
										materialList.addAll(materialJReponse.getAppData());
									}
									// pageIndex advances only here, so after a failed or empty
									// response the next pull-up asks for the same page again.
									pageIndex++;
									// totalPage comes from the response's pageCount string;
									// Integer.valueOf throws if that string is not a number.
									totalPage = Integer.valueOf(materialJReponse.getPageUtil().pageCount);
									error_layout.setVisibility(View.GONE);
									content_layout.setVisibility(View.VISIBLE);
									noticeRefeshData();
								}else{
									// A successful response with no rows is treated as no result
									// or no more data.
									showErrorMsg();
								}

							} else if(result.data !=null) {
								MaterialListResponse materialJReponse = (MaterialListResponse) result.getData();
								((TextView)error_layout.getChildAt(0)).setText(materialJReponse.getContent());
								error_layout.setVisibility(View.VISIBLE);
								content_layout.setVisibility(View.GONE);
								if(materialJReponse.getContent().indexOf("权限")>-1){
									isLoad=true;
								}
							}
							// Reset on every callback, whether the request succeeded or not, so
							// the next pull can start a request.
							isRefreshing = false;
							material_list_view.onRefreshComplete();
						}
					}, 429, MaterialListResponse.class);
			asyncTask.execute(datamap);
		}
	}
	
	public void showErrorMsg(){
		// If rows are already shown and at least one page has loaded, an empty page means the end
		// was reached, so only a toast appears. Otherwise the error layout replaces the list.
		if(materialList.size()>0&&pageIndex>1){
			Toast.makeText(getActivity1(), R.string.no_more, 0).show();
		}else{
			((TextView)error_layout.getChildAt(0)).setText("很抱歉，未找到相关结果");
			error_layout.setVisibility(View.VISIBLE);
			content_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * 通知数据刷新
	 */
	public void noticeRefeshData(){
		// The adapter is created when data first arrives. Later calls give it the current list,
		// which is needed because a page-1 load replaces materialList with a new object.
		if (mAdapter == null) {
			mAdapter = new MaterialItemAdapter(getActivity1(), materialList);
			material_list_view.setAdapter(mAdapter);
		} else {
			mAdapter.setMaterialList(materialList);
			mAdapter.notifyDataSetChanged();
		}
	}

}
