/*
 * Bridges page script in a WebView to native screens: each @JavascriptInterface method opens a
 * screen through the held Activity, or a popup in the case of callPhone. The Context field is used
 * only as the source for building Intents. Most methods first check MyApplication's isLogin and
 * send a logged-out user to UserLoginRegistActivity instead; gotoWeb, gotoSearchPlan,
 * gotoFavoriteProjects and callPhone skip that check. Several methods write flags on the shared
 * MyApplication instance before starting a screen, and the jumps to HomeActivity finish the
 * current activity. callPhone only acts when the held Activity is a WebViewCopyActivity.
 */
package com.zalbevik.gcsupplier.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.account.activity.MyAccountActivity;
import com.zalbevik.gcsupplier.account.activity.UserLoginRegistActivity;
import com.zalbevik.gcsupplier.activitys.ExclusiveQueryActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.InviteFriendsActivity;
import com.zalbevik.gcsupplier.activitys.LookProjectListActivity;
import com.zalbevik.gcsupplier.activitys.LuckDrawDetailActivity;
import com.zalbevik.gcsupplier.activitys.MyQueryDetailActivity;
import com.zalbevik.gcsupplier.activitys.ProjectInfoActivity;
import com.zalbevik.gcsupplier.activitys.WebViewCopyActivity;
import com.zalbevik.gcsupplier.activitys.member.MemberOpenActivity;
import com.zalbevik.gcsupplier.util.BuriedPointUtil;
import com.zalbevik.gcsupplier.util.GoToPageUtil;
import com.zalbevik.gcsupplier.util.Tools;
import com.zalbevik.gcsupplier.widget.SelectPopupWindow;

public class CommonInJavaScriptLocalObj {
	private Activity activity;
	private Context context;

	public CommonInJavaScriptLocalObj(Activity activity,Context context){
		this.activity = activity;
		this.context = context;
	}


	/** 跳转项目查看页 */
	@JavascriptInterface
	public void gotoProjectDetail(String projectNumber) {
		// When logged in, projectNumber goes in as a Bundle extra, and loginBack and
		// projectInfoByNews are set on the shared application object before the start.
		if (MyApplication.getInstance().isLogin) {
			Bundle bundle = new Bundle();
			bundle.putString("projectNumber", projectNumber);
			Intent intent = new Intent(context, ProjectInfoActivity.class);
			intent.putExtras(bundle);
			// CLEAR_TOP reuses an existing ProjectInfoActivity in the task by finishing the
			// screens above it, and NEW_TASK lets the Intent start from a non-activity Context.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApplication.getInstance().loginBack = 0;
			MyApplication.getInstance().projectInfoByNews = "1";
			activity.startActivity(intent);
		} else {
			// When logged out, only the login screen opens and the project number is not carried
			// over.
			Intent intent = new Intent(context,UserLoginRegistActivity.class);
			activity.startActivity(intent);
		}
	}

	/** 跳转开通会员页 */
	@JavascriptInterface
	public void openMember() {
		if(MyApplication.getInstance().isLogin){
			Intent intent = new Intent(context, MemberOpenActivity.class);
			activity.startActivity(intent);
		}else{
			Intent intent = new Intent(context, UserLoginRegistActivity.class);
			activity.startActivity(intent);
		}
	}

	@JavascriptInterface
	public void gotoWeb(String url) {
		// Delegates straight to goToWebPage, with no login check.
		goToWebPage(url);
	}

	/**
	 * bannerUrl must be non-null, because replace runs before the emptiness check. Example: "a*b"
	 * becomes "aandroid_newb". WebViewCopyActivity starts only when Tools.isEmpty reports the
	 * rewritten string as non-empty; otherwise the call does nothing.
	 */
	private void goToWebPage(String bannerUrl) {

		// 将链接中的*替换为android_new
		String newstring = bannerUrl.replace("*", "android_new");

		Intent intent = new Intent(context, WebViewCopyActivity.class);
		if (!Tools.isEmpty(newstring)) {
			intent.putExtra("Key_activity_Url", newstring);
			intent.putExtra("gowhere", "url");
			activity.startActivity(intent);
		}
	}
	
	/** 跳转项目列表页面 */
	@JavascriptInterface
	public void gotoProjectList(){
		if (MyApplication.getInstance().isLogin) {
			Intent  intent = new Intent(context, HomeActivity.class);
			activity.startActivity(intent);
			// finish runs after startActivity, so the web screen leaves the back stack once
			// HomeActivity is launched; on the login path it stays.
			activity.finish();
		}else{
			Intent intent = new Intent(context, UserLoginRegistActivity.class);
			activity.startActivity(intent);
		}
	}
	
	/** 跳转项目方案页面*/
	@JavascriptInterface
	public void gotoSearchPlan(){
		// There is no login check here; the shared loginPosition flag is written before
		// HomeActivity starts, so it is already set when the new screen starts, and the current
		// screen is then finished.
		MyApplication.getInstance().loginPosition = 1;
		Intent  intent = new Intent(context, HomeActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
	
	/** 跳转收藏项目页面 */
	@JavascriptInterface
	public void gotoFavoriteProjects(){
		// Follows the same steps as gotoSearchPlan but sets collectloginPosition instead of
		// loginPosition.
		MyApplication.getInstance().collectloginPosition = 1;
		Intent intent = new Intent(context,HomeActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
	
	/** 跳转项目查询页 */
	@JavascriptInterface
	public void gotoSearchProjects(){
		if (MyApplication.getInstance().isLogin) {
			Intent intent = new Intent(context, LookProjectListActivity.class);
			activity.startActivity(intent);
		}else{
			Intent intent = new Intent(context, UserLoginRegistActivity.class);
			activity.startActivity(intent);
		}
	}
	
	/** 跳转邀请好友 */
	@JavascriptInterface
	public void gotoInvitation(){
		if (MyApplication.getInstance().isLogin) {
			Intent intent = new Intent(context, InviteFriendsActivity.class);
			activity.startActivity(intent);
		}else{
			Intent intent = new Intent(context, UserLoginRegistActivity.class);
			activity.startActivity(intent);
		}
	}
	
	/** 我的权益 */
	@JavascriptInterface
	public void gotoMyRights(){
		if (MyApplication.getInstance().isLogin) {
			// Both shared flags are set only on the logged-in path, before MyAccountActivity
			// starts.
			MyApplication.getInstance().isOpen = "1";
			MyApplication.getInstance().loadPhoto = "1";
			Intent intent = new Intent(context, MyAccountActivity.class);
			activity.startActivity(intent);
		}else{
			Intent intent = new Intent(context, UserLoginRegistActivity.class);
			activity.startActivity(intent);
		}
	}
	
	/** 项目专属查询页面 */
	@JavascriptInterface
	public void gotoProjectQuery(){
		if (MyApplication.getInstance().isLogin) {
			Intent intent = new Intent(context, ExclusiveQueryActivity.class);
			activity.startActivity(intent);
		}else{
			Intent intent = new Intent(context, UserLoginRegistActivity.class);
			activity.startActivity(intent);
		}
	}
	
	/** 项目专属查询详情页面 */
	@JavascriptInterface
	public void gotoProjectQueryDetail(String id){
		if (MyApplication.getInstance().isLogin) {
			Bundle bundle = new Bundle();
			// The id string is passed unchanged under the "id" key, including a null or empty
			// value.
			bundle.putString("id", id);
			Intent intent = new Intent(context, MyQueryDetailActivity.class);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}else{
			Intent intent = new Intent(context, UserLoginRegistActivity.class);
			activity.startActivity(intent);
		}
	}
	
	
	/** 我的奖品页面 */
	@JavascriptInterface
	public void gotoMyPrize(){
		if (MyApplication.getInstance().isLogin) {
			Intent intent = new Intent(context, LuckDrawDetailActivity.class);
			activity.startActivity(intent);
		}else{
			Intent intent = new Intent(context,UserLoginRegistActivity.class);
			activity.startActivity(intent);
		}
	}
	
	/** 跳转套餐购买页面 */
	@JavascriptInterface
	public void goTobuy() {
		if (MyApplication.getInstance().isLogin) {
			// The purchase flow is delegated to GoToPageUtil with false as its second argument,
			// and the logged-out branch builds its Intent from activity rather than context.
			GoToPageUtil.goToBuy(activity,false);
		} else {
			Intent intent = new Intent(activity,UserLoginRegistActivity.class);
			activity.startActivity(intent);
		}
	}
	
	@JavascriptInterface
	public void callPhone(final String phone){
		// Any other host Activity gets no popup and the call returns without effect, since the
		// popup is anchored to the view returned by getM_iv_goback on WebViewCopyActivity.
		if(activity instanceof WebViewCopyActivity){
		View mView = activity.getLayoutInflater().inflate(R.layout.dialog_tel, null);
       // The inflated dialog_tel view is the whole popup content, and the click listeners below
       // close over menuWindow and phone.
       final SelectPopupWindow menuWindow = new SelectPopupWindow(activity, mView);
       menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
           @Override
           public void onDismiss() {

           }
       });
       TextView tv_tel = (TextView) mView.findViewById(R.id.tv_tel);
       tv_tel.setText(phone);
       TextView tv_call_tel = (TextView) mView.findViewById(R.id.tv_call_tel);
       tv_call_tel.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               menuWindow.dismiss();
               Intent intent = new Intent();
               // ACTION_CALL places the call at once instead of opening the dialer, which on
               // Android needs the CALL_PHONE permission.
               intent.setAction(Intent.ACTION_CALL);
               intent.setData(Uri.parse("tel:" + phone));
               activity.startActivity(intent);
           }
       });
       TextView tv_cancel = (TextView) mView.findViewById(R.id.tv_cancel);
       tv_cancel.setOnClickListener(new View.OnClickListener() {
           public void onClick(View view) {
               menuWindow.dismiss();
           }
       });
       TextView tv_capy_tel = (TextView) mView.findViewById(R.id.tv_capy_tel);
       
       tv_capy_tel.setOnClickListener(new View.OnClickListener() {
           public void onClick(View view) {
        	   // Logs a user-behaviour event with the given code before copying the number to the
        	   // clipboard.
        	   BuriedPointUtil.statisticUserBehavior(activity, "4082", null);
               ClipboardManager copy = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
               //将电话号码放入系统剪贴板
               copy.setText(phone);
               menuWindow.dismiss();
               Toast.makeText(activity.getApplicationContext(), "复制成功", Toast.LENGTH_SHORT).show();
           }
       });
       
		TextView tv_save_tel = (TextView) mView.findViewById(R.id.tv_save_tel);
		// The save-number option and view1 are hidden, which leaves the call, copy and cancel
		// options.
		tv_save_tel.setVisibility(View.GONE);
		View view1 = mView.findViewById(R.id.view1);
		view1.setVisibility(View.GONE);
       //为了实现在弹窗内容外点击一下就取消弹出窗口
       mView.setOnTouchListener(new View.OnTouchListener() {

           public boolean onTouch(View v, MotionEvent event) {

               // Touches are measured against the top of ll_content, and lifting a finger above it
               // closes the popup. Example: with a top of 400, a lift at y 120 dismisses and a
               // lift at y 500 does not. Returning true consumes every touch that reaches the root
               // view.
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

       // Page script calls in on a background thread; the window is shown on the UI thread.
       activity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
               // The popup appears at the bottom centre of the window that holds the anchor view,
               // with no offset.
               menuWindow.showAtLocation(((WebViewCopyActivity)activity).getM_iv_goback(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
           }
       });
		}
	}
}
