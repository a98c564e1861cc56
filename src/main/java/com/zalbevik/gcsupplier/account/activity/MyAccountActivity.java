/*
 * Shows the signed-in user's account page: phone number, account type and state, a collapsible
 * list of rights records, and a list of orders with their detail rows. init inflates the layout,
 * binds views and listeners, and then fires several independent BaseCommonAsyncTask requests whose
 * callbacks fill those views when they return. When the application-wide bugSuccess flag is "1",
 * it also requests a reward, fills shareParams from the returned invite link, and opens a share
 * popup. Share results from the SDK listener methods are packed into Messages and handled in
 * handleMessage, which shows the toasts.
 */
package com.zalbevik.gcsupplier.account.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.ShareSDKR;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.Share.ShareAdapter;
import com.zalbevik.gcsupplier.Share.ShareModel;
import com.zalbevik.gcsupplier.ZListView.NoScrollListView;
import com.zalbevik.gcsupplier.ZListView.NoScrollListView2;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.adapter.MyAccountMyRightsAdapter;
import com.zalbevik.gcsupplier.adapter.MyAccountUnpaidOrdersAdapter;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.beans.AccessAreaAndPriceBean;
import com.zalbevik.gcsupplier.beans.AccessAreaAndPriceListBean;
import com.zalbevik.gcsupplier.beans.AwardBean;
import com.zalbevik.gcsupplier.beans.ChildBean;
import com.zalbevik.gcsupplier.beans.CityInfoBean;
import com.zalbevik.gcsupplier.beans.GainOrderBean;
import com.zalbevik.gcsupplier.beans.GainOrderListBean;
import com.zalbevik.gcsupplier.beans.InvolvedBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.OrderFromBean;
import com.zalbevik.gcsupplier.beans.PrantBean;
import com.zalbevik.gcsupplier.beans.RightsAndInterestsBean;
import com.zalbevik.gcsupplier.beans.RightsAndInterestsListBean;
import com.zalbevik.gcsupplier.beans.RightsAndInterestsReviceBean;
import com.zalbevik.gcsupplier.beans.UserInfo;
import com.zalbevik.gcsupplier.beans.UserState;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.GoToPageUtil;
import com.zalbevik.gcsupplier.util.ShareUtil;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;
import com.mob.tools.utils.UIHandler;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyAccountActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {

	private FrameLayout flMyAccountGoBack;
	private ImageView ivMyAccountGoBack;
	private TextView tvMyAccountPhone;
	private TextView tvMyAccountType;
	private TextView tv_my_account_state;
	private NoScrollListView2 MyAccoutMyRights;
	private NoScrollListView myAccoutUnpaidOrders;
	private RelativeLayout rlAccountShowMore;
	private TextView tvAccountShowMore;
	private MyAccountMyRightsAdapter madapter;
	private Button apply_invoice_button;
	/**
	 * True while the rights list shows every row. Both show-more views flip it, and onResume
	 * clears it, so the next tap after returning expands the list again.
	 */
	private boolean isShowMore = false;

	private RightsAndInterestsListBean rightsAndInterestsListBean;
	// 服务器端请求参数类
	private RightsAndInterestsBean rightsAndInterestsBean;
	/**
	 * Rows of the rights list. It is replaced by the response list only when that list is
	 * non-empty. Its size decides the collapse threshold of 3 rows and the "全部N条" label.
	 */
	private List<RightsAndInterestsReviceBean> list = new ArrayList<RightsAndInterestsReviceBean>();
	private MyAccountUnpaidOrdersAdapter mUnPaidAdapter;

	private GainOrderListBean gainOrderListBean;
	private OrderFromBean orderFromBean;
	private List<GainOrderBean> listGainOrder = new ArrayList<GainOrderBean>();
	private List<ChildBean> listChild = new ArrayList<ChildBean>();
	/**
	 * Kept in step with listPrant: entry i of listPrant summarises order i, and entry i of
	 * listChild2 holds that order's detail rows. The unpaid-orders adapter receives both lists
	 * together.
	 */
	private List<List<ChildBean>> listChild2 = new ArrayList<List<ChildBean>>();
	private PrantBean prantBean;
	private List<PrantBean> listPrant = new ArrayList<PrantBean>();
	/**
	 * Scratch buffer for one order's joined location names. It is reset to "" after each order so
	 * names don't carry into the next one.
	 */
	private String areaName = "";

	// 获取授权页面的信息
	private List<AccessAreaAndPriceBean> listAreaAndPrice = new ArrayList<AccessAreaAndPriceBean>();
	private AccessAreaAndPriceListBean accessAreaAndPriceListBean;

	private TextView tv_buy_now;

	private ShareUtil shareUtil;

	private View view;
	private Button btn_login;
	private SelectPopupWindow menuWindow;
	private GridView share_gridview;
	private TextView tv_cancel;
	private TextView moneyNumber, data;
	/**
	 * Copied from the reward response and read by showMenuDialog, so they must be set before the
	 * popup is built.
	 */
	private double amount;
	private long createdAt;
	/**
	 * Template read by every share path. initShare must fill it before any share call.
	 */
	private QZone.ShareParams shareParams;
	/**
	 * Set to this activity in initView, so onComplete, onError and onCancel below receive each
	 * platform's result.
	 */
	private PlatformActionListener callback;
	private LinearLayout ll_buy_history;
	private LinearLayout ll_no_history;
	private TextView tv_account_show_more;

	@Override
	public void init() {
		// Must come before initView, because findViewById only finds views in the content layout
		// that is currently set.
		setContentView(R.layout.ac_my_account);
		shareUtil = new ShareUtil(this);
		shareUtil.init();
		initView();
		initData();
		setListener();
		isInvolved();
		showUserState();
		HttpOrderList();
		// 发放奖励
		if (MyApplication.getInstance().bugSuccess.equals("1")) {
			// 还原
			MyApplication.getInstance().bugSuccess = "0";
			AwardBean awardBean = new AwardBean();
			awardBean.setAccessToken(MyApplication.getInstance().access_token);
			// Action 0 is ignored. On success, amount and createdAt are stored first, then
			// shareParams is built from the invite link, and only then is the popup shown, because
			// the popup displays those values and its items share with shareParams.
			new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {
				@Override
				public void onPostSuccess(int action, JsonResult result) {
					switch (action) {
					case 0:
						break;
					default:
						if ("true".equals(result.success)) {
							AwardBean award = (AwardBean) result.data;
							amount = award.getAmount();
							createdAt = award.getCreatedAt();
							initShare(award.getInviteLink());
							showMenuDialog();
						} else {
							Toast.makeText(getApplicationContext(), "请求失败！", Toast.LENGTH_SHORT).show();
						}
						break;
					}
				}
			}, 403, AwardBean.class).execute(awardBean);

		}

		// Separate request for the rights list. It runs alongside the others started above, so its
		// callback may arrive in any order relative to theirs.
		rightsAndInterestsBean = new RightsAndInterestsBean();
		rightsAndInterestsBean.accessToken = MyApplication.getInstance().access_token;
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, JsonResult result) {
				switch (action) {
				case 0:
					break;
				default:
					// When the data is null the whole branch is skipped silently, and not even the
					// failure toast is shown.
					rightsAndInterestsListBean = (RightsAndInterestsListBean) result.data;
					if (rightsAndInterestsListBean != null) {
						if ("true".equals(result.success)) {
							if (rightsAndInterestsListBean != null && rightsAndInterestsListBean.appData != null
									&& rightsAndInterestsListBean.appData.size() > 0) {
								tvAccountShowMore.setVisibility(View.VISIBLE);
								ll_no_history.setVisibility(View.GONE);
								list = rightsAndInterestsListBean.appData;
								madapter = new MyAccountMyRightsAdapter(MyAccountActivity.this, list);
								// Example: 5 rows give setSize(3), so 3 rows show and the label
								// reads "全部5条". 2 rows give setSize(2), and the arrow drawable is
								// removed because there is nothing to expand.
								if (list.size() <= 3) {
									madapter.setSize(list.size());
									tvAccountShowMore.setCompoundDrawables(null, null, null, null);
								} else {
									madapter.setSize(3);
								}
								MyAccoutMyRights.setAdapter(madapter);
								// Called after setAdapter because the height fix measures rows
								// through the list's current adapter.
								fixListViewHeight(MyAccoutMyRights);
								madapter.notifyDataSetChanged();
							} else {
								tvAccountShowMore.setVisibility(View.GONE);
								tvAccountShowMore.setCompoundDrawables(null, null, null, null);
							}
							// On an empty response, list still holds its earlier contents
							// (initially empty), so the label shows that count, e.g. "全部0条".
							tvAccountShowMore.setText("全部" + list.size() + "条");
						} else {
							Toast.makeText(MyAccountActivity.this, rightsAndInterestsListBean.content,
									Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
			}
		}, 352, RightsAndInterestsListBean.class).execute(rightsAndInterestsBean);
	}

	/** 绑定控件 初始化控件 */
	public void initView() {
		flMyAccountGoBack = (FrameLayout) findViewById(R.id.fl_my_account_goback);
		ivMyAccountGoBack = (ImageView) findViewById(R.id.iv_my_account_goback);
		tvMyAccountPhone = (TextView) findViewById(R.id.tv_my_account_phone);
		tvMyAccountType = (TextView) findViewById(R.id.tv_my_account_type);
		tv_my_account_state = (TextView) findViewById(R.id.tv_my_account_state);
		MyAccoutMyRights = (NoScrollListView2) findViewById(R.id.lv_my_accout_my_rights);
		rlAccountShowMore = (RelativeLayout) findViewById(R.id.rl_account_show_more);
		tvAccountShowMore = (TextView) findViewById(R.id.tv_account_show_more);
		myAccoutUnpaidOrders = (NoScrollListView) findViewById(R.id.lv_my_accout_unpaid_orders);
		apply_invoice_button = (Button) findViewById(R.id.apply_invoice_button);
		ll_no_history = (LinearLayout) findViewById(R.id.ll_no_history);
		ll_buy_history = (LinearLayout) findViewById(R.id.ll_buy_history);
		tv_buy_now = (TextView)findViewById(R.id.tv_buy_now);
		int userType = MyApplication.getInstance().userType;
		// btn_login is used only as the anchor view for the reward popup.
		btn_login = (Button) findViewById(R.id.btn_login);

		callback = this;
	}

	public void initData() {
		// Also called from onResume, so the phone number is refreshed each time the page comes
		// back. It clears whereGo on the application object each time.
		MyApplication.getInstance().whereGo = null;
		BaseShareference baseShareference = new BaseShareference(this);
		UserInfo user = MyApplication.getInstance().getUser_2();
		tvMyAccountPhone.setText("" + user.loginName);
	}

	/**
	 * 获取用户状态
	 */
	public void showUserState() {
		UserState uState = new UserState();
		uState.setAccessToken(MyApplication.getInstance().access_token);
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, JsonResult result) {
				switch (action) {
				case 0:
					break;
				default:
					// 初始化
					tv_my_account_state.setText("");
					if (result.success != null && "true".equals(result.success)) {
						UserState stateResult = (UserState) result.data;
						if (stateResult != null) {
							tv_my_account_state.setVisibility(View.VISIBLE);
							// Three cases are shown: "正常" as is, anything whose first three
							// characters are "试用中" as is, and "已到期" with the abbreviations of the
							// expired cities.
							if (stateResult.getUserState().equals("正常")) {
								tv_my_account_state.setText(stateResult.getUserState() + "");
							} else if (stateResult.getUserState().trim().substring(0, 3).equals("试用中")) {
								tv_my_account_state.setText(stateResult.getUserState() + "");
							} else if (stateResult.getUserState().equals("已到期")) {
								StringBuffer sbf = new StringBuffer();
								if (stateResult.getOverCityList() != null && stateResult.getOverCityList().size() > 0) {
									List<CityInfoBean> overCityList = stateResult.getOverCityList();
									for (int i = 0; i < overCityList.size(); i++) {
										// Example with cities A, B, C, D: i=0..2 append "A ", "B
										// ", "C ", then i=3 appends "..." and stops, giving "已到期(A
										// B C ...)".
										if (i > 2) {
											sbf.append("...");
											break;
										}
										sbf.append(overCityList.get(i).getAbbreviation() + " ");
									}
								}
								tv_my_account_state.setText("已到期(" + sbf.toString() + ")");
							}
						}
						// The type label is replaced only when the response carries a non-empty
						// type name; otherwise the layout's text stays.
						if (stateResult != null && !TextUtils.isEmpty(stateResult.getUserTypeName())) {
							tvMyAccountType.setText(stateResult.getUserTypeName());
						}
					}
					break;
				}
			}
		}, 369, UserState.class).execute(uState);
	}

	private void isInvolved() {
		InvolvedBean ibean = new InvolvedBean();// 请求参数
		ibean.setAccessToken(MyApplication.getInstance().access_token);
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, JsonResult result) {
				switch (action) {
				case 0:
					break;
				default:
					// Code "1" stores a fixed promotion message in the application object; any
					// other code clears it to null.
					if ("1".equals(result.code)) {
						MyApplication.getInstance().InvolvedContent = "双节大放价,1.5倍权益已存入您的账户！";
					} else {
						MyApplication.getInstance().InvolvedContent = null;
					}
				}
			}
		}, 375, InvolvedBean.class).execute(ibean);

	}

	public void HttpOrderList() {
		rightsAndInterestsBean = new RightsAndInterestsBean();
		rightsAndInterestsBean.accessToken = MyApplication.getInstance().access_token;
		// Requests one page of up to 200 orders; any beyond that are not fetched.
		rightsAndInterestsBean.pageSize = 200;
		rightsAndInterestsBean.pageIndex = 1;
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, JsonResult result) {
				switch (action) {
				case 0:
					break;
				default:
					gainOrderListBean = (GainOrderListBean) result.data;
					if ("true".equals(result.success)) {
						if (gainOrderListBean != null && gainOrderListBean.appData != null && gainOrderListBean.appData.size()>0) {
							// New lists are created so the adapter built earlier keeps its own
							// lists while this response is parsed.
							listChild2 = new ArrayList<List<ChildBean>>();
							listPrant = new ArrayList<PrantBean>();

							listGainOrder = gainOrderListBean.appData;
							for (int i = 0; i < listGainOrder.size(); i++) {
								listChild = listGainOrder.get(i).detailList;
								prantBean = new PrantBean();
								// Example: detail rows X and Y give "X、Y、", since every name gets
								// the separator when there is more than one. A single row X gives
								// "X".
								for (int j = 0; j < listChild.size(); j++) {
									if (listChild.size() > 1) {
										areaName += listChild.get(j).locationName + "、";
									} else {
										areaName += listChild.get(j).locationName;
									}
								}
								prantBean.locationName = areaName;
								prantBean.orderType = listGainOrder.get(i).orderType;
								prantBean.orderNo = listGainOrder.get(i).orderNo;
								// Reset right after use so the next order starts from an empty
								// string.
								areaName = "";
								prantBean.totalPrice = listGainOrder.get(i).totalPrice;
								prantBean.provider = listGainOrder.get(i).provider;
								prantBean.orderSource = listGainOrder.get(i).orderSource;
								listPrant.add(prantBean);
								listChild2.add(listChild);
							}
						} else {// 没有数据
							listChild2.clear();
							listPrant.clear();
							mUnPaidAdapter = new MyAccountUnpaidOrdersAdapter(MyAccountActivity.this, listPrant, listChild2);
							myAccoutUnpaidOrders.setAdapter(mUnPaidAdapter);
							mUnPaidAdapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(MyAccountActivity.this, "错误", Toast.LENGTH_SHORT).show();
					}
					// Runs for every non-zero action, whatever the outcome. After an error
					// response it rebuilds from whatever lists the previous call left, then
					// resizes the list to its rows.
					mUnPaidAdapter = new MyAccountUnpaidOrdersAdapter(MyAccountActivity.this, listPrant, listChild2);
					myAccoutUnpaidOrders.setAdapter(mUnPaidAdapter);
					mUnPaidAdapter.notifyDataSetChanged();
					fixListViewHeight(myAccoutUnpaidOrders);
					break;
				}
			}
		}, 355, GainOrderListBean.class).execute(rightsAndInterestsBean);
	}

	@Override
	public void setListener() {
		// 设置返回监听器
		flMyAccountGoBack.setOnClickListener(this);
		// 设置返回箭头
		ivMyAccountGoBack.setOnClickListener(this);

		rlAccountShowMore.setOnClickListener(this);
		tvAccountShowMore.setOnClickListener(this);
		tv_buy_now.setOnClickListener(this);
		// 设置发票按钮
		apply_invoice_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().isLogin) {
					GoToPageUtil.goToApplyInvoice(MyAccountActivity.this);
				} else {
					MyApplication.getInstance().leftloginPosition = 1;
					Intent intent = new Intent(MyAccountActivity.this, UserLoginRegistActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 设置返回图的监听器
		case R.id.fl_my_account_goback:
			// 如果是发放奖励，还原，并进入首页
			if (MyApplication.getInstance().bugSuccess.equals("1")) {
				Intent intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
				MyApplication.getInstance().bugSuccess = "0";
			} else {
				finish();
			}
			break;
		// 设置返回箭头的监听器
		case R.id.iv_my_account_goback:
			// 如果是发放奖励，还原，并进入首页
			if (MyApplication.getInstance().bugSuccess.equals("1")) {
				Intent intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
				MyApplication.getInstance().bugSuccess = "0";
			} else {
				finish();
			}
			break;
		// Toggles between all rows and the first 3. When there are more than 3 rows, expanding
		// shows the project_detail_down arrow and collapsing shows project_detail_up.
		case R.id.rl_account_show_more:
			if (!isShowMore) {
				// 更多权益列表
				if (list.size() <= 3) {
					tvAccountShowMore.setCompoundDrawables(null, null, null, null);
				} else {
					Drawable rdrawable = getResources().getDrawable(R.drawable.project_detail_down);
					rdrawable.setBounds(0, 0, rdrawable.getMinimumWidth(), rdrawable.getMinimumHeight());
					tvAccountShowMore.setCompoundDrawables(null, null, rdrawable, null);
				}
				isShowMore = true;
				if (madapter != null) {
					madapter.setSize(list.size());
					madapter.notifyDataSetChanged();
					fixListViewHeight(MyAccoutMyRights);
				}
			} else {
				// 收起权益列表
				if (list.size() <= 3) {
					tvAccountShowMore.setCompoundDrawables(null, null, null, null);
				} else {
					Drawable rdrawable = getResources().getDrawable(R.drawable.project_detail_up);
					rdrawable.setBounds(0, 0, rdrawable.getMinimumWidth(), rdrawable.getMinimumHeight());
					tvAccountShowMore.setCompoundDrawables(null, null, rdrawable, null);
				}
				isShowMore = false;
				if (madapter != null) {
					if (list.size() <= 3) {
						madapter.setSize(list.size());
					} else {
						// Collapsing with more than 3 rows keeps the show-more row visible so the
						// list can be expanded again.
						rlAccountShowMore.setVisibility(View.VISIBLE);
						madapter.setSize(3);
					}
					madapter.notifyDataSetChanged();
					fixListViewHeight(MyAccoutMyRights);
				}
			}
			break;
		// Same toggle for the label itself. Here the collapse test is < 3, so exactly 3 rows gives
		// setSize(3), which shows the same 3 rows as setSize(list.size()).
		case R.id.tv_account_show_more:
			if (!isShowMore) {
				// 更多权益
				if (list.size() <= 3) {
					tvAccountShowMore.setCompoundDrawables(null, null, null, null);
				} else {
					Drawable rdrawable = getResources().getDrawable(R.drawable.project_detail_down);
					rdrawable.setBounds(0, 0, rdrawable.getMinimumWidth(), rdrawable.getMinimumHeight());
					tvAccountShowMore.setCompoundDrawables(null, null, rdrawable, null);
				}
				isShowMore = true;
				if (madapter != null) {
					madapter.setSize(list.size());
					madapter.notifyDataSetChanged();
					fixListViewHeight(MyAccoutMyRights);
				}
			} else {
				// 收起权益
				if (list.size() <= 3) {
					tvAccountShowMore.setCompoundDrawables(null, null, null, null);
				} else {
					Drawable rdrawable = getResources().getDrawable(R.drawable.project_detail_up);
					rdrawable.setBounds(0, 0, rdrawable.getMinimumWidth(), rdrawable.getMinimumHeight());
					tvAccountShowMore.setCompoundDrawables(null, null, rdrawable, null);
				}
				isShowMore = false;
				if (madapter != null) {
					if (list.size() < 3) {
						madapter.setSize(list.size());
					} else {
						madapter.setSize(3);
					}
					madapter.notifyDataSetChanged();
					fixListViewHeight(MyAccoutMyRights);
				}
			}
			break;
		case R.id.tv_buy_now:
			GoToPageUtil.goToBuy(MyAccountActivity.this,false);
			break;
		default:
			break;
		}
		// Passes every click on to the base activity after the cases above have been handled.
		super.onClick(v);
	}

	/**
	 * 
	 * 方法名: fixListViewHeight 方法描述 解决ListView高度问题 返回类型void
	 */
	public void fixListViewHeight(ListView listView) {
		// 如果没有设置数据适配器，则ListView没有子项，返回。
		ListAdapter listAdapter;
		// Builds each row through the adapter and measures it with MeasureSpec 0 (UNSPECIFIED,
		// size 0), so each row reports its natural height. The list's height is then set to the
		// sum, letting it show all rows inside an outer scroll.
		listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// ViewGroup rows get wrap_content parameters because a row built without a parent
				// may have none, and measure reads them.
				if (listItem instanceof ViewGroup) {
					listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight() + 30;
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Example: 2 rows measured at 100 each give totalHeight 2 × (100 + 30) = 260. With
			// divider height 1, the height becomes 260 + 1 × (2 + 6) = 268.
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() + 6));
			listView.setLayoutParams(params);
		}
	}

	@Override
	protected void onResume() {
		initData();
		// Resets the toggle state only. The adapter keeps whatever row count it last had.
		isShowMore = false;
		super.onResume();
	}

	/**
	 * 显示菜单对话框
	 */
	public void showMenuDialog() {
		View mView = getLayoutInflater().inflate(R.layout.buy_dialog_cash_coupon, null);
		// The popup is anchored to btn_login at bottom centre, so initView must have bound that
		// view first.
		menuWindow = new SelectPopupWindow(this, mView);
		// 显示窗口
		menuWindow.showAtLocation(btn_login, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置

		share_gridview = (GridView) mView.findViewById(R.id.share_gridview);
		ShareAdapter adapter = new ShareAdapter(this);
		share_gridview.setAdapter(adapter);
		share_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position picks the share target in share().
				share(position);
			}
		});

		tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		});

		moneyNumber = (TextView) mView.findViewById(R.id.moneyNumber);
		// Shown with the double's default formatting, e.g. 5 becomes "5.0".
		moneyNumber.setText(amount + "");
		data = (TextView) mView.findViewById(R.id.data);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		// createdAt is treated as epoch milliseconds. The text comes from java.sql.Date.toString,
		// so it reads yyyy-mm-dd.
		Date date = new Date(createdAt);
		data.setText(date + "");
		// mView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the top of ll_content, i.e. on the dimmed area, dismisses the
				// popup. Returning true consumes every touch on the root view.
				int height = mView.findViewById(R.id.ll_content).getTop();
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

	private void share(int position) {
		boolean started = false;
		// Positions 0 to 4 each go to a method that builds its own parameters from shareParams.
		// Any other position shares shareParams unchanged to the platform named by getPlatform.
		if (position == 0) {
			toWechat(started);
		} else if (position == 1) {
			toWechatMoments(started);
		} else if (position == 2) {
			toQQ(started);
		} else if (position == 3) {
			toQZone(started);
		} else if (position == 4) {
			toShortMessage(started);
		} else {
			String platform = getPlatform(position);
			Platform plat = ShareSDK.getPlatform(this, platform);
			if (callback != null) {
				plat.setPlatformActionListener(callback);
			}
			plat.share(shareParams);
		}

	}

	/**
	 * Maps positions 0 to 4 to SDK platform names and records the matching analytics event for
	 * each. Other positions return "" and record nothing.
	 */
	private String getPlatform(int position) {
		String platform = "";
		switch (position) {
		case 0:
			platform = "Wechat";
			// 微信
			BuriedPointUtil.statisticUserBehavior(this, "4084", null);
			break;
		case 1:
			platform = "WechatMoments";
			// 朋友圈
			BuriedPointUtil.statisticUserBehavior(this, "4085", null);
			break;
		case 2:
			platform = "QQ";
			// QQ
			BuriedPointUtil.statisticUserBehavior(this, "4086", null);
			break;
		case 3:
			platform = "QZone";
			// QZone
			BuriedPointUtil.statisticUserBehavior(this, "4087", null);
			break;
		case 4:
			platform = "ShortMessage";
			// 短信
			BuriedPointUtil.statisticUserBehavior(this, "4088", null);
			break;
		}
		return platform;
	}

	private void toQZone(boolean started) {
		// QQ and QZone take the link as titleUrl and siteUrl and reuse the title as the site name,
		// along with a fixed comment text.
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(shareParams.getTitle());
		sp.setTitleUrl(shareParams.getUrl()); // 标题的超链接
		sp.setText(shareParams.getText());

		sp.setImageUrl(shareParams.getImageUrl()); // 图片的Uri
		sp.setComment("我对此分享内容的评论");
		sp.setSite(shareParams.getTitle());
		sp.setSiteUrl(shareParams.getUrl());

		Platform qzone = ShareSDK.getPlatform(this, "QZone");
		// 回调函数
		qzone.SSOSetting(true);
		qzone.setPlatformActionListener(callback); // 设置分享事件回调
		// 执行图文分享
		qzone.share(sp);
	}

	private void toWechat(boolean started) {
		// The title is copied only when non-empty. The share type is set to 4 for the WeChat
		// targets.
		QZone.ShareParams sp = new QZone.ShareParams();
		if (!TextUtils.isEmpty(shareParams.getTitle())) {
			sp.setTitle(shareParams.getTitle());
		}
		sp.setText(shareParams.getText());
		sp.setImageUrl(shareParams.getImageUrl());
		sp.setUrl(shareParams.getUrl());
		sp.setShareType(4); // 非常重要：一定要设置分享属性
		Platform wechat = ShareSDK.getPlatform(this, "Wechat");
		wechat.SSOSetting(true);
		// 设置微信好友的分享回调
		wechat.setPlatformActionListener(callback);
		wechat.share(sp);
	}

	private void toWechatMoments(boolean started) {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(shareParams.getTitle());
		sp.setText(shareParams.getText());
		sp.setShareType(4);
		sp.setUrl(shareParams.getUrl());
		sp.setImageUrl(shareParams.getImageUrl());
		Platform wechatMoments = ShareSDK.getPlatform(this, "WechatMoments");
		wechatMoments.SSOSetting(true);

		wechatMoments.setPlatformActionListener(callback);

		wechatMoments.share(sp);

	}

	private void toQQ(boolean started) {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setTitle(shareParams.getTitle());
		sp.setTitleUrl(shareParams.getUrl()); // 标题的超链接
		sp.setText(shareParams.getText());

		sp.setImageUrl(shareParams.getImageUrl()); // 图片的Uri
		sp.setComment("我对此分享内容的评论");
		sp.setSite(shareParams.getTitle());
		sp.setSiteUrl(shareParams.getUrl());
		Platform qq = ShareSDK.getPlatform(this, "QQ");
		qq.setPlatformActionListener(callback); // 设置分享事件回调
		qq.share(sp);
	}

	private void toShortMessage(boolean started) {
		QZone.ShareParams sp = new QZone.ShareParams();
		sp.setAddress("");
		// Text messages carry no separate title or link field, so title, text, a fixed label and
		// the URL are joined into one body.
		sp.setText(shareParams.getTitle() + shareParams.getText() + "！查看地址: " + shareParams.getUrl());
		Platform circle = ShareSDK.getPlatform(this, "ShortMessage");
		circle.setPlatformActionListener(callback); // 设置分享事件回调
		circle.share(sp);
	}

	public void initShareParams(ShareModel shareModel) {
		// A null model leaves the previous shareParams in place.
		if (shareModel != null) {
			QZone.ShareParams sp = new QZone.ShareParams();
			sp.setShareType(1);
			sp.setShareType(4);
			sp.setTitle(shareModel.getTitle());
			sp.setText(shareModel.getText());
			sp.setUrl(shareModel.getUrl());
			sp.setImageUrl(shareModel.getImageUrl());
			shareParams = sp;
		}
	}

	/**
	 * Only the link varies per call; the image URL, text and title are fixed values.
	 */
	public void initShare(String url) {
		String imageurl = "http://c.picphotos.baidu.com/album/s%3D1400%3Bq%3D90/sign=4c896851c91b9d168ec79e65c3ee8ffe/377adab44aed2e73b19b7ca28001a18b86d6faca.jpg";
		String text ="【推荐有奖】带给TA优惠，让自己赚钱。跑项目App找工程、找人脉，手机上看倍爽";
		String title = "跑项目发奖，好友相助单单抵现";
		ShareModel shareModel = new ShareModel();
		shareModel.setImageUrl(imageurl);
		shareModel.setText(text);
		shareModel.setTitle(title);
		shareModel.setUrl(url);
		initShareParams(shareModel);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// what 1 toasts msg.obj as text. what 2 carries a share result, chosen by arg1: 1 success,
		// 2 error, 3 cancel. what 3 cancels the notification whose id is in arg1.
		switch (msg.what) {
		case 1: {
			// 显示文本
			String text = String.valueOf(msg.obj);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
			break;
		case 2: {
			// 成功或者失败

			switch (msg.arg1) {
			case 1: {
					Platform plat = (Platform) msg.obj;
					// No success toast is shown for QZone, Email or QQ; every other platform gets
					// "分享成功".
					if (QZone.NAME.equals(plat.getName())
							|| Email.NAME.equals(plat.getName())
							|| QQ.NAME.equals(plat.getName())) {// 以下平台不提示

					} else {
						// 成功
						Toast.makeText(MyAccountActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
					}
			}
				break;
			case 2:
				// 失败
			{
				// Here msg.obj is the Throwable from onError, and its simple class name selects
				// which SDK string resource to look up. The toast text is always "分享失败" and
				// appears only when that resource id is found (> 0).
				String expName = msg.obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expName)
						|| "WechatTimelineNotSupportedException".equals(expName)
						|| "WechatFavoriteNotSupportedException".equals(expName)) {
					int resId = ShareSDKR.getStringRes(getContext(), "wechat_client_inavailable");
					if (resId > 0) {
						Toast.makeText(MyAccountActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
					}

				} else if ("GooglePlusClientNotExistException".equals(expName)) {
					int resId = ShareSDKR.getStringRes(getContext(), "google_plus_client_inavailable");
					if (resId > 0) {
						Toast.makeText(MyAccountActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
					}
				} else if ("QQClientNotExistException".equals(expName)) {
					int resId = ShareSDKR.getStringRes(getContext(), "qq_client_inavailable");
					if (resId > 0) {
						Toast.makeText(MyAccountActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
					}

				} else if ("YixinClientNotExistException".equals(expName)
						|| "YixinTimelineNotSupportedException".equals(expName)) {
					int resId = ShareSDKR.getStringRes(getContext(), "yixin_client_inavailable");
					if (resId > 0) {
						Toast.makeText(MyAccountActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					int resId = ShareSDKR.getStringRes(getContext(), "share_failed");
					if (resId > 0) {
						Toast.makeText(MyAccountActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
				break;

				case 3:
					// 取消
					Toast.makeText(MyAccountActivity.this, "取消分享", Toast.LENGTH_SHORT).show();
					break;
			}
		}
			break;

		case 3:
			// 销毁通知
		{
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
		}
			break;
		}
		// Returns false for every message, including those it handled.
		return false;

	}

	@Override
	public void onCancel(Platform plat, int action) {
		// Cancel maps to what 2, arg1 3. arg2 carries the action, which handleMessage does not
		// read.
		Message msg = new Message();
		{
			msg.what = 2;
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = plat;
			UIHandler.sendMessage(msg, this);
		}
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		Message msg = new Message();
		{
			msg.what = 2;
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = plat;
			UIHandler.sendMessage(msg, this);
		}
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		Message msg = new Message();
		{
			msg.what = 2;
			msg.arg1 = 2;
			msg.arg2 = action;
			// Unlike the other two callbacks, obj holds the Throwable rather than the platform,
			// and handleMessage's error branch depends on that.
			msg.obj = t;
			UIHandler.sendMessage(msg, this);
		}
	}
}
