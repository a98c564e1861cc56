// Stand-in for ShareSDK (cn.sharesdk), which no package registry serves; written from the app's calls. See the class comment.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for ShareSDK's one-key share: the content to share, gathered by the setters, and show,
 * which offers it for sharing. There are no share apps to pick from here, so show ends as a share
 * sheet closed without choosing a platform: the content is kept as ShareSDK's last share with no
 * platform, nothing is sent, and the customize callback (asked only for a chosen platform) is not
 * called.
 */
public class OnekeyShare {

    private final Platform.ShareParams params = new Platform.ShareParams();
    private boolean ssoDisabled;
    private String venueName;
    private String venueDescription;
    private float latitude;
    private float longitude;
    private boolean silent;
    private ShareContentCustomizeCallback customizeCallback;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setAddress(String address) {
        params.setAddress(address);
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setComment(String comment) {
        params.setComment(comment);
    }

    public void setSite(String site) {
        params.setSite(site);
    }

    public void setSiteUrl(String siteUrl) {
        params.setSiteUrl(siteUrl);
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public void setVenueDescription(String venueDescription) {
        this.venueDescription = venueDescription;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setSilent(boolean silent) {
        // Kept but never read here; in ShareSDK, a silent share skips the editing page.
        this.silent = silent;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        ShareSDK.keepLastShare(null, params);
    }
}
