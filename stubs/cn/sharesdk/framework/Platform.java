// Stand-in for ShareSDK (cn.sharesdk), which no package registry serves; written from the app's calls. See the class comment.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a ShareSDK share platform (WeChat, QQ, QZone, SMS ...). Nothing leaves the
 * machine: share keeps the content as ShareSDK's last share and then reports the share to the
 * listener as cancelled (the user never confirmed it in another app), on the main thread after
 * the call returns.
 */
public class Platform {

    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final String name;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is kept but never read here; in ShareSDK, true turns off sign-on through the
     * platform's own app.
     */
    public void SSOSetting(boolean disabled) {
        this.ssoDisabled = disabled;
    }

    public void share(ShareParams params) {
        ShareSDK.keepLastShare(this, params);
        final PlatformActionListener listener = this.listener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Never onComplete or onError, which ShareSDK calls for a share that went through
                // or failed.
                listener.onCancel(Platform.this, ACTION_SHARE);
            }
        });
    }

    /** What to share: the fields a platform reads. */
    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String imageUrl;
        private String url;
        private String comment;
        private String site;
        private String siteUrl;
        private String address;
        private int shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getSite() {
            return site;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public String getSiteUrl() {
            return siteUrl;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
