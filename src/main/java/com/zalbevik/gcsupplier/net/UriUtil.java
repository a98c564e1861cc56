/*
 * Collects the addresses and numeric action codes the network tasks use. BaseParams.getBaseParams
 * receives one int code with each common-entrance request, and the tasks pass it back to their
 * listeners. The get* base methods route a fixed address through serverAddress, so one system
 * property can redirect them all to another server.
 */
package com.zalbevik.gcsupplier.net;

/*****************************************************************************
 * Description : URI util
 * 
 ****************************************************************************/
public class UriUtil
{
	/**
	 * Codes declared static int without final can be reassigned at runtime, and every later
	 * request reads the new value. The final ones are compile-time constants copied into calling
	 * classes.
	 */
	public static int ProjectListAction = 342;
	public static int ProjectListSearchAction = 342;
	public static int ProjectListSearchMapAction = 343;
	public static int ProjectDetailAction = 402;
	public static int BannerAction = 301;
	public static int UpdateProject = 415;
	public static int UserLoginAction = 302;
	public static int UserBindPhoneAction = 330;
	public static int ContactAction = 1001;
	/**
	 * PictureUpLoadTask always builds its upload parameters with this code.
	 */
	public static int PictureUploadAction = 404;
	/**
	 * CollectionClassAsyncTask skips its loading dialog for this code.
	 */
	public static int GetPictureAction = 405;
	public static int RecentlyViewedAction = 414;
	public static int CommentAction = 421;
	public static int CommentList = 422;
	public static int replyAction = 423;
	public static int praiseAction = 424;
	public static int UploadNoteAction = 406;
	public static int GetNoteListAction = 408;
	public static int Focus = 407;
	public static int FocusAction = 411;
	public static int deleteFocusAction = 410;
	public static int EditNoteAction = 409;
	public static int StoreInfoAction = 701;
	public static int StoreAction = 702;
	public static int storeHeaderAction = 703;
	public static int storePriceListAction = 704;
	public static int storeModifyPriceAction = 705;
	public static int storeModifyAllPrice = 708;
	public static int productAttrs = 707;
	public static int storeAddQuotedPriceAction = 706;
	public static int feekBackAction = 308;
	public static int MyBussinessHeaderAction = 312;
	public static int  MyBussinessProductListAction = 311;
	public static int  ProjectPermissionAction=310;
	public static int  ShackAction=315;
	public static int  currentUpdatelist=10001;
	public  static int ShackNewAction=320;
	public static int  updateTime=917;
	public static int historyVersionAction=1011;
	public static int collectionListTypeAction=1012;
	public static final String SERVER_SHARE="http://www.portal.example/";
	public static final String SERVER_URL="http://www.portal.example";
	public static final String APP_URL="http://app.portal.example";
	public static final String ACTIVITY_URL="http://events.portal.example";
	
	public static final String QUERY_SUBMIT="/main/uploadQuery";
	public static final String APPLY_INVOICE="/html5/app/invoice/apply";
	public static final String INVOICE_DETAIL="/html5/app/invoice/detail";
	public static final String QUERY_DETAIL="/html5/app/projectQuery/detail";
	public static final String LUCK_DRAW_DETAIL="/html5/app/activity/turntable";
	public static final String MEMBER_SERVICE="/html5/app/page/serviceIntroduction";
	public static final String APPLY_INVOICE_RECORD="/html5/app/invoice/list";
	public static final String MY_QUERY_LIST="/html5/app/projectQuery/page";

	public static final String NEWSBOX="/html5/app/message/messagePage";

	public static final String SECURITY="/html5/app/coupons/my";

	private static final String SERVER_DOMAIN_UPLOADHEADER="www.portal.example/main/uploadHeader";
	/**
	 * These absolute endpoints are never passed through serverAddress in this class, so the system
	 * property does not redirect them.
	 */
	public static final String MODIFY_PASSWORD="https://account.portal.example/api/password";
	public static final String MODIFY_USER_ICON="https://account.portal.example/api/avatar";
	public static final String RESET_PASSWORD="https://account.portal.example/api/mobile/reset_password";
	public static final int ModifyAilas=304;// 修改昵称
	public static final int AccountMessage=306;// 账号消息
	public static final int MessageReaded=307;// 全部标记已读
	public static final int MessageUnReaded=317;// 全部标记未读
	public static final int GetUserInfo=332;// 获取用户信息
	public static final int ModifyUserInfo=333;//修改用户信息
	public static final int  NearProjectAction=413;
	
	public static final int APP_UPDATE_ACTION = 358;
	public static int mobileLogin = 415;
	public static int tokenAutoLogin = 416;
	private static final String HTTP_HEAD="http://";

	private static final String SERVER_PROPERTY="gcsupplier.server";

	/**
	 * 系统属性 gcsupplier.server（如 http://127.0.0.1:34567）设置时，把地址的协议和主机换成它的值；
	 * 没有设置时地址不变
	 */
	public static String serverAddress(String address)
	{
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0) {
			return address;
		}
		// Stripping one trailing slash keeps the join from doubling it, since the path taken from
		// address starts with a slash.
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		int schemeEnd = address.indexOf("://");
		int pathStart = address.indexOf('/', schemeEnd < 0 ? 0 : schemeEnd + 3);
		// When the address has no path, as in getQRcodeUriBase, pathStart is -1 and the result is
		// the property value alone.
		return server + (pathStart < 0 ? "" : address.substring(pathStart));
	}

	public static String getUriBase()
	{
		// getUriBase and getUriBaseNew build the same address.
		return serverAddress(HTTP_HEAD+"www.portal.example/main/commonEntrance");
	}
	public static String getQRcodeUriBase()
	{
		return serverAddress("http://www.portal.example");
	}
	public static String getUriBaseNew()
	{
		return serverAddress(HTTP_HEAD+"www.portal.example/main/commonEntrance");
	}
	public static String getUriBaseUploadheader(){
		return serverAddress(HTTP_HEAD+SERVER_DOMAIN_UPLOADHEADER);
	}
	public static String getUriSave()
	{
		// This value is not passed through serverAddress, so the property leaves it unchanged.
		return HTTP_HEAD+"SaveConditon";
	}
	
	
	private static String SUPPLIER_HEADER="http://t.portal.example/supplier_site/";
	
	/**
	 * The id is appended as decimal text after SUPPLIER_HEADER, which already ends in a slash.
	 */
	public static String getSupplierShareUrl(int supplieID) {
		return SUPPLIER_HEADER + supplieID;
	}

	/**
	 * Example: supplier 12 and material 34 give SUPPLIER_HEADER + "12/products/34.html".
	 */
	public static String getMaterialShareUrl(int supplieID, int materialID) {
		return getSupplierShareUrl(supplieID) + "/products/" + materialID + ".html";
	}
}
