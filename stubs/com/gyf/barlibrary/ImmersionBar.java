// Stand-in for the ImmersionBar library (com.gyf.barlibrary), which no package registry serves; written from the app's calls. See the class comment.
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the ImmersionBar status-bar helper: the settings gathered by its builder methods
 * are applied to the activity's window by init: the status bar colour (a colour resource), dark
 * status bar text, the status bar hidden, the content kept clear of the system bars. The Flyme
 * text colour is for Flyme OS only, so it is kept and not applied.
 */
public class ImmersionBar {

    private final Activity activity;
    private Boolean fitsSystemWindows;
    private boolean statusBarDarkFont;
    private int flymeOSStatusBarFontColor;
    private int statusBarColor;
    private BarHide barHide;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.statusBarDarkFont = darkFont;
        return this;
    }

    public ImmersionBar flymeOSStatusBarFontColor(int colorResId) {
        this.flymeOSStatusBarFontColor = colorResId;
        return this;
    }

    public ImmersionBar statusBarColor(int colorResId) {
        this.statusBarColor = colorResId;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        this.barHide = barHide;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        if (statusBarColor != 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(statusBarColor, activity.getTheme()));
        }
        View decor = window.getDecorView();
        int visibility = decor.getSystemUiVisibility();
        if (statusBarDarkFont) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(visibility);
        if (barHide == BarHide.FLAG_HIDE_STATUS_BAR) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (fitsSystemWindows != null) {
            ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
            }
        }
    }

    /** Nothing to release: the stand-in holds no listeners. */
    public void destroy() {
    }
}
