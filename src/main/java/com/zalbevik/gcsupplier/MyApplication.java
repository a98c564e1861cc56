/*
 * Application subclass that sets up shared services when the process starts, then holds
 * per-process state that pages read and write through getInstance(). onCreate stores the singleton
 * and the application context first, because the version lookup, image loader, push SDK and
 * one-shot location request all use that context. The location result goes into StaticValue and is
 * not kept here. The remaining public fields are plain flags and strings with no logic attached,
 * and the current user is created lazily on first read.
 */
package com.zalbevik.gcsupplier;

import java.util.HashMap;
import java.util.Map;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zalbevik.gcsupplier.beans.SetuserBean;
import com.zalbevik.gcsupplier.beans.UserInfo;
import com.zalbevik.gcsupplier.util.AppInfoUtil;
import com.zalbevik.gcsupplier.util.StaticValue;
import com.zalbevik.gcsupplier.util.XmlUtil;

/**
 * 全局应用：登录状态、当前用户以及各页面之间共享的标志
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null until the framework has created the
	 * Application.
	 */
	private static MyApplication instance;

	public static Context appContext;

	/** 登录状态 1 已登录 0 未登录 */
	private static int loginState = 0;

	/** 从城市选择页返回 */
	public static boolean isFromCity = false;
	/** 城市列表需要刷新 */
	public static boolean isRereshCityList = false;

	/** 当前登录用户 */
	private UserInfo user;
	/** 个人资料 */
	private SetuserBean uinfo;

	/** 页面之间传递的缓存（如大图浏览的图片列表） */
	public Map<String, Object> comCache = new HashMap<String, Object>();

	public boolean isLogin = false;
	public String access_token;
	public String captchaStr;
	public String email;
	public int userType = 0;
	public String city_code;
	public String caddress;
	public String reqCity;
	public String inviteCodes = "";
	public String version;

	// 微信支付
	public String appid;
	public String appSecret;
	public String mchId;
	public String mchSecret;

	public int currentPage = 1;
	public int msgCount = 0;
	public int remainCount = 0;
	public String resultMsg;
	public String isNormal;

	public int checks = 0;
	public int checkClick = 0;
	public int checkLogin = 0;
	public int loginBack = 0;
	public int loginBacks = 0;
	public int loginPosition = 0;
	public int leftloginPosition = 0;
	public int collectloginPosition = 0;

	/**
	 * These flags are held as strings, most starting as the text "0", not as ints or booleans.
	 */
	public String checkStart = "0";
	public String checkClickStart = "0";
	public String checksCity = "0";
	public String checksCollect;
	public String checksSubscribe;
	public String cCode = "0";
	public String isOpen = "0";
	public String bugSuccess = "0";
	public String buyNews = "0";
	public String loadPhoto = "0";
	public String companyLogin = "0";
	public String companyFrom = "0";
	public String constraintMessage = "0";
	public String aboutUs = "0";
	public String perSafeVerify = "0";
	public String messageSave = "0";
	public String login = "0";
	public String security = "0";
	public String projectInfoByNews = "0";
	public String mapBack = "0";
	public String isInfo = "0";
	public String isActivation = "0";
	public String favoriteName = "0";
	public String back = "0";
	public String whereGo;
	public String InvolvedContent;

	public boolean isClick = false;
	public boolean isUpdateShow = false;
	public boolean isNewVersion = false;
	public boolean isReList = false;
	public boolean isReLogin = false;
	public boolean isReContact = false;
	public boolean isRefreshState = false;
	public boolean isluckDraw = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// instance and appContext are assigned before anything else, since every call below reads
		// appContext.
		instance = this;
		appContext = getApplicationContext();
		version = AppInfoUtil.getAppVersion(appContext, getPackageName());
		initImageLoader(appContext);
		JPushInterface.init(appContext);
		initLocation();
	}

	/**
	 * 定位一次，当前位置和城市存入 StaticValue
	 */
	private void initLocation() {
		// The client is final so the listener can stop it from inside its own callback.
		final LocationClient client = new LocationClient(appContext);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				StaticValue.setLatitude(location.getLatitude());
				StaticValue.setLongitude(location.getLongitude());
				// Latitude and longitude are stored on every fix, but the city and its code only
				// when the fix names a city.
				if (location.getCity() != null) {
					StaticValue.setCity(location.getCity());
					StaticValue.setCityCode(XmlUtil.getCityCodeByCityName(appContext, location.getCity()));
				}
				// Stopping in the first callback makes this a single fix per app start rather than
				// continuous tracking.
				client.stop();
			}
		});
		client.start();
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static String getPackageNameStr() {
		return appContext.getPackageName();
	}

	public static void setLoginState(int state) {
		loginState = state;
	}

	/**
	 * 当前用户；未登录时为空用户（userID 为 0）
	 */
	public UserInfo getUser_2() {
		// Creating the user lazily means callers always get a non-null object here, even after
		// setUser(null).
		if (user == null) {
			user = new UserInfo();
		}
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public SetuserBean getUinfo() {
		return uinfo;
	}

	public void setUinfo(SetuserBean uinfo) {
		this.uinfo = uinfo;
	}

	private void initImageLoader(Context context) {
		// Loader threads run two levels below normal priority, and the memory cache holds one size
		// per image. Disk files are named by an MD5 hash of the image URI, and queued tasks run
		// newest first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
