/*
 * Holds agent-wide settings in one eagerly created instance that getInstance returns, so every
 * caller reads and writes the same state. Most members are plain getters and setters over fields
 * such as license key, token, URL, context, location and sample rate. Three values use atomic
 * types for single-value thread-safe updates. The edition identifier starts at 0. resetAdkStatus
 * moves it to 2, records a status entry built from the application id in the update request
 * parameters, and clears the URL suffix, so setApplicationId should run first for that entry to
 * carry the id.
 */
package com.networkbench.agent.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class NBSGlobalSettings {
    public static final String DISABLE_VERSION = "NBSAgentDisabledVersion";
    /**
     * Created at class load, so getInstance needs no locking and never returns null.
     */
    private static final NBSGlobalSettings theInstance = new NBSGlobalSettings();
    private boolean enable = true;
    private boolean ssl;
    public static int sRequestNumberInSession = 0;
    /**
     * Static and shared by all callers; getCommMaxRetries reports this value, and no shown code
     * changes it.
     */
    private static int miCommMaxRetries = 3;

    private boolean locationEnabled;
    private Location mLocation;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    private String packageName;
    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(final Location location) {
        this.mLocation = location;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(final String licenseKey) {
        this.licenseKey = licenseKey;
    }

    private String licenseKey;
    /**
     * Edition marker read by isEditionZero, isEditionOne and isEditionTwo; it starts at 0, and
     * resetAdkStatus is its only shown writer, setting it to 2.
     */
    private AtomicInteger adkEditionIdentifier = new AtomicInteger(0);

    public static final int APM_ENABLED = 1;
    public static final int APM_DISABLED = 0;

    private long lastConnectedTime;

    private String thisStartupUrl = "";
    private String freeAccountId = "";
    private String applicationId = "";

    private AtomicBoolean inSample = new AtomicBoolean(true);
    /**
     * Starts at 1; decrementUpdateRetryCount returns the value before decrementing, so the first
     * call returns 1 and leaves 0.
     */
    private AtomicInteger updateRetryCount = new AtomicInteger(1);
    private Float sampleRate = 1.0f;//1.0 for 100%

    private String mUrl;
    private Context context;
    private String token;

    /**
     * getUpdateRequestParams hands out this map itself rather than a copy, so changes made by
     * callers are seen here.
     */
    private Map<String, String> updateRequestParams = new HashMap<String, String>();

    private String urlSfx;

    SharedPreferences sharedPreferences = null;

    public static NBSGlobalSettings getInstance() {
        return theInstance;
    }

    protected void resetAdkStatus() {
        adkEditionIdentifier.set(2);
        // Reads applicationId at call time, so setApplicationId must run first for the entry to
        // carry the id; any existing "status" entry is replaced.
        updateRequestParams.put("status", "{o:c|b:" + applicationId + "}");
        // urlSfx has no other shown writer, so getUrlSfx returns null until this call and an empty
        // string after it.
        urlSfx = "";
    }

    /* Various ADK Edition Checks */

    protected boolean isEditionOne() {
        return adkEditionIdentifier.get() == 1;
    }

    protected boolean isEditionTwo() {
        return adkEditionIdentifier.get() == 2;
    }

    protected boolean isEditionZero() {
        return adkEditionIdentifier.get() == 0;
    }

    protected String getThisStartupUrl() {
        return thisStartupUrl;
    }

    protected void setThisStartupUrl(String thisStartupurl) {
        thisStartupUrl = thisStartupurl;
    }


    protected boolean isInSample() {
        return inSample.get();
    }

    protected void setInSample(boolean _InSample) {
        inSample.set(_InSample);
    }


    protected int getUpdateRetryCount() {
        return updateRetryCount.get();
    }

    protected int decrementUpdateRetryCount() {
        return updateRetryCount.getAndDecrement();
    }


    protected Map<String, String> getUpdateRequestParams() {
        return updateRequestParams;
    }

    protected String getUrlSfx() {
        return urlSfx;
    }

    public Context getContext() {
        return context;
    }

    protected void setContext(final Context context) {
        this.context = context;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    protected String getUrl() {
        return mUrl;
    }

    protected void setUrl(final String url) {
        this.mUrl = url;
    }

    protected int getCommMaxRetries() {
        return miCommMaxRetries;
    }

    protected int getAdkEditionIdentifier() {
        return adkEditionIdentifier.get();
    }

    protected String getFreeAccountId() {
        return freeAccountId;
    }

    protected void setApplicationId(final String applicationId) {
        this.applicationId = applicationId;
    }

    public void setPremiumExpiryDate(final Date date, final boolean fromServerResponse) {

    }

    public Float getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(final Float sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * Builds the per-package preference file name; for example, package "com.example.app" gives
     * "nbsagent_preference_com.example.app".
     */
    public static String getPreferenceFileName(final String packageName) {
        return "nbsagent_preference_" + packageName;
    }

    public boolean isSsl() {
        return ssl;
    }

    public void setSsl(final boolean ssl) {
        this.ssl = ssl;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

    /**
     * Maps the integer flags onto the boolean setter: APM_DISABLED (0) turns the agent off,
     * APM_ENABLED (1) turns it on, and any other value leaves the current setting unchanged.
     */
    public void setEnable(int enable) {
        if (enable == APM_DISABLED) {
            this.setEnable(false);
        } else if (enable == APM_ENABLED) {
            this.setEnable(true);
        }
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public void setLocationEnabled(final boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    public long getLastConnectedTime() {
        return lastConnectedTime;
    }

    public void setLastConnectedTime(final long lastConnectedTime) {
        this.lastConnectedTime = lastConnectedTime;
    }
}
