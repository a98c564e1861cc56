/*
 * Runs the home screen: three pages (project list, subscriptions, favourites) in a ViewPager that
 * is kept in step with a row of radio buttons, plus a header whose filter and manage buttons
 * change with the page and the login state. init publishes five listeners in static fields so
 * other screens can ask for reloads or a page switch, and onDestroy clears only those that are
 * still this screen's. onResume compares the login state with the last one shown and then loads,
 * or clears, the subscription plans and the favourites folders. Those replies fill the static
 * subdata and typeListCopy, then selectPlan and selectFavorite hand the chosen id to the fragment
 * and redraw the header through showTabParts. When the application flag asks for it, a background
 * thread also checks for a new version.
 */
package com.zalbevik.gcsupplier.activitys;

import java.util.List;
import java.util.Map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.AccountHomeActivity;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.base.BaseActivity;
import com.zalbevik.gcsupplier.base.CommonListener;
import com.zalbevik.gcsupplier.beans.CityInfoProvince;
import com.zalbevik.gcsupplier.beans.CollectCopy;
import com.zalbevik.gcsupplier.beans.CollectionResultBase;
import com.zalbevik.gcsupplier.beans.FocusStateBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.ProjectInfoCopy;
import com.zalbevik.gcsupplier.beans.SubscribeInfo;
import com.zalbevik.gcsupplier.beans.SubscribeResultBase;
import com.zalbevik.gcsupplier.beans.Version;
import com.zalbevik.gcsupplier.fragment.CollectFragmentNew;
import com.zalbevik.gcsupplier.fragment.ProjectListFragmentNew;
import com.zalbevik.gcsupplier.fragment.SubscribeFragmentNew;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.BaseParams;
import com.zalbevik.gcsupplier.net.DataUtil;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.service.OffilneProjectService;
import com.zalbevik.gcsupplier.service.UpdateService;
import com.zalbevik.gcsupplier.util.AppInfoUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.widget.ProvinceCityDialog;

/**
 * 首页：项目列表、订阅、收藏三个页签（ViewPager 中的三个 Fragment），
 * 上方有搜索和个人中心入口；订阅页可选订阅方案，收藏页可选收藏夹和管理收藏夹。
 * 列表 Fragment 通过 iv_back_top、iv_number、showUp/hiddleUp、showNearMap/hiddleNearMap 控制悬浮按钮；
 * 其他页面通过静态监听通知首页刷新对应部分。
 */
public class HomeActivity extends BaseActivity {

	/**
	 * These are both the ViewPager page positions and the cases in the adapter's getItem, so the
	 * three values must stay 0, 1 and 2.
	 */
	private static final int TAB_PROJECT = 0;
	private static final int TAB_SUBSCRIBE = 1;
	private static final int TAB_COLLECT = 2;

	/** 收藏夹列表（收藏页选择收藏夹、把工程放入收藏夹时使用） */
	public static List<CollectCopy> typeListCopy;
	/** 订阅方案列表 */
	public static List<SubscribeInfo> subdata;

	/** 收藏夹有变化：重新加载收藏夹和当前收藏夹的项目 */
	public static CommonListener collectionListener;
	/** 订阅有变化：重新加载订阅方案和订阅的项目 */
	public static CommonListener subscribeListener;
	/** 转到收藏页 */
	public static CommonListener toCollectionListener;
	/** 购买了服务：重新加载项目列表 */
	public static CommonListener ticketPackageListener;
	/** 显示推荐列表：转到项目列表并重新加载 */
	public static CommonListener recommendListener;

	/** 回到顶部 */
	public ImageView iv_back_top;
	/** 页码：当前页/总页数 */
	public TextView iv_number;
	/** 地图 */
	private ImageView iv_near_map;

	private ImageView iv_home_search;
	private ImageView iv_home_account;
	private ViewPager vp_home;
	private RadioGroup rg_home_tab;
	private RadioButton rb_home_project, rb_home_subscribe, rb_home_collect;
	/** 订阅页选择订阅方案、收藏页选择收藏夹 */
	private TextView tv_home_filter;
	/** 收藏夹管理 */
	private TextView tv_home_manage;
	/** 当前城市，点击选择城市 */
	private TextView tv_home_city;
	private PopupWindow cityWindow;

	private ProjectListFragmentNew projectListFragment;
	private SubscribeFragmentNew subscribeFragment;
	private CollectFragmentNew collectFragment;

	/** 上次显示的登录状态，为空表示还没有加载过 */
	private Boolean shownLoginState;
	private Version newVersion;

	/**
	 * The listeners are kept in final fields so that onDestroy can tell by identity whether a
	 * static slot still holds this screen's listener.
	 */
	private final CommonListener collectionRefresh = new CommonListener() {
		@Override
		public void contentChange() {
			loadCollectionTypes();
		}
	};
	private final CommonListener subscribeRefresh = new CommonListener() {
		@Override
		public void contentChange() {
			loadSubscribeList();
		}
	};
	private final CommonListener toCollection = new CommonListener() {
		@Override
		public void contentChange() {
			vp_home.setCurrentItem(TAB_COLLECT);
		}
	};
	/**
	 * Only clears the project list's loaded flag; unlike recommendRefresh it does not switch to
	 * the project page.
	 */
	private final CommonListener ticketPackageRefresh = new CommonListener() {
		@Override
		public void contentChange() {
			projectListFragment.setHasLoad(false);
		}
	};
	private final CommonListener recommendRefresh = new CommonListener() {
		@Override
		public void contentChange() {
			showRecommendList();
		}
	};

	@Override
	public void init() {
		// The views must be found first: hiddleUp and showNearMap use them, and restoredPage needs
		// vp_home for its id.
		setContentView(R.layout.activity_home);
		iv_home_search = (ImageView) findViewById(R.id.iv_home_search);
		iv_home_account = (ImageView) findViewById(R.id.iv_home_account);
		vp_home = (ViewPager) findViewById(R.id.vp_home);
		rg_home_tab = (RadioGroup) findViewById(R.id.rg_home_tab);
		rb_home_project = (RadioButton) findViewById(R.id.rb_home_project);
		rb_home_subscribe = (RadioButton) findViewById(R.id.rb_home_subscribe);
		rb_home_collect = (RadioButton) findViewById(R.id.rb_home_collect);
		tv_home_filter = (TextView) findViewById(R.id.tv_home_filter);
		tv_home_manage = (TextView) findViewById(R.id.tv_home_manage);
		iv_back_top = (ImageView) findViewById(R.id.iv_back_top);
		iv_number = (TextView) findViewById(R.id.iv_number);
		iv_near_map = (ImageView) findViewById(R.id.iv_near_map);
		tv_home_city = (TextView) findViewById(R.id.tv_home_city);

		rb_home_project.setText("项目");
		rb_home_subscribe.setText("订阅");
		rb_home_collect.setText("收藏");
		tv_home_manage.setText("管理");
		hiddleUp();
		showNearMap();

		// Pages restored by the fragment manager are the ones the adapter shows, so keep those.
		projectListFragment = (ProjectListFragmentNew) restoredPage(TAB_PROJECT);
		// A new fragment is made only when none was restored; otherwise the adapter would keep
		// showing the restored page while this field pointed at a different object.
		if (projectListFragment == null) {
			projectListFragment = ProjectListFragmentNew.newInstance();
		}
		subscribeFragment = (SubscribeFragmentNew) restoredPage(TAB_SUBSCRIBE);
		if (subscribeFragment == null) {
			subscribeFragment = SubscribeFragmentNew.newInstance();
		}
		collectFragment = (CollectFragmentNew) restoredPage(TAB_COLLECT);
		if (collectFragment == null) {
			collectFragment = CollectFragmentNew.newInstance();
		}
		// The service fetches the details of the favourites through this screen.
		collectFragment.setOffilneProjectService(OffilneProjectService
				.getOffilneProjectService(this));

		// All three pages are kept, so the lists keep their place when switching tabs.
		vp_home.setOffscreenPageLimit(2);
		// The default branch also covers TAB_PROJECT; getCount must stay equal to the number of
		// tabs.
		vp_home.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case TAB_SUBSCRIBE:
					return subscribeFragment;
				case TAB_COLLECT:
					return collectFragment;
				default:
					return projectListFragment;
				}
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
		rb_home_project.setChecked(true);
		// Header parts for the first page are set here because onPageSelected runs only on later
		// page changes.
		showTabParts(TAB_PROJECT);

		// A newer home screen overwrites these slots, which is why onDestroy checks identity
		// before clearing them.
		collectionListener = collectionRefresh;
		subscribeListener = subscribeRefresh;
		toCollectionListener = toCollection;
		ticketPackageListener = ticketPackageRefresh;
		recommendListener = recommendRefresh;

		// The flag is cleared before the check starts, so the update prompt comes at most once
		// until something sets the flag again.
		if (MyApplication.getInstance().isUpdateShow) {
			MyApplication.getInstance().isUpdateShow = false;
			checkUpdateInfo();
		}
		// Handles the launch intent; intents that arrive later come through onNewIntent.
		handleAction(getIntent());
	}

	@Override
	public void setListener() {
		iv_home_search.setOnClickListener(this);
		iv_home_account.setOnClickListener(this);
		iv_near_map.setOnClickListener(this);
		tv_home_filter.setOnClickListener(this);
		tv_home_manage.setOnClickListener(this);
		tv_home_city.setOnClickListener(this);
		// This listener and the page listener below feed each other: a swipe checks the page's
		// button, whose listener asks for the page already shown, and the chain stops there.
		rg_home_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_home_subscribe) {
					vp_home.setCurrentItem(TAB_SUBSCRIBE);
				} else if (checkedId == R.id.rb_home_collect) {
					vp_home.setCurrentItem(TAB_COLLECT);
				} else {
					vp_home.setCurrentItem(TAB_PROJECT);
				}
			}
		});
		vp_home.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case TAB_SUBSCRIBE:
					rb_home_subscribe.setChecked(true);
					break;
				case TAB_COLLECT:
					rb_home_collect.setChecked(true);
					break;
				default:
					rb_home_project.setChecked(true);
					break;
				}
				// Each page change resets the floating buttons, back-to-top hidden and map shown,
				// and the list fragments show them again as they need.
				hiddleUp();
				showNearMap();
				showTabParts(position);
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest intent rather than the one that
		// started the screen.
		setIntent(intent);
		handleAction(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean isLogin = MyApplication.getInstance().isLogin;
		// Logging in or out elsewhere changes what the subscription and collection pages show.
		if (shownLoginState == null || shownLoginState != isLogin) {
			boolean firstShow = shownLoginState == null;
			shownLoginState = isLogin;
			if (isLogin) {
				loadSubscribeList();
				loadCollectionTypes();
			} else {
				// Clearing the shared lists on logout makes showTabParts hide the filter, so no
				// chooser opens on the last user's data.
				subdata = null;
				typeListCopy = null;
				// On the first show the fragments have not loaded anything yet, so there is
				// nothing to reset.
				if (!firstShow) {
					// An empty plan id matches no plan, so the next login falls back to the
					// default plan in loadSubscribeList.
					subscribeFragment.subPlanId = "";
					subscribeFragment.resetData();
					collectFragment.resetData();
				}
			}
			if (!firstShow) {
				projectListFragment.setHasLoad(false);
			}
			// The header depends on the login state, so it is redrawn for the page now showing.
			showTabParts(vp_home.getCurrentItem());
		} else if (isLogin && MyApplication.getInstance().isReList) {
			// A subscription saved or deleted on another screen sets isReList.
			loadSubscribeList();
		}
	}

	@Override
	protected void onDestroy() {
		// Only this screen's listeners are cleared; a newer home screen keeps its own.
		if (collectionListener == collectionRefresh) {
			collectionListener = null;
		}
		if (subscribeListener == subscribeRefresh) {
			subscribeListener = null;
		}
		if (toCollectionListener == toCollection) {
			toCollectionListener = null;
		}
		if (ticketPackageListener == ticketPackageRefresh) {
			ticketPackageListener = null;
		}
		if (recommendListener == recommendRefresh) {
			recommendListener = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_home_search:
			Intent searchIntent = new Intent(this, HomeSearchProjectActivity.class);
			// The search screen receives a "HomeSearch" extra under the same key.
			searchIntent.putExtra("HomeSearch", "HomeSearch");
			startActivity(searchIntent);
			break;
		case R.id.iv_home_account:
			// The account icon opens the account home when logged in and the login and register
			// screen otherwise.
			if (MyApplication.getInstance().isLogin) {
				goToOther(AccountHomeActivity.class);
			} else {
				goToOther(UserLoginRegistActivity.class);
			}
			break;
		case R.id.iv_near_map:
			goToOther(CurrentCityMapActivity.class);
			break;
		case R.id.tv_home_filter:
			// The filter acts only on the subscription and favourites pages. showTabParts makes it
			// visible only when the matching list is non-empty, and the choosers depend on that to
			// build their name arrays.
			if (vp_home.getCurrentItem() == TAB_SUBSCRIBE) {
				showSubscribeChooser();
			} else if (vp_home.getCurrentItem() == TAB_COLLECT) {
				showCollectionChooser();
			}
			break;
		case R.id.tv_home_manage:
			goToOther(CollectionManagerActivity.class);
			break;
		case R.id.tv_home_city:
			// The dialog's show returns the popup kept in cityWindow, which refeshProjectList
			// dismisses, so that method must run only after this dialog has been opened.
			cityWindow = new ProvinceCityDialog(this, tv_home_city,
					getResources().getDisplayMetrics().widthPixels, null).show();
			break;
		default:
			break;
		}
	}

	/** 显示回到顶部和页码 */
	public void showUp() {
		iv_back_top.setVisibility(View.VISIBLE);
		iv_number.setVisibility(View.VISIBLE);
	}

	/** 隐藏回到顶部和页码 */
	public void hiddleUp() {
		iv_back_top.setVisibility(View.GONE);
		iv_number.setVisibility(View.GONE);
	}

	/** 显示地图按钮 */
	public void showNearMap() {
		iv_near_map.setVisibility(View.VISIBLE);
	}

	/** 隐藏地图按钮 */
	public void hiddleNearMap() {
		iv_near_map.setVisibility(View.GONE);
	}

	/**
	 * 切换城市：记下当前城市，项目列表从第一页加载这个城市的项目
	 */
	public void refeshProjectList(CityInfoProvince cityModel) {
		// Removing the all-cities label means that choosing that entry stores and shows an empty
		// city name.
		String cityName = cityModel.cityName.replaceAll("所有城市", "");
		new BaseShareference(this).setCurrentCityAndCityId(cityName, cityModel.cityID);
		cityWindow.dismiss();
		tv_home_city.setText(cityName);
		// The shared page counter goes back to the first page and the page buttons are hidden,
		// because the new city's list starts from the top.
		MyApplication.getInstance().currentPage = 1;
		hiddleUp();
		vp_home.setCurrentItem(TAB_PROJECT);
		projectListFragment.setCityCode(cityModel.cityID);
	}

	/**
	 * "action" 为 "recommendList" 时显示推荐列表
	 */
	private void handleAction(Intent intent) {
		Bundle bundle = intent.getExtras();
		// Missing extras are tolerated; only the exact "recommendList" action does anything.
		if (bundle != null && "recommendList".equals(bundle.getString("action"))) {
			showRecommendList();
		}
	}

	private void showRecommendList() {
		vp_home.setCurrentItem(TAB_PROJECT);
		projectListFragment.setHasLoad(false);
	}

	/** 已由 FragmentManager 恢复的页面，没有时为空 */
	private Fragment restoredPage(int position) {
		// FragmentPagerAdapter tags its pages as "android:switcher:" plus the pager id plus ":"
		// plus the position, so position 2 in a pager with id X has the tag android:switcher:X:2.
		return getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + vp_home.getId() + ":" + position);
	}

	/**
	 * 订阅页、收藏页登录后显示选择订阅方案或收藏夹的入口，收藏页另有收藏夹管理
	 */
	private void showTabParts(int position) {
		boolean isLogin = MyApplication.getInstance().isLogin;
		// For example, on the subscription page while logged in with two plans, the filter shows
		// the current plan's name; with no plans, or on the project page, it is hidden.
		if (position == TAB_SUBSCRIBE && isLogin && subdata != null && subdata.size() > 0) {
			tv_home_filter.setVisibility(View.VISIBLE);
			tv_home_filter.setText(currentPlanName());
		} else if (position == TAB_COLLECT && isLogin && typeListCopy != null
				&& typeListCopy.size() > 0) {
			tv_home_filter.setVisibility(View.VISIBLE);
			tv_home_filter.setText(currentFavoriteName());
		} else {
			tv_home_filter.setVisibility(View.GONE);
		}
		// The manage button needs only the favourites page and a login; unlike the filter, it does
		// not need any folders.
		tv_home_manage.setVisibility(position == TAB_COLLECT && isLogin ? View.VISIBLE : View.GONE);
	}

	private String currentPlanName() {
		for (SubscribeInfo info : subdata) {
			// When no plan matches the fragment's id, for instance an empty id after logout, the
			// placeholder text is shown.
			if (info.planId != null && info.planId.equals(subscribeFragment.subPlanId)) {
				return info.planName;
			}
		}
		return "选择订阅";
	}

	private String currentFavoriteName() {
		for (CollectCopy collect : typeListCopy) {
			// Folder ids are numbers, so they are turned into strings to compare with the
			// fragment's string favoriteID.
			if (String.valueOf(collect.favoriteId).equals(collectFragment.favoriteID)) {
				return collect.favoriteName;
			}
		}
		return "选择收藏夹";
	}

	/**
	 * 加载订阅方案；当前方案还在时继续显示它，否则显示默认方案（setDefault 为 "1"），没有默认时显示第一个
	 */
	private void loadSubscribeList() {
		ProjectInfoCopy projectInfo = new ProjectInfoCopy();
		projectInfo.accessToken = MyApplication.getInstance().access_token;
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, JsonResult result) {
				// Replies with action 0 or a success other than "true" are ignored and leave
				// subdata as it was.
				if (action == 0 || !"true".equals(result.success)) {
					return;
				}
				SubscribeResultBase subscribeResultBase = (SubscribeResultBase) result.data;
				if (subscribeResultBase == null) {
					return;
				}
				subdata = subscribeResultBase.appData;
				String planId = "";
				// Choice order: first plan, then the last plan with setDefault "1", then the
				// current plan if it is still listed. For plans A, B (default) and C with C
				// current, C is chosen; if C was deleted, B; with no default, A. An empty list
				// gives "".
				if (subdata != null && subdata.size() > 0) {
					planId = subdata.get(0).planId;
					for (SubscribeInfo info : subdata) {
						if ("1".equals(info.setDefault)) {
							planId = info.planId;
						}
					}
					for (SubscribeInfo info : subdata) {
						if (info.planId != null && info.planId.equals(subscribeFragment.subPlanId)) {
							planId = info.planId;
						}
					}
				}
				// selectPlan also redraws the header, so the filter text follows the new plan.
				selectPlan(planId);
			}
		}, 337, SubscribeResultBase.class, false).execute(projectInfo);
	}

	private void selectPlan(String planId) {
		// A fragment with a view gets the id through setSubPlanId; one without a view gets only
		// the field.
		if (subscribeFragment.getView() != null) {
			subscribeFragment.setSubPlanId(planId);
		} else {
			// Not created yet: its first load uses this plan.
			subscribeFragment.subPlanId = planId;
		}
		showTabParts(vp_home.getCurrentItem());
	}

	private void showSubscribeChooser() {
		// The list is captured when the dialog opens, so a reload that replaces subdata cannot
		// change which plan a tapped index means.
		final List<SubscribeInfo> plans = subdata;
		String[] names = new String[plans.size()];
		for (int i = 0; i < plans.size(); i++) {
			names[i] = plans.get(i).planName;
		}
		new AlertDialog.Builder(this).setTitle("选择订阅")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectPlan(plans.get(which).planId);
					}
				}).show();
	}

	/**
	 * 加载收藏夹；当前收藏夹还在时重新加载它的项目，否则显示默认收藏夹（isDefault 为 1）
	 */
	private void loadCollectionTypes() {
		FocusStateBean state = new FocusStateBean();
		state.accessToken = MyApplication.getInstance().access_token;
		new BaseCommonAsyncTask(this, new OnCommonPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, JsonResult result) {
				if (action == 0 || !"true".equals(result.success)) {
					return;
				}
				CollectionResultBase collectionResultBase = (CollectionResultBase) result.data;
				if (collectionResultBase == null) {
					return;
				}
				typeListCopy = collectionResultBase.appData;
				// The current folder is kept when the reply still lists it; if it is missing, the
				// last folder with isDefault 1 takes its place.
				String favoriteId = collectFragment.favoriteID;
				boolean found = false;
				if (typeListCopy != null) {
					for (CollectCopy collect : typeListCopy) {
						if (String.valueOf(collect.favoriteId).equals(favoriteId)) {
							found = true;
						}
					}
					if (!found) {
						for (CollectCopy collect : typeListCopy) {
							if (collect.isDefault == 1) {
								favoriteId = String.valueOf(collect.favoriteId);
							}
						}
					}
				}
				// selectFavorite turns an empty id into "0" before passing it on.
				selectFavorite(favoriteId);
			}
		}, 336, CollectionResultBase.class, false).execute(state);
	}

	private void selectFavorite(String favoriteId) {
		if (TextUtils.isEmpty(favoriteId)) {
			// An empty id becomes "0", so the fragment always receives a value.
			favoriteId = "0";
		}
		if (collectFragment.getView() != null) {
			collectFragment.setFavoriteID(favoriteId);
		} else {
			collectFragment.favoriteID = favoriteId;
		}
		showTabParts(vp_home.getCurrentItem());
	}

	private void showCollectionChooser() {
		// Captured for the same reason as the plan chooser: dialog indices must keep pointing into
		// the list the names came from.
		final List<CollectCopy> types = typeListCopy;
		String[] names = new String[types.size()];
		for (int i = 0; i < types.size(); i++) {
			names[i] = types.get(i).favoriteName;
		}
		new AlertDialog.Builder(this).setTitle("选择收藏夹")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectFavorite(String.valueOf(types.get(which).favoriteId));
					}
				}).show();
	}

	/**
	 * 检查新版本：有新版本时提示下载，记录当前是否为最新版本
	 */
	private void checkUpdateInfo() {
		// The params and the installed version are read on the main thread; only the request runs
		// on the worker thread.
		final Map<String, String> params = BaseParams.getInstance().getBaseParams(
				UriUtil.APP_UPDATE_ACTION, this);
		final Version oldVersion = new Version();
		oldVersion.version = AppInfoUtil.getAppVersion(getApplicationContext(), getPackageName());
		new Thread() {
			@Override
			public void run() {
				newVersion = new DataUtil().getDataInfo(UriUtil.getUriBase(), params, oldVersion,
						Version.class);
				if (newVersion == null) {
					return;
				}
				// The result is applied on the main thread, since the dialog and the application
				// flag are touched from there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// isNewVersion is true when the server does not ask for an update.
						MyApplication.getInstance().isNewVersion = !newVersion.updateApp;
						// Skipping the dialog while the screen is finishing avoids opening a
						// window for a screen that is closing.
						if (newVersion.updateApp && !isFinishing()) {
							showUpdateDialog();
						}
					}
				});
			}
		}.start();
	}

	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(newVersion.appUpdatePrompt);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The service gets the app name and the download address from the server reply
				// under the keys Key_App_Name and Key_Down_Url.
				Intent intent = new Intent(HomeActivity.this, UpdateService.class);
				intent.putExtra("Key_App_Name", getResources().getString(R.string.app_name));
				intent.putExtra("Key_Down_Url", newVersion.appUri);
				startService(intent);
			}
		});
		builder.setNegativeButton("下次再说", null);
		builder.show();
	}
}
