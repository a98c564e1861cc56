/*
 * Hosts the app's main tabbed screen: four web-view fragments load hash routes under
 * InterfaceConfig.HOST, and a NearProjectFragment sits alongside them in one container that a
 * five-button bottom bar switches by hiding and showing. On create and resume it reads a push link
 * from the intent and an SMS link from SystemConstant, then opens the matching screen or tab once
 * and clears the link. Once a minute it asks the server for two subscription update counts and
 * shows them as badges on the home and purchase buttons. All view changes go through mHandler, so
 * callers on other threads can request them. Static members (fragmentList, currentFragment,
 * photoFragment, loginSusscessListener) expose the tabs to code outside this instance.
 */
package com.zalbevik.gcsupplier.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.activity.member.MemberOpenActivity;
import com.zalbevik.gcsupplier.base.BaseBindActivity;
import com.zalbevik.gcsupplier.base.BaseFragment;
import com.zalbevik.gcsupplier.base.BaseInJavaScriptLocalObj;
import com.zalbevik.gcsupplier.base.BaseRequest;
import com.zalbevik.gcsupplier.bean.Version;
import com.zalbevik.gcsupplier.bean.config.InterfaceConfig;
import com.zalbevik.gcsupplier.bean.config.SystemConstant;
import com.zalbevik.gcsupplier.bean.request.User;
import com.zalbevik.gcsupplier.bean.response.JsonResult;
import com.zalbevik.gcsupplier.callback.HttpCallBack;
import com.zalbevik.gcsupplier.fragment.NearProjectFragment;
import com.zalbevik.gcsupplier.fragment.PhotoFragment;
import com.zalbevik.gcsupplier.fragment.WebViewFragment;
import com.zalbevik.gcsupplier.listener.OnPaySusscessListener;
import com.zalbevik.gcsupplier.service.DownloadService;
import com.zalbevik.gcsupplier.service.JpushService;
import com.zalbevik.gcsupplier.utils.AsynHttp;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.DensityUtil;
import com.zalbevik.gcsupplier.utils.FileUtil;
import com.zalbevik.gcsupplier.utils.SPUtil;
import com.zalbevik.gcsupplier.utils.StrUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.mob.tools.utils.UIHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * app启动首页
 */
public class MainActivity extends BaseBindActivity {

    @BindView(R.id.container_layout)
    LinearLayout container_layout;
    /**
     * The tab fragments are kept in fields so onTabSelected and smsJump can reach a specific tab
     * directly, not only through fragmentList.
     */
    WebViewFragment collectFragment;
    WebViewFragment purchaseFragment;
    WebViewFragment myFragment;
    NearProjectFragment nearProjectFragment;
    WebViewFragment mainFragment;
    /**
     * Both refresh methods reload every activity in this list, besides or instead of the tab
     * fragments.
     */
    public static List<VueWebViewActivity> vueWebviewActivityList = new ArrayList<>();
    /**
     * The index matches the tab position: 0 main, 1 near project, 2 purchase, 3 collect, 4 my.
     * photoFragment is not in this list, so showFragment never hides it.
     */
    static List<BaseFragment> fragmentList;
    static PhotoFragment photoFragment;
    @BindView(R.id.bottom_tap_bar)
    LinearLayout bottom_tap_bar;

    @BindView(R.id.home_bar)
    FrameLayout home_bar;
    @BindView(R.id.home_bar_tips)
    FrameLayout home_bar_tips;
    @BindView(R.id.near_bar)
    FrameLayout near_bar;
    @BindView(R.id.purchase_bar)
    FrameLayout purchase_bar;
    @BindView(R.id.purchase_bar_tips)
    FrameLayout purchase_bar_tips;
    @BindView(R.id.collect_bar)
    FrameLayout collect_bar;
    @BindView(R.id.my_bar)
    FrameLayout my_bar;

    /**
     * Holds five bars in tab order, matching fragmentList's indices, so onTabSelected can colour
     * each bar by its index.
     */
    List<FrameLayout> bottomBarList;

    /**
     * Time in milliseconds of the last back press that only showed the exit hint. It starts at 0,
     * so the first press always shows the hint.
     */
    long mExitTime;//退出应用倒计时

    /**
     * These hash routes get query suffixes from the SMS link before initView appends them to
     * vuePath to build the fragment URLs.
     */
    String mainPage = "#/";
    String purchasePage = "#/enlistPurchase";
    /**
     * Polling interval for the badge counts, 60000 ms.
     */
    int time = 1000*60;

    /**
     * A static field, so its value carries over between instances of this activity in the same
     * process. onTabSelected ignores a position equal to it.
     */
    static int currentPosition = -1;

    /**
     * The tab that receives back presses from back() and onBackPressed. showFragment sets it.
     */
    static BaseFragment currentFragment;

    /**
     * The what codes mHandler dispatches on. It also handles the literal codes 106 (project badge)
     * and 107 (purchase badge).
     */
    final int SHOW_TARBAR = 100;
    final int HIDE_TARBAR = 101;
    final int STATUSBAR_BLUE = 102;
    final int STATUSBAR_WHITE = 103;
    final int APP_UPDATE_MSG = 104;
    final int UPDATE_COUNT = 105;

    // 推送链接
    String page = "";

    // 点中短信跳转
    String smsPage = "";
    /**
     * A static hook for other screens. It lets them trigger a full refresh after payment or login,
     * refresh one tab, or zero a badge through mHandler.
     */
    public static OnPaySusscessListener loginSusscessListener;

    public boolean isRefersh = false;

    String vuePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The route suffixes are set before initView uses mainPage and purchasePage. For example,
        // an SMS link containing "home-recommend" turns mainPage into "#/?tab=1".
        setContentView(R.layout.activity_main);

        page = StrUtil.toValueOf(getIntent().getStringExtra("page"));
        smsPage = StrUtil.toValueOf(SystemConstant.smsPage);

        if(smsPage.indexOf("home-recommend") > -1) mainPage += "?tab=1";
        else if(smsPage.indexOf("enlistPurchase-recommend") > -1) purchasePage += "?tab=1";

        SystemConstant.isRunning = true;
        super.onCreate(savedInstanceState);

        getUserInfo();

        getUpdateCount();

        // A push link such as ".../goto/web?url=X" opens X in RemoteWebViewActivity. Everything
        // after the first "=" is kept, including any later "=" characters.
        if(page.indexOf("/goto/web") > -1){// 推送跳转指定页面
            Bundle bundle = new Bundle();
            bundle.putString("lable","banner");
            bundle.putString("url",page.substring(page.indexOf("=") + 1));
            goToOther(bundle,RemoteWebViewActivity.class);
        } else if(page.indexOf("/goto/app/gotoBuy") > -1 && SystemConstant.isLogin){// 前往开通会员
            goToOther(MemberOpenActivity.class);
        } else if(page.indexOf("Invitation") > -1 && SystemConstant.isLogin){// 前往邀请
            myBarClick();
        }

        // messageUrl is cleared after it opens, so the same message does not reopen on a later
        // create.
        if(!TextUtils.isEmpty(SystemConstant.messageUrl) && SystemConstant.isLogin){// app点击
            Bundle bundle = new Bundle();
            bundle.putString("url",InterfaceConfig.HOST + SystemConstant.messageUrl);
            goToOther(bundle,VueWebViewActivity.class);
            SystemConstant.messageUrl = "";
        }

        smsJump();

        // paySusscess marks nearProjectFragment as coming back from login, then reloads every tab
        // and web activity. The clear methods send a count of 0, which hides the badge.
        loginSusscessListener = new OnPaySusscessListener() {
            @Override
            public void paySusscess() {
                nearProjectFragment.goLogin = true;
                refresh();
            }

            @Override
            public void refreshByIndex(int i) {
                refresh(i);
            }

            @Override
            public void clearProjectCount() {
                mHandler.obtainMessage(106,0).sendToTarget();
            }

            @Override
            public void clearPurchaseCount() {
                mHandler.obtainMessage(107,0).sendToTarget();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the SMS link again so a link that arrives while this activity is alive is handled
        // when it returns to the front.
        smsPage = StrUtil.toValueOf(SystemConstant.smsPage);
        smsJump();
        if(nearProjectFragment != null){
            nearProjectFragment.recovery();
        }
    }

    /**
     * 点击短信进app跳转
     */
    protected void smsJump(){
        // The link has the form "kind/segment...", and split("/")[1] is the id. For example,
        // "companyDetail/42" opens "#/companyDetail?id=42". The link is cleared both here and in
        // SystemConstant, so it is handled only once.
        if(!TextUtils.isEmpty(smsPage)){
            // This changes the route strings only; fragments already built from them keep their
            // URLs. The refresh calls below reload the tabs.
            if(smsPage.indexOf("home-recommend") > -1) mainPage += "?type=2";
            else if(smsPage.indexOf("enlistPurchase-recommend") > -1) purchasePage += "?type=2";

            if(smsPage.indexOf("projectDetail/") > -1){
                Bundle bundle = new Bundle();
                bundle.putString("url", InterfaceConfig.HOST + "#/projectDetail?id=" + smsPage.split("/")[1]);
                goToOther(bundle, VueWebViewActivity.class);
            } else if(smsPage.indexOf("businessDetail/") > -1 && SystemConstant.isLogin){
                // Needs at least four segments. For example, "businessDetail/A/B/C" gives
                // itemCode=A, distributionId=B, resId=C.
                String[] parameters = smsPage.split("/");
                Bundle bundle = new Bundle();
                bundle.putString("url", InterfaceConfig.HOST + "#/projectDetail?itemCode=" + parameters[1] + "&&distributionId=" + parameters[2] + "&&resId=" + parameters[3]);
                goToOther(bundle, VueWebViewActivity.class);
            } else if(smsPage.indexOf("companyDetail/") > -1){
                Bundle bundle = new Bundle();
                bundle.putString("url", InterfaceConfig.HOST + "#/companyDetail?id=" + smsPage.split("/")[1]);
                goToOther(bundle, VueWebViewActivity.class);
            } else if(smsPage.indexOf("enlistPurchaseDetail/") > -1){
                Bundle bundle = new Bundle();
                bundle.putString("url", InterfaceConfig.HOST + "#/enlistPurchaseDetail?id=" + smsPage.split("/")[1]);
                goToOther(bundle, VueWebViewActivity.class);
            } else if(smsPage.indexOf("enlistPurchase-recommend") > -1){
                // Selecting the tab happens before refresh, so the fragment is visible when it
                // reloads. This requires initView to have created the fragments.
                purchaseBarClick();
                purchaseFragment.refresh();
            } else if(smsPage.indexOf("home-recommend") > -1){
                homeBarClick();
                mainFragment.refresh();
            }
            smsPage = "";
            SystemConstant.smsPage = "";
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending 60-second UPDATE_COUNT message, which would otherwise keep polling.
        // It also drops queued UI messages that would touch this activity's views.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void initData() {
        super.initData();
        initProjectCoinfigFile();
    }

    // 更新角标
    protected void getUpdateCount(){
        // Schedules the next poll before the login check, so the minute loop keeps running while
        // logged out and sends requests again after login. Message 105 calls this method again.
        mHandler.sendEmptyMessageDelayed(105,time);
        if(SystemConstant.isLogin){
            Type objectType = new TypeToken<JsonResult<Integer>>(){}.getType();
            Map<String,String> paramMap = new HashMap<>();
            paramMap.put("sysFunction","PROJECT_CUSTOMIZED");// 工程订阅
            AsynHttp.executeNetworkRequest("api/sys/functions/update",
                    paramMap,objectType,this,new HttpCallBack<JsonResult<Integer>>() {
                        @Override
                        public void success(JsonResult<Integer> countInt) {
                            if(countInt.success){
                                // A successful count goes to the main thread as message 106 for
                                // the home badge. A failed request leaves the badge unchanged.
                                mHandler.obtainMessage(106,countInt.getResult()).sendToTarget();
                            }
                        }
                        @Override
                        public void failure() {
                        }
                    },false, "GET");

            Map<String,String> projectParamMap = new HashMap<>();
            projectParamMap.put("sysFunction","BID_CUSTOMIZED");//招采订阅
            AsynHttp.executeNetworkRequest("api/sys/functions/update",
                    projectParamMap,objectType,this,new HttpCallBack<JsonResult<Integer>>() {
                        @Override
                        public void success(JsonResult<Integer> countInt) {
                            if(countInt.success){
                                mHandler.obtainMessage(107,countInt.getResult()).sendToTarget();
                            }
                        }
                        @Override
                        public void failure() {
                        }
                    },false, "GET");
        }
    }

    /**
     * 自动登录
     */
    protected void autoLogin() {
        // The stored token is written back unchanged. No request is made when it is empty.
        String login_token = SPUtil.getString("login_token", "");
        SPUtil.putString("login_token", login_token);
        if(!TextUtils.isEmpty(login_token)){
            Type objectType = new TypeToken<JsonResult<User>>(){}.getType();
            AsynHttp.executeNetworkRequest("api/tokens",
                    new BaseRequest(),objectType,this,new HttpCallBack<JsonResult<User>>() {
                        @Override
                        public void success(JsonResult<User> user) {
                            if(user.success){
                                final User suser = user.getResult();
                                UIHandler.sendEmptyMessage(0, new Handler.Callback() {
                                    public boolean handleMessage(Message msg) {
                                        Toast.makeText(MainActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                });
                                // On success the user is saved as JSON and published through
                                // SystemConstant before push tags are registered for that user.
                                SPUtil.putString("user",new Gson().toJson(suser));
                                SystemConstant.user = suser;
                                SystemConstant.isLogin = true;
                                SystemConstant.login_token = suser.getToken();
                                JpushService.registerByTag(MainActivity.this);
                            }
                        }
                        @Override
                        public void failure() {
                        }
                    },false, "POST");
        }
    }

    protected void initProjectCoinfigFile(){
        // Asks for the dictionaries only when SystemConstant.updateDics names types to update, and
        // sends that value as the "type" parameter.
        if(!TextUtils.isEmpty(SystemConstant.updateDics)){
            Type objectType = new TypeToken<JsonResult<List<Version.DictVersion>>>(){}.getType();
            Map<String,String> paramMap = new HashMap<>();
            paramMap.put("type",SystemConstant.updateDics);
            AsynHttp.executeNetworkRequest("api/dicts",
                    paramMap,objectType,this,new HttpCallBack<JsonResult<List<Version.DictVersion>>>() {
                        @Override
                        public void success(JsonResult<List<Version.DictVersion>> version) {
                            if(version.success){
                                saveProjectCoinfigFile(version.getResult());
                            }
                        }
                        @Override
                        public void failure() {}
                    },"GET");
        }
    }

    /**
     * Merges the fetched dictionaries into the JSON map stored on disk, keyed by type. A new entry
     * replaces an old one with the same type, and within the list the last duplicate wins. An
     * empty or missing file parses to null, so the merge starts from an empty map. The merged map
     * is written back and published as SystemConstant.dictMap.
     */
    protected void saveProjectCoinfigFile(List<Version.DictVersion> dictList){
        Gson gson = new Gson();
        String projectCofigInfo = FileUtil.readFile(SystemConstant.getProjectConigFilePath());
        Type objectType = new TypeToken<HashMap<String,Version.DictVersion>>(){}.getType();
        Map<String,Version.DictVersion> dictMap = gson.fromJson(projectCofigInfo,objectType);

        if(dictMap == null) dictMap = new HashMap<>();

        for(Version.DictVersion dict : dictList){
            dictMap.put(dict.getType(),dict);
        }
        FileUtil.writeFile(SystemConstant.getProjectConigFilePath(),gson.toJson(dictMap));
        SystemConstant.dictMap = dictMap;
    }

    @Override
    protected void initView() {
        super.initView();
        vuePath = InterfaceConfig.HOST;
        mainFragment = WebViewFragment.newInstance(vuePath + mainPage);
        // The initial capacity is only a hint, and the lists grow to five entries. Each fragment
        // is added in its own transaction, and homeBarClick at the end hides all tabs except tab
        // 0.
        fragmentList = new ArrayList<>(4);
        bottomBarList = new ArrayList<>(4);
        fragmentList.add(0,mainFragment);
        bottomBarList.add(home_bar);
        bottomBarList.add(near_bar);
        bottomBarList.add(purchase_bar);
        bottomBarList.add(collect_bar);
        bottomBarList.add(my_bar);
        photoFragment = new PhotoFragment();
        // photoFragment is attached to the container so that takePicture can use it.
        getSupportFragmentManager().beginTransaction().add(R.id.container_layout, photoFragment).commit();
        currentFragment = mainFragment;
        getSupportFragmentManager().beginTransaction().add(R.id.container_layout, mainFragment).commit();
        nearProjectFragment = new NearProjectFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.container_layout, nearProjectFragment).commit();
        fragmentList.add(nearProjectFragment);
        purchaseFragment = WebViewFragment.newInstance(vuePath + purchasePage);
        getSupportFragmentManager().beginTransaction().add(R.id.container_layout, purchaseFragment).commit();
        fragmentList.add(purchaseFragment);
        collectFragment = WebViewFragment.newInstance(vuePath + "#/myCollection");
        getSupportFragmentManager().beginTransaction().add(R.id.container_layout,collectFragment).commit();
        fragmentList.add(collectFragment);
        myFragment = WebViewFragment.newInstance(vuePath + "#/personalCenter");
        getSupportFragmentManager().beginTransaction().add(R.id.container_layout,myFragment).commit();
        fragmentList.add(myFragment);
        // Hands the push link to the personal-center tab.
        myFragment.setPage(page);
        homeBarClick();
    }

    /**
     * 自动更新程序
     */
    void showAppUpdateInfo(final Version appVersion){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.new_version));
        // This empty listener is replaced after show(). Setting the button's View listener
        // overrides the dialog's default handler, so a click does not close the dialog by itself.
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        // A forced update cannot be cancelled. Its only other choice finishes the activity and
        // exits the process.
        if(appVersion.isForceUpdate()){/*是否强制更新*/
            builder.setCancelable(false);
            builder.setNegativeButton("退出系统", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MainActivity.this.finish();
                    System.exit(0);
                }
            });
        } else {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }

        final AlertDialog updatedialog = builder.create();
        updatedialog.show();
        updatedialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a forced update closes the dialog here; otherwise it stays open while the
                // download starts. No download starts when the link is empty.
                if(appVersion.isForceUpdate()){
                    updatedialog.dismiss();
                }
                Intent intent = new Intent(MainActivity.this,DownloadService.class);

                if(TextUtils.isEmpty(appVersion.getAndroidLink())){
                    return;
                }
                intent.putExtra("url", appVersion.getAndroidLink());
                startService(intent);
            }
        });
    }

    public void showTapBar(){
        // Delay 0 queues the change on mHandler's thread instead of touching views directly, so
        // this is usable from any thread.
        mHandler.sendEmptyMessageDelayed(SHOW_TARBAR, 0);
    }

    public void setStatusBarColor(String color){
        // Any value other than "blue" selects the white, dark-font style.
        mHandler.sendEmptyMessageDelayed(color.equals("blue")? STATUSBAR_BLUE : STATUSBAR_WHITE, 0);
    }

    /**
     * Depends on initView having created photoFragment. Before that the static field is null.
     */
    public static void takePicture(int type,BaseInJavaScriptLocalObj.TaskPictureCallBack callback){
        photoFragment.takePicture(type,callback);
    }

    public void hideTapBar(){
        mHandler.sendEmptyMessageDelayed(HIDE_TARBAR, 0);
    }

    @Override
    protected void initStatusBar() {
        // Dark status-bar text, so it stays readable on the white default bar.
        mImmersionBar = ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).flymeOSStatusBarFontColor(R.color.black);
        mImmersionBar.init();
    }

    @OnClick(R.id.home_bar)
    public void homeBarClick(){
        // Each tab click logs a behavior event with its code and labels before switching.
        BuriedPointUtil.statisticUserBehavior(this,"1101",null,"工程列表","工程");
        onTabSelected(0);
    }

    @OnClick(R.id.near_bar)
    public void nearBarClick(){
        BuriedPointUtil.statisticUserBehavior(this,"1104",null,"附近地图","附近");
        onTabSelected(1);
    }

    @OnClick(R.id.purchase_bar)
    public void purchaseBarClick(){
        BuriedPointUtil.statisticUserBehavior(this,"1181",null,"招采列表","招采");
        onTabSelected(2);
    }

    @OnClick(R.id.collect_bar)
    public void collectBarClick(){
        BuriedPointUtil.statisticUserBehavior(this,"1117",null,"我的收藏","我的收藏");
        // When logged out, the login screen opens and tab 3 is still selected beneath it.
        if(SystemConstant.isLogin){
            onTabSelected(3);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", vuePath + "#/login");
            goToOther(bundle, LoginViewActivty.class);
            onTabSelected(3);
        }
    }

    @OnClick(R.id.my_bar)
    public void myBarClick(){
        BuriedPointUtil.statisticUserBehavior(this,"1130",null,"我的","我的");
        onTabSelected(4);
    }

    public void onTabSelected(int position){
        if(position != currentPosition){
            currentPosition = position;
            int i = 0;
            // Each bar's first child is a LinearLayout whose first two children are TextViews. The
            // selected bar gets tap_bar_selected on both. The others get tap_bar on the first and
            // tap_bar_text on the second.
            for(FrameLayout frameleayout : bottomBarList){
                LinearLayout childFrameLeayout = (LinearLayout) frameleayout.getChildAt(0);
                if(i == position){
                    ((TextView)childFrameLeayout.getChildAt(0)).setTextColor(getApplicationContext().getResources().getColor(R.color.tap_bar_selected));
                    ((TextView)childFrameLeayout.getChildAt(1)).setTextColor(getApplicationContext().getResources().getColor(R.color.tap_bar_selected));
                } else {
                    ((TextView)childFrameLeayout.getChildAt(0)).setTextColor(getApplicationContext().getResources().getColor(R.color.tap_bar));
                    ((TextView)childFrameLeayout.getChildAt(1)).setTextColor(getApplicationContext().getResources().getColor(R.color.tap_bar_text));
                }
                i++;
            }
            switch (position){
                case 0:
                    this.showFragment(mainFragment);
                    break;
                case 1:
                    showFragment(nearProjectFragment);
                    break;
                case 2:
                    showFragment(purchaseFragment);
                    break;
                case 3:
                    showFragment(collectFragment);
                    break;
                case 4:
                    showFragment(myFragment);
                    break;
            }
        }
    }

    /**
     * Created during field initialization, so messages run on the thread that built the activity.
     * That is where all view updates from background callbacks and public setters happen.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_TARBAR:
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // The 49 dp bottom margin keeps the content above the visible tab bar.
                    // HIDE_TARBAR removes the margin so the content fills the screen.
                    layoutParams.setMargins(0,0,0, DensityUtil.dip2px(getApplicationContext(),49));
                    container_layout.setLayoutParams(layoutParams);
                    bottom_tap_bar.setVisibility(View.VISIBLE);
                    break;
                case HIDE_TARBAR:
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(0,0,0,0);
                    container_layout.setLayoutParams(params);
                    bottom_tap_bar.setVisibility(View.GONE);
                    break;
                case STATUSBAR_BLUE:
                    // 更改状态栏背景色
                    mImmersionBar = ImmersionBar.with(MainActivity.this).fitsSystemWindows(true).statusBarColor(R.color.tap_bar_selected);
                    mImmersionBar.init();
                    break;
                case STATUSBAR_WHITE:
                    // 更改状态栏背景色
                    mImmersionBar = ImmersionBar.with(MainActivity.this).fitsSystemWindows(true).statusBarDarkFont(true).flymeOSStatusBarFontColor(R.color.black);
                    mImmersionBar.init();
                    break;
                case APP_UPDATE_MSG:
                    showAppUpdateInfo((Version)msg.obj);
                    break;
                case UPDATE_COUNT:
                    getUpdateCount();
                    break;
                case 106:// 工程角标
                    int projectCount = (int)msg.obj;
                    String countStr = String.valueOf(projectCount);
                    // Counts above 99 show as "99+". For example, 150 shows "99+", 7 shows "7",
                    // and 0 hides the badge.
                    countStr = projectCount > 99 ? "99+" : countStr;
                    if(projectCount == 0){
                        home_bar_tips.setVisibility(View.GONE);
                    }else {
                        home_bar_tips.setVisibility(View.VISIBLE);
                        ((TextView)home_bar_tips.getChildAt(0)).setText(countStr);
                    }
                    break;
                case 107:// 招采角标
                    int purchaseCount = (int)msg.obj;
                    String purchaCountStr = String.valueOf(purchaseCount);
                    purchaCountStr = purchaseCount > 99 ? "99+" : purchaCountStr;
                    if(purchaseCount == 0){
                        purchase_bar_tips.setVisibility(View.GONE);
                    }else {
                        purchase_bar_tips.setVisibility(View.VISIBLE);
                        ((TextView)purchase_bar_tips.getChildAt(0)).setText(purchaCountStr);
                    }
                    break;
            }
        }
    };

    public void refresh(){
        for(VueWebViewActivity ac:vueWebviewActivityList){
            ac.refresh();
        }
        for(BaseFragment  fragment :fragmentList){
            fragment.refresh();
        }
    }

    /**
     * Indexes 0 to 3 refresh that tab fragment. Any value above 3 refreshes the web activities
     * instead, so refresh(4) does not reload the my tab. A negative index throws.
     */
    public void refresh(int i){
        if(i > 3){
            for(VueWebViewActivity ac:vueWebviewActivityList){
                ac.refresh();
            }
        }else  fragmentList.get(i).refresh();
    }

    public static void back(){
        // Delegates to the visible tab's own back handling. Its return value is ignored here.
        if(currentFragment != null)
            currentFragment.onBackPressed();
    }

    public void showFragment(BaseFragment showFragment){
        // Hides all five tabs, each in its own transaction, then shows the target, so exactly one
        // tab is visible.
        for(BaseFragment  fragment :fragmentList){
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }
        getSupportFragmentManager().beginTransaction().show(showFragment).commit();
        currentFragment = showFragment;
    }

    @Override
    public void onBackPressed() {
        // A false return from the tab passes the press on to the double-press exit check.
        if(!currentFragment.onBackPressed()){
            backPressed();
        }
    }

    public void backPressed(){
        // For example, a hint at t=10000 followed by a press at 11500 (a gap of 1500) exits. A
        // press at 12500 (a gap of 2500) shows the hint again and resets mExitTime.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();

        } else {
            finish();
            System.exit(0);
        }
    }

}
