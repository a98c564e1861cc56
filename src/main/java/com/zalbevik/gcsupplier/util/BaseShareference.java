/*
 * Keeps the app's settings and session data in the private "config" SharedPreferences file. The
 * constructor opens that file and a single Editor; each setter puts its value or values through
 * that editor and commits at once, and the getters read keys back with a fixed default for keys
 * never written. Some account values pass through Tools.trim before storing, the user object is
 * kept as Gson JSON, and the remember-password and auto-login flags are keyed by the stored user
 * name. setUserId also hands the id to the offline project service's DAO.
 */
package com.zalbevik.gcsupplier.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.zalbevik.gcsupplier.beans.UserInfo;
import com.zalbevik.gcsupplier.interfaces.ISharePreferenceFactory;
import com.zalbevik.gcsupplier.service.OffilneProjectService;
import com.google.gson.Gson;

public class BaseShareference implements ISharePreferenceFactory {
	/**
	 * Stays null when the constructor received a null context; the getters read through it without
	 * checking.
	 */
	private SharedPreferences sp;
	/**
	 * One Editor, taken once and reused by every setter; because each setter commits right after
	 * its put, no change is left pending between calls.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * The lint suppression covers calling edit() here without a commit; the commits happen in the
	 * setters instead.
	 */
	@SuppressLint("CommitPrefEdits")
	public BaseShareference(Context context) {
		if (context != null) {
			// Mode 0 is Context.MODE_PRIVATE, so the "config" file is private to this app.
			sp = context.getSharedPreferences("config", 0);
			editor = sp.edit();
		}
	}

	/**
	 * Exposes the shared editor. A caller that puts values through it must commit them itself, or
	 * they stay pending until the next setter here commits, since commit writes every pending edit
	 * in the editor.
	 */
	@Override
	public SharedPreferences.Editor getEditor() {
		return editor;
	}

	@Override
	public SharedPreferences getSharedPreferences() {
		return sp;
	}

	/**
	 * 是否进入开机向导页面
	 */
	public boolean isGoToGuide() {
		// Defaults to true, so a fresh install shows the guide until finishGuide commits false.
		return sp.getBoolean("isShowGuide_1.1.0", true);
	}

	/**
	 * 设置只有第一次进入时才进入向导页面
	 */
	public void finishGuide() {
		editor.putBoolean("isShowGuide_1.1.0", false);
		editor.commit();
	}

	/**
	 * 是否进入功能介绍页面
	 */
	@Override
	public boolean showFunctionGuide() {
		// Same first-run pattern: true until finishFunctionGuide commits false.
		return sp.getBoolean("showFunctionGuide", true);
	}

	/**
	 * 设置只有第一次进入时才进入功能介绍页面
	 */
	public void finishFunctionGuide() {
		editor.putBoolean("showFunctionGuide", false);
		editor.commit();
	}

	/**
	 * 获得用户对象
	 */
	@Override
	public UserInfo getUser() {

		// With no stored user, the empty-string default makes Gson return null, so callers must
		// handle a null UserInfo. Stored text that does not match the UserInfo shape makes Gson
		// throw JsonSyntaxException.
		UserInfo user = new Gson().fromJson(sp.getString("user", ""), UserInfo.class);

		return user;
	}

	/**
	 * 储存用户对象
	 */
	@Override
	public void setUser(UserInfo user) {
		// The whole object is stored as JSON text. A null user is written as the text null, which
		// getUser turns back into null.
		editor.putString("user", new Gson().toJson(user));

		editor.commit();
	}

	/**
	 * 存储是否开通权限 ==
	 */
	public void setPower(String ispower) {
		// Trimmed through Tools.trim like the other account values; getPower returns an empty
		// string when nothing was stored.
		editor.putString("isPower", Tools.trim(ispower));
		editor.commit();
	}

	/**
	 * 获取是否开通权限
	 */
	public String getPower() {
		return sp.getString("isPower", "");
	}

	/**
	 * 存储用户名
	 */
	@Override
	public void setUserName(String userName) {
		// This setter, setAccessToken, setRefreshToken and setPassword do nothing when the
		// constructor had no context. The other setters use editor unchecked and would throw
		// NullPointerException.
		if (editor != null) {
			editor.putString("userName", Tools.trim(userName));
			editor.commit();
		}
	}

	/**
	 * 获取用户名
	 */
	@Override
	public String getUserName() {
		// Returns an empty string when unset; the remember-password and auto-login keys are built
		// from this value.
		return sp.getString("userName", "");
	}

	/**
	 * 存储accessToken
	 */
	public void setAccessToken(String tiket) {
		if (editor != null) {
			editor.putString("accessToken", Tools.trim(tiket));
			editor.commit();
		}
	}

	/**
	 * 获取accessToken
	 */
	public String getAccessToken() {
		// Returns an empty string rather than null when no token is stored, so callers test for
		// emptiness.
		return sp.getString("accessToken", "");
	}

	/**
	 * 存储refreshToken
	 */
	public void setRefreshToken(String refreshToken) {
		if (editor != null) {
			editor.putString("refreshToken", Tools.trim(refreshToken));
			editor.commit();
		}
	}

	/**
	 * 获取refreshToken
	 */
	public String getRefreshToken() {
		return sp.getString("refreshToken", "");
	}

	/**
	 * 存储userId
	 */
	public void setUserId(String id) {
		// The offline project service is looked up with a null argument. When that returns an
		// instance, its DAO receives the id as passed, while the preference below stores
		// Tools.trim(id).
		if(OffilneProjectService.getOffilneProjectService(null)!=null){
			OffilneProjectService.getOffilneProjectService(null).getOffilneProjectDao().setUserId(id);
		}
		editor.putString("userId", Tools.trim(id));
		editor.commit();

	}

	/**
	 * 获取userId
	 */
	public String getUserId() {
		return sp.getString("userId", "");
	}

	public void setUserType(String userType) {
		editor.putString("userType", Tools.trim(userType));
		editor.commit();
	}

	public String getUserType() {
		return sp.getString("userType", "");
	}

	/**
	 * 存储密码
	 */
	@Override
	public void setPassword(String password) {
		if (editor != null) {
			editor.putString("password", Tools.trim(password));
			editor.commit();
		}
	}

	/**
	 * 存储默认的城市id
	 */
	public void setDefultCityID(String defultCityID) {
		// Unlike the account setters, the value is stored untrimmed; getDefultCityID falls back to
		// "0" when unset.
		editor.putString("defultCityID", defultCityID);
		editor.commit();
	}

	public String getDefultCity() {
		// Reads the "defultCity" key, which is separate from the "defultCityID" key and from the
		// "cityName" key used by setCurrentCityAndCityId. When unset it returns the same default
		// text as getCurrentCity.
		return sp.getString("defultCity", "全国");
	}

	/**
	 * 首页第一次加载项目和最新项目
	 */
	public void setIsFristLoadingData(Boolean isFirstUse) {
		// The Boolean argument is unboxed for putBoolean, so passing null throws
		// NullPointerException; the same holds for the other Boolean-typed setters in this class.
		editor.putBoolean("LoadingData", isFirstUse);
		editor.commit();
	}

	public Boolean getIsFristLoadingData() {
		return sp.getBoolean("LoadingData", true);
	}
	
	/**
	 * 存储选择Lantituded
	 */
	public void setChooseLantitude(String lantitude) {
		editor.putString("lantitude", lantitude);
		editor.commit();
	}

	public String getChooseLantitude() {
		// The default is null rather than an empty string, so callers must null-check before using
		// the value; getChooseLongtitude behaves the same way.
		return sp.getString("lantitude", null);
	}
	
	/**
	 * 存储选择longtitude
	 */
	public void setChooseLongtitude(String longtitude) {
		editor.putString("longtitude", longtitude);
		editor.commit();
	}

	public String getChooseLongtitude() {
		return sp.getString("longtitude", null);
	}
	
	/**
	 * 首页判断中华人民共和国不需要选择地区
	 */
	public void setAllCountry(Boolean longtitude) {
		editor.putBoolean("AllCountry", longtitude);
		editor.commit();
	}

	public boolean getAllCountry() {
		return sp.getBoolean("AllCountry", false);
	}

	public String getDefultCityID() {
		return sp.getString("defultCityID", "0");
	}

	/**
	 * 获取密码
	 */
	@Override
	public String getPassword() {
		return sp.getString("password", "");
	}

	/**
	 * 存储是否要保存用户输入的密码
	 */
	@Override
	public void setRememberPassword(boolean isRememberPassword) {
		// The key is the stored user name followed by a fixed suffix. For example, the user name
		// "li" gives "liisRememberPassword", so each account keeps its own flag, and with no user
		// name stored the key is just the suffix. Call setUserName first, or the flag is filed
		// under the previous user.
		editor.putBoolean(getUserName() + "isRememberPassword", isRememberPassword);
		editor.commit();
	}

	/**
	 * 是否保存用户输入的密码
	 */
	@Override
	public boolean isRememberPassword() {
		// Defaults to true, so an account with no stored flag reads as remembering its password.
		return sp.getBoolean(getUserName() + "isRememberPassword", true);
	}

	/**
	 * 存储是否要自动登陆
	 */
	@Override
	public void setAutoLogin(boolean isAutoLogin) {
		// Keyed per user in the same way as setRememberPassword; isAutoLogin also defaults to
		// true.
		editor.putBoolean(getUserName() + "isAutoLogin", isAutoLogin);
		editor.commit();
	}

	@Override
	public boolean isAutoLogin() {
		return sp.getBoolean(getUserName() + "isAutoLogin", true);
	}

	/*
	 * 存储Current city 和 城市id
	 */
	public void setCurrentCityAndCityId(String cityname, String cityId) {
		// Both puts go out in one commit, so the city name and the id are written together.
		editor.putString("cityName", cityname);
		editor.putString("cityId", cityId);
		editor.commit();
	}

	public String getCurrentCity() {
		return sp.getString("cityName", "全国");
	}

	public String getCurrentCityId() {
		return sp.getString("cityId", "");
	}

	/**
	 * 存储查询Key
	 */
	public void setProjectSearchKey(String searchKey) {
		editor.putString("projectSearchKey", searchKey);
		editor.commit();
	}

	public String getProjectSearchKey() {
		return sp.getString("projectSearchKey", "");
	}

	/**
	 * 存储查询记录
	 */
	public void setProjectSearchHistoty(String searchContent) {
		// Shares the "projectSearchHostory" key with setProjectSearchHomeHistoty, so either setter
		// replaces what the other stored.
		editor.putString("projectSearchHostory", searchContent);
		editor.commit();
	}

	public String getProjectSearchHistoty() {
		return sp.getString("projectSearchHostory", "");
	}

	/**
	 * 存储用户选择StageString
	 */
	public void setStageString(String stageString) {
		editor.putString("stageString", stageString);
		editor.commit();

	}

	public String getStageString() {
		return sp.getString("stageString", null);
	}

	public void setTypeString(String typeString) {
		editor.putString("typeString", typeString);
		editor.commit();
	}

	public String getTypeString() {
		return sp.getString("typeString", null);
	}

	/**
	 * 存储是不是第一次进入首页面
	 */
	public void setIsFrist(Boolean isFirstUse) {
		editor.putBoolean("FirstUse", isFirstUse);
		editor.commit();
	}

	public Boolean getIsFrist() {
		return sp.getBoolean("FirstUse", true);
	}

	/**
	 * 存储是不是第一次进入首界面
	 */
	public void setIsFristVisitHome(Boolean isFirstUse) {
		editor.putBoolean("FirstVistHome", isFirstUse);
		editor.commit();
	}

	public Boolean getIsFristVisitHome() {
		return sp.getBoolean("FirstVistHome", true);
	}

	/**
	 * 存储是不是第一次进入周边项目界面
	 */
	public void setIsFristVisitNearProject(Boolean isFirstUse) {
		editor.putBoolean("FirstVistNearProject", isFirstUse);
		editor.commit();
	}

	public Boolean getIsFristVisitNearProject() {
		return sp.getBoolean("FirstVistNearProject", true);
	}

	/**
	 * 存储是不是第一次进入地图列表界面
	 */
	public void setIsFristVisitMapList(Boolean isFirstUse) {
		editor.putBoolean("FirstVistMapList", isFirstUse);
		editor.commit();
	}

	public Boolean getIsFristVisitMapList() {
		return sp.getBoolean("FirstVistMapList", true);
	}

	public void setCurrentProjectId(String currentProjectId) {
		editor.putString("currentProject", currentProjectId);
		editor.commit();
	}

	public String getCurrentProjectId() {
		return sp.getString("currentProject", "");
	}

	public void setCurrentProjectNumber(String currentProjectNumber) {
		editor.putString("currentProjectNumber", currentProjectNumber);
		editor.commit();
	}

	public String getCurrentProjectNumber() {
		return sp.getString("currentProjectNumber", "");
	}

	public void setCurrentProjectName(String currentProjectName) {
		editor.putString("currentProjectName", currentProjectName);
		editor.commit();
	}

	public String getCurrentProjectName() {
		return sp.getString("currentProjectName", "");
	}

	public String getCurrentProjectMessage() {
		return sp.getString("currentProjectMessage", "");
	}

	// 项目到账项目消息
	public void setCurrentProjectMessage(String currentProjectName) {
		editor.putString("currentProjectMessage", currentProjectName);
		editor.commit();
	}

	/**
	 * 储存消息内容
	 */
	public void setContent(String content) {
		editor.putString("content", Tools.trim(content));
		editor.commit();
	}

	/**
	 * 获取消息内容
	 */
	public String getContent() {
		return sp.getString("content", "");
	}

	/**
	 * 储存是否显示dialog
	 */
	public void setShowDialog(boolean isShowDialog) {
		editor.putBoolean("isShowDialog", isShowDialog);
		editor.commit();
	}

	/**
	 * 获取是否显示dialog
	 */
	public boolean isShowDialog() {
		return sp.getBoolean("isShowDialog", true);
	}

	/**
	 * 存储公司的名字
	 */
	public void setCompanyName(String computName) {
		editor.putString("companyName", computName);
		editor.commit();
	}

	public String getCompanyName() {
		return sp.getString("companyName", null);
	}

	/**
	 * 存储产品的规格
	 */
	public void setSepecification(String sepecification) {
		editor.putString("sepecification", sepecification);
		editor.commit();
	}

	public String getSepecification() {
		return sp.getString("sepecification", null);
	}

	/**
	 * 存储产品的品牌
	 */
	public void setBrand(String band) {
		editor.putString("band", band);
		editor.commit();
	}

	public String getBrand() {
		return sp.getString("band", null);
	}

	/**
	 * 存储产品的单位
	 */

	public void setUnit(String unit) {
		editor.putString("unit", unit);
		editor.commit();
	}

	public String getUnit() {
		return sp.getString("unit", null);
	}

	/**
	 * 存储产品的Id
	 */

	public void setProductId(int productId) {
		editor.putInt("productId", productId);
		editor.commit();
	}

	public int getProductId() {
		return sp.getInt("productId", 0);
	}

	/*
	 * 处理广告弹层
	 */
	public void setFirst(boolean isFirst) {
		editor.putBoolean("isFirst", isFirst);
		editor.commit();
	}

	public boolean isFirst() {

		return sp.getBoolean("isFirst", true);

	}

	/*
	 * 引导
	 */
	public void setFirstLead(boolean isFirstLead) {
		editor.putBoolean("isFirstLead", isFirstLead);
		editor.commit();
	}

	public boolean isFirstlead() {

		return sp.getBoolean("isFirstLead", true);

	}

	public void setLead(boolean isLead) {
		editor.putBoolean("isLead", isLead);
		editor.commit();
	}

	public boolean islead() {

		// Unlike isFirstlead, this flag defaults to false when unset.
		return sp.getBoolean("isLead", false);

	}

	/*
	 * 存储从指定的项目跳转到具体的产品中去
	 */

	public void setProductPosition(int position) {
		// Uses the same "position" key as setModifyProductPosition, so each setter overwrites the
		// other and both getters return whichever value was written last.
		editor.putInt("position", position);
		editor.commit();
	}

	public int getProductPosition() {
		return sp.getInt("position", 0);
	}

	/**
	 * 存储修改的价格
	 */

	public void setModifyPrice(String price) {
		editor.putString("modifPrice", price);
		editor.commit();

	}

	public String getModifyPrice() {
		return sp.getString("modifPrice", null);
	}

	public void setModifyProductPosition(int position) {
		// Same "position" key as setProductPosition; see that method.
		editor.putInt("position", position);
		editor.commit();

	}

	public int getModifyProductPosition() {
		return sp.getInt("position", 0);
	}

	/**
	 * 存储修改提交的价格的Id
	 */
	public void setPricedId(int priceId) {
		editor.putInt("priceId", priceId);
		editor.commit();
	}

	public int getPricedId() {
		return sp.getInt("priceId", 0);
	}

	/**
	 * 存储CityCode
	 */

	public void setCityCode(String cityCode) {
		editor.putString("cityCode", cityCode);
		editor.commit();
	}

	public String getCityCode() {
		return sp.getString("cityCode", null);
	}

	public void setQuotedCity(String city) {
		editor.putString("quoteCity", city);
		editor.commit();
	}

	public String getQuotedCity() {
		return sp.getString("quoteCity", null);
	}

	/**
	 * 存储平均价格
	 */
	public void setAveragePrice(String avePrice) {
		editor.putString("avePrice", avePrice);
		editor.commit();
	}

	public String getAveragePrice() {
		return sp.getString("avePrice", null);
	}

	/**
	 * 存储企业使用着
	 */
	public void setBussinessUsed(int used) {
		editor.putInt("used", used);
		editor.commit();
	}

	public int getBussinessUsed() {
		return sp.getInt("used", 0);
	}

	/**
	 * × 公司已报价多少个区域
	 */
	public void setQuoteRegion(int QuoteRegionCount) {
		editor.putInt("QuoteRegionCount", QuoteRegionCount);
		editor.commit();
	}

	public int getQuoteRegion() {
		return sp.getInt("QuoteRegionCount", 0);
	}

	/**
	 * 供应商的头像图片所在的文件夹
	 */

	public void setIconPath(String iconpath) {
		editor.putString("iconpath", iconpath);
		editor.commit();
	}

	public String getIconPath() {

		return sp.getString("iconpath", "");

	}

	/**
	 * 是否存储全部价格
	 */

	public void setIconState(boolean isSave) {
		editor.putBoolean("iconstate", isSave);
		editor.commit();
	}

	public boolean getIconState() {

		return sp.getBoolean("iconstate", false);

	}

	/**
	 * 记录搜索页面的显示与隐藏
	 */

	public void setShowInfo(boolean isShow) {
		editor.putBoolean("isShow", isShow);
		editor.commit();
	}

	public boolean getShowInfo() {

		return sp.getBoolean("isShow", false);

	}

	/**
	 * 点击企业时需要拼接数据
	 */

	public void isClickMe(boolean isClick) {
		editor.putBoolean("isClick", isClick);
		editor.commit();
	}

	public boolean getIsClickMe() {

		return sp.getBoolean("isClick", false);

	}

	/**
	 * 存储版本号
	 */
	public void setVersionName(String versionName) {
		editor.putString("versionName", versionName);
		editor.commit();
	}

	public String getVersionName() {

		return sp.getString("versionName", "");

	}

	/**
	 * 存储保存的项目是本地还是云端，如果是本地的需要点击批量上传功能
	 * 
	 * @param dataType
	 *            1即本地0云端
	 */
	public void setDataType(int dataType) {
		// When never set, this reads 0, the cloud value.
		editor.putInt("dataType", dataType);
		editor.commit();
	}

	public int getDataType() {

		return sp.getInt("dataType", 0);

	}

	/**
	 * 存储地图模式下拉动列表关闭记录
	 * 
	 * @param showList
	 *            true关闭false打开
	 */
	public void setShowList(boolean showList) {
		editor.putBoolean("showList", showList);
		editor.commit();
	}

	public boolean getShowList() {

		return sp.getBoolean("showList", false);

	}

	/**
	 * 存储时间随机数，用于周边项目缓存
	 */
	public void setCacheTime(String cacheTime) {
		editor.putString("cacheTime", cacheTime);
		editor.commit();
	}

	public String getCacheTime() {

		return sp.getString("cacheTime", "");

	}

	/**
	 * 推广首页项目是否点击过关闭按钮
	 */
	public void setInterProInfo(boolean interProInfo) {
		editor.putBoolean("interProInfo", interProInfo);
		editor.commit();
	}

	public boolean getInterProInfo() {

		return sp.getBoolean("interProInfo", false);

	}

	/**
	 * 存储联系人的数量
	 * 
	 * @param contactNum 单纯保存联系人的数量
	 */
	public void setContactNum(int contactNum) {
		editor.putInt("contactNum", contactNum);
		editor.commit();
	}

	public int getContactNum() {

		return sp.getInt("contactNum", 0);

	}

	/**
	 * 存储点击页面的位置，用以搜索页跳转
	 * 
	 * @param positon 改变位置
	 */

	public void setCurrentPostion(int positon) {
		// The key is spelled "positon". It is distinct from the "position" key of the
		// product-position methods, so these values do not collide with them.
		editor.putInt("positon", positon);
		editor.commit();
	}

	public int getCurrentPostion() {

		return sp.getInt("positon", 0);
	}

	/**
	 * 存储定制的产品的名字
	 * 
	 * @param text 产品名称
	 */
	public void setSubscribeText(String text) {
		editor.putString("text", text);
		editor.commit();
	}

	public String getSubscribeText() {

		return sp.getString("text", null);
	}

	/**
	 * 存储页面左上角的人选择的阶段
	 * 
	 * @param stageLookString
	 */
	public void setLookStageString(String stageLookString) {
		editor.putString("stageLookString", stageLookString);
		editor.commit();

	}

	public String getLookStageString() {
		return sp.getString("stageLookString", null);
	}

	/**
	 * 存储项目地图界面，用到类型的数据
	 * 
	 * @param typeLookString
	 *            存储
	 */
	public void setLookTypeString(String typeLookString) {
		editor.putString("typeLookString", typeLookString);
		editor.commit();
	}

	public String getLookTypeString() {
		return sp.getString("typeLookString", null);
	}

	/**
	 * 存储项目地图界面，用到，省份的编码
	 * 
	 * @param provinceLookCode
	 *            存储
	 */
	public void setLookProvinceCode(String provinceLookCode) {
		editor.putString("provinceLookCode", provinceLookCode);
		editor.commit();
	}

	public String getLookProvinceCode() {
		return sp.getString("provinceLookCode", null);
	}

	/**
	 * 存储项目地图界面，用到，城市的编码
	 * 
	 * @param cityLookCode 存储
	 */
	public void setLookCityCode(String cityLookCode) {
		editor.putString("cityLookCode", cityLookCode);
		editor.commit();
	}

	public String getLookCityCode() {
		return sp.getString("cityLookCode", null);
	}

	public void setLookProjectName(String LookprojectName) {
		editor.putString("LookprojectName", LookprojectName);
		editor.commit();
	}

	public String getLookProjectName() {
		return sp.getString("LookprojectName", null);
	}

	/**
	 * 存储查询记录
	 */
	public void setProjectSearchHomeHistoty(String searchContent) {
		// Same key as setProjectSearchHistoty; both pairs of methods read and write one stored
		// value.
		editor.putString("projectSearchHostory", searchContent);
		editor.commit();
	}

	public String getProjectSearchHomeHistoty() {
		return sp.getString("projectSearchHostory", "");
	}
	
	/**
	 * Generic read for any string key in the same file. If the key holds a boolean or int written
	 * by a typed setter, getString throws ClassCastException.
	 */
	public String getValueByKey(String key){
		return sp.getString(key, "");
	}
	
	public void setValueByKey(String key,String value){
		// Writes into the same key space as the typed setters, so a key such as "userId" or "text"
		// passed here replaces the value those setters stored.
		editor.putString(key, value);
		editor.commit();
	}
}
