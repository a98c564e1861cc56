/*
 * Shows either a project list fragment or a current-city map fragment in one container, and lets
 * the title bar switch between them. The static CurrentFragment field records which view is
 * showing, so the choice carries over between instances of this activity. init reads that field to
 * pick the starting view, unless the launching intent asks for the list. Login state from
 * MyApplication decides whether the side menu can be swiped, whether city selection, the filter
 * and search open, or whether a bottom popup offers a phone call or login instead. The back key
 * and the go-back controls clear ConstantUtil.projectList before the screen closes.
 */
package com.zalbevik.gcsupplier.activitys;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginActivity;
import com.zalbevik.gcsupplier.adapter.ProjectInfoAdapter;
import com.zalbevik.gcsupplier.base.BaseSlidingActivity;
import com.zalbevik.gcsupplier.beans.Project;
import com.zalbevik.gcsupplier.beans.ProjectResult;
import com.zalbevik.gcsupplier.fragment.CurrentCityMapFragment;
import com.zalbevik.gcsupplier.fragment.ProjectListFragment;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.FileUtil;
import com.zalbevik.gcsupplier.util.PromptManager;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;

import java.util.List;

/**
 * 项目信息地图和列表的父控件
 * */
public class ProjectListActivity extends BaseSlidingActivity {

    public List<Project> projects; // 存储projects的集合

    private ImageView infoGoback; // 返回

    public TextView infoTitleContent;// 顶部显示城市

    private TextView infoFilter; // 偏好设置

    public EditText searcheContent;

    private FrameLayout fl_goback;

    private FrameLayout fl_project_list;

    private TextView infoRight;// 地图/列表切换

    // 项目列表的适配器
    private ProjectInfoAdapter mAdapter;

    // 项目信息的结果实体
    private ProjectResult projectResult;

    // 项目信息的当前页和页大小
    private int pageIndex;

    private int pageSize = 10;

    // 城市代号210100
    private int cityCode = 210100;

    // 引导页
    private ImageView guideView;

    private BaseShareference baseShareference;

    /**
     * Static, so it outlives this activity and is compared against ListFragment or MapFragment. It
     * stays 0 until init or changeFragment sets it.
     */
    public static int CurrentFragment;

    /**
     * Mode codes compared by value against CurrentFragment. They are static ints that are not
     * final.
     */
    public static int ListFragment = 1;

    public static int MapFragment = 2;

    /**
     * Looks up the same view id as infoRight, found again in initTitle. The click listener is
     * attached through this reference.
     */
    public TextView project_info_right;
    
    private Boolean isFirstVisitHomeBoolean = false;

    /**
     * Finds the views before choosing the starting fragment, because replaceToMapFragment uses
     * searcheContent and infoRight, and replactToListFragment uses infoRight.
     */
    @Override
    public void init() {
        setContentView(R.layout.view_project_info_list);
        // Keeps the keyboard hidden on entry even though the layout contains an EditText.
        getWindow().setSoftInputMode(
                android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        baseShareference = new BaseShareference(this);

        // 引导页
        guideView = (ImageView) findViewById(R.id.view_maplist_guide_pagemain);

        // 项目信息布局
        fl_project_list = (FrameLayout) findViewById(R.id.fl_project_list);
        infoFilter = (TextView) findViewById(R.id.tv_info_filter);

        searcheContent = (EditText) findViewById(R.id.et_search_content);

        Intent intent = getIntent();
        // A "HOME" extra equal to "HOME" forces the list view, overriding a map choice left in the
        // static field by an earlier visit. The null check comes first, so a missing extra never
        // reaches equals.
        if (intent.getStringExtra("HOME") != null
                && intent.getStringExtra("HOME").equals("HOME")) {
            CurrentFragment = ListFragment;
        }
        infoRight = (TextView) findViewById(R.id.project_info_right);
        if (CurrentFragment == MapFragment)
        {
            replaceToMapFragment();
        } else {
            replactToListFragment();
            // Turns the initial 0, or any value that is not the map, into ListFragment, so later
            // toggles compare against a known mode.
            CurrentFragment = ListFragment;
        }
        initTitle();
    }

    /**
     * Login state is read fresh on each resume, so the swipe mode matches it after returning from
     * another screen. The map view always gets mode 2, whatever the login state.
     */
    @Override
    protected void onResume() {

        // 左侧菜单的触摸模式：1 全屏可滑动，2 不可滑动
        if (MyApplication.getInstance().isLogin
                && CurrentFragment != MapFragment) {
            getSlidingMenu().setTouchModeAbove(1);
        } else {
            getSlidingMenu().setTouchModeAbove(2);
        }
        super.onResume();
    }


    /**
     * 替换为列表Fragment
     * */
    private void replactToListFragment() {
        
        // The button label names the view it switches to, so the list shows "地图" and the map shows
        // "列表".
        infoRight.setText("地图");
        ProjectListFragment fragment = new ProjectListFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commitAllowingStateLoss lets the change go through even after the activity's state has
        // been saved, but the change can be lost if the activity is later restored.
        fragmentTransaction.replace(R.id.fl_project_list, fragment,
                "projectList").commitAllowingStateLoss();

    }

    private void replaceToMapFragment() {
        // In map mode the search box is set to TYPE_NULL, so touching it raises no keyboard, and
        // the cursor is placed after the existing text.
        if(searcheContent.getText() != null){
            searcheContent.setInputType(InputType.TYPE_NULL);
            searcheContent.setSelection(searcheContent.getText().length());    
        }

        
        infoRight.setText("列表");

        CurrentCityMapFragment ccmfragment = new CurrentCityMapFragment();
        MyApplication.isFromCity = true;

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Unlike the list path, this uses commit(), which throws if the activity's state has
        // already been saved.
        fragmentTransaction.replace(R.id.fl_project_list, ccmfragment,
                "CurrentCityMap").commit();

    }

    private void initTitle() {

        infoGoback = (ImageView) findViewById(R.id.iv_info_goback);

        fl_goback = (FrameLayout) findViewById(R.id.fl_info_goback);

        infoTitleContent = (TextView) findViewById(R.id.tv_info_content);

        project_info_right = (TextView) findViewById(R.id.project_info_right);

        // The saved city replaces the layout's title text only when it is non-empty. Otherwise the
        // text from the layout stays.
        if (!TextUtils.isEmpty(baseShareference.getCurrentCity())) {
            infoTitleContent.setText(baseShareference.getCurrentCity());
        }

        // 城市名右侧的图标
        Drawable d = getResources().getDrawable(
                R.drawable.button_map_select_bg);
        // 这一步必须要做,否则不会显示.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        // Puts the icon to the right of the city name. setCompoundDrawables uses the bounds set
        // above, not the drawable's own size.
        infoTitleContent.setCompoundDrawables(null, null, d, null);
    }

    @Override
    public void setListener() {
        searcheContent.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                // Only ACTION_UP is acted on. Every other action returns true, which consumes the
                // event, so the box does not react to presses on its own.
                case MotionEvent.ACTION_UP:
                    // Logged out: the login popup is shown, then the touch is passed to the
                    // EditText with input briefly disabled, so the cursor moves but no keyboard
                    // opens. Logged in: the search activity opens and false is returned, leaving
                    // the event unconsumed.
                    if (!MyApplication.getInstance().isLogin) {
                        showMenuDialog();
                        int inType = searcheContent.getInputType(); // backup
                                                                    // the input
                                                                    // type
                        searcheContent.setInputType(InputType.TYPE_NULL); // disable
                                                                          // soft
                                                                          // input
                        searcheContent.onTouchEvent(event); // call native
                                                            // handler
                        searcheContent.setInputType(inType); // restore input
                                                             // type
                        searcheContent.setSelection(searcheContent.getText()
                                .length());

                    } else {
                        goToOther(ProjectInputSearcheActivity.class);
                        return false;
                    }
                    break;
                default:
                    break;
                }
                return true;
            }
        });

        // All five views route to this activity's onClick, which tells them apart by view id.
        infoFilter.setOnClickListener(this);
        infoGoback.setOnClickListener(this);
        fl_goback.setOnClickListener(this);
        infoTitleContent.setOnClickListener(this);
        project_info_right.setOnClickListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key clears the shared project list. Every key still goes to super, so
        // normal back handling proceeds.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ConstantUtil.projectList = null;
        }
        
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the popup most recently shown. Each showMenuDialog call replaces it, and the popup's
     * two buttons dismiss this one from onClick.
     */
    private SelectPopupWindow menuWindow; // 弹出框

    /**
     * 未登录时弹出的登录提示框
     * */
    public void showMenuDialog() {

        final View mView = View.inflate(this, R.layout.dialog_login_warm, null);
        // The popup's buttons call back into this activity's onClick, which is why onClick handles
        // tv_warm_phoneNumber and bt_login_warm.
        mView.findViewById(R.id.tv_warm_phoneNumber).setOnClickListener(this);
        mView.findViewById(R.id.bt_login_warm).setOnClickListener(this);
        menuWindow = new SelectPopupWindow(this, mView);
        menuWindow.showAtLocation((View) findViewById(R.id.fl_project_list),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        /*
         * 点击弹出框上方的空白区域时关闭
         */
        mView.setOnTouchListener(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // A release above the top of the ll_login_warm panel counts as a tap outside it.
                // For example, with the panel top at 400 and a release at y=350 the popup closes,
                // while a release at y=450 leaves it open. The listener always consumes the touch.
                final int height = mView.findViewById(R.id.ll_login_warm)
                        .getTop();
                final int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        menuWindow.dismiss();
                    }
                }
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Every case falls through to super.onClick, so the base class also sees each click.
        switch (v.getId()) {
        case R.id.tv_info_content:
            if (MyApplication.getInstance().isLogin) {
                goToOther(SelectCityActivity.class);
            } else {
                showMenuDialog();
            }
            break;
        case R.id.tv_info_filter:
            if (MyApplication.getInstance().isLogin) {
                getSlidingMenu().toggle();
            } else {
                showMenuDialog();
            }
            break;
        case R.id.tv_warm_phoneNumber:
            // The number to call is taken from the tapped view's own text, trimmed, and the popup
            // closes afterwards.
            String phone = ((TextView) v).getText().toString().trim();
            PromptManager.showCallPhone(this, phone);
            menuWindow.dismiss();
            break;
        case R.id.bt_login_warm:
            goToOther(UserLoginActivity.class);
            menuWindow.dismiss();
            break;
        case R.id.iv_info_goback:
            // On the map, the back icon returns to the list instead of closing the screen. The
            // fl_info_goback case below always closes it.
            if (CurrentFragment == MapFragment) {
                changeFragment();
            } else {
                ConstantUtil.projectList =  null;
                finish();
            }
            break;
        case R.id.fl_info_goback:
            ConstantUtil.projectList =  null;
            finish();
            break;
        case R.id.project_info_right:
            changeFragment();
            break;
        default:
            break;
        }
        super.onClick(v);
    }

    /**
     * Flips the mode and updates the static field first, so onResume and the back icon see the new
     * value. Going to the map disables swiping and deletes cache files under FileUtil's cache path
     * for the URI base. Going back to the list re-enables swiping only when logged in, and resets
     * the label itself because it builds the fragment directly.
     */
    private void changeFragment() {

        if (CurrentFragment != MapFragment) {
            CurrentFragment = MapFragment;
            replaceToMapFragment();
            getSlidingMenu().setTouchModeAbove(2);
            FileUtil.deleteCache(FileUtil.getCachePath(),UriUtil.getUriBase());
        } else {
            CurrentFragment = ListFragment;
            infoRight.setText("地图");
            if (MyApplication.getInstance().isLogin) {
                getSlidingMenu().setTouchModeAbove(1);
            }
            
            // The return-from-map path puts the list fragment back under the same "projectList"
            // tag as the first one, which the right menu looks up.
            ProjectListFragment fragment = new ProjectListFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            fragmentTransaction.replace(R.id.fl_project_list, fragment,
                    "projectList").commit();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // pageIndex goes back to 0 whenever the screen is paused.
        pageIndex = 0;
    }

    /**
     * 设置左上角的显示值
     * */
    public void setInfoTitleContent(String infoTitleContentStr) {
        // Replaces the title text that initTitle set from the saved city. infoTitleContent is
        // found in initTitle, so this works only after init has run.
        infoTitleContent.setText(infoTitleContentStr);
    }
}
