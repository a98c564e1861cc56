/*
 * Builds and shows a one-key social share dialog for the current project, first fetching a share
 * image URL from the server when none is cached. showOnekeyshare checks the static imageUrl; if it
 * is empty, it posts the access token through BaseCommonAsyncTask and calls showOnkeyShare from
 * the callback. Otherwise it calls showOnkeyShare directly. showOnkeyShare reads the current
 * project id and number from BaseShareference, builds the invite link and text, fills an
 * OnekeyShare and shows it. A nested callback rewrites the title and text for email, and init must
 * run before sharing to set up the SDK.
 */
package com.zalbevik.gcsupplier.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.email.Email;

import com.zalbevik.gcsupplier.MyApplication;
import com.zalbevik.gcsupplier.R;
import com.zalbevik.gcsupplier.beans.JsonResult;
import com.zalbevik.gcsupplier.beans.UrlBean;
import com.zalbevik.gcsupplier.interfaces.OnCommonPostSuccessListener;
import com.zalbevik.gcsupplier.net.BaseCommonAsyncTask;
import com.zalbevik.gcsupplier.net.UriUtil;

public class ShareUtil {
    private String TEST_IMAGE;
    /**
     * Static, so it is shared by every instance; once a non-empty URL is stored, later shares skip
     * the server request.
     */
    public static String imageUrl;
    private Activity activity;
    private String FILE_NAME = "mylogo.png";
    private OnekeyShare oks;

    public ShareUtil(Activity activity) {
        this.activity = activity;
         // Preference store that supplies the current project id and number on each share.
         baseShareference = new BaseShareference(activity);
    }

    private String TEST_IMAGE_URL;
    //分享的邀请我的网址
    private String shareUrlPrefix;
    private BaseShareference baseShareference;
    private String token, project,projectNumber;

    public void init() {
        /**
         * 在使用分享组件前调用initSDK方法：初始化SDK
         */
        ShareSDK.initSDK(activity);
    }


    public void showOnekeyshare(final String shareContnet, final String shareTitle,final String projectId,
                                final String projectNum) {
        if (TextUtils.isEmpty(imageUrl)) {
            UrlBean urlbean = new UrlBean();
            urlbean.setAccessToken(MyApplication.getInstance().access_token);
            new BaseCommonAsyncTask(activity, new OnCommonPostSuccessListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onPostSuccess(int action, JsonResult result) {
                    // For a non-zero action the dialog opens even when success is not "true", in
                    // which case imageUrl stays empty and the default image is used.
                    if (action != 0) {
                        if ("true".equals(result.success)) {
                            UrlBean uBean = (UrlBean) result.data;
                            imageUrl = uBean.getImageurl();
                        }

                        showOnkeyShare(shareContnet,shareTitle,projectId,projectNum);
                    }
                }

            }, 391, UrlBean.class).execute(urlbean);
        } else {
            showOnkeyShare(shareContnet,shareTitle,projectId,projectNum);
        }

    }

    public void showOnkeyShare(final String shareContnet, final String shareTitle,final String projectId,
                               final String projectNum) {
        // Rebuilt on every call from the QR base URI, the current project number and the invite
        // code. The nested callbacks read this field, so it must be set before show.
        shareUrlPrefix = UriUtil.getQRcodeUriBase() + "/invitation/beInvite/"+baseShareference.getCurrentProjectNumber()+"?code="+MyApplication.getInstance().inviteCodes;
        project = baseShareference.getCurrentProjectId();
        projectNumber = baseShareference.getCurrentProjectNumber();
        // The project id and number are appended after the invite code, so with id 7 and number P1
        // the link ends in "&projectId=7&projectNumber=P1&shareInfo.os=1".
        String context=  "我在跑项目app看到一个工程项目信息，里面有各方联系方式，你可能有用，发给你看下哦！" +
                "查看地址："+ shareUrlPrefix + "&projectId=" + project+ "&projectNumber="+projectNumber+"&shareInfo.os=1";

        oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setAddress(" ");
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(shareTitle);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(shareUrlPrefix);
        oks.setUrl(shareUrlPrefix);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(context);

        // 默认分享图片，服务器返回图片地址时使用返回的地址
        oks.setImageUrl("http://share-assets.example/xmxx/test/news_img/05de8fa9-88ed-4a08-bb0d-ccc3aa932ba3.png");
        // The server-supplied image replaces the default only when it is non-empty.
        if(!TextUtils.isEmpty(imageUrl)){
            oks.setImageUrl(imageUrl);
        }

        oks.setUrl(shareUrlPrefix);

        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(activity.getString(R.string.share_url));
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(activity.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(shareUrlPrefix);
        oks.setVenueName("Southeast in China");
        oks.setVenueDescription("This is a beautiful place!");
        // 定位评论的位置
        oks.setLatitude(23.122620f);
        oks.setLongitude(113.372340f);
        oks.setSilent(true);
        // 邮件分享时自定义分享内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo1());

        // Called last, because the callbacks and parameters are read from this configured instance
        // while the dialog shares.
        oks.show(activity);

    }

    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 用于得到bitmap对象原始的尺寸大小
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的特征矩阵对象
        Matrix matrix = new Matrix();
        // Width and height are scaled independently, so the aspect ratio can change; for example,
        // 200x100 scaled to 100x100 gives factors 0.5 and 1.0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 因为当前的图片大小不一定符合要求，所以需要设定缩放的比例
        matrix.postScale(scaleWidth, scaleHeight);
        // The filter flag smooths the result while the whole source area is resampled through the
        // matrix.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }


    public static double dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The added 0.5 rounds once the caller truncates; for example, 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0.
        return dpValue * scale + 0.5f;
    }

    /**
     * Only email shares are changed; other platforms keep the parameters set on OnekeyShare.
     */
    public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
        private String context;

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if (Email.NAME.equals(platform.getName())) {
                context = "跟我一起「跑项目」吧！找甲方、找设计、找分包，顺路跟踪附近工程…跑项目，不只是看工程信息那么简单！" + shareUrlPrefix;
                paramsToShare.setTitle("："+"一起"+"\"跑项目\","+"附近工程，约吗？");
                paramsToShare.setText(context);
            }
        }
    }

    public class ShareContentCustomizeDemo1 implements ShareContentCustomizeCallback {
        private String context;

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if (Email.NAME.equals(platform.getName())) {
                // Repeats the main share text but reads the project id and number from preferences
                // at share time, not from the fields set earlier.
                context = "我在跑项目app看到一个工程项目信息，里面有各方联系方式，你可能有用，发给你看下哦！" +
                        "查看地址："+ shareUrlPrefix+ "&projectId=" + baseShareference.getCurrentProjectId()+ "&projectNumber="+baseShareference.getCurrentProjectNumber()+"&shareInfo.os=1";
                paramsToShare.setTitle("我在跑项目看到一个项目，分享你看下");
                paramsToShare.setText(context);
            }
        }
    }

}
