/*
 * Static helpers that open other screens from a caller Activity, some first setting shared flags
 * on the MyApplication singleton or recording a tracking event. Most routes end in one of the two
 * goToOther overloads, which build an explicit Intent for the target class, optionally attach a
 * Bundle, and start it from the given Activity. The caller stays on the back stack unless a method
 * finishes it.
 */
package com.zalbevik.gcsupplier.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.account.activity.SecurityActivity;
import com.zalbevik.gcsupplier.activitys.HomeActivity;
import com.zalbevik.gcsupplier.activitys.InviteFriendsActivity;
import com.zalbevik.gcsupplier.activitys.LookProjectListActivity;
import com.zalbevik.gcsupplier.activitys.LuckDrawDetailActivity;
import com.zalbevik.gcsupplier.activitys.NewBuyActivity;
import com.zalbevik.gcsupplier.activitys.invoice.InvoiceActivity;
import com.zalbevik.gcsupplier.beans.OrderFromBean;

public class GoToPageUtil {
    
    /**
     * 跳转到快速订购
     * */
    public static void goToBuy(Activity activity, boolean isclose) {
        OrderFromBean orderFromBean = new OrderFromBean();
        if (MyApplication.getInstance().access_token != null) {
            orderFromBean.accessToken = MyApplication.getInstance().access_token;
        }
        // User type 4 never reaches the ordering screen: with isclose it is sent to HomeActivity
        // instead, and without it nothing is opened. For other types, the whereGo and loadPhoto
        // globals are set on the shared application object before the launch.
        if (MyApplication.getInstance().userType != 4) {
            MyApplication.getInstance().whereGo = "KSGM";
            MyApplication.getInstance().loadPhoto = "1";
            Intent intent = new Intent(activity, NewBuyActivity.class);
            activity.startActivity(intent);
            // Finishing after startActivity removes the caller from the back stack, so Back from
            // the new screen does not return to it.
            if (isclose) {
                activity.finish();
            }
        } else {
            if (isclose) {
                goToOther(activity, HomeActivity.class);
            }
            
        }
    }
    
    /**
     * 邀请好友
     * */
    public static void goToInviteFriends(Activity activity) {
        goToOther(activity, InviteFriendsActivity.class);
    }
    
    /**
     * 跳转之我的优惠券
     * */
    public static void gotoMyCoupons(Activity activity) {
        // The event is logged and the security flag is set before navigation. SecurityActivity is
        // opened with no extras, so this global flag is the only input this method gives it.
        BuriedPointUtil.statisticUserBehavior(activity, "4081", null, "", "");
        MyApplication.getInstance().security = "1";
        goToOther(activity, SecurityActivity.class);
    }
    
    /**
     * 跳转到申请发票页面
     * */
    public static void goToApplyInvoice(Activity activity) {
        Bundle budle = new Bundle();
        // The page address and title reach InvoiceActivity as the url and title extras.
        budle.putString("url", "http://www.supplier-portal.example/html5/app/invoice/apply");
        budle.putString("title", "申请发票");
        goToOther(activity, InvoiceActivity.class, budle);
    }
    
    /**
     * 
     * @param activity
     *            跳转到查询项目
     */
    public static void goToSearchProject(Activity activity) {
        Intent intent = new Intent(activity, LookProjectListActivity.class);
        intent.putExtra("channel", "searchProject");
        activity.startActivity(intent);
        
    }
    
    /**
     * 跳转到我的礼品
     * */
    public static void goToMyPrize(Activity activity) {
        goToOther(activity, LuckDrawDetailActivity.class);
    }
    
    public static void goToOther(Activity activity, Class clazz) {
        Intent intent = new Intent(activity, clazz);
        activity.startActivity(intent);
    }
    
    public static void goToOther(Activity activity, Class clazz, Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
