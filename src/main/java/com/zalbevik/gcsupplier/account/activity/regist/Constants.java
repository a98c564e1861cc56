/*
 * Holds the account service base address, its API root and the key constants used by the
 * registration classes. API_ACCOUNT_URL is formed by appending /api to ACCOUNT_SERVER_URL.
 */
package com.zalbevik.gcsupplier.account.activity.regist;

public class Constants {
public static final String SERVER_SECRET = "YOUR_SERVER_SECRET";
    
    public static final String ACCOUNT_SERVER_URL = "https://account.vendor-cloud.example";
    public static final String API_ACCOUNT_URL = ACCOUNT_SERVER_URL + "/api";
    public static final String SERVICE_KEY = "YOUR_SERVICE_KEY";
    
    public static final String YUN_SERVER_URL = "https://yun.vendor-cloud.example";
}
