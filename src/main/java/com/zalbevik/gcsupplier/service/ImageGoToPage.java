/*
 * Maps a view code string, typically from an image tap, to a screen jump through GoToPageUtil, and
 * can also finish the calling activity. The two-argument overload handles the fixed codes. The
 * three-argument overload runs it first and then also handles "recommendList": it notifies the
 * static listener on HomeActivity when the channel is "home", and otherwise starts HomeActivity
 * with an "action" extra.
 */
package com.zalbevik.gcsupplier.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.util.GoToPageUtil;

public class ImageGoToPage {
	
	private Activity activity;
	
	public ImageGoToPage(Activity activity){
		this.activity=activity;
	}
	
	/**
	 * Codes are compared trimmed and case-insensitively, so " GOTOBUY" matches "gotoBuy". An
	 * unknown code does nothing, and viewCode must not be null.
	 */
	public void imageGoToPage(String viewCode,boolean isclose){
	 	if(viewCode.trim().equalsIgnoreCase("InvitationPage")){//跳转到邀请好友的页面
     		GoToPageUtil.goToInviteFriends(activity);
     		if(isclose){
     			activity.finish();
     		}
         }else if(viewCode.trim().equalsIgnoreCase("gotoBuy")){//跳转到购买页面
        	 // The buy branch hands isclose to GoToPageUtil instead of finishing the activity
        	 // here.
        	 GoToPageUtil.goToBuy(activity,isclose);
         }else if(viewCode.trim().equalsIgnoreCase("applyInvoice")){//跳转到申请发票页面
 			GoToPageUtil.goToApplyInvoice(activity);
     		if(isclose){
     			activity.finish();
     		}
         }else if(viewCode.trim().equalsIgnoreCase("searchProject")){//跳转到搜索工程页面
 			GoToPageUtil.goToSearchProject(activity);
     		if(isclose){
     			activity.finish();
     		}
         }else if(viewCode.trim().equalsIgnoreCase("myPrize")){//跳转到我的奖品页面
 			GoToPageUtil.goToMyPrize(activity);
     		if(isclose){
     			activity.finish();
     		}
         }
	}
	public void imageGoToPage(String viewCode,boolean isclose,String channle){
		imageGoToPage(viewCode, isclose);
		// "recommendList" matches none of the branches in the two-argument overload, so the call
		// above does nothing for it and this block adds the behaviour. channle must be non-null
		// for this branch.
		if(viewCode.trim().equalsIgnoreCase("recommendList")){
     		if (channle.equals("home")) {
     			if(HomeActivity.recommendListener!=null)
     				HomeActivity.recommendListener.contentChange();
     		}else{
     			Intent intent=new Intent(activity, HomeActivity.class);
     			Bundle bundle=new Bundle();
     			bundle.putString("action", "recommendList");
     			intent.putExtras(bundle);
     			activity.startActivity(intent);
     		}
     		
     	}
	}
}
