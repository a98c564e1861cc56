// Stand-in for the networkbench agent (com.networkbench), which no package registry serves; written from the app's calls. See the class comment.
package com.networkbench.agent.impl;

import android.content.Context;

/**
 * Stand-in for the networkbench (APM) agent entry point named by SplashActivity. No performance
 * data is gathered or sent: the agent only records what it is told (licence key, whether location
 * may be used, the app context and package) in NBSGlobalSettings.
 */
public class NBSAppAgent {

    private final String licenseKey;
    private boolean locationServiceEnabled;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        this.locationServiceEnabled = enabled;
        return this;
    }

    public void start(Context context) {
        NBSGlobalSettings settings = NBSGlobalSettings.getInstance();
        settings.setLicenseKey(licenseKey);
        settings.setLocationEnabled(locationServiceEnabled);
        settings.setContext(context.getApplicationContext());
        settings.setPackageName(context.getPackageName());
    }
}
