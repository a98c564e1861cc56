/*
 * Shows one project's details as ViewPager tabs, with a three-segment title bar and a bottom radio
 * bar, and lets a logged-in user share the project or follow and unfollow it. onCreate finds the
 * views, then posts the adapter setup, listeners, starting tab and first-run guide, trying an
 * automatic login first when none is active. Following chains async requests: add the follow,
 * fetch the user's categories, pick one in a dialog (optionally creating a new one), then assign
 * the project. State is shared through fields such as isCollect and isRefresh, MyApplication
 * globals and BaseShareference preferences.
 */
package com.zalbevik.gcsupplier.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import com.zalbevik.gcsupplier.ConstantUtil;
import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.adapter.FragmentAdapter;
import com.zalbevik.gcsupplier.base.CollectSelectType;
import com.zalbevik.gcsupplier.beans.ApiKeyBean;
import com.zalbevik.gcsupplier.beans.Collect;
import com.zalbevik.gcsupplier.beans.CollectCopy;
import com.zalbevik.gcsupplier.beans.CollectionResultBase;
import com.zalbevik.gcsupplier.beans.FocusResultBase;
import com.zalbevik.gcsupplier.beans.FocusStateBean;
import com.zalbevik.gcsupplier.beans.InviteBean;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.ProjectDetailInfo;
import com.zalbevik.gcsupplier.beans.ProjectImageInfo;
import com.zalbevik.gcsupplier.beans.UserInfo;
import com.zalbevik.gcsupplier.beans.UserLogin;
import com.zalbevik.gcsupplier.fragment.CollectFragmentNew;
import com.zalbevik.gcsupplier.fragment.LiveImageGridFragment;
import com.zalbevik.gcsupplier.fragment.ProjectIntoduceFragment;
import com.zalbevik.gcsupplier.interfaces.FragmentToActivity;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.NetUtil;
import com.zalbevik.gcsupplier.net.PictureUpLoadTask;
import com.zalbevik.gcsupplier.net.UriUtil;
import com.zalbevik.gcsupplier.service.JpushService;
import com.zalbevik.gcsupplier.sqlite.dao.FocusDao;
import com.zalbevik.gcsupplier.util.BaseShareference;
import com.zalbevik.gcsupplier.util.BitmapUtil;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.ShareUtil;
import com.zalbevik.gcsupplier.util.Tools;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;

import java.io.File;
import java.util.List;
import java.util.Set;

public class ProjectInfoActivity extends FragmentActivity implements View.OnClickListener,FragmentToActivity{
	
	private static final int REQUEST_CODE = 100;
	/**
	 * Bundle keys read in onRestoreInstanceState to restore the scroll and fling pause flags of
	 * the LiveImageGridFragment on the material tab.
	 */
	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";
	
	
	
	/**
	 * Tab indices compared with the ViewPager position in operateBack, onPageSelected and onClick;
	 * tab_material also matches adapter item 2, which onRestoreInstanceState casts to
	 * LiveImageGridFragment.
	 */
	public static final int tab_introduce = 0;
	public static final int tab_contact = 1;
	public static final int tab_material = 2;
	public static final int tab_comments = 3;
	public static final int tab_notes = 4;
	
	public ViewPager viewPager;
	private CollectFragmentNew collectFragment;
	private RelativeLayout bottomControl;
	public RadioGroup radioGroup;
	private FragmentAdapter adapter;
	private RadioButton rb_introduce,rb_contact,rb_live_action,rb_comments,rb_notes;
	
	//标题栏显示文字的控件
	private LinearLayout ll_project_info_left,ll_project_info_center,ll_project_info_right;
	private TextView tv_title_contact,tv_title_info,tv_title_material;
	private FrameLayout fl_forcus,fl_share_right,fl_project_goback;
	private ImageView iv_focus,iv_share_right,iv_project_goback,guide_page;
	/**
	 * True while the project is followed; it picks the add or remove branch in setCollected. It
	 * starts from the "iscollectEnjoy" extra and is then overwritten by deliverData and by
	 * successful follow requests.
	 */
	private boolean isCollect;
	/**
	 * Set to the opposite of isCollect whenever isCollect(ProjectDetailInfo) runs.
	 */
	private boolean isCanleCollect; //判断是取消关注还是加关注
	public  File file;
	private String pictureDir;
	private int enjoyId;
	private ImageView guideView;
	private BaseShareference baseShareference;
	private Boolean isFirstUserBoolean = false;
	private FocusDao db;
	private int projectId;
	private ShareUtil shareUtil;
	private int userid;
	public PictureUpLoadTask pictureUpLoadTask;  
	public  List<ProjectImageInfo> imageinfos;
	/**
	 * Set in onResume when the intent's "forback" extra equals "focus"; it makes Back on the
	 * contact, material, comments and notes tabs close the screen instead of returning to the
	 * introduce tab.
	 */
	public  boolean back2focus;
	
	public ImageView iv_back_top;
	public String areaCode;
	public String areaName;
	/**
	 * Set after any successful follow, unfollow, category choice or category creation; the go-back
	 * clicks then call HomeActivity.collectionListener.contentChange() so the list there is
	 * refreshed.
	 */
	private boolean isRefresh;
	public TextView tv_title;
	private ProjectDetailInfo projectDetailInfo;
	private SelectPopupWindow menuWindow;
	private AlertDialog dialog;
	private Button btn_commited;
	
	/**
	 * Result handler for push tag/alias registration: codes 0 and 6002 share one empty branch, and
	 * any other code only builds a local message string.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
			case 6002:
				break;
			default:
				String logs = "Failed with errorCode = " + code;
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragmentmain);
		initView();
		// The setup is posted to the decor view and then posted once more through a Handler, so it
		// runs after onCreate has returned rather than inside it.
		getWindow().getDecorView().post(new Runnable() {
			
			@Override
			public void run() {
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Automatic login is tried only when MyApplication reports no login and
						// NetUtil finds a network; with no stored credentials userLogin sets its
						// own adapter, which the next lines replace.
						if(!MyApplication.getInstance().isLogin){
							if(NetUtil.checkNet(ProjectInfoActivity.this)){
								//自动登录
								userLogin(null);
							}
						}
						adapter = new FragmentAdapter(getSupportFragmentManager());
						viewPager.setAdapter(adapter);
						addListener();
						// The start tab is chosen before isFirstUseApp runs, because the guide
						// image is shown only when the current item is the introduce tab.
						getLastPageInfo();
						isFirstUseApp();
						guideView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								guideView.setVisibility(View.GONE);
								
							}
						});
						isCollect = getIntent().getBooleanExtra("iscollectEnjoy", false);
						// A non-empty "keywordsType" preference opens the material tab, which
						// overrides the tab chosen from "changeTab".
						if(!TextUtils.isEmpty(baseShareference.getValueByKey("keywordsType"))){
							viewPager.setCurrentItem(tab_material);
						}
					}
				});
			}
		});
	
	}
	
	/**
	 * Restarts this screen for the same project after payment: the project number is copied over,
	 * the current projectId goes in as "pid", which initView falls back to, and "isPay" is set to
	 * true.
	 */
	public void paySuccsessCallback(){
		Bundle bundle = new Bundle();
		bundle.putString("projectNumber", getIntent().getStringExtra("projectNumber"));
		bundle.putInt("pid", projectId);
		bundle.putBoolean("isPay", true);
		Intent intent = new Intent(this,ProjectInfoActivity.class);
		intent.putExtras(bundle);
		finish();
		startActivity(intent);
	}
	
	/**
	 * 判断是否第一次打开APP
	 */
	private void isFirstUseApp() {
		if(baseShareference == null){
			baseShareference = new BaseShareference(ProjectInfoActivity.this);
		}
		isFirstUserBoolean = baseShareference.getIsFrist();
		if (isFirstUserBoolean&&viewPager.getCurrentItem()==0) {
			
			avoidOomToSetImageViewBackGround(guideView,R.drawable.main_teach_1);
			
			guideView.setVisibility(View.VISIBLE);
			baseShareference.setIsFrist(false);
		}
	}
	/**
	 * 把资源图片解码成Drawable,设置为背景
	 */
	private void avoidOomToSetImageViewBackGround(ImageView mImageview, Integer id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap bm = BitmapFactory.decodeStream(getResources()
				.openRawResource(id));

		Drawable bd = new BitmapDrawable(getResources(), bm);
		mImageview.setBackgroundDrawable(bd);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			// The back key always resets isInfo to "0" and then defers to operateBack, which
			// consumes the event.
			MyApplication.getInstance().isInfo="0";
			
			operateBack();
			return true;
			
			
		}
		return super.onKeyDown(keyCode, event);
		
	}
	   
	
	/**
	 * Back behaviour per tab. On the introduce tab it clears the stored project name and message
	 * and closes the screen. The contact, material and comments cases fall through to one branch,
	 * and notes uses the same test, then shows the bottom bar again. Example: on tab_contact with
	 * back2focus false, Back moves to tab 0 and leaves the screen open.
	 */
	private void operateBack() {
		switch (viewPager.getCurrentItem()) {
		case tab_introduce://简介Fragment
			
			baseShareference.setCurrentProjectName("");
			baseShareference.setCurrentProjectMessage("");
			finish();
			break;
		case tab_contact://联系Fragment
			
		case tab_material://直播
			
		case tab_comments: //评论Fragment
			
			if(back2focus){
				finish();
			}else{
				viewPager.setCurrentItem(tab_introduce);
			}
			
			break;
		case tab_notes://动态Fragment
			
			if(back2focus){
				finish();
			}else{
				viewPager.setCurrentItem(tab_introduce);
			}
			showBottom();
			break;

		}
		
	}

	/**
	 *@Description:得到上一页信息
	 */
	private void getLastPageInfo() {
		// With no "changeTab" extra the value is -1, which ViewPager clamps to item 0, so the
		// introduce tab is shown.
		int tabNo = getIntent().getIntExtra("changeTab", -1);
		viewPager.setCurrentItem(tabNo);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String forback = getIntent().getStringExtra("forback");
		if("focus".equals(forback)){
			back2focus = true;
		}
		
		// ConstantUtil.isLiveFragment is a one-shot global flag: it sends the pager back to the
		// introduce tab and is cleared at once, so only one resume reacts to it.
		if(ConstantUtil.isLiveFragment){
			viewPager.setCurrentItem(tab_introduce);
			ConstantUtil.isLiveFragment = false;
		}
		// Frees the guide bitmap whenever the guide is not visible, so a dismissed guide does not
		// keep its decoded image in memory.
		if(guideView.getVisibility() == View.GONE || guideView.getVisibility() == View.INVISIBLE){
			BitmapUtil.releaseImageViewResouce(guideView);
		} 
		
	}
	
	/**
	 * @Description:恢复数据
	 * @param savedInstanceState
	 * @see android.support.v4.app.FragmentActivity#onRestoreInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the pause flags only while the material tab is current; the missing-key
		// defaults are false for scroll and true for fling.
		if(viewPager.getCurrentItem()==tab_material){
		LiveImageGridFragment liveImageGridActivity = (LiveImageGridFragment)adapter.getItem(2);
		liveImageGridActivity.pauseOnScroll = savedInstanceState.getBoolean(STATE_PAUSE_ON_SCROLL, false);
		liveImageGridActivity.pauseOnFling = savedInstanceState.getBoolean(STATE_PAUSE_ON_FLING, true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}


	// 获取控件
	private void initView() {
		shareUtil  =new ShareUtil(ProjectInfoActivity.this);
		shareUtil.init();
		collectFragment = CollectFragmentNew.newInstance();
		bottomControl = (RelativeLayout) findViewById(R.id.bottom_navigation);
		viewPager = (ViewPager) findViewById(R.id.vp_content);
		radioGroup = (RadioGroup) findViewById(R.id.main_radio);
		rb_introduce = (RadioButton) findViewById(R.id.rb_introduce);
		rb_contact = (RadioButton) findViewById(R.id.rb_contact);
		rb_live_action = (RadioButton) findViewById(R.id.rb_live_action);
		rb_comments = (RadioButton) findViewById(R.id.rb_comments);
		rb_notes = (RadioButton) findViewById(R.id.rb_notes);
		
		
		ll_project_info_left = (LinearLayout)findViewById(R.id.ll_project_info_left);
		ll_project_info_center = (LinearLayout)findViewById(R.id.ll_project_info_center);
		ll_project_info_right = (LinearLayout)findViewById(R.id.ll_project_info_right);
		tv_title_contact = (TextView) findViewById(R.id.tv_title_contact);
		tv_title_info = (TextView) findViewById(R.id.tv_title_info);
		tv_title_material = (TextView) findViewById(R.id.tv_title_material);
		fl_forcus = (FrameLayout) findViewById(R.id.fl_forcus);
		iv_focus = (ImageView) findViewById(R.id.iv_focus);
		fl_share_right = (FrameLayout)findViewById(R.id.fl_share_right);
		iv_share_right = (ImageView)findViewById(R.id.iv_share_right);
		fl_project_goback = (FrameLayout)findViewById(R.id.fl_project_goback);
		iv_project_goback = (ImageView) findViewById(R.id.iv_project_goback);
		guideView = (ImageView)findViewById(R.id.view_guide_page);
		iv_back_top = (ImageView) findViewById(R.id.iv_back_top);
		
		fl_project_goback.setOnClickListener(this);
		iv_project_goback.setOnClickListener(this);
		fl_forcus.setOnClickListener(this);
		iv_focus.setOnClickListener(this);
		fl_share_right.setOnClickListener(this);
		iv_share_right.setOnClickListener(this);
		ll_project_info_left.setOnClickListener(this);
		ll_project_info_center.setOnClickListener(this);
		ll_project_info_right.setOnClickListener(this);
		viewPager.setOnClickListener(this);
		rb_introduce.setOnClickListener(this);
		rb_contact.setOnClickListener(this);
		rb_live_action.setOnClickListener(this);
		rb_comments.setOnClickListener(this);
		rb_notes.setOnClickListener(this);
		// Checks the introduce radio button so the bottom bar matches the pager's first page
		// before any page change fires.
		radioGroup.check(R.id.rb_introduce);
		
		tv_title = (TextView) findViewById(R.id.tv_project_detail_title);
		
		baseShareference = new BaseShareference(this);
		db = new FocusDao(ProjectInfoActivity.this);
		
		userid = MyApplication.getInstance().getUser_2().userID;
		// The project id comes from the "projectId" extra, then from "pid", then 0; for example,
		// an intent built by paySuccsessCallback carries only "pid", so that value is used.
		projectId = getIntent().getIntExtra("projectId", getIntent().getIntExtra("pid", 0));
	}
	


	// 添加监听事件
	private void addListener() {
		fl_forcus.setOnClickListener(this);
		iv_focus.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// 当页面状态改变的时候调用
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			// 当页面滚动的时候调用
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// 当页面显示的时候调用
			@Override
			public void onPageSelected(int id) {
				// 根据页面的改变修改RadioButton的状态
				switch (id) {
				case tab_introduce:
					rb_introduce.setChecked(true); 
					// The show-info preference is set only when the introduce tab is selected; the
					// other cases leave it as it was.
					baseShareference.setShowInfo(true);
					
					ll_project_info_left.setBackgroundResource(R.drawable.project_info_left);
					tv_title_info.setTextColor(getResources().getColor(R.color.project_title_color));
					tv_title_contact.setTextColor(getResources().getColor(R.color.white));
					
					ll_project_info_center.setBackgroundResource(R.drawable.transparent);
					tv_title_material.setTextColor(getResources().getColor(R.color.white));
					ll_project_info_right.setBackgroundResource(R.drawable.transparent);
					
					iv_back_top.setVisibility(View.GONE);
					break;
				case tab_contact:
					rb_contact.setChecked(true);
					
					ll_project_info_left.setBackgroundResource(R.drawable.transparent);
					tv_title_info.setTextColor(getResources().getColor(R.color.white));
					
					tv_title_material.setTextColor(getResources().getColor(R.color.white));
					ll_project_info_right.setBackgroundResource(R.drawable.transparent);
					
					tv_title_contact.setTextColor(getResources().getColor(R.color.project_title_color));
					ll_project_info_center.setBackgroundResource(R.drawable.contact_title_center);
					iv_back_top.setVisibility(View.GONE);
					
					break;
				case tab_material:
					// Records an analytics event each time the material tab is selected, whether
					// by swipe or by click.
					BuriedPointUtil.statisticUserBehavior(ProjectInfoActivity.this, "4122", null, "材料清单", "项目中切换材料清单");
					ll_project_info_left.setBackgroundResource(R.drawable.transparent);
					tv_title_info.setTextColor(getResources().getColor(R.color.white));
					
					tv_title_contact.setTextColor(getResources().getColor(R.color.white));
					ll_project_info_center.setBackgroundResource(R.drawable.transparent);
					tv_title_material.setTextColor(getResources().getColor(R.color.project_title_color));
					ll_project_info_right.setBackgroundResource(R.drawable.contact_title_right);
					iv_back_top.setVisibility(View.GONE);
					
					break;
				
				}
			}
		});
	}
	/**
	 *  
	 *@Description: item改变显示方式
	 *@param itemPosition
	 */
	public void setCurrentItem(int itemPosition){
		viewPager.setCurrentItem(itemPosition);
	}
	

	// 点击事件处理
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.fl_project_goback:
			if(isRefresh){
				if(null != HomeActivity.collectionListener){
					HomeActivity.collectionListener.contentChange();
				}
			}
			//消息类型跳转
			if(MyApplication.getInstance().loginBack==1){
				if(MyApplication.getInstance().checkLogin==1){
					MyApplication.getInstance().checkClickStart="0";
				}
				//返回的首页
				Intent intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
				MyApplication.getInstance().loginBack=0;
				finish();
		}
			else{
				finish();
			}
			
			break;
		case R.id.iv_project_goback:
			if(isRefresh){
				if(null != HomeActivity.collectionListener){
					HomeActivity.collectionListener.contentChange();
				}
			}
			//消息类型跳转
			if(MyApplication.getInstance().loginBack==1){
				if(MyApplication.getInstance().checkLogin==1){
					MyApplication.getInstance().checkClickStart="0";
				}
				//返回的首页
				Intent intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
				MyApplication.getInstance().loginBack=0;
				finish();
		}
			else{
				finish();
			}
			break;
		case R.id.fl_share_right:
         // Sharing needs a login; without one the user is sent to UserLoginRegistActivity and
         // nothing is shared.
         if(MyApplication.getInstance().isLogin){
        	 BuriedPointUtil.statisticUserBehavior(ProjectInfoActivity.this, "4041", null);
        	 share();
         }else {
        	Intent intent = new Intent(ProjectInfoActivity.this, UserLoginRegistActivity.class);
 			startActivity(intent);
		}
			
			break;
		case R.id.ll_project_info_left:
			viewPager.setCurrentItem(tab_introduce);
			
			break;
		case R.id.ll_project_info_center:
			viewPager.setCurrentItem(tab_contact);
			break;
		case R.id.ll_project_info_right:
			viewPager.setCurrentItem(tab_material);
			break;
		case R.id.iv_share_right:
			if(MyApplication.getInstance().isLogin){
				BuriedPointUtil.statisticUserBehavior(ProjectInfoActivity.this, "4041", null);
				share();
				 }else{
					 Intent intent = new Intent(ProjectInfoActivity.this, UserLoginRegistActivity.class);
				 			startActivity(intent);
				 }
			break;
		case R.id.fl_forcus:
			if(MyApplication.getInstance().isLogin){
				// checkClickStart is set to "1" before the follow request starts, so the global
				// flag changes even if that request later fails.
				MyApplication.getInstance().checkClickStart="1";
				
				setCollected();
				  }
			else{
				Intent intent = new Intent(ProjectInfoActivity.this, UserLoginRegistActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_focus:
			if(MyApplication.getInstance().isLogin){
					MyApplication.getInstance().checkClickStart="1";
					setCollected();
					
					  }else{
							Intent intent = new Intent(ProjectInfoActivity.this, UserLoginRegistActivity.class);
							startActivity(intent);
							
			}
			break;
		case R.id.rb_introduce:
			System.out.println("rb_introduce");
			viewPager.setCurrentItem(tab_introduce);
			break;
		case R.id.rb_contact:
			viewPager.setCurrentItem(tab_contact);
			break;
		case R.id.rb_comments:
			viewPager.setCurrentItem(tab_comments);
			break;
		case R.id.rb_notes:
			viewPager.setCurrentItem(tab_notes);
			break;
			
		}
	}
	
	
	
	/**
	 * @Description 查找默认分类(未分类)在指定集合中的favoriteId
	 * @param resCollect
	 * @return 若不存在返回-1
	 */
	private int findDefault(List<Collect> resCollect) {
		for (int i = 0; i < resCollect.size(); i++) {
			if ("未分类".equals(resCollect.get(i).name)) {
				return resCollect.get(i).favoriteId;
			}
		}
		return -1;
	}
	private List<CollectCopy> resCollect;
	
	private CollectAdapter collect;
	private Button btn_cancle;
	private Button btn_ok;
	protected static final int NO_SELECTED_CLASSIFY = 13461;
	private boolean isOne=true;
	
	/**
	 * 未关注时加关注，已关注时取消关注
	 */
	private void setCollected() {
		final FocusStateBean state = new FocusStateBean();
		if(!isCollect){ //加关注
			BuriedPointUtil.statisticUserBehavior(ProjectInfoActivity.this, "4040", null);
			state.accessToken = MyApplication.getInstance().access_token;
			state.setProNumber(getProjectNumber());
			state.setProjectId(Integer.valueOf(getProjectID()));
			// The follow is sent with an empty favoriteId; the category is chosen afterwards in
			// the picker, which getCollectedListTypeList opens after the follow succeeds.
			state.setFavoriteId("");
			new BaseCommonAsyncTask(ProjectInfoActivity.this, new OnCommonPostSuccessListener() {
				
				@Override
				public void onPostSuccess(int action, JsonResult result) {
					if(action!=0){
						if("true".equals(result.success)){
							isRefresh = true;
							iv_focus.setBackgroundResource(R.drawable.project_focus2);
							// After a successful follow this fetches the categories and opens the
							// picker. The introduce fragment at adapter item 0 then stores the
							// project and its details offline, so that item must be a
							// ProjectIntoduceFragment.
							getCollectedListTypeList();
							MyApplication.getInstance().isReList=true;
							isCollect = true;
							collectFragment.favoriteID = "";
							ProjectIntoduceFragment fragment = (ProjectIntoduceFragment)  adapter.getItem(0);
							fragment.getOffilneProjectService().insertCollectAndProjectDetail(fragment.getProjectDetailInfo());
						  
						}else{
							// The error text comes from the response content, or from the
							// server_error string when there is no data.
							String resultContent = "";
							if(result.data == null){
								 resultContent = getResources().getString(R.string.server_error);
							}else{
								FocusResultBase resultBase = (FocusResultBase) result.data;
								resultContent = resultBase.content;
							}
							// A message containing "超出" opens a dialog instead of a toast; any
							// other failure text is shown as a toast.
							if (resultContent.indexOf("超出") >-1){
								final String resultContent1 = resultContent;
								Dialog alertDialog = new AlertDialog.Builder(ProjectInfoActivity.this)
								.setTitle("温馨提示!")
								.setMessage(resultContent1)
								.setPositiveButton("去删除", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The confirm button runs the same path as tapping the
										// go-back frame, then notifies
										// HomeActivity.toCollectionListener if one is set.
										ProjectInfoActivity.this.onClick(fl_project_goback);
										if(null!=HomeActivity.toCollectionListener){
											HomeActivity.toCollectionListener.contentChange();
										}
									}
								})
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									
									}
								}).create();
								alertDialog.show();
								}else{
							Toast.makeText(ProjectInfoActivity.this, resultContent , Toast.LENGTH_SHORT).show();
								}
						}
					}
				}
			}, 345, FocusResultBase.class).execute(state);
		}else{  //取消关注
			state.accessToken = MyApplication.getInstance().access_token;
			state.setProjectId(Integer.valueOf(getProjectID()));
			new BaseCommonAsyncTask(ProjectInfoActivity.this, new OnCommonPostSuccessListener() {
				
				@Override
				public void onPostSuccess(int action, JsonResult result) {
					if(action!=0){
						if("true".equals(result.success)){
							isRefresh = true;
							iv_focus.setBackgroundResource(R.drawable.project_focus1);
							MyApplication.getInstance().isReList=true;
							ProjectIntoduceFragment fragment = (ProjectIntoduceFragment)  adapter.getItem(0);
							fragment.getOffilneProjectService().deleteProject(getProjectNumber());
							isCollect = false;
						}else {
							FocusResultBase crBean = (FocusResultBase) result.data;
							String resultContent = "";
							if( null == crBean){
								resultContent = getResources().getString(R.string.server_error);
							}else{
							 resultContent = crBean.content;
							}
							
							Toast.makeText(ProjectInfoActivity.this, resultContent , Toast.LENGTH_SHORT).show();
						}
					}
				}
			}, 348, FocusResultBase.class).execute(state);
		}
	}
	
	
	/**
	 *  
	 *@Description: 网络查询收藏列表
	 */
	
	private void getCollectedListTypeList() {
		FocusStateBean state = new FocusStateBean();
		if(MyApplication.getInstance().access_token !=null){
			state.accessToken = MyApplication.getInstance().access_token;
		}
		
		new BaseCommonAsyncTask(ProjectInfoActivity.this, new OnCommonPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, JsonResult result) {
				if(action!=0){
					CollectionResultBase  bean = (CollectionResultBase) result.data;
					if(bean !=null && "true".equals(result.success)){
						if(bean != null && bean.appData != null && bean.appData.size() > 0){
							resCollect = bean.appData;
							
							if(resCollect != null && resCollect.size() > 0){
								ModifyCollectSucessDialog(resCollect, R.layout.collect_stage);
								newClassifyName = "";
								isCollect = true;
							}
							return;
						}
						Toast.makeText(ProjectInfoActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, 336, CollectionResultBase.class).execute(state);
	}
	
	
	
	/**
	 * Assigns the project to category favoriteId; on a success result that carries data it shows a
	 * toast and dismisses the picker dialog.
	 */
	protected void selectType(long favoriteId, String name) {
		CollectSelectType type = new CollectSelectType();
		if(MyApplication.getInstance().access_token !=null){
			type.accessToken = MyApplication.getInstance().access_token;
		}
		type.setProjectId(Integer.valueOf(getProjectID()));
		type.setFavoriteId(favoriteId);
			new BaseCommonAsyncTask(ProjectInfoActivity.this, new OnCommonPostSuccessListener() {
			@Override
			public void onPostSuccess(int action, JsonResult result) {
				if(action!=0){
					if("true".equals(result.success)){
						isRefresh = true;
						CollectionResultBase crbean = (CollectionResultBase) result.data;
						if(crbean != null && crbean.content != ""){
							Toast.makeText(ProjectInfoActivity.this, "选择分类成功", Toast.LENGTH_SHORT).show();
							collectDialog.dismiss();
						}
					}
				}
			}
		}, 357, CollectionResultBase.class).execute(type);
	}
	
	

	
	private EditText et_modify_type;
	private TextView tv_type_repeat;
	private Button btn_error_cancle;
	private Button btn_error_commit;
	private LinearLayout ll_new_sort;
	private Dialog collectDialog;
	private ListView lv_select;


	/**
	 * Name of the category just created in showNewSortDialog; the next picker preselects the entry
	 * with this name, and getCollectedListTypeList then clears it.
	 */
	private String newClassifyName = "";
	/**
	 * 
	 *@Description: 返回未分类在集合中所处的位置
	 *@param collectList
	 *@return 不存在返回-1
	 */
	
	private int findWeiFenLei(List<CollectCopy> collectList) {
		for (int i = 0; i < collectList.size(); i++) {
			if("未分类".equals(collectList.get(i).favoriteName.toString())){
				return  i;
			}
		}
		return -1;
	}
	
	

	/**
	 * 选择新分类,选中这个新建的分类
	 * @param collectList
	 * @return
	 */

	private int newClassifySelected(List<CollectCopy>  collectList){
		for (int i = 0; i < collectList.size(); i++) {
			if(newClassifyName.equals(collectList.get(i).favoriteName.toString())){
				return  i;
			}
		}
		return -1;
	}
	
	

	/**
	 *  
	 *@Description:重置选中状态 恢复默认状态 
	 *@param collectList:集合
	 */
	
	private void setDefalutSelected(List<Collect> collectList) {
		for (int i = 0; i < collectList.size(); i++) {
			collectList.get(i).isSelected = false;
		}
	}

	/**
	 * 弹出对话框选择项目要收藏的分类
	 * 
	 * @param collectList
	 */
	protected void ModifyCollectSucessDialog(final List<CollectCopy> collectList, int ID) {
		if(!isFinishing()){
			collectDialog = new Dialog(ProjectInfoActivity.this, R.style.Dialog);
			collectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		    View view  = View.inflate(ProjectInfoActivity.this, ID, null);
			ll_new_sort = (LinearLayout) view.findViewById(R.id.ll_new_sort);
			
			btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
			
			btn_ok = (Button) view.findViewById(R.id.btn_ok);
			
			// "New category" closes this picker and opens the name dialog with the same list,
			// which is used there for the duplicate-name check.
			ll_new_sort.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					collectDialog.dismiss();
					showNewSortDialog(collectList);
				}
			});
			
			lv_select = (ListView) view.findViewById(R.id.lv_select);
			
			ViewGroup.LayoutParams layoutParams = lv_select.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			collectDialog.setContentView(view);
			Window dialogWindow = collectDialog.getWindow();
			 WindowManager m = getWindowManager();  
		     Display d = m.getDefaultDisplay();                                                   
		     WindowManager.LayoutParams p = dialogWindow.getAttributes();
		     p.width = (int) (d.getWidth() * 0.65); 
		    layoutParams.height = d.getHeight() /6;
			lv_select.setLayoutParams(layoutParams);
			dialogWindow.setAttributes(p);
			
			
			
			
			collect = new CollectAdapter();
			// "未分类" is removed from the caller's list in place. When it is absent, the list is
			// left as is.
			int weiFenLei = findWeiFenLei(collectList);
			if (weiFenLei >= 0) {
				collectList.remove(weiFenLei);  //删除未分类
			}
			
			// 判断是否有新添加的项目分类 ,设置其高亮
			if (newClassifySelected(collectList) >= 0) {
				collectList.get(newClassifySelected(collectList)).isSelected = true;
			}
			
			collect.setRes(collectList);
			lv_select.setAdapter(collect);
			collectDialog.show();
			
			
			// Tapping toggles the entry. When it becomes selected, every other entry is deselected
			// and its projectId zeroed, so CollectAdapter cannot check it again on redraw.
			// Example: with A linked to this project and B unlinked, tapping B selects B, clears A
			// and sets A.projectId to 0, so A's check mark stays off.
			lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					final CollectCopy collectType = collectList.get(position);  //获得点击的是哪一个
					if(collectType.isSelected){
						collectType.isSelected = false;
					}else{
						collectType.isSelected = true;
					}
					for (int i = 0; i < collectList.size(); i++) {
						if (collectType.isSelected && i != position) {
							collectList.get(i).isSelected = false;
							collectList.get(i).projectId = 0;
						}
					}
					collect.notifyDataSetChanged();
				}
				
			});
			//修改成功后的确定
			btn_ok.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
						for (int i = 0; i < collectList.size(); i++) {
							if (collectList.get(i).isSelected) {
								selectType(collectList.get(i).favoriteId, collectList.get(i).favoriteName);
								collectDialog.dismiss();
							}
						}
					
				}
			});
			//取消点击
			btn_cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					collectDialog.dismiss();
				}
			});
		}
		
		
	}
	/**
	 * Public so other code can close the picker; before the first picker exists it does nothing.
	 */
	public void disDiolog() {
		if(collectDialog!=null){
			collectDialog.dismiss();
		}
		
	}
	/**
	 * Dialog for naming a new category. It resizes lv_select, the picker's list, so
	 * ModifyCollectSucessDialog must have run first, or lv_select is null. The keyboard is raised
	 * after show().
	 */
	protected void showNewSortDialog(final List<CollectCopy> progressResult) {
		final Dialog newDialog = new Dialog(this, R.style.Dialog);
		newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		View view  = View.inflate(this, R.layout.new_sort_dialog, null);
		btn_error_commit = (Button) view.findViewById(R.id.btn_error_commit);
		et_modify_type = (EditText) view.findViewById(R.id.et_modify_type);
		tv_type_repeat = (TextView) view.findViewById(R.id.tv_type_repeat);
		btn_error_cancle = (Button) view.findViewById(R.id.btn_error_cancle);
		
		ViewGroup.LayoutParams layoutParams = lv_select.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		newDialog.setContentView(view);
		Window dialogWindow = newDialog.getWindow();
		 WindowManager m = getWindowManager();  
	     Display d = m.getDefaultDisplay();                                                   
	     WindowManager.LayoutParams p = dialogWindow.getAttributes();
	     p.width = (int) (d.getWidth() * 0.65); 
	     layoutParams.height = d.getHeight() /6;
		lv_select.setLayoutParams(layoutParams);
		
		dialogWindow.setAttributes(p);
		newDialog.show();
		showKeyBord(et_modify_type);
		
		btn_error_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				newDialog.dismiss();
				
			}
		});
		btn_error_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String modifyName = et_modify_type.getText().toString();
				final CollectSelectType newType = new CollectSelectType();
			// A duplicate name only shows the repeat hint and does not stop the request. An empty
			// name shows a toast and sends nothing.
			if(!TextUtils.isEmpty(modifyName)){

				for(int i=0;i<progressResult.size();i++){
					if(progressResult.get(i).favoriteName.equals(modifyName)){
						tv_type_repeat.setVisibility(View.VISIBLE);
					}
				}

				
				newType.accessToken = MyApplication.getInstance().access_token;
				newType.setIsDefault("0");
				newType.setTypeName(modifyName);
				// The name is kept so the picker that reopens after creation can preselect it;
				// favoriteName is set to "1" on the application as well.
				newClassifyName  = modifyName;
				MyApplication.getInstance().favoriteName = "1";
			}else{
				Toast.makeText(ProjectInfoActivity.this, "请输入分类名称！", Toast.LENGTH_SHORT).show();
				return;
			}
				// Creation request with isDefault "0"; on a success result with data it closes
				// this dialog and refetches the categories, which reopens the picker with the new
				// entry checked.
				new BaseCommonAsyncTask(ProjectInfoActivity.this, new OnCommonPostSuccessListener() {
					@Override
					public void onPostSuccess(int action, JsonResult result) {
						if(action!=0){
							if("true".equals(result.success)){
								isRefresh = true;
								CollectionResultBase crbean = (CollectionResultBase) result.data;
								if(crbean != null && crbean.content != ""){
									newDialog.dismiss();
									getCollectedListTypeList();
								}
							}
						}
					}
				}, 350, CollectionResultBase.class).execute(newType);
			}
		});
	}
	/**
	 * 软键盘的弹出
	 * 
	 * @param v
	 *            焦点获得者
	 */
	public void showKeyBord(final EditText v) {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			public void run() {
				if (!v.isFocused()) {
					v.setFocusable(true);
					v.setFocusableInTouchMode(true);
					v.requestFocus();
				}

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(v, 0);
			}

		}, 100);
	}	
	 /**
	  * List adapter for the picker over a list set through setRes, which must be called before
	  * getCount. getView inflates a fresh row on every call. A row is checked when isSelected is
	  * true or when its projectId equals the current project id; in the second case isSelected is
	  * also written back as true.
	  */
	 class CollectAdapter extends BaseAdapter{
		private List<CollectCopy> res;
		public List<CollectCopy> getRes() {
			return res;
		}
		public void setRes(List<CollectCopy> res) {
			this.res = res;
		}
		@Override
		public int getCount() {
			return res.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(ProjectInfoActivity.this,R.layout.collect_type_list, null);
			TextView tv_project_progress = (TextView) view.findViewById(R.id.tv_project_progress);
			ImageView iv_store_choose = (ImageView) view.findViewById(R.id.iv_store_choose);
			
			tv_project_progress.setText(res.get(position).favoriteName);
			if(res.get(position).isSelected){
				iv_store_choose.setVisibility(View.VISIBLE);
			}else{
				iv_store_choose.setVisibility(View.GONE);
			}
			// 该分类已收藏当前项目时选中
			if(res.get(position).projectId == Integer.valueOf(getProjectID())){
				iv_store_choose.setVisibility(View.VISIBLE);
				res.get(position).isSelected = true;
			}
			
			return view;
		}
	}
	 
	 /**
	  * Reads the current project id through a new BaseShareference on each call; it is independent
	  * of the projectId field read from the intent.
	  */
	 private String getProjectID() {
			BaseShareference bsf = null;
			if (bsf == null)
				bsf = new BaseShareference(ProjectInfoActivity.this);
			String projectID = bsf.getCurrentProjectId();
			return projectID;
		}
	 /**
	  * Reads the current project number from preferences the same way; it keys the offline delete
	  * and the follow request.
	  */
	 private String getProjectNumber() {
			BaseShareference bsf = null;
			if (bsf == null)
				bsf = new BaseShareference(ProjectInfoActivity.this);
			String projectNumber = bsf.getCurrentProjectNumber();
			return projectNumber;
		}
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * Fragments call these to hide or show the bottom radio bar; operateBack shows it again when
	 * leaving the notes tab.
	 */
	public void hideBottom(){
		bottomControl.setVisibility(View.GONE);
	}
	public void showBottom(){
		bottomControl.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		// Releases the guide image's bitmap before the activity is torn down.
		BitmapUtil.releaseImageViewResouce(guideView);
		finish();
		super.onDestroy();
	}  
	

	/**
	 * Syncs the follow state with the loaded details: an enjoyID above 0 means the project is
	 * followed. That case shows the followed icon, stores enjoyId and inserts (userid, projectId,
	 * 1) into FocusDao. Otherwise it shows the unfollowed icon and deletes the row. Example:
	 * enjoyID 0 gives isCollect false and removes the row.
	 */
	public void isCollect(ProjectDetailInfo projectDetailInfo){
		if(projectDetailInfo.getEnjoyID() > 0){
			iv_focus.setBackgroundResource(R.drawable.project_focus2);
			isCanleCollect = false;
			isCollect = true;
			enjoyId = projectDetailInfo.getEnjoyID();
			db.insert(userid, projectId, 1);
		}else{
			iv_focus.setBackgroundResource(R.drawable.project_focus1);
			isCanleCollect = true;
			isCollect = false;
			db.delete(userid, projectId);
		}
	}



	
	/**
	 * Sharing needs a network; it passes the stored project message, name, id and number to
	 * ShareUtil, and with no network it only shows a toast.
	 */
	public void share( ){
		if(NetUtil.checkNet(ProjectInfoActivity.this)){
			if (baseShareference!=null) {
				shareUtil.showOnekeyshare(baseShareference.getCurrentProjectMessage(),baseShareference.getCurrentProjectName(), baseShareference.getCurrentProjectId(), baseShareference.getCurrentProjectNumber());
		
			}
			
		}else{
			Toast.makeText(ProjectInfoActivity.this,"当前用户没有网络！", Toast.LENGTH_SHORT).show();
			
		}
	}
	
	/**
	 * Callback from the fragments once project details load; a null result is ignored and the
	 * follow state is left as it was.
	 */
	@Override
	public void deliverData(ProjectDetailInfo result) {
		if(result != null){
			this.projectDetailInfo = result;
			isCollect(result);
		}
		
	}
	/**
	 * Show or hide the back-to-top icon for fragments; switching to tabs 0 to 2 hides it as well.
	 */
	public void showUp(){
		iv_back_top.setVisibility(View.VISIBLE);
	}
	public void hiddleUp(){
		iv_back_top.setVisibility(View.GONE);

	
	}

	/**
	 * 联网请求用户登录数据
	 * 
	 * @param userLogin
	 *            要进行登录的用户对象，可以没有数据，通过缓存进行登录
	 */
	private void userLogin(UserLogin userLogin) {
		int action = UriUtil.UserLoginAction;
		baseShareference = new BaseShareference(ProjectInfoActivity.this);
		String refreshToken = baseShareference.getRefreshToken();
		UserLogin user = new UserLogin();
		if (!Tools.isEmpty(refreshToken)) { // 通过key 自动登录
			user.refreshToken = refreshToken;
			action = UriUtil.tokenAutoLogin;
		} else if (Tools.isEmpty(baseShareference.getPassword()) || Tools.isEmpty(baseShareference.getUserName())) { // 用户名或密码为空
			
			adapter = new FragmentAdapter(getSupportFragmentManager());
			viewPager.setAdapter(adapter);
			return;
		} else {// 通过用户名密码自动登录
			user.userPhone = baseShareference.getUserName();
			user.userPwd = baseShareference.getPassword();

		} 
			new BaseCommonAsyncTask(this,new OnCommonPostSuccessListener() {
					@Override
					public void onPostSuccess(int action,JsonResult result) {
						if(action!=0 && "true".equals(result.success)){
								MyApplication.getInstance().isLogin = true;
							 	UserInfo userInfo = (UserInfo) result.data;
							 	if(userInfo != null){
								 	if(userInfo!=null&&userInfo.isDoubleRole){
										MyApplication.getInstance().companyLogin = "1";
									}
							 		// The api-key request runs only when the response holds a
							 		// non-empty access token; the invite request below runs either
							 		// way with the token MyApplication currently holds.
							 		if (!TextUtils.isEmpty(userInfo.accessToken)) {
							 			MyApplication.getInstance().access_token = userInfo.accessToken;
							 			baseShareference.setUserId(userInfo.userId);
							 			final ApiKeyBean apiKeyBean = new ApiKeyBean();
							 			apiKeyBean.setAccessToken(MyApplication.getInstance().access_token);
							 			new BaseCommonAsyncTask(ProjectInfoActivity.this, new OnCommonPostSuccessListener() {
											
											@Override
											public void onPostSuccess(int action, JsonResult result) {
												if(action!=0){
													if("true".equals(result.success)){
														ApiKeyBean apiKey = (ApiKeyBean) result.data;
														MyApplication.getInstance().mchId = apiKey.getMchId();
														MyApplication.getInstance().mchSecret = apiKey.getMchSecret();
													}
												}
												
											}
										}, 393, ApiKeyBean.class).execute(apiKeyBean);
									}
									
									final InviteBean ivbean = new InviteBean();
									ivbean.setAccessToken(MyApplication.getInstance().access_token);
									
									new BaseCommonAsyncTask(ProjectInfoActivity.this, new OnCommonPostSuccessListener() {
										
										@Override
										public void onPostSuccess(int action, JsonResult result) {
											if(action!=0){
												InviteBean inviteBean =(InviteBean) result.data;
												if(null!= inviteBean&&!TextUtils.isEmpty(inviteBean.getContent())){
											    MyApplication.getInstance().inviteCodes = inviteBean.getContent();
												}
											}
											
										}
									}, 378, InviteBean.class).execute(ivbean);
								 	MyApplication.getInstance().setUser(userInfo);
								 	JpushService.registerByTag(ProjectInfoActivity.this);
							 	
							 	MyApplication.getInstance().checkStart = "1";
							 	MyApplication.setLoginState(1);
								MyApplication.getInstance().isLogin = true;
								// userType must parse as an int, or parseInt throws. A double-role
								// user gets companyFrom "0" and companyLogin "1"; otherwise types
								// 3 and 4 set companyFrom "2". For example, "4" gives "2", while
								// "1" leaves companyFrom unchanged.
								MyApplication.getInstance().userType=Integer.parseInt(userInfo.userType);
								if(userInfo.isDoubleRole){
									MyApplication.getInstance().companyFrom="0";
									MyApplication.getInstance().companyLogin = "1";
								}else{
									if((Integer.parseInt(userInfo.userType)==4)||(Integer.parseInt(userInfo.userType)==3)){
										MyApplication.getInstance().companyFrom="2";
									}
								}
							 	}
						}
				}
			}, action, UserInfo.class,false).execute(user);
		}
}
