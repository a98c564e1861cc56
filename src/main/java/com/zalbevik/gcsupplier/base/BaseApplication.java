/*
 * Performs one-time process setup when the application is created. onCreate calls init after the
 * superclass, and init configures preference storage, the stored HTML version, the app version,
 * the third-party SDKs, the icon font and WebView debugging.
 */
package com.zalbevik.gcsupplier.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.mapapi.SDKInitializer;
import com.zalbevik.gcsupplier.bean.config.SystemConstant;
import com.zalbevik.gcsupplier.component.FontelloModule;
import com.zalbevik.gcsupplier.listener.MyLocationListenner;
import com.zalbevik.gcsupplier.utils.AppInfoUtil;
import com.zalbevik.gcsupplier.utils.SPUtil;
import com.joanzapata.iconify.Iconify;
import com.mob.MobSDK;
import com.umeng.commonsdk.UMConfigure;

public class BaseApplication extends Application {

    @Override
    public void onCreate()
    {
        super.onCreate();
        init();
    }

    public void init()
    {
        SPUtil.initialization(this);
        // The bundled HTML version is written only when none is stored, so a value saved earlier
        // survives restarts.
        if (TextUtils.isEmpty(SPUtil.getString("htmlVersion", ""))) {
            SPUtil.putString("htmlVersion", SystemConstant.HTMLVERSION);
        }
        SystemConstant.version = AppInfoUtil.getAppVersion(getApplicationContext(), getPackageName());

        MobSDK.init(this);
        SDKInitializer.initialize(this);
        Iconify.with(new FontelloModule());
        new MyLocationListenner(getApplicationContext());

        UMConfigure.init(getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE,null);

        // WebView.setWebContentsDebuggingEnabled exists from API 19, and remote debugging is
        // turned on only for builds flagged debuggable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

    }
}
