/*
 * Bridges a WebView's page script to native Android features: the @JavascriptInterface methods are
 * called from JavaScript and either return a value at once (often JSON made by the shared Gson) or
 * hand the work to mHandler with a message code. The handler runs on the thread that built this
 * object. There it shows toasts, calls page functions, moves the WebView back, starts the download
 * service or notifies MainActivity's static listener. Network and upload callbacks put the page's
 * callback function name into the result's msg field and post code 100, so the page gets each
 * response as a call to that function.
 */
package com.zalbevik.gcsupplier.base;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zalbevik.gcsupplier.activity.LoginViewActivty;
import com.zalbevik.gcsupplier.activity.MainActivity;
import com.zalbevik.gcsupplier.activity.NearProjectActivity;
import com.zalbevik.gcsupplier.activity.ProjectDetailMapActivity;
import com.zalbevik.gcsupplier.activity.VueWebViewActivity;
import com.zalbevik.gcsupplier.activity.member.MemberOpenActivity;
import com.zalbevik.gcsupplier.bean.AndroidVersion;
import com.zalbevik.gcsupplier.bean.config.InterfaceConfig;
import com.zalbevik.gcsupplier.bean.config.SystemConstant;
import com.zalbevik.gcsupplier.bean.request.User;
import com.zalbevik.gcsupplier.bean.response.JsonResult;
import com.zalbevik.gcsupplier.callback.HttpCallBack;
import com.zalbevik.gcsupplier.service.DownloadService;
import com.zalbevik.gcsupplier.service.JpushService;
import com.zalbevik.gcsupplier.utils.AppInfoUtil;
import com.zalbevik.gcsupplier.utils.AsynHttp;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.utils.DateUtil;
import com.zalbevik.gcsupplier.utils.SPUtil;
import com.zalbevik.gcsupplier.utils.ShareUtil;
import com.zalbevik.gcsupplier.utils.StrUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与Js交互
 */
public class BaseInJavaScriptLocalObj {
    /**
     * Used for toasts, intents and the content resolver; tab bar and status bar calls act only
     * when it is a MainActivity.
     */
    private BaseActivity activity;
    private WebView mWebView;
    /**
     * One Gson instance shared by every bridge object and used for all JSON conversion in this
     * class.
     */
    static Gson gson = new Gson();
    /**
     * Static, so every bridge instance shares one tab bar state. showTapBar and hideTapBar act
     * only when it changes: two hideTapBar calls in a row hide the bar once.
     */
    public static boolean isShow = true;

    public BaseInJavaScriptLocalObj(BaseActivity activity, WebView mWebView) {
        this.activity = activity;
        this.mWebView = mWebView;
    }

    /**
     * A Handler built without a Looper binds to the creating thread's Looper. Bridge methods run
     * on a WebView background thread, so UI work is posted here. Codes: 200 toast, 100 page
     * callback, 300 back, 600 download, and 400/500/700/800 MainActivity listener calls.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    // A null or empty text shows nothing, so a failed request without a server
                    // message stays silent.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 100:
                    JsonResult<String> jsonResult = (JsonResult<String>) msg.obj;
                    // Here msg holds a JavaScript function name, not a message. With msg "onDone"
                    // and result "{"a":1}", the script run is javascript:onDone({"a":1}).
                    if (!TextUtils.isEmpty(jsonResult.getMsg())) {
                        // evaluateJavascript exists from API 19; older systems run the same script
                        // as a javascript: URL through loadUrl.
                        if (Build.VERSION.SDK_INT >= 19) {
                            mWebView.evaluateJavascript("javascript:" + jsonResult.getMsg() + "(" + jsonResult.getResult() + ")", null);
                        } else {
                            mWebView.loadUrl("javascript:" + jsonResult.getMsg() + "(" + jsonResult.getResult() + ")");
                        }
                    }
                    break;
                case 300:
                    // If the current URL contains any of these three login-flow markers, the whole
                    // activity closes instead of stepping back in history.
                    if (mWebView.getUrl().indexOf("login_activation") > -1 || mWebView.getUrl().indexOf("login_bind") > -1 || mWebView.getUrl().indexOf("login_track") > -1) {
                        activity.finish();
                    } else {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            activity.finish();
                        }
                    }
                    break;
                case 400:
                    MainActivity.loginSusscessListener.paySusscess();
                    break;
                case 500:
                    // The index arrives already shifted by refreshPage.
                    MainActivity.loginSusscessListener.refreshByIndex((Integer) msg.obj);
                    break;
                case 600:
                    // With no download link set, nothing happens and no toast is shown.
                    if (!TextUtils.isEmpty(SystemConstant.getVersion().getAndroidLink())) {
                        Intent intent = new Intent(activity, DownloadService.class);
                        Log.e("安装包地址", SystemConstant.getVersion().getAndroidLink());
                        intent.putExtra("url", SystemConstant.getVersion().getAndroidLink());
                        Toast.makeText(activity, "正在下载安装包", Toast.LENGTH_SHORT).show();
                        activity.startService(intent);
                    }
                    break;
                case 700:
                    MainActivity.loginSusscessListener.clearProjectCount();
                    break;
                case 800:
                    MainActivity.loginSusscessListener.clearPurchaseCount();
                    break;
            }

        }
    };

    @JavascriptInterface
    public void cleaAppCache() {
        try {
            AppInfoUtil.clearAllCache(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Toasts are posted through mHandler because this method runs on the bridge thread, not
        // the handler's thread.
        mHandler.obtainMessage(200, "清除成功").sendToTarget();
    }

    @JavascriptInterface
    public String getAppCache() {
        // If sizing the cache throws, the page receives null.
        String cache = null;
        try {
            cache = AppInfoUtil.getTotalCacheSize(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cache;
    }

    @JavascriptInterface
    public String checkUpdate() {
        AndroidVersion version = new AndroidVersion();
        // A negative compare result means the installed version is older than the server's.
        // Otherwise a fresh AndroidVersion with default field values is serialized, so the update
        // details are filled in only on this branch.
        if (BaseBindActivity.compareVersion(SystemConstant.version, SystemConstant.getVersion().getAndroidVersion()) < 0) {
            version.setUpdate(true);
            //当前版本小于目标版本
            version.setForceUpdate(SystemConstant.getVersion().isForceUpdate());
            version.setContent(SystemConstant.getVersion().getUpdateContent());
            version.setVersion(SystemConstant.getVersion().getAndroidVersion());
        }
        return gson.toJson(version);
    }

    @JavascriptInterface
    public void uploadApp() {
        // The download link is read later in the handler (code 600) from SystemConstant.
        mHandler.obtainMessage(600).sendToTarget();
    }

    @JavascriptInterface
    public void back() {
        mHandler.obtainMessage(300).sendToTarget();
    }

    @JavascriptInterface
    public String getDictByKey(String key) {
        // For a missing key get returns null, and Gson turns that into the text "null".
        return gson.toJson(SystemConstant.getDictMap().get(key));
    }

    @JavascriptInterface
    public void showToast(String msg) {
        mHandler.obtainMessage(200, msg).sendToTarget();
    }

    @JavascriptInterface
    public void showTapBar() {
        // Only MainActivity has a tab bar. Calls from other activities are ignored and leave
        // isShow unchanged.
        if (activity != null && activity instanceof MainActivity) {
            if (!isShow) {
                ((MainActivity) activity).showTapBar();
                isShow = true;
            }
        }
    }

    @JavascriptInterface
    public void hideTapBar() {
        if (activity != null && activity instanceof MainActivity) {
            if (isShow) {
                ((MainActivity) activity).hideTapBar();
                isShow = false;
            }
        }
    }

    @JavascriptInterface
    public void gotoWeb(String titile, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", titile);
        goToOther(bundle, VueWebViewActivity.class);
    }

    @JavascriptInterface
    public void gotoVue(String path) {
        Bundle bundle = new Bundle();
        // The path is appended straight to HOST with no separator, so it must already be in the
        // form gotoLogin uses, such as "#/login".
        bundle.putString("url", InterfaceConfig.HOST + path);
        goToOther(bundle, VueWebViewActivity.class);
    }

    @JavascriptInterface
    public void gotoLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("url", InterfaceConfig.HOST + "#/login");
        goToOther(bundle, LoginViewActivty.class);
    }

    @JavascriptInterface
    public void nearProject() {
        // Records a behaviour event before opening the nearby-projects screen.
        BuriedPointUtil.statisticUserBehavior(activity, "1104", null, "附近地图", "附近");
        goToOther(NearProjectActivity.class);
    }

    @JavascriptInterface
    public void sendLog(String fn_code, String fn_group, String fn_name) {
        BuriedPointUtil.statisticUserBehavior(activity, fn_code, null, fn_group, fn_name);
    }

    /**
     * The JS bridge picks between the sendLog overloads by argument count. This one adds the
     * company id and the current time as extra data.
     */
    @JavascriptInterface
    public void sendLog(String fn_code, String fn_group, String fn_name, String company_id) {
        Map<String, Object> data = new HashMap<>();
        data.put("company_id", company_id);
        data.put("trigertime", DateUtil.getCurrentTime());
        BuriedPointUtil.statisticUserBehavior(activity, fn_code, data, fn_group, fn_name);
    }

    @JavascriptInterface
    public String locationInfo() {
        // The location bean is serialized as it is; a null bean becomes "null".
        return gson.toJson(SystemConstant.locationBean);
    }

    /**
     * 调用相机和相册
     *
     * @param callback
     */
    @JavascriptInterface
    public void takePicture(int count, final String callback) {
        // Tells AsynHttp how to parse the upload response into a JsonResult<String>.
        final Type type = new TypeToken<JsonResult<String>>() {
        }.getType();
        // MainActivity.takePicture gets the image and delivers its bytes here; each image is
        // uploaded alone as a one-element list.
        MainActivity.takePicture(count, new TaskPictureCallBack() {
            @Override
            public void success(byte[] image) {
                final List<byte[]> currentImage = new ArrayList<>();
                currentImage.add(image);
                AsynHttp.uploadImage("api/uploads", activity, new HttpCallBack<JsonResult<String>>() {
                    @Override
                    public void success(JsonResult<String> result) {
                        if (result.success) {
                            // setMsg swaps in the callback name so that handler code 100 calls the
                            // page function. The failure branch instead toasts the server message
                            // and does not call the page.
                            result.setMsg(callback);
                            mHandler.obtainMessage(100, result).sendToTarget();
                            mHandler.obtainMessage(200, "图片上传成功").sendToTarget();
                        } else {
                            mHandler.obtainMessage(200, result.getMsg()).sendToTarget();
                        }
                    }

                    // An upload failure does nothing, so the page callback is never called and no
                    // toast appears.
                    @Override
                    public void failure() {
                    }
                }, currentImage, type);
            }
        });
    }

    /**
     * 接口调用
     *
     * @param jsonStr
     * @param url
     */
    @JavascriptInterface
    public void executeJZSJNetworkRequest(final String jsonStr, String url, final String callback, String requestMethod) {
        final Type type = new TypeToken<JsonResult<Object>>() {
        }.getType();
        // jsonStr must be a flat JSON object with string values. accessToken is then added and
        // replaces any value the page sent.
        Map<String, String> map = gson.fromJson(jsonStr, new TypeToken<HashMap<String, String>>() {
        }.getType());
        map.put("accessToken", SystemConstant.login_token);
        Log.e("111111111", url + jsonStr);
        // The request body is the map re-serialized, sent to the JZSJ base URL plus the given
        // path.
        AsynHttp.executeNetworkRequest(InterfaceConfig.JZSJINTERFACEURL + url, gson.toJson(map), type, activity,
                new HttpCallBack<JsonResult<String>>() {
                    @Override
                    public void success(JsonResult<String> result) {
                        // Either branch calls the page callback. For other codes the server
                        // message is toasted first, and that message is read before setMsg
                        // replaces it with the callback name.
                        if ("10200".equals(result.getCode())) {
                            result.setMsg(callback);
                            mHandler.obtainMessage(100, result).sendToTarget();
                        } else {
                            mHandler.obtainMessage(200, result.getMsg()).sendToTarget();
                            result.setMsg(callback);
                            mHandler.obtainMessage(100, result).sendToTarget();
                        }
                    }

                    @Override
                    public void failure() {
                        // On failure a made-up result is built whose result text is a JSON object
                        // with code "10000" and an empty msg, so the page callback still runs.
                        JsonResult<String> result = new JsonResult<String>();
                        result.setMsg(callback);
                        result.setResult("{\"code\":\"10000\",\"msg\":\"\"}");
                        mHandler.obtainMessage(100, result).sendToTarget();
                    }
                }, true, requestMethod);
    }

    /**
     * 接口调用
     *
     * @param jsonStr
     * @param url
     */
    @JavascriptInterface
    public void executeNetworkRequest(final String jsonStr, final String url, final String callback, String requestMethod) {
        final Type type = new TypeToken<JsonResult<Object>>() {
        }.getType();
        // request bodies may carry login credentials, so only the path is logged
        Log.e("111111111", url);
        AsynHttp.executeNetworkRequest(InterfaceConfig.INTERFACEURL + url, jsonStr, type, activity,
                new HttpCallBack<JsonResult<String>>() {
                    @Override
                    public void success(JsonResult<String> result) {
                        if (result.success) {
                            // The test with the trailing slash must run before the plain
                            // "api/tokens" test, because any URL matching it also matches that
                            // one: "api/tokens/x" clears the session, while "api/tokens" stores a
                            // login.
                            if (url.indexOf("api/tokens/") > -1) {
                                // Clears the stored and in-memory login state, tells MainActivity
                                // through code 400, then ends push registration.
                                SPUtil.putString("user", "");
                                SystemConstant.user = null;
                                SystemConstant.isLogin = false;
                                SystemConstant.login_token = "";
                                mHandler.obtainMessage(400).sendToTarget();
                                JpushService.destroy(activity);
                            } else if (url.indexOf("api/tokens") > -1) {
                                // getResult() holds the response text, which is parsed again to
                                // pull out the User.
                                JsonResult<User> userResult = gson.fromJson(result.getResult(), new TypeToken<JsonResult<User>>() {
                                }.getType());
                                User user = userResult.getResult();
                                // The user is saved as JSON under the "user" key and copied into
                                // SystemConstant with its token, then push registers by tag.
                                SPUtil.putString("user", gson.toJson(user));
                                SystemConstant.user = user;
                                SystemConstant.isLogin = true;
                                SystemConstant.login_token = user.getToken();
                                JpushService.registerByTag(activity);
                                // After a login, MainActivity is notified only when the code
                                // equals "10200".
                                if (result.getCode().equals("10200")) {
                                    mHandler.obtainMessage(400).sendToTarget();
                                }
                            } else if (url.indexOf("api/accounts/activation") > -1 || url.indexOf("api/accounts/mobiles") > -1 || url.indexOf("api/accounts/trackers") > -1) {
                                mHandler.obtainMessage(400).sendToTarget();
                            }
                            // Every response that passes result.success reaches the page callback,
                            // after any state change above.
                            result.setMsg(callback);
                            mHandler.obtainMessage(100, result).sendToTarget();
                        } else {
                            mHandler.obtainMessage(200, result.getMsg()).sendToTarget();
                            // setMsg runs after the toast message is taken, because it overwrites
                            // the server message with the callback name.
                            result.setMsg(callback);
                            mHandler.obtainMessage(100, result).sendToTarget();
                        }
                    }

                    @Override
                    public void failure() {
                        JsonResult<String> result = new JsonResult<String>();
                        result.setMsg(callback);
                        result.setResult("{\"code\":\"10000\",\"msg\":\"\"}");
                        mHandler.obtainMessage(100, result).sendToTarget();
                    }
                }, true, requestMethod);
    }

    @JavascriptInterface
    public void projectDetailMap(String projectName, String projectAddress, double projectLongitude, double projectLatitude) {
        Bundle bundle = new Bundle();
        bundle.putString("projectName", projectName);
        bundle.putString("projectAddress", projectAddress);
        bundle.putDouble("projectLatitude", projectLatitude);
        // The coordinates arrive longitude first but are stored by key name, so their order here
        // has no effect on the reader.
        bundle.putDouble("projectLongitude", projectLongitude);
        goToOther(bundle, ProjectDetailMapActivity.class);

    }

    @JavascriptInterface
    public void clearProjectCount() {
        mHandler.obtainMessage(700).sendToTarget();
    }

    @JavascriptInterface
    public void clearPurchaseCount() {
        mHandler.obtainMessage(800).sendToTarget();
    }

    @JavascriptInterface
    public void memberOpen() {
        // Sends a Umeng event before opening the member screen.
        MobclickAgent.onEvent(activity, "my_openMember");
        goToOther(MemberOpenActivity.class);
    }

    @JavascriptInterface
    public void oneKeyShare(String shareTitle, String shareContent, String shareType, String pictorial) {
        // A new ShareUtil is built for each call with the current activity.
        new ShareUtil(activity).showOnekeyShare(shareTitle, shareContent, shareType, pictorial);
    }

    @JavascriptInterface
    public void shareToPlatform(String shareTitle, String shareContent, String shareType, String pictorial, String platformName) {
        new ShareUtil(activity).shareToPlatform(shareTitle, shareContent, shareType, pictorial, platformName);
    }

    @JavascriptInterface
    public void setStatusBarColor(String color) {
        // The colour text goes through StrUtil.toValueOf; outside MainActivity the call does
        // nothing.
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).setStatusBarColor(StrUtil.toValueOf(color));
        }
    }

    /**
     * 添加通讯录
     *
     * @param name        姓名
     * @param phone       电话号码
     * @param companyName 公司名字
     * @param postName    职称
     * @param city        工作地址
     */
    @JavascriptInterface
    public void addContact(String name, String phone, String companyName, String postName, String city) {

        ContentValues values = new ContentValues();

        // An empty raw contact is inserted first. The id parsed from its URI links the four data
        // rows below to it. These inserts need the contacts write permission; without it the
        // provider throws a SecurityException.
        Uri rawContactUri = activity.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        long rawContactId = ContentUris.parseId(rawContactUri);

        // One ContentValues is reused for every row, so clear() stops one row's columns from
        // leaking into the next.
        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.CommonDataKinds.StructuredName.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
        activity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
        activity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, companyName);
        values.put(ContactsContract.CommonDataKinds.Organization.TITLE, postName);
        activity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
        // The city is saved as the formatted address of a work-type postal entry.
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, city);
        values.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
        activity.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

        // This toast is reached only if all five inserts return without throwing.
        mHandler.obtainMessage(200, "联系人添加成功").sendToTarget();
    }

    @JavascriptInterface
    public double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        // Each point is built latitude first, then longitude, as the LatLng constructor takes
        // them.
        return DistanceUtil.getDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
    }

    @JavascriptInterface
    public void refreshPage(int index) {
        // Indexes of 1 and above move up by one, while 0 and negatives pass unchanged: 0 stays 0,
        // 1 becomes 2, 3 becomes 4.
        if (index >= 1) {
            index = index + 1;
        }
        mHandler.obtainMessage(500, index).sendToTarget();
    }

    @JavascriptInterface
    public void call(String mobile) {
        // ACTION_DIAL opens the dialer with the number filled in. The user still places the call,
        // so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
        activity.startActivity(intent);
    }

    public void goToOther(Class tClass) {
        // Starts the target activity with no extras.
        activity.startActivity(new Intent(activity, tClass));
    }

    public void goToOther(Bundle bundle, Class tClass) {
        Intent intent = new Intent(activity, tClass);
        // All entries in the bundle are copied onto the intent as extras.
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Used by takePicture: MainActivity passes the chosen image's bytes to success.
     */
    public interface TaskPictureCallBack {
        void success(byte[] image);
    }
}
