/*
 * Process-wide state kept in static fields: login flags and token, the current user, version info,
 * a dictionary map and file paths. Three accessors return a fallback when their field is null.
 * getUser creates and stores a new User, getVersion returns a fresh Version without storing it,
 * and getDictMap parses a JSON file under DOWNLOAD_PATH.
 */
package com.zalbevik.gcsupplier.bean.config;

import android.os.Environment;

import com.zalbevik.gcsupplier.bean.LocationBean;
import com.zalbevik.gcsupplier.bean.Version;
import com.zalbevik.gcsupplier.bean.request.User;
import com.zalbevik.gcsupplier.utils.FileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SystemConstant {
    public static String HTMLVERSION = "0.0.1.6";
    public static boolean isToHome = false;
    public static String version;
    public static String appid = "YOUR_WECHAT_APP_ID";
    public static boolean isFromActivityPage = false;

    public static boolean isRunning;
    public static String messageUrl = "";
    public static String smsPage = "";
    public static String mchSecret = "0";

    public static String inviteCodes = "";

    public static boolean isLogin = false;

    public static String login_token = "";
    public static Version versionInfo = null;
    public static Map<String, Version.DictVersion> dictMap;

    public static User user;

    /**
     * Computed once at class load from the external storage directory; the config file path below
     * is built on it.
     */
    public static String DOWNLOAD_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/com.zalbevik.gcsupplier/";

    public static LocationBean locationBean = new LocationBean();

    /**
     * The first call stores a new User, so later calls return that same instance until user is
     * reassigned.
     */
    public static User getUser() {
        if (null == user) {
            user = new User();
        }
        return user;
    }

    public static String updateDics = "";

    public static String getProjectConigFilePath(){
        return DOWNLOAD_PATH + "projectCofig.json";
    }

    /**
     * Only a non-null dictMap short-circuits; the parsed map is never assigned to dictMap, so each
     * call before other code sets it reads and parses the file again.
     */
    public static Map<String, Version.DictVersion> getDictMap() {
        if(dictMap != null) {
            return dictMap;
        }
        String projectCofigInfo = FileUtil.readFile(SystemConstant.getProjectConigFilePath());
        Type type = new TypeToken<HashMap<String, Version.DictVersion>>() {
        }.getType();
        Map<String, Version.DictVersion> map = new Gson().fromJson(projectCofigInfo, type);
        // When parsing yields null, as for null or empty content, an empty HashMap is used
        // instead, so callers never get null.
        if(map == null) {
            map = new HashMap<>();
        }
        return map;
    }

    /**
     * Unlike getUser, the fallback is not stored, so while versionInfo is null each call returns a
     * new, separate Version.
     */
    public static Version getVersion(){
        if(versionInfo == null) {
            return new Version();
        }
        return versionInfo;
    }
}
