/*
 * Runs the launch screen: it restores a saved login, asks for permissions, picks which local page
 * the web host should load, and then either opens the first-run guide or starts a skip countdown
 * that ends by opening the main screen. All timing rides on one Handler: message 200 is a
 * countdown tick and message 100 shows a welcome banner fetched from the server. When that banner
 * arrives it cancels the pending tick and restarts the count with its own length. A page query
 * parameter on the launch URI is kept in SystemConstant.smsPage for the rest of the app.
 */
package com.zalbevik.gcsupplier.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.base.BaseBindActivity;
import com.zalbevik.gcsupplier.base.BaseRequest;
import com.zalbevik.gcsupplier.bean.SplashBean;
import com.zalbevik.gcsupplier.bean.config.InterfaceConfig;
import com.zalbevik.gcsupplier.bean.config.SystemConstant;
import com.zalbevik.gcsupplier.bean.request.User;
import com.zalbevik.gcsupplier.bean.response.JsonResult;
import com.zalbevik.gcsupplier.callback.HttpCallBack;
import com.zalbevik.gcsupplier.service.JpushService;
import com.zalbevik.gcsupplier.utils.AsynHttp;
import com.zalbevik.gcsupplier.utils.SPUtil;
import com.zalbevik.gcsupplier.utils.StrUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

public class SplashActivity extends BaseBindActivity{

    @BindView(R.id.splash_image)
    ImageView splash_image ;
    @BindView(R.id.skip_button)
    Button skip_button ;
    private String imageUrl;
    private int stopSecond = 3 ; //默认图片时间为3秒
    public String smsPage;

    /**
     * Both message codes run on the main thread, so countDown and showActivityPage touch views
     * only there; the queued message is the only schedule, so removing 200 stops the countdown.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 100:
                    showActivityPage();
                    break ;
                case 200:
                    countDown();
                    break ;
            }
        }
    };
    @Override
    protected void onDestroy() {
        // Drops every pending tick and banner message so none fires after the activity and its
        // views are gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.splash_activity);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri intentUrl = intent.getData();
        // Only a launch with data, such as a link, carries the page parameter; otherwise smsPage
        // stays null and the global below is reset to null.
        if (intentUrl != null){
            smsPage = intentUrl.getQueryParameter("page");
        }
        SystemConstant.smsPage = smsPage;
        // When the app is already running, a link with a page goes straight to the main screen
        // instead of replaying the splash.
        if (SystemConstant.isRunning && !TextUtils.isEmpty(SystemConstant.smsPage)){
            goToOther(MainActivity.class);
            mHandler.removeMessages(200);
        }
    }

    /**
     * Sets the API bases and stores in InterfaceConfig.HOST either the downloaded index.html or
     * the copy bundled in assets. The downloaded copy gives way to the bundled one on the first
     * run after install, and whenever compareVersion ranks the saved htmlVersion below
     * SystemConstant.HTMLVERSION; the new version is saved only in that case.
     */
    public void initConfig() throws IOException{
        InterfaceConfig.INTERFACEURL = "https://api.supplier-platform.example/";
        InterfaceConfig.JZSJINTERFACEURL = "https://task.supplier-platform.example/";
        String fileName = "file://" + SystemConstant.DOWNLOAD_PATH+ "assets/index.html";
        File file = new File(SystemConstant.DOWNLOAD_PATH+ "assets/index.html");
        //文件不存在时（如第一次安装），从assets文件读取
        if (!file.exists()){
            fileName = "file:///android_asset/index.html";
        }
        // isFristAPP reads true only until the put just below first runs, so this deletion happens
        // once per install.
        if (file.exists()&&SPUtil.getBoolean("isFristAPP",true)){
            file.delete() ;
            fileName = "file:///android_asset/index.html";
        }
        SPUtil.putBoolean("isFristAPP",false);
            //当版本发生改变时，把缓存文件删除，下次读取默认的文件
        if (file.exists() && compareVersion(SPUtil.getString("htmlVersion",""), SystemConstant.HTMLVERSION) < 0){
            SPUtil.putString("htmlVersion",SystemConstant.HTMLVERSION);
            file.delete();
            fileName = "file:///android_asset/index.html";
        }
        File fileDir = new File(SystemConstant.DOWNLOAD_PATH);
        // The base folder is made before its assets subfolder because mkdir creates only the last
        // level.
        if (!fileDir.exists()){
            fileDir.mkdir();
        }
        File fileAssets = new File(SystemConstant.DOWNLOAD_PATH+ "assets/");
              if (!fileAssets.exists()){
            fileAssets.mkdir() ;
        }
        InterfaceConfig.HOST = fileName ;
    }

    @Override
    protected void initStatusBar() {
        //隐藏状态栏
        mImmersionBar = ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR);
        mImmersionBar.init();

    }

    @Override
    protected void initData() {
        super.initData();
        String userString = SPUtil.getString("user", "");
        // A stored value of the literal text "null" is treated like no saved user.
        if (!TextUtils.isEmpty(userString) && !userString.equals("null")) {
            User user = new Gson().fromJson(userString, new TypeToken<User>() {
            }.getType());
            SystemConstant.user = user;
            SystemConstant.isLogin = true;
            SystemConstant.login_token = user.getToken();
            JpushService.registerByTag(this);
        }
        checkPermission(new CheckPermListener() {

            @Override
            public void superPermission() {
                //创建文件夹
                File fileDir = new File(SystemConstant.DOWNLOAD_PATH);
                if (!fileDir.exists()) {
                    fileDir.mkdir();
                }
                try {
                    initConfig();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An unset isFrist means first launch: the guide page opens, and no countdown or
                // banner request starts.
                if (SPUtil.getBoolean("isFrist", true)) {
                    goToOther(BootPageActivity.class);
                    finish();
                } else {
                    // Default path: the first tick comes after 0.1 s, so with stopSecond 3 the
                    // count reaches 0 at about 2.1 s and the next tick leaves at once.
                    mHandler.sendEmptyMessageDelayed(200, 100);
                    getActivityPage();
                    getVersions();
                }
            }
        }, R.string.permission, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.INTERNET);
    }

    /**
     * 获取欢迎图片
     */
    protected void getActivityPage(){
        Type type = new TypeToken<JsonResult<SplashBean>>() {
        }.getType();
        AsynHttp.executeNetworkRequest("api/banners?type=WELCOME_PAGE", new BaseRequest(), type, this, new HttpCallBack<JsonResult<SplashBean>>() {

            @Override
            public void success(JsonResult<SplashBean> value) {
                // A failed result or an empty image source leaves the default countdown running.
                if (!value.success || TextUtils.isEmpty(value.getResult().getSrc())){
                    return ;
                }
                SplashBean splashBean = value.getResult() ;
                mHandler.removeMessages(200);
                // A zero seconds value falls back to 3.
                stopSecond = splashBean.getSeconds() == 0 ? 3 :splashBean.getSeconds() ;
                imageUrl = splashBean.getSrc() ;
                page = StrUtil.toValueOf(splashBean.getPage()) ;
                // Posting with no delay runs showActivityPage through the handler on the main
                // thread rather than inside this callback.
                mHandler.sendEmptyMessageDelayed(100,0);
            }

            @Override
            public void failure() {
            }
        }, false, "GET");
    }
    @Override
    protected void initEvent() {
        super.initEvent();


    }
    private void showActivityPage(){
        skip_button.setText("跳过 " + stopSecond);
        skip_button.setVisibility(View.VISIBLE);
        // Restarts the count: with 3 seconds the ticks at 1, 2 and 3 s show 2, 1 and 0, and the
        // tick right after that finishes.
        mHandler.sendEmptyMessageDelayed(200, 1000);
        Picasso.with(this).load(imageUrl).into(splash_image);
    }
    private void countDown(){

        if (stopSecond > 0){
            stopSecond -- ;
            skip_button.setText("跳过 " + stopSecond);
            // Once the count hits 0 the finishing tick is sent with no wait, so no extra second is
            // spent showing 0.
            mHandler.sendEmptyMessageDelayed(200, stopSecond == 0 ?  0 : 1000);

        }else{
            finish();
            //isupdate用来控制版本是否更新，如果更新弹窗提示，就不往主页跳
            if (!isUpdate){
                Bundle bundle = new Bundle() ;
                goToOther(bundle,MainActivity.class);
            }
        }
    }
    @OnClick(R.id.skip_button)
    protected void skipButtonClick(){
        // The tick is always cancelled; while isUpdate is set the activity stays open and only the
        // countdown stops.
        mHandler.removeMessages(200);
        if (!isUpdate){
            finish();
            goToOther(MainActivity.class);
        }
    }
    /**
     * Banner target page from the server, passed to the main screen when the image is tapped.
     */
    public String page ;

    @OnClick(R.id.splash_image)
    protected void splashImageClick(){

        // Image taps do nothing while isUpdate is set, and the countdown keeps running.
        if (!isUpdate){
            Bundle bundle = new Bundle() ;
            if (!TextUtils.isEmpty(smsPage)){   //通过短信过来的，不传活动页的page
                page = "";
            }
            bundle.putString("page", page);
            goToOther(bundle, MainActivity.class);
            finish();
            mHandler.removeMessages(200);
            // Marks globally that the main screen was reached from the welcome image.
            SystemConstant.isFromActivityPage = true ;
        }
    }

}
